// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves. WeChat is not installed here:
// the API cannot register the app nor launch WeChat pay, so sendReq answers false and nothing is paid.
// payNext() is called only by tests: the user pays the next pay request in WeChat. WeChat's side is then played:
// WeChat Pay notifies the merchant's notify URL (prepay_id, result_code=SUCCESS), and WeChat answers the app by
// starting its <package>.wxapi.WXPayEntryActivity with the result (errCode 0), which handleIntent hands back.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static String payNotifyUrl;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    /** Tests only: the next pay request is paid, and WeChat Pay notifies the merchant at notifyUrl. */
    public static synchronized void payNext(String notifyUrl) {
        payNotifyUrl = notifyUrl;
    }

    private static synchronized String takePayment() {
        String url = payNotifyUrl;
        payNotifyUrl = null;
        return url;
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String notifyUrl = req instanceof PayReq ? takePayment() : null;
            if (notifyUrl == null) return false;
            notifyPaid(notifyUrl, ((PayReq) req).prepayId);
            String pkg = context.getPackageName();
            Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            context.startActivity(answer.putExtra(ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (!intent.hasExtra(ERR_CODE)) return false;
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }

        private static void notifyPaid(String notifyUrl, String prepayId) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("result_code=SUCCESS&prepay_id=" + URLEncoder.encode(String.valueOf(prepayId), "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                c.getInputStream().readAllBytes();
                c.disconnect();
            } catch (IOException e) {
                e.printStackTrace(); // the merchant's server did not answer: WeChat Pay would notify again later
            }
        }
    }
}
