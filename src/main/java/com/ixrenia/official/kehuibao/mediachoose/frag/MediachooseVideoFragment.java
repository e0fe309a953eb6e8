/*
 * Queries the device's video table through a CursorLoader and binds the returned cursor directly
 * to a three-column grid, without copying rows into a list. getData() has to run after
 * onCreateView, because onLoadFinished uses the views that method sets up. The loader builds its
 * query in onCreateLoader and hands each new cursor to onLoadFinished. Each cell reads its path
 * and duration from the cursor when it is bound, and a tap passes that path to chooseVideo, which
 * tells the host activity first and then the parent fragment.
 */
package com.ixrenia.official.kehuibao.mediachoose.frag;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.voicemessage.TimeUtils;

import java.io.File;

/**
 * The video page of the media chooser: the device's videos (MediaStore), newest first, in a grid
 * with their length. getData() loads them (storage permission granted). A tap hands the video's
 * path to the host activity as a chosen file (MediachooseFileFragment.CallBackListener) and asks
 * the parent to close (CloseDialogCallback).
 */
public class MediachooseVideoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The adapter finds its columns through VIDEO_PROJECTION[0] (the file path) and
     * VIDEO_PROJECTION[2] (the duration), so reordering this array changes which columns it reads.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media._ID
    };

    /**
     * Both views are assigned in onCreateView, and onLoadFinished and onLoaderReset use them
     * without null checks.
     */
    private RecyclerView videoRecyclerView;
    private TextView emptyTv;

    /**
     * Implemented by the parent fragment; after a pick it receives the fixed tag "video".
     */
    public interface CloseDialogCallback {
        void closeFragmentDialog(String msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mediachoosevideo, container, false);
        videoRecyclerView = view.findViewById(R.id.recyclerview_mediachoosevideo);
        emptyTv = view.findViewById(R.id.tv_mediachoosevideo_empty);
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return view;
    }

    /**
     * Loader id 3 names this query inside this fragment's LoaderManager; if a loader with that id
     * already exists, initLoader reuses it and redelivers its last cursor instead of building a
     * new query.
     */
    public void getData() {
        LoaderManager.getInstance(this).initLoader(3, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // With no selection, every row under the external video URI is returned; sorting by
        // DATE_ADDED descending puts the newest video at position 0.
        return new CursorLoader(requireContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or zero-row cursor shows the empty label; the adapter is still installed, and its
        // getItemCount then returns 0.
        emptyTv.setVisibility(data == null || data.getCount() == 0 ? View.VISIBLE : View.GONE);
        // Each delivery gets a new adapter around the new cursor; the loader owns that cursor and
        // closes the old one, so the adapter only reads from it.
        videoRecyclerView.setAdapter(new VideoAdapter(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Removes the adapter so that no cell is bound from the cursor the loader is releasing.
        videoRecyclerView.setAdapter(null);
    }

    /**
     * Each notification is optional and runs only when the host or parent implements its
     * interface; the activity receives the path before the parent is asked to close.
     */
    private void chooseVideo(String path) {
        if (getActivity() instanceof MediachooseFileFragment.CallBackListener) {
            ((MediachooseFileFragment.CallBackListener) getActivity()).closeFilechooseDialog(path);
        }
        if (getParentFragment() instanceof CloseDialogCallback) {
            ((CloseDialogCallback) getParentFragment()).closeFragmentDialog("video");
        }
    }

    /**
     * Positions map one to one onto cursor rows, so the grid keeps the query's newest-first order.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
        private final Cursor cursor;

        VideoAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mediachoosevideo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            cursor.moveToPosition(position);
            // The path is captured as a final local for the click listener, so each cell keeps the
            // path it was bound with even after the shared cursor moves.
            final String path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
            holder.duration.setText(TimeUtils.formatTimeToSecond(duration));
            // Glide loads the thumbnail from the local file; a new into() on a recycled holder
            // replaces the request made for its earlier row.
            Glide.with(holder.itemView).load(new File(path)).into(holder.thumb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseVideo(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero when the load returned a null cursor.
            return cursor == null ? 0 : cursor.getCount();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            TextView duration;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.iv_mediachoosevideo);
                duration = itemView.findViewById(R.id.tv_mediachoosevideo_duration);
            }
        }
    }
}
