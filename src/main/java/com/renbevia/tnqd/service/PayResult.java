package com.renbevia.tnqd.service;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式：resultStatus={9000};memo={...};result={...}
 * resultStatus：9000支付成功，8000支付结果确认中，其它为失败
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus={");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result={");
			}
		}
	}

	private String getValue(String content, String prefix) {
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
