// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: the API made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** False: WeChat is not installed. */
    boolean registerApp(String appId);

    /** False: WeChat is not installed, the request is not sent. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer, carried by the intent WeChat started the app's entry activity with, to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
