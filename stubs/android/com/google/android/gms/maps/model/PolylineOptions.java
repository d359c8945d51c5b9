// Stands in for Google Maps' PolylineOptions (com.google.android.gms.maps.model), which no
// registry serves.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points, as handed to the map.
 */
public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Width and color start at 0 in this stub. The real PolylineOptions defaults to a width of 10
     * px and opaque black.
     */
    private float width;
    private int color;
    private boolean geodesic;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return points.size() + " points, width " + width + ", color #"
                + Integer.toHexString(color) + ", geodesic " + geodesic;
    }
}
