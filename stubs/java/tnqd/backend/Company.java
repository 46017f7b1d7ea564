// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A firm's certification data (verify/grab_company), named as verify/get_verify_view gives it back; "" = unset.
package tnqd.backend;

public class Company {
    public String name = "", short_name = "", address = "", tel = "", license = "", license_img = "", img = "";
    /** the manager: name, sex ("1" male, "2" female), ID number and the two sides of the ID card. */
    public String own = "", own_sex = "", own_card = "", own_card_img_1 = "", own_card_img_2 = "";
    /** settlement account: number, branch, bank id (verify.json's banks, from 1), account holder. */
    public String num = "", bank = "", bank_id = "", com_name = "";
}
