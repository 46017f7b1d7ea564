// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A dedicated line (专线) that a line fleet's owner publishes (seeded from stubs/data/fleet.json). Every value is a
// string, as the app reads them; the names are those of line/get_driver_list.
package tnqd.backend;

public class Line {
    /** driver_id = the fleet owner who published it. */
    public String id = "", driver_id = "";
    public String start_province = "", start_city = "", start_area = "", start_code = "", start_is_all = "";
    public String end_province = "", end_city = "", end_area = "", end_code = "", end_is_all = "";
    public String start_lat = "", start_lon = "", start_address = "", end_address = "";
    /** 重货 yuan/kg, 泡货 yuan/m³, 起送 yuan, days to arrive, 增值服务 names joined by ",". */
    public String kg_money = "", bulk_money = "", min_money = "", day = "", other_service = "";
    /** 上门取货 (sm) and 送货上门 (sh) fees: base price + per-kg (w) or per-m³ (b) unit price. */
    public String sm_w_price = "", sm_w_unit = "", sm_b_price = "", sm_b_unit = "";
    public String sh_w_price = "", sh_w_unit = "", sh_b_price = "", sh_b_unit = "";
}
