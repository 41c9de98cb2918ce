package com.game.matrix.happyboss;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity player activity: its content is the Unity player's view.
 */
public class CustomUnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
