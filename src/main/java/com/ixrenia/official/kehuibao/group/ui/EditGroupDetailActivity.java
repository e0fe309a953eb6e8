/*
 * Shows a group's profile and lets the user change its name, notice, type, labels, position, logo
 * and whether nearby users can find it. Each onResume fetches the profile with the stored token,
 * fills the views, and only then attaches the row click listeners, so the edit rows do nothing
 * until a fetch succeeds. Name, nearby and logo edits all use one change request, and its success
 * runs the fetch again so the screen matches the server. Notice, type, label and position edits
 * open other screens and show up through the fetch on return. A logo change runs a permission
 * check, then picking and cropping, then an upload, then the change request, either through a
 * gallery picker with a Qiniu token or through system camera, gallery and crop intents with the
 * app's own upload endpoint.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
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
import com.ixrenia.official.kehuibao.photoutil.FileProviderUtils;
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

//修改群资料
public class EditGroupDetailActivity extends AppCompatActivity {

    /**
     * Request code for the storage request in initPermission; onRequestPermissionsResult acts only
     * on results that carry this code.
     */
    private final int mRequestCode = 100;//权限请求码
    /**
     * Used by every request on this screen: each call shows it and its callbacks dismiss it,
     * except where a success hands off to a follow-up request that dismisses it instead.
     */
    private LoadingDialog loadingDialog;

    /**
     * Read from the launching intent's "groupid" extra; every profile fetch, including the one
     * after a successful change, sends this value.
     */
    private String groupid;
    /**
     * Group number from the last successful fetch, passed to doChangeGroupLogo by both upload
     * paths. It is null until a fetch succeeds, which is also when the icon row gets its listener.
     */
    private String groupno;


    private LinearLayout backLl;
    private LinearLayout iconLl;                        //群头像
    private LinearLayout nameLl;                        //群名称
    private LinearLayout typeLl;                        //群分类
    private LinearLayout labelLl;                       //群标签
    private LinearLayout addressLl;                    //群位置
    private ImageView groupIconIv;                      //群头像
    private TextView groupNameTv;                      //群名称
    private LinearLayout gonggaoLl;                 //群公告
    private TextView groupGonggaoTv;                 //群公告
    private SwitchCompat nearbySwitch;                 //附近的人搜到
    private TextView groupTypeTv;                       //群分类
    private TextView groupLabelTv;                      //群标签
    private TextView groupAddressTv;                //群位置


    /**
     * Built once in onCreate and reused for every logo upload that uses a Qiniu token.
     */
    private UploadManager uploadManager;

    /**
     * Kept in a field so the confirm listener can dismiss the dialog; each showEditnameDialog call
     * replaces it with a new one.
     */
    private Dialog nameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupdetailedit);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before onResume starts the first fetch, which shows it straight
        // away.
        loadingDialog=LoadingDialog.getInstance(this);
        //七牛
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)//链接超时
                .useHttps(false)//是否使用https上传域名 (the upload host setting is plain http)
                .responseTimeout(60)//服务器响应超时
                .dns(null)//指定dns
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))
                .build();
        // Uploads connect within 10 s and wait up to 60 s for a reply, over plain HTTP, to the
        // upload host setting.
        uploadManager = new UploadManager(config);

        // initView must run first because initEventListener sets a listener on backLl, which
        // initView looks up, and onResume needs the groupid that initView reads.
        initView();
        initEventListener();

    }


    private void initView(){
        // Every view is looked up once here, and the fetch callbacks reuse these references on
        // each reload.
        backLl=(LinearLayout)findViewById(R.id.ll_back_editgroupdetail);

        groupIconIv=(ImageView)findViewById(R.id.iv_editgroupdetail_icon);
        gonggaoLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_gonggao);

        groupNameTv=(TextView)findViewById(R.id.tv_editgroupdetail_name);
        groupGonggaoTv=(TextView)findViewById(R.id.tv_editgroupdetail_gonggao);
        groupTypeTv=(TextView)findViewById(R.id.tv_editgroupdetail_type);
        groupLabelTv=(TextView)findViewById(R.id.tv_editgroupdetail_label);
        groupAddressTv=(TextView)findViewById(R.id.tv_editgroupdetail_address);

        iconLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_icon);
        nameLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_name);
        typeLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_type);
        labelLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_label);
        addressLl=(LinearLayout)findViewById(R.id.ll_editgroupdetail_address);

        nearbySwitch=(SwitchCompat)findViewById(R.id.switch_nearby);

        groupid=getIntent().getStringExtra("groupid");
    }


    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen; changes already sent stay saved on the server.
                finish();
            }
        });
    }


    //修改附近的人搜到
    public void doChangeNearbylimit(String groupno,String state){
        Map<String,String> pars=new HashMap<>();
        pars.put("group_no",groupno);
        pars.put("nearby_limit",state);

        // Uses the same change endpoint as name and logo edits, with only the second key
        // different; a success reloads the profile.
        postChangegroupname(pars,CommUtils.getPreference("token"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume picks up edits made on the notice, type, label and position
        // screens once they close.
        doGetGroupdetail(groupid);
    }

    //获取群资料
    public void doGetGroupdetail(String groupid){
        Map<String,String> pars=new HashMap<>();

        pars.put("group_id",groupid);

        // The stored token goes in the request header, and the callback logs the user out on codes
        // 1414 or 1313.
        getGroupdetail(pars,CommUtils.getPreference("token"));
    }


    /**
     * 用Okhttp 方式提交的请求 获取群资料
     * @param pars  为请求参数
     * @param token  请求头信息
     */
    private void getGroupdetail(Map pars, String token) {

        // Shown before the request; every branch of the success callback and the failure callback
        // dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, pars, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // The response envelope is parsed first. When the code is 0000, resultInfo holds
                // the profile as a JSON string and is parsed a second time into GroupDetailBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {

                    final GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(),GroupDetailBean.class);

                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // Cached in memory and on disk. The loading image shows while the logo loads
                    // and stays if the URL fails.
                    Glide.with(EditGroupDetailActivity.this).load(groupDetailBean.getGroup_logo()).apply(options).into(groupIconIv);

                    groupNameTv.setText(groupDetailBean.getGroup_title());
                    groupGonggaoTv.setText(groupDetailBean.getGroup_notice());
                    groupTypeTv.setText(groupDetailBean.getGroup_type());
                    groupLabelTv.setText(groupDetailBean.getGroup_label());
                    groupAddressTv.setText(groupDetailBean.getGroup_address());

                    // These listeners are set again on each successful fetch and capture that
                    // fetch's bean, so a click after a reload uses the fresh group number and
                    // notice.
                    nameLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showEditnameDialog(groupDetailBean.getGroup_no());
                        }
                    });

                    gonggaoLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EditGroupDetailActivity.this,EditGroupgonggaoActivity.class);
                            intent.putExtra("groupno",groupDetailBean.getGroup_no());
                            // The current notice goes along so the notice screen can start from
                            // it.
                            intent.putExtra("content",groupDetailBean.getGroup_notice());
                            startActivity(intent);
                        }
                    });

                    // Only the value "1" turns the switch on; any other value leaves it off.
                    if(groupDetailBean.getNearby_limit().equals("1")){
                        nearbySwitch.setChecked(true);
                    }else {
                        nearbySwitch.setChecked(false);
                    }

                    // The listener is attached after the initial setChecked, so on the first load
                    // showing the server value does not post a change; each later fetch swaps in a
                    // listener bound to the new bean.
                    nearbySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // On is sent as "1" and off as "2", matching how the server value is
                            // read above.
                            if(b){
                                doChangeNearbylimit(groupDetailBean.getGroup_no(),"1");
                            }else {
                                doChangeNearbylimit(groupDetailBean.getGroup_no(),"2");
                            }
                        }
                    });

                    typeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EditGroupDetailActivity.this,CreateGrouptypeActivity.class);
                            // The type screen gets "2" as its type extra, as the position screen
                            // does below; the label screen instead gets the group's current type.
                            intent.putExtra("type","2");
                            intent.putExtra("groupno",groupDetailBean.getGroup_no());
                            startActivity(intent);
                        }
                    });

                    labelLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EditGroupDetailActivity.this,EditGrouplabelActivity.class);
                            intent.putExtra("groupno",groupDetailBean.getGroup_no());
                            intent.putExtra("type",groupDetailBean.getGroup_type());
                            startActivity(intent);
                        }
                    });

                    addressLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EditGroupDetailActivity.this,ChoosePositionActivity.class);
                            intent.putExtra("groupno",groupDetailBean.getGroup_no());
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }
                    });

                    // Set before the icon row gets its listener, so any logo upload started from
                    // that row has a group number to send.
                    groupno=groupDetailBean.getGroup_no();
                    iconLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks storage permissions, then opens the single-image cropping
                            // picker, whose result goes to the Qiniu upload.
                            initPermission();
                        }
                    });


                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    // Codes 1414 and 1313 show the server message and then log out; any other code
                    // that is not 0000 only shows the message.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(EditGroupDetailActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Every branch of the success callback reaches this point, so the dialog closes
                // whether or not the fetch worked.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure leaves the views and listeners from the last successful
                // fetch unchanged.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    private void showEditnameDialog(final String groupno) {
        // A new Dialog is built on each call, so text typed in an earlier one is not kept.
        nameDialog=new Dialog(this);
        nameDialog.setContentView(R.layout.dialog_changegroupname);
        Window window=nameDialog.getWindow();
        final EditText editText=(EditText)window.findViewById(R.id.et_editgroupname);
        Button confirmBtn=(Button)window.findViewById(R.id.btn_editgroupname);

        Display displayt=getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=window.getAttributes();
        int width=displayt.getWidth();
        // Width is 80 percent of the display width, centred; for example, a 1080 px wide display
        // gives an 864 px dialog.
        lp.width=(int)(width*0.8);
        lp.gravity=Gravity.CENTER;

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All spaces are removed before the check, so input made only of spaces is
                // rejected with a toast, and "a b" is saved as "ab".
                String groupname=editText.getText().toString().replaceAll(" ","");
                if(TextUtils.isEmpty(groupname)){
                    CommUtils.showToast("请输入群名称");
                }else {
                    doChangeGroupName(groupno,groupname);
                    // The dialog closes at once; the change request and its reload report success
                    // or failure.
                    nameDialog.dismiss();
                }
            }
        });

        // Clears the window's default background so only the layout's own drawing shows.
        nameDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity set above take effect only once written back here, before show.
        window.setAttributes(lp);
        nameDialog.show();

    }


    //修改群名称
    public void doChangeGroupName(String groupno,String groupname){
        // Sends only the group number and the new title.
        Map<String,String> pars=new HashMap<>();
        pars.put("group_no",groupno);
        pars.put("group_title",groupname);
        postChangegroupname(pars,CommUtils.getPreference("token"));

    }

    //修改群头像
    public void doChangeGroupLogo(String groupno,String logo){
        Map<String,String> pars=new HashMap<>();
        pars.put("group_no",groupno);
        // logo is a full image URL, either the Qiniu file domain plus the upload key or the URL
        // the upload endpoint returns.
        pars.put("group_logo",logo);
        postChangegroupname(pars,CommUtils.getPreference("token"));

    }

    /**
     * 用Okhttp 方式提交的请求 修改群资料
     * @param pars  为请求参数
     * @param token  请求头信息
     */
    private void postChangegroupname(Map pars, String token) {

        // Shown here, and either dismissed below or left for the fetch that a success starts.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupInfo"), token, pars, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    // On success the profile is fetched again and the method returns without
                    // dismissing, because that fetch shows the dialog again and dismisses it when
                    // done.
                    doGetGroupdetail(groupid);
                    return;
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(EditGroupDetailActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Only the error branches reach this point.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }



    /**
     * 选择头像弹窗
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("选择群头像");
        // Index 0 (local photo) calls checkPermission(2), which opens the gallery; index 1
        // (camera) calls checkPermission(1), which opens the camera.
        String[] positiveItems = { "选择本地照片", "拍照"};
        builder2.setNegativeButton("取消", null);
        builder2.setItems(positiveItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        checkPermission(2);
                        break;
                    case 1:
                        checkPermission(1);
                }
            }
        });
        builder2.create().show();
    }


    //检查权限
    public void checkPermission(int type){
        String[] PERMISSION = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        // Read storage, write storage and camera must all be granted before either the camera or
        // the gallery opens.
        if (checkPermissionAllGranted(new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})) {
            //有权限，拍照或从相册选择
            if(type==1){
                // type 1 opens the camera; any other value opens the gallery.
                goCamera();
            }else {
                goAlbum();
            }
        } else {
            //申请权限，第二个参数是要申请的权限，是一个数组，可以是多个权限，第三个参数是请求码
            if(type==1){
                // If any permission is missing, the permissions are requested and nothing opens
                // now; the camera choice uses request code 300.
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSION_REQUEST_CODE);
            }else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},55555);
            }
        }
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 从相机获取
     */
    private void goCamera() {

        // The camera writes its photo to this fixed path, and onActivityResult builds the same
        // path for code 1231 before cropping.
        File newFile = new File("/mnt/sdcard/" + "image_grouplogo" + ".jpg");

        paizhao(newFile);

    }

    /**
     * Request code used when the camera choice asks for permissions.
     */
    private static final int MY_PERMISSION_REQUEST_CODE=300;//权限请求吗

    private void paizhao(File newFile) {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The camera writes to newFile through the URI that FileProviderUtils builds, so the photo
        // is read from that file and not from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProviderUtils.uriFromFile(this,newFile));
        // onActivityResult matches 1231 and starts cropping.
        startActivityForResult(intent, 1231);
    }

    /**
     * 从相册获取
     */
    private void goAlbum() {
        // The gallery choice goes through the system pick intent, not the cropping picker used by
        // the icon row.
        zhaopian();
    }

    private void zhaopiannew(){
        // Gallery picker for one image with a 1:1 crop at full output quality. Its callback passes
        // the file to the Qiniu token path and does not go through onActivityResult.
        PictureSelector.create(EditGroupDetailActivity.this)
                .openGallery(PictureMimeType.ofImage())//只选图片
                .imageEngine(GlideEngine.createGlideEngine())//图片加载引擎
                .theme(R.style.picture_white_style)//主题样式设置 R.style
                .maxSelectNum(1)//最大图片选择数量
                .selectionMode(PictureConfig.SINGLE)//单选
                .isEnableCrop(true)//是否裁剪
                .withAspectRatio(1, 1)//比例
                .cutOutQuality(100)// 裁剪输出质量
                .scaleEnabled(true)//是否可以缩放
                .isDragFrame(true)//是否可拖动
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // With a maximum of one image, the result is read at index 0. The cropped file
                    // is used when cropping ran; otherwise the original file path is used.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if(result.get(0).isCut()){
                            doGetQiniuTOken(1,new File(result.get(0).getCutPath()));
                        }else {
                            doGetQiniuTOken(1,new File(result.get(0).getRealPath()));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }
    private void zhaopian() {
        Intent intent = new Intent();
        // Any image type may be picked; the chosen URI comes back under request code 2332.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // onActivityResult matches 2332 and sends the picked image's URI to cropping.
        startActivityForResult(intent, 2332);
    }


    //裁切
    private void Caiqie(Uri urih, File newFile) {
        // Uses the system crop action, so the crop screen is whatever app on the device handles
        // this action.
        final Intent intent = new Intent("com.android.camera.action.CROP");

        FileProviderUtils.setIntentDataAndType(this,intent,"image/*",urih,true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        // The output is a 300 by 300 image, matching the 1:1 frame set just above.
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边

        // The crop is written to newFile through a file URI. With return-data false, no bitmap
        // comes back in the intent, and code 34221 uploads this same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(newFile));
        intent.putExtra("return-data", false);
        // Asks for JPEG output, which matches the .jpg name of the output file.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, 34221);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, is ignored, so no cropping or upload follows.
        if (resultCode == RESULT_OK) {
            // 裁切输出文件
            File newFile = new File("/mnt/sdcard/image_grouplogo_out.jpg");

            // The crop output path is built for every code: the photo and gallery cases pass it to
            // the crop screen, and the crop case uploads from it.
            switch (requestCode) {/**
             * 照相时，直接进入裁切界面，这是为了获取图片 uri
             */
                case 1231:
                    CommLogger.d("onActivityResult:::::=====REQUEST_CODE_PAIZHAO");
                    // Builds the same path goCamera used, since the camera's result intent carries
                    // no image.
                    Uri uri = FileProviderUtils.uriFromFile(this,new File("/mnt/sdcard/" + "image_grouplogo" + ".jpg"));
                    Caiqie(uri, newFile);
                    break;
                /**
                 * 从相册中获取图片时，必须判断data，否则空指针
                 */
                case 2332:
                    CommLogger.d("onActivityResult:::::=====REQUEST_CODE_ZHAOPIAN");
                    // Gallery results carry the picked URI in data; without it nothing is cropped.
                    if (null == data || null == data.getData())
                        return;
                    Caiqie(data.getData(), newFile);
                    break;
                case 34221:

                    CommLogger.d("onActivityResult:::::=====REQUEST_CODE_CAIQIE");
                    try {
                        // Any exception from starting the upload is printed and swallowed, so the
                        // screen stays as it was.
                        doUploadImage(newFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }



    //获取 Token
    public void doGetQiniuTOken(int type,File newFile){
        // The request has no parameters; type decides what happens after the token arrives.
        Map<String,String> pars=new HashMap<>();

        postGetQiniuToken(pars,type,newFile);
    }

    //获取七牛 token 后上传，type 1 上传图片
    private void postGetQiniuToken(Map pars,int type , final File newFile) {

        loadingDialog.show();
        // Unlike the profile requests, this one does not send the stored session token in its
        // header.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "", pars, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛 创建 频道 token status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg() + "   data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // On success, resultInfo is the upload token itself, used for this one file.
                    final String qiniutoken= resultBean.getResultInfo();   //上传七牛的token
                    // Only type 1 starts an upload; the zhaopiannew callback passes 1.
                    if(type==1){

                        // The storage key joins the image path prefix and the file's last name
                        // part from two CommUtils helpers; the same key later forms the public
                        // URL.
                        String name = CommUtils.getIxreniaImgPath()+""+ CommUtils.getFileLastName(newFile.getPath());
                        // The final null means no extra upload options; the handler runs once
                        // Qiniu reports either success or failure.
                        uploadManager.put(newFile,name,qiniutoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                CommLogger.d("qiniuresultinfo",String.valueOf(info));
                                // On success the dialog stays open, because doChangeGroupLogo
                                // shows it again and its reload dismisses it; a failed upload
                                // falls through to the dismiss below.
                                if(info.isOK())
                                {
                                    // The public URL is the file domain string followed by the
                                    // key, so it points to where the file was stored.
                                    final  String  url=getString(R.string.qiniu_file_domain) + name;
                                    RequestOptions options = new RequestOptions();
                                    options.skipMemoryCache(false);
                                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                                    options.priority(Priority.HIGH);
                                    options.error(R.mipmap.loadingpic);
                                    options.placeholder(R.mipmap.loadingpic);
                                    // The new logo shows at once, before the server has saved the
                                    // change.
                                    Glide.with(EditGroupDetailActivity.this).load(url).apply(options).into(groupIconIv);
                                    // Saves the URL against groupno from the last fetch; on
                                    // success the profile reloads and shows the stored logo.
                                    doChangeGroupLogo(groupno,url);
                                    return;


                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }


                            }
                        }, null);
                    }
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(EditGroupDetailActivity.this);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else {
                    // Unlike the Qiniu completion handler, these branches dismiss the dialog right
                    // away because no upload was started.
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


//------------------------------------------------------上传图片--------------------------------------------------------------------------------------------------------------------

    /**
     * 请求上传图片 正式
     * @param file
     */
    public void doUploadImage(File file){
        // The dialog is shown here and not inside postUploadimage; both of that method's callbacks
        // dismiss it.
        loadingDialog.show();
        postUploadimage(CommUtils.getPreference("token"), file.getPath(), file.getName());
    }

    private void postUploadimage(String token,String filePath,String fileName) {


        // Sends the file to the app's own upload endpoint with the session token, unlike the Qiniu
        // path.
        NetRequest.postUploadFilewithHead(UrlContainer.getRequestUrl("/goods/file/v1/upload_file"), token, filePath,fileName ,new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // Parsed with Gson here, while the other callbacks use fastjson; on 0000,
                // resultInfo holds the uploaded image's URL.
                ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                CommLogger.d("请求上传图片===" +result);
                CommLogger.d("请求上传图片 status: " + resultBean.getResultCode()+"  message: " + resultBean.getResultMsg() + "  data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    CommUtils.showToast(resultBean.getResultMsg());

                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);

                    // The uploaded image shows at once, before the change request saves it.
                    Glide.with(EditGroupDetailActivity.this).load(resultBean.getResultInfo()).apply(options).into(groupIconIv);
                    // Starts the change request, which shows the dialog again; the dismiss below
                    // runs right after that request starts.
                    doChangeGroupLogo(groupno,resultBean.getResultInfo());

                } else  {

                    CommUtils.showToast(resultBean.getResultMsg());

                }
                // Unlike the other callbacks, this only checks for null, not whether the dialog is
                // showing.
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The exception text is logged with a marker suffix so it can be told apart from
                // other log lines.
                CommLogger.d(e.toString() + "|||");
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }

            }
        });

    }


    //---------------------------------------------------------以下是 获取权限----------------------------------------------------------------------------------

    String[] permissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Storage permissions not yet granted, rebuilt on each initPermission call.
     */
    List<String> mPermissionList = new ArrayList<>();
    private void initPermission() {

        // Cleared first so permissions found missing on an earlier call do not linger.
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            // Only read and write storage are checked here; the camera is not needed because this
            // path opens the gallery picker.
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested, not just the missing entries, and the
            // answer comes back to onRequestPermissionsResult under code 100.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }else{
            //权限都已经通过，打开相册选择图片
            zhaopiannew();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for mRequestCode from initPermission are acted on: a denial closes the
        // screen and a full grant opens the cropping picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //requestCode即所声明的权限获取码，在requestPermissions时传入
        if(mRequestCode==requestCode){
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // One denial closes the screen. An empty grantResults leaves the flag false, so
                // the picker opens.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                //直接关闭页面，不让他继续访问
                CommLogger.d("有权限没允许");
                // Closing the screen means the user must open it again to retry the logo change.
                finish();
            }else{
                //全部权限通过，可以进行下一步操作。。。
                zhaopiannew();
            }
        }

    }

}
