package com.ixrenia.official.kehuibao.moments;

import android.content.Context;

/**
 * Size helpers of the moments header: dp to pixels and the screen width, both from the context's display metrics.
 */
public class CommonUtil {

    /** dp in pixels, not rounded (the header works out margins and widths in float). */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
