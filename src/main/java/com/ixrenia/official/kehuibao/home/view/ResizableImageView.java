/*
 * Measures the image as the full width from the parent's spec and a height scaled by the
 * drawable's height-to-width ratio. With no drawable, or with no positive intrinsic width, it
 * measures normally.
 */
package com.ixrenia.official.kehuibao.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The imageView that keeps the drawable's aspect ratio
 */

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();
        // Requiring a width above zero avoids dividing by zero; a drawable with no intrinsic size
        // reports -1.
        if (mDrawable != null && mDrawable.getIntrinsicWidth() > 0) {
            // Only the size is read, not the spec's mode, so a limit is used as the exact width.
            int wSize = View.MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up: a width of 1000 with a 300x200 drawable gives ceil(666.67) = 667.
            int hSize = (int) Math.ceil((float) wSize * (float) mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth());
            setMeasuredDimension(wSize, hSize);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
