// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A user account as the stand-in keeps it in memory (seeded from stubs/data/users.json). Every value is a string,
// as the app reads them; "" means unset.
package tnqd.backend;

public class User {
    public String id = "", phone = "", password = "", pay_pwd = "", token = "";
    /** "1" personal driver, "2" enterprise not certified, "3" fleet owner, "4" fleet member, "5" fleet admin. */
    public String type = "";
    /** service type id; "54"/"55" = dedicated line (专线). */
    public String service = "", car_id = "", fa_id = "0", bsfc = "1";
    /** "1" verified, "2" not verified, "3" under review, "4" rejected; verify_type "22" = company, service to confirm. */
    public String is_verify = "2", verify_type = "";
    /** "1" takes order alerts (听单), "0" not. */
    public String listen = "1";
    public String username = "", realname = "", sex = "", email = "", face = "", inviter = "", time = "";
    public String card = "", city_id = "", card_img_1 = "", card_img_2 = "", card_img_3 = "";
    /** start station (起运站). */
    public String lat = "", lng = "", location = "";
    /** last device report (login, register, location heartbeat). */
    public String live_lat = "", live_lng = "", live_location = "", city_code = "", version = "";
    public String device_code = "", device_name = "", os = "";

    /** Keeps the device fields the request carries. */
    void report(Backend.Req r) {
        if (r.has("lat")) live_lat = r.get("lat");
        if (r.has("lng")) live_lng = r.get("lng");
        if (r.has("location")) live_location = r.get("location");
        if (r.has("city_code")) city_code = r.get("city_code");
        if (r.has("version")) version = r.get("version");
        if (r.has("device_code")) device_code = r.get("device_code");
        if (r.has("device_name")) device_name = r.get("device_name");
        if (r.has("os")) os = r.get("os");
    }

    // fleet and verification areas: orders grabbed (抢单量, on the fleet map) and given up; the car data submitted (ids of
    // verify.json's car_params ranges; car_width = the older screens' car_width id), its photos, which the fleet owner
    // audits; and the company data of a firm (keys as verify/get_verify_view gives them)
    public String order_qiang = "0", car_num = "", car_length = "", car_width = "", car_volume = "", car_weight = "";
    public String car_img_1 = "", car_img_2 = "", car_img_3 = "", car_img_4 = "", cancel_qiang = "0";
    public Company company;
    // wallet: balance and frozen deposit (履约保证金), yuan; moved only by ledger entries (Wallet.post);
    // grabbing needs a deposit of at least the catalog's "deposit"
    public String money = "0.00", deposit = "0.00";
}
