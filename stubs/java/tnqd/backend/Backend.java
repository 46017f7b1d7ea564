// Stand-in for the TNQD backend (the app's server, which can't be had): own code written from the app's calls.
// A small HTTP server on loopback; routes /api/<ctrl>/<action> case-insensitively to the areas' handlers,
// parses form-urlencoded and multipart bodies, and answers the envelope {"status":{"code","msg"},"data":{...}}.
package tnqd.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Backend {
    public static final int OK = 10008, RELOGIN = 10001, FAIL = 10006;

    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final HttpServer server;

    private Backend(Store store) throws IOException {
        this.store = store;
        String at = System.getProperty("tnqd.server", "");
        int port = at.startsWith("127.0.0.1:") ? Integer.parseInt(at.substring(10)) : 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        // one line per area
        new AccountApi(this);
        new MessageApi(this);
        new FleetApi(this);
        new ProfileApi(this);
        new VerifyApi(this);
        new WalletApi(this);
        new CommissionApi(this);
        new OrderApi(this);
        new MyOrderApi(this);
    }

    /** Starts the stand-in on loopback (the port of -Dtnqd.server=127.0.0.1:port, else a free one), seeded from stubs/data (or the folder in -Dtnqd.data). */
    public static Backend start() {
        try {
            Backend b = new Backend(Store.load(Paths.get(System.getProperty("tnqd.data", "stubs/data"))));
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** "127.0.0.1:port", the value for the system property tnqd.server. */
    public String address() { return "127.0.0.1:" + port(); }

    public Store store() { return store; }

    public void stop() { server.stop(0); }

    /** Registers an endpoint; path as in PathConfig after /api/, any case. */
    public void on(String path, Handler h) { routes.put(path.toLowerCase(), h); }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = Req.read(ex, port());
            String p = r.path;
            if (p.toLowerCase().startsWith("/api/")) {
                String name = p.substring(5).replaceAll("/+$", "");
                Handler h = routes.get(name.toLowerCase());
                try {
                    if (h == null) throw new Fail(FAIL, "接口不存在: " + name);
                    synchronized (store) { res = h.handle(r); }
                } catch (Fail f) {
                    res = new Res(f.code, f.getMessage(), msg(f.getMessage()));
                }
            } else {
                byte[] f = store.file(p.substring(1));
                res = f == null ? Res.raw(404, "text/plain", ("no file " + p).getBytes(StandardCharsets.UTF_8))
                        : Res.raw(200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = res.bytes;
        if (body == null) {
            JSONObject status = new JSONObject();
            status.put("code", res.code);
            status.put("msg", res.msg);
            JSONObject env = new JSONObject(true);
            env.put("status", status);
            env.put("data", res.data);
            body = JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.http, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static JSONObject msg(Object payload) {
        JSONObject d = new JSONObject();
        d.put("msg", payload);
        return d;
    }

    /** A business failure: the envelope with this code and msg (data.msg holds the msg too). */
    public static Fail fail(String msg) { return new Fail(FAIL, msg); }

    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer: an envelope (code, msg, data) or raw bytes. */
    public static final class Res {
        final int code, http;
        final String msg, type;
        final Object data;
        final byte[] bytes;

        Res(int code, String msg, Object data) {
            this.code = code; this.msg = msg; this.data = data;
            this.http = 200; this.type = "application/json; charset=utf-8"; this.bytes = null;
        }

        private Res(int http, String type, byte[] bytes) {
            this.code = 0; this.msg = null; this.data = null;
            this.http = http; this.type = type; this.bytes = bytes;
        }

        /** 10008 with data.msg = payload (a String payload is also the status msg). */
        public static Res ok(Object payload) {
            return new Res(OK, payload instanceof String ? (String) payload : "成功", msg(payload));
        }

        /** Code 0 (the legacy endpoints) with data as given. */
        public static Res ok0(Object data) { return new Res(0, "成功", data); }

        public static Res raw(int http, String type, byte[] bytes) { return new Res(http, type, bytes); }
    }

    /** A request: method, path, host, the parameters of the query and the body, and the uploaded files. */
    public static final class Req {
        public final String method, path, host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        private Req(String method, String path, String host) {
            this.method = method; this.path = path; this.host = host;
        }

        /** The parameter's value; "" when absent or sent as a bare name. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) { return params.containsKey(name); }

        /** The parameter as a whole number above 0 (a page, a page size, a type), else otherwise. */
        public int number(String name, int otherwise) {
            String v = get(name);
            return v.matches("\\d{1,6}") && Integer.parseInt(v) > 0 ? Integer.parseInt(v) : otherwise;
        }

        public Upload file(String name) { return files.get(name); }

        static Req read(HttpExchange ex, int port) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), host == null ? "127.0.0.1:" + port : host);
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        private static void form(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                into.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static void multipart(byte[] body, String boundary, Req r) {
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: indexes are byte offsets
            String delim = "--" + boundary;
            int at = all.indexOf(delim);
            while (at >= 0) {
                int start = at + delim.length();
                if (all.startsWith("--", start)) break;
                int head = all.indexOf("\r\n\r\n", start);
                int next = all.indexOf("\r\n" + delim, head);
                if (head < 0 || next < 0) break;
                String headers = all.substring(start, head);
                byte[] content = Arrays.copyOfRange(body, head + 4, next);
                String name = headers.replaceAll("(?is).*content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.matches("(?is).*content-disposition:[^\r\n]*filename=.*")) {
                    String fn = headers.replaceAll("(?is).*content-disposition:[^\r\n]*filename=\"([^\"]*)\".*", "$1");
                    r.files.put(name, new Upload(fn, content));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }
    }

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename; this.bytes = bytes;
        }
    }
}
