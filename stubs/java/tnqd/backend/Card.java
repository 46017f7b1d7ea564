// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A withdrawal account of a user: a bank card, or an Alipay account (bank_id "1", type "2").
package tnqd.backend;

public class Card {
    /** bank_id "1" 支付宝, "2".."15" the banks of the app's lists; type "1" bank card, "2" Alipay. */
    public String id = "", uid = "", bank_id = "", type = "1", num = "", name = "", bank = "", phone = "", card = "";
    /** the account withdrawals go to (当前账户). */
    public boolean current;
}
