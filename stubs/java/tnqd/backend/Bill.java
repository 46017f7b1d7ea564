// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// One ledger entry: every balance, bill and total the stand-in answers is computed from these.
package tnqd.backend;

public class Bill {
    /** account: "money" balance, "deposit" frozen deposit (保证金), "brokerage" commission (佣金), "gold" 途鸟金币. */
    public String id = "", uid = "", account = "money";
    /** "1" out (支出), "2" in (收入). */
    public String type = "2";
    /** kind: "recharge", "withdraw", "order", "commission", "task"...; from_uid: the invited user a commission came from. */
    public String money = "0.00", fee = "0.00", desc = "", kind = "", from_uid = "", card_id = "";
    /** a withdrawal stays "pending" until paid out ("done"); other entries are "done". */
    public String status = "done";
    /** epoch seconds. */
    public long time;

    boolean in() { return "2".equals(type); }
}
