/*
 * Reports which item positions enter and leave view by keeping the last visible range
 * (lastFirst..lastLast) between onScrolled callbacks. Each new range is compared with the stored
 * one. Positions that dropped out are reported as exits first, then newly shown positions as
 * enters, and then the new range is stored. Until a range has been stored, every visible position
 * counts as entering.
 */
package com.ixrenia.official.kehuibao.discover.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which item positions of a RecyclerView come into view and which leave it while it scrolls.
 */
public class OnItemEnterOrExitVisibleHelper {

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }

    private OnScrollStatusListener listener;
    private int lastFirst = -1;
    private int lastLast = -1;

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a LinearLayoutManager or a subclass of it gives first and last visible
                // positions. With any other manager, or with no listener, nothing is reported and
                // the stored range stays as it was.
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || listener == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                // An empty list returns NO_POSITION, and returning here keeps the previous range
                // instead of reporting every old item as exited.
                if (first == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with an old range of 3..8 and a new range of 5..10, exits are reported
                // for 3 and 4, then enters for 9 and 10.
                if (lastFirst != -1) {
                    for (int p = lastFirst; p <= lastLast; p++) {
                        if (p < first || p > last) {
                            listener.onSelectExitPosition(p);
                        }
                    }
                }
                for (int p = first; p <= last; p++) {
                    if (lastFirst == -1 || p < lastFirst || p > lastLast) {
                        listener.onSelectEnterPosition(p);
                    }
                }
                lastFirst = first;
                lastLast = last;
            }
        });
    }
}
