// Stands in for Google Maps' GoogleMap (com.google.android.gms.maps), which no registry serves.
// Nothing is drawn: what the map is asked to show goes to the Android log under the tag
// "GoogleMap".
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The map of a {@link SupportMapFragment}.
 */
public class GoogleMap {

    private static final String TAG = "GoogleMap";

    private final UiSettings uiSettings = new UiSettings();

    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        Log.i(TAG, "myLocationEnabled " + enabled);
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "animateCamera " + update);
    }

    public void addPolyline(PolylineOptions options) {
        Log.i(TAG, "addPolyline " + options);
    }
}
