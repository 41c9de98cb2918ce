/*
 * Offers static helpers for Unity that check whether notifications are enabled, switch
 * bbase.lamech() on or off, and open system settings screens. Each helper uses the application
 * instance as its context. On API 26 and above, openPushSetting opens the app's notification
 * settings; on older versions it falls back to toPermissionSetting, which chooses between the app
 * details screen and the general settings screen.
 */
package com.game.matrix.happyboss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.daltedex.business.bbase;

public class UnityBridge {

    public static boolean isNotificationEnabled() {
        // Reads the app-wide notification switch through NotificationManagerCompat with the
        // application context.
        return NotificationManagerCompat.from(LauncherApplication.sInstance).areNotificationsEnabled();
    }

    public static void openPushSetting() {
        Context context = LauncherApplication.sInstance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            // The context is the application, not an Activity, so a new task flag is required to
            // start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 其它 版本跳转系统设置页
            toPermissionSetting();
        }
    }

    public static boolean isLamechTurnedOn() {
        return bbase.lamech().isTurnedOn();
    }

    public static void setLamechStatus(boolean status){
        // true calls turnOn and false calls turnOff; isLamechTurnedOn reads the result back
        // through isTurnedOn.
        if (status) {
            bbase.lamech().turnOn();
        } else {
            bbase.lamech().turnOff();
        }
    }

    public static void toPermissionSetting() {
        // On API 22 and below this goes straight to general settings. Above that it tries the app
        // details screen and falls back to general settings if starting it throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            toSystemConfig();
        } else {
            try {
                toApplicationInfo();
            } catch (Exception e) {
                e.printStackTrace();
                toSystemConfig();
            }

        }

    }

    public static void toApplicationInfo() {
        Context context = LauncherApplication.sInstance;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name selects which app's details page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void toSystemConfig() {
        try {
            Context context = LauncherApplication.sInstance;
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to open settings is only printed; the caller sees no error.
            e.printStackTrace();
        }
    }

}
