// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Verification area: the car parameters, a driver's verification (new and older screens) and car changes, a firm's
// certification and its services, and the verification view; what is submitted goes under review (is_verify "3"),
// which login then reports.
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class VerifyApi {
    private static final String CARD = "\\d{15}|\\d{17}[\\dXx]";
    private final Store s;

    VerifyApi(Backend b) {
        s = b.store();
        b.on("verify/car_params_range", this::carParams);
        b.on("city/service_type", r -> Res.ok(s.list("services")));
        b.on("verify/get_verify_view", this::view);
        b.on("verify/grab_person", r -> submit(s.auth(r), r, true));
        b.on("verify/grab_moter", r -> submit(s.auth(r), r, true));
        b.on("verify/change_car", r -> submit(s.auth(r), r, false));
        b.on("user/user_verify", this::userVerify);
        b.on("verify/grab_company", this::grabCompany);
        b.on("verify/change_service", this::changeService);
    }

    /** With user_type (the older screens): {carinfo, car_width}; else the list, each car also as {id, name}. */
    private Res carParams(Req r) {
        JSONArray cars = new JSONArray(), info = new JSONArray();
        for (Object o : s.verify.getJSONArray("car_params")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone(), old = new JSONObject(true);
            old.put("id", c.getString("car_id"));
            old.put("name", c.getString("car_name"));
            old.put("setting", c.remove("apply_setting"));
            info.add(old);
            c.put("id", old.get("id"));
            c.put("name", old.get("name"));
            cars.add(c);
        }
        if (!r.has("user_type")) return Res.ok(cars);
        JSONObject m = new JSONObject(true);
        m.put("carinfo", info);
        m.put("car_width", s.verify.getJSONArray("car_width"));
        return Res.ok(m);
    }

    private JSONObject car(String id) {
        JSONObject c = find(s.verify.getJSONArray("car_params"), "car_id", id);
        if (c == null) throw fail("请选择车型");
        return c;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        return null;
    }

    /** The label of a range id of the user's car ("" if none). */
    static String label(Store s, User u, String range, String id) {
        JSONObject c = find(s.verify.getJSONArray("car_params"), "car_id", u.car_id);
        JSONObject v = c == null ? null : find(c.getJSONArray(range), "0", id);
        return v == null ? "" : v.getString(range.replace("_range", "_value"));
    }

    /** Keeps each uploaded file named here in the field of the same name (a file not sent leaves the field). */
    private void uploads(Object into, Req r, String... names) throws ReflectiveOperationException {
        for (String n : names) if (r.file(n) != null) into.getClass().getField(n).set(into, s.saveUpload(r.file(n)));
    }

    /** Person (name, sex, ID number and card photos) when asked, then the car; all of it goes under review. */
    private Res submit(User u, Req r, boolean person) throws ReflectiveOperationException {
        JSONObject car = car(r.get("car_id"));
        if (person) {
            if (r.get("realname").trim().isEmpty()) throw fail("请填写真实姓名");
            if (!r.get("card").matches(CARD)) throw fail("请填写正确的身份证号");
            for (String f : new String[]{"card_img_1", "card_img_2", "card_img_3"}) {
                if (r.file(f) == null) throw fail("请上传完整的身份证照片");
            }
            u.realname = r.get("realname").trim();
            u.card = r.get("card");
            if (r.has("sex")) u.sex = r.get("sex");
            uploads(u, r, "card_img_1", "card_img_2", "card_img_3", "face");
        }
        boolean older = r.has("user_type"); // user/user_verify: car_width is the id of verify.json's car_width
        u.car_id = car.getString("car_id");
        u.car_length = r.get("car_length"); // sizes and plate: "" when not sent (a scooter has none)
        u.car_weight = older ? "" : r.get("car_width"); // the app sends the weight's id as car_width
        u.car_volume = r.get("car_volume");
        u.car_width = older ? r.get("car_width") : "";
        u.car_num = r.get("car_num");
        uploads(u, r, "car_img_1", "car_img_2", "car_img_3", "car_img_4");
        u.is_verify = "3";
        u.verify_type = "21";
        return Res.ok("信息提交成功");
    }

    /** The older screens: a whole verification, or with type 2 a new car (the car photo is needed). */
    private Res userVerify(Req r) throws ReflectiveOperationException {
        User u = s.auth(r);
        if (r.file("car_img_1") == null) throw fail("请上传车辆照");
        submit(u, r, !"2".equals(r.get("type")));
        return Res.ok("申请认证成功");
    }

    /** Checks a comma-separated list of service ids; returns their names, comma-separated. */
    private String services(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject sv = find(s.list("services"), "id", id);
            if (sv == null) throw fail("请选择服务类型");
            names.append(names.length() == 0 ? "" : ",").append(sv.getString("name"));
        }
        return names.toString();
    }

    private Res grabCompany(Req r) throws ReflectiveOperationException {
        User u = s.auth(r);
        services(r.get("service"));
        if (r.get("own").trim().isEmpty()) throw fail("请填写真实姓名");
        if (!r.get("card").matches(CARD)) throw fail("请填写正确的身份证号");
        Company c = new Company();
        c.name = r.get("name");
        c.short_name = r.get("short_name");
        c.address = r.get("address");
        c.tel = r.get("tel");
        c.license = r.get("license");
        c.own = r.get("own").trim();
        c.own_sex = r.get("sex");
        c.own_card = r.get("card");
        c.num = r.get("bank_account");
        c.bank = r.get("bank");
        c.bank_id = r.get("bank_id");
        c.com_name = r.get("account_name");
        uploads(c, r, "license_img", "img", "own_card_img_1", "own_card_img_2");
        u.company = c;
        u.service = r.get("service");
        u.is_verify = "3";
        u.verify_type = "22";
        return Res.ok("信息提交成功");
    }

    /** A verified firm confirms or changes its services (verify_type "22" → "21"). */
    private Res changeService(Req r) {
        User u = s.auth(r);
        if (u.company == null) throw fail("请先完成企业认证");
        services(r.get("service"));
        u.service = r.get("service");
        u.verify_type = "21";
        return Res.ok("修改成功");
    }

    /** What the verification screens show: the union of the personal, car and company fields, all strings. */
    private Res view(Req r) throws ReflectiveOperationException {
        User u = s.auth(r);
        JSONObject m = new JSONObject(true);
        for (String k : new String[]{"username", "realname", "card", "sex", "face", "car_num", "card_img_1",
                "card_img_2", "card_img_3", "car_img_1", "car_img_2", "car_img_3", "car_img_4"}) {
            m.put(k, User.class.getField(k).get(u));
        }
        m.put("work_num", u.id);
        JSONObject city = find(s.list("cities"), "cityid", u.city_id.isEmpty() ? u.city_code : u.city_id);
        m.put("city", city == null ? "" : city.getString("cityname"));
        JSONObject car = find(s.verify.getJSONArray("car_params"), "car_id", u.car_id);
        m.put("car_name", car == null ? "" : car.getString("car_name"));
        m.put("car", m.get("car_name"));
        JSONObject width = find(s.verify.getJSONArray("car_width"), "id", u.car_width);
        m.put("width_name", width != null ? width.getString("name") : label(s, u, "width_range", u.car_length));
        m.put("weight_name", label(s, u, "weight_range", u.car_weight));
        m.put("volume_name", label(s, u, "volume_range", u.car_volume));
        JSONObject c = (JSONObject) JSONObject.toJSON(u.company == null ? new Company() : u.company);
        m.putAll(c);
        m.put("service", u.service.isEmpty() ? "" : services(u.service));
        int bank = c.getString("bank_id").matches("\\d+") ? Integer.parseInt(c.getString("bank_id")) : 0;
        JSONArray banks = s.verify.getJSONArray("banks");
        m.put("bank_id", bank >= 1 && bank <= banks.size() ? banks.getString(bank - 1) : "");
        return Res.ok(m);
    }
}
