/*
 * Gives each passed LinearLayout a touch listener that dims it to PRESSED_ALPHA when a finger goes
 * down and restores full opacity when the finger lifts or the gesture is cancelled. The listener
 * returns false, so the view's own touch handling still runs.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Entries that darken while a finger is on them (按下明暗变化); their click listeners still fire.
 */
public class PressUtils {
    /**
     * 0.6 means the pressed entry keeps 60 percent opacity.
     */
    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    public static void setPressChange(Context context, LinearLayout... layouts) {
        for (LinearLayout layout : layouts) {
            // This replaces any touch listener set on the layout earlier.
            layout.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Not consuming the event keeps click and long-click handling working.
                return false;
            });
        }
    }
}
