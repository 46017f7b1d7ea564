package com.renbevia.tnqd;

import android.os.Environment;

import com.renbevia.tnqd.util.PathConfig;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part: Robolectric creates this in place of App (its "Test" + application-class rule) and gives the
 * device a mounted SD card first, so that App keeps its folders there, as on a phone, not in the host's /system.
 */
public class TestApp extends App {
	/** The folders as a new process has them: App.onCreate puts the SD card's path in front once per process. */
	private static final String TEMP = PathConfig.TEMP_FILE_PATH, SAVE = PathConfig.SAVE_FILE_PATH;

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PathConfig.TEMP_FILE_PATH = TEMP; // every test is a new process, but the JVM (and PathConfig) stays
		PathConfig.SAVE_FILE_PATH = SAVE;
		super.onCreate();
	}
}
