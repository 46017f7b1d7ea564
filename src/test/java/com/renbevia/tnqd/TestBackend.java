package com.renbevia.tnqd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils;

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
}
