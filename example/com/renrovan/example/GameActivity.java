package com.renrovan.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.renrovan.aics.ui.activity.FAQListActivity;
import com.renrovan.aics.utils.ConstantUtil;
import com.renrovan.checker.Checker;
import com.renrovan.sdk.activity.ActivityLifecycle;
import com.renrovan.sdk.activity.OnForegroundChange;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's side of the SDK: what a Unity game's activity calls once it is created.
 */
public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Checker.getInstance().screenProtectionSetUp(this);
        boolean secure = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        System.out.println("screenProtectionSetUp: FLAG_SECURE " + (secure ? "on" : "off"));

        Checker.getInstance().checkEmulator(this);
        System.out.println("checkEmulator: started");

        Object key = ActivityLifecycle.getInstance().put((OnForegroundChange) (foreground, activity) ->
                System.out.println("OnForegroundChanged: foreground=" + foreground));
        System.out.println("ActivityLifecycle.put: key " + key);

        // The help-center screen applies these shared settings when it is created, so they are set
        // before startActivity.
        ConstantUtil.InitParams.gameLanguage = "en";
        ConstantUtil.isLandscape = false;
        startActivity(new Intent(this, FAQListActivity.class).putExtra("url", "aics://list?id=1"));
        System.out.println("startActivity: FAQListActivity aics://list?id=1");
    }
}
