/*
 * draw() measures the widest label and uses it to set a horizontal step; the vertical step comes
 * from the number of labels. It rotates the canvas by degrees about the bounds' centre, then tiles
 * the whole label block over a square whose side is the bounds' diagonal. That square keeps the
 * corners covered at any angle, and save/restore undoes the rotation for later drawing.
 */
package com.ixrenia.official.kehuibao.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.List;

/** A background that repeats its labels (e.g. the user's name) as faint slanted text over its whole area. */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSize) {
        this.labels = labels;
        this.degrees = degrees;
        // Alpha 0x30 is 48 of 255, about 19 % opaque grey; setAlpha() later replaces it.
        paint.setColor(Color.argb(0x30, 0x99, 0x99, 0x99));
        // fontSize is taken as sp: 14 at a scaled density of 2.0 is 28 px.
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (labels == null || labels.isEmpty()) {
            return;
        }
        int width = getBounds().width();
        int height = getBounds().height();
        float lineHeight = paint.getTextSize() * 1.5f;
        float textWidth = 0;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label));
        }
        // The gap between blocks is three text sizes, 84 px at 28 px text.
        float stepX = textWidth + paint.getTextSize() * 3;
        // Each block holds every label on its own line: 2 labels at 28 px give 2 × 42 + 84 = 168
        // px.
        float stepY = lineHeight * labels.size() + paint.getTextSize() * 3;
        // For 1080 × 1920 this is √4852800 ≈ 2202 px.
        int diagonal = (int) Math.sqrt(width * width + height * height);
        canvas.save();
        canvas.rotate(degrees, width / 2f, height / 2f);
        // The loops start half a diagonal before the centre and end half a diagonal after it, so
        // rotated rows still reach every corner.
        for (float y = (height - diagonal) / 2f; y < (height + diagonal) / 2f; y += stepY) {
            for (float x = (width - diagonal) / 2f; x < (width + diagonal) / 2f; x += stepX) {
                for (int i = 0; i < labels.size(); i++) {
                    canvas.drawText(labels.get(i), x, y + i * lineHeight, paint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
