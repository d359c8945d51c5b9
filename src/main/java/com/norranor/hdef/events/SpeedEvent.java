/*
 * Bundles one snapshot of speed readings: current speed, average speed, total time as a long,
 * total distance in meters and a SpeedError object. All five values go to the single constructor
 * and are read back through getters, and the class has no setters.
 */
package com.norranor.hdef.events;

import com.norranor.hdef.api.model.SpeedError;

public class SpeedEvent {
    public float getmAvSpeedValue() {
        return mAvSpeedValue;
    }

    public float getmSpeedValue() {
        return mSpeedValue;
    }

    public long getmTotalTime() {
        return mTotalTime;
    }

    public float gettotalDistanceInMeters() { return totalDistanceInMeters ;}

    public SpeedError getSpeedErrors() {return  speedErrors;}

    /**
     * Each argument is stored exactly as given, with no conversion, rounding or checking, so the
     * caller decides the scale of each value.
     */
    public SpeedEvent(float mSpeedValue, float mAvSpeedValue, long mTotalTime, float totalDistanceInMeters, SpeedError speedErrors) {
        this.mSpeedValue = mSpeedValue;
        this.mAvSpeedValue = mAvSpeedValue;
        this.mTotalTime = mTotalTime;
        this.totalDistanceInMeters = totalDistanceInMeters;
        this.speedErrors = speedErrors;
    }

    float mSpeedValue;
    float mAvSpeedValue;
    long mTotalTime;
    float totalDistanceInMeters;
    SpeedError speedErrors;
}
