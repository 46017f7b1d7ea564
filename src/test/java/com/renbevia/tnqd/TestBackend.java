package com.renbevia.tnqd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.ui.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tnqd.backend.Backend;
import tnqd.backend.Store;

/** The backend stand-in for the tests: one for the run, on the loopback port that -Dtnqd.server names (pom.xml). */
public final class TestBackend {
	private static Backend backend;

	private TestBackend() {
	}

	public static synchronized Store store() {
		if (backend == null) {
			backend = Backend.start();
		}
		return backend.store();
	}

	public static synchronized int port() {
		store();
		return backend.port();
	}

	/** Lets the app's requests finish: runs the main looper until no xUtils request is waiting for its answer. */
	public static void settle() {
		store();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (HttpUtils.pendingRequests() == 0) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("the app's requests did not finish");
	}

	/** Logs in on the login screen as a seed user (password 123456) and opens the main tabs that it starts. */
	public static ActivityController<MainTabActivity> login(String phone) {
		store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		settle();
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		settle();
		return main;
	}
}
