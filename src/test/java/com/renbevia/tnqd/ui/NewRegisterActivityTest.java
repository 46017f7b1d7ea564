package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.dialog.FirstRegisterDialog;
import com.renbevia.tnqd.service.AmapLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tnqd.backend.User;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {

	/** The device's location fix (Shenzhen), as the AMap SDK reports it to the location service the app started. */
	private static void locate() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AmapLocationService.class.getName(), started.getComponent().getClassName());
		AMapLocation fix = new AMapLocation("gps");
		fix.setErrorCode(0);
		fix.setLatitude(22.543096);
		fix.setLongitude(114.057865);
		fix.setAdCode("440304");
		fix.setAddress("深圳市福田区深南大道6008号");
		Robolectric.buildService(AmapLocationService.class, started).create().get().mLocationListener.onLocationChanged(fix);
		TestBackend.settle();
	}

	/** The login screen's 新用户注册. */
	private NewRegisterActivity openFromLogin() {
		TestBackend.store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_new_user).performClick();
		NewRegisterActivity screen = Robolectric.buildActivity(NewRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		TestBackend.settle();
		return screen;
	}

	private void getCode(NewRegisterActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		screen.findViewById(R.id.btn_get_code).performClick();
		TestBackend.settle();
	}

	private void submit(NewRegisterActivity screen, String code, String pass, String repass) {
		((EditText) screen.findViewById(R.id.et_code)).setText(code);
		((EditText) screen.findViewById(R.id.et_password)).setText(pass);
		((EditText) screen.findViewById(R.id.et_repass)).setText(repass);
		screen.findViewById(R.id.btn_register).performClick();
		TestBackend.settle();
	}

	@Test
	public void aNewDriverRegistersWithTheSmsCodeAndIsAskedToVerifyOnTheGrabOrdersTab() {
		locate();
		NewRegisterActivity screen = openFromLogin();
		assertEquals("三轮车", ((TextView) screen.findViewById(R.id.tv_register_car)).getText().toString());
		getCode(screen, "15500000001");
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.iv_register_seletor_car).performClick();
		PopupWindow cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) cars.getContentView()).performItemClick(2);
		assertEquals("小型厢货", ((TextView) screen.findViewById(R.id.tv_register_car)).getText().toString());
		((EditText) screen.findViewById(R.id.et_yaoqingren)).setText("13800000001");
		submit(screen, TestBackend.store().smsCode("15500000001"), "abc12345", "abc12345");

		User u = TestBackend.store().user("15500000001");
		assertEquals("abc12345", u.password);
		assertEquals("1", u.type);
		assertEquals("46", u.car_id);
		assertEquals("13800000001", u.inviter);
		assertEquals("440304", u.city_code);
		assertEquals("2", u.is_verify);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		TestBackend.settle();
		Intent grab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("抢单")).getContentAsIntent();
		Robolectric.buildActivity(TuniaoQdActivity.class, grab).setup().get();
		TestBackend.settle();
		Dialog dialog = null; // shown before the order list's loading dialog
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof FirstRegisterDialog && d.isShowing()) {
				dialog = d;
			}
		}
		assertEquals("请先认证，开始抢单啦！", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_first_register_top).getVisibility());
	}

	@Test
	public void aRegisteredPhoneNoLocatedCityAWrongCodeOrUnequalPasswordsAreRefusedAndACompanyGoesToCertification() {
		NewRegisterActivity screen = openFromLogin();
		getCode(screen, "13800000001");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		screen = openFromLogin(); // the code button waits 60 s before another code
		getCode(screen, "15500000002");
		String code = TestBackend.store().smsCode("15500000002");
		submit(screen, code, "abc12345", "abc12345");
		assertEquals("定位城市获取失败", ShadowToast.getTextOfLatestToast());
		locate();
		submit(screen, code.equals("000000") ? "111111" : "000000", "abc12345", "abc12345");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		submit(screen, code, "abc12345", "abc12346");
		assertEquals("两次密码不一样，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(TestBackend.store().user("15500000002"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.tv_register_company).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.rlayout_register_visible).getVisibility());
		submit(screen, code, "abc12345", "abc12345");
		assertEquals(FirmCertificationActivity_1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		User u = TestBackend.store().user("15500000002");
		assertEquals("2", u.type);
		assertEquals("", u.car_id);
	}
}
