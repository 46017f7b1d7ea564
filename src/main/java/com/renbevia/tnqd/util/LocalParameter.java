package com.renbevia.tnqd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.tnqd.App;

/**
 * 本地参数：保存在SharedPreferences "config"（登录、注册页面也直接写这个文件），每次调用都重新读取
 */
public class LocalParameter {
	private static LocalParameter instance;

	public static synchronized LocalParameter getInstance() {
		if (instance == null) {
			instance = new LocalParameter();
		}
		return instance;
	}

	private SharedPreferences getSp() {
		return App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	// ---------- 通用 ----------

	public String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	/** value为null时删除该键 */
	public void saveString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public boolean getBooean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}

	private double getDouble(String key) {
		return Double.longBitsToDouble(getSp().getLong(key, Double.doubleToLongBits(0.0)));
	}

	private void saveDouble(String key, double value) {
		getSp().edit().putLong(key, Double.doubleToLongBits(value)).commit();
	}

	// ---------- 用户 ----------

	public String getUid() {
		return getString("uid", "");
	}

	public void setUid(String uid) {
		saveString("uid", uid);
	}

	public String getPhone() {
		return getString("phone", "");
	}

	public String getEmail() {
		return getString("email", "");
	}

	/**
	 * 登录凭证：新接口叫token，老接口叫ucode，是同一个值，统一保存在"ucode"
	 */
	public String getToken() {
		return getString("ucode", "");
	}

	public void setToken(String token) {
		saveString("ucode", token);
	}

	public String getUcode() {
		return getString("ucode", "");
	}

	/** 登录用户类型 20000-20006，未登录为0 */
	public int getLoginUserType() {
		return getSp().getInt("loginUserType", 0);
	}

	public void setLoginUserType(int type) {
		getSp().edit().putInt("loginUserType", type).commit();
	}

	public String getParentID() {
		return getString("parentID", "");
	}

	public void setParentID(String parentID) {
		saveString("parentID", parentID);
	}

	public String getCarType() {
		return getString("carType", "");
	}

	public void setCarType(String carType) {
		saveString("carType", carType);
	}

	/** 是否开通顺风车，"2"不显示普通/顺风切换 */
	public String getIsShun() {
		return getString("isShun", "");
	}

	public void setIsShun(String isShun) {
		saveString("isShun", isShun);
	}

	public void setIsVerify(String isVerify) {
		saveString("isVerify", isVerify);
	}

	public String getVerifyType() {
		return getString("verifyType", "");
	}

	public void setVerifyType(String verifyType) {
		saveString("verifyType", verifyType);
	}

	/** 是否已认证 */
	public boolean getRenzheng() {
		return getBooean("renzheng", false);
	}

	public void setRenzheng(boolean renzheng) {
		saveBoolean("renzheng", renzheng);
	}

	/** 是否刚注册 */
	public boolean getRegist() {
		return getBooean("regist", false);
	}

	public void setRegist(boolean regist) {
		saveBoolean("regist", regist);
	}

	// ---------- 定位 ----------

	public double getLatitude() {
		return getDouble("latitude");
	}

	public void setLatitude(double latitude) {
		saveDouble("latitude", latitude);
	}

	public double getLongititude() {
		return getDouble("longititude");
	}

	public void setLongititude(double longititude) {
		saveDouble("longititude", longititude);
	}

	public String getAdCode() {
		return getString("adCode", "");
	}

	public void setAdCode(String adCode) {
		saveString("adCode", adCode);
	}

	public String getAddress() {
		return getString("address", "");
	}

	public void setAddress(String address) {
		saveString("address", address);
	}

	// ---------- 起运站 ----------

	public String getQiyunzhanLat() {
		return getString("qiyunzhanLat", "");
	}

	public void setQiyunzhanLat(String lat) {
		saveString("qiyunzhanLat", lat);
	}

	public String getQiyunzhanLon() {
		return getString("qiyunzhanLon", "");
	}

	public void setQiyunzhanLon(String lon) {
		saveString("qiyunzhanLon", lon);
	}

	public String getQiyunzhanLocation() {
		return getString("qiyunzhanLocation", "");
	}

	public void setQiyunzhanLocation(String location) {
		saveString("qiyunzhanLocation", location);
	}

	// ---------- 抢单 ----------

	/** 听单开关（"listen"键由个人中心以字符串保存，这里用另一个键） */
	public boolean getListen() {
		return getBooean("isListen", false);
	}

	public void setListen(boolean listen) {
		saveBoolean("isListen", listen);
	}

	/** 是否已经抢过单（第一次抢单弹提示） */
	public boolean getFirstQd() {
		return getBooean("firstQd", false);
	}

	public void setFirstQd(boolean firstQd) {
		saveBoolean("firstQd", firstQd);
	}

	/** 是否开启听单：即个人中心的听单开关 */
	public boolean getOpenTingdan() {
		return getListen();
	}

	public String getShunOrderID() {
		return getString("shunOrderID", "");
	}

	// ---------- 支付 ----------

	public boolean isPayWxSuccess() {
		return getBooean("payWxSuccess", false);
	}

	public void setPayWxSuccess(boolean success) {
		saveBoolean("payWxSuccess", success);
	}
}
