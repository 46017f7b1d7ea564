// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Fleet area (车队): a fleet is an owner (type 3) and the users whose fa_id is the owner's id (members, type 4, and
// admins, type 5, who manage the fleet as the owner does). The map of the members' last reported positions, the member
// list, adding, editing, deleting and auditing members, and the dedicated lines (专线) a line fleet's owner publishes.
package tnqd.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class FleetApi {
    private final Store s;

    FleetApi(Backend b) {
        s = b.store();
        b.on("comment/watch", this::watch);
        b.on("manager/my_user", this::myUser);
        b.on("manager/get_service", r -> Res.ok(services(owner(s.auth(r)))));
        b.on("city/service_type_child", r -> {
            s.auth(r);
            return Res.ok(s.list("cars"));
        });
        b.on("manager/add_user", this::addUser);
        b.on("manager/del_user", this::delUser);
        b.on("verify/son_verify", this::sonVerify);
        b.on("manager/check_son", this::checkSon);
        b.on("line/get_driver_list", this::lines);
        b.on("line/add_driver_line", r -> saveLine(r, new Line()));
        b.on("line/update_driver_line", r -> saveLine(r, ownLine(r)));
        b.on("line/del_driver_line", r -> {
            s.lines.remove(ownLine(r).id);
            return Res.ok("删除成功");
        });
    }

    /** Seeds the fleet area from stubs/data/fleet.json: its users (owners and members) and the lines. */
    static void seed(Store s, JSONObject seed) {
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) s.addUser(u);
        for (Line l : seed.getJSONArray("lines").toJavaList(Line.class)) {
            s.lines.put(l.id, l);
            s.lastLine = Math.max(s.lastLine, Integer.parseInt(l.id));
        }
    }

    /** The owner of the fleet the caller manages: itself as an owner, its fa_id as an admin. */
    private User owner(User u) {
        User o = u.type.equals("3") ? u : u.type.equals("5") ? s.userById(u.fa_id) : null;
        if (o == null) throw fail("您不是车队管理员");
        return o;
    }

    /** The fleet's members other than the caller. */
    private List<User> members(User caller) {
        List<User> m = s.members(owner(caller).id);
        m.remove(caller);
        return m;
    }

    /** The member with the request's id, in the caller's fleet. */
    private User member(Req r) {
        User caller = s.auth(r), m = s.userById(r.get("id"));
        if (m == null || !members(caller).contains(m)) throw fail("该成员不属于您的车队");
        return m;
    }

    /** The services of the fleet (the owner's service ids, comma-separated). */
    private JSONArray services(User owner) {
        JSONArray a = new JSONArray();
        for (Object o : s.list("services")) if (serves(owner, ((JSONObject) o).getString("id"))) a.add(o);
        return a;
    }

    private static boolean serves(User owner, String service) { return Arrays.asList(owner.service.split(",")).contains(service); }

    private String name(String list, String id) {
        for (Object o : s.list(list)) if (((JSONObject) o).getString("id").equals(id)) return ((JSONObject) o).getString("name");
        return "";
    }

    private static boolean number(String v) { return v.matches("-?\\d+(\\.\\d+)?"); }

    /** Members with a known position (the report/update_phone heartbeat). */
    private Res watch(Req r) {
        JSONArray a = new JSONArray();
        for (User m : members(s.auth(r))) {
            if (!number(m.live_lat) || !number(m.live_lng)) continue;
            JSONObject j = new JSONObject(true);
            j.put("uid", m.id);
            j.put("realname", m.realname);
            j.put("face", m.face);
            j.put("and_icon", m.face);
            j.put("lat", m.live_lat);
            j.put("lng", m.live_lng);
            j.put("order_qiang", m.order_qiang);
            a.add(j);
        }
        return Res.ok(a);
    }

    /** The members, paged; is_verify as the list reads it: 1 passed, 2 to audit, 3 rejected. */
    private Res myUser(Req r) {
        List<User> all = members(s.auth(r));
        int size = r.number("pagesize", 10), from = (r.number("page", 1) - 1) * size;
        JSONArray data = new JSONArray();
        for (User m : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            JSONObject j = new JSONObject(true);
            j.put("uid", m.id);
            j.put("realname", m.realname);
            j.put("phone", m.phone);
            j.put("face", m.face);
            j.put("service", name("services", m.service));
            j.put("car_id", name("cars", m.car_id));
            j.put("is_verify", m.is_verify.equals("1") ? "1" : m.is_verify.equals("4") ? "3" : "2");
            data.add(j);
        }
        JSONObject msg = new JSONObject(true);
        msg.put("pages", (all.size() + size - 1) / size);
        msg.put("data", data);
        return Res.ok(msg);
    }

    /** Adds a member (to audit), or edits the member of the caller's fleet who has that phone. */
    private Res addUser(Req r) {
        User caller = s.auth(r), owner = owner(caller), m = s.user(r.get("phone"));
        boolean add = m == null, admin = r.get("is_admin").equals("1");
        if (!r.get("phone").matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (!add && !members(caller).contains(m)) throw fail("该手机号已注册");
        if (r.get("realname").isEmpty()) throw fail("请输入姓名");
        if ((add || !r.get("password").isEmpty()) && !r.get("password").matches("[A-Za-z0-9]{6,20}")) {
            throw fail("密码需要由6-20的数字或字母组成");
        }
        if (!serves(owner, r.get("service"))) throw fail("请选择服务类别");
        if (!r.get("car_id").isEmpty() && name("cars", r.get("car_id")).isEmpty()) throw fail("请选择车辆类型");
        if (admin && !caller.type.equals("3")) throw fail("只有车队长可以设置管理员");
        if (add) {
            m = new User();
            m.phone = r.get("phone");
            m.fa_id = owner.id;
            m.time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        if (!r.get("password").isEmpty()) m.password = r.get("password");
        m.realname = m.username = r.get("realname");
        m.type = admin ? "5" : "4";
        m.service = r.get("service");
        m.car_id = r.get("car_id");
        if (add) s.addUser(m);
        return Res.ok(add ? "添加成功" : "修改成功");
    }

    private Res delUser(Req r) {
        s.removeUser(member(r));
        return Res.ok("删除成功");
    }

    /** What the owner audits: the member's person and car, as display strings. */
    private Res sonVerify(Req r) throws ReflectiveOperationException {
        User m = member(r);
        JSONObject j = new JSONObject(true);
        j.put("realname", m.realname);
        j.put("sex", m.sex);
        j.put("card", m.card);
        j.put("car_name", name("cars", m.car_id));
        j.put("car_length", VerifyApi.label(s, m, "width_range", m.car_length));
        j.put("car_width", VerifyApi.label(s, m, "weight_range", m.car_weight));
        j.put("car_volume", VerifyApi.label(s, m, "volume_range", m.car_volume));
        for (String f : new String[]{"car_num", "card_img_1", "card_img_2",
                "card_img_3", "car_img_1", "car_img_2", "car_img_3", "car_img_4"}) {
            j.put(f, User.class.getField(f).get(m));
        }
        return Res.ok(j);
    }

    /** is_pass 1 verifies the member, 3 rejects it (User.is_verify 1 / 4). */
    private Res checkSon(Req r) {
        User m = member(r);
        String pass = r.get("is_pass");
        if (!pass.equals("1") && !pass.equals("3")) throw fail("请选择审核结果");
        m.is_verify = pass.equals("1") ? "1" : "4";
        return Res.ok(pass.equals("1") ? "审核通过" : "已驳回");
    }

    /** The lines of driver_id's fleet: the caller's own, or its owner's for a member. */
    private Res lines(Req r) {
        User caller = s.auth(r), owner = s.userById(r.get("driver_id"));
        if (owner == null || !owner.id.equals(caller.id) && !owner.id.equals(caller.fa_id)) throw fail("只能查看本车队的线路");
        JSONArray a = new JSONArray();
        for (Line l : s.lines(owner.id)) {
            JSONObject j = (JSONObject) JSON.toJSON(l);
            j.put("face", owner.face);
            a.add(j);
        }
        return Res.ok(a);
    }

    /** The caller's line with the request's id. */
    private Line ownLine(Req r) {
        Line l = s.lines.get(r.get("id"));
        if (l == null || !l.driver_id.equals(s.auth(r).id)) throw fail("线路不存在");
        return l;
    }

    /** Publishes (a new Line) or edits a line from the request's fields; only a line fleet's owner has lines. */
    private Res saveLine(Req r, Line l) throws IllegalAccessException {
        User u = s.auth(r);
        if (!u.type.equals("3") || !u.service.matches("5[45]") || !r.get("driver_id").equals(u.id)) throw fail("只有专线车队长可以发布线路");
        if (r.get("start_province").isEmpty() || r.get("start_city").isEmpty()) throw fail("请填写出发地");
        if (r.get("end_province").isEmpty() || r.get("end_city").isEmpty()) throw fail("请填写目的地");
        for (String f : new String[]{"kg_money", "bulk_money", "min_money", "day"}) if (!number(r.get(f))) throw fail("请填写正确的运价和时效");
        for (Field f : Line.class.getFields()) {
            if (f.getName().matches("s[mh]_.*") && !r.get(f.getName()).isEmpty() && !number(r.get(f.getName()))) throw fail("请填写正确的服务费");
            if (r.has(f.getName()) && !f.getName().matches("id|driver_id")) f.set(l, r.get(f.getName()));
        }
        l.start_address = l.start_province + l.start_city + l.start_area;
        l.end_address = l.end_province + l.end_city + l.end_area;
        l.start_code = cityId(l.start_city);
        l.end_code = cityId(l.end_city);
        l.start_is_all = l.start_area.isEmpty() ? "1" : "0";
        l.end_is_all = l.end_area.isEmpty() ? "1" : "0";
        if (!l.id.isEmpty()) return Res.ok("修改成功");
        l.id = String.valueOf(++s.lastLine);
        l.driver_id = u.id;
        s.lines.put(l.id, l);
        return Res.ok("发布成功");
    }

    private String cityId(String name) {
        for (Object o : s.list("cities")) if (((JSONObject) o).getString("cityname").equals(name)) return ((JSONObject) o).getString("cityid");
        return "";
    }
}
