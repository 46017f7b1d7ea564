package com.renbevia.tnqd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.ui.MainTabActivity;
import com.renbevia.tnqd.ui.TuniaoQdActivity;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;

/** Getui pushes, as its service hands them to the app once the grab tab has started it. */
@RunWith(RobolectricTestRunner.class)
public class PushQDReceiverTest {
	private static final String PHONE = "13515000002"; // 何平 (15002), driver

	private static void push(String payload) {
		assertTrue(PushManager.getInstance().deliverPayload(App.getInstance(), payload));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theClientIdGoesOutAtLoginAMessageOpensTheMessagesTabAndAnOrderReloadsTheGrabTab() {
		App app = App.getInstance();
		ActivityController<MainTabActivity> main = TestBackend.login(PHONE);
		Intent grab = shadowOf(shadowOf(main.get().getTabHost()).getSpecByTag("抢单")).getContentAsIntent();
		Robolectric.buildActivity(TuniaoQdActivity.class, grab).setup();
		TestBackend.settle();

		assertTrue(PushManager.getInstance().deliverClientId(app, "cid-15002"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cid-15002", LocalParameter.getInstance().getString("channelId", ""));
		TestBackend.login(PHONE);
		assertEquals("cid-15002", TestBackend.store().user(PHONE).device_code);

		push("[消息]您的提现已到账");
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals("[消息]您的提现已到账", shadowOf(note).getContentTitle().toString());
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
		main.newIntent(open);
		assertEquals("消息", main.get().getTabHost().getCurrentTabTag());

		// an order: the grab tab reloads and lights the screen; in the background, the app also comes forward
		push("[订单]深圳市福田区到南山区，3吨");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(shadowOf(app).getNextStartedActivity());
		TestBackend.settle();
		ActivityManager.RunningAppProcessInfo back = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		back.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(back));
		push("[订单]深圳市宝安区到龙岗区，5吨");
		Intent front = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), front.getComponent().getClassName());
		assertEquals(0, front.getIntExtra("tab", -1));
		TestBackend.settle();
	}
}
