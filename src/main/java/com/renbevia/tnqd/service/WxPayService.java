package com.renbevia.tnqd.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayService {
    IWXAPI msgApi;
    PayReq req;

    // 微信支付需要的参数
    private String partnerid;// 商户号
    private String nonceStr;// 随机字符串
    private String packageValue;// 扩展字段
    private String timestamp;// 时间戳
    private String sign;// 签名

    private String prepay_id;// 预支付交易ID
    private String app_id;// 应用ID
    private String totalPay;

    public WxPayService(JSONObject result, Context context) {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        req = new PayReq();

        // 服务器返回数据解析
        prepay_id = result.getString("prepayid");// 预支付交易ID
        partnerid = result.getString("partnerid");// 商户号
        nonceStr = result.getString("noncestr");// 随机字符串
        app_id = result.getString("appid");// 应用ID
        packageValue = result.getString("package");// 扩展字段
        timestamp = result.getString("timestamp");// 时间戳
        totalPay = result.getString("total_fee");// 总支付价钱
        sign = result.getString("sign");// 签名

        msgApi.registerApp(app_id);

        genPayReq();
    }

    private void genPayReq() {
        req.appId = app_id;
        req.partnerId = partnerid;
        req.prepayId = prepay_id;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
    }

    public void sendPayReq() {
        msgApi.registerApp(app_id);
        msgApi.sendReq(req);
    }
}
