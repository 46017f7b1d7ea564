package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.UserCenterActivityTest.main;
import static com.renbevia.tnqd.ui.UserCenterActivityTest.text;
import static com.renbevia.tnqd.ui.UserCenterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older profile screens that nothing in the app starts: the host opens them after a login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLegacyScreensTest {

	private static String click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		TestBackend.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theEmailIsChangedWhenTheOldOneMatches() {
		main("13614000005");
		// the email this screen kept on the device from an earlier change (nothing else stores it)
		LocalParameter.getInstance().saveString("email", "caoxue@mail.example");
		UpdateEmailActivity start = Robolectric.setupActivity(UpdateEmailActivity.class);
		start.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(UserInfoEmailActivity.class.getName(), next.getComponent().getClassName());
		UserInfoEmailActivity edit = Robolectric.buildActivity(UserInfoEmailActivity.class, next).setup().get();
		type(edit, R.id.et_email_old, "cao@mail.example");
		type(edit, R.id.et_email_new, "cao.xue@mail.example");
		assertEquals("与旧邮箱地址不一致", click(edit, R.id.btn_next));

		type(edit, R.id.et_email_old, "caoxue@mail.example");
		assertEquals("修改成功", click(edit, R.id.btn_next));
		assertTrue(edit.isFinishing());
		assertEquals("cao.xue@mail.example", TestBackend.store().user("13614000005").email);
		assertEquals("cao.xue@mail.example", LocalParameter.getInstance().getEmail());
	}

	@Test
	public void thePhoneIsChangedInTwoStepsEachProvedByAnSmsCode() {
		String old = "13614000007", phone = "13614000017";
		main(old);
		UserInfoPhoneActivity code = Robolectric.setupActivity(UserInfoPhoneActivity.class);
		type(code, R.id.et_phone, old);
		click(code, R.id.btn_get_code);
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(code, R.id.et_code)); // the user types the code from the SMS

		// the new phone alone is not enough: the old one must be proved first
		UpdatePhoneActivity early = Robolectric.setupActivity(UpdatePhoneActivity.class);
		type(early, R.id.et_phone, phone);
		click(early, R.id.btn_get_code);
		type(early, R.id.et_code, TestBackend.store().smsCode(phone));
		assertEquals("请先验证原手机号", click(early, R.id.btn_next));

		UpdatePhoneVerActivity verify = Robolectric.setupActivity(UpdatePhoneVerActivity.class);
		assertEquals(old, text(verify, R.id.et_phone));
		assertEquals("获取成功", click(verify, R.id.btn_get_code));
		type(verify, R.id.et_code, TestBackend.store().smsCode(old) + "9");
		assertEquals("验证码错误", click(verify, R.id.btn_next));
		type(verify, R.id.et_code, TestBackend.store().smsCode(old));
		click(verify, R.id.btn_next);
		UpdatePhoneActivity change = Robolectric.buildActivity(UpdatePhoneActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();

		type(change, R.id.et_phone, phone);
		assertEquals("获取成功", click(change, R.id.btn_get_code));
		type(change, R.id.et_code, TestBackend.store().smsCode(phone));
		assertEquals("更换手机成功,请重新登录\t", click(change, R.id.btn_next));
		assertEquals("1407", TestBackend.store().user(phone).id);
		assertEquals("", TestBackend.store().user(phone).token);
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", LocalParameter.getInstance().getUid());
	}

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_num)).getText() + " " + ((TextView) row.findViewById(R.id.tv_chat)).getText()
				+ " " + shadowOf(((ImageView) row.findViewById(R.id.tv_plimg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theReviewHistoryOfADriverComesAPageAtATime() {
		main("13614000005");
		Intent host = new Intent(RuntimeEnvironment.getApplication(), NewPingLunListActivity.class).putExtra("uid", "1401");
		NewPingLunListActivity history = Robolectric.buildActivity(NewPingLunListActivity.class, host).setup().get();
		TestBackend.settle();
		ListView list = (ListView) history.findViewById(R.id.lv_pinglun);
		// a header and a footer around the rows, newest first: 5 stars 好, 1 star 差
		assertEquals(10 + 2, list.getAdapter().getCount());
		assertEquals("TN20170725011 态度好,货物完好 " + R.drawable.pl1, row(list, 1));
		assertEquals("TN20170722010 货物破损 " + R.drawable.pl3, row(list, 2));

		list.getAdapter().getView(11, null, list).performClick(); // 加载更多
		TestBackend.settle();
		assertEquals(11 + 2, list.getAdapter().getCount());
		assertEquals("TN20170701001 准时送达,态度好 " + R.drawable.pl1, row(list, 11));
		list.getAdapter().getView(12, null, list).performClick();
		assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());
	}
}
