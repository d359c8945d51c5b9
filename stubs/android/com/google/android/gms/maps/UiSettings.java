// Stands in for Google Maps' UiSettings (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps;

/**
 * The map's controls, kept as plain settings.
 */
public class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
