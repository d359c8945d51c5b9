/*
 * Package-private holder for a single boolean running flag, set in the constructor and read
 * through isRunning().
 */
package com.norranor.hdef.events;

class SetRunningModeEvent {

    public boolean isRunning() {
        return isRunning;
    }

    public SetRunningModeEvent(boolean isRunning) {
        this.isRunning = isRunning;
    }

    boolean isRunning;


}
