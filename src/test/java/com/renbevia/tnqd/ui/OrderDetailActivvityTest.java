package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.ui.order.NoGetOrderDetailActivity;
import com.renbevia.tnqd.util.MediaPlayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import tnqd.backend.Order;

/** Order details before grabbing (NoGetOrderDetailActivity) and after (OrderDetailActivvity), the shipper, navigation. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivvityTest {

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T to = Robolectric.buildActivity(screen, next).setup().get();
		TestBackend.settle();
		return to;
	}

	private static String text(Activity a, int id) {
		return TuniaoQdActivityTest.text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void detailBeforeGrabbingShowsTheOrderAndItsShipperWithCredit() {
		Order o = TuniaoQdActivityTest.publish(Order.NORMAL, 22.552096, 114.057865, "");
		TuniaoQdActivity qd = TuniaoQdActivityTest.normalTab("13607000001");
		TuniaoQdActivityTest.row(qd.findViewById(R.id.lv_list_view), o.id).performClick();
		NoGetOrderDetailActivity detail = next(qd, NoGetOrderDetailActivity.class);
		assertEquals(o.num, text(detail, R.id.tv_noget_order_code));
		assertEquals("深圳市福田区车公庙", text(detail, R.id.et_way_start_address));
		assertEquals("测试货物", text(detail, R.id.tv_noget_order_category));
		ListView way = detail.findViewById(R.id.listview_way);
		assertEquals("深圳市南山区科技园", TuniaoQdActivityTest.text(way.getAdapter().getView(0, null, way), R.id.et_item_address));

		detail.findViewById(R.id.tv_noget_order_name).performClick(); // the shipper's name
		ShipperInfoActivity shipper = next(detail, ShipperInfoActivity.class);
		assertEquals("信用值95分", text(shipper, R.id.tv_shipperinfo_credit));
		int published = 0;
		for (Order x : TestBackend.store().orders()) if (x.shipper_id.equals("6001")) published++;
		assertEquals("派单" + published + "次", text(shipper, R.id.tv_shipperinfo_count));

		shipper.findViewById(R.id.tv_shipperinfo_goto_detail).performClick();
		CreditInfoActivity credit = next(shipper, CreditInfoActivity.class);
		assertEquals("95", text(credit, R.id.tv_credit_number));
		assertEquals("2次", text(credit, R.id.tv_credit_small_count));
		assertEquals("1次", text(credit, R.id.tv_credit_heavier_count));
		assertEquals("0次", text(credit, R.id.tv_credit_grave_count));
		credit.findViewById(R.id.tv_credit_look_detail).performClick();
		next(credit, CreditRuleActivity.class);
	}

	@Test
	public void detailAfterGrabbingOfEachKindNavigatesToItsPoints() {
		TuniaoQdActivityTest.login("13607000001");
		PackageInfo amap = new PackageInfo(); // the phone has AMap, which the navigation opens
		amap.packageName = "com.autonavi.minimap";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
		String[] kinds = {Order.NORMAL, Order.CARPOOL, Order.LINE};
		int[] types = {5, 4, 7};
		for (int k = 0; k < kinds.length; k++) {
			Order o = TuniaoQdActivityTest.publish(kinds[k], 22.552096, 114.057865, "");
			o.driver_id = "7001";
			o.state = Order.TO_PICK;
			Intent intent = new Intent().putExtra("num", o.id).putExtra("type", types[k]).putExtra("order_status", 0);
			OrderDetailActivvity detail = Robolectric.buildActivity(OrderDetailActivvity.class, intent).setup().get();
			TestBackend.settle();
			assertEquals(kinds[k], o.num, text(detail, R.id.tv_order_detail_code));
			ListView way = detail.findViewById(R.id.listview_way);
			View drop = way.getAdapter().getView(way.getAdapter().getCount() - 1, null, way); // after a line's 起运站
			assertEquals("深圳市南山区科技园", TuniaoQdActivityTest.text(drop, R.id.et_item_address));
			drop.findViewById(R.id.iv_way_location).performClick();
			GPSnavigationActivity gps = next(detail, GPSnavigationActivity.class);
			assertEquals("目的地：深圳市南山区科技园", text(gps, R.id.tv_gps_address));
			gps.findViewById(R.id.btn_gps_navi).performClick();
			String navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
			assertTrue(navi, navi.startsWith("androidamap://navi?") && navi.contains("lat=22.537946&lon=113.952937"));
			detail.findViewById(R.id.iv_way_location).performClick(); // the start point
			assertEquals("目的地：22.552096,114.057865", text(next(detail, GPSnavigationActivity.class), R.id.tv_gps_address));

			detail.findViewById(R.id.rl_order_detail_userinfo).performClick();
			assertEquals("6001", next(detail, ShipperInfoActivity.class).getIntent().getStringExtra("id"));

			NoGetOrderDetailActivity before = Robolectric.buildActivity(NoGetOrderDetailActivity.class, intent).setup().get();
			TestBackend.settle();
			assertEquals(kinds[k], o.num, text(before, R.id.tv_noget_order_code));
		}
	}

	@Test
	public void olderDetailScreensStartedByTheHost() throws Exception {
		TuniaoQdActivityTest.login("13607000001");
		Order o = TuniaoQdActivityTest.publish(Order.NORMAL, 22.552096, 114.057865, "");
		Intent intent = new Intent().putExtra("obj", "{\"id\":\"" + o.id + "\"}");
		TuniaoOrderDetailActivity old = Robolectric.buildActivity(TuniaoOrderDetailActivity.class, intent).setup().get();
		TestBackend.settle();
		assertEquals(o.num, text(old, R.id.tv_order_num));
		assertEquals("深圳市福田区车公庙", text(old, R.id.tv_send_address));
		assertEquals("60", text(old, R.id.tv_last_send)); // minutes from pick-up to delivery

		o.sound_content = "files/voice.amr"; // the shipper's voice note, fetched from the media host and played
		NewOrderDetailActivity detail = Robolectric.buildActivity(NewOrderDetailActivity.class, intent.putExtra("type", "0")).setup().get();
		TestBackend.settle();
		File note = new File(Environment.getExternalStorageDirectory(), "yy.amr");
		assertArrayEquals(TestBackend.store().file(o.sound_content), Files.readAllBytes(note.toPath()));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo());
		detail.findViewById(R.id.lay_luyin).performClick();
		assertTrue(MediaPlayUtil.getInstance().isPlaying());
		ListView list = detail.findViewById(R.id.lv_detail);
		assertEquals(o.num, TuniaoQdActivityTest.text(list.getAdapter().getView(0, null, list), R.id.tv_num));
		detail.findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("恭喜，您已抢单成功"));
		assertTrue(detail.isFinishing());
		assertEquals("7001", o.driver_id);
	}
}
