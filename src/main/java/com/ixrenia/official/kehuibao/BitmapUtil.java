package com.ixrenia.official.kehuibao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers for posters built from views.
 */
public class BitmapUtil {
    /** Draws the laid-out view, at its current size, onto a new bitmap. */
    public static Bitmap convertViewToBitmapByCanvas(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
