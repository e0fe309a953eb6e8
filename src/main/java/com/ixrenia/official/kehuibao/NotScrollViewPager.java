/*
 * A ViewPager that ignores swipe gestures unless setScanScroll(true) has been called. Both touch
 * handlers check one flag before passing events to the stock pager. Moving between pages from code
 * through setCurrentItem works either way.
 */
package com.ixrenia.official.kehuibao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotScrollViewPager extends ViewPager {
    private float xDistance, yDistance, xLast, yLast;
    /**
     * Starts false, so a fresh pager cannot be swiped until setScanScroll enables it.
     */
    private boolean isCanScroll=false;
    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NotScrollViewPager(Context context) {
        super(context);
    }

    public void setScanScroll( boolean isCanScroll){
        this.isCanScroll=isCanScroll;
    }
    @Override
    public void scrollTo(int x, int y) {
           super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
           super.setCurrentItem(item);
    }
    // 仅在允许滑动时处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( isCanScroll){
            return super.onTouchEvent(event);
        }
       // Returning false means the pager consumes nothing, so a swipe never turns pages.
       return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if( isCanScroll){
            return super.onInterceptTouchEvent(event);
        }
        // Not intercepting leaves every touch with the child pages, so their own clicks and
        // scrolls still work.
        return false;
    }
}
