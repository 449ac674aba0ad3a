/*
 * Keeps one shared set of listeners and hooks an activity-lifecycle callback into the Application
 * only while that set is non-empty. When the callback reports a foreground or background change,
 * each key that implements OnForegroundChange is told about it on one background thread. The
 * instance is built lazily from the current Unity activity. If there is no activity, there is no
 * Application and registration does nothing.
 */
package com.renrovan.sdk.activity;

import android.app.Activity;
import android.app.Application;

import com.renrovan.sdk.unity.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ActivityLifecycle {
	private final Executor executor = Executors.newSingleThreadExecutor();
	private Map<Object, Listener> mListeners;
	private Activity mActivity;
	private static ActivityLifecycle instance;

	public static ActivityLifecycle getInstance(){
		if(instance == null){
			instance = new ActivityLifecycle();
		}
		return instance;
	}
	
	private ActivityLifecycle(Application application) {
		mApplication = application;
	}
	private ActivityLifecycle() {
		this(UnityPlayer.getCurrentActivity());
	}
	private ActivityLifecycle(Activity activity) {
		// A null activity gives a null Application, so checkRegister later returns false and no
		// callbacks are attached.
		this((activity != null) ? activity.getApplication() : null);
		mActivity = activity;
		instance = this;
	}

	public Object put(Listener listener) {
		return put(null, listener);
	}

	public synchronized Object put(Object key, Listener listener) {
		if (listener != null) {
			Map<Object, Listener> listeners = mListeners;
			if (listeners == null) {
				mListeners = listeners = new HashMap<Object, Listener>();
			}
			synchronized (listeners) {
				// With no key, the listener is its own key, so put(listener) returns the listener
				// to pass to remove.
				if (key == null)
					key = listener;
				listeners.put(key, listener);
				checkRegister();
			}
		}
		return key;
	}


	public synchronized Listener remove(Object key) {
		Map<Object, Listener> listeners = (key != null) ? mListeners : null;
		Listener listener;

		if (listeners != null) {
			synchronized (listeners) {
				listener = listeners.remove(key);
				// Once the last listener is removed, the map is dropped and checkRegister detaches
				// the callback.
				if (listeners.size() <= 0) {
					mListeners = null;
					checkRegister();
				}
			}
		} else {
			listener = null;
		}
		return listener;
	}

	private final Application mApplication;
	private final ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
		@Override
		protected void onActivityBackgroundChange(boolean foreground, Activity activity) {
			super.onActivityBackgroundChange(foreground, activity);
			Map<Object, Listener> listeners = mListeners;
			if (listeners != null) {
				synchronized (listeners) {
					for (Object key : listeners.keySet()) {
						// Only keys are tested, not the stored values, so a listener is notified
						// only when its key implements OnForegroundChange.
						if (key instanceof OnForegroundChange) {
							if(mActivity != null && mActivity instanceof UnityPlayerActivity && foreground){
								mActivity.onWindowFocusChanged(true);
							}
							final OnForegroundChange listener = (OnForegroundChange) key;
							// The single-thread executor runs the notifications one at a time, in
							// order, off the callback thread.
							executor.execute(()->listener.OnForegroundChanged(foreground, activity));
						}
					}
				}
			}
		}
	};

	public boolean checkRegister(){
		Application application = mApplication;
		if (application != null) {
			// Unregistering first means repeated calls never attach the callback twice.
			application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
			Map<Object, Listener> listeners = mListeners;
			if (listeners != null && listeners.size() > 0) {
				application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
			}
			return true;
		}
		return false;
	}
	public Activity getCurrentActivity(){
		return mActivityLifecycleCallbacks.getCurrentActivity();
	}
}
