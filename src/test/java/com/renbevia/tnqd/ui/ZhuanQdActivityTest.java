package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tnqd.backend.Order;

/** 抢单 tab of a line driver (ZhuanQdActivity): the waiting line orders of his fleet, grab. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanQdActivityTest {

	/** The rows' views (the pull-to-refresh list wraps the adapter in its header and footer). */
	private static List<View> rows(ListView list) {
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) rows.add(a.getView(i, null, list));
		return rows;
	}

	private static View row(ListView list, String goods) {
		for (View row : rows(list)) if (goods.equals(TuniaoQdActivityTest.text(row, R.id.tv_big_qd))) return row;
		return null;
	}

	@Test
	public void lineOrdersOfTheFleetAreListedAndGrabbed() {
		Order o = TuniaoQdActivityTest.publish(Order.LINE, 22.552096, 114.057865, "专线测试单");
		o.goods = "专线测试货";
		ZhuanQdActivity qd = TuniaoQdActivityTest.tab("13607000005", "抢单", ZhuanQdActivity.class); // 高峰, of 南山专线
		ListView list = qd.findViewById(R.id.lv_zhuan_qd);
		List<String> goods = new ArrayList<>();
		for (View row : rows(list)) goods.add(TuniaoQdActivityTest.text(row, R.id.tv_big_qd));
		assertTrue(goods.toString(), goods.containsAll(List.of("日用百货", "五金配件", "专线测试货")));
		assertTrue(goods.toString(), !goods.contains("建材")); // another fleet's
		View row = row(list, "专线测试货");
		assertEquals("1.00km", TuniaoQdActivityTest.text(row, R.id.tv_qd_line_1));
		assertEquals("88.00元", TuniaoQdActivityTest.text(row, R.id.tv_expenses_qd));

		LocalParameter.getInstance().setFirstQd(true);
		row.findViewById(R.id.btn_tn_qd).performClick();
		TestBackend.settle();
		assertTrue(ShadowToast.showedToast("恭喜，您已抢单成功"));
		Intent detail = shadowOf(qd).getNextStartedActivity();
		assertEquals(OrderDetailActivvity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getIntExtra("type", 0));
		assertEquals(o.id, detail.getStringExtra("num"));
		assertEquals("7005", o.driver_id);
		assertEquals("2", o.status());
		assertNull(row(list, "专线测试货"));
	}
}
