/*
 * Stand-in for the ad SDK monitor's logger (SafeDK), which no registry serves: it only logs the
 * line it is given.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
