/*
 * Package-private holder for one float distance value, set in the constructor and read through its
 * getter.
 */
package com.norranor.hdef.events;

class DistanceEvent {
    public float getmDistanceValue() {
        return mDistanceValue;
    }

    public DistanceEvent(float mDistanceValue) {
        this.mDistanceValue = mDistanceValue;
    }

    float mDistanceValue;
}
