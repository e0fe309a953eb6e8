/*
 * Forwards debug and error text to Logcat under one shared tag, unless setShowLog has turned
 * logging off. longlog splits long text into pieces.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.util.Log;

/**
 * Log wrapper: one tag set by initLogger, output switched off by setShowLog(false).
 */
public class CommLogger {
    private static String tag = "CommLogger";
    private static boolean showLog = true;
    /** Logcat cuts lines near 4000 characters; longlog splits below that. */
    private static final int CHUNK = 3000;

    public static void initLogger(String t) {
        tag = t;
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String t, String msg) {
        // String.valueOf lets a null message be logged as "null".
        if (showLog) Log.d(t, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String t, String msg) {
        if (showLog) Log.e(t, String.valueOf(msg));
    }

    public static void longlog(String t, String msg) {
        if (!showLog) return;
        String s = String.valueOf(msg);
        // 7000 characters are logged as pieces 0–2999, 3000–5999 and 6000–6999; an empty message
        // logs nothing.
        for (int i = 0; i < s.length(); i += CHUNK) {
            Log.d(t, s.substring(i, Math.min(s.length(), i + CHUNK)));
        }
    }
}
