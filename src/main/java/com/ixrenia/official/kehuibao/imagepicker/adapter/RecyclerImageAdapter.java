/*
 * Binds each Image to a grid cell and handles its taps. In single-select mode a tap reports the
 * picture straight away and nothing is kept. In multi-select mode mCheckedList keeps this grid's
 * checked pictures; a tap flips the picture in that list, updates the box and reports the new
 * state to the listener. The limit is checked against the count given by the callback, not against
 * this list, so the owner decides what counts as already chosen. Pictures are matched by path
 * (Image.equals).
 */
package com.ixrenia.official.kehuibao.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.ImagePicker;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the image picker. In single-select mode a tap picks the picture; in
 * multi-select mode a tap toggles its check, up to ImagePickerFragment.MaxSelectSize pictures.
 */
public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {
    private final ArrayList<Image> mImageList;
    /**
     * Asked only when a picture is about to be checked, to enforce the limit.
     */
    private final ImageSelectCountCallBack mCountCallBack;
    private final int mSelectMode;
    private final Context mContext;
    /**
     * Survives rebinding, so recycled cells get their check state back from here.
     */
    private final List<Image> mCheckedList = new ArrayList<>();
    private OnImageSelectedListener mListener;

    public interface OnImageSelectedListener {
        void onSelectedUpdate(Image image, boolean selected);
    }

    public interface ImageSelectCountCallBack {
        int getSelectedCount();
    }

    public RecyclerImageAdapter(ArrayList<Image> imageList, ImageSelectCountCallBack countCallBack, int selectMode, Context context) {
        mImageList = imageList;
        mCountCallBack = countCallBack;
        mSelectMode = selectMode;
        mContext = context;
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_imagepicker_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Image image = mImageList.get(position);
        ImagePicker.getInstance().getImageLoader().displayImage(mContext, image.getPath(), holder.image);
        holder.check.setVisibility(mSelectMode == ImagePickerFragment.MODE_SINGLE_SELECT ? View.GONE : View.VISIBLE);
        // Needed because holders are reused; without it a cell would keep the check of the picture
        // it showed before.
        holder.check.setChecked(mCheckedList.contains(image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMode == ImagePickerFragment.MODE_SINGLE_SELECT) {
                    if (mListener != null) {
                        mListener.onSelectedUpdate(image, true);
                    }
                    return;
                }
                // The new state is the opposite of the current one: true means the tap checks the
                // picture.
                boolean selected = !mCheckedList.contains(image);
                // Only adding is limited; unchecking always works. Example: with MaxSelectSize 9
                // and the callback returning 9, a tenth tap shows the toast and nothing changes.
                if (selected && mCountCallBack.getSelectedCount() >= ImagePickerFragment.MaxSelectSize) {
                    CommUtils.showToast("最多只能选择" + ImagePickerFragment.MaxSelectSize + "张图片");
                    // Resets the box so the cell still shows the picture as unchecked after a
                    // refused tap.
                    holder.check.setChecked(false);
                    return;
                }
                if (selected) {
                    mCheckedList.add(image);
                } else {
                    mCheckedList.remove(image);
                }
                holder.check.setChecked(selected);
                if (mListener != null) {
                    // Reports after the list has changed, so the listener's count already includes
                    // this tap.
                    mListener.onSelectedUpdate(image, selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list gives an empty grid.
        return mImageList == null ? 0 : mImageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_imagepickerimage);
            check = itemView.findViewById(R.id.cb_imagepickerimage);
            // The box does not take clicks itself, so a tap anywhere on the cell goes to the
            // cell's listener and the box changes only through it.
            check.setClickable(false);
        }
    }
}
