// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

/** Records the permissions the app grants the SDK. */
public class MobadsPermissionSettings {
    private static boolean readDeviceID;
    private static boolean location;

    private MobadsPermissionSettings() {}

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceID = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }
}
