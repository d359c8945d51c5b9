package com.norranor.hdef.activity;

import android.location.Location;

/**
 * Callbacks of LocationService to its bound clients (StartActivity).
 */
interface LocationServiceCallbacks {

    void onLocationUpdate(in Location location, float totalDistanceInMeters, long totalTimeInSeconds, float avSpeed, float maxSpeed, float speed, float tempo);

    void onSpeedChanged(float speed);

    void onCount(int count);

    void onGPSOutOfService();

    void onGPSTempUnavaible();

    void onGPSProviderDisabled();

    void onGPSProviderEnabled();
}
