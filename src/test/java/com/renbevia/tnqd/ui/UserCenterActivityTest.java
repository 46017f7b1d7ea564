package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.bean.LocationMessgerBean;
import com.renbevia.tnqd.dialog.PhoneDialog;
import com.renbevia.tnqd.eventbus.LocationAddressBack;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import tnqd.backend.Feedback;
import tnqd.backend.Order;
import tnqd.backend.User;

/** The settings tab (个人中心) and what it opens: the 听单 switch, my profile and its edits, my reviews, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	/** Logs in; returns the main tabs. */
	static MainTabActivity main(String phone) {
		return TestBackend.login(phone).get();
	}

	private static <T extends Activity> T tab(MainTabActivity main, String tag, Class<T> screen) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static UserCenterActivity center(MainTabActivity main) {
		UserCenterActivity center = tab(main, "设置", UserCenterActivity.class);
		TestBackend.settle();
		return center;
	}

	static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		TestBackend.settle();
		return opened;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static int drawn(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The background the grab tab shows when no order waits for this driver (who has ignored them all). */
	private static int grabBackground(MainTabActivity main) {
		for (Order o : TestBackend.store().orders()) {
			o.ignored.add(LocalParameter.getInstance().getUid());
		}
		TuniaoQdActivity grab = tab(main, "抢单", TuniaoQdActivity.class);
		TestBackend.settle();
		return shadowOf(grab.findViewById(R.id.layout_bg).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theListenSwitchIsKeptOnTheStandInAndTheGrabScreenFollowsIt() {
		String phone = "13614000002";
		MainTabActivity main = main(phone);
		UserCenterActivity center = center(main);
		assertEquals("韩梅", text(center, R.id.tv_tuniao));
		assertEquals(phone, text(center, R.id.tv_num));
		ImageView listen = (ImageView) center.findViewById(R.id.v_nolistener_right);
		assertEquals(R.drawable.icon_on, drawn(listen));
		assertEquals(R.drawable.qdbg1, grabBackground(main));

		listen.performClick();
		TestBackend.settle();
		assertEquals(R.drawable.icon_off, drawn(listen));
		assertEquals("0", TestBackend.store().user(phone).listen);
		assertEquals("0", LocalParameter.getInstance().getString("listen", ""));
		assertEquals(R.drawable.qdbg, grabBackground(main));
		// the tab loads it again from the stand-in
		LocalParameter.getInstance().setListen(true);
		assertEquals(R.drawable.icon_off, drawn((ImageView) center(main).findViewById(R.id.v_nolistener_right)));
		assertFalse(LocalParameter.getInstance().getListen());

		listen.performClick();
		TestBackend.settle();
		assertEquals("1", TestBackend.store().user(phone).listen);
		assertEquals(R.drawable.qdbg1, grabBackground(main));
	}

	@Test
	public void eachLinkOfTheSettingsTabOpensItsScreen() {
		UserCenterActivity center = center(main("13614000002"));
		Object[][] links = {{R.id.rl_my_tuniao, UserInfoActivity.class}, {R.id.rl_my_account, MyAccountActivity.class},
				{R.id.rl_set, SystemSetActivity.class}, {R.id.rl_help_center, HelpCenterActivity.class},
				{R.id.rl_car, NewCarChangeActivity.class}, {R.id.rl_share_friend, ShareActivity.class},
				{R.id.rl_faxian, FaXianActivity.class}, {R.id.rl_yijian, AdviceAddActivity.class}};
		for (Object[] link : links) {
			center.findViewById((Integer) link[0]).performClick();
			Intent next = shadowOf(center).getNextStartedActivity();
			assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
			if (link[1] == FaXianActivity.class) {
				assertEquals(TestBackend.store().catalog().getString("find_url"), next.getStringExtra("find_url"));
			}
		}
	}

	/** My profile, opened from the settings tab with the profile it shows. */
	private static UserInfoActivity profile(String phone) {
		return open(center(main(phone)), R.id.rl_my_tuniao, UserInfoActivity.class);
	}

	@Test
	public void theFaceSexAndNameAreChangedAndSurviveAReload() throws Exception {
		String phone = "13614000001";
		UserInfoActivity info = profile(phone);
		assertEquals("郑浩", text(info, R.id.tv_userinfo_nickname));
		assertEquals("男", text(info, R.id.tv_userinfo_sex));
		assertEquals("1401", text(info, R.id.tv_userinfo_wordcode));
		assertEquals("25", text(info, R.id.tv_userinfo_qdcount));
		assertEquals("广东省深圳市", text(info, R.id.tv_userinfo_regirstcity));
		assertEquals("2017-07-01", text(info, R.id.tv_userinfo_regirsttime));

		// the face: a photo picked in the album, then the upload
		final File photo = new File(info.getCacheDir(), "album.jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Uri picked = Uri.parse("content://gallery.example/images/7");
		shadowOf(info.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int column) { return photo.getPath(); }
		});
		info.findViewById(R.id.ll_img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_icon_album).performClick();
		Intent album = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		TestBackend.settle();
		User user = TestBackend.store().user(phone);
		byte[] sent = Files.readAllBytes(new File((String) info.findViewById(R.id.iv_img_head).getTag()).toPath());
		assertTrue(java.util.Arrays.equals(sent, TestBackend.store().file(user.face)));
		// a camera shot (its button needs the device's media scanner, which the host lacks): the file it was told to fill
		String albumFace = user.face;
		UserInfoActivity.tempFile = new File(info.getCacheDir(), "shot.jpg");
		ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", UserInfoActivity.tempFile);
		info.onActivityResult(2, Activity.RESULT_OK, null);
		TestBackend.settle();
		assertFalse(albumFace.equals(user.face));

		info.findViewById(R.id.rl_userinfo_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sex_gril).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();
		assertEquals("女", text(info, R.id.tv_userinfo_sex));

		UserInfoNameActivity name = open(info, R.id.rl_userinfo_name, UserInfoNameActivity.class);
		name.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入个人昵称", ShadowToast.getTextOfLatestToast());
		type(name, R.id.et_userinfo_write, "郑小浩");
		name.findViewById(R.id.btn_next).performClick();
		TestBackend.settle();
		assertTrue(name.isFinishing());
		assertEquals("郑小浩", text(info, R.id.tv_userinfo_nickname));

		UserInfoActivity again = profile(phone);
		assertEquals("郑小浩", text(again, R.id.tv_userinfo_nickname));
		assertEquals("女", text(again, R.id.tv_userinfo_sex));
		assertTrue(again.getIntent().getStringExtra("json").contains("\"face\":\"" + user.face + "\""));
	}

	@Test
	public void theCarPhoneIsChangedWithCodesToBothPhonesAndBecomesTheLogin() {
		String old = "13614000003", phone = "13614000013";
		UpdatePersonInfoPhoneActivity change = open(profile(old), R.id.rl_userinfo_phone, UpdatePersonInfoPhoneActivity.class);
		type(change, R.id.et_phone_old, old);
		change.findViewById(R.id.btn_get_code_old).performClick();
		TestBackend.settle();
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_phone, phone);
		change.findViewById(R.id.btn_get_code).performClick();
		TestBackend.settle();
		type(change, R.id.et_code_old, TestBackend.store().smsCode(old));
		type(change, R.id.et_code, TestBackend.store().smsCode(phone) + "9");
		change.findViewById(R.id.btn_save).performClick();
		TestBackend.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_code, TestBackend.store().smsCode(phone));
		change.findViewById(R.id.btn_save).performClick();
		TestBackend.settle();
		assertEquals("修改成功,请用新手机号登录", ShadowToast.getTextOfLatestToast());
		assertNull(TestBackend.store().user(old));
		assertEquals("", TestBackend.store().user(phone).token);
		assertEquals(phone, LocalParameter.getInstance().getPhone());
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(phone, text(profile(phone), R.id.tv_userinfo_carphone));
	}

	@Test
	public void aLineFleetOwnerMovesTheStartDepotAndLoginBringsItBack() {
		String phone = "13614000004";
		main(phone);
		assertEquals(20003, LocalParameter.getInstance().getLoginUserType());
		// no settings tab for a fleet owner: the host opens the profile page, which opens my profile
		UserCenterActivity center = Robolectric.setupActivity(UserCenterActivity.class);
		TestBackend.settle();
		UserInfoActivity info = open(center, R.id.rl_my_tuniao, UserInfoActivity.class);
		assertEquals("广东省-深圳市-宝安区宝安大道4018号", text(info, R.id.tv_qi_address));

		info.findViewById(R.id.rl_qiyunzhan).performClick();
		Intent map = shadowOf(info).getNextStartedActivity();
		assertEquals(NewMapChoseListActivity.class.getName(), map.getComponent().getClassName());
		LocationMessgerBean place = new LocationMessgerBean();
		place.setPrivince("广东省");
		place.setCity("深圳市");
		place.setArea("南山区");
		place.setAddress("科技园南区8号");
		place.setLat("22.531");
		place.setLon("113.951");
		EventBus.getDefault().post(new LocationAddressBack(map.getIntExtra("TYPE", 0), place));
		TestBackend.settle();
		String depot = "广东省-深圳市-南山区科技园南区8号";
		assertEquals(depot, text(info, R.id.tv_qi_address));
		User owner = TestBackend.store().user(phone);
		assertEquals(depot + " 22.531 113.951", owner.location + " " + owner.lat + " " + owner.lng);

		LocalParameter.getInstance().setQiyunzhanLocation("");
		main(phone);
		assertEquals(depot, LocalParameter.getInstance().getQiyunzhanLocation());
		assertEquals("113.951", LocalParameter.getInstance().getQiyunzhanLon());
	}

	@Test
	public void myEvaluationsShowTheAverageStarsAndTheTagsShippersGave() {
		MyEvaluateActivity mine = open(profile("13614000001"), R.id.rl_userinfo_myevaluate, MyEvaluateActivity.class);
		assertEquals("1401", text(mine, R.id.tv_myevaluate_workcode));
		assertEquals("25 2", text(mine, R.id.tv_yes) + " " + text(mine, R.id.tv_no)); // orders grabbed and given up
		assertEquals("4.0分", text(mine, R.id.tv_number));
		assertEquals(4.0f, ((RatingBar) mine.findViewById(R.id.rb_xing)).getRating(), 0.01);
		GridView tags = (GridView) mine.findViewById(R.id.gv_evaluate);
		assertEquals(7, tags.getAdapter().getCount());
		TextView first = (TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.tv_evaluate);
		assertEquals("态度好", first.getText().toString());
	}

	@Test
	public void feedbackIsKeptByTheStandInAndAnEmptyTextIsRefused() {
		AdviceAddActivity advice = open(center(main("13614000006")), R.id.rl_yijian, AdviceAddActivity.class);
		int before = TestBackend.store().feedback.size();
		advice.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		assertEquals(before, TestBackend.store().feedback.size());

		type(advice, R.id.et_advice, "希望增加夜间听单提醒");
		advice.findViewById(R.id.btn_save).performClick();
		TestBackend.settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(advice.isFinishing());
		Feedback sent = TestBackend.store().feedback.get(before);
		assertEquals("1406 13614000006 希望增加夜间听单提醒", sent.uid + " " + sent.phone + " " + sent.content);
	}

	@Test
	public void thePhoneDialogDialsTheNumberItShows() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		new PhoneDialog(screen, "13800000001").show();
		assertEquals("13800000001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800000001"), dial.getData());

		new PhoneDialog(screen, "").show();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
