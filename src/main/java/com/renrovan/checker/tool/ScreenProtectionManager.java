/*
 * Turns the secure-window flag on or off for an activity, which blocks screenshots and display on
 * non-secure screens while set; each change is posted to the UI thread.
 */
package com.renrovan.checker.tool;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenProtectionManager {
    public static void setUp(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    public static void clear(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }
}
