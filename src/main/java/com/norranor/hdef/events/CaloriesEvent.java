/*
 * Package-private holder for one float calories value, set in the constructor and read through its
 * getter.
 */
package com.norranor.hdef.events;

class CaloriesEvent {
    public float getmCaloriesValue() {
        return mCaloriesValue;
    }

    public CaloriesEvent(float mCaloriesValue) {
        this.mCaloriesValue = mCaloriesValue;
    }

    float mCaloriesValue;
}
