// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Commission and sharing area: the commission balance and totals, the invited users it came from and its
// bill, all from the ledger (Wallet, account "brokerage"); commission withdrawals; the invitation QR page, the share
// task's 途鸟金币 reward and the list of invited users.
package tnqd.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

import static tnqd.backend.Backend.fail;

class CommissionApi {
    private static final String[] PLATFORMS = {"", "新浪微博", "微信好友", "微信朋友圈", "QQ", "QQ空间"};
    private final Store s;
    private final Wallet w;

    CommissionApi(Backend b) {
        s = b.store();
        w = s.wallet();
        b.on("Account/my_brokerage", this::myBrokerage);
        b.on("account/commercial_tenant", this::commercialTenant);
        b.on("account/bill", this::bill);
        b.on("Account/brokerage", r -> WalletApi.withdraw(s, r, "brokerage", r.get("brokerage")));
        b.on("task/task_finish", this::taskFinish);
        b.on("user/ercode", this::ercode);
        b.on("user/inviter", this::inviter);
    }

    private List<Bill> brokerage(User u) {
        List<Bill> list = w.select(x -> x.uid.equals(u.id) && x.account.equals("brokerage"));
        list.sort(Wallet.NEWEST_FIRST);
        return list;
    }

    private Res myBrokerage(Req r) {
        User u = s.auth(r);
        List<Bill> all = brokerage(u), pending = new ArrayList<>(), done = new ArrayList<>();
        BigDecimal fee = BigDecimal.ZERO;
        for (Bill x : all) {
            if (!x.kind.equals("withdraw")) continue;
            (x.status.equals("pending") ? pending : done).add(x);
            fee = fee.add(new BigDecimal(x.fee));
        }
        JSONObject m = new JSONObject(true);
        m.put("money_brokerage", Wallet.money(Wallet.sum(all, null)));
        m.put("total", Wallet.money(Wallet.sum(all, "2")));
        m.put("s_brokerage", Wallet.money(Wallet.sum(pending, "1")));
        m.put("z_brokerage", Wallet.money(Wallet.sum(done, "1")));
        m.put("user", String.valueOf(s.invitedBy(u).size()));
        m.put("fee", Wallet.money(fee));
        return Res.ok(m);
    }

    private static String pages(int count, int size) {
        return String.valueOf((count + size - 1) / size);
    }

    private static String day(long time) {
        return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The invited users (商户), page first_row of list_rows, with the commission each brought: data {msg: [..], pages}. */
    private Res commercialTenant(Req r) {
        User u = s.auth(r);
        List<User> invited = s.invitedBy(u);
        int size = r.number("list_rows", 10), page = r.number("first_row", 1);
        JSONArray list = new JSONArray();
        for (User x : WalletApi.page(invited, page, size)) {
            List<Bill> from = brokerage(u);
            from.removeIf(b -> !b.from_uid.equals(x.id));
            JSONObject item = new JSONObject(true);
            item.put("pid", x.id);
            item.put("phone", x.phone);
            item.put("face", x.face);
            item.put("allmoney", Wallet.money(Wallet.sum(from, "2")));
            item.put("settlement_time", from.isEmpty() ? "" : day(from.get(0).time));
            list.add(item);
        }
        JSONObject data = Backend.msg(list);
        data.put("pages", pages(invited.size(), size));
        return new Res(Backend.OK, "成功", data);
    }

    /** The commission bill, newest first, 10 a page. */
    private Res bill(Req r) {
        User u = s.auth(r);
        List<Bill> all = brokerage(u);
        int page = r.number("page", 1);
        JSONArray list = new JSONArray();
        for (Bill x : WalletApi.page(all, page, 10)) {
            User from = s.userById(x.from_uid);
            JSONObject item = new JSONObject(true);
            item.put("id", x.id);
            item.put("money", x.money);
            item.put("desc", x.desc);
            item.put("time", String.valueOf(x.time));
            item.put("type", x.type);
            item.put("phone", from == null ? "" : from.phone);
            list.add(item);
        }
        JSONObject m = new JSONObject(true);
        m.put("data", list);
        m.put("pages", Integer.parseInt(pages(all.size(), 10)));
        return Res.ok(m);
    }

    /** A completed share (type 1..5, the platform): 途鸟金币 once a day for each platform. */
    private Res taskFinish(Req r) {
        User u = s.auth(r);
        int type = r.number("type", 0);
        if (type < 1 || type >= PLATFORMS.length) throw fail("分享类型错误");
        String desc = "分享奖励(" + PLATFORMS[type] + ")";
        String today = LocalDate.now().toString();
        if (!w.select(x -> x.uid.equals(u.id) && x.desc.equals(desc) && day(x.time).equals(today)).isEmpty()) {
            throw fail("今天已领取过" + PLATFORMS[type] + "的分享奖励");
        }
        w.post(u, Wallet.entry("gold", "2", w.taskGold, desc, "task"));
        return Res.ok("分享成功,获得" + new BigDecimal(w.taskGold).stripTrailingZeros().toPlainString() + "途鸟金币");
    }

    /** GET: the invitation page, with the registration link that names this user as inviter. */
    private Res ercode(Req r) throws Exception {
        User u = s.auth(r);
        String link = "http://" + r.host + "/home/user/register/inviter/" + u.phone;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body>"
                + "<p>" + u.username + " 邀请您注册途鸟抢单</p><p>邀请人：" + u.phone + "</p>"
                + "<p><img alt=\"二维码\" src=\"data:image/png;base64," + qr(link) + "\"></p>"
                + "<p><a href=\"" + link + "\">" + link + "</a></p></body></html>";
        return Res.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The link as a QR code: a PNG, base64. */
    private static String qr(String link) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The users this user invited, 10 a page. */
    private Res inviter(Req r) {
        List<User> invited = s.invitedBy(s.auth(r));
        int page = r.number("page", 1);
        JSONArray list = new JSONArray();
        for (User x : WalletApi.page(invited, page, 10)) {
            JSONObject item = new JSONObject(true);
            item.put("id", x.id);
            item.put("username", x.username);
            item.put("phone", x.phone);
            item.put("face", x.face);
            item.put("time", x.time);
            list.add(item);
        }
        JSONObject m = new JSONObject(true);
        m.put("pages", Integer.parseInt(pages(invited.size(), 10)));
        m.put("data", list);
        return Res.ok(m);
    }
}
