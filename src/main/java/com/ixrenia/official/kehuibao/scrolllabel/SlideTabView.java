/*
 * Builds one tab per title with initTab(), and that same call links the tabs to the pager. A tab
 * click sets the pager's item, and a page change calls select(). select() stores the index in
 * current, recolours every tab, scrolls the tab towards the middle and redraws, so onDraw() puts
 * the underline under the child at current. setTxtSize() and the colour setters change tabs that
 * already exist. setMaxCount() is only read by initTab(), so it must be called before it.
 */
package com.ixrenia.official.kehuibao.scrolllabel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A strip of title tabs over a ViewPager: tapping a tab shows its page, paging marks its tab in the current
 * colour with a line under it. Colours are given as colour resource ids. With more titles than
 * {@link #setMaxCount(int)} the strip scrolls sideways; home.view.SlideTabView and discover.view.SlideTabView2
 * are this strip under other names.
 */
public class SlideTabView extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private int currColor;
    private int noCurrColor;
    private int txtSize = 14;
    private int maxCount = 4;
    private int current;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the inner row to the strip's width when the tabs fit, so weight-1 tabs can
        // share that width.
        setFillViewport(true);
        // Keeps onDraw() running for this container, which draws the underline.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A 2 dp line in pixels, fixed once here: density 3.0 gives 6 px.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        currColor = Color.BLACK;
        noCurrColor = Color.GRAY;
        // The underline starts black. setCurrColor() never changes it; only setOffLineColor()
        // does.
        linePaint.setColor(currColor);
    }

    public void setCurrColor(int colorRes) {
        // Expects a colour resource id, not a colour value, because it is resolved through
        // ContextCompat.getColor().
        currColor = ContextCompat.getColor(getContext(), colorRes);
        refreshTabs();
    }

    public void setNoCurrColor(int colorRes) {
        noCurrColor = ContextCompat.getColor(getContext(), colorRes);
        refreshTabs();
    }

    public void setOffLineColor(int colorRes) {
        linePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** The strip's background colour, as a colour resource id. */
    public void setBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTxtSize(int sp) {
        txtSize = sp;
        // Applies the new size to tabs already built; the stored txtSize is used for tabs that
        // initTab() makes later.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** How many tabs share the width before the strip scrolls. */
    public void setMaxCount(int count) {
        // The floor of 1 keeps screen / maxCount in initTab() from dividing by zero: 0 or -2
        // become 1.
        maxCount = Math.max(1, count);
    }

    public void initTab(List<String> titles, ViewPager pager) {
        // initTab() may be called again, so the listener on the previous pager is removed before a
        // new one is added.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabs.removeAllViews();
        // Uses the display's width, not this view's: 1080 px and maxCount 4 give scrolling tabs
        // 270 px wide.
        int screen = getResources().getDisplayMetrics().widthPixels;
        // Scrolling starts only when titles outnumber maxCount: 5 titles with the default 4
        // scroll, 4 titles share the width.
        boolean scrolls = titles.size() > maxCount;
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    // When the page changes, the pager also fires onPageSelected. The direct
                    // select() below still updates the strip when no pager is set or the page is
                    // already shown.
                    viewPager.setCurrentItem(index);
                }
                select(index);
            });
            // Scrolling tabs get a fixed width; otherwise width 0 with weight 1 splits the row
            // into equal parts.
            LinearLayout.LayoutParams lp = scrolls
                    ? new LinearLayout.LayoutParams(screen / maxCount, LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tabs.addView(tab, lp);
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // Marks the pager's current page at once, because no page-change event comes for it.
        select(pager.getCurrentItem());
    }

    /**
     * The index is not checked. An index past the last tab leaves every tab in noCurrColor and
     * draws no underline, since getChildAt() returns null.
     */
    private void select(int index) {
        current = index;
        refreshTabs();
        View tab = tabs.getChildAt(index);
        if (tab != null) {
            // Centres the tab: strip 1080 wide, tab at left 810 and 270 wide gives 810 - 405 =
            // 405. Early tabs would give a negative value, which is clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        // Redraws so onDraw() moves the underline to the new tab.
        invalidate();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? currColor : noCurrColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // Covers the tab's left-to-right span in the strip's bottom lineHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
