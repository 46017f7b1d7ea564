package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.MyOrders.footer;
import static com.renbevia.tnqd.ui.MyOrders.held;
import static com.renbevia.tnqd.ui.MyOrders.ordersTab;
import static com.renbevia.tnqd.ui.MyOrders.page;
import static com.renbevia.tnqd.ui.MyOrders.rows;
import static com.renbevia.tnqd.ui.MyOrders.tags;
import static com.renbevia.tnqd.ui.MyOrders.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;
import tnqd.backend.Order;

/** The 订单 tab (MysOrderActivity): its pages list the driver's orders of the kind in use, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MysOrderActivityTest {

	@Test
	public void eachPageListsTheDriversNormalOrdersInItsState() {
		for (String state : new String[]{Order.UNFINISHED, Order.RETURNING, Order.DONE, Order.DELIVERING, Order.TO_PICK}) {
			held("8001", Order.NORMAL, state);
		}
		MysOrderActivity orders = ordersTab("13608000001");

		assertEquals(List.of("待取货 取货验证", "送货中 送达验证", "已完成 评价", "退货中 退货验证", "未完成 申诉"), tags(page(orders, 0)));
		assertEquals(List.of("待取货 取货验证"), tags(page(orders, 1)));
		assertEquals(List.of("送货中 送达验证"), tags(page(orders, 2)));
		assertEquals(List.of("已完成 评价"), tags(page(orders, 3)));
		assertEquals(List.of("退货中 退货验证"), tags(page(orders, 4)));
		assertEquals(List.of("未完成 申诉"), tags(page(orders, 5)));
		View row = rows(page(orders, 1)).get(0);
		assertEquals("深圳市福田... 一 深圳市南山...", text(row, R.id.tv_item_order_address));
		assertEquals("电子元件", text(row, R.id.tv_item_order_product));
		assertEquals("120.0", text(row, R.id.tv_item_order_money));
	}

	@Test
	public void pagesLoadTenOrdersAtATimeAndPullingDownReloads() {
		for (int i = 0; i < 12; i++) held("8002", Order.NORMAL, Order.TO_PICK);
		MysOrderActivity orders = ordersTab("13608000002");
		ListView toPick = page(orders, 1);
		assertEquals(10, rows(toPick).size());

		footer(toPick).performClick();
		TestBackend.settle();
		assertEquals(12, rows(toPick).size());
		footer(toPick).performClick();
		assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());

		held("8002", Order.NORMAL, Order.TO_PICK);
		long t = SystemClock.uptimeMillis();
		for (int y : new int[]{10, 30, 50, 400}) {
			toPick.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		toPick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		TestBackend.settle();
		assertEquals(10, rows(toPick).size());
		footer(toPick).performClick();
		TestBackend.settle();
		assertEquals(13, rows(toPick).size());
	}

	@Test
	public void anEmptyPageShowsNoRowsAndAnOrderRefreshReloadsThePageInView() {
		MysOrderActivity orders = ordersTab("13608000003");
		ListView all = page(orders, 0);
		assertEquals(0, rows(all).size());

		Order o = held("8003", Order.NORMAL, Order.TO_PICK);
		EventBus.getDefault().post(new OrderRefreshBack(0));
		TestBackend.settle();
		assertEquals(List.of("待取货 取货验证"), tags(page(orders, 0)));
		TestBackend.store().order(o.id).state = Order.DELIVERING;
		EventBus.getDefault().post(new OrderRefreshBack(0));
		TestBackend.settle();
		assertEquals(List.of("送货中 送达验证"), tags(page(orders, 0)));
	}

	@Test
	public void aDriverSwitchesToCarpoolOrdersAndALineDriverSeesLineOrders() {
		held("8004", Order.NORMAL, Order.TO_PICK);
		held("8004", Order.CARPOOL, Order.DELIVERING);
		held("8004", Order.CARPOOL, Order.DONE);
		MysOrderActivity orders = ordersTab("13608000004");
		assertEquals(List.of("待取货 取货验证"), tags(page(orders, 0)));

		orders.findViewById(R.id.tv_order_shun).performClick();
		TestBackend.settle();
		assertEquals(List.of("已完成 评价", "送货中 送达验证"), tags(page(orders, 0)));
		assertEquals(List.of("已完成 评价"), tags(page(orders, 3)));
		orders.findViewById(R.id.tv_order_pu).performClick();
		TestBackend.settle();
		assertEquals(List.of("待取货 取货验证"), tags(page(orders, 0)));

		held("8011", Order.LINE, Order.TO_PICK);
		held("8011", Order.LINE, Order.DELIVERING);
		MysOrderActivity line = ordersTab("13608000011");
		assertEquals(View.GONE, line.findViewById(R.id.ll_order_pushun).getVisibility());
		assertEquals(List.of("待取货 取货验证", "送货中 确认入仓"), tags(page(line, 0)));
		assertEquals(5, ((ViewPager) line.findViewById(R.id.vp_order)).getAdapter().getCount());
	}
}
