// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (not rebuilt): the player's view
// is a plain empty FrameLayout, and UnitySendMessage logs each message to the game and keeps it
// in sentMessages, as "object.method(message)", for a run to read.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String message = obj + "." + method + "(" + msg + ")";
        Log.i("UnityPlayer", "UnitySendMessage " + message);
        sentMessages.add(message);
    }
}
