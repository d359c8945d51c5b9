// Stands in for Google Maps' CameraUpdate (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps;

/**
 * A camera move, described for the log.
 */
public class CameraUpdate {

    private final String description;

    CameraUpdate(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
