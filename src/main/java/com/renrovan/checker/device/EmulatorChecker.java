/*
 * Decides whether the device is an emulator in two halves. checkEmulatorAsync binds
 * EmulatorCheckService, calls its AIDL isEmulator on a new thread, passes 1 or 0 to the callback
 * and then unbinds on the UI thread. The static isEmulator is the test itself: emulator words in
 * the build properties, then files of an emulated device.
 */
package com.renrovan.checker.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Asks EmulatorCheckService, which runs in a process of its own, whether this device is an
 * emulator, and hands the answer (1 emulator, 0 device) to the callback.
 */
public class EmulatorChecker {
    private static final String TAG = "EmuChecker";
    private static final String[] BUILD_SIGNS = {"generic", "emulator", "goldfish", "ranchu", "vbox86",
            "google_sdk", "sdk_gphone", "genymotion"};
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

    private final Activity activity;
    /**
     * Read on the worker thread when the answer arrives; while it is null, the answer is dropped.
     */
    private TGSEmulatorCheckCallback callback;

    public EmulatorChecker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(TGSEmulatorCheckCallback callback) {
        this.callback = callback;
    }

    public void checkEmulatorAsync() {
        // Binding and unbinding both use this application context, since a connection must be
        // unbound on the context it was bound with.
        Context context = activity.getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ServiceConnection self = this;
                // onServiceConnected runs on the main thread and the AIDL call blocks until the
                // service answers, so the call is made on a new thread.
                new Thread(() -> {
                    try {
                        boolean emulator = IEmulatorCheckAidlInterface.Stub.asInterface(service).isEmulator();
                        if (callback != null) {
                            callback.onCheckResult(emulator ? 1 : 0);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "emulator check failed", e);
                    } finally {
                        // Runs on success and on failure, so the binding is released after a
                        // single answer.
                        activity.runOnUiThread(() -> context.unbindService(self));
                    }
                }).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService returns false when the service can't be found or bound; then
        // onServiceConnected never runs and no callback comes.
        if (!context.bindService(new Intent(context, EmulatorCheckService.class), connection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "could not bind EmulatorCheckService");
        }
    }

    /**
     * The check itself, run inside EmulatorCheckService: emulator names in the build properties,
     * or files that only an emulator has.
     */
    public static boolean isEmulator() {
        // Joins the seven fields with '|' and lowercases them once, so one contains() per sign
        // covers all of them; the fingerprint generic/sdk_gphone_x86/... matches the first sign,
        // "generic".
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE).toLowerCase(Locale.ROOT);
        for (String sign : BUILD_SIGNS) {
            if (build.contains(sign)) {
                return true;
            }
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
