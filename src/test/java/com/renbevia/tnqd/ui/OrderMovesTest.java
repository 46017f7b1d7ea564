package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.MyOrders.held;
import static com.renbevia.tnqd.ui.MyOrders.open;
import static com.renbevia.tnqd.ui.MyOrders.ordersTab;
import static com.renbevia.tnqd.ui.MyOrders.page;
import static com.renbevia.tnqd.ui.MyOrders.rows;
import static com.renbevia.tnqd.ui.MyOrders.submitCode;
import static com.renbevia.tnqd.ui.MyOrders.tags;
import static com.renbevia.tnqd.ui.MyOrders.pickPhoto;
import static com.renbevia.tnqd.ui.MyOrders.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tnqd.backend.Order;

/** Carrying an order from the 订单 tab: pick up, deliver and sign, return, cancel; refused out of order. */
@RunWith(RobolectricTestRunner.class)
public class OrderMovesTest {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static View button(MysOrderActivity orders, int page, int id) {
		return rows(page(orders, page)).get(0).findViewById(id);
	}

	@Test
	public void pickingUpWithTheCodeAndPhotosMovesTheOrderToDelivering() throws Exception {
		Order o = held("8005", Order.NORMAL, Order.TO_PICK);
		MysOrderActivity orders = ordersTab("13608000005");
		PickupActivity pickup = open(orders, button(orders, 1, R.id.btn_item_order_get), PickupActivity.class);
		assertEquals("向派单人询问验证码", text(pickup, R.id.tv_return_order1)); // a 专车 (car 46): the shipper tells the code
		submitCode(pickup, "1234");
		assertEquals("取货码错误", toast());
		assertEquals(Order.TO_PICK, o.state);

		byte[] photo = pickPhoto(pickup, R.id.iv_img_quhuo);
		submitCode(pickup, "6666");
		assertEquals("取货成功,请到送货列表中查看", toast());
		assertTrue(pickup.isFinishing());
		assertEquals(Order.DELIVERING, o.state);
		assertArrayEquals(photo, TestBackend.store().file(o.photos.get("checkpic1")));
		assertEquals(List.of("送货中 送达验证"), tags(page(orders, 2)));
		assertEquals(0, rows(page(orders, 1)).size());

		submitCode(pickup, "6666");
		assertEquals("订单送货中，不能取货", toast());
	}

	@Test
	public void carpoolAndLineOrdersArePickedUpAndTheLineOrderIsStored() {
		Order carpool = held("8005", Order.CARPOOL, Order.TO_PICK);
		MysOrderActivity orders = ordersTab("13608000005");
		orders.findViewById(R.id.tv_order_shun).performClick();
		TestBackend.settle();
		submitCode(open(orders, button(orders, 1, R.id.btn_item_order_get), PickupActivity.class), "6666");
		assertEquals(Order.DELIVERING, carpool.state);
		PeisongActivity deliver = open(orders, button(orders, 2, R.id.btn_item_order_get), PeisongActivity.class);
		submitCode(deliver, "6666");
		assertEquals("签收成功,请到送货列表中查看", toast());
		assertEquals(Order.DONE, carpool.state);

		Order line = held("8012", Order.LINE, Order.TO_PICK);
		MysOrderActivity lineOrders = ordersTab("13608000012");
		submitCode(open(lineOrders, button(lineOrders, 1, R.id.btn_item_order_get), PickupActivity.class), "6666");
		assertEquals(Order.DELIVERING, line.state);
		button(lineOrders, 2, R.id.btn_item_order_get).performClick();
		TestBackend.settle();
		assertEquals("货物已入仓，请到已完成查看", toast());
		assertEquals(Order.DONE, line.state);
		assertEquals(List.of("已入仓 评价"), tags(page(lineOrders, 0)));
	}

	@Test
	public void signingEachDropFinishesTheOrderInTimeOrLate() {
		Order one = held("8006", Order.NORMAL, Order.DELIVERING, "1357");
		Order.Drop drop = one.firstDrop();
		MysOrderActivity orders = ordersTab("13608000006");
		PeisongActivity deliver = open(orders, button(orders, 2, R.id.btn_item_order_get), PeisongActivity.class);
		submitCode(deliver, "6666");
		assertEquals("收货码错误", toast());
		submitCode(deliver, "1357");
		assertEquals(Order.DONE, one.state);
		assertEquals("准时签收", one.status_flag);
		assertFalse(drop.receive_time.isEmpty());
		View done = rows(page(orders, 3)).get(0);
		assertEquals(View.GONE, done.findViewById(R.id.btn_item_order_close).getVisibility());

		Order two = held("8006", Order.NORMAL, Order.DELIVERING, "1111", "2222");
		two.lastest_time = String.valueOf(Long.parseLong(two.lastest_time) - 86400);
		MoreOrderPeisongActivity drops = open(orders, button(orders, 2, R.id.btn_item_order_get), MoreOrderPeisongActivity.class);
		ListView list = (ListView) drops.findViewById(R.id.lv_peisong);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("送货地址:深圳市南山区科技园1号", text(first, R.id.tv_more_address));
		((EditText) first.findViewById(R.id.et_more_code)).setText("1111");
		first.findViewById(R.id.btn_commit).performClick();
		TestBackend.settle();
		assertEquals("签收成功", toast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Order.DELIVERING, two.state);
		View second = list.getAdapter().getView(0, null, list);
		((EditText) second.findViewById(R.id.et_more_code)).setText("2222");
		second.findViewById(R.id.btn_commit).performClick();
		TestBackend.settle();
		assertEquals(Order.DONE, two.state);
		assertEquals("延误签收", two.status_flag);
		assertEquals("申诉", text(rows(page(orders, 3)).get(0), R.id.btn_item_order_close));
	}

	@Test
	public void anOrderTheShipperTurnsBackIsReturnedWithTheReturnCode() {
		Order o = held("8007", Order.NORMAL, Order.DELIVERING);
		TestBackend.store().shipperMove(o.id, Order.RETURNING);
		MysOrderActivity orders = ordersTab("13608000007");
		RetrunActivity back = open(orders, button(orders, 4, R.id.btn_item_order_get), RetrunActivity.class);
		submitCode(back, "1234");
		assertEquals("退货码错误", toast());
		submitCode(back, "6666");
		assertEquals("退货成功,请到历史列表中查看", toast());
		assertEquals(Order.UNFINISHED, o.state);
		assertEquals("已退货", o.cancel);
		assertEquals(List.of("未完成 申诉"), tags(page(orders, 5)));
	}

	@Test
	public void anOrderNotYetPickedUpIsCancelledWithAReason() {
		Order o = held("8008", Order.NORMAL, Order.TO_PICK);
		MysOrderActivity orders = ordersTab("13608000008");
		ClearOrderActivity clear = open(orders, button(orders, 1, R.id.btn_item_order_close), ClearOrderActivity.class);
		ListView causes = (ListView) clear.findViewById(R.id.lv_clear_cause);
		assertEquals(4, causes.getCount());
		causes.setItemChecked(1, true);
		o.state = Order.DELIVERING; // picked up meanwhile (another screen)
		clear.findViewById(R.id.btn_clear_commit).performClick();
		TestBackend.settle();
		assertEquals("订单送货中，不能取消", toast());

		o.state = Order.TO_PICK;
		clear.findViewById(R.id.btn_clear_commit).performClick();
		TestBackend.settle();
		assertEquals("取消订单成功", toast());
		assertTrue(clear.isFinishing());
		assertEquals(Order.UNFINISHED, o.state);
		assertEquals("货物与描述不符", o.cancel);
		assertEquals(List.of("未完成 申诉"), tags(page(orders, 0)));

		Order carpool = held("8008", Order.CARPOOL, Order.TO_PICK);
		orders.findViewById(R.id.tv_order_shun).performClick();
		TestBackend.settle();
		clear = open(orders, button(orders, 1, R.id.btn_item_order_close), ClearOrderActivity.class);
		clear.findViewById(R.id.btn_clear_commit).performClick();
		TestBackend.settle();
		assertEquals(Order.UNFINISHED, carpool.state);
		assertEquals("联系不上货主", carpool.cancel);
	}
}
