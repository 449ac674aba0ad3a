/*
 * Follows the app's activities and reports when the app goes to the background (an activity
 * stops while none is resumed) and when it comes back (an activity starts after that). It may be
 * registered while an activity already shows, so the app counts as in front from the start.
 */
package com.renrovan.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private Activity mCurrentActivity;
	private Activity mResumedActivity;
	private boolean mForeground = true;

	protected void onActivityBackgroundChange(boolean foreground, Activity activity) {
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mCurrentActivity = activity;
		if (!mForeground) {
			mForeground = true;
			onActivityBackgroundChange(true, activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mCurrentActivity = mResumedActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (mResumedActivity == activity) {
			mResumedActivity = null;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (mForeground && mResumedActivity == null) {
			mForeground = false;
			onActivityBackgroundChange(false, activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (mCurrentActivity == activity) {
			mCurrentActivity = null;
		}
	}
}
