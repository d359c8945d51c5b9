package com.norranor.hdef.activity;

import android.location.Location;
import com.norranor.hdef.activity.LocationServiceCallbacks;

/**
 * Binder interface of LocationService. States: 0 idle, 1 waiting for the first fix, 2 counting,
 * 3 recording, 4 paused.
 */
interface LocationServiceInterface {

    /** Returns the current state. */
    int registerCallback(LocationServiceCallbacks listener);

    boolean unregisterCallback(LocationServiceCallbacks listener);

    boolean pauseRecording();

    boolean resumeRecording();

    boolean stopRecording();

    boolean startRecording(long minTime, long minDistance);

    boolean isGPSProviderSupported();

    boolean isGPSProviderEnabled();

    void setRunningMode(boolean mode);

    int getState();

    boolean clearRecording();

    List<Location> getRecordings();

    /** The recorded track as com.norranor.hdef.api.model.Path items. */
    List getLocationsToApi();
}
