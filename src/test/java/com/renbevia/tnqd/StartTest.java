package com.renbevia.tnqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.renbevia.tnqd.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the manifest's launcher is the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theLauncherIsTheLoginScreenAndAnEmptyPhoneIsRefused() throws Exception {
		Activity screen = Start.launch();

		assertTrue(screen instanceof LoginActivity);
		EditText phone = (EditText) screen.findViewById(R.id.et_name);
		assertTrue(screen.findViewById(R.id.et_pass) instanceof EditText);
		Button login = (Button) screen.findViewById(R.id.btn_login);
		phone.setText("");
		login.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
	}
}
