package com.testin.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.testin.agent.device.DeviceInfo;
import com.testin.agent.report.ReportConstants;
import com.testin.agent.report.cache.CacheManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The Testin crash-report fragment: device info and the record cache. */
@RunWith(RobolectricTestRunner.class)
public class TestinAgentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deviceInfoGivesDeviceAppPackageAndLastKnownLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		JSONObject json = new JSONObject(DeviceInfo.getInstance(app).toJson());

		assertEquals("a1b2c3", json.getString("und"));
		assertEquals("4.1.0", json.getString("av"));
		assertEquals("com.renbevia.tnqd", json.getString("pgn"));
		assertEquals(30.5, json.getJSONObject("loc").getDouble("lat"), 0);
		assertEquals(114.25, json.getJSONObject("loc").getDouble("lot"), 0);
	}

	@Test
	public void flushedRecordsLandInTheCacheFileWithTheirStats() throws Exception {
		ReportConstants.storageRoot = folder.getRoot().getPath();
		CacheManager cache = CacheManager.getInstance();
		cache.addRecord("{\"tm\":1700000000000,\"ev\":\"crash\"}");
		cache.addRecord("{\"ev\":\"anr\"}");
		cache.flushRecords();
		cache.getExecutor().submit(() -> { }).get();

		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "Testin/Lastsave").toPath());
		assertEquals(2, lines.size());
		JSONObject first = new JSONObject(lines.get(0));
		assertEquals("crash", first.getString("ev"));
		assertTrue(first.has("iacs") && first.has("tacs"));
		assertEquals("anr", new JSONObject(lines.get(1)).getString("ev"));
	}
}
