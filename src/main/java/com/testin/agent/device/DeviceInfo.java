/*
 * Gathers device and app identity once per process and serializes it, with location, into a
 * hand-built JSON string. getInstance() creates one shared instance from the first context it
 * gets, but re-reads origin on every call, so toJson() shows the latest origin while the other
 * fields stay fixed. Screen size comes from the static screenWidth and screenHeight fields, which
 * stay 0 unless set from outside.
 */
package com.testin.agent.device;

import android.content.Context;
import android.os.Build;

import com.testin.agent.core.AppConfig;
import com.testin.agent.sensor.DeviceUtils;
import com.testin.agent.sensor.LocationProvider;


public class DeviceInfo {

	private static DeviceInfo instance;

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	private String deviceId = "NA";

	private String appVersion = "NA";

	private String osVersion = "NA";

	private String model = "NA";

	private String packageName = "NA";

	private String origin = "undefined";

	private Context appContext = null;

	private DeviceInfo(Context context) {
		this.deviceId = DeviceUtils.getDeviceId(context);

		this.appVersion = DeviceUtils.getAppVersion(context);

		this.osVersion = Build.VERSION.RELEASE;

		this.model = Build.BRAND + "/" + Build.MODEL;

		this.packageName = context.getPackageName();

		this.appContext = context;
	}

	/**
	 * Later calls ignore the context for every field except origin.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (DeviceInfo.instance == null) {
			DeviceInfo.instance = new DeviceInfo(context);
		}
		DeviceInfo.instance.origin = DeviceUtils.getOrigin(context);
		return DeviceInfo.instance;
	}

	/**
	 * Every value is written inside quotes, numbers included, so screen sizes appear as strings
	 * such as "sh":"1920"; only the loc coordinates are bare numbers. chid is an empty string when
	 * AppConfig.config is null.
	 */
	public String toJson() {
		StringBuffer sb = new StringBuffer();
		String channelId = "";
		if (AppConfig.config != null) {
			channelId = AppConfig.config.getAppChannel();
		}

		sb.append("{");
		sb.append("\"und\":");
		sb.append("\"" + deviceId + "\"");
		sb.append(",");
		sb.append("\"av\":");
		sb.append("\"" + appVersion + "\"");
		sb.append(",");
		sb.append("\"ov\":");
		sb.append("\"" + osVersion + "\"");
		sb.append(",");
		sb.append("\"mt\":");
		sb.append("\"" + model + "\"");
		sb.append(",");
		sb.append("\"chid\":");
		sb.append("\"" + channelId + "\"");
		sb.append(",");
		sb.append("\"pgn\":");
		sb.append("\"" + packageName + "\"");
		sb.append(",");
		sb.append("\"ori\":");
		sb.append("\"" + origin + "\"");
		sb.append(",");
		sb.append("\"sh\":");
		sb.append("\"" + screenHeight + "\"");
		sb.append(",");
		sb.append("\"sw\":");
		sb.append("\"" + screenWidth + "\"");
		sb.append(",");

		sb.append("\"sv\":");
		sb.append("\"2.0.2\"");
		sb.append(",");
		sb.append("\"on\":");
		sb.append("1");
		sb.append(",");
		sb.append("\"pro\":");
		sb.append("\"5.1\"");

		// appContext is set by the constructor, so loc is normally present; the first call creates
		// LocationProvider, and its coordinates read 0.0 until a fix is recorded.
		if (appContext != null) {
			sb.append(",");
			sb.append("\"loc\":");
			sb.append("{");
			sb.append("\"lot\":");
			sb.append(LocationProvider.getInstance(appContext).getLongitude());
			sb.append(",");
			sb.append("\"lat\":");
			sb.append(LocationProvider.getInstance(appContext).getLatitude());
			sb.append("}");
		}
		sb.append("}");

		return sb.toString();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getModel() {
		return model;
	}

	public String getPackageName() {
		return packageName;
	}
}
