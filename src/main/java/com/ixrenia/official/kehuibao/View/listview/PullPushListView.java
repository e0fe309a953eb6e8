/*
 * Drives the pull-to-refresh header from raw touch movement and the load-more footer from
 * scroll-idle events and footer taps. The flags refreshing, loadingMore, noData and pullLoadEnable
 * decide which round may start. The header's height itself is the pull state: a drag at the top
 * grows it, and a release at or past triggerHeight starts a refresh that keeps it open until
 * stopRefresh folds it. noData blocks load-more until the next startRefresh clears it.
 */
package com.ixrenia.official.kehuibao.View.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top and loads the next page when scrolled to its end
 * (or when its footer is tapped). The owner answers through {@link IXListViewListener} and ends each
 * round with {@link #stopRefresh()} / {@link #stopLoadMore()}; {@link #setStateForNoData()} marks the
 * end of the data until the next refresh.
 */
public class PullPushListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The header grows by half the finger travel, so a 120 px drag opens it 60 px.
     */
    private static final float PULL_RATIO = 0.5f;

    private final TextView header;
    private final TextView footer;
    /**
     * 60 dp in pixels, for example 180 px at density 3; a release at this height or more starts a
     * refresh, and the header is held at exactly this height while refreshing.
     */
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noData;
    /**
     * -1 means no drag is being tracked; it is reset on up, cancel and any other action.
     */
    private float lastY = -1;

    public PullPushListView(Context context) {
        this(context, null);
    }

    public PullPushListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        // Header and footer sit in wrapping containers: a list lays its header and footer rows out at their
        // measured size whatever their visibility, so they are folded away inside the containers instead.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        LinearLayout headerBox = new LinearLayout(context);
        // A height of 0 keeps the header folded until a pull sets it through setHeaderHeight.
        headerBox.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so taps on the header box are not item clicks.
        addHeaderView(headerBox, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footer.setPadding(0, pad, 0, pad);
        // Hidden until setPullLoadEnable(true).
        footer.setVisibility(View.GONE);
        // A footer tap passes the same guards as reaching the end by scrolling.
        footer.setOnClickListener(v -> startLoadMore());
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerBox, null, false);
        // Registers this view as its own scroll listener, so reaching the end while idle can start
        // load-more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The text is refreshed because noData or loadingMore may have changed while the footer
        // was hidden.
        showFooterState();
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        showFooterState();
    }

    /** No more data: the footer says so and no further page is asked until the list is refreshed. */
    public void setStateForNoData() {
        noData = true;
        showFooterState();
    }

    private void showFooterState() {
        // noData wins over loadingMore, so the end marker shows even while a load round is still
        // open.
        footer.setText(noData ? "没有更多数据了" : loadingMore ? "正在加载..." : "点击加载更多");
    }

    private void setHeaderHeight(int height) {
        // Edits the existing LayoutParams in place; requestLayout is what makes the new height
        // take effect.
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // A refresh restarts paging: clearing noData lets load-more work again.
        noData = false;
        showFooterState();
        header.setText("正在刷新...");
        setHeaderHeight(triggerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No page is asked for during a refresh, so a next page cannot be mixed into a reloaded
        // first page.
        if (!pullLoadEnable || loadingMore || refreshing || noData) {
            return;
        }
        loadingMore = true;
        showFooterState();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts tracking here, giving dy 0 for this event.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only while the first position, the header box, is visible: a downward dy opens
                // the header, and while it is open an upward dy shrinks it, never below 0. For
                // example, header 40 px and finger up 100 px gives max(0, 40 - 50) = 0. Returning
                // true keeps the list from scrolling during the pull.
                if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || headerHeight() > 0)) {
                    setHeaderHeight(Math.max(0, headerHeight() + (int) (dy * PULL_RATIO)));
                    header.setText(headerHeight() >= triggerHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    // Released at or past the trigger, the header refreshes; otherwise it folds
                    // back to 0.
                    if (headerHeight() >= triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Downs and moves that are not pulls still reach ListView, so scrolling and item clicks
        // keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last position, the footer box, in view; the count
        // check needs at least one data row besides header and footer, so an empty list asks for
        // no pages.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
