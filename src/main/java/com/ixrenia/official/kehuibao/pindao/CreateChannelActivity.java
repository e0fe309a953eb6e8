/*
 * Lets the user create a channel from a required name, an optional notice and an icon, then
 * uploads the icon to Qiniu storage and posts the channel to the app's server. The icon is either
 * a gallery image picked and cropped through PictureSelector and kept in iconFilepublic, or, when
 * none was picked, a snapshot of the CharAvatarView that mirrors the typed name, saved to a file
 * on a background thread. Both paths end in doGetQiniuTOken, which fetches an upload token, puts
 * the file through the shared UploadManager and, if the upload succeeds, calls doCreateChannel
 * with the file's public address. nameStr and contentStr are captured in checkInput and read again
 * by the avatar path, so checkInput has to run before the snapshot is saved. loadingDialog2 is
 * shown when the token request starts and is dismissed when a request fails or the create call
 * returns.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarView;
import com.ixrenia.official.kehuibao.pindao.view.ViewSaveImageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CreateChannelActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RelativeLayout sureLl;
    private FrameLayout choosePicFl;
    private ImageView iconIv;
    private EditText nameEt;
    private EditText contentEt;
    private TextView testTv;
    /**
     * Filled from the two inputs in checkInput and read later by the avatar save callback, which
     * has no access to the inputs' values at that moment.
     */
    private String nameStr = "";
    private String contentStr = "";
    /**
     * Icon chosen by the user. It stays null until a gallery pick or onActivityResult sets it, and
     * checkInput uses null to choose the generated-avatar path instead.
     */
    private File iconFilepublic;
    private LoadingDialog loadingDialog;
    private LoadingDialog loadingDialog2;
    /**
     * Built once in onCreate and reused for every upload this screen makes.
     */
    private UploadManager uploadManager;
    ScrollView containerScrollview;

    /**
     * Only write access is checked before snapshotting the avatar, while the gallery picker checks
     * both read and write.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //List for permissions
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Separates initPermission's request from the picker's request code 3 when results come back.
     */
    private final int mRequestCode = 233;//权限请求码
    /**
     * Replaced by the list returned in onActivityResult; only its first entry is used.
     */
    private ArrayList<Image> imageList = new ArrayList<>();

    /**
     * Draws the typed name; its rendering is saved and uploaded as the fallback icon.
     */
    CharAvatarView mAvatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_createchannel);
        //把状态栏转成白色背景 黑色字体
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog2 = LoadingDialog.getInstance(CreateChannelActivity.this);
        loadingDialog = LoadingDialog.getInstance(CreateChannelActivity.this);
        //七牛云存储上传文件 Configuration 是申明七牛上传配置 UploadManager 申明上传config 的管理
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时 10秒
                .useHttps(false)               // (the upload host setting is plain http) 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时 60秒
                .dns(null)
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // The manager must exist before any click can reach postGetQiniuToken.
        uploadManager = new UploadManager(config);
        // initView has to run before initEventListener, because the listeners are attached to the
        // views it looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_createchannel);
        sureLl = findViewById(R.id.rl_createchannel_sure);
        choosePicFl = findViewById(R.id.fl_createchannel_icon);
        iconIv = findViewById(R.id.iv_createchannel_icon);
        nameEt = findViewById(R.id.et_createchannel_name);
        contentEt = findViewById(R.id.et_createchannel_content);
        testTv = findViewById(R.id.tv_createchannel_test);
        containerScrollview = (ScrollView) findViewById(R.id.scrollview_icon);
        mAvatarView = findViewById(R.id.avatar);
    }

    private void initEventListener() {
        backLl.setOnClickListener(view -> {
            finish();
        });
        // Tapping the icon asks for storage permission with request code 3, which
        // onRequestPermissionsResult also matches so the picker can open after a grant.
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission(3);
            }
        });
        sureLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field leaves the avatar on the last
                // non-empty value. For example, typing "ab" and then deleting twice sets "a" and
                // then skips "", so the avatar still shows "a".
                if (!TextUtils.isEmpty(s)) {
                    mAvatarView.setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only the name is required. The notice may be an empty string and is sent as is.
     */
    private void checkInput() {
        nameStr = nameEt.getText().toString();
        contentStr = contentEt.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            CommUtils.showToast("请输入频道名称");
            return;
        }
        // A picked icon goes straight to upload. Otherwise the avatar must first be written to a
        // file, which needs write permission.
        if (iconFilepublic != null) {
            doGetQiniuTOken(1, iconFilepublic, nameStr, contentStr);
        } else {
            initPermission();
        }
    }

    private void initPermission() {
        // Cleared on each call so the list reflects only what is missing right now.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested, not just the missing entries. The answer
            // returns with code 233, and onRequestPermissionsResult calls this method again once
            // everything is granted.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveRandomPhoto(mAvatarView);
                }
            }).start();
        }
    }

    /**
     * 保存图片到相册
     */
    private void saveRandomPhoto(View view) {
        // onStart shows the dialog, onSucceed hands the saved path to the upload chain, and
        // onFailure only logs, so after a failed save no token request is made.
        ViewSaveImageUtils.savePhotoToSDCard(view, new ViewSaveImageUtils.OnSaveListEner() {
            @Override
            public void onStart() {
                runOnUiThread(()->{
                    showProgressDialog();
                });
                CommLogger.d("开始");
            }

            @Override
            public void onSucceed(String path) {
                CommLogger.d("成功：" + path);
                // This is where the generated avatar joins the same token, upload and create chain
                // that a picked icon uses in checkInput.
                // The request shows the loading dialog, so it starts on the UI thread as onStart does.
                runOnUiThread(() -> doGetQiniuTOken(1, new File(path), nameStr, contentStr));
            }

            @Override
            public void onFailure(String err) {
                CommLogger.d("失败" + err);
            }

            @Override
            public void onFinish() {
                CommLogger.d("结束");
                runOnUiThread(()->{
                    dismissProgressDialog();
                });
            }
        });
    }

    /**
     * Shows loadingDialog2, the same dialog that postGetQiniuToken shows and dismisses.
     */
    void showProgressDialog() {
        loadingDialog2.show();
    }

    void dismissProgressDialog() {

    }

    //选择头像 框
    private void checkStoragePermission(int code) {
        // The picker opens only when both read and write are already granted. Otherwise permission
        // is requested with the caller's code, which is 3 from the icon click.
        if (checkPermissionAllGranted(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {
            shipinnew();
        } else {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, code);
        }
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED) {// 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Two request codes arrive here: 233 from initPermission (generated avatar) and 3 from
        // checkStoragePermission (gallery picker).
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            //如果有权限没有被允许
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                CommLogger.d("有权限没允许");
                finish();
            } else {
                //权限已经都通过了，可以将程序继续打开了
                initPermission();
            }
        }

        // Code 3 checks both permissions again as they stand now, and also needs the first result
        // entry granted, before it opens the picker.
        if (requestCode == 3) {
            boolean allIsTrue = checkPermissionAllGranted(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
            if (allIsTrue && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shipinnew();
            }
        }
    }

    // 初始化照片选择
    private void shipinnew() {
        // Opens a gallery limited to one image, cropped to a square at quality 100, with the crop
        // frame draggable and scalable.
        PictureSelector.create(CreateChannelActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)// 裁剪比例
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first result is used because maxSelectNum is 1. The cropped
                        // file is preferred when cropping happened, otherwise the real path, and
                        // the same path is shown in iconIv as a preview.
                        if (result.get(0).isCut()) {
                            iconFilepublic = new File(result.get(0).getCutPath());
                            CommLogger.d(" 选择完图片的 path==" + result.get(0).getCutPath() + "length==" + iconFilepublic.length());
                            Glide.with(CreateChannelActivity.this)
                                    .load(result.get(0).getCutPath())
                                    .into(iconIv);
                        } else {
                            //没开启裁剪是走这里
                            iconFilepublic = new File(result.get(0).getRealPath());
                            CommLogger.d(" 选择完图片的 path==" + result.get(0).getRealPath() + "length==" + iconFilepublic.length());
                            Glide.with(CreateChannelActivity.this)
                                    .load(result.get(0).getRealPath())
                                    .into(iconIv);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and request code 128, the icon is replaced by the first image path from
        // the "extra_image_list" extra and previewed in iconIv.
        if (resultCode==RESULT_OK && requestCode==128){
            imageList = data.getParcelableArrayListExtra("extra_image_list");
            iconFilepublic = new File(imageList.get(0).getPath());
            Glide.with(CreateChannelActivity.this)
                    .load(imageList.get(0).getPath())
                    .into(iconIv);
            CommLogger.d("返回图片选择 得到的list===1");
        }
    }

    /**
     * 1 拿 七牛云 的token  2 通过token 上传图片 3 上传成功以后走自己的接口创建频道
     * type 1：图片
     *
     * @param pic
     */
    public void doGetQiniuTOken(int type, File pic, String nameStr, String contentStr) {
        // The token request carries no form fields. type 1 is the only value callers in this class
        // pass, and it selects the image upload branch below.
        Map<String, String> params = new HashMap<>();
        postGetQiniuToken(params, type, pic, nameStr, contentStr);
    }

    /**
     * 开始获取七牛googtoken
     *
     * @param params
     */
    private void postGetQiniuToken(Map params, int type, File pic, String title, String contentStr) {
        // The dialog is shown before the request. Each branch below that ends the chain dismisses
        // it, and the upload success path leaves it open for postCreateChannel to close.
        loadingDialog2.show();
        // An empty string is passed as the token argument here, whereas postCreateChannel passes
        // the stored user token.
        String url = UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken");
        NetRequest.postFormRequestwithHead(url, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛 创建 频道 token status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg());
                if (resultBean.getResultCode().equals("0000")) {
                    String qiniugoogtoken = resultBean.getResultInfo();
                    if (type == 1) {
                        //子线程上传七牛云 服务器
                        String name = CommUtils.getIxreniaImgPath() + CommUtils.getFileLastName(pic.getPath());
                        // put runs asynchronously and reports through complete. The final null
                        // means no extra upload options are given.
                        uploadManager.put(pic, name, qiniugoogtoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                // If the upload fails, the chain stops here with a toast and the
                                // dialog dismissed, and no channel is created.
                                if (info.isOK()) {
                                    //上传成功后创建频道
                                    String cover = getString(R.string.qiniu_file_domain) + name;
                                    doCreateChannel(title, cover, contentStr);
                                } else {
                                    CommUtils.showToast("网络连接失败");
                                    if (loadingDialog2 != null) {
                                        if (loadingDialog2.isShowing()) {
                                            loadingDialog2.dismiss();
                                        }
                                    }
                                }
                            }
                        }, null);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateChannelActivity.this);
                    if (loadingDialog2 != null) {
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                    }
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog2 != null) {
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }
        });
    }

    //请求创建频道
    public void doCreateChannel(String title, String cover, String contentStr) {
        // The server fields map as title from the name, logo from the uploaded file address, and
        // notice from the content text.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("logo", cover);
        params.put("notice", contentStr);
        // The stored token is passed as postFormRequestwithHead's second argument, where the token
        // request passes an empty string.
        String token = CommUtils.getPreference("token");
        postCreateChannel(params, token);
    }

    private void postCreateChannel(Map params, String token) {
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/createChannel");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求创建频道  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Success closes the screen. In all three branches the dialog is dismissed
                // afterwards, because the check follows the if chain.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    CreateChannelActivity.this.finish();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateChannelActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure keeps the screen open, so tapping confirm again retries. A
                // picked icon is reused, while the avatar path saves a fresh snapshot, since
                // iconFilepublic is still null.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }
        });
    }

}
