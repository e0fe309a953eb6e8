package com.ixrenia.official.kehuibao.pindao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A letter avatar: the first character of a name, white on a colour picked from the name, in a circle
 * (or, as CharAvatarViewRectangle, in a rounded square). A picture set on it (e.g. loaded by Glide) shows
 * instead of the letter.
 */
public class CharAvatarView extends ImageView {

    private static final int[] COLORS = {0xFF5C9DF2, 0xFFF2994A, 0xFF27AE60, 0xFFEB5757, 0xFF9B51E0, 0xFF2D9CDB};

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean rectangle;
    private String text = "";

    public CharAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected CharAvatarView(Context context, AttributeSet attrs, boolean rectangle) {
        super(context, attrs);
        this.rectangle = rectangle;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String name) {
        text = TextUtils.isEmpty(name) ? "" : name.substring(0, name.offsetByCodePoints(0, 1));
        bgPaint.setColor(COLORS[Math.abs((name == null ? "" : name).hashCode()) % COLORS.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth(), h = getHeight(), size = Math.min(w, h);
        if (rectangle) {
            canvas.drawRoundRect(0, 0, w, h, size / 8, size / 8, bgPaint);
        } else {
            canvas.drawCircle(w / 2, h / 2, size / 2, bgPaint);
        }
        textPaint.setTextSize(size / 2);
        canvas.drawText(text, w / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
