package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.dialog.NoVerifyDialog;
import com.renbevia.tnqd.ui.enterprise.ManageChildAccountActivity;
import com.renbevia.tnqd.ui.enterprise.ReleaseIndexActivity;
import com.renbevia.tnqd.ui.enterprise.WatchChildUserActivity;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in: the tabs of each user type, the verification branches, the refusals, and a stale session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity login(String phone, String pass) {
		TestBackend.store();
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		((EditText) screen.findViewById(R.id.et_name)).setText(phone);
		((EditText) screen.findViewById(R.id.et_pass)).setText(pass);
		screen.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		return screen;
	}

	/** Logs in and opens the screen the login screen started, which must be MainTabActivity. */
	private MainTabActivity main(String phone) {
		Intent next = shadowOf(login(phone, "123456")).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		TestBackend.settle();
		return main;
	}

	/** The screen the tab opens (null if there is no such tab), after opening it against the stand-in. */
	private String tab(MainTabActivity main, String tag) throws Exception {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		if (spec == null) {
			return null;
		}
		Intent intent = shadowOf(spec).getContentAsIntent();
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		TestBackend.settle();
		return intent.getComponent().getClassName();
	}

	private static String startedName(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String info(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString();
	}

	@Test
	public void aDriverLogsInToTheGrabOrdersMessagesAndSettingsTabs() throws Exception {
		LoginActivity screen = login("13800000001", "123456");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		TestBackend.settle();

		assertEquals(20000, LocalParameter.getInstance().getLoginUserType());
		assertEquals("1001", LocalParameter.getInstance().getUid());
		assertEquals(TestBackend.store().user("13800000001").token, LocalParameter.getInstance().getToken());
		assertEquals(TuniaoQdActivity.class.getName(), tab(main, "抢单"));
		assertEquals(MysOrderActivity.class.getName(), tab(main, "订单"));
		assertEquals(NewMessageListActivity.class.getName(), tab(main, "消息"));
		assertEquals(UserCenterActivity.class.getName(), tab(main, "设置"));
		assertNull(tab(main, "监控"));
	}

	@Test
	public void fleetOwnersLineOwnersAndLineDriversGetTheirOwnTabs() throws Exception {
		MainTabActivity owner = main("13900000007");
		assertEquals(20001, LocalParameter.getInstance().getLoginUserType());
		assertEquals(WatchChildUserActivity.class.getName(), tab(owner, "监控"));
		assertEquals(ManageChildAccountActivity.class.getName(), tab(owner, "管理"));
		assertEquals(NewMessageListActivity.class.getName(), tab(owner, "消息"));
		assertNull(tab(owner, "发布"));
		assertNull(tab(owner, "抢单"));

		MainTabActivity lineOwner = main("13900000008");
		assertEquals(20003, LocalParameter.getInstance().getLoginUserType());
		assertEquals(WatchChildUserActivity.class.getName(), tab(lineOwner, "监控"));
		assertEquals(ReleaseIndexActivity.class.getName(), tab(lineOwner, "发布"));
		assertEquals(ManageChildAccountActivity.class.getName(), tab(lineOwner, "管理"));
		assertEquals(NewMessageListActivity.class.getName(), tab(lineOwner, "消息"));

		MainTabActivity lineDriver = main("13700000012");
		assertEquals(20004, LocalParameter.getInstance().getLoginUserType());
		assertEquals(ZhuanQdActivity.class.getName(), tab(lineDriver, "抢单"));
		assertEquals(MysOrderActivity.class.getName(), tab(lineDriver, "订单"));
		assertEquals(NewMessageListActivity.class.getName(), tab(lineDriver, "消息"));
		assertEquals(ReleaseIndexActivity.class.getName(), tab(lineDriver, "发布"));
		assertNull(tab(lineDriver, "设置"));

		// the fleet members and admins share those tab sets: 20002 the driver's, 20006 the owner's, 20005 the line owner's
		assertEquals(TuniaoQdActivity.class.getName(), tab(main("13700000011"), "抢单"));
		assertEquals(20002, LocalParameter.getInstance().getLoginUserType());
		assertEquals(ManageChildAccountActivity.class.getName(), tab(main("13700000013"), "管理"));
		assertEquals(20006, LocalParameter.getInstance().getLoginUserType());
		assertEquals(ReleaseIndexActivity.class.getName(), tab(main("13700000014"), "发布"));
		assertEquals(20005, LocalParameter.getInstance().getLoginUserType());
	}

	@Test
	public void unverifiedUnderReviewRejectedAndCompanyAccountsAreStoppedOrSentOn() {
		// not verified, a firm: the dialog that leads to the firm's certification
		LoginActivity screen = login("13800000005", "123456");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoVerifyDialog);
		assertEquals("您的企业账号还未认证，请先认证", info(dialog));
		assertNull(startedName(screen));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(FirmCertificationActivity_1.class.getName(), startedName(screen));

		// under review, a firm: OK only closes the dialog
		screen = login("13800000006", "123456");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("后台正在审核中，请耐心等待", info(dialog));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertNull(startedName(screen));
		assertFalse(screen.isFinishing());

		// under review, a driver: OK goes on to the main screen
		screen = login("13800000003", "123456");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("后台正在审核中，请耐心等待", info(dialog));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(MainTabActivity.class.getName(), startedName(screen));
		assertTrue(screen.isFinishing());

		// rejected, a fleet owner: OK goes to the firm's certification again
		screen = login("13900000010", "123456");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("认证未通过，请重新认证", info(dialog));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(FirmCertificationActivity_1.class.getName(), startedName(screen));

		// verified as a company whose service is still to be confirmed
		screen = login("13900000009", "123456");
		assertEquals(FrimAttestationUserActivity.class.getName(), startedName(screen));
		assertEquals("22", LocalParameter.getInstance().getVerifyType());
	}

	@Test
	public void aWrongOrEmptyPasswordIsRefused() {
		String token = TestBackend.store().user("13800000001").token;
		LoginActivity screen = login("13800000001", "654321");
		assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(startedName(screen));
		assertEquals(token, TestBackend.store().user("13800000001").token);

		screen = login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(startedName(screen));
	}

	@Test
	public void aStaleTokenReturnsToTheLoginScreenWithTheSessionCleared() throws Exception {
		MainTabActivity main = main("13800000001");
		String stale = LocalParameter.getInstance().getToken();
		// the same account logs in again elsewhere: the stand-in gives a new token, this phone keeps the old one
		login("13800000001", "123456");
		LocalParameter.getInstance().setToken(stale);

		// the settings tab loads the profile with the stale token
		Intent center = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity user = Robolectric.buildActivity(UserCenterActivity.class, center).setup().get();
		TestBackend.settle();

		assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(user.isFinishing());
		assertEquals("", LocalParameter.getInstance().getUid());
		assertEquals("", LocalParameter.getInstance().getString("pass", null));
		assertEquals(0, LocalParameter.getInstance().getLoginUserType());
		// the login screen it opens has the phone but not the password
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_pass)).getText().toString());
	}
}
