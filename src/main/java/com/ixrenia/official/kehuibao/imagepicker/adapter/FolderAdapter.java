/*
 * Shows each Folder as a row with its cover, name and picture count, and passes a tapped folder to
 * the listener. The list is kept by reference, not copied, so its owner can change it and then
 * refresh the rows through notifyDataSetChanged. Covers are drawn with the loader that ImagePicker
 * holds.
 */
package com.ixrenia.official.kehuibao.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.ImagePicker;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.model.Folder;

import java.util.List;

/**
 * The gallery folders of the folder popup: cover, name and picture count; a tap selects the folder.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Folder> mFolderList;
    /**
     * Can be set at any time: the row click reads it only when a tap happens.
     */
    private OnFolderSelectedListener mListener;

    public interface OnFolderSelectedListener {
        void onFolderSelected(Folder folder);
    }

    public FolderAdapter(Context context, List<Folder> folderList) {
        mContext = context;
        mFolderList = folderList;
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_imagepicker_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Folder folder = mFolderList.get(position);
        holder.name.setText(folder.getName());
        // A folder whose picture list is null shows "0" and does not throw.
        holder.count.setText(folder.getImageList() == null ? "0" : folder.getImageList().size() + "");
        if (folder.getCover() != null) {
            // Uses the cover's path, so it works only when the cover Image has a path.
            ImagePicker.getInstance().getImageLoader().displayImage(mContext, folder.getCover().getPath(), holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set is ignored.
                if (mListener != null) {
                    mListener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null folder list gives an empty popup, not a crash.
        return mFolderList == null ? 0 : mFolderList.size();
    }

    /**
     * Holds the row's three views, so each is looked up once when the holder is created, not on
     * every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_imagepickerfolder_cover);
            name = itemView.findViewById(R.id.tv_imagepickerfolder_name);
            count = itemView.findViewById(R.id.tv_imagepickerfolder_count);
        }
    }
}
