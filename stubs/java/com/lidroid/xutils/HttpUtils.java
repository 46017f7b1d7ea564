// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: sends the app's HTTP requests with
// java.net.HttpURLConnection on a worker thread (form-encoded UTF-8 body, or multipart/form-data when a File is among
// the parameters) and calls the RequestCallBack on the main thread. pendingRequests() is for tests only.
// A download to /sdcard/... lands where that link points on a phone: the device's external storage.
package com.lidroid.xutils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final int TIMEOUT_MILLIS = 15000;
    private static final String UTF8 = "UTF-8";
    private static final AtomicInteger PENDING = new AtomicInteger();

    public HttpUtils() {
    }

    /** Tests only: number of send/download calls whose callback has not yet run on the main thread. */
    public static int pendingRequests() {
        return PENDING.get();
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, RequestCallBack<T> cb) {
        run(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection conn = open(method, url, params);
                return (T) readText(conn.getInputStream());
            }
        }, cb);
    }

    /** Saves the body of url (GET) to target; the whole file is fetched each time, under the given name. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename, RequestCallBack<File> cb) {
        run(new Callable<File>() {
            @Override
            public File call() throws Exception {
                HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null);
                File file = target.startsWith("/sdcard/")
                        ? new File(Environment.getExternalStorageDirectory(), target.substring(8)) : new File(target);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
                return file;
            }
        }, cb);
    }

    private static <T> void run(final Callable<T> request, final RequestCallBack<T> cb) {
        PENDING.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable report;
                try {
                    final T result = request.call();
                    report = new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(new ResponseInfo<T>(result));
                        }
                    };
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(String.valueOf(e.getMessage()), e);
                    report = new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(error, error.getMessage());
                        }
                    };
                }
                final Runnable callback = report;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.run();
                        } finally {
                            PENDING.decrementAndGet();
                        }
                    }
                });
            }
        }, "xutils-http").start();
    }

    /** Opens the connection, writes the parameters and fails with an HttpException on an HTTP error status. */
    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException, HttpException {
        List<Map.Entry<String, Object>> body = params == null ? null : params.getBodyParams();
        boolean multipart = false;
        if (body != null) {
            for (Map.Entry<String, Object> p : body) {
                multipart |= p.getValue() instanceof File;
            }
        }
        if (method == HttpRequest.HttpMethod.GET && body != null && !body.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formEncode(body);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            if (multipart) {
                String boundary = "----xutils" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                writeMultipart(out, body, boundary);
                out.close();
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                if (body != null) {
                    out.write(formEncode(body).getBytes(UTF8));
                }
                out.close();
            }
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
        return conn;
    }

    private static String formEncode(List<Map.Entry<String, Object>> body) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : body) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = p.getValue();
            sb.append(URLEncoder.encode(p.getKey(), UTF8)).append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), UTF8));
        }
        return sb.toString();
    }

    private static void writeMultipart(OutputStream out, List<Map.Entry<String, Object>> body, String boundary) throws IOException {
        for (Map.Entry<String, Object> p : body) {
            out.write(("--" + boundary + "\r\n").getBytes(UTF8));
            Object value = p.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + p.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(UTF8));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + (value == null ? "" : value)).getBytes(UTF8));
            }
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        return bytes.toString(UTF8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
