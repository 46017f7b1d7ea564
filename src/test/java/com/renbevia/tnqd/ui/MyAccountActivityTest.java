package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.List;

import tnqd.backend.Bill;
import tnqd.backend.User;

/** 我的账户 (MyAccountActivity, from the settings tab) and the wallet screens: balance, recharge, withdraw, cards, bills, pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	/** Logs in from the login screen and opens the main tabs. */
	static MainTabActivity main(String phone) {
		return TestBackend.login(phone).get();
	}

	static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		TestBackend.settle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		TestBackend.settle();
		return opened;
	}

	/** The wallet, from the settings tab's 我的账户. */
	static MyAccountActivity wallet(String phone) {
		Intent tab = shadowOf(shadowOf(main(phone).getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
		TestBackend.settle();
		return open(center, R.id.rl_my_account, MyAccountActivity.class);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		TestBackend.settle();
	}

	/** Waits for the Alipay thread's answer to reach the screen. */
	private static void paid(String toastOrNull, Activity screen) throws InterruptedException {
		for (int i = 0; i < 500 && !screen.isFinishing() && (toastOrNull == null || !toastOrNull.equals(ShadowToast.getTextOfLatestToast())); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static User user(String phone) {
		return TestBackend.store().user(phone);
	}

	private static Bill last(String phone) {
		List<Bill> bills = TestBackend.store().wallet().bills(user(phone).id);
		return bills.get(bills.size() - 1);
	}

	@Test
	public void theWalletShowsTheBalanceAndTheGold() {
		MyAccountActivity wallet = wallet("13312000001");
		assertEquals("1300.00", text(wallet, R.id.tv_account_money));
		assertEquals("20", text(open(wallet, R.id.rl_account_gold, TuniaoMoneyActivity.class), R.id.tv_money));
	}

	@Test
	public void aRechargeIsCreditedOnlyWhenThePaymentIsMade() throws Exception {
		MyAccountActivity wallet = wallet("13312000002");
		AccountChargeActivity charge = open(wallet, R.id.rl_account_charge, AccountChargeActivity.class);
		assertEquals("0.00", text(charge, R.id.et_balance));
		text(charge, R.id.chagre_money, "200");
		click(charge, R.id.btn_next);
		paid("支付失败", charge);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", user("13312000002").deposit);

		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(charge, R.id.btn_next);
		paid(null, charge);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(99, shadowOf(charge).getResultCode());
		assertEquals("200.00", user("13312000002").deposit);
		assertEquals("缴纳保证金", last("13312000002").desc);

		ActivityController<RechargeActivity> topUp = Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("type", 0)).setup();
		text(topUp.get(), R.id.ed_recharge_money, "50");
		click(topUp.get(), R.id.rl_recharge_wx);
		click(topUp.get(), R.id.btn_recharge);
		assertEquals("0.00", user("13312000002").money);
		WXAPIFactory.payNext("http://127.0.0.1:" + TestBackend.port() + "/Api/Api/wxpay_notify_url");
		click(topUp.get(), R.id.btn_recharge);
		Intent weChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup().get().isFinishing());
		topUp.pause().resume();
		assertTrue(topUp.get().isFinishing());
		assertEquals("50.00", user("13312000002").money);
	}

	@Test
	public void aWithdrawalWithThePayPasswordLowersTheBalance() {
		NewAccountOutActivity out = open(wallet("13312000003"), R.id.rl_account_out, NewAccountOutActivity.class);
		assertEquals("1000.00", text(out, R.id.et_balance));
		assertEquals("中国工商银行", text(out, R.id.tv_yh));
		assertEquals("尾号5678", text(out, R.id.tv_wh));
		text(out, R.id.et_get_out, "300");
		text(out, R.id.et_zfmm, "123123");
		click(out, R.id.btn_qr);

		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(99, shadowOf(out).getResultCode());
		assertEquals("700.00", user("13312000003").money);
		Bill bill = last("13312000003");
		assertEquals("提现 300.00 pending 1", bill.desc + " " + bill.money + " " + bill.status + " " + bill.card_id);
	}

	@Test
	public void wrongPasswordsAmountsOverTheBalanceAndEmptyAmountsAreRefused() {
		String before = user("13312000003").money;
		NewAccountOutActivity out = open(wallet("13312000003"), R.id.rl_account_out, NewAccountOutActivity.class);
		click(out, R.id.btn_qr);
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		text(out, R.id.et_get_out, "5000");
		click(out, R.id.btn_qr);
		assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());

		AccountOutActivity older = Robolectric.buildActivity(AccountOutActivity.class).setup().get();
		TestBackend.settle();
		text(older, R.id.et_get_out, "200");
		click(older, R.id.btn_next);
		text(ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd), "000000");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestBackend.settle();
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, user("13312000003").money);
	}

	private static void text(android.view.View field, String value) {
		((EditText) field).setText(value);
	}

	@Test
	public void bankCardsAreAddedWithAnSmsCodeMadeCurrentAndDeleted() {
		NewAccountOutActivity out = open(wallet("13312000004"), R.id.rl_account_out, NewAccountOutActivity.class);
		ChangeBankActivity cards = open(out, R.id.you_view, ChangeBankActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.lv_bank_list);
		assertEquals(1, list.getAdapter().getCount());
		AddBankActivity add = open(cards, R.id.tv_bank_add, AddBankActivity.class);
		text(add, R.id.et_addbank_branch, "深圳科技园支行");
		text(add, R.id.et_addbank_number, "6222020200098765432");
		text(add, R.id.et_addbank_username, "冯雪");
		text(add, R.id.et_addbank_usercode, "440301199001010021");
		text(add, R.id.et_addbank_phone, "13312000004");
		click(add, R.id.btn_addbank_get_code);
		assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
		String code = TestBackend.store().smsCode("13312000004");
		text(add, R.id.et_addbank_code, code.equals("000000") ? "000001" : "000000");
		click(add, R.id.btn_addbank_add);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		text(add, R.id.et_addbank_code, code);
		click(add, R.id.btn_addbank_add);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("尾号5432", ((TextView) row.findViewById(R.id.tv_wh)).getText().toString());
		row.performClick();
		TestBackend.settle();
		assertTrue(cards.isFinishing());
		String current = TestBackend.store().wallet().cards(user("13312000004").id).get(0).num;
		assertEquals("6222020200098765432", current);

		AccountOutActivity older = Robolectric.buildActivity(AccountOutActivity.class).setup().get();
		TestBackend.settle();
		click(older, R.id.tv_del_card);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6217000010001234567", TestBackend.store().wallet().cards(user("13312000004").id).get(0).num);
		assertEquals(1, TestBackend.store().wallet().cards(user("13312000004").id).size());

		older.findViewById(R.id.tv_add_card).performClick();
		Intent toAdd = shadowOf(older).getNextStartedActivity();
		CardAddActivity alipay = Robolectric.buildActivity(CardAddActivity.class, toAdd).setup().get();
		click(alipay, R.id.et_bank_name);
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_view);
		banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
		text(alipay, R.id.et_card_num, "fengxue@example.com");
		text(alipay, R.id.et_real_name, "冯雪");
		text(alipay, R.id.et_sfz, "440301199001010021");
		text(alipay, R.id.et_phone, "13312000004");
		click(alipay, R.id.btn_get_code);
		text(alipay, R.id.et_code, TestBackend.store().smsCode("13312000004"));
		click(alipay, R.id.btn_add);
		assertEquals(99, shadowOf(alipay).getResultCode());
		shadowOf(older).receiveResult(toAdd, 99, null);
		TestBackend.settle();
		assertEquals("fengxue@example.com", ((TextView) ((ListView) older.findViewById(R.id.ll_cards)).getAdapter().getView(1, null, null).findViewById(R.id.tv_wh)).getText().toString());
	}

	@Test
	public void theBillsAndTotalsComeFromTheLedger() {
		MyAccountActivity wallet = wallet("13312000001");
		MyBillCountActivity count = open(wallet, R.id.rl_account_bill, MyBillCountActivity.class);
		assertEquals("100.0", text(count, R.id.tv_in_out_money));
		click(count, R.id.btn_change_in_out);
		assertEquals("总收入 300.0", text(count, R.id.tv_in_out_tip) + " " + text(count, R.id.tv_in_out_money));

		MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		TestBackend.settle();
		ListView list = (ListView) bills.findViewById(R.id.lv_list_view);
		YearMonth now = YearMonth.now();
		assertEquals(6, adapterCount(list));
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals(String.format("%d年%02d月 300.00 提现 - 100.00", now.getYear(), now.getMonthValue()), rowText(row));
		click(bills, R.id.tv_year_bill);
		assertEquals(now.getYear() + "年", text(bills, R.id.tv_year_bill_year));
		row = list.getAdapter().getView(1, null, list);
		assertEquals(now + " 收入：¥300.00 订单：1 提现：100.00", rowText(row));
		row.performClick();
		TestBackend.settle();
		assertEquals(2, adapterCount(list));
	}

	@Test
	public void aFleetManagerSeesTheBillsOfAMemberOnly() {
		main("13900000007");
		Intent member = new Intent().putExtra("type", "99").putExtra("id", "1011").putExtra("name", "徐刚");
		MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class, member).setup().get();
		TestBackend.settle();
		ListView list = (ListView) bills.findViewById(R.id.lv_list_view);
		assertEquals("徐刚", text(bills, R.id.tv_title));
		assertEquals(2, adapterCount(list));
		assertTrue(rowText(list.getAdapter().getView(1, null, list)).endsWith("260.00 订单收入 + 260.00"));

		main("13312000001");
		Robolectric.buildActivity(MyBillActivity.class, member).setup();
		TestBackend.settle();
		assertEquals("无权查看该用户的账单", ShadowToast.getTextOfLatestToast());
	}

	static int adapterCount(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String rowText(android.view.View row) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[]{R.id.tv_bill_date, R.id.tv_bill_sum_money, R.id.tv_bill_use, R.id.tv_bill_money, R.id.tv_item_shoper_phone, R.id.tv_item_shoper_money, R.id.tv_item_shoper_time, R.id.tv_item_yaoqing_name, R.id.tv_item_yaoqing_phone, R.id.tv_item_year_month, R.id.tv_item_year_money, R.id.tv_item_year_order_num, R.id.tv_item_year_cash_num}) {
			TextView t = (TextView) row.findViewById(id);
			if (t != null) s.append(s.length() > 0 ? " " : "").append(t.getText());
		}
		return s.toString();
	}

	@Test
	public void thePayPasswordIsSetWhenMissingAndChangedWithTheOldOne() {
		NewAccountOutActivity out = open(wallet("13312000005"), R.id.rl_account_out, NewAccountOutActivity.class);
		text(out, R.id.et_get_out, "100");
		UserPayPwdActivity set = open(out, R.id.btn_qr, UserPayPwdActivity.class);
		assertEquals("请先设置交易密码", ShadowToast.getTextOfLatestToast());
		text(set, R.id.et_new_pass, "246810");
		text(set, R.id.et_new_repass, "246810");
		click(set, R.id.btn_submit);
		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("246810", user("13312000005").pay_pwd);

		UpdataPayPasswordActivity change = Robolectric.buildActivity(UpdataPayPasswordActivity.class, new Intent().putExtra("TYPE", "pay")).setup().get();
		text(change, R.id.et_changepass_old_password, "111111");
		text(change, R.id.et_changepass_newpass, "135790");
		text(change, R.id.et_changepass_surepass, "135790");
		click(change, R.id.btn_changepass_commit);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		text(change, R.id.et_changepass_old_password, "246810");
		click(change, R.id.btn_changepass_commit);
		assertTrue(change.isFinishing());
		assertEquals("135790", user("13312000005").pay_pwd);

		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("money", "500.00")).setup().get();
		TestBackend.settle();
		assertEquals("中国农业银行", text(withdraw, R.id.tv_withdraw_bankname));
		text(withdraw, R.id.et_withdraw_extract_money, "100");
		text(withdraw, R.id.et_withdraw_paypassword, "135790");
		click(withdraw, R.id.btn_withdraw_withdraw);
		assertTrue(withdraw.isFinishing());
		assertEquals("400.00", user("13312000005").money);

		main("13312000011");
		SettingPayPassword first = Robolectric.buildActivity(SettingPayPassword.class, new Intent().putExtra("TYPE", "pay")).setup().get();
		text(first, R.id.et_setpay_phone, "13312000011");
		click(first, R.id.btn_setpay_getcode);
		text(first, R.id.et_setpay_code, TestBackend.store().smsCode("13312000011") + "9");
		text(first, R.id.et_setpay_newpass, "864200");
		text(first, R.id.et_setpay_surepass, "864200");
		click(first, R.id.btn_setpay_commit);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", user("13312000011").pay_pwd);
		first = Robolectric.buildActivity(SettingPayPassword.class, new Intent().putExtra("TYPE", "pay")).setup().get();
		text(first, R.id.et_setpay_phone, "13312000011");
		text(first, R.id.et_setpay_code, TestBackend.store().smsCode("13312000011"));
		text(first, R.id.et_setpay_newpass, "864200");
		text(first, R.id.et_setpay_surepass, "864200");
		click(first, R.id.btn_setpay_commit);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("864200", user("13312000011").pay_pwd);
	}
}
