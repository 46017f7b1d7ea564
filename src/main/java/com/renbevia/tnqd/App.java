/*
 * Application subclass that, when the process starts, sets up the iFlytek speech utility, creates
 * and empties the temp and save directories, and starts the location service. It also keeps a
 * static stack of registered activities so any screen can finish one activity or all of them. The
 * logout exit finishes every activity, stops the location, TTS and push services and clears stored
 * login data, while the other exit only finishes activities and sends TtsService a flag.
 */
package com.renbevia.tnqd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.renbevia.tnqd.service.AmapLocationService;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.Stack;

public class App extends Application {
	private static App app;

	/**
	 * 栈结构，保存当前所有的活动Activity
	 * 
	 */
	private static Stack<Activity> activityStack;

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so the speech engine is registered before any other setup.
		SpeechUtility.createUtility(App.this, "appid=" + "YOUR_IFLYTEK_APPID");
		super.onCreate();
		app = this;
		// Directories are prepared before the location service starts.
		createSavePath();
		// 高德定位服务：注册前就要定位城市
		startService(new Intent(this, AmapLocationService.class));
	}

	/**
	 * 获取内存卡sd路径
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		} else {
			// Falls back to the system root directory when external storage is not mounted.
			sdDir = Environment.getRootDirectory();
		}

		return sdDir.toString();
	}

	/**
	 * 创建上传路径，保存路径，并清空其中的文件
	 */
	public void createSavePath() {
		// Prefixes the static relative paths in place, so this must run only once per process; a
		// second call would prepend the root again.
		PathConfig.TEMP_FILE_PATH=getSDPath()+PathConfig.TEMP_FILE_PATH;
		PathConfig.SAVE_FILE_PATH=getSDPath()+PathConfig.SAVE_FILE_PATH;
		File tempFile = new File(PathConfig.TEMP_FILE_PATH);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		File saveFile = new File(PathConfig.SAVE_FILE_PATH);
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}

		// Deletes only direct children; File.delete fails on a non-empty subdirectory.
		File[] tempFiles = tempFile.listFiles();
		if (tempFiles != null && tempFiles.length > 0) {
			for (File file : tempFiles) {
				file.delete();
			}
		}

		File[] saveFiles = saveFile.listFiles();
		if (saveFiles != null && saveFiles.length > 0) {
			for (File file : saveFiles) {
				file.delete();
			}
		}
	}

	public static App getInstance() {
		if (app != null)
			return app;
		else
			return null;
	}

	/**
	 * 向Activity栈中添加一个活动
	 */
	public void addActivity(Activity activity) {
		// The stack is created lazily on the first add.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 从Activity栈中移除并关闭指定的活动
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && activityStack != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 关闭Activity栈中所有活动
	 * 
	 */
	public void finishAllActivity() {
		// Every activity is finished before the stack is cleared in one step.
		int activitySize = activityStack.size();
		for (int i = 0; i < activitySize; i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用并注销登录
	 * 
	 */
	public void AppExit() {
		// Any exception from teardown is swallowed, so the remaining steps after a failure are
		// skipped.
		try {
			finishAllActivity();
			// 高德定位服务
			Intent intent = new Intent(App.this, AmapLocationService.class);
			App.this.stopService(intent);

			// TTS服务
			Intent tts = new Intent(App.this, TtsService.class);
			App.this.stopService(tts);

			// 个推服务
			PushManager.getInstance().stopService(getApplicationContext());
			// 清楚用户缓存
			LocalParameter.getInstance().saveString("uid", null);
			LocalParameter.getInstance().saveString("pass", "");
			LocalParameter.getInstance().setLoginUserType(0);
		} catch (Exception e) {

		}
	}

	/**
	 * 关闭所有活动，但不注销登录
	 * 
	 */
	public void AppExitWithoutLogout() {
		try {
			finishAllActivity();

			Intent tts = new Intent(App.this, TtsService.class);
			// Unlike AppExit, TtsService is started with flag 1 instead of being stopped.
			tts.putExtra("flag", 1);
			App.this.startService(tts);
		} catch (Exception e) {

		}
	}
}
