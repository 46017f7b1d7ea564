// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** 0 done, -1 error, -2 cancelled by the user. */
    public int errCode;
}
