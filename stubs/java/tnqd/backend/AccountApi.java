// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Account area: login and its captcha image, SMS codes, registration (new and legacy), forgotten password,
// logout, password change, the profile, the location heartbeat, the update check and the catalogs registration reads.
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class AccountApi {
    private final Store s;

    AccountApi(Backend b) {
        s = b.store();
        b.on("user/login", this::login);
        b.on("user/verify", this::verify);
        b.on("user/getMessage", this::getMessage);
        b.on("user/register_sendMessage", this::registerSendMessage);
        b.on("user/register", this::register);
        b.on("verify/car_id_select", r -> Res.ok(cars()));
        b.on("user/next_step", this::nextStep);
        b.on("user/get_regiter_info", this::regiterInfo);
        b.on("Address/getOpenCity", r -> Res.ok0(s.list("cities")));
        b.on("user/grab_verify", this::grabVerify);
        b.on("user/forget", this::forget);
        b.on("user/logout", this::logout);
        b.on("user/change", this::change);
        b.on("user/profiles", this::profiles);
        b.on("report/update_phone", this::updatePhone);
        b.on("Report/updata_az", this::updataAz);
    }

    private Res login(Req r) {
        User u = s.user(r.get("phone"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(r.get("password"))) throw fail("密码错误,请重新输入");
        u.token = s.newToken();
        u.report(r);
        JSONObject m = new JSONObject(true);
        m.put("id", u.id);
        m.put("token", u.token);
        m.put("ucode", u.token);
        m.put("phone", u.phone);
        m.put("type", u.type);
        m.put("service", u.service);
        m.put("car_id", u.car_id);
        m.put("fa_id", u.fa_id);
        m.put("bsfc", u.bsfc);
        m.put("lat", u.lat);
        m.put("lng", u.lng);
        m.put("location", u.location);
        m.put("is_verify", u.is_verify);
        m.put("verify_type", u.verify_type);
        return Res.ok(m);
    }

    /** GET ?code=NNNN: the captcha image of that code. POST phonenumber (legacy): sends a new SMS code. */
    private Res verify(Req r) throws IOException {
        if ("POST".equals(r.method) && r.has("phonenumber")) {
            s.newSmsCode(phone(r.get("phonenumber")));
            return Res.ok0(Backend.msg("验证码已发送"));
        }
        String code = r.get("code");
        if (!code.matches("\\d{1,8}")) throw fail("验证码参数错误");
        return Res.raw(200, "image/png", captcha(code));
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        return p;
    }

    /** type 2 (registration): the phone must be free. */
    private Res getMessage(Req r) {
        String phone = phone(r.get("phone"));
        if ("2".equals(r.get("type")) && s.user(phone) != null) throw fail("该手机号已注册");
        s.newSmsCode(phone);
        return Res.ok("验证码已发送");
    }

    /** Legacy: no type = a registration (the phone must be free); type 1 = the user's own phone. */
    private Res registerSendMessage(Req r) {
        String phone = phone(r.get("phonenumber"));
        if (r.get("type").isEmpty() && s.user(phone) != null) throw fail("该手机号已注册");
        s.newSmsCode(phone);
        return Res.ok0(Backend.msg("验证码已发送"));
    }

    private static void checkPass(String pass, String repass) {
        if (!pass.equals(repass)) throw fail("两次密码不一致");
        if (!pass.matches("[A-Za-z0-9]{6,20}")) throw fail("密码需要由6-20的数字或字母组成");
    }

    private JSONArray cars() {
        JSONArray a = new JSONArray();
        for (Object o : s.list("cars")) {
            JSONObject c = (JSONObject) o, item = new JSONObject(true);
            item.put("id", c.getString("id"));
            item.put("name", c.getString("name"));
            a.add(item);
        }
        return a;
    }

    private boolean isCar(String id) {
        for (Object o : s.list("cars")) if (((JSONObject) o).getString("id").equals(id)) return true;
        return false;
    }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private Res register(Req r) {
        String phone = phone(r.get("phone"));
        s.checkSms(phone, r.get("code"));
        if (s.user(phone) != null) throw fail("该手机号已注册");
        checkPass(r.get("password"), r.get("repassword"));
        String type = r.get("type");
        if (!type.equals("1") && !type.equals("2")) throw fail("请选择用户类型");
        if (type.equals("1") && !isCar(r.get("car_id"))) throw fail("请选择车型");
        String inviter = r.get("inviter_id").trim();
        if (!inviter.isEmpty() && s.user(inviter) == null) throw fail("邀请人不存在");
        User u = new User();
        u.phone = phone;
        u.password = r.get("password");
        u.type = type;
        u.car_id = type.equals("1") ? r.get("car_id") : "";
        u.username = phone;
        u.inviter = inviter;
        u.time = now();
        u.report(r);
        u.token = s.newToken();
        s.addUser(u);
        JSONObject m = new JSONObject(true);
        m.put("id", u.id);
        m.put("token", u.token);
        m.put("ucode", u.token);
        return Res.ok(m);
    }

    private Res nextStep(Req r) {
        String phone = phone(r.get("phone"));
        s.checkSms(phone, r.get("code"));
        s.verifiedPhones.add(phone);
        return Res.ok0(Backend.msg("验证成功"));
    }

    private Res regiterInfo(Req r) {
        String phone = r.get("phone");
        if (!s.verifiedPhones.contains(phone)) throw fail("请先验证手机号");
        if (s.user(phone) != null) throw fail("该手机号已注册");
        if (r.get("name").isEmpty()) throw fail("请输入昵称");
        checkPass(r.get("password"), r.get("repass"));
        if (r.file("face") == null) throw fail("请上传头像");
        User u = new User();
        u.phone = phone;
        u.password = r.get("password");
        u.type = "1";
        u.username = r.get("name");
        u.sex = "女".equals(r.get("sex")) ? "2" : "男".equals(r.get("sex")) ? "1" : "";
        u.email = r.get("email");
        u.face = s.saveUpload(r.file("face"));
        u.time = now();
        s.addUser(u);
        s.verifiedPhones.remove(phone);
        JSONObject d = new JSONObject(true);
        d.put("guest_id", u.id);
        d.put("freezing_amount", s.catalog().getString("deposit"));
        return Res.ok0(d);
    }

    /** Legacy personal verification after registration: the user goes under review. */
    private Res grabVerify(Req r) {
        User u = s.userById(r.get("guest_id"));
        if (u == null) throw fail("用户不存在");
        if (r.get("real_name").isEmpty()) throw fail("请输入真实姓名");
        if (!r.get("certificate").matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("请输入合法的身份证");
        boolean city = false;
        for (Object o : s.list("cities")) city |= ((JSONObject) o).getString("cityid").equals(r.get("cid"));
        if (!city) throw fail("请选择所在区域");
        for (String f : new String[]{"face", "pfront", "popposite", "pap"}) {
            if (r.file(f) == null) throw fail("请上传完整的认证照片");
        }
        u.realname = r.get("real_name");
        u.card = r.get("certificate");
        u.city_id = r.get("cid");
        u.face = s.saveUpload(r.file("face"));
        u.card_img_1 = s.saveUpload(r.file("pfront"));
        u.card_img_2 = s.saveUpload(r.file("popposite"));
        u.card_img_3 = s.saveUpload(r.file("pap"));
        u.is_verify = "3";
        u.verify_type = "21";
        return Res.ok0(Backend.msg("申请认证成功"));
    }

    /** type 2: the login password of the phone's user; type pay: the transaction password of uid's user. */
    private Res forget(Req r) {
        String phone = phone(r.get("phone"));
        boolean pay = "pay".equals(r.get("type"));
        User u = pay ? s.auth(r) : s.user(phone);
        if (u == null) throw fail("该手机号未注册");
        if (!u.phone.equals(phone)) throw fail("手机号与账号不符");
        s.checkSms(phone, r.get("code"));
        checkPass(r.get("password"), r.get("repassword"));
        if (pay) {
            u.pay_pwd = r.get("password");
            return Res.ok("交易密码设置成功");
        }
        u.password = r.get("password");
        u.token = "";
        return Res.ok("密码已重置");
    }

    private Res logout(Req r) {
        User u = s.auth(r);
        u.token = "";
        return Res.ok("退出成功");
    }

    /** The login password (a new one ends the session), or with type=pay the transaction password. */
    private Res change(Req r) {
        User u = s.auth(r);
        boolean pay = "pay".equals(r.get("type"));
        String old = pay ? u.pay_pwd : u.password;
        if (!(pay && old.isEmpty()) && !old.equals(r.get("old"))) throw fail("原密码错误");
        checkPass(r.get("password"), r.get("repassword"));
        if (pay) {
            u.pay_pwd = r.get("password");
        } else {
            u.password = r.get("password");
            u.token = "";
        }
        return Res.ok("修改成功");
    }

    /** The profile UserCenterActivity shows and hands on to UserInfoActivity. */
    private Res profiles(Req r) {
        User u = s.auth(r);
        User fleet = u.type.equals("3") ? u : s.userById(u.fa_id);
        JSONObject m = new JSONObject(true);
        m.put("username", u.username);
        m.put("realname", u.realname);
        m.put("phone", u.phone);
        m.put("sex", u.sex);
        m.put("face", u.face);
        m.put("listen", u.listen);
        m.put("find_url", s.catalog().getString("find_url"));
        m.put("order_qiang", u.order_qiang);
        m.put("cancel_qiang", u.cancel_qiang);
        JSONObject city = find("cities", "cityid", u.city_id.isEmpty() ? u.city_code : u.city_id);
        m.put("province", city == null ? "" : city.getString("province"));
        m.put("city", city == null ? "" : city.getString("cityname"));
        JSONObject car = find("cars", "id", u.car_id);
        m.put("car_name", car == null ? "" : car.getString("name"));
        m.put("work_num", u.id);
        m.put("time", u.time);
        m.put("own", fleet == null ? "" : fleet.username);
        m.put("mum_name", fleet == null ? "" : fleet.username);
        m.put("mum_phone", fleet == null ? "" : fleet.phone);
        JSONObject service = find("services", "id", u.service);
        m.put("service", service == null ? "" : service.getString("name"));
        return Res.ok(m);
    }

    private JSONObject find(String list, String key, String value) {
        for (Object o : s.list(list)) if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        return null;
    }

    private Res updatePhone(Req r) {
        s.auth(r).report(r);
        return Res.ok("ok");
    }

    private Res updataAz(Req r) throws IOException {
        JSONObject m = new JSONObject(true);
        m.put("grab_version", s.latestVersion());
        m.put("grab_url", "http://" + r.host + "/" + s.apkPath());
        return Res.ok(m);
    }

    // ---- captcha: digits drawn from a 5x7 bitmap font (no fonts on a headless machine) ----

    private static final String[] GLYPHS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static byte[] captcha(String code) throws IOException {
        int scale = 4, cell = 5 * scale + 8;
        BufferedImage img = new BufferedImage(10 + code.length() * cell, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rnd = new Random();
        g.setColor(new Color(236, 242, 248));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < code.length(); i++) {
            String glyph = GLYPHS[code.charAt(i) - '0'];
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 80 + rnd.nextInt(120)));
            int x0 = 8 + i * cell + rnd.nextInt(4), y0 = 4 + rnd.nextInt(8);
            for (int p = 0; p < 35; p++) {
                if (glyph.charAt(p) == '1') g.fillRect(x0 + p % 5 * scale, y0 + p / 5 * scale, scale, scale);
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(img.getWidth()), rnd.nextInt(44), rnd.nextInt(img.getWidth()), rnd.nextInt(44));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
