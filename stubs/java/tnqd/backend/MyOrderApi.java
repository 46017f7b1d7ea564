// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// My-orders area: the driver's order lists (normal, carpool; the line list is OrderApi's), and every move of an order
// the driver holds: pick up, deliver and sign, return, cancel; appeal, complain about and evaluate the shipper.
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class MyOrderApi {
    private static final int PAGE = 10;
    private final Store s;

    MyOrderApi(Backend b) {
        s = b.store();
        b.on("Order/order_list_qiang", this::normalList);
        b.on("carpool/get_driver_list", this::carpoolList);
        b.on("Order/quhuo", r -> pickUp(r, Order.NORMAL, r.get("num"), r.get("code"), "checkpic1", "checkpic2", "checkpic3", "checkpic4"));
        b.on("carpool/driver_take_confirm", r -> pickUp(r, Order.CARPOOL, r.get("id"), r.get("take_code"), TAKE_PHOTOS));
        b.on("line/driver_take_confirm", r -> pickUp(r, Order.LINE, r.get("id"), r.get("take_code"), TAKE_PHOTOS));
        b.on("Order/qianshou", this::sign);
        b.on("carpool/driver_receipt_confirm", this::carpoolReceipt);
        b.on("line/config_recive", this::lineStored);
        b.on("Order/tuihuo", this::giveBack);
        b.on("comment/cancel_type", r -> Res.ok(s.myOrders.getJSONArray("cancel_causes")));
        b.on("Order/order_cancel_qiangdanren", r -> cancel(r, Order.NORMAL, r.get("num")));
        b.on("carpool/driver_for_cancel", r -> cancel(r, Order.CARPOOL, r.get("id")));
        b.on("user/add_appeal", this::appeal);
        b.on("comment/get_type_list", r -> Res.ok(s.myOrders.getJSONArray("complain_types")));
        b.on("user/add_complain", this::complain);
        b.on("order/pinglun_desc", r -> Res.ok(s.myOrders.getJSONArray("evaluations")));
        b.on("order/pinglun", this::evaluate);
    }

    private static final String[] TAKE_PHOTOS = {"take_goods_photo_1", "take_goods_photo_2", "take_order_photo_1", "take_order_photo_2"};

    // ---- lists ----

    /**
     * The caller's normal orders, 10 a page. The tab pages send pagenum and type 1 待取货, 2 送货中, 3 已完成, 4 all,
     * 5 退货中, 6 未完成; the older screens send page and type 1, 2, 5, 6 alike, 3 signed in time, 4 signed late.
     */
    private Res normalList(Req r) {
        User u = s.auth(r);
        boolean older = !r.has("pagenum");
        String type = r.get("type");
        Predicate<Order> in;
        switch (type) {
            case "1": in = o -> o.state.equals(Order.TO_PICK); break;
            case "2": in = o -> o.state.equals(Order.DELIVERING); break;
            case "3": in = o -> o.state.equals(Order.DONE) && (!older || onTime(o)); break;
            case "4": in = o -> !older || o.state.equals(Order.DONE) && !onTime(o); break;
            case "5": in = o -> o.state.equals(Order.RETURNING); break;
            case "6": in = o -> o.state.equals(Order.UNFINISHED); break;
            default: throw fail("订单类型错误");
        }
        return page(held(u, Order.NORMAL, in), older ? r.get("page") : r.get("pagenum"), this::normalItem);
    }

    /** The caller's carpool orders in status 2/4/6/7 (all without one), 10 a page. */
    private Res carpoolList(Req r) {
        User u = s.auth(r);
        String status = r.get("status");
        return page(held(u, Order.CARPOOL, o -> status.isEmpty() || status.equals(o.status())), r.get("pagenum"), this::carpoolItem);
    }

    private static boolean onTime(Order o) { return "准时签收".equals(o.status_flag); }

    /** The caller's orders of a kind that pass the filter, the latest grabbed first. */
    private List<Order> held(User u, String kind, Predicate<Order> in) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders()) if (o.kind.equals(kind) && o.driver_id.equals(u.id) && in.test(o)) list.add(o);
        list.sort(Comparator.comparingLong((Order o) -> Long.parseLong(or(o.take_time, o.push_time)))
                .thenComparingLong(o -> Long.parseLong(o.id)).reversed());
        return list;
    }

    /** data.msg = {pages, data: the items of that page (1-based)}. */
    private static Res page(List<Order> list, String page, Function<Order, JSONObject> item) {
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        JSONArray a = new JSONArray();
        for (Order o : list.subList(Math.min(list.size(), (p - 1) * PAGE), Math.min(list.size(), p * PAGE))) a.add(item.apply(o));
        JSONObject m = new JSONObject(true);
        m.put("pages", (list.size() + PAGE - 1) / PAGE);
        m.put("data", a);
        return Res.ok(m);
    }

    /** What both generations of the normal-order screens read. */
    private JSONObject normalItem(Order o) {
        Shipper p = s.shipper(o.shipper_id);
        JSONObject m = new JSONObject(true);
        m.put("id", o.id);
        m.put("num", o.num);
        m.put("status", o.status());
        m.put("car_id", o.car_id);
        m.put("laddr", o.laddr);
        m.put("laddr_more", o.laddr_more);
        JSONArray drops = new JSONArray();
        for (Order.Drop d : o.drops) {
            JSONObject x = new JSONObject(true);
            x.put("id", d.id);
            x.put("addr", d.addr);
            x.put("addr_more", d.addr_more);
            x.put("phone", d.phone);
            // 2 to pick up, 3 to deliver, 5 signed
            x.put("order_status", !d.receive_time.isEmpty() ? "5" : o.state.equals(Order.TO_PICK) ? "2" : "3");
            drops.add(x);
        }
        m.put("raddr", drops);
        m.put("raddr_more", o.firstDrop().addr_more);
        m.put("goods", o.goods);
        m.put("weight", o.weight);
        m.put("bulk", o.bulk);
        m.put("more_request", o.more_request);
        m.put("take_time", or(o.take_time, o.push_time));
        m.put("lastest_time_m", o.lastest_time_m);
        m.put("lastest_time", o.lastest_time);
        m.put("lastest_return_time", or(o.lastest_return_time, o.lastest_time));
        m.put("buy_type", o.buy_type);
        m.put("is_book", o.is_book);
        m.put("is_pin", o.is_pin);
        m.put("pai_ui", o.pai_ui);
        m.put("baoxian", o.baoxian);
        m.put("subscription", o.subscription);
        m.put("realmoney", o.price);
        m.put("expenses_realmoney", o.price);
        m.put("offline_money", o.offline_money);
        m.put("pid", o.shipper_id);
        m.put("username", p.username);
        m.put("face", p.face);
        m.put("status_flag", o.status_flag);
        m.put("complain", o.complain);
        m.put("chat", o.chat);
        m.put("chat_type", o.chat_type);
        m.put("assess", o.chat_type.isEmpty() ? "0" : "1");
        m.put("comment", "");
        return m;
    }

    private JSONObject carpoolItem(Order o) {
        Shipper p = s.shipper(o.shipper_id);
        JSONObject m = new JSONObject(true);
        m.put("id", o.id);
        m.put("goodser_id", o.id);
        m.put("goodser_uid", o.shipper_id);
        m.put("num", o.num);
        m.put("status", o.status());
        m.put("start_time", o.lastest_time_m);
        JSONObject g = new JSONObject(true);
        g.put("start_address", o.laddr);
        g.put("end_address", o.firstDrop().addr);
        g.put("goods_type", o.goods);
        g.put("other_service", o.more_request);
        g.put("time", o.lastest_time);
        g.put("realmoney", o.price);
        g.put("ins_fee", o.baoxian);
        m.put("goodser_data", g);
        m.put("username", p.username);
        m.put("face", p.face);
        m.put("weight", o.weight);
        m.put("bulk", o.bulk);
        m.put("chat", o.chat);
        m.put("chat_type", o.chat_type);
        m.put("comment", OrderApi.comment(o));
        return m;
    }

    // ---- moves ----

    /** The order of this kind with this id that the caller holds. */
    private Order mine(User u, String kind, String id) {
        Order o = s.order(id);
        if (o == null || !o.kind.equals(kind) || !o.driver_id.equals(u.id)) throw fail("订单不存在");
        return o;
    }

    /** The order of the kind that car_type names (1 normal, 3 carpool, 4 line) with this serial, held by the caller. */
    private Order mineBySerial(User u, String carType, String num) {
        String kind = carType.equals("3") ? Order.CARPOOL : carType.equals("4") ? Order.LINE : Order.NORMAL;
        for (Order o : s.orders()) if (o.num.equals(num) && o.kind.equals(kind) && o.driver_id.equals(u.id)) return o;
        throw fail("订单不存在");
    }

    private static void expect(Order o, String state, String move) {
        if (!o.state.equals(state)) throw fail("订单" + o.state + "，不能" + move);
    }

    private void keepPhotos(Order o, Req r, String... names) {
        for (String n : names) if (r.file(n) != null) o.photos.put(n, s.saveUpload(r.file(n)));
    }

    private Res pickUp(Req r, String kind, String id, String code, String... photos) {
        Order o = mine(s.auth(r), kind, id);
        expect(o, Order.TO_PICK, "取货");
        if (!o.take_code.equals(code)) throw fail("取货码错误");
        o.state = Order.DELIVERING;
        o.take_goods_time = now();
        keepPhotos(o, r, photos);
        return Res.ok("取货成功");
    }

    /** num: a drop id (that drop), or an order id (all its drops left); each needs its own code. */
    private Res sign(Req r) {
        User u = s.auth(r);
        String num = r.get("num");
        Order o = s.order(num);
        List<Order.Drop> drops = new ArrayList<>();
        for (Order x : s.orders()) {
            for (Order.Drop d : x.drops) {
                if (d.id.equals(num)) {
                    o = x;
                    drops.add(d);
                }
            }
        }
        if (o == null || !o.kind.equals(Order.NORMAL) || !o.driver_id.equals(u.id)) throw fail("订单不存在");
        expect(o, Order.DELIVERING, "签收");
        if (drops.isEmpty()) drops = unsigned(o);
        for (Order.Drop d : drops) {
            if (!d.receive_time.isEmpty()) throw fail("该收货地址已签收");
            if (!d.code.equals(r.get("code"))) throw fail("收货码错误");
        }
        deliver(o, drops, r, "checkpic2-1", "checkpic2-2", "checkpic2-3", "checkpic2-4");
        return Res.ok("签收成功");
    }

    private Res carpoolReceipt(Req r) {
        Order o = mine(s.auth(r), Order.CARPOOL, r.get("id"));
        expect(o, Order.DELIVERING, "签收");
        if (!o.firstDrop().code.equals(r.get("recive_code"))) throw fail("收货码错误");
        deliver(o, unsigned(o), r, "recive_goods_photo_1", "recive_goods_photo_2", "recive_order_photo_1", "recive_order_photo_2");
        return Res.ok("签收成功");
    }

    /** 确认入仓: the line driver hands the goods in at the line's depot; the order is done (已入仓). */
    private Res lineStored(Req r) {
        Order o = mine(s.auth(r), Order.LINE, r.get("id"));
        expect(o, Order.DELIVERING, "入仓");
        deliver(o, unsigned(o), r);
        return Res.ok("货物已入仓");
    }

    private static List<Order.Drop> unsigned(Order o) {
        List<Order.Drop> left = new ArrayList<>();
        for (Order.Drop d : o.drops) if (d.receive_time.isEmpty()) left.add(d);
        return left;
    }

    /** Signs the drops; when none is left the order is done, signed in time or late against lastest_time. */
    private void deliver(Order o, List<Order.Drop> drops, Req r, String... photos) {
        String now = now();
        for (Order.Drop d : drops) d.receive_time = now;
        keepPhotos(o, r, photos);
        if (unsigned(o).isEmpty()) {
            o.state = Order.DONE;
            o.receive_time = now;
            o.status_flag = o.lastest_time.isEmpty() || Long.parseLong(now) <= Long.parseLong(o.lastest_time) ? "准时签收" : "延误签收";
        }
    }

    /** 退货: a normal order the shipper turned back (退货中) goes back to the start, with the return code. */
    private Res giveBack(Req r) {
        Order o = mine(s.auth(r), Order.NORMAL, r.get("num"));
        expect(o, Order.RETURNING, "退货");
        if (!o.return_code.equals(r.get("code"))) throw fail("退货码错误");
        o.state = Order.UNFINISHED;
        o.cancel = "已退货";
        keepPhotos(o, r, "checkpic3-1", "checkpic3-2", "checkpic3-3", "checkpic3-4");
        return Res.ok("退货成功");
    }

    /** The driver gives up an order not yet picked up: it ends 未完成 with the reason (the older screen sends none). */
    private Res cancel(Req r, String kind, String id) {
        User u = s.auth(r);
        Order o = mine(u, kind, id);
        expect(o, Order.TO_PICK, "取消");
        u.cancel_qiang = String.valueOf(Integer.parseInt(u.cancel_qiang) + 1);
        o.state = Order.UNFINISHED;
        o.cancel = or(r.get("reason"), "司机取消");
        return Res.ok("取消成功");
    }

    // ---- appeal, complaint, evaluation ----

    /** 申诉: with an order (its serial and car_type), a finished order not yet appealed goes 申诉中. */
    private Res appeal(Req r) {
        User u = s.auth(r);
        if (r.get("content").isEmpty()) throw fail("请选择申诉原因");
        if (!r.get("order_id").isEmpty()) {
            Order o = mineBySerial(u, r.get("car_type"), r.get("order_id"));
            if (!o.state.equals(Order.DONE) && !o.state.equals(Order.UNFINISHED)) throw fail("订单" + o.state + "，不能申诉");
            if (!o.complain.equals("1")) throw fail("该订单已申诉");
            o.complain = "2";
            o.order_complain = r.get("content");
        }
        JSONObject a = record(u, r, "order_id", "car_type", "content");
        JSONArray images = new JSONArray();
        for (String n : new String[]{"image1", "image2", "image3", "image4"}) if (r.file(n) != null) images.add(s.saveUpload(r.file(n)));
        a.put("images", images);
        s.appeals.add(a);
        return Res.ok("申诉成功");
    }

    /** 投诉 the shipper of an order the caller holds, with one of the complaint types. */
    private Res complain(Req r) {
        User u = s.auth(r);
        Order o = mineBySerial(u, r.get("car_type"), r.get("num"));
        if (!o.shipper_id.equals(r.get("touid"))) throw fail("投诉对象错误");
        boolean known = false;
        for (Object t : s.myOrders.getJSONArray("complain_types")) known |= ((JSONObject) t).getString("id").equals(r.get("type"));
        if (!known) throw fail("请选择投诉类型");
        s.complaints.add(record(u, r, "num", "car_type", "touid", "type", "content"));
        return Res.ok("投诉成功");
    }

    private static JSONObject record(User u, Req r, String... keys) {
        JSONObject a = new JSONObject(true);
        a.put("uid", u.id);
        for (String k : keys) a.put(k, r.get(k));
        a.put("time", now());
        return a;
    }

    /** The driver rates the shipper of a done order once: stars 1–5 and one of that rating's phrases. */
    private Res evaluate(Req r) {
        Order o = mineBySerial(s.auth(r), r.get("car_type"), r.get("num"));
        expect(o, Order.DONE, "评价");
        if (!o.chat_type.isEmpty()) throw fail("已评价");
        if (!r.get("type").matches("[1-5]")) throw fail("请选择评分");
        o.chat_type = r.get("type");
        o.chat = r.get("chat");
        return Res.ok("评价成功");
    }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private static String or(String v, String otherwise) { return v.isEmpty() ? otherwise : v; }
}
