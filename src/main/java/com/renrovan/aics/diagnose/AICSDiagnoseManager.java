/*
 * Checks, on a background thread, whether the device has a connected active network and whether
 * the shared help-center socket in ConstantUtil is open. It logs a two-line report and, when
 * showResult is true, shows that report in a dialog over the given activity.
 */
package com.renrovan.aics.diagnose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renrovan.aics.utils.ConstantUtil;

/**
 * Diagnoses the help center's connection: the device's network and the shared socket.
 */
public class AICSDiagnoseManager {
    private static final String TAG = "AICSDiagnose";

    public static void startDiagnose(Activity activity, boolean showResult) {
        new Thread(() -> {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and no active network both count as not connected, and
            // so does a null webSocketService on the next line.
            NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
            boolean networkConnected = network != null && network.isConnected();
            boolean socketConnected = ConstantUtil.webSocketService != null && ConstantUtil.webSocketService.client.isOpen();
            String report = "Network connected: " + networkConnected + "\nHelp-center socket connected: " + socketConnected;
            Log.i(TAG, report);
            if (showResult) {
                // Dialogs must be built on the UI thread, so the report is posted back there from
                // the worker thread.
                activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                        .setTitle("Diagnosis")
                        .setMessage(report)
                        .setPositiveButton(android.R.string.ok, null)
                        .show());
            }
        }).start();
    }
}
