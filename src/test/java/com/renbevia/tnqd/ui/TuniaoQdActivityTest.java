package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.receiver.PushQDReceiver;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import tnqd.backend.Order;

/** 抢单 tab of a driver (TuniaoQdActivity): the grab lists, ignore, grab, the spoken alerts. */
@RunWith(RobolectricTestRunner.class)
public class TuniaoQdActivityTest {

	/** Logs in through the login screen; the driver stands where the location service put him (深南大道6008号). */
	static MainTabActivity login(String phone) {
		MainTabActivity main = TestBackend.login(phone).get();
		LocalParameter.getInstance().setLatitude(22.543096);
		LocalParameter.getInstance().setLongititude(114.057865);
		// the device's notification sound, which the grab list rings for a pushed order
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo());
		return main;
	}

	static <T extends Activity> T tab(String phone, String tag, Class<T> screen) {
		Intent tab = shadowOf(shadowOf(login(phone).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		T qd = Robolectric.buildActivity(screen, tab).setup().get();
		TestBackend.settle();
		return qd;
	}

	/** The driver's grab tab on its 普通 list (the screen keeps the list last chosen, 普通 or 顺路). */
	static TuniaoQdActivity normalTab(String phone) {
		TuniaoQdActivity qd = tab(phone, "抢单", TuniaoQdActivity.class);
		qd.findViewById(R.id.tv_qd_pu).performClick();
		TestBackend.settle();
		return qd;
	}

	/** A waiting order of the test's own, published now by shipper 6001, picked up at lat/lng. */
	static Order publish(String kind, double lat, double lng, String say) {
		Order o = new Order();
		o.kind = kind;
		o.car_id = "46";
		o.shipper_id = "6001";
		o.fleet_id = kind.equals(Order.LINE) ? "7004" : "";
		o.laddr = "深圳市福田区车公庙";
		o.lat = String.valueOf(lat);
		o.lng = String.valueOf(lng);
		Order.Drop d = new Order.Drop();
		d.addr = "深圳市南山区科技园";
		d.lat = "22.537946";
		d.lng = "113.952937";
		o.drops.add(d);
		o.goods = "测试货物";
		o.price = "88.00";
		o.lastest_time_m = "+3600";
		o.lastest_time = "+7200";
		o.mp3 = say;
		return TestBackend.store().addOrder(o);
	}

	/** The list row whose grab button carries this order id, or null. */
	static View row(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (id.equals(row.findViewById(R.id.btn_tn_qd).getTag())) return row;
		}
		return null;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Runs the TtsService starts the app made, in order, on one service: what the speech stand-in was asked to say. */
	static List<String> spoken() {
		TtsService tts = Robolectric.buildService(TtsService.class).create().get();
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(TtsService.class.getName())) tts.onStartCommand(i, 0, 1);
		}
		return SpeechSynthesizer.getSynthesizer().getSpokenTexts();
	}

	@Test
	public void normalOrdersAreListedSpokenIgnoredAndGrabbed() {
		Order ignored = publish(Order.NORMAL, 22.543096, 114.087865, "测试单一");
		Order grabbed = publish(Order.NORMAL, 22.552096, 114.057865, "测试单二");
		TuniaoQdActivity qd = normalTab("13607000001");
		ListView list = qd.findViewById(R.id.lv_list_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(grabbed.id, first.findViewById(R.id.btn_tn_qd).getTag());
		assertEquals("1.00km", text(first, R.id.tv_qd_line_1)); // me → pickup
		assertEquals("88.00元", text(first, R.id.tv_expenses_qd));
		assertEquals("3.08km", text(row(list, ignored.id), R.id.tv_qd_line_1));

		PushQDReceiver.handler.sendEmptyMessage(1); // a new order is pushed: the list reloads and the newest is spoken
		TestBackend.settle();
		assertEquals(List.of("距离我1.001公里。测试单二"), spoken());

		row(list, ignored.id).findViewById(R.id.tv_qd_lose).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("已忽略"));
		assertNull(row(list, ignored.id));
		assertTrue(ignored.ignored.contains("7001"));

		LocalParameter.getInstance().setFirstQd(true);
		row(list, grabbed.id).findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("恭喜，您已抢单成功"));
		Intent detail = shadowOf(qd).getNextStartedActivity();
		assertEquals(OrderDetailActivvity.class.getName(), detail.getComponent().getClassName());
		assertEquals(grabbed.id, detail.getStringExtra("num"));
		assertEquals("7001", grabbed.driver_id);
		assertTrue(Integer.parseInt(TestBackend.store().userById("7001").order_qiang) > 0); // the fleet map's 抢单量
		assertEquals(Order.TO_PICK, grabbed.state);
		assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
	}

	@Test
	public void carpoolOrdersAreListedNearestFirstSpokenIgnoredAndGrabbed() {
		Order near = publish(Order.CARPOOL, 22.552096, 114.057865, "顺路测试单");
		Order other = publish(Order.CARPOOL, 22.552096, 114.058865, "顺路测试单二");
		TuniaoQdActivity qd = tab("13607000001", "抢单", TuniaoQdActivity.class);
		qd.findViewById(R.id.tv_qd_shun).performClick();
		TestBackend.settle();
		ListView list = qd.findViewById(R.id.lv_list_view);
		double last = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String km = text(list.getAdapter().getView(i, null, list), R.id.tv_qd_line_1);
			double metres = km.endsWith("km") ? Double.parseDouble(km.replace("km", "")) * 1000 : Double.parseDouble(km.replace("m", ""));
			assertTrue(km, metres >= last);
			last = metres;
		}
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(near.id, first.findViewById(R.id.btn_tn_qd).getTag());
		assertEquals("1.00km", text(first, R.id.tv_qd_line_1));
		assertEquals("顺路测试单", spoken().get(0));

		row(list, other.id).findViewById(R.id.tv_qd_lose).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("已忽略"));
		assertTrue(other.ignored.contains("7001"));

		LocalParameter.getInstance().setFirstQd(true);
		row(list, near.id).findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		Intent detail = shadowOf(qd).getNextStartedActivity();
		assertEquals(OrderDetailActivvity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("type", 0));
		assertEquals("7001", near.driver_id);
		assertNull(row(list, near.id));
	}

	/** Grabs the order as that driver; answers with the dialog's text, after clicking its button: the screen it opens. */
	private static Intent grab(String phone, Order o, String text) {
		TuniaoQdActivity qd = normalTab(phone);
		LocalParameter.getInstance().setFirstQd(true);
		int shown = ShadowDialog.getShownDialogs().size();
		row(qd.findViewById(R.id.lv_list_view), o.id).findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		Dialog dialog = null; // the dialog the answer opened
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			if (d.findViewById(R.id.tv_info) != null) dialog = d;
		}
		assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		return shadowOf(qd).getNextStartedActivity();
	}

	@Test
	public void grabIsRefusedToTheUnverifiedTheShortOfDepositAndTheLate() {
		Order o = publish(Order.NORMAL, 22.552096, 114.057865, "");
		Intent prove = grab("13607000003", o, "请先认证，开始抢单啦！"); // 何军, not verified (10005)
		assertEquals(UserProveActivity_1.class.getName(), prove.getComponent().getClassName());
		// 冯斌 has 100.00 of the 500.00 deposit (10004)
		Intent recharge = grab("13607000002", o, "请充履约保证金，开始抢单啦！");
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(1, recharge.getIntExtra("type", 0));
		assertEquals(Order.WAITING, o.state);

		TuniaoQdActivity qd = normalTab("13607000006");
		o.driver_id = "7001"; // someone else is quicker
		o.state = Order.TO_PICK;
		LocalParameter.getInstance().setFirstQd(true);
		ListView list = qd.findViewById(R.id.lv_list_view);
		row(list, o.id).findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("订单已被抢"));
		assertNull(row(list, o.id));
		assertEquals("7001", o.driver_id);
	}

	@Test
	public void anEmptyListShowsTheBackground() {
		for (Order o : TestBackend.store().orders()) o.ignored.add("7007");
		TuniaoQdActivity qd = normalTab("13607000007");
		assertEquals(View.GONE, qd.findViewById(R.id.lv_list_view).getVisibility());
		assertEquals(R.drawable.qdbg, shadowOf(qd.findViewById(R.id.layout_bg).getBackground()).getCreatedFromResId());
	}

	/** The latest dialog shown that holds this view (the loading dialog comes and goes in between). */
	static Dialog dialogWith(int view) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(view) != null) return shown.get(i);
		return null;
	}

	@Test
	public void firstRegistrationDialogAndFirstGrabTip() {
		Order o = publish(Order.NORMAL, 22.552096, 114.057865, "");
		MainTabActivity main = login("13607000001");
		LocalParameter.getInstance().setRegist(true); // as NewRegisterActivity leaves it
		TuniaoQdActivity qd = Robolectric.buildActivity(TuniaoQdActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("抢单")).getContentAsIntent()).setup().get();
		TestBackend.settle();
		Dialog registered = dialogWith(R.id.ll_first_register_top);
		assertEquals(View.VISIBLE, registered.findViewById(R.id.ll_first_register_top).getVisibility());
		assertFalse(LocalParameter.getInstance().getRegist());
		registered.findViewById(R.id.btn_cancle).performClick();
		qd.findViewById(R.id.tv_qd_pu).performClick();
		TestBackend.settle();

		row(qd.findViewById(R.id.lv_list_view), o.id).findViewById(R.id.btn_tn_qd).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("确定要抢这个订单吗？", ((TextView) tip.findViewById(R.id.tv_info)).getText().toString());
		tip.findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();
		assertEquals("7001", o.driver_id);
		assertTrue(LocalParameter.getInstance().getFirstQd());

		tab("13607000003", "抢单", TuniaoQdActivity.class); // a driver not yet verified: the dialog without its header
		Dialog unverified = dialogWith(R.id.ll_first_register_top);
		assertEquals(View.GONE, unverified.findViewById(R.id.ll_first_register_top).getVisibility());
		unverified.findViewById(R.id.btn_ok).performClick();
		assertEquals(UserProveActivity_1.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
