// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Grab area: the grab lists of the three kinds (普通, 顺路, 专线), ignoring and grabbing an order, the order details
// (one per kind, before and after grabbing), the shipper and the shipper's credit.
package tnqd.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class OrderApi {
    static final int NO_DEPOSIT = 10004, NOT_VERIFIED = 10005, NONE = 10006;
    private final Store s;

    OrderApi(Backend b) {
        s = b.store();
        b.on("order/qiangdanlist", this::qiangdanList);
        b.on("carpool/goodser_for_driver", this::shunList);
        b.on("order/hulve", r -> ignore(r, Order.NORMAL, r.get("id")));
        b.on("carpool/hulve", r -> ignore(r, Order.CARPOOL, r.get("id")));
        b.on("order/qiangdan", r -> grab(r, Order.NORMAL, r.get("num")));
        b.on("carpool/carpool_confirm", r -> grab(r, Order.CARPOOL, r.get("goodser_id")));
        b.on("line/add_son_line", r -> grab(r, Order.LINE, r.get("id")));
        b.on("line/get_driver_order", this::lineOrders);
        b.on("Order/info", this::info);
        b.on("carpool/get_goodser", r -> Res.ok(goodser(find(r.get("id"), Order.CARPOOL))));
        b.on("line/get_goodser_one", r -> Res.ok(lineDetail(find(r.get("id"), Order.LINE))));
        b.on("user/shipper_info", this::shipperInfo);
        b.on("comment/get_credit", this::credit);
    }

    // ---- grab lists ----

    /** Waiting normal orders that the caller has not ignored, newest first; none: 10006. */
    private Res qiangdanList(Req r) {
        User u = s.auth(r);
        List<Order> list = waiting(u, Order.NORMAL);
        list.sort(Comparator.comparingLong((Order o) -> Long.parseLong(o.push_time))
                .thenComparingLong(o -> Long.parseLong(o.id)).reversed());
        if (list.isEmpty()) throw new Backend.Fail(NONE, "暂无订单");
        JSONArray a = new JSONArray();
        for (Order o : list) {
            JSONObject m = new JSONObject(true);
            m.put("id", o.id);
            m.put("car_id", o.car_id);
            m.put("lat", o.lat);
            m.put("lng", o.lng);
            m.put("rlat", o.firstDrop().lat);
            m.put("rlng", o.firstDrop().lng);
            m.put("raddrcount", String.valueOf(o.drops.size()));
            m.put("laddr", o.laddr);
            m.put("raddr", o.firstDrop().addr);
            m.put("baoxian", o.baoxian);
            m.put("goods", o.goods);
            m.put("lastest_time_m", o.lastest_time_m);
            m.put("subscription", o.subscription);
            m.put("offline_money", o.offline_money);
            m.put("expenses_realmoney", o.price);
            m.put("mp3", o.mp3);
            m.put("checkpulltime", s.checkpulltime());
            a.add(m);
        }
        return Res.ok(a);
    }

    /** Waiting carpool orders that the caller has not ignored, nearest start first from now_lat/now_lon; none: 10006. */
    private Res shunList(Req r) {
        User u = s.auth(r);
        double lat = number(r.get("now_lat")), lng = number(r.get("now_lon"));
        List<Order> list = waiting(u, Order.CARPOOL);
        list.sort(Comparator.comparingDouble(o -> metres(lat, lng, number(o.lat), number(o.lng))));
        if (list.isEmpty()) throw new Backend.Fail(NONE, "暂无顺路订单");
        JSONArray a = new JSONArray();
        for (Order o : list) {
            JSONObject m = new JSONObject(true);
            m.put("id", o.id);
            m.put("car_type", o.car_id);
            route(m, o);
            m.put("ins_fee", o.baoxian);
            m.put("goods_type", o.goods);
            m.put("send_time", o.lastest_time_m);
            m.put("realmoney", o.price);
            m.put("mp3", o.mp3);
            a.add(m);
        }
        return Res.ok(a);
    }

    private List<Order> waiting(User u, String kind) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders()) {
            if (o.kind.equals(kind) && o.waiting() && !o.ignored.contains(u.id)) list.add(o);
        }
        return list;
    }

    /**
     * status 1: the waiting line orders offered to the fleet m_id (or to any fleet), 10 a page, none: 10006.
     * status 2–5 or none: the line orders of the driver s_id in that state (all states without one), 10 a page.
     */
    private Res lineOrders(Req r) {
        User u = s.auth(r);
        String status = r.get("status");
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders()) {
            if (!o.kind.equals(Order.LINE)) continue;
            if (status.equals("1") ? o.waiting() && !o.ignored.contains(u.id)
                    && (o.fleet_id.isEmpty() || o.fleet_id.equals(r.get("m_id")))
                    : o.driver_id.equals(r.get("s_id")) && (status.isEmpty() || status.equals(o.status()))) {
                list.add(o);
            }
        }
        if (status.equals("1") && list.isEmpty()) throw new Backend.Fail(NONE, "暂无订单");
        int page = Math.max(1, (int) number(r.get("page")));
        JSONArray a = new JSONArray();
        for (Order o : list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10))) {
            JSONObject m = new JSONObject(true);
            m.put("id", o.id);
            m.put("num", o.num);
            m.put("status", o.status());
            route(m, o);
            m.put("goods_type", o.goods);
            m.put("other_service", o.more_request);
            m.put("realmoney", o.price);
            m.put("ins_fee", o.baoxian);
            m.put("driver_id", o.driver_id);
            m.put("uid", o.shipper_id);
            Shipper p = s.shipper(o.shipper_id);
            m.put("username", p.username);
            m.put("face", p.face);
            m.put("send_time", o.lastest_time_m);
            m.put("weight", o.weight);
            m.put("bulk", o.bulk);
            m.put("chat", o.chat);
            m.put("chat_type", o.chat_type);
            m.put("comment", comment(o));
            m.put("mp3", o.mp3);
            a.add(m);
        }
        JSONObject msg = new JSONObject(true);
        msg.put("pages", (list.size() + 9) / 10);
        msg.put("data", a);
        return Res.ok(msg);
    }

    /** {status}: "" no appeal, "1" pending, "2" settled (from Order.complain "1"/"2"/"3"). */
    static JSONObject comment(Order o) {
        JSONObject c = new JSONObject();
        c.put("status", o.complain.equals("2") ? "1" : o.complain.equals("3") ? "2" : "");
        return c;
    }

    // ---- ignore, grab ----

    private Res ignore(Req r, String kind, String id) {
        User u = s.auth(r);
        Order o = find(id, kind);
        if (!o.waiting()) throw fail("订单已被抢");
        o.ignored.add(u.id);
        return Res.ok("已忽略");
    }

    /**
     * Checked in this order: verified (else 10005, status.data.msg.is_verify), the deposit of the driver (of the
     * fleet owner for fleet members) at least the catalog's (else 10004), the order still waiting (else 订单已被抢).
     */
    private Res grab(Req r, String kind, String id) {
        User u = s.auth(r);
        if (!"1".equals(u.is_verify)) return notVerified(u);
        User payer = u.type.equals("4") || u.type.equals("5") ? s.userById(u.fa_id) : u;
        if (payer == null || number(payer.deposit) < number(s.catalog().getString("deposit"))) {
            throw new Backend.Fail(NO_DEPOSIT, "请先缴纳履约保证金");
        }
        Order o = find(id, kind);
        if (kind.equals(Order.LINE) && !o.fleet_id.isEmpty() && !o.fleet_id.equals(u.fa_id)) throw fail("该订单不属于您的车队");
        if (!o.waiting()) throw fail(o.driver_id.equals(u.id) ? "您已抢过该订单" : "订单已被抢");
        o.driver_id = u.id;
        u.order_qiang = String.valueOf(Integer.parseInt(u.order_qiang) + 1);
        o.state = Order.TO_PICK;
        o.take_time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject m = new JSONObject(true);
        m.put("id", o.id);
        m.put("num", o.num);
        return Res.ok(m);
    }

    /** 10005 carries the caller's is_verify inside status: status.data.msg.is_verify. */
    private static Res notVerified(User u) {
        String text = "3".equals(u.is_verify) ? "认证审核中" : "请先认证";
        JSONObject v = new JSONObject();
        v.put("is_verify", u.is_verify);
        JSONObject status = new JSONObject(true);
        status.put("code", NOT_VERIFIED);
        status.put("msg", text);
        status.put("data", Backend.msg(v));
        JSONObject env = new JSONObject(true);
        env.put("status", status);
        env.put("data", Backend.msg(text));
        return Res.raw(200, "application/json; charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
    }

    private Order find(String id, String kind) {
        Order o = s.order(id);
        if (o == null || !o.kind.equals(kind)) throw fail("订单不存在");
        return o;
    }

    // ---- details ----

    /**
     * A normal order by id (or serial): the union that its six readers need, in data.msg; OrderAssessActivity reads
     * a few fields straight under data.
     */
    private Res info(Req r) {
        if (!(r.get("uid") + r.get("token") + r.get("ucode")).isEmpty()) s.auth(r); // OrderAssessActivity sends no one: any may read
        Order o = s.order(r.get("num"));
        if (o == null) for (Order x : s.orders()) if (x.num.equals(r.get("num"))) o = x;
        if (o == null || !o.kind.equals(Order.NORMAL)) throw fail("订单不存在");
        Shipper p = s.shipper(o.shipper_id);
        JSONObject m = new JSONObject(true);
        m.put("id", o.id);
        m.put("num", o.num);
        m.put("status", o.status());
        m.put("reason", o.cancel);
        m.put("car_id", o.car_id);
        m.put("push_time", o.push_time);
        m.put("time", o.push_time);
        m.put("take_time", o.take_time);
        m.put("take_goods_time", o.take_goods_time);
        m.put("lastest_time", o.lastest_time);
        m.put("lastest_time_m", o.lastest_time_m);
        m.put("lastest_time_pour", String.valueOf(Long.parseLong(o.lastest_time) - Long.parseLong(o.lastest_time_m)));
        m.put("lastest_time_delay", "0");
        JSONObject grab = new JSONObject(true);
        grab.put("id", p.id);
        grab.put("username", p.username);
        grab.put("face", p.face);
        grab.put("phone", p.phone);
        m.put("grab", grab);
        m.put("laddr", o.laddr);
        m.put("laddr_more", o.laddr_more);
        m.put("lphone", o.lphone);
        m.put("lat", o.lat);
        m.put("lng", o.lng);
        JSONArray drops = new JSONArray();
        for (Order.Drop d : o.drops) {
            JSONObject x = new JSONObject(true);
            x.put("id", d.id);
            x.put("raddr", d.addr);
            x.put("raddr_more", d.addr_more);
            x.put("rphone", d.phone);
            x.put("rlat", d.lat);
            x.put("rlng", d.lng);
            x.put("receive_time", d.receive_time);
            drops.add(x);
        }
        m.put("raddr", drops);
        m.put("rphone", o.firstDrop().phone);
        m.put("rlat", o.firstDrop().lat);
        m.put("rlng", o.firstDrop().lng);
        m.put("goods", o.goods);
        m.put("weight", o.weight);
        m.put("bulk", o.bulk);
        m.put("big", o.big);
        m.put("car_width", o.car_width);
        m.put("distance", String.valueOf(Math.round(length(o))));
        m.put("baoe", o.baoe);
        m.put("baoxian", o.baoxian);
        m.put("tip", o.tip);
        m.put("realmoney", o.price);
        m.put("expenses", o.price);
        m.put("expenses_realmoney", o.price);
        m.put("price", o.price);
        m.put("service_fee", o.service_fee);
        m.put("ourmoney", o.paying);
        m.put("offline_money", o.offline_money);
        m.put("subscription", o.subscription);
        m.put("pai_ui", o.pai_ui);
        m.put("isbidding", o.isbidding);
        m.put("buy_type", o.buy_type);
        m.put("is_book", o.is_book);
        m.put("is_pin", o.is_pin);
        m.put("more_request", o.more_request);
        m.put("text_content", o.text_content);
        m.put("sound_content", o.sound_content);
        m.put("order_send", send(o));
        m.put("cancel", o.cancel);
        JSONObject type = new JSONObject();
        type.put("des", o.cancel);
        m.put("order_cancel_type", type);
        m.put("complain", o.complain);
        m.put("order_complain", o.order_complain);
        JSONObject data = Backend.msg(m);
        JSONArray chat = new JSONArray();
        if (!o.chat.isEmpty()) chat.add(new JSONObject().fluentPut("chat", o.chat));
        data.put("chat", chat);
        data.put("laddr", o.laddr);
        data.put("raddr", o.firstDrop().addr);
        data.put("big", o.big);
        data.put("weight", o.weight);
        data.put("tip", o.tip);
        data.put("expenses", o.price);
        data.put("lastest_time", o.lastest_time);
        data.put("order_send", send(o));
        return new Res(Backend.OK, "成功", data);
    }

    private static JSONObject send(Order o) {
        JSONObject x = new JSONObject(true);
        x.put("collect_time", o.take_goods_time);
        x.put("receive_time", o.receive_time.isEmpty() ? "0" : o.receive_time);
        return x;
    }

    /** A carpool order (carpool/get_goodser); goodser_id is the shipper here. */
    private JSONObject goodser(Order o) {
        Shipper p = s.shipper(o.shipper_id);
        JSONObject m = new JSONObject(true);
        m.put("goodser_id", p.id);
        m.put("username", p.username);
        m.put("face", p.face);
        m.put("num", o.num);
        m.put("status", o.status());
        m.put("time", o.push_time);
        route(m, o);
        m.put("start_phone", o.lphone);
        m.put("end_phone", o.firstDrop().phone);
        m.put("goods_type", o.goods);
        m.put("ins_account", o.baoe);
        m.put("ins_fee", o.baoxian);
        m.put("car_type_name", carName(o.car_id));
        m.put("other_service", o.more_request);
        m.put("send_time", o.lastest_time_m);
        m.put("take_time", o.take_goods_time);
        m.put("receipt_time", o.receive_time);
        m.put("recive_time", o.receive_time);
        money(m, o);
        m.put("cancel", o.cancel);
        m.put("complain", o.complain);
        m.put("order_complain", o.order_complain);
        return m;
    }

    /** A line order (line/get_goodser_one). */
    private JSONObject lineDetail(Order o) {
        Shipper p = s.shipper(o.shipper_id);
        JSONObject m = new JSONObject(true);
        m.put("uid", p.id);
        m.put("num", o.num);
        m.put("status", o.status());
        m.put("time", o.push_time);
        JSONObject g = new JSONObject(true);
        g.put("username", p.username);
        g.put("face", p.face);
        g.put("phone", p.phone);
        m.put("goodser_data", g);
        route(m, o);
        m.put("start_phone", o.lphone);
        m.put("end_phone", o.firstDrop().phone);
        m.put("goods_type", o.goods);
        m.put("other_service", o.more_request);
        m.put("ins_account", o.baoe);
        m.put("ins_fee", o.baoxian);
        m.put("takeing_time", o.take_goods_time);
        m.put("send_time", o.lastest_time_m);
        m.put("recive_time", o.receive_time);
        money(m, o);
        User fleet = s.userById(o.fleet_id);
        JSONObject d = new JSONObject();
        d.put("point_phone", fleet == null ? "" : fleet.phone);
        m.put("driver_data", d);
        m.put("cancel", o.cancel);
        m.put("complain", o.complain);
        m.put("order_complain", o.order_complain);
        return m;
    }

    private static void route(JSONObject m, Order o) {
        m.put("start_address", o.laddr);
        m.put("start_lat", o.lat);
        m.put("start_lon", o.lng);
        m.put("end_address", o.firstDrop().addr);
        m.put("end_lat", o.firstDrop().lat);
        m.put("end_lon", o.firstDrop().lng);
    }

    /** pay_type "1": all online (realmoney); else paying online + unpaying offline. */
    private static void money(JSONObject m, Order o) {
        m.put("pay_type", o.subscription.equals("2") ? "2" : "1");
        m.put("realmoney", o.price);
        m.put("paying", o.paying);
        m.put("unpaying", o.offline_money);
    }

    private String carName(String id) {
        for (Object c : s.list("cars")) {
            if (((JSONObject) c).getString("id").equals(id)) return ((JSONObject) c).getString("name");
        }
        return "";
    }

    // ---- shipper ----

    /** The shipper: credit, orders published, the average and the tags of the drivers' evaluations of its orders. */
    private Res shipperInfo(Req r) {
        s.auth(r);
        Shipper p = s.shipper(r.get("id"));
        if (p == null) throw fail("货主不存在");
        int count = 0, rated = 0, stars = 0;
        StringBuilder tags = new StringBuilder();
        for (Order o : s.orders()) {
            if (!o.shipper_id.equals(p.id)) continue;
            count++;
            if (o.chat_type.isEmpty()) continue;
            rated++;
            stars += Integer.parseInt(o.chat_type);
            if (!o.chat.isEmpty() && tags.indexOf(o.chat) < 0) tags.append(tags.length() == 0 ? "" : ",").append(o.chat);
        }
        JSONObject m = new JSONObject(true);
        m.put("id", p.id);
        m.put("username", p.username);
        m.put("phone", p.phone);
        m.put("face", p.face);
        m.put("sex", p.sex);
        m.put("is_verify", p.is_verify);
        m.put("credit_score", String.valueOf(p.credit()));
        m.put("order_pai", String.valueOf(count));
        m.put("avg", String.format("%.1f", rated == 0 ? 5.0 : (double) stars / rated));
        JSONArray tag = new JSONArray();
        tag.add(new JSONObject().fluentPut("chat", tags.toString()));
        m.put("tag", tag);
        return Res.ok(m);
    }

    private Res credit(Req r) {
        s.auth(r);
        Shipper p = s.shipper(r.get("user_id"));
        if (p == null) throw fail("用户不存在");
        JSONObject m = new JSONObject(true);
        m.put("credit", String.valueOf(p.credit()));
        m.put("s_times", p.s_times);
        m.put("ss_times", p.ss_times);
        m.put("sss_times", p.sss_times);
        return Res.ok(m);
    }

    // ---- numbers ----

    private static double number(String v) {
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Start → each drop in turn, metres. */
    private static double length(Order o) {
        double total = 0, lat = number(o.lat), lng = number(o.lng);
        for (Order.Drop d : o.drops) {
            total += metres(lat, lng, number(d.lat), number(d.lng));
            lat = number(d.lat);
            lng = number(d.lng);
        }
        return total;
    }
}
