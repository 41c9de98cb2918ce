/*
 * Static helpers that give the app's label and find an Activity. One finds the activity behind a
 * view's context. The other finds the resumed activity by reading the framework's ActivityThread
 * records through reflection.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

public final class Utility {
    private Utility() {
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return label == null ? null : label.toString();
    }

    /** The activity that the view's context is or wraps; null when none. */
    public static Activity findActivityContextFromView(View view) {
        Context context = view == null ? null : view.getContext();
        // Unwraps layer by layer until an Activity turns up. A null context, or one that is not a
        // ContextWrapper, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The process's resumed activity, from the framework's records of its activities; null when none. */
    public static Activity findResumedActivity() {
        try {
            // mActivities and each record's activity field are private framework members. If
            // either is missing, the ReflectiveOperationException makes the method return null.
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(ActivityThread.currentActivityThread())).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                // The first resumed activity in the map's order wins; records that hold no
                // activity are skipped.
                if (activity != null && activity.isResumed()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
