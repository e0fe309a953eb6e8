package com.ixrenia.official.kehuibao.moments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports each scroll: the offset and how far (0 to 1) the page has moved through its
 * first 150dp, which the host uses to fade its title bar in.
 */
public class AnimationNestScrollView extends NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollY, float percent);
    }

    private OnScrollChangeListener listener;
    private final float fadeDistance;

    public AnimationNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeDistance = 150 * getResources().getDisplayMetrics().density;
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t, Math.min(1f, Math.max(0f, t / fadeDistance)));
        }
    }
}
