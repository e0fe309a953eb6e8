/*
 * setProgress clamps and stores the value, then invalidate() leads to onDraw, which works out the
 * ring geometry again from the current view size on every frame. Both arcs use one paint and its
 * colour is switched between them: first the full grey track, then the red sweep on top.
 */
package com.ixrenia.official.kehuibao.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with a progress of 0 to 100 and shows the percentage in its middle. */
public class TasksCircleView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float stroke;
    /**
     * Kept within 0 to 100 by setProgress, and 0 until setProgress is first called.
     */
    private int progress;

    public TasksCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stroke = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the thick line inside the square: for a 100px view
        // with an 8px stroke (4dp at density 2), the oval runs from 4 to 96.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xF5, 0x4D, 0x4D));
        // Starts at -90, which is twelve o'clock; the 360f keeps the arithmetic in float, so
        // progress 25 sweeps exactly 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Subtracting half of ascent plus descent puts the text's vertical centre on the centre of
        // the ring.
        canvas.drawText(progress + "%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
