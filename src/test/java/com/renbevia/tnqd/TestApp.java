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
		// each test's application stands for a new process, whose statics start afresh (App prefixes these with the SD card)
		PathConfig.TEMP_FILE_PATH = "/tuniao/qdtemp/";
		PathConfig.SAVE_FILE_PATH = "/tuniao/qdpics/";
		super.onCreate();
	}
}
