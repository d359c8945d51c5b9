/*
 * Carries a list of map LatLng points, given once to the constructor and kept in a private field
 * with no setter; the getter returns that same list reference.
 */
package com.norranor.hdef.events;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class DrawOnMapEvent {
    private List<LatLng> locations;

    public List<LatLng> getLocations() {
        return locations;
    }

    public DrawOnMapEvent(List<LatLng> locations) {
        this.locations = locations;
    }
}
