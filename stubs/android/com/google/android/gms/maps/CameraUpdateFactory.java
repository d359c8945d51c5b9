// Stands in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps), which no registry
// serves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public class CameraUpdateFactory {

    /**
     * Fits the bounds into a width x height box less the padding, in pixels.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate("bounds " + bounds + " in " + width + "x" + height + " px, padding "
                + padding + " px");
    }
}
