/*
 * Finds the language to show, reads the app's label, and opens a url in whichever app handles it.
 */
package com.renrovan.aics.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Utils {
    /**
     * The language the game set, else the language of the context's current configuration.
     */
    public static String getGameLanguage(Context context) {
        // A null or empty gameLanguage means the game chose none; with "fr" set, "fr" is returned
        // whatever the device locale is.
        if (!TextUtils.isEmpty(ConstantUtil.InitParams.gameLanguage)) {
            return ConstantUtil.InitParams.gameLanguage;
        }
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void openBrowser(Context context, String url) {
        // startActivity throws when no app can handle the url; the error is logged and nothing
        // opens.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
