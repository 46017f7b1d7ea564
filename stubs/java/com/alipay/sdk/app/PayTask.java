// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. Alipay cannot be reached here:
// pay() answers the standard "user cancelled" result (resultStatus 6001), so nothing is paid.
// setNextResult() is called only by tests: it sets the result of the next pay() call, once.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** Tests only: the result string of the next pay() call. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }
}
