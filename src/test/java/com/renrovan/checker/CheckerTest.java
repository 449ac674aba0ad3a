/*
 * Tests Checker and its parts under Robolectric. The cases cover FLAG_SECURE being set and
 * cleared, the emulator check through the bound EmulatorCheckService and its AIDL proxy, and tips
 * dialogs showing once per process. They also cover the encrypted config that can stop the game,
 * reading config assets, and the tips dialog's layout and countdown. Checker is a singleton, so
 * its static instance is cleared before each test.
 */
package com.renrovan.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrovan.android.checker.R;
import com.renrovan.checker.device.EmulatorCheckService;
import com.renrovan.checker.device.IEmulatorCheckAidlInterface;
import com.renrovan.checker.ui.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {
    /**
     * Contains "generic", one of EmulatorChecker's build signs, so setting it makes the device
     * count as an emulator.
     */
    private static final String EMULATOR_FINGERPRINT = "generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys";

    private Activity activity;
    private Checker checker;

    @Before
    public void setUp() {
        // Resets the singleton so each test gets a new Checker.
        ReflectionHelpers.setStaticField(Checker.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        checker = Checker.getInstance();
    }

    @Test
    public void screenProtectionSetsAndClearsFlagSecure() {
        checker.screenProtectionSetUp(activity);
        assertTrue(isSecure());
        checker.screenProtectionClear(activity);
        assertFalse(isSecure());
    }

    @Test
    public void checkEmulatorReportsDeviceThroughBoundService() throws Exception {
        checker.checkEmulator(activity);
        // The check is finished once the connection is unbound, which EmulatorChecker does after
        // handing on the answer.
        await(() -> !shadowOf(activity.getApplication()).getUnboundServiceConnections().isEmpty());
        // On Robolectric's default build the state logged is 0, a device, and no dialog appears.
        assertEquals("Emulator check state: 0", ShadowLog.getLogsForTag("Checker").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkEmulatorOnEmulatorShowsDialogWithReason4() throws Exception {
        ShadowBuild.setFingerprint(EMULATOR_FINGERPRINT);
        checker.checkEmulator(activity);
        // An emulator result is expected to show the tips dialog with 4 in centered text, a single
        // "close" button and no title.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.tgs_dialog_tips_content).contains("4"));
        assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(R.id.tgs_dialog_tips_content)).getGravity());
        assertEquals("close", text(dialog, R.id.tgs_dialog_tips_right_button));
        assertEquals(View.GONE, dialog.findViewById(R.id.tgs_dialog_tips_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tgs_dialog_tips_left_button).getVisibility());
    }

    @Test
    public void serviceAnswersOverAidlProxy() throws RemoteException {
        // Wraps the service's binder in a plain Binder, so asInterface finds no local interface
        // and returns a proxy. The proxy marshals each call through Parcels, as across processes.
        IBinder stub = Robolectric.setupService(EmulatorCheckService.class).onBind(null);
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IEmulatorCheckAidlInterface proxy = IEmulatorCheckAidlInterface.Stub.asInterface(remote);
        assertFalse(proxy.isEmulator());
        // The service reads the build at call time, so the call after the change gives true.
        ShadowBuild.setFingerprint(EMULATOR_FINGERPRINT);
        assertTrue(proxy.isEmulator());
    }

    @Test
    public void tipsDialogShowsOncePerProcess() {
        // The second showTips, with 8, leaves the first dialog as the latest one.
        checker.showTips(activity, 7);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(text(first, R.id.tgs_dialog_tips_content).contains("7"));
        checker.showTips(activity, 8);
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void configThatDisallowsShowsDialogWithReason5() throws Exception {
        // "short" is under 12 bytes, so the IV is padded; the config decrypts to allow false,
        // giving a dialog with 5.
        checker.aesGcmDecrypt(activity, encrypt("{\"allow\":false}", "short"), "short");
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tgs_dialog_tips_content).contains("5"));
    }

    @Test
    public void allowedMissingOrCorruptConfigShowsNothing() throws Exception {
        String key = "a-key-longer-than-twelve-bytes";
        // allow true, no allow field, a wrong key and text that isn't Base64 all end with no
        // dialog.
        checker.aesGcmDecrypt(activity, encrypt("{\"allow\":true}", key), key);
        checker.aesGcmDecrypt(activity, encrypt("{\"level\":1}", key), key);
        checker.aesGcmDecrypt(activity, encrypt("{\"allow\":false}", key), "another-key-of-length");
        checker.aesGcmDecrypt(activity, "not base64 !", key);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configAssetIsReadAndMissingOneGivesEmpty() {
        // Reads the named asset as one string; a missing asset gives an empty string rather than
        // an exception.
        assertEquals("<checker>  <allow>true</allow></checker>", checker.getCheckerConfigXmlContent(activity, "checker_config.xml"));
        assertEquals("", checker.getCheckerConfigXmlContent(activity, "missing.xml"));
    }

    @Test
    public void tipsDialogTimerCountsDownOnRightButton() throws Exception {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.setTitle("Title");
        dialog.setLeftButton("left", v -> { });
        dialog.setRightButton("right", v -> { });
        dialog.setWindowDimAmount(0.5f);
        dialog.show();
        // With both buttons set, the divider between them shows; the window is dimmed by the given
        // amount and is 80% of the screen's width.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tgs_dialog_tips_button_divider).getVisibility());
        assertEquals(0.5f, dialog.getWindow().getAttributes().dimAmount, 0f);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width * 0.8), dialog.getWindow().getAttributes().width);

        // The countdown shows on the right button as "close(Ns)"; once it reads 9s, cancelTimer
        // stops it, so the text stays.
        dialog.setTimer();
        await(() -> text(dialog, R.id.tgs_dialog_tips_right_button).equals("close(9s)"));
        dialog.cancelTimer();
        assertEquals("close(9s)", text(dialog, R.id.tgs_dialog_tips_right_button));
    }

    private boolean isSecure() {
        // Idles the main looper first, so a flag change posted there is applied before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 polls, 10 ms apart, about 3 s.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Encrypts as the server does: AES-GCM under MD5(key), the IV the key's first 12 bytes, padded with its first. */
    private static String encrypt(String json, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // Uses the key's first 12 bytes as the IV, and a shorter key is padded with its first
        // byte: "short" gives s, h, o, r, t and then seven 's'.
        byte[] iv = Arrays.copyOf(keyBytes, 12);
        for (int i = keyBytes.length; i < 12; i++) {
            iv[i] = keyBytes[0];
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The AES key is the 16-byte MD5 digest of the key text, so any key length gives AES-128;
        // doFinal appends the 128-bit tag to the ciphertext before Base64.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyBytes), "AES"),
                new GCMParameterSpec(128, iv));
        return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
