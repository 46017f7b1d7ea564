package com.testin.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Testin crash-report fragment: device info, the record cache and its upload. */
@RunWith(RobolectricTestRunner.class)
public class TestinAgentTest {
	/** The cache folder of the run: CacheManager is made once and keeps the first one. */
	private static File root;

	@BeforeClass
	public static void storage() throws Exception {
		if (root == null) {
			root = Files.createTempDirectory("testin").toFile();
			ReportConstants.storageRoot = root.getPath();
		}
	}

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
		CacheManager cache = CacheManager.getInstance();
		cache.addRecord("{\"tm\":1700000000000,\"ev\":\"crash\"}");
		cache.addRecord("{\"ev\":\"anr\"}");
		cache.flushRecords();
		cache.getExecutor().submit(() -> { }).get();

		List<String> lines = Files.readAllLines(new File(root, "Testin/Lastsave").toPath());
		assertEquals(2, lines.size());
		JSONObject first = new JSONObject(lines.get(0));
		assertEquals("crash", first.getString("ev"));
		assertTrue(first.has("iacs") && first.has("tacs"));
		assertEquals("anr", new JSONObject(lines.get(1)).getString("ev"));
	}

	@Test
	public void aFullCacheFileIsSentToTheReportUrlAndDropped() throws Exception {
		List<String> received = new CopyOnWriteArrayList<>();
		HttpServer receiver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		receiver.createContext("/report", ex -> {
			received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		receiver.start();
		ReportConstants.reportUrl = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/report"; // -Dtestin.report.url
		try {
			CacheManager cache = CacheManager.getInstance();
			char[] trace = new char[60 * 1024];
			Arrays.fill(trace, 'x');
			cache.addRecord("{\"ev\":\"crash\",\"trace\":\"" + new String(trace) + "\"}");
			cache.addRecord("{\"ev\":\"anr\",\"trace\":\"" + new String(trace) + "\"}");
			cache.flushRecords();
			cache.getExecutor().submit(() -> { }).get(); // the flush, which queues the upload
			cache.getExecutor().submit(() -> { }).get(); // the upload

			assertEquals(1, received.size());
			JSONObject report = new JSONObject(received.get(0));
			assertEquals("subapm", report.getString("type"));
			JSONArray records = report.getJSONArray("records");
			assertEquals("anr", records.getJSONObject(records.length() - 1).getString("ev"));
			assertEquals("crash", records.getJSONObject(records.length() - 2).getString("ev"));
			assertFalse(new File(root, "Testin/Lastsave").exists());
		} finally {
			ReportConstants.reportUrl = "";
			receiver.stop(0);
		}
	}
}
