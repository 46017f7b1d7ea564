package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.UserCenterActivityTest.main;
import static com.renbevia.tnqd.ui.UserCenterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 地址管理 (pickup addresses), opened by the host after a login: add, list (default first), make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

	private static View row(AddressActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lv_list_view);
		return list.getAdapter().getView(position, null, list);
	}

	/** The address of the row, marked "*" when it is the default (its flag shows, its set-default button does not). */
	private static String shown(AddressActivity screen, int position) {
		View row = row(screen, position);
		boolean flag = row.findViewById(R.id.tv_flag_default).getVisibility() == View.VISIBLE;
		assertEquals(flag, row.findViewById(R.id.btn_set_default).getVisibility() != View.VISIBLE);
		return ((TextView) row.findViewById(R.id.tv_address)).getText() + (flag ? "*" : "");
	}

	@Test
	public void addressesAreAddedMadeDefaultAndDeleted() {
		main("13614000006");
		AddressActivity list = Robolectric.setupActivity(AddressActivity.class);
		TestBackend.settle();
		String seeded = "深圳市南山区科技园南区1号仓";
		assertEquals(seeded + "*", shown(list, 0));

		list.findViewById(R.id.btn_right).performClick();
		Intent toAdd = shadowOf(list).getNextStartedActivity();
		AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, toAdd).setup().get();
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_address, "东莞市长安镇物流园3栋");
		add.findViewById(R.id.btn_add).performClick();
		TestBackend.settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
		TestBackend.settle();
		assertEquals("footer + 2 rows", 3, ((ListView) list.findViewById(R.id.lv_list_view)).getAdapter().getCount());
		assertEquals("东莞市长安镇物流园3栋", shown(list, 1));

		row(list, 1).findViewById(R.id.btn_set_default).performClick();
		TestBackend.settle();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("东莞市长安镇物流园3栋*", shown(list, 0));
		assertEquals(seeded, shown(list, 1));

		row(list, 0).findViewById(R.id.btn_del).performClick();
		TestBackend.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) list.findViewById(R.id.lv_list_view)).getAdapter().getCount());
		assertEquals("the remaining address becomes the default", seeded + "*", shown(list, 0));
	}
}
