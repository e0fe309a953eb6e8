/*
 * An image view that always reports a square size: it measures as a normal image view, then reuses
 * the measured width as the height.
 */
package com.ixrenia.official.kehuibao.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    /**
     * 设置ImageView的宽高一致
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height that the superclass measured is dropped. For example, a view measured at 200
        // by 350 pixels ends up 200 by 200.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
