package com.renbevia.tnqd.util;

/**
 * 手机号工具
 */
public class PhoneInfoUtils {

	/**
	 * 是否大陆手机号
	 */
	public static boolean checkPhone(String phone) {
		return phone.matches("^1[3-9]\\d{9}$");
	}
}
