// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Wallet state: the ledger, the withdrawal accounts and the recharge orders, seeded from
// stubs/data/wallet.json. User.money and User.deposit move only with the ledger entries posted here.
package tnqd.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Wallet {
    private final List<Bill> bills = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private int lastBill, lastCard;
    /** 途鸟金币 rewarded for a completed share task (task/task_finish). */
    String taskGold = "0";
    /** Newest entry first (by time, then by the order they were posted). */
    static final Comparator<Bill> NEWEST_FIRST = Comparator.comparingLong((Bill b) -> b.time).thenComparingInt(b -> Integer.parseInt(b.id)).reversed();

    /** Seed: users (the wallet tests' own), cards, and ledger entries dated {month_ago, day} from now. */
    void load(JSONObject seed, Store s) {
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) s.addUser(u);
        taskGold = seed.getString("task_gold");
        for (Card c : seed.getJSONArray("cards").toJavaList(Card.class)) addCard(c);
        for (Object o : seed.getJSONArray("bills")) {
            JSONObject j = (JSONObject) o;
            Bill b = j.toJavaObject(Bill.class);
            LocalDate d = LocalDate.now().withDayOfMonth(1).minusMonths(j.getIntValue("month_ago")).plusDays(j.getIntValue("day") - 1);
            b.time = d.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            post(s.userById(b.uid), b);
        }
    }

    // ---- Java API (tests) ----

    /** The user's ledger, oldest first. */
    public synchronized List<Bill> bills(String uid) { return select(b -> b.uid.equals(uid)); }

    /** The user's withdrawal accounts, the current one first. */
    public synchronized List<Card> cards(String uid) {
        List<Card> own = new ArrayList<>();
        for (Card c : cards) if (c.uid.equals(uid)) own.add(c.current ? 0 : own.size(), c);
        return own;
    }

    // ---- for the areas ----

    synchronized List<Bill> select(Predicate<Bill> p) {
        List<Bill> out = new ArrayList<>();
        for (Bill b : bills) if (p.test(b)) out.add(b);
        return out;
    }

    /** Records an entry (now, if undated) and moves the user's balance or deposit with it. */
    synchronized Bill post(User u, Bill b) {
        b.id = String.valueOf(++lastBill);
        b.uid = u.id;
        b.money = money(b.money);
        if (b.time == 0) b.time = System.currentTimeMillis() / 1000;
        BigDecimal delta = b.in() ? new BigDecimal(b.money) : new BigDecimal(b.money).negate();
        if (b.account.equals("money")) u.money = money(amount(u.money).add(delta));
        if (b.account.equals("deposit")) u.deposit = money(amount(u.deposit).add(delta));
        bills.add(b);
        return b;
    }

    static Bill entry(String account, String type, Object money, String desc, String kind) {
        Bill b = new Bill();
        b.account = account;
        b.type = type;
        b.money = money(money);
        b.desc = desc;
        b.kind = kind;
        return b;
    }

    /** What the user holds in an account: the sum of its ledger entries. */
    synchronized BigDecimal balance(String uid, String account) {
        return sum(select(b -> b.uid.equals(uid) && b.account.equals(account)), null);
    }

    /** Sum of the entries' money; type null = income less expenses, else only the entries of that type. */
    static BigDecimal sum(List<Bill> list, String type) {
        BigDecimal t = BigDecimal.ZERO;
        for (Bill b : list) {
            if (type == null) t = b.in() ? t.add(new BigDecimal(b.money)) : t.subtract(new BigDecimal(b.money));
            else if (type.equals(b.type)) t = t.add(new BigDecimal(b.money));
        }
        return t;
    }

    synchronized Card addCard(Card c) {
        c.id = c.id.isEmpty() ? String.valueOf(++lastCard) : c.id;
        lastCard = Math.max(lastCard, Integer.parseInt(c.id));
        c.current = cards(c.uid).isEmpty();
        cards.add(c);
        return c;
    }

    synchronized void removeCard(Card c) {
        cards.remove(c);
        List<Card> left = cards(c.uid);
        if (c.current && !left.isEmpty()) left.get(0).current = true;
    }

    /** A non-negative amount of yuan; "" counts as 0. */
    static BigDecimal amount(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw Backend.fail("请输入正确格式的金额");
        }
    }

    /** "%.2f" of a BigDecimal or of a string amount. */
    static String money(Object v) {
        BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : amount(String.valueOf(v));
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
