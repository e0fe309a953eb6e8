/*
 * Lets the user pick up to nine images from the gallery through PictureSelector and type a
 * description, then hands both back to the calling screen. onCreate sets the layout, initView
 * builds the grid and opens the gallery at once, and initEventListener wires the add button and
 * the send text. Each gallery result replaces the shared image list in both the activity and the
 * adapter, and the grid's delete icons remove entries from that same list. checkInput then
 * requires at least one image and returns the paths and text as result extras before finishing.
 */
package com.ixrenia.official.kehuibao.mypictureselector;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PicTextChooseActivity extends AppCompatActivity {

    private EditText textEditText;
    private Button button;
    private RecyclerView recyclerView;
    private TextView sendTv;


    private PicChooseAdapter picChooseAdapter;

    /**
     * Holds the selected images; this same list object is given to the adapter and is replaced in
     * both places together by the gallery callback, so removals made through this field also show
     * up in the grid.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pictextchoose);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        initView();

        initEventListener();
    }



    private void initView(){

        textEditText = findViewById(R.id.et_pictextchoose);
        button = findViewById(R.id.btn_addtupian);
        recyclerView = findViewById(R.id.recyclerview_picchoose);
        sendTv = findViewById(R.id.tv_pictextsend);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this,4);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);   //重要代码
        recyclerView.setLayoutManager(layoutManager);
        picChooseAdapter = new PicChooseAdapter(mediaList);
        recyclerView.setAdapter(picChooseAdapter);

        // The gallery opens as soon as the screen is built, before the user taps anything.
        openImage();//打开相册
    }

    private void initEventListener(){
        button.setOnClickListener(view -> {
            openImage();
        });

        sendTv.setOnClickListener(view -> {
            checkInput();
        });
    }

    //检查数据是否为空，真正返回数据
    private void checkInput(){
        String string = textEditText.getText().toString();

        // With no images a toast is shown and the activity stays open, so text alone is never
        // returned.
        if(mediaList.size() > 0){
            // Paths keep the selection order: for example two images give a two-element array with
            // the first pick at index 0.
            String[] pathStr =  new String[mediaList.size()];
            for(int i = 0;i < mediaList.size();i++){
                pathStr[i] = mediaList.get(i).getPath();
                CommLogger.d("mdatalist：：" + mediaList.get(i).getPath());
            }



            CommLogger.d("描述text：：" + string);

            //返回数据
            Intent intent = new Intent();
            intent.putExtra("paths",pathStr);
            intent.putExtra("content",string);
            // Callers receive result code 1001 rather than RESULT_OK, with the path array under
            // "paths" and the description under "content".
            setResult(1001,intent);
            finish();
        }else {
            CommUtils.showToast("请添加图片");
        }
    }



    /**
     * Only delegates to the superclass; picked images arrive through the PictureSelector callback
     * in openImage instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    //打开相册
    private void openImage(){
        // The current list is passed as selectionData so reopening the gallery shows earlier picks
        // as already checked; the returned result then replaces the whole list rather than adding
        // to it, and the nine-image cap applies to the combined set.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())       // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(9)// 最大图片选择数量
                .selectionData(mediaList)    // 是否传入已选图片
                .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        mediaList = result;

                        // The adapter's list is swapped before the refresh so that getItemCount
                        // and binding see the new size.
                        picChooseAdapter.localMediaList = result;
                        picChooseAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancel() {
                        // 取消

                    }
                });
    }

    //Recyleview  Adapter
    private class PicChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Picture cells use TYPE_PIC; the single trailing add tile uses TYPE_ADD.
         */
        public static final int TYPE_PIC = 0;
        public static final int TYPE_ADD = 1;

        private List<LocalMedia> localMediaList;

        private PicChooseAdapter(List<LocalMedia> dataList){
            this.localMediaList = dataList;
        }

        @Override
        public int getItemViewType(int position) {

            // The position one past the last image is the add tile: with three images, positions 0
            // to 2 are pictures and position 3 is the add tile.
            if(position == localMediaList.size()){
                return TYPE_ADD;
            }else {
                return TYPE_PIC;
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_PIC) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picchoose, null);
                return new PicViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picchooseadd, null);
                return new AddViewHolder(itemView);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            // Only positions that index a real image load a picture; the add tile's position fails
            // this check and falls through to the listener below.
            if (localMediaList.size() > 0) {
                if (position <= localMediaList.size() - 1) {
                    LocalMedia media = localMediaList.get(position);

                    if (holder instanceof PicViewHolder) {
                        RequestOptions options = new RequestOptions();
                        options.skipMemoryCache(false);
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        options.priority(Priority.HIGH);
                        // The same loading image serves as placeholder while loading and as
                        // fallback if the path can't be loaded.
                        options.error(R.mipmap.loadingpic);
                        options.placeholder(R.mipmap.loadingpic);
                        RequestBuilder<Drawable> rq = Glide.with(PicTextChooseActivity.this)
                                .load(media.getPath())
                                .apply(options);

                        PicViewHolder viewHolder = (PicViewHolder) holder;

                        rq.into(viewHolder.picIv);

                        // The listener captures the LocalMedia object rather than the position, so
                        // after other deletions it still removes the right item; this works
                        // because mediaList and localMediaList are the same list, and the full
                        // refresh rebinds every cell with new positions.
                        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mediaList.remove(media);

                                picChooseAdapter.notifyDataSetChanged();
                            }
                        });


                    }

                }
            }
            // Tapping the add tile reopens the gallery with the current picks preselected.
            if (holder instanceof AddViewHolder) {
                ((AddViewHolder)holder).addpicRl.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        openImage();
                    }
                });
            }

        }



        @Override
        public int getItemCount() {
            // One extra item is always counted for the add tile, so an empty or null list still
            // shows it, and nine images give ten items.
            if(localMediaList != null){
                return localMediaList.size() + 1;
            }
            return 1;

        }

        //图片
        private class  PicViewHolder extends RecyclerView.ViewHolder{

            ImageView picIv;
            ImageView deleteIv;

            public PicViewHolder(@NonNull View itemView) {
                super(itemView);
                picIv = itemView.findViewById(R.id.iv_itempicchoose);

                deleteIv = itemView.findViewById(R.id.iv_itempicchoose_delete);
            }
        }

        //添加图片
        private class AddViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout addpicRl;

            public AddViewHolder(@NonNull View itemView) {
                super(itemView);

                addpicRl = itemView.findViewById(R.id.rl_itempicchooseadd);

            }
        }

    }
}
