package com.renrovan.aics.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParseUtil {
    /**
     * The url without its query: "aics://detail?id=11" gives "aics://detail".
     */
    public static String getUrlHostAndPath(String url) {
        // Cuts at the first '?', so a url without one comes back whole.
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The query's parameters, decoded.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: links give an empty map; a repeated name keeps its first
        // value.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
