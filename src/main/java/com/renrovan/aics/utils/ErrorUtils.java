/*
 * Logs any throwable, with its stack trace, under the AICS tag.
 */
package com.renrovan.aics.utils;

import android.util.Log;

public class ErrorUtils {
    public static void printExceptionInfo(Throwable throwable) {
        Log.e("AICS", "error", throwable);
    }
}
