/*
 * Keeps one process-wide latitude and longitude pair for reports. The constructor seeds it from a
 * last-known fix found on an enabled provider. Then, only when both coarse and fine location
 * permissions are held, it creates a LocationCallback and schedules a LocationTimeoutTask three
 * seconds later on a dedicated "location" handler thread. The getters return 0.0 until a fix has
 * been recorded.
 */
package com.testin.agent.sensor;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.testin.agent.core.ErrorLogger;

import java.util.List;

public class LocationProvider {

	private static LocationProvider instance;

	LocationManager locationManager;
	LocationListener locationListener;
	private double longitude;
	private double latitude;
	private Location lastLocation = null;

	private LocationProvider(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		if (lastLocation == null)
			lastLocation = findLastKnownLocation();
		if (lastLocation != null)
			updateLocation(lastLocation);
		try {
			if (DeviceUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && DeviceUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
				locationListener = new LocationCallback(this);
				HandlerThread mHandlerThread = new HandlerThread("location");
				mHandlerThread.start();
				Handler mHandler = new Handler(mHandlerThread.getLooper());
				// The looper thread is started before its Handler is made, since the Handler needs
				// getLooper(); 3000L is the delay in milliseconds.
				mHandler.postDelayed(new LocationTimeoutTask(this), 3000L);
			} else {
				AgentLog.log("LOCATION PERMISSION is missing!!!");
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public static LocationProvider getInstance(Context context) {

		if (instance == null)
			instance = new LocationProvider(context);
		return instance;
	}

	private void updateLocation(Location location) {

		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();

	}

	private Location findLastKnownLocation() {
		Location lastLocation = null;
		try {
			List<String> providers = locationManager.getProviders(true);
			// Providers are scanned from the end of the list, and the first one with a cached fix
			// wins; a SecurityException yields null, which leaves the coordinates at 0.0.
			for (int i = providers.size() - 1; i >= 0; i--) {
				Location l = locationManager.getLastKnownLocation(providers.get(i));
				if (l != null) {
					lastLocation = l;
					break;
				}
			}
		} catch (SecurityException e) {
			lastLocation = null;
			AgentLog.log("Permission denied for fetching last known GPS location (ACCESS_FINE_LOCATION)");
		}
		return lastLocation;
	}

	/**
	 * Prefers a fine-accuracy, low-power provider, allows cost and ignores altitude and bearing;
	 * only enabled providers count, and null comes back when none fits.
	 */
	final String getBestProvider() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return locationManager.getBestProvider(criteria, true);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
