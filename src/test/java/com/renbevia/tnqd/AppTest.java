package com.renbevia.tnqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.igexin.sdk.PushManager;
import com.renbevia.tnqd.service.AmapLocationService;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.ui.AgreeActivity;
import com.renbevia.tnqd.ui.HelpCenterActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The application: its folders, and logging out of every open screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void onCreateMakesTheTempAndSaveFolders() {
		assertTrue(PathConfig.TEMP_FILE_PATH.startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertTrue(PathConfig.TEMP_FILE_PATH.endsWith("/tuniao/qdtemp/"));
		assertTrue(new File(PathConfig.TEMP_FILE_PATH).isDirectory());
		assertTrue(new File(PathConfig.SAVE_FILE_PATH).isDirectory());
	}

	@Test
	public void appExitClosesEveryScreenStopsTheServicesAndForgetsTheLogin() {
		App app = App.getInstance();
		SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		config.edit().putString("uid", "1001").putString("pass", "123456").commit();
		LocalParameter.getInstance().setLoginUserType(20000);
		PushManager.getInstance().initialize(app);
		AgreeActivity agree = Robolectric.setupActivity(AgreeActivity.class);
		HelpCenterActivity help = Robolectric.setupActivity(HelpCenterActivity.class);

		app.AppExit();

		assertTrue(agree.isFinishing() && help.isFinishing());
		assertEquals(AmapLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(TtsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
		assertEquals("", LocalParameter.getInstance().getUid());
		assertEquals("", config.getString("pass", null));
		assertEquals(0, LocalParameter.getInstance().getLoginUserType());
	}
}
