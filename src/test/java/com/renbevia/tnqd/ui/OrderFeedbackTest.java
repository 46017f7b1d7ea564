package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.MyOrders.held;
import static com.renbevia.tnqd.ui.MyOrders.open;
import static com.renbevia.tnqd.ui.MyOrders.ordersTab;
import static com.renbevia.tnqd.ui.MyOrders.page;
import static com.renbevia.tnqd.ui.MyOrders.pickPhoto;
import static com.renbevia.tnqd.ui.MyOrders.rows;
import static com.renbevia.tnqd.ui.MyOrders.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.ui.order.ComplaintActivity;
import com.renbevia.tnqd.ui.order.OrderEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tnqd.backend.Order;

/** Appealing an order, evaluating the shipper of a done order and complaining about it, from the 订单 tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderFeedbackTest {

	private static View firstRow(MysOrderActivity orders, int page) {
		return rows(page(orders, page)).get(0);
	}

	@Test
	public void anUnfinishedOrderIsAppealedOnceWithAReasonAndAPhoto() throws Exception {
		Order o = held("8009", Order.NORMAL, Order.TO_PICK);
		TestBackend.store().shipperMove(o.id, Order.UNFINISHED);
		MysOrderActivity orders = ordersTab("13608000009");
		ComplainTuNiaoActivity appeal = open(orders, firstRow(orders, 5).findViewById(R.id.btn_item_order_get), ComplainTuNiaoActivity.class);
		appeal.findViewById(R.id.tv_head_complaint_4).performClick();
		byte[] photo = pickPhoto(appeal, R.id.iv_img1);
		appeal.findViewById(R.id.btn_complain).performClick();
		TestBackend.settle();

		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("申诉提交成功", text(done.getWindow().getDecorView(), R.id.tv_info));
		assertEquals("2", o.complain);
		assertEquals("货物损坏", o.order_complain);
		JSONObject sent = TestBackend.store().appeals().get(TestBackend.store().appeals().size() - 1);
		assertEquals(List.of("8009", o.num, "1", "货物损坏"), List.of(sent.get("uid"), sent.get("order_id"), sent.get("car_type"), sent.get("content")));
		assertArrayEquals(photo, TestBackend.store().file(sent.getJSONArray("images").getString(0)));
		assertEquals("申诉中", text(firstRow(orders, 5), R.id.tv_item_order_check));

		appeal.findViewById(R.id.btn_complain).performClick();
		TestBackend.settle();
		assertEquals("该订单已申诉", ShadowToast.getTextOfLatestToast());
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(appeal.isFinishing());
	}

	@Test
	public void theShipperOfADoneOrderIsRatedOnceWithOneOfTheRatingsPhrases() {
		Order o = held("8010", Order.NORMAL, Order.DONE);
		MysOrderActivity orders = ordersTab("13608000010");
		OrderEvaluateActivity rate = open(orders, firstRow(orders, 3).findViewById(R.id.btn_item_order_get), OrderEvaluateActivity.class);
		assertEquals("非常好", text(rate, R.id.tv_evaluate_title));
		((RatingBar) rate.findViewById(R.id.rb_evaluate_star)).setRating(4);
		assertEquals("好", text(rate, R.id.tv_evaluate_title));
		GridView phrases = (GridView) rate.findViewById(R.id.gv_evaluate);
		assertEquals(2, phrases.getAdapter().getCount());
		phrases.performItemClick(phrases.getAdapter().getView(1, null, phrases), 1, 1);
		rate.findViewById(R.id.btn_evaluate_commit).performClick();
		TestBackend.settle();

		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rate.isFinishing());
		assertEquals(List.of("4", "按时装货"), List.of(o.chat_type, o.chat));
		assertEquals("已评价", text(firstRow(orders, 3), R.id.btn_item_order_get));
		rate.findViewById(R.id.btn_evaluate_commit).performClick();
		TestBackend.settle();
		assertEquals("已评价", ShadowToast.getTextOfLatestToast());
		assertEquals("4", o.chat_type);
	}

	@Test
	public void theShipperIsComplainedAboutFromTheEvaluationScreen() {
		Order o = held("8010", Order.NORMAL, Order.DONE);
		MysOrderActivity orders = ordersTab("13608000010");
		OrderEvaluateActivity rate = open(orders, firstRow(orders, 3).findViewById(R.id.btn_item_order_get), OrderEvaluateActivity.class);
		ComplaintActivity complaint = open(rate, rate.findViewById(R.id.tv_head_complaint), ComplaintActivity.class);
		assertEquals("深圳市福田... 一 深圳市南山...", text(complaint, R.id.tv_complaint_address));
		assertEquals("120.0元", text(complaint, R.id.tv_complaint_money));
		ListView types = (ListView) complaint.findViewById(R.id.lv_complaint_type);
		assertEquals(4, types.getCount());
		types.setItemChecked(2, true);
		((EditText) complaint.findViewById(R.id.et_complaint_content)).setText("卸货后三天未付运费");
		complaint.findViewById(R.id.btn_complaint_commit).performClick();
		TestBackend.settle();

		assertEquals("投诉提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(complaint.isFinishing());
		JSONObject sent = TestBackend.store().complaints().get(TestBackend.store().complaints().size() - 1);
		assertEquals(List.of("8010", o.num, "6001", "3", "卸货后三天未付运费"),
				List.of(sent.get("uid"), sent.get("num"), sent.get("touid"), sent.get("type"), sent.get("content")));
	}
}
