/*
 * Lets the user edit a text description and up to nine pictures or videos, then returns both to
 * the calling screen as the activity result. The starting text and media arrive in the "content"
 * and "imgs" intent extras. The media list backs the inner adapter, which shows one tile per item
 * plus a trailing add tile while fewer than nine are chosen. Tapping a picture or the add tile
 * opens the gallery picker with the current selection preselected, and the picker's result
 * replaces the adapter. The delete badge asks for confirmation and then removes one item. Saving
 * returns the text under "data" and, when the list is non-empty, the media under "imgs".
 */
package com.ixrenia.official.kehuibao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class ActDetailSetActivity extends AppCompatActivity {
    private EditText contentEt;
    private RecyclerView picsRecyclerView;
    private TextView saveTv;
    private ResultAdapter adapter;
    private String contentStr;
    private List<LocalMedia> actDetailImageList;
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_actdetailset);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView() {
        contentEt = (EditText)this.findViewById(R.id.et_actdetailset_content);
        picsRecyclerView = (RecyclerView)this.findViewById(R.id.rcv_actdetailset_photo);
        saveTv = (TextView)this.findViewById(R.id.tv_actdetailset_publish);
        backLl = (LinearLayout)this.findViewById(R.id.ll_back_actdetailset);

        // Scrolling is switched off for the tile list.
        CustomLinearLayoutManager cmanager = new CustomLinearLayoutManager(this, 3);
        cmanager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        cmanager.setScrollEnabled(false);
        picsRecyclerView.setLayoutManager(cmanager);
        // An empty list is the starting backing, so the adapter works before any extras are read.
        // It is replaced only when the "imgs" extra carries at least one item.
        adapter = new ResultAdapter(new ArrayList<LocalMedia>());
        picsRecyclerView.setAdapter(adapter);
        contentStr = getIntent().getStringExtra("content");
        actDetailImageList = getIntent().getParcelableArrayListExtra("imgs");
        if(!TextUtils.isEmpty(contentStr)){
            contentEt.setText(contentStr);
        }
        if(actDetailImageList != null && actDetailImageList.size() > 0){
            // The adapter shares the extra's list, so deletions change that list in place.
            adapter.mImageList = actDetailImageList;
            adapter.notifyDataSetChanged();
        }

    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActDetailSetActivity.this.finish();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishChoose();
            }
        });
    }
    private void finishChoose() {
        String content = contentEt.getText().toString();
        Intent intent = new Intent();
        // "imgs" is added only when media exist, so the caller gets no such extra when everything
        // was removed.
        if(adapter.mImageList.size()>0){
            Bundle bundle = new Bundle();
            // The cast requires the backing list to be an ArrayList at runtime.
            bundle.putParcelableArrayList("imgs", (ArrayList<? extends Parcelable>) adapter.mImageList);
            intent.putExtras(bundle);
        }
        intent.putExtra("data", content);
        setResult(RESULT_OK,intent);
        this.finish();
    }
    private void zhaopiannew() {
        // Opens the picker for images and videos, allowing up to nine items, of which at most one
        // may be a video. The current list is preselected, so the result is the complete new
        // selection rather than additions to it.
        PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxVideoSelectNum(1)
                .selectionData(adapter.mImageList)
                .maxSelectNum(9)
                .selectionMode(PictureConfig.MULTIPLE)
                .withAspectRatio(1,1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                               @Override
                               public void onResult(List<LocalMedia> result) {
                                   // A new adapter is built over the picker's list, and every tile
                                   // is rebuilt from it.
                                   adapter = new ResultAdapter(result);
                                   picsRecyclerView.setAdapter(adapter);
                                   adapter.notifyDataSetChanged();
                               }
                               @Override
                               public void onCancel() {
                               }
                           });
    }
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ImageHolder> {
        public List<LocalMedia> mImageList;

        ResultAdapter(List<LocalMedia> list) {
            this.mImageList = list;
        }

        @Override
        public ResultAdapter.ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagepk_item_result, viewGroup, false);
            return new ResultAdapter.ImageHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The add tile counts as one extra item. For example, 3 media give 4 tiles and 0 give
            // 1 tile, while 9 media give a count of 10, which is over the limit, so only the 9
            // media are shown and the add tile disappears.
            int count = 0;
            if (mImageList != null) {
                count = mImageList.size() + 1;
            } else {
                count = 1;
            }
            if (count > 9) {
                return mImageList.size();
            } else {
                return count;
            }
        }

        @Override
        public void onBindViewHolder(final ResultAdapter.ImageHolder viewHolder, final int position) {
            // A position past the last media item can only be the trailing add tile.
            if (position < mImageList.size()) {
                LocalMedia media = mImageList.get(position);
                // An item's image is loaded only when the item has a real file path.
                if (media.getRealPath() != null) {
                    Glide.with(ActDetailSetActivity.this).load(media.getRealPath()).into(viewHolder.ivImage);
                }
                viewHolder.itemView.setTag(R.id.holder_tag, position);
                viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showdeletedialog(position);
                    }
                });
                viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhaopiannew();
                    }
                });

            } else {
                viewHolder.ivImage.setImageResource(R.mipmap.plus);
                // The 90-pixel padding on each side shrinks the plus icon inside its tile.
                viewHolder.imageRl.setPadding(90,90,90,90);
                viewHolder.deleteIv.setVisibility(View.GONE);
                viewHolder.imageRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhaopiannew();
                    }
                });
            }

        }

        void showdeletedialog(int position){
            AlertDialog.Builder builder=new AlertDialog.Builder(ActDetailSetActivity.this);
            builder.setTitle("确定删除？");
            String[] items={"确定","取消"};
            // With a null listener, the cancel button only closes the dialog.
            builder.setNegativeButton("取消",null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteImage(position);
                }
            });
            builder.create().show();
        }

        private void deleteImage(int position) {
            // The position was captured when the tile was bound. A fresh adapter then rebinds
            // every tile, so the remaining items get positions that match their new indexes.
            mImageList.remove(position);
            adapter = new ResultAdapter(mImageList);
            picsRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            FrameLayout imageRl;
            ImageView ivImage;
            TextView tvName;
            TextView tvSize;
            TextView tvDateTime;
            ImageView deleteIv;

            ImageHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvSize = (TextView) itemView.findViewById(R.id.tvSize);
                tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
                imageRl = (FrameLayout)itemView.findViewById(R.id.rl_image);
                deleteIv = (ImageView)itemView.findViewById(R.id.iv_delete);
            }
        }
    }

}
