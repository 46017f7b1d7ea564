// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Wallet area: balance and deposit, 途鸟金币, recharge (credited only on the payment platform's notify),
// withdrawal accounts, the pay password, withdrawals, and the bills and totals, all computed from the ledger (Wallet).
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Predicate;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class WalletApi {
    private final Store s;
    private final Wallet w;

    WalletApi(Backend b) {
        s = b.store();
        w = s.wallet();
        b.on("account/get_money", this::getMoney);
        b.on("Account/tn_gold_show", r -> Res.ok0(one("tn_gold", w.balance(s.auth(r).id, "gold").stripTrailingZeros().toPlainString())));
        b.on("Account/recharge", this::recharge);
        b.on("Api/alipay_notify_url", this::alipayNotify);
        b.on("Api/wxpay_notify_url", this::wxpayNotify);
        b.on("account/bank_list", this::bankList);
        b.on("account/swich_card_num", this::swichCard);
        b.on("user/del_bank", this::delBank);
        b.on("account/add_bank_card", this::addBankCard);
        b.on("account/show_default_card", this::defaultCard);
        b.on("Account/pay_pwd", r -> {
            if (s.auth(r).pay_pwd.isEmpty()) throw fail("未设置交易密码");
            return Res.ok("已设置交易密码");
        });
        b.on("user/pay_pwd", this::setPayPwd);
        b.on("Account/cash", r -> withdraw(s, r, "money", r.get("cash")));
        b.on("Account/get_month_mill", this::monthBill);
        b.on("Account/get_year_mill", this::yearBill);
        b.on("Account/bill_sum", this::billSum);
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private Res getMoney(Req r) {
        User u = s.auth(r);
        JSONObject m = one("money", Wallet.money(u.money));
        m.put("money_freeze", Wallet.money(u.deposit));
        return Res.ok(m);
    }

    // ---- recharge ----

    private Res recharge(Req r) {
        User u = s.auth(r);
        BigDecimal money = Wallet.amount(r.get("money"));
        if (money.signum() <= 0) throw fail("请输入正确格式的充值金额");
        if (!r.get("paytype").matches("[134]")) throw fail("请选择支付方式");
        if (!r.get("money_type").matches("[12]")) throw fail("充值类型错误");
        Recharge o = new Recharge();
        o.out_trade_no = String.format("TN%d%04d", System.currentTimeMillis(), w.recharges.size() + 1);
        o.uid = u.id;
        o.money = Wallet.money(money);
        o.paytype = r.get("paytype");
        o.money_type = r.get("money_type");
        o.prepay_id = "wx" + s.newToken().substring(0, 24);
        w.recharges.put(o.out_trade_no, o);
        JSONObject m = one("out_trade_no", o.out_trade_no);
        m.put("total_fee", o.money);
        m.put("partner", "2088000000000000");
        m.put("seller_id", "pay@tnqd.example");
        m.put("appid", "wx0000000000000000");
        m.put("partnerid", "1300000000");
        m.put("prepayid", o.prepay_id);
        m.put("noncestr", s.newToken().substring(0, 16));
        m.put("package", "Sign=WXPay");
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("sign", s.newToken().toUpperCase());
        return Res.ok(m);
    }

    /** Alipay's asynchronous notify (PathConfig.ALIPAY_NOTIFY_URL_PATH): credits a paid order once; answers "success". */
    private Res alipayNotify(Req r) {
        Recharge o = w.recharges.get(r.get("out_trade_no"));
        boolean ok = o != null && "TRADE_SUCCESS".equals(r.get("trade_status")) && o.paytype.equals("1")
                && Wallet.amount(r.get("total_fee")).compareTo(new BigDecimal(o.money)) == 0;
        return credit(ok ? o : null);
    }

    /** WeChat Pay's notify (/Api/Api/wxpay_notify_url, the merchant's notify URL): credits a paid order once. */
    private Res wxpayNotify(Req r) {
        Recharge o = null;
        for (Recharge x : w.recharges.values()) if (x.paytype.equals("4") && x.prepay_id.equals(r.get("prepay_id"))) o = x;
        return credit("SUCCESS".equals(r.get("result_code")) ? o : null);
    }

    private Res credit(Recharge o) {
        if (o == null) return Res.raw(200, "text/plain", "fail".getBytes(StandardCharsets.UTF_8));
        if (!o.paid) {
            o.paid = true;
            boolean deposit = o.money_type.equals("1");
            Bill b = Wallet.entry(deposit ? "deposit" : "money", "2", o.money, deposit ? "缴纳保证金" : "充值", "recharge");
            w.post(s.userById(o.uid), b);
        }
        return Res.raw(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
    }

    // ---- withdrawal accounts ----

    private static JSONObject card(Card c) {
        JSONObject o = one("id", c.id);
        o.put("bank_id", c.bank_id);
        o.put("type", c.type);
        o.put("num", c.num);
        o.put("name", c.name);
        o.put("bank", c.bank);
        o.put("status", c.current ? "2" : "1");
        return o;
    }

    private Res bankList(Req r) {
        JSONArray a = new JSONArray();
        for (Card c : w.cards(s.auth(r).id)) a.add(card(c));
        return Res.ok(a);
    }

    private Card own(User u, Predicate<Card> p, String missing) {
        for (Card c : w.cards(u.id)) if (p.test(c)) return c;
        throw fail(missing);
    }

    private Res swichCard(Req r) {
        User u = s.auth(r);
        Card c = own(u, x -> x.num.equals(r.get("num")), "银行卡不存在");
        for (Card x : w.cards(u.id)) x.current = x == c;
        return Res.ok("切换成功");
    }

    private Res delBank(Req r) {
        w.removeCard(own(s.auth(r), x -> x.id.equals(r.get("id")), "银行卡不存在"));
        return Res.ok("删除成功");
    }

    private Res defaultCard(Req r) {
        Card c = own(s.auth(r), x -> x.current, "请先添加银行卡");
        JSONObject m = card(c);
        m.put("last_4", c.bank_id.equals("1") || c.num.length() <= 8 ? c.num : "尾号" + c.num.substring(c.num.length() - 4));
        return Res.ok(m);
    }

    private Res addBankCard(Req r) {
        User u = s.auth(r);
        if (!r.get("bank_id").matches("[1-9]|1[0-5]")) throw fail("请选择银行");
        String num = r.get("num").trim();
        if (num.isEmpty()) throw fail("请输入卡号");
        if (r.get("name").trim().isEmpty()) throw fail("请输入持卡人姓名");
        if (!r.get("phone").matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        s.checkSms(r.get("phone"), r.get("code"));
        for (Card c : w.cards(u.id)) if (c.num.equals(num)) throw fail("该卡已添加");
        Card c = new Card();
        c.uid = u.id;
        c.bank_id = r.get("bank_id");
        c.type = r.get("type").matches("[12]") ? r.get("type") : c.bank_id.equals("1") ? "2" : "1";
        c.num = num;
        c.name = r.get("name").trim();
        c.bank = r.get("bank");
        c.phone = r.get("phone");
        c.card = r.get("card");
        w.addCard(c);
        if (r.has("version")) u.version = r.get("version");
        return Res.ok("添加成功");
    }

    // ---- pay password and withdrawals ----

    /** A first pay password; the settings screen proves it with an SMS code, the withdrawal's form sends none. */
    private Res setPayPwd(Req r) {
        User u = s.auth(r);
        if (!u.pay_pwd.isEmpty()) throw fail("已设置交易密码,请修改交易密码");
        if (r.has("code")) s.checkSms(u.phone, r.get("code"));
        if (!r.get("pay_pwd").matches("[A-Za-z0-9]{6,20}")) throw fail("密码需要由6-20的数字或字母组成");
        u.pay_pwd = r.get("pay_pwd");
        return Res.ok("设置成功");
    }

    /**
     * A withdrawal from an account ("money" or "brokerage") to one of the user's cards (bank_id: the card id, or the
     * bank of one), checked against the pay password and the account's balance; fee 3 below 300. Stays pending.
     */
    static Res withdraw(Store s, Req r, String account, String amount) {
        User u = s.auth(r);
        Wallet w = s.wallet();
        if (u.pay_pwd.isEmpty()) throw fail("请先设置交易密码");
        if (!u.pay_pwd.equals(r.get("pay_pwd"))) throw fail("交易密码错误");
        if (amount.trim().isEmpty()) throw fail("请输入提现金额");
        BigDecimal cash = Wallet.amount(amount);
        if (cash.compareTo(BigDecimal.valueOf(100)) < 0) throw fail("提现金额必须大于100元！");
        if (cash.remainder(BigDecimal.valueOf(100)).signum() != 0) throw fail("只能提现100整数倍！");
        BigDecimal balance = account.equals("money") ? Wallet.amount(u.money) : w.balance(u.id, account);
        if (cash.compareTo(balance) > 0) throw fail("余额不足");
        Card card = null;
        for (Card c : w.cards(u.id)) if (c.id.equals(r.get("bank_id"))) card = c;
        for (Card c : w.cards(u.id)) if (card == null && c.bank_id.equals(r.get("bank_id"))) card = c;
        if (card == null) throw fail("请先选择提现账户");
        Bill b = Wallet.entry(account, "1", cash, account.equals("money") ? "提现" : "佣金提现", "withdraw");
        b.fee = Wallet.money(cash.compareTo(BigDecimal.valueOf(300)) < 0 ? 3 : 0);
        b.card_id = card.id;
        b.status = "pending";
        w.post(u, b);
        return Res.ok("提现申请已提交");
    }

    // ---- bills ----

    /** The user whose bills are asked: other_uid (the caller or one of the caller's fleet) or else the caller. */
    private User subject(Req r) {
        User u = s.auth(r);
        if (r.get("other_uid").isEmpty() || r.get("other_uid").equals(u.id)) return u;
        User o = s.userById(r.get("other_uid"));
        String fleet = u.type.equals("3") ? u.id : u.type.equals("5") ? u.fa_id : null;
        if (o == null || fleet == null || !o.fa_id.equals(fleet)) throw fail("无权查看该用户的账单");
        return o;
    }

    private static YearMonth month(long time) {
        return YearMonth.from(Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()));
    }

    /** The user's entries of the balance and the deposit (the wallet's bills) in a month, or in all months for null. */
    private List<Bill> bills(User u, YearMonth m) {
        return w.select(b -> b.uid.equals(u.id) && (b.account.equals("money") || b.account.equals("deposit"))
                && (m == null || month(b.time).equals(m)));
    }

    /** Page number page (from 1) of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private Res monthBill(Req r) {
        User u = subject(r);
        String mm = r.get("mill_month");
        YearMonth m = null;
        if (mm.matches("\\d{4}-\\d{1,2}")) m = YearMonth.of(Integer.parseInt(mm.substring(0, 4)), Integer.parseInt(mm.substring(5)));
        else if (mm.matches("\\d{1,2}")) m = YearMonth.now().withMonth(Integer.parseInt(mm));
        else if (!mm.isEmpty()) throw fail("月份格式错误");
        List<Bill> all = bills(u, m);
        all.sort(Wallet.NEWEST_FIRST);
        int size = r.number("pagesize", 10), page = r.number("page", 1);
        JSONArray groups = new JSONArray();
        JSONObject group = null;
        for (Bill b : page(all, page, size)) {
            YearMonth bm = month(b.time);
            String date = String.format("%d年%02d月", bm.getYear(), bm.getMonthValue());
            if (group == null || !date.equals(group.getString("date"))) {
                group = one("date", date);
                group.put("money_total", Wallet.money(Wallet.sum(bills(u, bm), "2")));
                group.put("mill_list", new JSONArray());
                groups.add(group);
            }
            JSONObject item = one("date", date);
            item.put("time", String.valueOf(b.time));
            item.put("money", b.money);
            item.put("desc", b.desc);
            item.put("type", b.type);
            group.getJSONArray("mill_list").add(item);
        }
        for (Object g : groups) ((JSONObject) g).remove("date");
        JSONObject msg = one("data", groups);
        msg.put("pages", String.valueOf((all.size() + size - 1) / size));
        return Res.ok(msg);
    }

    private Res yearBill(Req r) {
        User u = subject(r);
        YearMonth now = YearMonth.now();
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (YearMonth m = now; m.getYear() == now.getYear(); m = m.minusMonths(1)) {
            List<Bill> bills = bills(u, m);
            BigDecimal income = Wallet.sum(bills, "2");
            total = total.add(income);
            JSONObject item = one("month", m.toString());
            item.put("money", Wallet.money(income));
            item.put("order_num", String.valueOf(bills.stream().filter(b -> b.kind.equals("order")).count()));
            bills.removeIf(b -> !b.kind.equals("withdraw"));
            item.put("cash_num", Wallet.money(Wallet.sum(bills, "1")));
            list.add(item);
        }
        JSONObject data = one("year", String.valueOf(now.getYear()));
        data.put("money_total", Wallet.money(total));
        data.put("mill_list", list);
        JSONObject msg = one("data", data);
        msg.put("pages", "1");
        return Res.ok(msg);
    }

    /** Code 0: the month's (time yyyy-MM) total expenses (sum1) and income (sum2). */
    private Res billSum(Req r) {
        User u = s.auth(r);
        if (!r.get("time").matches("\\d{4}-\\d{2}")) throw fail("月份格式错误");
        List<Bill> bills = bills(u, YearMonth.parse(r.get("time")));
        JSONObject d = one("sum1", Wallet.money(Wallet.sum(bills, "1")));
        d.put("sum2", Wallet.money(Wallet.sum(bills, "2")));
        return Res.ok0(d);
    }
}
