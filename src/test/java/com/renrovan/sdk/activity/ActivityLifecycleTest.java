/*
 * Checks under Robolectric how the ActivityLifecycle singleton reports a Unity game activity going
 * to the background and back. Each test builds a Game activity, which becomes UnityPlayer's
 * current activity, then registers a listener that queues every report with its calling thread.
 * Tests wait on that queue with timeouts because reports arrive on another thread.
 */
package com.renrovan.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {
    /**
     * Keeps the last focus value the window got, so a test can see whether coming back to the
     * foreground restored focus.
     */
    public static class Game extends UnityPlayerActivity {
        boolean focusRegained;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focusRegained = hasFocus;
        }
    }

    /**
     * A blocking queue, so a test can wait for a report made on another thread; each entry holds
     * the foreground flag, the activity and the reporting thread.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final OnForegroundChange listener = (foreground, activity) ->
            events.add(new Object[]{foreground, activity, Thread.currentThread()});
    private ActivityController<Game> controller;

    /**
     * Runs before and after each test, so getInstance builds a new singleton and no activity
     * carries over.
     */
    @Before
    @After
    public void reset() {
        ReflectionHelpers.setStaticField(ActivityLifecycle.class, "instance", null);
        UnityPlayer.currentActivity = null;
    }

    private ActivityLifecycle startGame() {
        controller = Robolectric.buildActivity(Game.class).setup();
        return ActivityLifecycle.getInstance();
    }

    @Test
    public void listenerHearsBackgroundAndForegroundOffTheMainThread() throws InterruptedException {
        ActivityLifecycle lifecycle = startGame();
        lifecycle.put(listener);
        controller.pause().stop();
        Object[] background = events.poll(5, TimeUnit.SECONDS);
        assertEquals(false, background[0]);
        assertSame(controller.get(), background[1]);
        assertNotEquals(Looper.getMainLooper().getThread(), background[2]);

        controller.restart().start().resume();
        assertEquals(true, events.poll(5, TimeUnit.SECONDS)[0]);
        assertTrue(controller.get().focusRegained);
        assertSame(controller.get(), lifecycle.getCurrentActivity());
    }

    @Test
    public void removedListenersAndPlainKeysAreNotTold() throws InterruptedException {
        ActivityLifecycle lifecycle = startGame();
        Object key = lifecycle.put(new Object(), listener);
        controller.pause().stop().restart().start().resume();
        // A listener stored under a plain key gets no report; the short timeout bounds the wait.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));

        assertFalse(controller.get().focusRegained);

        assertSame(listener, lifecycle.remove(key));
        lifecycle.put(listener);
        assertEquals(1, registeredCallbacks());
        lifecycle.remove(listener);
        assertEquals(0, registeredCallbacks());
    }

    /**
     * Counts the callbacks in the Application's private lifecycle list, to see registration follow
     * put and remove.
     */
    private int registeredCallbacks() {
        return ReflectionHelpers.<java.util.List<?>>getField(controller.get().getApplication(), "mActivityLifecycleCallbacks").size();
    }

    @Test
    public void withoutUnityActivityNothingIsRegistered() {
        // No activity was built here, so UnityPlayer has no current activity.
        ActivityLifecycle lifecycle = ActivityLifecycle.getInstance();
        lifecycle.put(listener);
        assertFalse(lifecycle.checkRegister());
    }
}
