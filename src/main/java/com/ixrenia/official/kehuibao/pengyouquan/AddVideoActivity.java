/*
 * Lets the user write a caption and keywords for one local video, upload the file through
 * QiNiuUtils, and then post the returned remote URL to the server's /goods/dynamic/add endpoint.
 * The field videoUrl is the state the handlers share: it starts from the launching Intent, the
 * picker replaces it, the delete button empties it, and publishing refuses to run while it is
 * empty. Publishing runs two chained calls, file upload first and form post second, under one
 * loading dialog. On a 0000 reply the activity returns RESULT_OK with a "finish" extra of
 * "refresh" and closes.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *
 * 发布视频
 */

public class AddVideoActivity extends AppCompatActivity {

    private EditText contentEt, keywordsEt;
    private ImageView backIv, deleteIv, videoiconIv, addIv;
    private TextView titleTv,publishTv;
    private LinearLayout backLl;
    /**
     * Holds the local filesystem path of the chosen video, not a remote URL; an empty string means
     * no video is chosen.
     */
    private String videoUrl;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addvideo);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.account_pink));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Created once here and reused for both the upload and the server post.
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_addvideo);
        contentEt=(EditText)findViewById(R.id.et_addvideoact_content);
        publishTv=(TextView)findViewById(R.id.tv_addvideoact_publish);
        titleTv=(TextView)findViewById(R.id.tv_addvideoact_title);
        keywordsEt=(EditText)findViewById(R.id.et_addvideoact_keywords);
        backIv=(ImageView)findViewById(R.id.iv_addvideoact_back);
        deleteIv=(ImageView)findViewById(R.id.iv_addvideoact_delete);
        videoiconIv=(ImageView)findViewById(R.id.iv_addvideoact_videoicon);
        addIv=(ImageView)findViewById(R.id.iv_addvideoact_add);

        // The starting Intent is expected to carry a local file path under "url", since the path
        // is turned into a File at once for the preview.
        videoUrl = getIntent().getStringExtra("url");
        // Glide draws a frame of the local video into backIv as the preview.
        Glide.with(AddVideoActivity.this).load(Uri.fromFile(new File(videoUrl))).into(backIv);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVideoActivity.this.finish();
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                String keywords=keywordsEt.getText().toString();
                // Content is checked before the video, so with both missing only the content
                // prompt shows; keywords may be empty.
                if (TextUtils.isEmpty(content)) {
                    CommUtils.showToast("请输入发布内容");
                } else if (TextUtils.isEmpty(videoUrl)) {
                    CommUtils.showToast("请选择上传的视频");
                } else {
                    uploadVideo(content,keywords);
                }
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoiconIv.setVisibility(View.GONE);
                // The empty string makes the publish check reject until a new video is picked, and
                // the visibility changes swap the preview and delete icon for the add icon.
                videoUrl="";
                backIv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                addIv.setVisibility(View.VISIBLE);
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openanduploadVideos();
            }
        });
    }

    //上传视频
    private void uploadVideo(String content,String keywords) {
        // Shown before the file upload starts; it is dismissed if the upload fails, or in
        // postAddVideo's callbacks once the server answers.
        loadingDialog.show();
        File vdieoFile = new File(videoUrl);
        // Uploads the local file, passing its name as well; onSuccess continues to the server
        // post, while onError stops there.
        QiNiuUtils.putVideo(videoUrl, vdieoFile.getName(), new QiNiuUtils.QiNiuSingleCallback() {
            @Override
            public void onError(String garbageUrl) {
                CommUtils.showToast("视频上传失败");
                // The dialog must be closed here because no server post follows a failed upload.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onProgress(double percent) {

            }

            @Override
            public void onSuccess(String videoUrl) {
                //提交视频动态给服务器
                doAddVideo(content, videoUrl,keywords);
            }
        });
    }

    //选择视频
    private void openanduploadVideos() {

        // Only videos can be picked, one at a time, so onResult reads just the first list entry.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> mSelectList) {
                        videoiconIv.setVisibility(View.VISIBLE);
                        // getRealPath gives the filesystem path, which replaces any earlier
                        // choice, including the one from the Intent.
                        videoUrl = mSelectList.get(0).getRealPath();
                        backIv.setVisibility(View.VISIBLE);
                        deleteIv.setVisibility(View.VISIBLE);
                        addIv.setVisibility(View.GONE);
                        Glide.with(AddVideoActivity.this).load(Uri.fromFile(new File(videoUrl))).into(backIv);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    //添加视频动态
    public void doAddVideo(String content, String video_url,String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("title", content + "");
        params.put("video_url", video_url + "");
        // Full-width commas become ASCII commas, so "a，b" is sent as "a,b".
        params.put("keywords",keywords.replaceAll("，",","));
        // The saved login token goes out with the form request.
        String token = CommUtils.getPreference("token");
        postAddVideo(params, token);
    }

    private void postAddVideo(Map<String, String> params, final String token) {
        //提交数据给后台，上传视频
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/add"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传视频动态 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // On 0000 the caller gets RESULT_OK with "finish" set to "refresh", and this
                // screen closes.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent=new Intent(AddVideoActivity.this, AccountVideoActivity.class);
                    intent.putExtra("finish","refresh");
                    setResult(RESULT_OK,intent);
                    finish();
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddVideoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after every branch, so the dialog closes even after finish() has been
                // called.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

}
