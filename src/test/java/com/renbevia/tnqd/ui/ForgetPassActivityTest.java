package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 忘记密码, from the login screen (the transaction password's DealForgetPassActivity is in SystemSetActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {
	private static final String PHONE = "13800000004"; // 刘洋, driver; login refused as "认证未通过"

	@After
	public void restorePassword() {
		TestBackend.store().user(PHONE).password = "123456";
	}

	private ForgetPassActivity openFromLogin() {
		TestBackend.store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_forget_pass).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPassActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ForgetPassActivity.class, next).setup().get();
	}

	private static void fill(ForgetPassActivity screen, String code, String pass, String repass) {
		((EditText) screen.findViewById(R.id.et_code)).setText(code);
		((EditText) screen.findViewById(R.id.et_new_pass)).setText(pass);
		((EditText) screen.findViewById(R.id.et_new_repass)).setText(repass);
		screen.findViewById(R.id.btn_submit).performClick();
		TestBackend.settle();
	}

	private static String getCode(ForgetPassActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		screen.findViewById(R.id.btn_get_code).performClick();
		TestBackend.settle();
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		return TestBackend.store().smsCode(phone);
	}

	private static LoginActivity login(String pass) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_pass)).setText(pass);
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		return login;
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneNoLongerDoes() {
		ForgetPassActivity screen = openFromLogin();
		String code = getCode(screen, PHONE);
		fill(screen, code, "abc123", "abc123");
		assertEquals("成功找回,请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		LoginActivity old = login("123456");
		assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(old).getNextStartedActivity());

		login("abc123");
		// this driver's verification was rejected: the login answers with that notice, then goes on to the main tabs
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("认证未通过，请重新认证", ((TextView) notice.findViewById(R.id.tv_info)).getText().toString());
		assertFalse(TestBackend.store().user(PHONE).token.isEmpty());
	}

	@Test
	public void mismatchingOrShortPasswordsAWrongCodeAndAnUnknownPhoneAreRefused() {
		ForgetPassActivity screen = openFromLogin();
		String code = getCode(screen, PHONE);

		fill(screen, code, "abc123", "abc124");
		assertEquals("密码不一致，请重新输入确认密码", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) screen.findViewById(R.id.et_new_pass)).getText().toString());

		fill(screen, code, "abc", "abc");
		assertEquals("密码需要由6-20的数字或字母组成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());

		fill(screen, code + "1", "abc123", "abc123");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("123456", TestBackend.store().user(PHONE).password);

		screen = openFromLogin(); // a new screen: the code button waits a minute
		fill(screen, getCode(screen, "13899999999"), "abc123", "abc123");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
