package com.renbevia.tnqd.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.renbevia.tnqd.util.PathConfig;

/**
 * 支付宝支付：拼订单信息，子线程调起支付，结果以 what=1、obj=结果字符串 发给Handler
 */
public class PayService {
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * 创建订单信息
	 */
	public String getOrderInfo(String subject, String out_trade_no, String body, String price, String partner,
			String seller_id) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + PathConfig.ALIPAY_NOTIFY_URL_PATH + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 调起支付宝支付
	 * 注意：商户私钥不在代码中，订单信息未签名（不带sign参数）直接交给支付宝
	 */
	public void pay(final Activity activity, final Handler handler, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
