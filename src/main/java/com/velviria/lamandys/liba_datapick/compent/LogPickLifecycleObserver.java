package com.velviria.lamandys.liba_datapick.compent;

/**
 * Marks the screen whose creation starts and whose destruction ends the app's log collection
 * ($StartApp / $EndApp, see tracking.ActivityTracker).
 */
public interface LogPickLifecycleObserver {
    /**
     * Called when the screen is created, after the stored logs were handed to the uploader and
     * before $StartApp is tracked.
     */
    default void startAppLogPick() {
    }
}
