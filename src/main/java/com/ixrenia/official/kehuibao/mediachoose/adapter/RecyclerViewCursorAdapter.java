package com.ixrenia.official.kehuibao.mediachoose.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor. Rows that the subclass shows before the cursor's records
 * (getItemCount() minus the record count, e.g. a header) come first: for a data row the cursor is
 * moved to its record before onBindViewHolder(holder, cursor, position) runs. With
 * FLAG_REGISTER_CONTENT_OBSERVER a change of the cursor's data calls onContentChanged().
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    protected Context mContext;
    private Cursor mCursor;
    private final boolean mObserve;
    private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };

    public RecyclerViewCursorAdapter(Context context, Cursor c, int flags) {
        mContext = context;
        mObserve = (flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0;
        swapCursor(c);
    }

    protected abstract void onContentChanged();

    public abstract void onBindViewHolder(VH holder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mCursor != null) {
            int leading = getItemCount() - mCursor.getCount();
            if (position >= leading) {
                mCursor.moveToPosition(position - leading);
            }
        }
        onBindViewHolder(holder, mCursor, position);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Shows the new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /** Shows the new cursor and returns the old one (null when it is the same), unclosed. */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        if (old != null && mObserve) {
            old.unregisterContentObserver(mObserver);
        }
        mCursor = newCursor;
        if (newCursor != null && mObserve) {
            newCursor.registerContentObserver(mObserver);
        }
        notifyDataSetChanged();
        return old;
    }
}
