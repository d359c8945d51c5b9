/*
 * Wraps the Play services support map fragment so that, on every resume, the map gets its
 * my-location layer turned on and is handed to the callback set through setMapReadyCallback. The
 * callback must be set before the fragment first resumes, because onResume calls it without
 * checking, and it may receive a null map.
 */
package com.norranor.hdef.views;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;

import timber.log.Timber;

public class MyMapFragment extends SupportMapFragment {
    private static final String SUPPORT_MAP_BUNDLE_KEY = "MapOptions";

    public void setMapReadyCallback(MapReadyCallback mapReadyCallback) {
        this.mapReadyCallback = mapReadyCallback;
    }

    MapReadyCallback mapReadyCallback;

    public static MyMapFragment newInstance() {
        return new MyMapFragment();
    }

    public static MyMapFragment newInstance(GoogleMapOptions options) {
        Bundle args = new Bundle();
        // The options travel in the arguments bundle, so they are still there when the system
        // re-creates the fragment.
        args.putParcelable(SUPPORT_MAP_BUNDLE_KEY, options);
        MyMapFragment fragment = new MyMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.e("CREATING MAP FRAGMENT: " + getMap());
        if (getMap() != null) {
            getMap().setMyLocationEnabled(true);
        }
        // This runs on each resume, not only the first, so the same map can reach the callback
        // several times.
        mapReadyCallback.mapReady(getMap());
    }

    public interface MapReadyCallback {
        void mapReady(GoogleMap googleMap);
    }
}
