// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// User centre area: the 听单 switch, profile edits (face, sex, name, email, phone, start depot), the user's reviews,
// feedback and pickup addresses. (The profile itself, user/profiles, is in AccountApi.)
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class ProfileApi {
    private static final int PAGE = 10;
    private final Store s;

    ProfileApi(Backend b) {
        s = b.store();
        b.on("user/listen", this::listen);
        b.on("user/modify_face", this::modifyFace);
        b.on("user/modify_sex", this::modifySex);
        b.on("user/modify_username", this::modifyUsername);
        b.on("user/grab_info_edit", this::grabInfoEdit);
        b.on("user/chang_car_phone", this::changCarPhone);
        b.on("user/verify_phone", this::verifyPhone);
        b.on("user/change_phone", this::changePhone);
        b.on("user/change_start_position", this::changeStartPosition);
        b.on("comment/my_comment", this::myComment);
        b.on("user/pinglun_list", this::pinglunList);
        b.on("user/feed_back", this::feedBack);
        b.on("Order/addr_list", this::addrList);
        b.on("user/opt_defult_addr", this::optDefultAddr);
        b.on("user/delete_addr", this::deleteAddr);
        b.on("user/add_addr", this::addAddr);
    }

    /** The seed rows of stubs/data/profile.json: own test users, reviews of users, pickup addresses. */
    static void seed(Store s, JSONObject data) {
        for (User u : data.getJSONArray("users").toJavaList(User.class)) s.addUser(u);
        s.reviews.addAll(data.getJSONArray("reviews").toJavaList(Review.class));
        for (PickupAddress a : data.getJSONArray("addresses").toJavaList(PickupAddress.class)) {
            s.addresses.add(a);
            s.lastAddressId = Math.max(s.lastAddressId, Integer.parseInt(a.id));
        }
    }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private static String flag(String v, String a, String b, String msg) {
        if (!v.equals(a) && !v.equals(b)) throw fail(msg);
        return v;
    }

    private Res listen(Req r) {
        s.auth(r).listen = flag(r.get("listen"), "1", "0", "听单状态错误");
        return Res.ok("设置成功");
    }

    private Res modifyFace(Req r) {
        User u = s.auth(r);
        if (r.file("face") == null) throw fail("请上传头像");
        u.face = s.saveUpload(r.file("face"));
        return Res.ok("修改成功");
    }

    private Res modifySex(Req r) {
        s.auth(r).sex = flag(r.get("sex"), "1", "2", "请选择性别");
        return Res.ok("修改成功");
    }

    private Res modifyUsername(Req r) {
        User u = s.auth(r);
        String name = r.get("username").trim();
        if (name.isEmpty()) throw fail("请输入个人昵称");
        u.username = name;
        return Res.ok("修改成功");
    }

    /** Legacy edit (code 0): the face (a file) and/or the email. */
    private Res grabInfoEdit(Req r) {
        User u = s.auth(r);
        if (r.file("face") == null && !r.has("email")) throw fail("没有要修改的资料");
        if (r.has("email") && !r.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw fail("请输入正确的邮箱格式");
        if (r.file("face") != null) u.face = s.saveUpload(r.file("face"));
        if (r.has("email")) u.email = r.get("email");
        return Res.ok0(Backend.msg("修改成功"));
    }

    private void checkNewPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (s.user(phone) != null) throw fail("该手机号已注册");
    }

    /** 随车手机: both phones proved by SMS codes; the new one becomes the login phone and the session ends. */
    private Res changCarPhone(Req r) {
        User u = s.auth(r);
        String old = r.get("post_car_phone1"), phone = r.get("post_car_phone2");
        if (!old.equals(u.phone)) throw fail("原手机号不正确");
        s.checkSms(old, r.get("code1"));
        checkNewPhone(phone);
        s.checkSms(phone, r.get("code2"));
        u.phone = phone;
        u.token = "";
        return Res.ok("修改成功,请用新手机号登录");
    }

    /** Legacy step 1 (code 0): the SMS code of the user's own phone allows one phone change. */
    private Res verifyPhone(Req r) {
        User u = s.auth(r);
        if (!r.get("phone").equals(u.phone)) throw fail("手机号与账号不符");
        s.checkSms(u.phone, r.get("code"));
        s.phoneChangeVerified.add(u.id);
        return Res.ok0(Backend.msg("验证成功"));
    }

    /** Legacy step 2 (code 0): the new phone, proved by its SMS code; the session ends. */
    private Res changePhone(Req r) {
        User u = s.auth(r);
        if (!s.phoneChangeVerified.contains(u.id)) throw fail("请先验证原手机号");
        String phone = r.get("phone");
        checkNewPhone(phone);
        s.checkSms(phone, r.get("code"));
        s.phoneChangeVerified.remove(u.id);
        u.phone = phone;
        u.token = "";
        return Res.ok0(Backend.msg("更换成功"));
    }

    /** 起运站: login hands it back as lat/lng/location. */
    private Res changeStartPosition(Req r) {
        User u = s.auth(r);
        try {
            Double.parseDouble(r.get("lat"));
            Double.parseDouble(r.get("lng"));
        } catch (NumberFormatException e) {
            throw fail("请选择起运站");
        }
        if (r.get("location").isEmpty()) throw fail("请选择起运站");
        u.lat = r.get("lat");
        u.lng = r.get("lng");
        u.location = r.get("location");
        return Res.ok("修改成功");
    }

    private List<Review> reviewsOf(String uid) {
        List<Review> list = new ArrayList<>();
        for (Review v : s.reviews) if (v.to_id.equals(uid)) list.add(0, v); // newest first
        return list;
    }

    /** 我的评价: the user (tid, else the caller), the average stars and every tag shippers gave. */
    private Res myComment(Req r) {
        User me = s.auth(r);
        User u = r.get("tid").isEmpty() ? me : s.userById(r.get("tid"));
        if (u == null) throw fail("用户不存在");
        List<Review> list = reviewsOf(u.id);
        int stars = 0;
        Set<String> tags = new LinkedHashSet<>();
        for (Review v : list) {
            stars += v.stars;
            for (String t : v.chat.split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
        }
        JSONObject m = new JSONObject(true);
        m.put("face", u.face);
        m.put("username", u.username);
        m.put("work_num", u.id);
        m.put("order_qiang", u.order_qiang);
        m.put("cancel_qiang", u.cancel_qiang);
        m.put("jf", list.isEmpty() ? "5.0" : String.format("%.1f", stars / (double) list.size()));
        JSONObject chat = new JSONObject();
        chat.put("chat", tags.isEmpty() ? "暂无评价" : String.join(",", tags));
        JSONArray comment = new JSONArray();
        comment.add(chat);
        m.put("comment", comment);
        return Res.ok(m);
    }

    /** 历史评论 of tid, 10 a page; current = the number of pages; type 1 好 (4-5 stars), 2 中 (3), 3 差 (1-2). */
    private Res pinglunList(Req r) {
        s.auth(r);
        List<Review> list = reviewsOf(r.get("tid"));
        int page = r.number("page", 1);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            Review v = list.get(i);
            JSONObject row = new JSONObject(true);
            row.put("num", v.num);
            row.put("chat", v.chat);
            row.put("type", v.stars >= 4 ? "1" : v.stars == 3 ? "2" : "3");
            rows.add(row);
        }
        JSONObject m = new JSONObject(true);
        m.put("current", (list.size() + PAGE - 1) / PAGE);
        m.put("data", rows);
        return Res.ok(m);
    }

    private Res feedBack(Req r) {
        User u = s.auth(r);
        if (r.get("content").trim().isEmpty()) throw fail("请输入反馈意见");
        Feedback f = new Feedback();
        f.uid = u.id;
        f.phone = r.get("phone").isEmpty() ? u.phone : r.get("phone");
        f.content = r.get("content");
        f.time = now();
        s.feedback.add(f);
        return Res.ok("反馈成功");
    }

    // ---- pickup addresses (code 0; addr_list answers the array itself as data) ----

    private List<PickupAddress> addressesOf(String uid) {
        List<PickupAddress> list = new ArrayList<>();
        for (PickupAddress a : s.addresses) {
            if (a.uid.equals(uid)) {
                if (a.status.equals("1")) list.add(0, a);
                else list.add(a);
            }
        }
        return list;
    }

    private PickupAddress address(String id) {
        for (PickupAddress a : s.addresses) if (a.id.equals(id)) return a;
        throw fail("地址不存在");
    }

    private Res addrList(Req r) {
        JSONArray a = new JSONArray();
        for (PickupAddress p : addressesOf(s.auth(r).id)) {
            JSONObject row = new JSONObject(true);
            row.put("id", p.id);
            row.put("addr", p.addr);
            row.put("status", p.status);
            a.add(row);
        }
        return Res.ok0(a);
    }

    private Res optDefultAddr(Req r) {
        User u = s.auth(r);
        PickupAddress chosen = address(r.get("addr_id"));
        if (!chosen.uid.equals(u.id)) throw fail("地址不存在");
        for (PickupAddress a : addressesOf(u.id)) a.status = a == chosen ? "1" : "0";
        return Res.ok0(Backend.msg("设置成功"));
    }

    /** Only addr_id comes: the address goes; if it was the default, the owner's next one becomes the default. */
    private Res deleteAddr(Req r) {
        PickupAddress gone = address(r.get("addr_id"));
        s.addresses.remove(gone);
        List<PickupAddress> rest = addressesOf(gone.uid);
        if (gone.status.equals("1") && !rest.isEmpty()) rest.get(0).status = "1";
        return Res.ok0(Backend.msg("删除成功"));
    }

    private Res addAddr(Req r) {
        User u = s.auth(r);
        if (r.get("addr").trim().isEmpty()) throw fail("请输入地址");
        PickupAddress a = new PickupAddress();
        a.id = String.valueOf(++s.lastAddressId);
        a.uid = u.id;
        a.addr = r.get("addr").trim();
        a.status = addressesOf(u.id).isEmpty() ? "1" : "0";
        s.addresses.add(a);
        return Res.ok0(Backend.msg("添加成功"));
    }
}
