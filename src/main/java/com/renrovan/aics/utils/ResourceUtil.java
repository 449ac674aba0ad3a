/*
 * Resolves layout, id, color and string resources by name at run time through
 * Resources.getIdentifier in the app's own package, rather than through compile-time ids.
 */
package com.renrovan.aics.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtil {
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; getString then throws
     * for that id, while the int getters hand the 0 back.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
