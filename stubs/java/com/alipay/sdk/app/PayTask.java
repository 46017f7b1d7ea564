// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. Alipay cannot be reached here:
// pay() answers the standard "user cancelled" result (resultStatus 6001), so nothing is paid.
// setNextResult() is called only by tests: it sets the result of the next pay() call, once. When that result is a
// payment (resultStatus 9000), Alipay's side is played too: its asynchronous notify goes to the order's notify_url
// (out_trade_no, total_fee, trade_status=TRADE_SUCCESS), as Alipay tells the merchant's server of a paid order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String result;
        synchronized (PayTask.class) {
            result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
        }
        if (result.startsWith("resultStatus={9000}")) {
            notifyPaid(orderInfo);
        }
        return result;
    }

    /** Tests only: the result string of the next pay() call. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }

    private static void notifyPaid(String orderInfo) {
        try {
            String body = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().readAllBytes();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace(); // the merchant's server did not answer: Alipay would notify again later
        }
    }
}
