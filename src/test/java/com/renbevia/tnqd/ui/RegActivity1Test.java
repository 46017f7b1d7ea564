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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import tnqd.backend.User;

/** The older registration, started directly as the host would: RegActivity1 → RegActivity2 → ApplyTuNiaoActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegActivity1Test {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private RegActivity1 getCode(String phone) {
		TestBackend.store();
		RegActivity1 one = Robolectric.setupActivity(RegActivity1.class);
		type(one, R.id.et_phone, phone);
		one.findViewById(R.id.btn_get_code).performClick();
		TestBackend.settle();
		return one;
	}

	private void next(RegActivity1 one, String code) {
		type(one, R.id.et_code_reg1, code);
		one.findViewById(R.id.btn_next_reg1).performClick();
		TestBackend.settle();
	}

	@Test
	public void aDriverRegistersInTwoStepsThenAppliesForVerificationInAnOpenCity() throws IOException {
		RegActivity1 one = getCode("15500000011");
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		next(one, TestBackend.store().smsCode("15500000011"));
		assertTrue(one.isFinishing());

		RegActivity2 two = Robolectric.buildActivity(RegActivity2.class, shadowOf(one).getNextStartedActivity()).setup().get();
		pickPhoto(two, R.id.iv_img_head);
		type(two, R.id.et_name, "小周");
		two.findViewById(R.id.rb_gender_female).performClick();
		type(two, R.id.et_mail, "zhou@example.com");
		type(two, R.id.et_pass, "zhou2017");
		type(two, R.id.et_repass, "zhou2017");
		two.findViewById(R.id.btn_next).performClick();
		TestBackend.settle();
		User u = TestBackend.store().user("15500000011");
		assertEquals("小周", u.username);
		assertEquals("2", u.sex);
		assertEquals("zhou@example.com", u.email);
		assertEquals("zhou2017", u.password);
		assertNotNull(TestBackend.store().file(u.face));

		Intent apply = shadowOf(two).getNextStartedActivity();
		assertEquals(u.id, apply.getStringExtra("guest_id"));
		assertEquals("500.00", apply.getStringExtra("balance"));
		ApplyTuNiaoActivity three = Robolectric.buildActivity(ApplyTuNiaoActivity.class, apply).setup().get();
		three.findViewById(R.id.tv_area).performClick();
		TestBackend.settle();
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_view);
		shadowOf(cities).performItemClick(1);
		assertEquals("广州市", ((TextView) three.findViewById(R.id.tv_area)).getText().toString());
		type(three, R.id.et_person_name, "周小雨");
		type(three, R.id.et_person_card, "44010619900101123X");
		pickPhoto(three, R.id.iv_person_half);
		pickPhoto(three, R.id.iv_person_card_hand);
		pickPhoto(three, R.id.iv_person_card_font);
		pickPhoto(three, R.id.iv_person_card_back);
		three.findViewById(R.id.iv_agree_flag).performClick();
		three.findViewById(R.id.btn_submit).performClick();
		TestBackend.settle();

		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("申请认证成功,工作人员会在3-5个工作日处理", ((TextView) done.findViewById(R.id.tv_info)).getText().toString());
		assertEquals("3", u.is_verify);
		assertEquals("周小雨", u.realname);
		assertEquals("44010619900101123X", u.card);
		assertEquals("440100", u.city_id);
		assertNotNull(TestBackend.store().file(u.card_img_3));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(three.isFinishing());
	}

	@Test
	public void aWrongCodeStopsTheFirstStepAndTheSecondNeedsAFacePhoto() {
		RegActivity1 one = getCode("15500000012");
		String code = TestBackend.store().smsCode("15500000012");
		next(one, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());

		next(one, code);
		RegActivity2 two = Robolectric.buildActivity(RegActivity2.class, shadowOf(one).getNextStartedActivity()).setup().get();
		type(two, R.id.et_name, "小吴");
		type(two, R.id.et_mail, "wu@example.com");
		type(two, R.id.et_pass, "wu201701");
		type(two, R.id.et_repass, "wu201701");
		two.findViewById(R.id.btn_next).performClick();
		TestBackend.settle();
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
		assertNull(TestBackend.store().user("15500000012"));
	}
}
