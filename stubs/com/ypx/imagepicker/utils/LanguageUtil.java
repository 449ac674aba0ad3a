/*
 * Stand-in for the language helper of the image-picker library (com.ypx.imagepicker), which no
 * registry serves: a language tag such as "en" or "zh-TW" becomes its Locale, and an empty one
 * gives the device's.
 */
package com.ypx.imagepicker.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    public static Locale switch2SystemLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return Resources.getSystem().getConfiguration().locale;
        }
        return Locale.forLanguageTag(language.replace('_', '-'));
    }
}
