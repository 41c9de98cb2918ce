package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;

/**
 * Counts the app's started activities, fed by TCPlatform's lifecycle callbacks. A stop for a
 * configuration change keeps the app counted as started until the new activity starts.
 */
class ActivityTracker {
    private static int started;
    private static boolean changingConfigurations;

    static void onActivityStarted() {
        started++;
        changingConfigurations = false;
    }

    static void onActivityStopped(Activity activity) {
        // Activities started before the callbacks were registered are not counted.
        if (started > 0) {
            started--;
        }
        changingConfigurations = activity.isChangingConfigurations();
    }

    /** Whether the app has an activity started, i.e. is in the foreground. */
    static boolean hasStartedActivity() {
        return started > 0 || changingConfigurations;
    }
}
