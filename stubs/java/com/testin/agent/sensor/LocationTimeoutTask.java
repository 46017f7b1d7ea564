// Stand-in for the Testin crash-report SDK (com.testin.agent), which no registry serves: stops LocationProvider's
// location updates when the time for a fix is over. It runs on the provider's "location" HandlerThread and ends it.
package com.testin.agent.sensor;

import android.os.Looper;

final class LocationTimeoutTask implements Runnable {

    private final LocationProvider provider;

    LocationTimeoutTask(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.locationManager.removeUpdates(provider.locationListener);
        Looper.myLooper().quit();
    }
}
