/*
 * Static helpers that wrap the system LocationManager for the GPS provider. They look the manager
 * up from a Context, check whether GPS exists and is switched on, and start or stop delivering
 * updates to a LocationListener. Each helper fetches the manager again on every call and treats a
 * null manager as "not available", returning false rather than throwing.
 */
package com.norranor.hdef.activity;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class GPSUtils {
    public static final String LOCATION_PROVIDER = LocationManager.GPS_PROVIDER;

    public static LocationManager getLocationMgr(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    public static boolean isGPSProviderSupported(Context context) {
        boolean result = false;
        LocationManager locationMgr = getLocationMgr(context);
        if (locationMgr != null) {
            List<String> allProviders = locationMgr.getAllProviders();
            if (allProviders != null && allProviders.contains(LOCATION_PROVIDER)) {
                result = true;
            }
        }
        return result;
    }
    /**
     * interval is the minimum time in milliseconds and distance the minimum meters between
     * updates, both passed straight to requestLocationUpdates. True means only that a manager was
     * found, not that a fix will arrive.
     */
    public static boolean startCollectUpdates( Context c, long interval, float distance, LocationListener listener) {
        boolean result = false;
        LocationManager locationMgr = getLocationMgr(c);
        if (locationMgr != null) {
            locationMgr.requestLocationUpdates(LOCATION_PROVIDER, interval, distance, listener);
            result = true;
        }		
        return result;
    }
    /**
     * Returns true whether or not a manager was found, so the result carries no information.
     */
    public static boolean stopCollectUpdates(Context c, LocationListener listener) {
        LocationManager locationMgr = getLocationMgr(c);
        if (locationMgr != null) {
            locationMgr.removeUpdates(listener);
        }		
        return true;
    }
    /**
     * isProviderEnabled is asked only about a provider the device lists, so false covers both an
     * absent and a switched-off GPS.
     */
    public static boolean isGPSProviderEnabled(Context context) {
        boolean result = false;
        LocationManager locationMgr = getLocationMgr(context);
        if (locationMgr != null) {
            List<String> allProviders = locationMgr.getAllProviders();
            if (allProviders != null && allProviders.contains(LOCATION_PROVIDER)) {
                result = locationMgr.isProviderEnabled(LOCATION_PROVIDER);
            }
        }		
        return result;
    }	
}
