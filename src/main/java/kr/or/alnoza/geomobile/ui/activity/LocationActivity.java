/*
 * Registers for location updates in onResume and removes them in onPause, so onMyLocationChanged
 * is called only while the screen is in front. For each of the GPS and network providers that
 * exist on the device, it registers for updates and then delivers that provider's last known fix.
 * A subclass can therefore get up to two calls at once on resume, before any new update arrives.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Hands the device's location to onMyLocationChanged while the screen is shown: the last known
 * fix first, then every update from the GPS and network providers, moved or not.
 */
public abstract class LocationActivity extends BaseActivity implements LocationListener {

    /**
     * Minimum interval between updates, in milliseconds: one every 5 seconds at most.
     */
    private static final long MIN_TIME = 5000;
    private static final float MIN_DISTANCE = 0;

    protected abstract void onMyLocationChanged(Location location);

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // getAllProviders also lists providers that are turned off, so this check only
                // skips providers that are absent from the device.
                if (manager.getAllProviders().contains(provider)) {
                    // Registering before reading the last fix means no update is missed between
                    // the two steps.
                    manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        onMyLocationChanged(last);
                    }
                }
            }
        } catch (SecurityException e) {
            // The try wraps the whole loop, so a missing permission on GPS also skips the network
            // provider.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Without removeUpdates the registration made in onResume would keep calling this activity
        // while it is not shown.
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        onMyLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
