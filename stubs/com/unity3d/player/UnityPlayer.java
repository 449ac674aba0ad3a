/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt): only the activity that the
 * engine keeps as its current one.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
