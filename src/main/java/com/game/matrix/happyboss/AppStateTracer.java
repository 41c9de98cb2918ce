/*
 * Works out whether the whole app is in the foreground from activity resume and pause callbacks,
 * and reports each entry to the foreground to the Unity side. Each callback stores the activity
 * flag in PrefUtil on a background task. A resume while the stored app flag is false runs
 * onAppEnterForeground. A pause while that flag is true schedules CheckAppBackgroundRunnable after
 * MAX_TRANSITION_TIME, and the next resume cancels that check. All methods share state through
 * PrefUtil keys: the activity flag, the app flag and the two entry timestamps used for durations.
 */
package com.game.matrix.happyboss;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.utils.BackgroundExecutor;
import com.google.gson.Gson;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for app status tracing.
 */
public class AppStateTracer implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppStateTracer";

    private static final long MAX_TRANSITION_TIME = 1000;

    private static final String CHECK_APP_STATUS_TASK_ID = "check_app_status";

    /**
     * One instance is reused for every delayed check; cancelling it goes by
     * CHECK_APP_STATUS_TASK_ID, not by this object.
     */
    private Runnable mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();

    /**
     * Volatile because the lifecycle callbacks write it and the IO task in notifyAppStateForUnity
     * reads it. Weak so the tracer does not keep a finished activity reachable.
     */
    private volatile WeakReference<Activity> mCurrentActivity;

    private String mCurrentActivityName;

    private static String BACKGROUND_TASK_SERIAL = "AppStateTracer";

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));

        mCurrentActivity = new WeakReference<>(activity);
        mCurrentActivityName = activity.getClass().getName();
        Log.w(TAG, "onActivityResumed: " + mCurrentActivityName);
        // Drops the background check left by an earlier pause, so moving from one activity to
        // another is not seen as leaving the app.
        BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setActivityForeground(true);
                // If the app is already foreground, this is another activity of a running app;
                // only the change from false to true notifies Unity.
                if (isAppForeground()) {
                    return;
                }
                onAppEnterForeground();
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));
        // Cleared here so a foreground notification that runs after this pause finds no activity
        // and sends nothing.
        mCurrentActivity = null;
        Log.w(TAG, "onActivityPaused: " + activity.getClass().getName());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setActivityForeground(false);
                // If the app is already marked background there is nothing to check; otherwise the
                // decision waits so a following resume can set the activity flag back to true
                // first.
                if (!isAppForeground()) {
                    return;
                }
                BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID,
                        MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG, String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, String.format("onActivityStarted className=[%s]", activity.getClass().getName()));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));
    }

    private void setActivityForeground(boolean isForeground) {
        PrefUtil.save("ACTIVITY_STATUS", isForeground);
    }

    private boolean isActivityForeground() {
        return PrefUtil.getBoolean("ACTIVITY_STATUS", false);
    }

    private void setAppForeground(boolean isForeground) {
        // Skipping equal values keeps APP_STATUS_CHANGED_NANOS at the time of the last real
        // change.
        if (isAppForeground() == isForeground) {
            return;
        }
        PrefUtil.save("APP_STATUS_CHANGED_NANOS", System.nanoTime());
        PrefUtil.save("APP_STATUS", isForeground);
    }

    private boolean isAppForeground() {
        return PrefUtil.getBoolean("APP_STATUS", false);
    }

    private void onAppEnterForeground() {
        Log.w(TAG, " -------------- onAppEnterForeground");

        setAppForeground(true);
        long backgroundTime = 0;

        // Written only when unset or zero, so repeated calls do not move the start of the current
        // foreground span; onAppEnterBackground resets it to 0.
        if (PrefUtil.getLong("APP_ENTER_FOREGROUND_TIMESTAMP_MILLS", 0L) <= 0) {
            PrefUtil.save("APP_ENTER_FOREGROUND_TIMESTAMP_MILLS", System.currentTimeMillis());
        }
        long endBackTime = PrefUtil.getLong("APP_ENTER_BACKGROUND_TIMESTAMP_MILLS", 0L);
        if (endBackTime > 0) {
            // Whole seconds, truncated: a background entry 12,750 ms earlier gives 12. The key is
            // then reset to 0, so the next foreground entry reports 0 unless a new background
            // entry is stored.
            backgroundTime = (System.currentTimeMillis() - endBackTime) / 1000;
            PrefUtil.save("APP_ENTER_BACKGROUND_TIMESTAMP_MILLS", 0L);
            Log.w(TAG, String.format("backgroundTime=[%d]", backgroundTime));
        }

        notifyAppStateForUnity(true, backgroundTime);
    }

    private void onAppEnterBackground() {
        Log.w(TAG, " ------ onAppEnterBackground");
        long activeTime = 0;

        setAppForeground(false);

        if (PrefUtil.getLong("APP_ENTER_BACKGROUND_TIMESTAMP_MILLS", 0L) <= 0) {
            PrefUtil.save("APP_ENTER_BACKGROUND_TIMESTAMP_MILLS", System.currentTimeMillis());
        }
        long endActiveTime = PrefUtil.getLong("APP_ENTER_FOREGROUND_TIMESTAMP_MILLS", 0L);
        if (endActiveTime > 0) {
            // Same seconds calculation for the foreground span; activeTime and isPassive are only
            // logged, not sent to Unity.
            activeTime = (System.currentTimeMillis() - endActiveTime) / 1000;
            boolean isPassive = PrefUtil.getBoolean("IS_PASSIVE_ACTIVE", true);
            PrefUtil.save("APP_ENTER_FOREGROUND_TIMESTAMP_MILLS", 0L);
            Log.w(TAG, String.format("foregroundTime=[%d] passive=[%b]", activeTime, isPassive));
        }
        // Removed after each background entry, so the next read falls back to the default true
        // unless the key is saved again.
        PrefUtil.delete("IS_PASSIVE_ACTIVE");
    }

    private void notifyAppStateForUnity(boolean isForeground, long duration) {
        WeakReference<Activity> currentActivity = mCurrentActivity;
        if (currentActivity != null) {
            Activity lastActivity = currentActivity.get();
            // Only an activity that implements IUnityPlayerLifecycleEvents gets the message: a
            // JSON object such as isForeground true and duration 12, sent to AdManager's
            // OnAppForeground.
            if (lastActivity != null && lastActivity instanceof IUnityPlayerLifecycleEvents) {
                Log.w(TAG, "notifyAppStateForUnity: notified for UnityPlayer found");
                Map<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("isForeground", isForeground);
                jsonMap.put("duration", duration);

                UnityPlayer.UnitySendMessage("AdManager", "OnAppForeground", (new Gson()).toJson(jsonMap));
            } else {
                Log.e(TAG, "notifyAppStateForUnity: canceled for UnityPlayer not found");
            }
        }
    }

    private class CheckAppBackgroundRunnable implements Runnable {

        @Override
        public void run() {
            // A resume during the delay has set the activity flag back to true, so the app never
            // left the foreground.
            if (isActivityForeground()) {
                return;
            }
            onAppEnterBackground();
        }
    }

}
