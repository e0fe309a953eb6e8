/*
 * A fragment that shows the recently used files from RecentMediaStorage through a LoaderManager,
 * reusing the file list layout without the path line. onCreateLoader supplies the storage's
 * CursorLoader. Each finished load replaces the adapter with one built on the new cursor, and a
 * reset removes it. Rows read the "url" and "name" columns at their position, and a tap starts
 * OpenFile's VIEW intent, showing a toast when no app can handle it.
 */
package com.ixrenia.official.kehuibao.filepicker.fragments;

import android.content.ActivityNotFoundException;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.filepicker.openfile.OpenFile;

/**
 * The recently saved or opened files (RecentMediaStorage), newest first; a tap opens the file in an
 * app that shows its type.
 */
public class RecentMediaListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private RecyclerView recyclerView;
    private TextView emptyTv;

    public static RecentMediaListFragment newInstance() {
        return new RecentMediaListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_filelist, container, false);
        // A recent list spans many folders, so the single path line is hidden.
        view.findViewById(R.id.tv_filelist_path).setVisibility(View.GONE);
        emptyTv = view.findViewById(R.id.tv_filelist_empty);
        recyclerView = view.findViewById(R.id.rv_filelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initLoader with id 1 reuses a running loader and its last result when the view is
        // recreated, instead of querying again.
        LoaderManager.getInstance(this).initLoader(1, null, this);
        return view;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The loader opens RecentMediaStorage's database on its own background thread.
        return new RecentMediaStorage.CursorLoader(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null cursor and an empty one both show the empty hint.
        emptyTv.setVisibility(data == null || data.getCount() == 0 ? View.VISIBLE : View.GONE);
        // A fresh adapter is set for each cursor, because the adapter holds its cursor and never
        // swaps it.
        recyclerView.setAdapter(new RecentAdapter(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The cursor may be closed once the loader resets, so the adapter that reads it is
        // dropped.
        recyclerView.setAdapter(null);
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {
        private final Cursor cursor;

        RecentAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_file_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cursor is shared by all rows, so it is moved to the row's position before
            // reading each column.
            cursor.moveToPosition(position);
            // The path is read at bind time so that the tap opens this row's file even after the
            // cursor has moved.
            final String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            holder.icon.setImageResource(R.drawable.ic_theme_description);
            holder.name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // OpenFile builds a content URI through FileProvider and grants read
                        // access, so the chosen app can read the file.
                        startActivity(OpenFile.openFile(url, getContext()));
                    } catch (ActivityNotFoundException e) {
                        CommUtils.showToast("没有可以打开该文件的应用");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null check makes a missing cursor show zero rows.
            return cursor == null ? 0 : cursor.getCount();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
}
