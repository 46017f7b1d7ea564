package com.renbevia.tnqd.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.util.LocalParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tnqd.backend.User;

/** The location heartbeat: AMap's fixes, kept on the phone and reported to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationServiceTest {
	private static final String PHONE = "13515000003"; // 罗斌 (15003), driver

	private static AMapLocation fix(int error, double lat, double lng, String adCode, String address) {
		AMapLocation fix = new AMapLocation("lbs");
		fix.setErrorCode(error);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAdCode(adCode);
		fix.setAddress(address);
		return fix;
	}

	@Test
	public void aFixIsKeptOnThePhoneAndReportedAndAFailedOneIsIgnored() {
		TestBackend.login(PHONE);
		LocalParameter.getInstance().saveString("channelId", "cid-15003"); // as the push receiver keeps it
		Intent started = shadowOf(App.getInstance()).getNextStartedService(); // App starts it first
		assertEquals(AmapLocationService.class.getName(), started.getComponent().getClassName());
		AmapLocationService service = Robolectric.buildService(AmapLocationService.class, started).create().startCommand(0, 1).get();

		service.mLocationListener.onLocationChanged(fix(0, 22.533013, 114.055007, "440304", "深圳市福田区福华三路88号"));
		TestBackend.settle();
		assertEquals(22.533013, LocalParameter.getInstance().getLatitude(), 0);
		assertEquals(114.055007, LocalParameter.getInstance().getLongititude(), 0);
		assertEquals("440304", LocalParameter.getInstance().getAdCode());
		assertEquals("深圳市福田区福华三路88号", LocalParameter.getInstance().getAddress());
		User u = TestBackend.store().user(PHONE);
		assertEquals("22.533013,114.055007,深圳市福田区福华三路88号,440304,cid-15003",
				u.live_lat + "," + u.live_lng + "," + u.live_location + "," + u.city_code + "," + u.device_code);

		// AMap could not locate (error 12: no location permission): nothing changes
		service.mLocationListener.onLocationChanged(fix(12, 0, 0, "", ""));
		TestBackend.settle();
		assertEquals(22.533013, LocalParameter.getInstance().getLatitude(), 0);
		assertEquals("22.533013", TestBackend.store().user(PHONE).live_lat);
	}
}
