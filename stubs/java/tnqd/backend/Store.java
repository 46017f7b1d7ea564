// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// The stand-in's state, in memory, seeded from stubs/data/*.json; its public methods are the Java API that
// tests and the start command use (SMS codes, users, the latest app version).
package tnqd.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    private JSONObject catalog;
    private String latestVersion;
    private int lastId, lastFile;

    static Store load(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) throw new IOException("seed folder not found: " + dir.toAbsolutePath());
        Store s = new Store();
        for (User u : JSON.parseObject(read(dir.resolve("users.json"))).getJSONArray("users").toJavaList(User.class)) {
            s.addUser(u);
        }
        FleetApi.seed(s, JSON.parseObject(read(dir.resolve("fleet.json"))));
        s.catalog = JSON.parseObject(read(dir.resolve("catalog.json")));
        ProfileApi.seed(s, JSON.parseObject(read(dir.resolve("profile.json"))));
        s.latestVersion = s.catalog.getString("latest_version");
        try (java.util.stream.Stream<Path> seeded = Files.list(dir.resolve("files"))) { // served at /files/<name>
            for (Path f : (Iterable<Path>) seeded::iterator) s.files.put("files/" + f.getFileName(), Files.readAllBytes(f));
        }
        s.seedMessages(JSON.parseObject(read(dir.resolve("messages.json"))));
        s.loadVerify(read(dir.resolve("verify.json")));
        s.wallet.load(JSON.parseObject(read(dir.resolve("wallet.json"))), s);
        s.loadOrders(JSON.parseObject(read(dir.resolve("orders.json"))));
        s.loadMyOrders(JSON.parseObject(read(dir.resolve("myorders.json"))));
        return s;
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    // ---- Java API ----

    /** The SMS code the stand-in made last for this phone, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** The user with this phone, or null. */
    public synchronized User user(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized User userById(String id) { return users.get(id); }

    /** The version Report/updata_az announces (the app shows an update offer when it differs from its own). */
    public synchronized void setLatestVersion(String version) { latestVersion = version; }

    public synchronized String latestVersion() { return latestVersion; }

    /** A file the stand-in serves at /<path> (uploads, the APK), or null. */
    public synchronized byte[] file(String path) { return files.get(path); }

    /** The static catalogs of stubs/data/catalog.json (car types, open cities, deposit...). */
    public JSONObject catalog() { return catalog; }

    // ---- for the areas ----

    synchronized User addUser(User u) {
        if (u.id.isEmpty()) u.id = String.valueOf(++lastId);
        lastId = Math.max(lastId, Integer.parseInt(u.id));
        users.put(u.id, u);
        return u;
    }

    synchronized String newToken() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Fails unless code is the phone's latest SMS code. */
    synchronized void checkSms(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want == null) throw Backend.fail("请先获取验证码");
        if (!want.equals(code)) throw Backend.fail("验证码错误");
    }

    /** Keeps an uploaded file; returns its relative path ("" for none), served at /<path>. */
    synchronized String saveUpload(Backend.Upload f) {
        if (f == null) return "";
        String ext = f.filename.matches(".*\\.\\w{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
        String path = "uploads/" + (++lastFile) + ext.toLowerCase();
        files.put(path, f.bytes);
        return path;
    }

    /** Path of the latest version's APK, made on first use: a zip holding a note, standing in for the package. */
    synchronized String apkPath() throws IOException {
        String path = "download/tnqd_" + latestVersion + ".apk";
        if (!files.containsKey(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("tnqd.txt"));
                zip.write(("途鸟抢单 " + latestVersion + " (stand-in package)").getBytes(StandardCharsets.UTF_8));
            }
            files.put(path, bytes.toByteArray());
        }
        return path;
    }

    /**
     * The caller of a session endpoint. A non-empty token (or ucode, the same value) must be the session of the uid
     * (10001 otherwise); with neither, the uid names the user (10006 if unknown).
     */
    synchronized User auth(Backend.Req r) {
        String token = r.get("token").isEmpty() ? r.get("ucode") : r.get("token");
        String uid = r.get("uid");
        if (!token.isEmpty()) {
            User s = null;
            for (User u : users.values()) if (token.equals(u.token)) s = u;
            if (s == null || (!uid.isEmpty() && !uid.equals(s.id)))
                throw new Backend.Fail(Backend.RELOGIN, "登录已失效,请重新登录");
            return s;
        }
        User u = users.get(uid);
        if (u == null) throw Backend.fail("用户不存在");
        return u;
    }

    JSONArray list(String key) { return catalog.getJSONArray(key); }

    // ---- messages ----
    private final List<Message> messages = new ArrayList<>();
    private int lastMessage;

    private void seedMessages(JSONObject seed) {
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) addUser(u);
        for (Message m : seed.getJSONArray("messages").toJavaList(Message.class)) addMessage(m);
    }

    private void addMessage(Message m) {
        if (m.id.isEmpty()) m.id = String.valueOf(++lastMessage);
        lastMessage = Math.max(lastMessage, Integer.parseInt(m.id));
        messages.add(m);
    }

    /** Sends the user a new message (the other areas' events, tests); send_time now. */
    public synchronized Message postMessage(String userId, String type, String title, String content) {
        Message m = new Message();
        m.user_id = userId;
        m.message_type = type;
        m.title = title;
        m.content = content;
        m.send_time = String.valueOf(System.currentTimeMillis() / 1000);
        addMessage(m);
        return m;
    }

    /** The user's messages in this state ("1" new, "2" read), newest first. */
    synchronized List<Message> messages(String userId, String status) {
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) if (m.user_id.equals(userId) && m.status.equals(status)) mine.add(0, m);
        mine.sort((a, b) -> Long.compare(Long.parseLong(b.send_time), Long.parseLong(a.send_time)));
        return mine;
    }

    /** The user's message with this id, or null. */
    public synchronized Message message(String userId, String id) {
        for (Message m : messages) if (m.user_id.equals(userId) && m.id.equals(id)) return m;
        return null;
    }

    // ---- fleet area (FleetApi): the members of a fleet (fa_id = the owner's id) and the lines the owners publish ----
    final Map<String, Line> lines = new LinkedHashMap<>();
    int lastLine;

    /** The lines the fleet owner with this id has published, oldest first. */
    public synchronized List<Line> lines(String ownerId) {
        List<Line> l = new ArrayList<>();
        for (Line line : lines.values()) if (line.driver_id.equals(ownerId)) l.add(line);
        return l;
    }

    synchronized List<User> members(String ownerId) {
        List<User> m = new ArrayList<>();
        for (User u : users.values()) if (u.fa_id.equals(ownerId)) m.add(u);
        return m;
    }

    synchronized void removeUser(User u) { users.remove(u.id); }

    // ---- profile area: reviews of users, pickup addresses, feedback, phone changes verified by SMS ----
    final List<Review> reviews = new ArrayList<>();
    public final List<PickupAddress> addresses = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    final Set<String> phoneChangeVerified = new HashSet<>();
    int lastAddressId;

    // verification area: its seed (stubs/data/verify.json)
    JSONObject verify;

    private void loadVerify(String json) {
        verify = JSON.parseObject(json);
        for (User u : verify.getJSONArray("users").toJavaList(User.class)) addUser(u);
    }

    // wallet and commission: the ledger, withdrawal accounts and recharge orders
    private final Wallet wallet = new Wallet();

    public Wallet wallet() { return wallet; }

    /** The users who registered with this user (phone or id) as their inviter, in registration order. */
    synchronized List<User> invitedBy(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users.values()) if (!x.inviter.isEmpty() && (x.inviter.equals(u.phone) || x.inviter.equals(u.id))) out.add(x);
        return out;
    }

    // ---- orders: the orders of the three kinds and their shippers; seeded from orders.json ----
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Shipper> shippers = new LinkedHashMap<>();
    private int lastOrder = 3000, lastDrop = 80000; // order ids and drop ids never meet (Order/qianshou takes either)
    private String checkpulltime;

    private void loadOrders(JSONObject seed) {
        checkpulltime = seed.getString("checkpulltime");
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) addUser(u);
        for (Shipper p : seed.getJSONArray("shippers").toJavaList(Shipper.class)) shippers.put(p.id, p);
        for (Order o : seed.getJSONArray("orders").toJavaList(Order.class)) addOrder(o);
    }

    /**
     * Publishes an order as its shipper would: gives it an id, a serial and drop ids where unset, push_time = now where
     * unset; a time written "+N" becomes now + N seconds. It may come already held by a driver (state and driver_id set).
     */
    public synchronized Order addOrder(Order o) {
        if (!shippers.containsKey(o.shipper_id)) throw new IllegalArgumentException("no shipper " + o.shipper_id);
        if (o.drops.isEmpty()) throw new IllegalArgumentException("an order needs a drop point");
        o.status(); // a known state
        if (o.id.isEmpty()) o.id = String.valueOf(++lastOrder);
        lastOrder = Math.max(lastOrder, Integer.parseInt(o.id));
        if (o.num.isEmpty()) o.num = String.valueOf(201700000000L + Long.parseLong(o.id));
        long now = System.currentTimeMillis() / 1000;
        if (o.push_time.isEmpty()) o.push_time = String.valueOf(now);
        o.push_time = at(o.push_time, now);
        o.lastest_time_m = at(o.lastest_time_m, now);
        o.lastest_time = at(o.lastest_time, now);
        o.lastest_return_time = at(o.lastest_return_time, now);
        o.take_time = at(o.take_time, now);
        for (Order.Drop d : o.drops) {
            if (d.id.isEmpty()) d.id = String.valueOf(++lastDrop);
            lastDrop = Math.max(lastDrop, Integer.parseInt(d.id));
        }
        orders.put(o.id, o);
        return o;
    }

    private static String at(String t, long now) {
        return t.startsWith("+") || t.startsWith("-") ? String.valueOf(now + Long.parseLong(t.replace("+", ""))) : t;
    }

    /** The order with this id, or null. */
    public synchronized Order order(String id) { return orders.get(id); }

    /** Every order, in the order they were published. */
    public synchronized List<Order> orders() { return new ArrayList<>(orders.values()); }

    public synchronized Shipper shipper(String id) { return shippers.get(id); }

    /** Seconds between the grab list's spoken reminders. */
    String checkpulltime() { return checkpulltime; }

    /**
     * Moves an order where only its shipper could: into 退货中 (a normal order being delivered), or 未完成 (withdrawn
     * while waiting or not yet picked up). The driver's side moves are the endpoints' (OrderApi, the my-orders area).
     */
    public synchronized Order shipperMove(String id, String state) {
        Order o = orders.get(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        boolean ok = state.equals(Order.RETURNING) ? o.kind.equals(Order.NORMAL) && o.state.equals(Order.DELIVERING)
                : state.equals(Order.UNFINISHED) && (o.waiting() || o.state.equals(Order.TO_PICK));
        if (!ok) throw new IllegalStateException("order " + id + " cannot move from " + o.state + " to " + state);
        o.state = state;
        if (state.equals(Order.UNFINISHED)) o.cancel = "货主取消";
        return o;
    }

    // ---- my orders: cancel reasons, complaint types, rating phrases (myorders.json); appeals and complaints sent ----
    JSONObject myOrders;
    final List<JSONObject> appeals = new ArrayList<>(), complaints = new ArrayList<>();

    private void loadMyOrders(JSONObject seed) {
        myOrders = seed;
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) addUser(u);
    }

    /** The appeals (申诉) received: uid, order_id (serial, "" for none), car_type, content, images, time. */
    public synchronized List<JSONObject> appeals() { return new ArrayList<>(appeals); }

    /** The complaints (投诉) about shippers received: uid, num, car_type, touid, type, content, time. */
    public synchronized List<JSONObject> complaints() { return new ArrayList<>(complaints); }
}
