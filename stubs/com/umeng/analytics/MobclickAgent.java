// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served: it keeps the page and
// event calls in memory instead of sending them to Umeng. Only the members the app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** What was recorded, one line each: "event id[ label]", "pageStart name", "pageEnd name", "error ...". */
    public static final List<String> records = new ArrayList<>();
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        records.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        records.add("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        records.add("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String pageName) {
        records.add("pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        records.add("pageEnd " + pageName);
    }

    public static void reportError(Context context, Throwable error) {
        records.add("error " + error);
    }

    public static void reportError(Context context, String error) {
        records.add("error " + error);
    }

    public static void onKillProcess(Context context) {
        records.add("killProcess");
    }
}
