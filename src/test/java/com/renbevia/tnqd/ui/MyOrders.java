package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import tnqd.backend.Order;

/** The my-orders tests' steps: orders held by their own seed drivers (myorders.json), the 订单 tab, its pages and rows. */
final class MyOrders {
	private MyOrders() {
	}

	/** An order of the shipper 6001 that the driver already holds in that state, grabbed a minute ago; one drop per code. */
	static Order held(String driver, String kind, String state, String... dropCodes) {
		Order o = new Order();
		o.kind = kind;
		o.state = state;
		o.driver_id = driver;
		o.shipper_id = "6001";
		o.car_id = kind.equals(Order.NORMAL) ? "46" : "55";
		o.laddr = "深圳市福田区华强北路1019号";
		o.goods = "电子元件";
		o.price = "120.00";
		o.lastest_time_m = "+3600";
		o.lastest_time = "+7200";
		o.take_time = "-60";
		for (String code : dropCodes.length == 0 ? new String[]{"6666"} : dropCodes) {
			Order.Drop d = new Order.Drop();
			d.addr = "深圳市南山区科技园" + (o.drops.size() + 1) + "号";
			d.phone = "1361111000" + o.drops.size();
			d.code = code;
			o.drops.add(d);
		}
		return TestBackend.store().addOrder(o);
	}

	/** Logs the phone in from the login screen; returns the intent of the main screen it opens. */
	static Intent login(String phone) {
		TestBackend.store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs the phone in and opens its 订单 tab. */
	static MysOrderActivity ordersTab(String phone) {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, login(phone)).setup().get();
		TestBackend.settle();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("订单")).getContentAsIntent();
		MysOrderActivity orders = Robolectric.buildActivity(MysOrderActivity.class, tab).setup().get();
		TestBackend.settle();
		return orders;
	}

	/** Swipes to the page and returns its list. */
	static ListView page(MysOrderActivity orders, int position) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_order);
		pager.setCurrentItem(position);
		TestBackend.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (!(child instanceof PagerTabStrip) && child.getLeft() == position * pager.getWidth()) {
				return (ListView) child.findViewById(R.id.listview_order_load);
			}
		}
		throw new AssertionError("no page " + position);
	}

	/** The rows of a list, without its pull header and load-more footer. */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** Each row's state tag and main button. */
	static List<String> tags(ListView list) {
		List<String> tags = new ArrayList<>();
		for (View row : rows(list)) tags.add(text(row, R.id.tv_item_order_tag) + " " + text(row, R.id.btn_item_order_get));
		return tags;
	}

	/** The load-more footer of a list. */
	static View footer(ListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Clicks the view and opens the screen that the click started, which must be that screen. */
	static <T extends Activity> T open(Activity from, View click, Class<T> screen) {
		click.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		TestBackend.settle();
		return opened;
	}

	private static int photos;

	/**
	 * Picks a small JPEG from the album (相册 in the view's context menu; the camera's file URI cannot be taken under
	 * Robolectric) for that image view; returns the bytes the screen keeps for upload.
	 */
	static byte[] pickPhoto(Activity screen, int view) throws IOException {
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "order" + (++photos) + ".jpg");
		Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		try (Cursor row = screen.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			File jpeg = new File(row.getString(0));
			jpeg.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		}
		screen.findViewById(view).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		return Files.readAllBytes(new File(screen.findViewById(view).getTag().toString()).toPath());
	}

	/** Types the code and submits a code screen (pick up, deliver, return). */
	static void submitCode(Activity screen, String code) {
		((EditText) screen.findViewById(R.id.et_code)).setText(code);
		screen.findViewById(R.id.btn_next).performClick();
		TestBackend.settle();
	}
}
