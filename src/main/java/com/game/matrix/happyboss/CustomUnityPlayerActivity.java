package com.game.matrix.happyboss;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's Unity player activity: Unity's own, with nothing added.
 */
public class CustomUnityPlayerActivity extends UnityPlayerActivity {
}
