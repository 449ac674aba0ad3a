/*
 * Singleton facade that ties device checks to a dialog which blocks the app. Screen protection
 * calls go to ScreenProtectionManager. The emulator check runs asynchronously, and a result of 1
 * posts showTips to the UI thread. The decrypt path shows the same dialog when the decrypted JSON
 * carries allow=false. Only the first showTips call in a process shows a dialog, and its close
 * button exits the process.
 */
package com.renrovan.checker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.renrovan.android.checker.R;
import com.renrovan.checker.device.EmulatorChecker;
import com.renrovan.checker.tool.AesGcmUtil;
import com.renrovan.checker.tool.ScreenProtectionManager;
import com.renrovan.checker.ui.TipsDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Checker {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Checker instance;

    /**
     * Set by the first showTips call and never reset here, so every later call returns without
     * showing a dialog.
     */
    private boolean isShownTipsDialog = false;

    public static Checker getInstance() {
        if (instance == null) {
            synchronized (Checker.class) {
                if (instance == null) {
                    instance = new Checker();
                }
            }
        }
        return instance;
    }

    public void screenProtectionSetUp(Activity activity) {
        ScreenProtectionManager.setUp(activity);
    }

    public void screenProtectionClear(Activity activity) {
        ScreenProtectionManager.clear(activity);
    }

    public void checkEmulator(Activity activity) {
        EmulatorChecker emulatorChecker = new EmulatorChecker(activity);
        emulatorChecker.setCallback(checkState -> {
            Log.d("Checker", "Emulator check state: " + checkState);
            // 1 means the device was detected as an emulator
            if (checkState == 1) {
                // Dialogs are built on the UI thread, so the call is posted there instead of
                // running in the callback's thread.
                activity.runOnUiThread(() -> showTips(activity, 4));
            }
        });
        emulatorChecker.checkEmulatorAsync();
    }

    public void showTips(Activity activity, int reason) {
        if (isShownTipsDialog) {
            return;
        }
        isShownTipsDialog = true;

        TipsDialog dialog = new TipsDialog(activity);
        String tips = activity.getString(R.string.checker_unsupported_device);
        // Puts the reason code, such as 4 from the emulator path or 5 from the decrypt path, into
        // the resource string.
        tips = String.format(tips, reason);
        dialog.setContent(tips);
        dialog.setContentAlign(Gravity.CENTER);

        dialog.setTitle("");
        dialog.setLeftButtonVisible(false);
        dialog.setRightButton(activity.getString(R.string.checker_close), v -> {
            // Stops the dialog's timer before ending the whole process with status 0.
            dialog.cancelTimer();
            System.exit(0);
        });
        dialog.show();
    }

    public void aesGcmDecrypt(Activity activity, String encryptedData, String key) {
        try {
            String decryptedData = AesGcmUtil.decrypt(encryptedData, key);
            JSONObject jsonObject = new JSONObject(decryptedData);
            // A missing "allow" key counts as true, so only an explicit false leads to showTips.
            // Decryption or JSON errors fall to the catch and show nothing.
            boolean allow = jsonObject.optBoolean("allow", true);
            if (!allow) {
                showTips(activity, 5);
            }
        } catch (Exception e) {
        }
    }

    public String getCheckerConfigXmlContent(Context context, String assetsFileName) {
        try {
            InputStream inputStream = context.getAssets().open(assetsFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a file holding "a\nb" comes back as "ab".
                stringBuilder.append(line);
            }
            reader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any failure, for example a missing asset, returns an empty string instead of
            // throwing.
            return "";
        }
    }
}
