package com.renbevia.tnqd.ui;

import static com.renbevia.tnqd.ui.MyAccountActivityTest.adapterCount;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.click;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.main;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.open;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.rowText;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.text;
import static com.renbevia.tnqd.ui.MyAccountActivityTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/** 我的佣金 (YongJinActivity from the wallet, MyCommissionActivity), its withdrawal, and 分享有礼 (ShareActivity from the settings tab). */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionActivityTest {

	private static String texts(Activity screen, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) s.append(s.length() > 0 ? " " : "").append(MyAccountActivityTest.text(screen, id));
		return s.toString();
	}

	private static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestBackend.settle();
	}

	private static String gold() {
		TuniaoMoneyActivity gold = Robolectric.buildActivity(TuniaoMoneyActivity.class).setup().get();
		TestBackend.settle();
		return text(gold, R.id.tv_money);
	}

	@Test
	public void theCommissionItsUsersAndItsBillComeFromTheLedger() {
		YongJinActivity yongjin = open(wallet("13312000006"), R.id.rl_account_yongjin, YongJinActivity.class);
		assertEquals("300.00 500.00 100.00 100.00 11 6.00", texts(yongjin, R.id.tv_yongjiye, R.id.v_ss_right1, R.id.v_ss_right2, R.id.v_ss_right3, R.id.v_ss_right4, R.id.v_sxf));
		MyYongJinBillActivity bill = open(yongjin, R.id.rl_set_yongjinshouru, MyYongJinBillActivity.class);
		ListView rows = (ListView) bill.findViewById(R.id.lv_list_view);
		assertEquals(6, adapterCount(rows));
		assertEquals("佣金提现 - 100.00", rowText(rows.getAdapter().getView(1, null, rows)));

		MyCommissionActivity commission = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
		TestBackend.settle();
		assertEquals("300.00 11", texts(commission, R.id.tv_commission_blance, R.id.tv_commission_shops));
		MyShopUSerActivity users = open(commission, R.id.tv_commission_shops, MyShopUSerActivity.class);
		ListView list = (ListView) users.findViewById(R.id.lv_shoper);
		assertEquals(10, adapterCount(list));
		String paid = LocalDate.now().withDayOfMonth(1).minusMonths(1).plusDays(3).toString();
		assertEquals("13312000021 ¥200.00 结算时间：" + paid, rowText(list.getAdapter().getView(1, null, list)));
		loadMore(list);
		assertEquals(11, adapterCount(list));
		assertEquals("13312000031 ¥0.00 结算时间：", rowText(list.getAdapter().getView(11, null, list)));
	}

	@Test
	public void aCommissionWithdrawalLowersTheCommissionAndRefreshesIt() {
		main("13312000009");
		MyCommissionActivity commission = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
		TestBackend.settle();
		assertEquals("600.00", text(commission, R.id.tv_commission_blance));
		WithdrawActivity withdraw = open(commission, R.id.btn_commission_withdraw, WithdrawActivity.class);
		assertEquals("600.00元 招商银行", texts(withdraw, R.id.tv_withdraw_can_extract, R.id.tv_withdraw_bankname));
		text(withdraw, R.id.et_withdraw_extract_money, "200");
		text(withdraw, R.id.et_withdraw_paypassword, "123123");
		click(withdraw, R.id.btn_withdraw_withdraw);

		assertTrue(withdraw.isFinishing());
		assertEquals("400.00 200.00", texts(commission, R.id.tv_commission_blance, R.id.tv_commission_withdraw_loading));
	}

	@Test
	public void aWrongPayPasswordAndAnAmountOverTheCommissionAreRefused() {
		YongJinActivity yongjin = open(wallet("13312000009"), R.id.rl_account_yongjin, YongJinActivity.class);
		String before = text(yongjin, R.id.tv_yongjiye);
		NewYongJinAccountOutActivity out = open(yongjin, R.id.btn_yjtx, NewYongJinAccountOutActivity.class);
		text(out, R.id.et_get_out, "100");
		text(out, R.id.et_zfmm, "000000");
		click(out, R.id.btn_qr);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());

		YongJinAccountOutActivity older = Robolectric.buildActivity(YongJinAccountOutActivity.class).setup().get();
		TestBackend.settle();
		text(older, R.id.et_balance, "9000"); // the screen's balance field is editable: the stand-in checks anyway
		text(older, R.id.et_get_out, "5000");
		click(older, R.id.btn_next);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).setText("123123");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		yongjin = Robolectric.buildActivity(YongJinActivity.class).setup().get();
		TestBackend.settle();
		assertEquals(before, text(yongjin, R.id.tv_yongjiye));
	}

	@Test
	public void sharingShowsTheInvitationRewardsTheShareOnceADayAndListsTheInvitedUsers() throws Exception {
		Intent tab = shadowOf(shadowOf(main("13312000006").getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
		TestBackend.settle();
		ShareActivity share = open(center, R.id.rl_share_friend, ShareActivity.class);
		String page;
		try (InputStream in = new URL(shadowOf((WebView) share.findViewById(R.id.web_join)).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("陈涛 邀请您注册途鸟抢单") && page.contains("/home/user/register/inviter/13312000006\""));
		BufferedImage qr = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(page.replaceAll("(?s).*base64,([^\"]+)\".*", "$1"))));
		int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
		String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertTrue(scanned, scanned.endsWith("/home/user/register/inviter/13312000006"));

		click(share, R.id.v_share_wx);
		assertEquals("5", gold());
		click(share, R.id.v_share_wx);
		assertEquals("今天已领取过微信好友的分享奖励", ShadowToast.getTextOfLatestToast());
		click(share, R.id.v_share_qq);
		assertEquals("10", gold());
		open(share, R.id.tv_jiangli, JiangLiActivity.class);

		YaoqingActivity invited = open(share, R.id.tv_head_share, YaoqingActivity.class);
		ListView list = (ListView) invited.findViewById(R.id.lv_list_view);
		assertEquals(10, adapterCount(list));
		assertEquals("商户1 13312000021", rowText(list.getAdapter().getView(1, null, list)));
		loadMore(list);
		assertEquals(11, adapterCount(list));
	}
}
