package com.renrovan.sdk.unity;

import android.app.Activity;

/**
 * The SDK's view of the Unity player that hosts it.
 */
public class UnityPlayer {
	public static Activity getCurrentActivity() {
		return com.unity3d.player.UnityPlayer.currentActivity;
	}
}
