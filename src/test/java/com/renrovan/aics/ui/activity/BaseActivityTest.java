/*
 * Drives BaseActivity through FAQListActivity under Robolectric and pins down what the help-center
 * screens share. That covers startup language, orientation and status bar, the launch-time
 * diagnosis, the dialog after recreation, the title bar, loading and error layers, link routing,
 * url parameters, background images, socket state and form field names. The static ConstantUtil
 * settings outlive a single test and are read by each screen at creation, so they are reset around
 * every test. Asynchronous work is awaited by polling while the main looper is idled.
 */
package com.renrovan.aics.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renrovan.aics.WebSocketService;
import com.renrovan.aics.bean.CustomDefineParams;
import com.renrovan.aics.bean.FieldType;
import com.renrovan.aics.utils.ConstantUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Launch url every screen gets: id 7, formShowId 3 and provider bingo, read back by the
     * url-parameter test.
     */
    private static final String URL = "aics://list?id=7&formShowId=3&provider=bingo";

    /**
     * Runs both before and after each test; gameLanguage is set to "fr" rather than cleared, so
     * screens start in French unless a test changes it.
     */
    @Before
    @After
    public void resetSettings() {
        ConstantUtil.isLandscape = false;
        ConstantUtil.isReverseLandscape = false;
        ConstantUtil.gameNameFromServer = null;
        ConstantUtil.customDefineParams = null;
        ConstantUtil.webSocketService = null;
        ConstantUtil.InitParams.gameLanguage = "fr";
    }

    /**
     * Adds URL as the "url" extra to whatever extras the caller put on the intent; setup() takes
     * the screen through create, start and resume until it is visible.
     */
    private static ActivityController<FAQListActivity> launch(Intent intent) {
        return Robolectric.buildActivity(FAQListActivity.class, intent.putExtra("url", URL)).setup();
    }

    private static FAQListActivity start() {
        return launch(new Intent()).get();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so posted
     * UI work runs, then asserts once more so a timeout fails here.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void screenStartsInGameLanguageWithTitleAndLoadingEnded() {
        FAQListActivity activity = start();
        assertEquals("Security", activity.txtTitle.getText().toString());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(activity.getColor(activity.getResources().getIdentifier("tgs_aics_default_bg_color", "color",
                activity.getPackageName())), activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void landscapeSettingsForceOrientationAndFullscreen() {
        // Each start() builds a new screen that reads the flags at creation: isLandscape alone
        // gives landscape, and adding isReverseLandscape gives reverse landscape, also checked for
        // FLAG_FULLSCREEN.
        ConstantUtil.isLandscape = true;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start().getRequestedOrientation());
        ConstantUtil.isReverseLandscape = true;
        FAQListActivity activity = start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void launchDiagnoseRunsOnceAndShowsResultOnlyForTrue() throws Exception {
        // " TRUE ", with spaces and capitals, still counts as true, so the diagnosis dialog
        // appears. The extra is then removed from the intent, so the diagnosis doesn't run again
        // from the same intent.
        FAQListActivity activity = launch(new Intent().putExtra(BaseActivity.LABEL_START_DIAGNOSE, " TRUE ")).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Network connected: true"));
        assertFalse(activity.getIntent().hasExtra(BaseActivity.LABEL_START_DIAGNOSE));

        ShadowAlertDialog.reset();
        // With "1" no result dialog is expected; the sleep and idle let any dialog the worker
        // thread would post reach the main looper before asserting none.
        launch(new Intent().putExtra(BaseActivity.LABEL_START_DIAGNOSE, "1"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recreatedScreenShowsDowngradeDialogThatRelaunchesTheApp() throws Exception {
        // Registers a launcher activity in the shadow package manager so the relaunch after the
        // dialog has a target to resolve.
        ComponentName launcher = new ComponentName("com.renrovan.android.checker", UnityPlayerActivity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // A non-null Bundle makes create act as a recreation from saved state, which is expected
        // to show a non-cancelable dialog with the downgrade tip.
        FAQListActivity activity = Robolectric.buildActivity(FAQListActivity.class).create(new Bundle()).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString("tgs_aics_permission_downgrade_tip"), shadowOf(dialog).getMessage().toString());
        // Pressing OK is expected to start the launcher with FLAG_ACTIVITY_CLEAR_TOP and finish
        // this screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, relaunch.getComponent());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarShowsServerNameTitleTipsIconAndGoesBack() {
        // A name from the server wins over the app label; setTitle then replaces it.
        ConstantUtil.gameNameFromServer = "Server Game";
        FAQListActivity activity = start();
        assertEquals("Server Game", activity.txtTitle.getText().toString());
        activity.setTitle("FAQ");
        assertEquals("FAQ", activity.txtTitle.getText().toString());
        boolean[] clicked = {false};
        // showTipsIcon makes the tips icon visible and hands its clicks to the given listener.
        activity.showTipsIcon(v -> clicked[0] = true);
        assertEquals(View.VISIBLE, activity.imgTips.getVisibility());
        activity.imgTips.performClick();
        assertTrue(clicked[0]);
        // backFinish takes a view, as a click handler does, and finishes the screen.
        activity.backFinish(activity.txtTitle);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingAndErrorLayersAreExclusive() {
        FAQListActivity activity = start();
        // showLoadErrorLayout(false) shows the error layer without its retry view. Showing loading
        // then hides the error layer, and the reverse also holds, so the two never show together
        // in these steps.
        activity.showLoadErrorLayout(false);
        assertEquals(View.VISIBLE, activity.loadErrorLayout.getVisibility());
        assertEquals(View.GONE, activity.retryView.getVisibility());
        activity.showLoading();
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertEquals(View.GONE, activity.loadErrorLayout.getVisibility());

        activity.showLoadErrorLayout(true);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());
        // The retry click must run without throwing before the layer is hidden.
        activity.retryView.performClick();
        activity.hideLoadErrorLayout();
        assertEquals(View.GONE, activity.loadErrorLayout.getVisibility());
    }

    @Test
    public void linksOpenTheirScreensOrTheBrowser() {
        FAQListActivity activity = start();
        Class<?>[] screens = {FAQDetailActivity.class, FAQListActivity.class, FormCreateActivity.class, RechargeRecordActivity.class};
        String[] urls = {"aics://detail?id=11", "aics://list?id=2", "aics://form?formShowId=5", "aics://recharge_record_query?provider=p"};
        for (int i = 0; i < screens.length; i++) {
            activity.handleUrlAction(urls[i], "msg-1", true);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        // An empty message id leaves message_id_with_form out, and form_is_committed carries the
        // false passed in rather than the true default used by the read.
        activity.handleUrlAction("aics://form?formShowId=5", "", false);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertFalse(form.hasExtra("message_id_with_form"));
        assertFalse(form.getBooleanExtra("form_is_committed", true));
        activity.handleUrlAction("aics://form", "msg-1", true);
        assertEquals("msg-1", shadowOf(activity).getNextStartedActivity().getStringExtra("message_id_with_form"));

        // An https url goes to ACTION_VIEW with the url as data; a null message id is accepted.
        activity.handleUrlAction("https://example.com/help", null, false);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/help"), browser.getData());
    }

    @Test
    public void urlParametersFallBackWhenMissingOrEmpty() {
        FAQListActivity activity = start();
        // Missing parameters give "" rather than null. An empty language parameter falls back to
        // the game language "fr", while "zh-TW" is returned as it is.
        assertEquals("7", activity.getUrlParamId(URL));
        assertEquals("3", activity.getUrlParamFormShowId(URL));
        assertEquals("bingo", activity.getUrlParamProvider(URL));
        assertEquals("", activity.getUrlParamId("aics://list"));
        assertEquals("", activity.getUrlParamFormShowId("aics://form?id=1"));
        assertEquals("", activity.getUrlParamProvider("aics://recharge_record_query"));
        assertEquals("fr", activity.getUrlParamLanguage("aics://list?language="));
        assertEquals("zh-TW", activity.getUrlParamLanguage("aics://list?language=zh-TW"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundIsLoadedTintedAndBlurKeepsSource() throws Exception {
        // A 4x4 red PNG in a temp file serves as the custom background, given by its absolute
        // path.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = File.createTempFile("background", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConstantUtil.customDefineParams = new CustomDefineParams(file.getAbsolutePath());
        FAQListActivity activity = start();
        ViewGroup view = new FrameLayout(activity);
        // Loading is asynchronous, so the test waits until the view's background becomes a
        // BitmapDrawable.
        activity.loadBackgroundImage(view, false);
        await(() -> view.getBackground() instanceof BitmapDrawable);
        // Pure red comes back with red 255 and green above 100, so the image is tinted after
        // loading rather than shown as it is.
        int pixel = ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
        assertEquals(255, Color.red(pixel));
        assertTrue(Color.green(pixel) > 100);

        // blur returns a new bitmap and leaves the source's pixels red.
        Bitmap blurred = BaseActivity.blur(activity, red, 10f);
        assertNotSame(red, blurred);
        assertEquals(Color.RED, red.getPixel(1, 1));
    }

    @Test
    public void webSocketStateAndReconnectOnResume() throws Exception {
        ActivityController<FAQListActivity> controller = launch(new Intent());
        FAQListActivity activity = controller.get();
        assertFalse(activity.isWebSocketConnected());
        WebSocketServer server = startServer(0);
        // Port 0 let the system choose the server's port; WebSocketService starts connecting in
        // its constructor.
        ConstantUtil.webSocketService = new WebSocketService("ws://127.0.0.1:" + server.getPort());
        try {
            await(activity::isWebSocketConnected);
            // Stopping the server drops the connection. Restarting on the same port and then
            // pausing and resuming the screen is expected to reconnect the socket.
            server.stop(1000);
            await(() -> !activity.isWebSocketConnected());
            server = startServer(server.getPort());
            controller.pause().resume();
            await(activity::isWebSocketConnected);
        } finally {
            server.stop(1000);
        }
    }

    private static WebSocketServer startServer(int port) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { started.countDown(); }
        };
        // Reuse-address lets the restarted server bind the port right after the stop.
        server.setReuseAddr(true);
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        return server;
    }

    @Test
    public void fieldTypesMapToFormItemTypes() {
        // Expected names in FieldType declaration order, indexed by ordinal: FieldTypeNumberInput,
        // ordinal 3, maps to "number_input". Reordering or adding constants needs this array
        // changed too.
        String[] expected = {"text", "textarea", "input", "number_input", "select", "multiple_select", "date", "date_range",
                "picture", "video", "upload"};
        FAQListActivity activity = start();
        for (FieldType type : FieldType.values()) {
            assertEquals(expected[type.ordinal()], activity.convert2FormItemType(type));
        }
    }

    @Test
    public void gameLanguageIsKeptAcrossConfigurationChanges() {
        ActivityController<FAQListActivity> controller = launch(new Intent());
        // A change to landscape with a Japanese locale must still leave the screen in the game
        // language "fr".
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        config.setLocale(Locale.JAPANESE);
        controller.configurationChange(config);
        assertEquals("fr", controller.get().getResources().getConfiguration().locale.getLanguage());
    }
}
