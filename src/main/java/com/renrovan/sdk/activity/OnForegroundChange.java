/*
 * Listener for ActivityLifecycle that receives a foreground flag and the activity involved.
 */
package com.renrovan.sdk.activity;

import android.app.Activity;

public interface OnForegroundChange extends Listener {
    void OnForegroundChanged(boolean foreground, Activity activity);
}
