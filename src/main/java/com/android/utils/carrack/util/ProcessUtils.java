package com.android.utils.carrack.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process names as the SDK keys them: "main" for the app's main process, otherwise the part after
 * the package name's ':' (or the whole name if it has none).
 */
public class ProcessUtils {
    public static String shortName(Context context) {
        String packageName = context.getPackageName();
        String name = packageName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                }
            }
        }
        if (name.equals(packageName)) {
            return "main";
        }
        return name.startsWith(packageName + ":") ? name.substring(packageName.length() + 1) : name;
    }
}
