package com.ixrenia.official.kehuibao.XiaomiIM;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that holds zoomable PhotoViews: a multi-touch gesture can make ViewPager throw
 * "pointerIndex out of range" (IllegalArgumentException); that event is dropped instead.
 */
public class ViewpagerFixed extends ViewPager {

    public ViewpagerFixed(Context context) {
        super(context);
    }

    public ViewpagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
