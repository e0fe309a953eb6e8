/*
 * A popup listing the gallery folders, built on a FolderAdapter over the caller's list. The caller
 * sets the selection listener, which is handed to the adapter, and calls notifyDataSetChanged
 * after changing the list so the rows update.
 */
package com.ixrenia.official.kehuibao.imagepicker.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.adapter.FolderAdapter;
import com.ixrenia.official.kehuibao.imagepicker.model.Folder;

import java.util.ArrayList;

/**
 * Popup listing the gallery folders; choosing one tells the folder listener.
 */
public class FolderPopupWindow extends android.widget.PopupWindow {
    private final FolderAdapter mAdapter;

    public FolderPopupWindow(Activity activity, ArrayList<Folder> folderList) {
        super(activity);
        // No parent is given because the popup has none yet; the view becomes its content below.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_imagepicker_folder, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_imagepickerfolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter keeps the caller's list itself, so later changes to it show after a refresh.
        mAdapter = new FolderAdapter(activity, folderList);
        recyclerView.setAdapter(mAdapter);
        setContentView(view);
        // Together with the background, these let a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnFolderSelectedListener(FolderAdapter.OnFolderSelectedListener listener) {
        mAdapter.setOnFolderSelectedListener(listener);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
