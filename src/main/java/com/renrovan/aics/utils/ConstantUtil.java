package com.renrovan.aics.utils;

import com.renrovan.aics.WebSocketService;
import com.renrovan.aics.bean.CustomDefineParams;

/**
 * Settings and state that every help-center screen shares.
 */
public class ConstantUtil {
    public static boolean isLandscape = false;
    public static boolean isReverseLandscape = false;
    public static String gameNameFromServer;
    public static CustomDefineParams customDefineParams;
    public static WebSocketService webSocketService;

    public static class InitParams {
        /** Language tag such as "en" or "zh-TW"; empty for the device's language. */
        public static String gameLanguage = "";
    }
}
