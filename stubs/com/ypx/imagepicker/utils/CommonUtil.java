/*
 * Stand-in for the screen helpers of the image-picker library (com.ypx.imagepicker), which no
 * registry serves: landscape windows lay out into the display cutout, and views are padded by
 * the cutout's safe insets, plus the navigation bar's while it shows.
 */
package com.ypx.imagepicker.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

public class CommonUtil {
    public static void setNoLimitScreen(Activity activity, boolean isLandscape) {
        if (isLandscape && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void setSafeArea(ViewGroup viewGroup, boolean isLandscape) {
        setSafeAreaWithNavigationBar(viewGroup, isLandscape, false);
    }

    public static void setSafeAreaWithNavigationBar(ViewGroup viewGroup, boolean isLandscape, boolean navigationBarShown) {
        if (!isLandscape || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets insets = viewGroup.getRootWindowInsets();
        if (insets == null) {
            return;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        int left = cutout != null ? cutout.getSafeInsetLeft() : 0;
        int right = cutout != null ? cutout.getSafeInsetRight() : 0;
        if (navigationBarShown) {
            left += insets.getStableInsetLeft();
            right += insets.getStableInsetRight();
        }
        viewGroup.setPadding(left, viewGroup.getPaddingTop(), right, viewGroup.getPaddingBottom());
    }
}
