package com.ixrenia.official.kehuibao.View.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: holds the inflater its subclasses inflate their rows with.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;

    public MyBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
