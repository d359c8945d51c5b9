/*
 * Per-activity counters of wrong speeds plus a long value per activity for the last such error.
 * All start at zero, and `toString` prints only the three counters.
 */
package com.norranor.hdef.api.model;

public class SpeedError {
    public int wrongNordicSpeed = 0;
    public int wrongRunningSpeed = 0;
    public int wrongBikeSpeed = 0;
    public long lastNordicSpeedError = 0;
    public long lastRunningSpeedError = 0;
    public long lastBikeSpeedError = 0;

    public SpeedError(){
	wrongBikeSpeed = 0;
	wrongNordicSpeed = 0;
	wrongRunningSpeed = 0;
    }

    @Override
    public String toString() {
	return "SpeedError{" +
		"wrongNordicSpeed=" + wrongNordicSpeed +
		", wrongRunningSpeed=" + wrongRunningSpeed +
		", wrongBikeSpeed=" + wrongBikeSpeed +
		'}';
    }
}
