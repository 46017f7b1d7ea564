// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A recharge order: made by Account/recharge, credited only when the payment platform notifies it paid.
package tnqd.backend;

public class Recharge {
    /** paytype "1" Alipay, "4" WeChat, "3" bank; money_type "1" deposit (保证金), "2" balance. */
    public String out_trade_no = "", uid = "", money = "", paytype = "", money_type = "", prepay_id = "";
    public boolean paid;
}
