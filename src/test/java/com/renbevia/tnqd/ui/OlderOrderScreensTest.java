package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.MyOrders.held;
import static com.renbevia.tnqd.ui.MyOrders.login;
import static com.renbevia.tnqd.ui.MyOrders.open;
import static com.renbevia.tnqd.ui.MyOrders.ordersTab;
import static com.renbevia.tnqd.ui.MyOrders.page;
import static com.renbevia.tnqd.ui.MyOrders.rows;
import static com.renbevia.tnqd.ui.MyOrders.submitCode;
import static com.renbevia.tnqd.ui.MyOrders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.adapter.CollectionMoneyAdapter;
import com.renbevia.tnqd.bean.OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tnqd.backend.Order;

/** The older order screens, which the host starts directly: 我的订单 (MyorderActivity) and its lists; 收运费. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderScreensTest {

	/** Logs the phone in, then opens 我的订单 and from it the entry's list. */
	private static <T extends Activity> T list(String phone, int entry, Class<T> screen) {
		login(phone);
		MyorderActivity menu = Robolectric.setupActivity(MyorderActivity.class);
		return open(menu, menu.findViewById(entry), screen);
	}

	private static List<String> column(Activity screen, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows((ListView) screen.findViewById(R.id.lv_list_view))) texts.add(text(row, id));
		return texts;
	}

	private static View firstRow(Activity screen) {
		return rows((ListView) screen.findViewById(R.id.lv_list_view)).get(0);
	}

	@Test
	public void theOrderMenuListsWaitingDeliveringReturningAndFinishedOrders() {
		Order toPick = held("8013", Order.NORMAL, Order.TO_PICK);
		Order delivering = held("8013", Order.NORMAL, Order.DELIVERING);
		Order returning = held("8013", Order.NORMAL, Order.DELIVERING);
		TestBackend.store().shipperMove(returning.id, Order.RETURNING);
		Order onTime = held("8013", Order.NORMAL, Order.DONE);
		onTime.status_flag = "准时签收";
		Order late = held("8013", Order.NORMAL, Order.DONE);
		late.status_flag = "延误签收";
		Order unfinished = held("8013", Order.NORMAL, Order.UNFINISHED);

		TuniaoOrderNoActivity waiting = list("13608000013", R.id.rl_myorder_no, TuniaoOrderNoActivity.class);
		assertEquals("等待取货订单", text(waiting, R.id.tv_title));
		assertEquals(List.of(toPick.num), column(waiting, R.id.tv_order_num));
		assertEquals("收货地址：深圳市南山区科技园1号", text(firstRow(waiting), R.id.tv_raddr));

		TuniaoOrderOnActivity on = list("13608000013", R.id.rl_myorder_songhuo, TuniaoOrderOnActivity.class);
		assertEquals(List.of(delivering.num), column(on, R.id.tv_order_num));
		assertEquals("送达", text(firstRow(on), R.id.v_qd_left));
		on.findViewById(R.id.tv_tuihuo).performClick();
		TestBackend.settle();
		assertEquals(List.of(returning.num), column(on, R.id.tv_order_num));
		assertEquals("退货", text(firstRow(on), R.id.v_qd_left));

		TuniaoOrderHistoryActivity history = list("13608000013", R.id.rl_myorder_zhunshi, TuniaoOrderHistoryActivity.class);
		assertEquals(List.of(onTime.num), column(history, R.id.tv_order_num));
		history.findViewById(R.id.tv_history_center).performClick();
		TestBackend.settle();
		assertEquals(List.of(late.num), column(history, R.id.tv_order_num));
		history.findViewById(R.id.tv_history_right).performClick();
		TestBackend.settle();
		assertEquals(List.of(unfinished.num), column(history, R.id.tv_order_num));
	}

	@Test
	public void theOlderSignInScreenSignsEachDropOfAnOrder() {
		Order o = held("8014", Order.NORMAL, Order.DELIVERING, "1111", "2222");
		TuniaoOrderOnActivity on = list("13608000014", R.id.rl_myorder_songhuo, TuniaoOrderOnActivity.class);
		firstRow(on).findViewById(R.id.v_qd_left).performClick();
		ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(on).getNextStartedActivity()).setup();
		TestBackend.settle();
		ListView drops = (ListView) signIn.get().findViewById(R.id.lv_signin);
		View first = drops.getAdapter().getView(0, null, drops);
		assertEquals("深圳市南山区科技园1号", text(first, R.id.tv_raddr));
		assertEquals("物品未签收", text(first, R.id.tv_qianshou));

		PeisongActivity deliver = open(signIn.get(), first.findViewById(R.id.btn_qianshou), PeisongActivity.class);
		submitCode(deliver, "1111");
		assertEquals("签收成功,请到送货列表中查看", ShadowToast.getTextOfLatestToast());
		signIn.pause().resume();
		TestBackend.settle();
		assertEquals("物品已签收", text(drops.getAdapter().getView(0, null, drops), R.id.tv_qianshou));
		assertEquals("物品未签收", text(drops.getAdapter().getView(1, null, drops), R.id.tv_qianshou));
		assertEquals(Order.DELIVERING, o.state);
	}

	@Test
	public void theOlderCancelScreenCancelsAWaitingOrderAndTheListReloads() {
		Order o = held("8016", Order.NORMAL, Order.TO_PICK);
		TuniaoOrderNoActivity waiting = list("13608000016", R.id.rl_myorder_no, TuniaoOrderNoActivity.class);
		firstRow(waiting).findViewById(R.id.v_qd_right_2).performClick();
		Intent cancel = shadowOf(waiting).getNextStartedActivityForResult().intent;
		CancleOrderActivity sure = Robolectric.buildActivity(CancleOrderActivity.class, cancel).setup().get();
		sure.findViewById(R.id.btn_cancle).performClick();
		TestBackend.settle();

		assertEquals("取消订单成功,请到历史订单查看", ShadowToast.getTextOfLatestToast());
		assertEquals(99, shadowOf(sure).getResultCode());
		assertEquals(Order.UNFINISHED, o.state);
		assertEquals("司机取消", o.cancel);
		shadowOf(waiting).receiveResult(cancel, 99, null);
		TestBackend.settle();
		assertEquals(0, column(waiting, R.id.tv_order_num).size());

		sure.findViewById(R.id.btn_cancle).performClick();
		TestBackend.settle();
		assertEquals("订单未完成，不能取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFinishedOrdersEvaluationIsShownAndAnUnfinishedOneAppealed() {
		Order rated = held("8015", Order.NORMAL, Order.DONE);
		rated.status_flag = "准时签收";
		rated.chat_type = "5";
		rated.chat = "付款爽快";
		rated.receive_time = rated.lastest_time_m;
		TuniaoOrderHistoryActivity history = list("13608000015", R.id.rl_myorder_zhunshi, TuniaoOrderHistoryActivity.class);
		OrderAssessActivity assess = open(history, firstRow(history).findViewById(R.id.btn_assess_ontime), OrderAssessActivity.class);
		assertEquals("付款爽快", text(assess, R.id.tv_qd_assess));
		assertEquals("发货地址：深圳市福田区华强北路1019号", text(assess, R.id.tv_laddr));
		assertEquals("收货地址：深圳市南山区科技园1号", text(assess, R.id.tv_raddr));
		assertEquals("￥120.0", text(assess, R.id.tv_expenses));

		Order unfinished = held("8015", Order.NORMAL, Order.UNFINISHED);
		history = list("13608000015", R.id.rl_myorder_weiwancheng, TuniaoOrderHistoryActivity.class);
		AppealTuNiaoActivity appeal = open(history, firstRow(history).findViewById(R.id.btn_complain), AppealTuNiaoActivity.class);
		appeal.findViewById(R.id.cb_delay_send).performClick();
		appeal.findViewById(R.id.cb_bad_thing).performClick();
		appeal.findViewById(R.id.btn_submit).performClick();
		TestBackend.settle();
		assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
		assertTrue(appeal.isFinishing());
		JSONObject sent = TestBackend.store().appeals().get(TestBackend.store().appeals().size() - 1);
		assertEquals(List.of("8015", unfinished.num, "延误送货,货物损坏"), List.of(sent.get("uid"), sent.get("order_id"), sent.get("content")));
		assertEquals("2", unfinished.complain);
	}

	@Test
	public void collectingFreightOpensThePaymentQrPageOfTheOrder() {
		held("8017", Order.NORMAL, Order.DONE);
		MysOrderActivity orders = ordersTab("13608000017");
		rows(page(orders, 3)).get(0).findViewById(R.id.btn_item_order_get).performClick();
		OrderBean bean = (OrderBean) shadowOf(orders).getNextStartedActivity().getSerializableExtra("bean");

		CollectFreightActivity freight = Robolectric.setupActivity(CollectFreightActivity.class);
		assertEquals("收运费", text(freight, R.id.tv_title));
		ArrayList<OrderBean> due = new ArrayList<>(List.of(bean));
		View row = new CollectionMoneyAdapter(freight, due, 2).getView(0, null, new FrameLayout(freight));
		assertEquals("收运费", text(row, R.id.tv_order_item_transport));
		PayZxingActivity pay = open(freight, row, PayZxingActivity.class);
		assertEquals("收运费: ", text(pay, R.id.tv_title));
		assertEquals("深圳市福田区华强... 一 深圳市南山区科技...", text(pay, R.id.tv_item_order_address));
		((EditText) pay.findViewById(R.id.et_pay_money)).setText("88.5");
		pay.findViewById(R.id.btn_pay_get_zxing).performClick();
		TestBackend.settle(); // ButterKnife's click debounce is re-enabled by a posted task
		assertEquals(" https://api.payapp.example/wechat_pay/native.php?order_id=" + bean.getOrder_num() + "&num=" + bean.getOrder_number()
				+ "&money=8850&uid=8017&money_type=2", shadowOf((WebView) pay.findViewById(R.id.web)).getLastLoadedUrl());
		((EditText) pay.findViewById(R.id.et_pay_money)).setText("320.55");
		pay.findViewById(R.id.btn_pay_get_zxing).performClick();
		TestBackend.settle();
		assertTrue(shadowOf((WebView) pay.findViewById(R.id.web)).getLastLoadedUrl().contains("&money=32055&"));
	}
}
