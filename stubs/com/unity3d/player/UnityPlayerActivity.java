/*
 * Stand-in for the Unity engine's game activity (the engine is not rebuilt): once created it is
 * the player's current activity, as the engine's is.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
