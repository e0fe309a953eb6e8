package com.ixrenia.official.kehuibao;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers. StatusBarUtilOld is the same class under its older name.
 */
public class StatusBarUtil {

    /** Switches the status bar to dark icons and text, for screens with a light top. */
    public static void getStatusBarLightMode(Window window) {
        setStatusBarLightMode(window);
    }

    public static void setStatusBarLightMode(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** color is a colour value (not a resource id). */
    public static void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
