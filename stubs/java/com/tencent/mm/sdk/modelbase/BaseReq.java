// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: the base of requests to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
