package com.ixrenia.official.kehuibao.Utils;

import android.os.SystemClock;

/**
 * Guards a button against a second tap that follows the first too soon.
 */
public class ClickHelper {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;

    /** True when the last accepted tap was less than a second ago; such a tap is not counted. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }
}
