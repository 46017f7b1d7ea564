// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: the location listener of
// LocationProvider. It asks the provider's LocationManager for updates from the best enabled provider (on the main
// thread's looper) and stops after the first fix; LocationTimeoutTask stops it if no fix comes in time.
// LocationProvider keeps its location setter private, so a fix here only refreshes the system's last known location.
package com.testin.agent.sensor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

final class LocationCallback implements LocationListener {

    private final LocationProvider provider;

    LocationCallback(LocationProvider provider) {
        this.provider = provider;
        String best = provider.getBestProvider();
        if (best != null) {
            provider.locationManager.requestLocationUpdates(best, 0L, 0f, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AgentLog.log("location: " + location.getLatitude() + "," + location.getLongitude());
        provider.locationManager.removeUpdates(this);
    }
}
