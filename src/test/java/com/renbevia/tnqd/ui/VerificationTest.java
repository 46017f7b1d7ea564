package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.Photos.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.dialog.FrimRegisterCarDialog;
import com.renbevia.tnqd.dialog.UpdateCarDataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tnqd.backend.User;

/** Verification: drivers (from the grab screen, the verified data, car changes, the older screens) and firms. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of these views, separated by spaces. */
	private static String texts(Activity screen, int... ids) {
		StringBuilder all = new StringBuilder();
		for (int id : ids) {
			all.append(all.length() == 0 ? "" : " ").append(text(screen, id));
		}
		return all.toString();
	}

	private static String info(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString();
	}

	/** Opens the screen that this one started last, which must be of this class, against the stand-in. */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		TestBackend.settle();
		return opened;
	}

	private static LoginActivity login(String phone) {
		TestBackend.store();
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		type(screen, R.id.et_name, phone);
		type(screen, R.id.et_pass, "123456");
		screen.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		return screen;
	}

	/** Clicks the view, then lets the requests finish (ButterKnife takes the next click once the looper has run). */
	private static void click(Activity screen, int id) {
		TestBackend.settle();
		screen.findViewById(id).performClick();
		TestBackend.settle();
	}

	/** Opens the drop-down list of the view and picks the item at this position. */
	private static void choose(Activity screen, int id, int position) {
		click(screen, id);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(list).performItemClick(position);
	}

	/** The dialog of this class among those shown last, or null. */
	private static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = type.isInstance(d) ? type.cast(d) : found;
		}
		return found;
	}

	private static void assertDeposit(Activity screen) {
		Intent deposit = shadowOf(screen).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), deposit.getComponent().getClassName());
		assertEquals(1, deposit.getIntExtra("type", 0));
	}

	private static void pickPhotos(Activity screen, int... views) throws Exception {
		for (int view : views) {
			pickPhoto(screen, view);
		}
	}

	/** Clicks OK in the dialog shown last, which must say this. */
	private static void confirm(String says) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(says, info(dialog));
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/** Logs the driver in and opens the grab tab (抢单). */
	private static TuniaoQdActivity grabScreen(String phone) {
		MainTabActivity main = open(login(phone), MainTabActivity.class);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("抢单")).getContentAsIntent();
		TuniaoQdActivity grab = Robolectric.buildActivity(TuniaoQdActivity.class, tab).setup().get();
		TestBackend.settle();
		return grab;
	}

	@Test
	public void anUnverifiedDriverSentToVerifyFromTheGrabScreenIsUnderReviewAtTheNextLogin() throws Exception {
		TuniaoQdActivity grab = grabScreen("13690000901");
		grab.qdDilaogRz(); // the grab's answer 10005 for a driver not under review
		confirm("请先认证，开始抢单啦！");

		UserProveActivity_1 prove = open(grab, UserProveActivity_1.class);
		type(prove, R.id.et_prove_name, "钱进");
		type(prove, R.id.et_prove_code, "44030119900303567X");
		prove.findViewById(R.id.rb_prove_gril).performClick();
		pickPhoto(prove, R.id.iv_prove_1);
		pickPhoto(prove, R.id.iv_prove_2);
		pickPhoto(prove, R.id.iv_prove_3);
		prove.findViewById(R.id.btn_prove_next).performClick();

		ChangeCarTypeActivity car = open(prove, ChangeCarTypeActivity.class);
		assertEquals("三轮车", text(car, R.id.tv_changecar_car));
		choose(car, R.id.rlayout_register_visible, 2);
		choose(car, R.id.tv_changecar_length, 1);
		choose(car, R.id.tv_changecar_kg, 0);
		choose(car, R.id.tv_changecar_bulk, 1);
		type(car, R.id.et_changecar_carnumber, "粤B88888");
		pickPhoto(car, R.id.iv_changecar_car);
		click(car, R.id.rl_changecar_sure);
		click(car, R.id.btn_changecar_commit);
		confirm("信息提交成功");

		VerifyDataActivity data = open(car, VerifyDataActivity.class);
		assertEquals("资料已提交，审核中", text(data, R.id.tv_verify_status));
		assertEquals("真实姓名：钱进\n身份证号：44030119900303567X\n车辆类型：小型厢货\n车长：3.8米\n载重：1吨\n可载体积：8方\n车牌号：粤B88888\n",
				text(data, R.id.tv_verify_data));
		User u = TestBackend.store().user("13690000901");
		assertEquals("3", u.is_verify);
		assertEquals("2", u.sex);
		assertNotNull(TestBackend.store().file(u.card_img_3));
		assertNotNull(TestBackend.store().file(u.car_img_1));

		login("13690000901");
		assertEquals("后台正在审核中，请耐心等待", info(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void aVerifiedDriverSeesTheDataChangesTheCarTypeAndIsAskedToUpdateItOnTheGrabScreen() throws Exception {
		TuniaoQdActivity grab = grabScreen("13690000902");
		shown(UpdateCarDataDialog.class).findViewById(R.id.btn_ok).performClick(); // verify_type 12
		assertEquals("修改车型", text(open(grab, ChangeCarTypeActivity.class), R.id.tv_title));

		AttestationUserActivity data = Robolectric.buildActivity(AttestationUserActivity.class).setup().get();
		TestBackend.settle();
		assertEquals("郑浩 男 440301199002021234 小型厢货 3.3米 1.5吨 6方 粤B12345 已认证 已认证 未认证", texts(data,
				R.id.tv_attestation_name, R.id.tv_attestation_sex, R.id.tv_attestation_usernum, R.id.tv_attestation_cartype,
				R.id.tv_attestation_car_length, R.id.tv_attestation_car_weight, R.id.tv_attestation_car_volume,
				R.id.tv_attestation_car_number, R.id.tv_attestation_yz_usernum, R.id.tv_attestation_yz_car_icon,
				R.id.tv_attestation_yz_car_card));
		click(data, R.id.tv_attestation_pay);
		assertDeposit(data);

		click(data, R.id.tv_head_change_cartype);
		ChangeCarTypeActivity car = open(data, ChangeCarTypeActivity.class);
		choose(car, R.id.rlayout_register_visible, 3);
		choose(car, R.id.tv_changecar_kg, 1);
		pickPhoto(car, R.id.iv_changecar_driving);
		click(car, R.id.rl_changecar_sure);
		click(car, R.id.btn_changecar_commit);
		confirm("信息提交成功");
		assertEquals("真实姓名：郑浩\n身份证号：440301199002021234\n车辆类型：4.2米厢货\n车长：请选择车长\n载重：3吨\n可载体积：请选择可载体积\n",
				text(open(car, VerifyDataActivity.class), R.id.tv_verify_data));
		User u = TestBackend.store().user("13690000902");
		assertEquals("47 5  3 21", String.join(" ", u.car_id, u.car_weight, u.car_length, u.is_verify, u.verify_type));
		assertNotNull(TestBackend.store().file(u.car_img_2));
	}

	@Test
	public void aVerifiedFirmSentToItsDataAtLoginConfirmsItsServicesAndFindsTheDeposit() throws Exception {
		FrimAttestationUserActivity firm = open(login("13690000905"), FrimAttestationUserActivity.class);
		assertEquals("深圳远航物流有限公司 同城配送 中国工商银行 6222000000000001 何斌 男 已认证 未认证", texts(firm,
				R.id.tv_frim_attestation_allname, R.id.tv_frim_attestation_service, R.id.tv_frim_attestation_openbank,
				R.id.tv_frim_attestation_jiesuan, R.id.tv_frim_attestation_manager, R.id.tv_frim_attestation_sex, R.id.tv_frim_1,
				R.id.tv_frim_4));
		click(firm, R.id.tv_frim_attestation_pay);
		assertDeposit(firm);

		click(firm, R.id.tv_head_updata_service);
		Dialog services = shown(FrimRegisterCarDialog.class);
		ListView list = (ListView) services.findViewById(R.id.lv_list_view);
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		services.findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(firm.isFinishing());
		User u = TestBackend.store().user("13690000905");
		assertEquals("51,54 21", u.service + " " + u.verify_type);
		assertEquals(MainTabActivity.class.getName(), shadowOf(login("13690000905")).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDriverChangesTheCarTypeFromTheUserCentreAndTheOlderScreensApplyForTheLoggedInUser() throws Exception {
		MainTabActivity main = open(login("13690000903"), MainTabActivity.class);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
		click(centre, R.id.rl_car);
		NewCarChangeActivity change = open(centre, NewCarChangeActivity.class);
		assertEquals("冯涛 1903 4.2米厢货 已验证", texts(change, R.id.tv_name, R.id.tv_gh, R.id.tv_car, R.id.tv_sfzz));
		click(change, R.id.tv_car_change);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_view)).performItemClick(2);
		click(change, R.id.tv_cc);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_view)).performItemClick(1);
		type(change, R.id.et_carhaoma, "粤B66666");
		click(change, R.id.btn_submit);
		NewCarChange1Activity photos = open(change, NewCarChange1Activity.class);
		pickPhotos(photos, R.id.img_clqs, R.id.img_jsz, R.id.img_xcz);
		click(photos, R.id.iv_agree_flag);
		click(photos, R.id.btn_submit);
		confirm("申请认证成功,工作人员会在3-5个工作日处理");
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		User u = TestBackend.store().user("13690000903");
		assertEquals("46 2 粤B66666 3", String.join(" ", u.car_id, u.car_width, u.car_num, u.is_verify));

		login("13690000903"); // the app closed: the older screens send the uid of the next login
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		TestBackend.settle();
		type(apply, R.id.et_person_name, "冯小涛");
		type(apply, R.id.et_person_card, "440301198507073470");
		pickPhotos(apply, R.id.img_sfzs, R.id.img_sfzz, R.id.img_sfzf, R.id.img_cl);
		click(apply, R.id.iv_agree_flag);
		click(apply, R.id.btn_submit);
		confirm("申请认证成功,工作人员会在3-5个工作日处理");
		assertTrue(apply.isFinishing());
		assertEquals("冯小涛 440301198507073470 7", String.join(" ", u.realname, u.card, u.car_id));

		Apply1Activity one = Robolectric.buildActivity(Apply1Activity.class).setup().get();
		TestBackend.settle();
		type(one, R.id.et_person_name, "冯涛");
		type(one, R.id.et_person_card, "440301198507073456");
		type(one, R.id.et_carhaoma, "粤B77777");
		pickPhoto(one, R.id.iv_person_half);
		click(one, R.id.btn_submit);
		Apply2Activity two = open(one, Apply2Activity.class);
		pickPhotos(two, R.id.img_scsfz, R.id.img_sfzz, R.id.img_sfzs, R.id.img_clqs, R.id.img_yyz);
		click(two, R.id.iv_agree_flag);
		click(two, R.id.btn_submit);
		confirm("申请认证成功,工作人员会在3-5个工作日处理");
		assertEquals("冯涛 7  ", String.join(" ", u.realname, u.car_id, u.car_num, u.car_width)); // the preselected 三轮车 takes no plate or width
		assertNotNull(TestBackend.store().file(u.face));
		assertNotNull(TestBackend.store().file(u.car_img_4));

		assertEquals("审核中", text(Robolectric.setupActivity(AudittingActivity.class), R.id.tv_title));
	}

	@Test
	public void anUncertifiedFirmIsCertifiedFromTheLoginDialogAndIsThenUnderReview() throws Exception {
		LoginActivity login = login("13690000904");
		confirm("您的企业账号还未认证，请先认证");
		FirmCertificationActivity_1 one = open(login, FirmCertificationActivity_1.class);
		type(one, R.id.et_frim_allname, "深圳林氏货运有限公司");
		type(one, R.id.et_frim_short, "林氏货运");
		type(one, R.id.et_frim_number, "914403000000000009");
		type(one, R.id.et_frim_address, "深圳市宝安区西乡街道1号");
		type(one, R.id.et_frim_phone, "0755-27000000");
		type(one, R.id.et_frim_branchbank, "西乡支行");
		type(one, R.id.et_frim_moneynumber, "6227000000000009");
		click(one, R.id.tv_frim_select_service);
		Dialog services = shown(FrimRegisterCarDialog.class);
		shadowOf((ListView) services.findViewById(R.id.lv_list_view)).performItemClick(0);
		services.findViewById(R.id.btn_ok).performClick();
		choose(one, R.id.tv_frim_bank, 4);
		pickPhotos(one, R.id.rl_frim_commit_charter, R.id.rl_frim_commit_store);
		click(one, R.id.btn_frim_next);

		FirmCertificationActivity_2 two = open(one, FirmCertificationActivity_2.class);
		type(two, R.id.et_frim_name, "林晓");
		type(two, R.id.et_frim_usercode, "440306199105051248");
		click(two, R.id.ll_sex_gril);
		pickPhotos(two, R.id.rl_frim_commit_1, R.id.rl_frim_commit_2);
		click(two, R.id.rl_changecar_sure);
		click(two, R.id.btn_frim_commit);
		confirm("信息提交成功");
		VerifyDataActivity data = open(two, VerifyDataActivity.class);
		assertEquals("企业资料已提交，等待审核", text(data, R.id.tv_verify_status));

		User u = TestBackend.store().user("13690000904");
		assertEquals("3 22 51", String.join(" ", u.is_verify, u.verify_type, u.service));
		assertEquals("深圳林氏货运有限公司 林氏货运 6 深圳林氏货运有限公司 林晓 2", String.join(" ", u.company.name,
				u.company.short_name, u.company.bank_id, u.company.com_name, u.company.own, u.company.own_sex));
		assertNotNull(TestBackend.store().file(u.company.own_card_img_2));
		assertNotNull(TestBackend.store().file(u.company.license_img));
		login("13690000904");
		assertEquals("后台正在审核中，请耐心等待", info(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void theScreensRefuseABadIdNumberOrAMissingPhoto() throws Exception {
		UserProveActivity_1 prove = Robolectric.setupActivity(UserProveActivity_1.class);
		type(prove, R.id.et_prove_name, "钱进");
		type(prove, R.id.et_prove_code, "4403011990030356");
		click(prove, R.id.btn_prove_next);
		assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(prove).getNextStartedActivity());
		type(prove, R.id.et_prove_code, "44030119900303567X");
		pickPhoto(prove, R.id.iv_prove_1);
		click(prove, R.id.btn_prove_next);
		assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast());

		FirmCertificationActivity_2 firm = Robolectric.setupActivity(FirmCertificationActivity_2.class);
		type(firm, R.id.et_frim_name, "林晓");
		type(firm, R.id.et_frim_usercode, "44030619910505124");
		click(firm, R.id.btn_frim_commit);
		assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
		type(firm, R.id.et_frim_usercode, "440306199105051248");
		pickPhotos(firm, R.id.rl_frim_commit_1, R.id.rl_frim_commit_2);
		click(firm, R.id.btn_frim_commit);
		assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());

		Intent truck = new Intent().putExtra("car", "46").putExtra("setting", "3");
		NewCarChange1Activity photos = Robolectric.buildActivity(NewCarChange1Activity.class, truck).setup().get();
		pickPhoto(photos, R.id.img_clqs);
		click(photos, R.id.iv_agree_flag);
		click(photos, R.id.btn_submit);
		assertEquals("请上传驾驶证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScooterDriverIsVerifiedWithoutSizesOrPlate() throws Exception {
		login("13690000906");
		File card = File.createTempFile("card", ".jpg");
		Intent prove = new Intent().putExtra("prove", "ok").putExtra("name", "韩磊").putExtra("code", "440301199204044321")
				.putExtra("sex", "1").putExtra("image_1", card.getPath()).putExtra("image_2", card.getPath()).putExtra("image_3", card.getPath());
		ChangeCarTypeActivity car = Robolectric.buildActivity(ChangeCarTypeActivity.class, prove).setup().get();
		TestBackend.settle();
		assertEquals(View.GONE, car.findViewById(R.id.ll_visible_1).getVisibility());
		click(car, R.id.rl_changecar_sure);
		click(car, R.id.btn_changecar_commit);
		confirm("信息提交成功");
		assertEquals("车辆类型：三轮车\n", text(open(car, VerifyDataActivity.class), R.id.tv_verify_data).replaceAll("^.*\n.*\n", ""));
		User u = TestBackend.store().user("13690000906");
		assertEquals("7 韩磊 3 ", String.join(" ", u.car_id, u.realname, u.is_verify, u.car_num));
	}
}
