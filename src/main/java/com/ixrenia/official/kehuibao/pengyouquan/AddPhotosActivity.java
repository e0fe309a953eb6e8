/*
 * Lets the user publish a post made of text, keywords and images. Images arrive in the "imgs"
 * extra or from the picker and are kept in one list shared by the activity and ResultAdapter,
 * which shows them followed by an add cell. Publishing checks the inputs, then uploadPics sends
 * the local paths through QiNiuUtils and, on success, doAddPhotos posts the returned list as JSON
 * to /goods/dynamic/add. A "0000" reply returns RESULT_OK with "finish"="refresh" to the caller.
 * The loading dialog opened before the upload is closed on every callback path.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;

public class AddPhotosActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RecyclerView picRecyclerView;
    private ResultAdapter adapter;
    private TextView titleTv;
    private EditText contentEt;
    private TextView publishTv;
    /**
     * This is the same list object as adapter.mImageList after initView, so images added or
     * removed through the adapter change this list too.
     */
    private List<LocalMedia> imgs;
    private LoadingDialog loadingDialog;//进度框
    private EditText keywordsEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addphotos);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.account_pink));
        //设置黑色字体的statusbar
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_addphotos);
        picRecyclerView=findViewById(R.id.recyclerview_addphotos);
        contentEt=findViewById(R.id.et_addphotos_content);
        publishTv=findViewById(R.id.tv_addphotosact_publish);
        titleTv=findViewById(R.id.tv_addphotosact_title);
        keywordsEt=findViewById(R.id.et_addphotos_keywords);

        // Empty when the extra is absent, so the grid shows only the add cell.
        imgs= getIntent().getParcelableArrayListExtra("imgs");
        if (imgs != null) {
            for (int i=0;i<imgs.size();i++){
                CommLogger.d("图片！path::"+imgs.get(i).getRealPath());
            }

        } else {
            imgs = new ArrayList<>();
        }



        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this,3);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to imgs rather than a copy, which is why later edits made
        // through adapter.mImageList reach this field.
        adapter = new ResultAdapter(imgs);
        picRecyclerView.setAdapter(adapter);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=contentEt.getText().toString();
                String keywords=keywordsEt.getText().toString();
                // Content is required and at least one image must be in the list; keywords may be
                // empty.
                if (TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入发布内容");

                }
                else if (adapter.mImageList.size()<=0){
                    CommUtils.showToast("请至少上传一张图片");
                }
                else{

                    // Only this path shows the loading dialog; the two toast branches leave it
                    // hidden.
                    uploadPics(content,keywords);

                }
            }
        });
    }





    /**
     * Builds the form for an image post: type "2", the content as title, and the uploaded image
     * list as a JSON string. Full-width commas in keywords become ASCII commas, so "a，b" is sent
     * as "a,b". The saved token is sent with the form.
     */
    public void doAddPhotos(String content,String images_url,String keywords) {
        Map paramsMap=new HashMap();
        paramsMap.put("type","2");
        paramsMap.put("title",""+content);
        paramsMap.put("images_url",""+images_url);
        paramsMap.put("keywords",keywords.replaceAll("，", ","));
        postAddPhotos(paramsMap,CommUtils.getPreference("token"));

    }

    //上传相册动态
    private void postAddPhotos(Map paramsMap,String token) {

        // Uses the same endpoint and form fields as the text-only post in AddTextActivity; only
        // images_url differs.
        String url= UrlContainer.getRequestUrl("/goods/dynamic/add");
        NetRequest.postFormRequestwithHead(url, token,paramsMap,new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result)throws Exception {
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传相册动态 返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg()
                        + "\ndata: " + resultBean.getResultInfo());

                // "0000" marks success: the caller gets RESULT_OK and an intent whose "finish"
                // extra is "refresh", and this screen closes.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(AddPhotosActivity.this, AccountVideoActivity.class);

                    intent.putExtra("finish",  "refresh");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Codes "1414" and "1313" show the server message and then log the user out
                    // through LogoutUtils; any other code only shows the message.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313") ) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(AddPhotosActivity.this);

                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());

                    }
                }
                // Closes the dialog opened in uploadPics, whatever result code came back.
                if (loadingDialog!=null)loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null)loadingDialog.dismiss();

            }
        });

    }


    //上传图片
    private void uploadPics(String content,String keywords) {
        // Shown here and dismissed if the upload fails, or in the postAddPhotos callbacks.
        loadingDialog.show();
        // Sends the real file path of each selected image, in list order, to QiNiuUtils; nothing
        // is posted until onSuccess runs.
        QiNiuUtils.putImgsnew(getImgs(adapter.mImageList), new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> imgs) {
                // The returned strings become a JSON array such as ["x","y"], which is sent as the
                // images_url value.
                String images_url= JSON.toJSONString(imgs);
                doAddPhotos(content,images_url,keywords);

            }

            @Override
            public void onProgress(double p) {

            }

            @Override
            public void onError(String err) {
                CommUtils.showToast("图片上传失败");
                if (loadingDialog!=null)loadingDialog.dismiss();
            }
        });
    }


    /**
     * Maps each LocalMedia to its getRealPath() and keeps the order; an empty input gives an empty
     * list.
     */
    private List<String> getImgs(List<LocalMedia> localMedias ){
        List<String> imgs=new ArrayList<String>();
        for(int i=0;i<localMedias.size();i++){
            imgs.add(localMedias.get(i).getRealPath());

        }
        return imgs;
    }
    private JSONArray list2jsonarry(List<String> list){
        JSONArray jsonArray =new JSONArray();
        for(int i=0;i<list.size();i++){
            jsonArray.put(list.get(i));
        }
        return  jsonArray;
    }

    //添加照片
    private void zhaopiannew(){

        // Opens the image picker for several images with a 1:1 crop frame. The limit is 9 minus
        // the images already held, so with 4 held up to 5 more can be picked and the total stays
        // at nine.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//图片.ofImage()
                .imageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎
                .maxSelectNum(9-adapter.mImageList.size())// 最大图片选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .withAspectRatio(1,1 )
                .cutOutQuality(100)// 裁剪输出质量 int
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        // 结果回调
                        adapter.mImageList.addAll(result);
                        // The picked items are appended to the shared list, and a new adapter over
                        // that same list replaces the old one, so the grid rebinds every cell,
                        // including the moved add cell.
                        adapter=new ResultAdapter(adapter.mImageList);
                        picRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();



                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * Shows each image with a delete button, plus one trailing add cell while fewer than nine
     * images are held.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ImageHolder> {

        public List<LocalMedia> mImageList;
        @Override
        public ResultAdapter.ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagepk_item_result, viewGroup, false);
            return new ResultAdapter.ImageHolder(view);
        }

        ResultAdapter(List<LocalMedia> imageList){
            mImageList = imageList;
        }
        @Override
        public void onBindViewHolder(ResultAdapter.ImageHolder holder, int position) {
            // Positions below the list size show images; the position equal to the size is the add
            // cell.
            if (position < mImageList.size()) {
                LocalMedia media = mImageList.get(position);

                if (media.getRealPath() != null) {
                    Glide.with(AddPhotosActivity.this).load(media.getRealPath()).into(holder.ivImage);
                }

                // The bound position is stored under R.id.holder_tag and captured by the delete
                // listener, so a deletion removes the item at the index it had when it was bound.
                holder.itemView.setTag(R.id.holder_tag, position);
                holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showdeletedialog(position);
                    }
                });

            }else{

                // 末尾的添加按钮
                holder.ivImage.setImageResource(R.mipmap.plus);
                // The add cell shows the plus icon inset by 90 px on each side and hides the
                // delete button; tapping it opens the picker.
                holder.imageRl.setPadding(90,90,90,90);
                holder.deleteIv.setVisibility(View.GONE);
                holder.imageRl.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        zhaopiannew();

                    }
                });

            }


        }

        /// 选择删除对话框
        void showdeletedialog(int mposition){
            // Asks for confirmation: only the positive button removes the image, and the negative
            // one just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(AddPhotosActivity.this);
            builder.setTitle("确定删除？");

            final String[] items = new String[]{"确定","取消",};

            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteImage(mposition);
                }
            });
            builder.create().show();
        }
        @Override
        public int getItemCount() {
            // One cell per image plus the add cell, capped at nine. For example, 3 images give 4
            // cells, 9 images give 9 cells and no add cell, and a null list gives only the add
            // cell.
            int count = mImageList != null ? mImageList.size() + 1 : 1;
            if (count > 9) {
                return mImageList.size();
            }
            return count;
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvDateTime;
            TextView tvName;
            TextView tvSize;

            FrameLayout imageRl;
            ImageView deleteIv;



            /**
             * Looks up the item views once per holder; onBindViewHolder uses ivImage, imageRl and
             * deleteIv.
             */
            ImageHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);
                tvName = itemView.findViewById(R.id.tvName);
                tvSize = itemView.findViewById(R.id.tvSize);
                tvDateTime = itemView.findViewById(R.id.tvDateTime);
                imageRl = itemView.findViewById(R.id.rl_image);
                deleteIv=itemView.findViewById(R.id.iv_delete);

            }


        }


        /// 删除
        private void deleteImage(int position) {
            // Removes the item from the shared list, so the activity's imgs loses it too. A fresh
            // adapter over that list then replaces this one, so all positions and the delete
            // indexes they capture are rebound.
            mImageList.remove(position);

            adapter=new ResultAdapter(mImageList);
            picRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }



}
