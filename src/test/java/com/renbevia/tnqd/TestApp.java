package com.renbevia.tnqd;

import android.os.Environment;

import com.renbevia.tnqd.util.PathConfig;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part: Robolectric creates this in place of App (its "Test" + application-class rule) and gives the
 * device a mounted SD card first, so that App keeps its folders there, as on a phone, not in the host's /system.
 */
public class TestApp extends App {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a phone makes one App per process, this host one per test: App prefixes the folders with the SD card each time
		PathConfig.TEMP_FILE_PATH = PathConfig.TEMP_FILE_PATH.substring(PathConfig.TEMP_FILE_PATH.lastIndexOf("/tuniao/"));
		PathConfig.SAVE_FILE_PATH = PathConfig.SAVE_FILE_PATH.substring(PathConfig.SAVE_FILE_PATH.lastIndexOf("/tuniao/"));
		super.onCreate();
	}
}
