package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 设置 (SystemSetActivity), reached from the settings tab (UserCenterActivity), and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
	private static final String PHONE = "13800000002"; // 李娜, driver, not verified yet: straight to the main tabs
	private String version;

	@After
	public void restore() {
		TestBackend.store().user(PHONE).password = "123456";
		TestBackend.store().user(PHONE).pay_pwd = "";
		if (version != null) {
			TestBackend.store().setLatestVersion(version);
		}
	}

	private ActivityController<MainTabActivity> mainTab() {
		TestBackend.store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		TestBackend.settle();
		return main;
	}

	private UserCenterActivity userCenter() {
		MainTabActivity main = mainTab().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
		TestBackend.settle();
		return center;
	}

	private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private SystemSetActivity systemSet() {
		return open(userCenter(), R.id.rl_set, SystemSetActivity.class);
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean updateOffered() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tv_info) != null && text(d).contains("下载新版本")) return true;
		}
		return false;
	}

	@Test
	public void logOutEndsTheSessionAndTheLoginScreenShowsNoSavedPassword() {
		UserCenterActivity center = userCenter();
		assertEquals("李娜", text(center, R.id.tv_tuniao));
		assertEquals(PHONE, text(center, R.id.tv_num));
		assertEquals("123456", LocalParameter.getInstance().getString("pass", ""));
		SystemSetActivity set = open(center, R.id.rl_set, SystemSetActivity.class);

		set.findViewById(R.id.btn_next).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确认注销登录？", text(sure));
		sure.findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();

		assertEquals("", TestBackend.store().user(PHONE).token);
		assertTrue(set.isFinishing());
		assertTrue(center.isFinishing());
		assertEquals("", LocalParameter.getInstance().getUid());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(PHONE, text(login, R.id.et_name));
		assertEquals("", text(login, R.id.et_pass));
	}

	@Test
	public void clearingTheCacheEmptiesTheAppsCacheFolder() throws Exception {
		SystemSetActivity set = systemSet();
		File cached = new File(set.getCacheDir(), "xBitmapCache/face.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[]{1, 2, 3});

		set.findViewById(R.id.rl_delete_service).performClick();

		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, set.getCacheDir().listFiles().length);
	}

	@Test
	public void theSoundAndShakeSwitchesAreKept() {
		UserCenterActivity center = userCenter();
		SystemSetActivity set = open(center, R.id.rl_set, SystemSetActivity.class);
		set.findViewById(R.id.rl_set_sound).performClick();
		set.findViewById(R.id.v_sshake_right).performClick();
		assertFalse(LocalParameter.getInstance().getBooean("soundset", true));
		assertFalse(LocalParameter.getInstance().getBooean("shakeset", true));

		SystemSetActivity again = open(center, R.id.rl_set, SystemSetActivity.class);
		ImageView sound = (ImageView) again.findViewById(R.id.v_ss_right);
		assertEquals(R.drawable.icon_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_off, shadowOf(((ImageView) again.findViewById(R.id.v_sshake_right)).getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertTrue(LocalParameter.getInstance().getBooean("soundset", false));
		assertEquals(R.drawable.icon_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aNewerVersionIsDownloadedFromTheStandInAndOfferedForInstall() throws Exception {
		SystemSetActivity set = systemSet();
		version = TestBackend.store().latestVersion();
		TestBackend.store().setLatestVersion("4.2.0");

		set.findViewById(R.id.rl_set_update_app).performClick();
		TestBackend.settle();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("当前版本（4.1.0），请点击下载新版本(4.2.0)喔!", text(offer));
		offer.findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();

		File apk = new File(PathConfig.SAVE_FILE_PATH + "tnqd_4.2.0.apk");
		assertArrayEquals(TestBackend.store().file("download/tnqd_4.2.0.apk"), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void theUpdateChecksStayQuietWhenTheVersionsMatch() {
		ActivityController<MainTabActivity> main = mainTab();
		assertFalse(updateOffered());
		version = TestBackend.store().latestVersion();
		TestBackend.store().setLatestVersion("4.2.0");
		main.pause().resume();
		TestBackend.settle();
		assertTrue(updateOffered());

		TestBackend.store().setLatestVersion(version);
		SystemSetActivity set = systemSet();
		set.findViewById(R.id.rl_set_update_app).performClick();
		TestBackend.settle();
		assertEquals("当前版本为最新版本(4.1.0)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLoginPasswordIsChangedAndTheUserMustLogInAgain() {
		UpdatePassActivity change = open(systemSet(), R.id.rl_set_change_pass, UpdatePassActivity.class);
		((EditText) change.findViewById(R.id.et_old_pass)).setText("123456");
		((EditText) change.findViewById(R.id.et_new_pass)).setText("abc456");
		((EditText) change.findViewById(R.id.et_re_pass)).setText("abc456");
		change.findViewById(R.id.btn_save).performClick();
		TestBackend.settle();

		assertEquals("修改成功,请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals("abc456", TestBackend.store().user(PHONE).password);
		assertEquals("", LocalParameter.getInstance().getUid());
		Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
	}

	@Test
	public void aWrongOldPasswordOrMismatchingNewOnesAreRefused() {
		UpdatePassActivity change = open(systemSet(), R.id.rl_set_change_pass, UpdatePassActivity.class);
		((EditText) change.findViewById(R.id.et_old_pass)).setText("654321");
		((EditText) change.findViewById(R.id.et_new_pass)).setText("abc456");
		((EditText) change.findViewById(R.id.et_re_pass)).setText("abc457");
		change.findViewById(R.id.btn_save).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) change.findViewById(R.id.et_re_pass)).setText("abc456");
		change.findViewById(R.id.btn_save).performClick();
		TestBackend.settle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", TestBackend.store().user(PHONE).password);
		assertEquals("1002", LocalParameter.getInstance().getUid());
		assertFalse(change.isFinishing());
	}

	@Test
	public void theAgreementPageLoadsTheServiceAgreement() {
		AgreeActivity agree = open(systemSet(), R.id.rl_set_sevice, AgreeActivity.class);
		WebView wv = agree.findViewById(R.id.wv);
		assertEquals("https://www.vendor.example/apphelp/agreement.html", shadowOf(wv).getLastLoadedUrl());
		// a link to another site opens in the browser, not in the page's WebView
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.other.example/");
		assertEquals(Uri.parse("http://www.other.example/"), shadowOf(agree).getNextStartedActivity().getData());
		assertEquals("https://www.vendor.example/apphelp/agreement.html", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void theTransactionPasswordIsResetWithAnSmsCode() {
		DealForgetPassActivity deal = open(systemSet(), R.id.rl_set_change_email, DealForgetPassActivity.class);
		((EditText) deal.findViewById(R.id.et_phone)).setText(PHONE);
		deal.findViewById(R.id.btn_get_code).performClick();
		TestBackend.settle();
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		((EditText) deal.findViewById(R.id.et_code)).setText(TestBackend.store().smsCode(PHONE));
		((EditText) deal.findViewById(R.id.et_new_pass)).setText("654321");
		((EditText) deal.findViewById(R.id.et_new_repass)).setText("654321");
		deal.findViewById(R.id.btn_submit).performClick();
		TestBackend.settle();

		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(deal.isFinishing());
		assertEquals("654321", TestBackend.store().user(PHONE).pay_pwd);
	}
}
