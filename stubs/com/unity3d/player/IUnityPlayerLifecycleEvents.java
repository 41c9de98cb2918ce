// Stand-in for the Unity engine's com.unity3d.player.IUnityPlayerLifecycleEvents (not rebuilt).
// The app only tests an activity for it (AppStateTracer), so it declares no methods.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
}
