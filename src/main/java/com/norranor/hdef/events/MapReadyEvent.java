/*
 * Passes one GoogleMap instance, given at construction and held in a private field with no setter,
 * to whoever reads it.
 */
package com.norranor.hdef.events;

import com.google.android.gms.maps.GoogleMap;

public class MapReadyEvent {
    private GoogleMap googleMap;

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public MapReadyEvent(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }
}
