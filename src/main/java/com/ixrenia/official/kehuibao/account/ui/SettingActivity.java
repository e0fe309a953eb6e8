/*
 * Runs the account settings screen: it loads the user's profile from the server into the rows, and
 * each edit (nickname, sex, birthday, avatar) posts one field to the save endpoint and then
 * reloads the profile. Changing the avatar is a chain: storage permission, then a single cropped
 * image from PictureSelector, then an upload-token request, a Qiniu upload through the shared
 * uploadManager, a save of the resulting URL, and a reload that displays that URL. Every request
 * shows a loading dialog while it runs, and each handler treats result code "0000" as success and
 * codes "1414" or "1313" as a reason to show the server message and log out. Logout and account
 * deletion both go through a confirmation dialog first.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.discover.ui.EditPersonalCardActivity;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.topic.TopicUtils;
import com.ixrenia.official.kehuibao.voicemessage.AudioRecorderButton;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Holds the views, the two loading dialogs and one UploadManager for the life of the screen;
 * network callbacks write straight into the views found in initView.
 */
public class SettingActivity extends AppCompatActivity {
    private LinearLayout backLl;//返回
    private Button logoutBtn;//退出登录
    /**
     * The address row gets no listener in initEventListener; its click handler is only attached
     * once a profile load succeeds.
     */
    private LinearLayout nicknameLl,sexLl,birthdayLl,setidcardLl,setpassLl,addressLl,deleteaccountLl;//昵称、性别、生日、设置名片、设置密码、修改地址、注销账户
    private TextView nicknameTv,sexTv,birthdayTv,addressTv;
    private ImageView headIconIV;//用户头像
    private TextView testTv;//话题测试
    /**
     * Shown at the start of every profile load, save or delete request and dismissed in both the
     * success and failure callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Separate from loadingDialog so the avatar upload shows its own text; it stays up across the
     * token request and the Qiniu upload.
     */
    private LoadingDialog loadingDialog2;//显示正在上传
    /**
     * Recreated on every showDialog call; postChangeAccountInfo dismisses it after any successful
     * save, so a sex or birthday change also closes it if it was opened earlier.
     */
    private Dialog nicknameDialog;//修改昵称弹窗
    /**
     * Sample text that TopicUtils.getTopicContent turns into a SpannableString for testTv.
     */
    String topicStr = "啊啊啊啊啊啊啊####话题测试 啊啊啊啊啊 https://www.baidu.com/";
     /**
      * Built once in initDatePicker; the birthday row only calls show on it, so initDatePicker
      * must have run first.
      */
     private CustomDatePicker customDatePicker; //选择时间
    /**
     * Replaced wholesale by the list in onActivityResult; only its first entry is ever uploaded.
     */
    private ArrayList<Image> imageList = new ArrayList<>();//图片选择

    /**
     * Created once in initView and reused for every avatar upload, so its host and timeout
     * settings apply to all of them.
     */
    private UploadManager uploadManager; //七牛上传
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // loadingDialog comes from the getInstance factory, while loadingDialog2 is constructed
        // directly with its own style and "uploading" text.
        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog2 = new LoadingDialog(SettingActivity.this, R.style.TransparentDialog, "正在上传...");
        // initView must run first: the listeners set in initEventListener reference the fields it
        // fills, and it also starts the first profile request.
        initView();//初始化各种view
        initEventListener();//点击事件
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_setting);
        logoutBtn = findViewById(R.id.btn_logout);
        nicknameLl = findViewById(R.id.ll_setting_nickname);
        sexLl = findViewById(R.id.ll_setting_sex);
        birthdayLl = findViewById(R.id.ll_setting_birthday);
        addressLl = findViewById(R.id.ll_setting_address);
        nicknameTv = findViewById(R.id.tv_setting_nickname);
        sexTv = findViewById(R.id.tv_setting_sex);
        birthdayTv = findViewById(R.id.tv_setting_birthday);
        addressTv = findViewById(R.id.tv_setting_address);
        headIconIV = findViewById(R.id.iv_headiconsetting);
        setpassLl = findViewById(R.id.ll_setting_setpass);
        deleteaccountLl = findViewById(R.id.ll_setting_deleteaccount);
        testTv = findViewById(R.id.tv_settings_test);
        setidcardLl = findViewById(R.id.ll_setting_setidcard);
        // Creates customDatePicker before any click can reach the birthday row's show call.
        initDatePicker();

        // connectTimeout and responseTimeout are in seconds for the Qiniu SDK, so a connect gets
        // 10 s and a response 60 s; FixedZone pins every upload to the single host read from the
        // string resource instead of letting the SDK look up a zone.
        Configuration config = new Configuration.Builder().
                connectTimeout(10).
                useHttps(false). // the upload host setting is plain http
                responseTimeout(60).
                dns(null).
                zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)})).
                build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
         uploadManager = new UploadManager(config);

        // The record button reports the duration in seconds and the file path once a recording
        // ends; here they only feed a toast.
        AudioRecorderButton audioRecorderButton = findViewById(R.id.audiorecordbutton_test);
        audioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
             CommUtils.showToast("语音文件为："+filePath+"时长："+seconds);
            }
        });

        // The span list is computed once from topicStr; the click listener below reuses the same
        // SpannableString.
        SpannableString spanStr=TopicUtils.getTopicContent(this, topicStr, testTv);
        testTv.setText(spanStr);
        testTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards a tap anywhere on testTv to the first ClickableSpan, so the whole text
                // behaves like the topic link.
                spanStr.getSpans(0, spanStr.length(), ClickableSpan.class)[0].onClick(v);
            }
        });

        // An empty userheadimg makes getaccountziliao show the head image URL returned by the
        // server rather than one passed in.
        doGetaccountziliao( CommUtils.getPreference("token"),"");


    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; the profile is reloaded in initView and after each
        // successful save, not when the screen resumes.
        super.onResume();

    }


    // 清除WebView Cookie
    public void clearWebViewCache(){
        // On older Android releases CookieSyncManager must exist before CookieManager is used, so
        // it is created before all cookies are removed.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Wires every row except the address row, whose listener depends on the loaded address and is
     * set in getaccountziliao.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();//退出登录，返回登录页
            }
        });
        nicknameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();//输入对话框，修改昵称
            }
        });
        sexLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showchangesexDialog();//修改性别
            }
        });
        birthdayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preselected value uses the same "yyyy-MM-dd HH:mm" layout as the picker's
                // bounds, because the picker parses these strings.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA).format(new Date());
                customDatePicker.show(now);
            }
        });
        setidcardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty stored token sends the user to LoginActivity instead of the card
                // editor.
                if(CommUtils.getPreference("token")==null || CommUtils.getPreference("token").equals("")){
                    Intent intenttologin = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intenttologin);
                    CommUtils.showToast("请先登录");
                }else{
                    Intent setcardintent = new Intent(SettingActivity.this, EditPersonalCardActivity.class);
                    startActivity(setcardintent);
                }

            }
        });

        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // XXPermissions checks storage and camera together; if any of the three is
                // missing, an explanation dialog comes first and its confirm button continues to
                // the same storage check.
                if (XXPermissions.isGranted(SettingActivity.this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)) {
                    checkStoragePermission(3);//从相册选择头像
                } else {
                    showFilePermissionDialog(2);//请求存储权限
                }
            }
        });
        setpassLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password changes happen entirely in SetpassActivity; nothing here waits for its
                // result.
                Intent intenttosetpass = new Intent(SettingActivity.this, SetpassActivity.class);
                startActivity(intenttosetpass);

            }
        });
        deleteaccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

    }



    /**
     * 提示开启文件权限的弹框
     */
    protected void showFilePermissionDialog(int type) {
        // type 1 only closes the dialog on confirm, and type 2 closes it and goes on to
        // checkStoragePermission(3); the cancel button does nothing beyond closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("示例APP将使用”存储、相册权限“");
        builder.setMessage("为了您使用修改头像功能，请允许示例APP使用存储、相册权限选择文件。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    dialog.dismiss();
                } else if (type == 2) {
                    dialog.dismiss();
                    checkStoragePermission(3);//打开相册权限
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

//    弹窗注销账号提示框
    protected void showDeleteDialog() {
        // The delete request is only sent from the confirm button; cancelling sends nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("是否注销账户");
        builder.setMessage("永久注销、无法恢复、请谨慎操作\n\n账号注销有以下风险\n永久注销，无法登录\n账号一旦注销，无法登录\n所有数据无法找回\n注销后账号在示例APP内的数据将无法找回");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteAccount();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     *  注销账户
     */

    public void doDeleteAccount() {
        // The delete request carries no form fields, so the token header alone identifies the
        // account.
        Map<String, String> map = new HashMap<>();
        postDeleteAccount(map, CommUtils.getPreference("token"));

    }

    private void postDeleteAccount(Map map, String token) {
        // The dialog is dismissed at the end of either callback, including after a logout.
        loadingDialog.show();//加载页
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/loginout"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求 注销 账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Success and the 1414/1313 codes both call LogoutUtils.Logout; only the 1414/1313
                // codes show the server message first.
                if (resultBean.getResultCode().equals("0000")) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SettingActivity.this);

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }
        });
    }
//    ---------------------------------------------------------------------------------------------------------------------------------选择图片----------权限申请开始----------------------//
    //存储申请
    private void checkStoragePermission(int requestCode) {
        // requestCode is passed through to onRequestPermissionsResult, which only acts on 3; when
        // both permissions are already held, the picker opens directly with no system prompt.
        if (checkPermissionAllGranted(new String[]{
                //申请写入文件
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {
            shipinnew();

        } else {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(SettingActivity.this, new String[]{
                            //申请写入文件
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE

                    },
                    requestCode);

        }
    }

    /**
     * Returns true for an empty array, since the loop then never finds a denied permission.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请返回结果回调
     *
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults    允许结果  PERMISSION_GRANTED ：允许  PERMISSION_DENIED:拒绝
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requests with any code other than 3 fall through without opening the picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //返回结果回调
        switch (requestCode) {
                case 3:
                    //请求码
                    if (checkPermissionAllGranted(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    })) {
                        // The picker opens only if checkSelfPermission now reports both
                        // permissions as held and the first result in grantResults is also a
                        // grant.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            shipinnew();
                        }
                    }
                    break;

                default:
                break;
        }
    }

    private void shipinnew() {
        // Limits the gallery to one image with a 1:1 crop at full output quality, so the avatar is
        // square before upload.
        PictureSelector.create(SettingActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)//选择主题
                .maxSelectNum(1)//选择数量
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .cutOutQuality(100)	// 裁剪输出质量
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cropped result has its file at getCutPath; otherwise the original file
                        // at getRealPath is uploaded as is.
                        if (result.get(0).isCut()){
                            doGetQiniuTOken(1, new File(result.get(0).getCutPath()));

                        }else {
                            doGetQiniuTOken(1, new File(result.get(0).getRealPath()));

                        }



                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    //----------------------------------------------选择图片的权限请求结束-------------------------------------------//


    //    -------------------------------------------返回选择图片处理开始------------------------//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 128 with RESULT_OK is handled; it expects an Image list under
        // "extra_image_list" and uploads the first image's path as an avatar (resType 1).
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 128) {
            imageList = data.getParcelableArrayListExtra("extra_image_list");
            data.getStringExtra("content");
            doGetQiniuTOken(1, new File(imageList.get(0).getPath()));

            CommLogger.d("返回图片选择 得到的list===1");

        }

    }
//--------------------------------------------------------返回图片选择处理结束----------------------------------------//

    //-----------------------------------------获取七牛API开始--------------------------------------------------------//

    /**
     * 七牛token
     * @param resType
     * @param file
     */
    public void doGetQiniuTOken(int resType, File file) {

        // The token request sends no form fields; resType and file are only used once the token
        // arrives.
        Map<String, String> map = new HashMap<>();

        postGetQiniuToken(map, resType, file);

    }
    private void postGetQiniuToken(Map map, int resType, File file) {
        loadingDialog2.show();
        // The token endpoint is called with an empty token header, unlike the profile endpoints,
        // which send the stored user token.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"),"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛token" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg());
                if (resultBean.getResultCode().equals("0000")) {
                    // On success resultInfo holds the upload token itself as a string, which goes
                    // straight into uploadManager.put.
                    String qiniuToken = resultBean.getResultInfo();//七牛 token
                    if (resType == 1) {//头像
                        // The upload key is the image path prefix plus the local file's last name,
                        // so the same local name always maps to the same remote key.
                        String filename = CommUtils.getIxreniaImgPath() + CommUtils.getFileLastName(file.getPath());//文件名
                        CommLogger.d("上传头像的名字" + filename);
                        // The final null argument leaves the Qiniu upload options at their
                        // defaults; loadingDialog2 stays visible until this completion handler
                        // runs.
                        uploadManager.put(file, filename, qiniuToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                CommLogger.d("qiniuresultinfo  json", String.valueOf(response));
                                CommLogger.d("qiniuresultinfo  key", key);
                                // Only a successful upload builds the public URL (file domain
                                // resource + key) and saves it; a failed upload just closes the
                                // dialog with no message.
                                if (info.isOK()) {
                                    String headimgurl = getString(R.string.qiniu_file_domain)+filename;
                                    doChangeuserHeadimg(headimgurl);
                                }
                                if(loadingDialog2!=null){
                                    if (loadingDialog2.isShowing()) {
                                        loadingDialog2.dismiss();//关闭加载页
                                    }
                                }

                            }
                        }, null);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Same handling as the profile requests: show the server message, log out,
                    // then close the upload dialog.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SettingActivity.this);
                    if(loadingDialog2!=null){
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();//关闭加载页
                        }
                    }

                } else {
                    // Any other code shows the server message and closes the upload dialog, so the
                    // avatar is left unchanged.
                    CommUtils.showToast(resultBean.getResultMsg());
                    if(loadingDialog2!=null){
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();//关闭加载页
                        }
                    }

                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure on the token request ends the chain here; no upload is
                // attempted.
                CommUtils.showToast("网络连接失败");
                if(loadingDialog2!=null){
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();//关闭加载页
                    }
                }

            }
        });
    }

    //--------------------------------------------获取七牛API结束----------------------------------------------//

    //--------------------------------------------换头像开始----------------------------------------------------//
    /**
     * 修改头像
     */
    public void doChangeuserHeadimg(String userheadimg) {
        // The full URL is saved, and is also passed on so the reload after saving displays this
        // image rather than the server's copy.
        Map<String, String> map = new HashMap<>();
        map.put("userHeadImg", userheadimg);
        postChangeAccountInfo(map, CommUtils.getPreference("token"),userheadimg);
    }


    //----------------------------------------------换头像结束------------------------------------------------//


    //------------------------------------------------修改性别开始---------------------------------------------//

    public void doChangeSex(String sex){
        // sex is sent as "0" or "1", matching the values getaccountziliao maps back to the two
        // labels.
        Map<String, String> map = new HashMap<>();
        map.put("sex", sex);
        // An empty userheadimg makes the reload after saving show the server's head image.
        postChangeAccountInfo(map, CommUtils.getPreference("token"),"");
    }
    //----------------------------------------------修改性别结束-----------------------------------------------//

    //-----------------------------------------------修改昵称开始---------------------------------------------//
    public void doChangenickname(String nickname){
        // The caller has already rejected empty input; the name is sent unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickname);
        postChangeAccountInfo(map, CommUtils.getPreference("token"),"");
    }
    //-----------------------------------------------修改昵称结束---------------------------------------------//

    //-----------------------------------------------修改生日日期-----------------------------------------------//
    public void doChangebirthday(String birthdate){
        Map<String, String> map = new HashMap<>();
        // Receives the date already reduced to "yyyy-MM-dd" by the picker handler.
        map.put("birthDate", birthdate);
        postChangeAccountInfo(map, CommUtils.getPreference("token"),"");
    }
    //-----------------------------------------------修改生日日期结束-------------------------------------------//

    private void postChangeAccountInfo(Map map, String token,String userheadimg) {
        // Shared save path for every profile field; map carries exactly one field per call, so the
        // other fields are left unchanged.
        loadingDialog.show();//加载页
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/save_user_details"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求 修改 账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // A successful save closes the nickname dialog and keyboard if that dialog was
                // ever created, marks the account fragment for refresh and reloads this screen's
                // profile.
                if (resultBean.getResultCode().equals("0000")) {
                    if (nicknameDialog != null) {
                        nicknameDialog.dismiss(); //修改成功，关闭修改昵称弹窗
                        CommUtils.hideSoftKeyBoard(SettingActivity.this);//关闭键盘
                    }
                    //刷新页面数据
                    AccountV2Fragment.isrefreshAccountInfo = true;
                    // userheadimg is non-empty only for an avatar save, making the reload show the
                    // newly uploaded image.
                    doGetaccountziliao(CommUtils.getPreference("token"), userheadimg);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SettingActivity.this);

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Runs after every result code, including the logout codes.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }
        });
    }

    //设置性别
//    弹窗设置性别选项
    protected void showchangesexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("请选择性别");
        // Index 0 maps to sex "0" and index 1 to "1", the same values the profile display reads.
        final String[] sexes = {"男","女"};
        builder.setItems(sexes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other index sends nothing, because the list has exactly two entries.
                switch (which) {
                    case 0:
                        doChangeSex("0");
                        break;
                    case 1:
                        doChangeSex("1");
                        break;
                }

                // 只有点击其中一个item才会调用这个方法
            }
        });
        // 需要对这个builder进行show()或者create()对话框才会出现
        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    //----------------------------------------------------选择日期开始----------------------------------------//

    /**
     * 初始化时间选择器 不显示小时
     */
    private void initDatePicker() {
        // The picker's range ends at the current minute, so a birthday in the future cannot be
        // chosen.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA).format(new Date());
        // The handler ignores the time string and reformats the Date itself, dropping hours and
        // minutes before saving.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date date) {
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String dateStr = sfd.format(date);

                doChangebirthday(dateStr);
            }
        }, "1900-01-01 00:00", now);
        // With hours and minutes hidden and day shown, only year, month and day can be chosen;
        // looping is off so the wheels stop at the range ends.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        customDatePicker.showDay(true);//显示日
        customDatePicker.setTitle("请选择日期");


    }
    /**
     * 获取月份几个月之前多少号
     */
    public static String getDateEarlier2(int month) {
        // Steps the calendar back by month months from now; Calendar.add carries into the year, so
        // month = 14 goes back one year and two months.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -month);
        CommLogger.d("延迟月份month====" + month + ":::::" + (calendar.get(Calendar.MONTH) - month));
        Date time = calendar.getTime();
        // No Locale is given here, so the default locale formats the result as "yyyy-MM-dd HH:mm".
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = dft.format(time);
        CommLogger.d("format222=====" + "month======" + month + format);
        return (format);
    }
    //-------------------------------------------------选择日期结束-------------------------------------------------//

    //弹窗修改昵称
    private void showDialog() { // dialog 大小的设置
        // A fresh dialog each time, so the text field always starts empty.
        nicknameDialog = new Dialog(this);
        nicknameDialog.setContentView(R.layout.dialog_changenickname);
        Window window = nicknameDialog.getWindow();
        EditText editText = (EditText) window.findViewById(R.id.et_dialog_changenickname);
        Button btn = (Button) window.findViewById(R.id.btn_dialog_dochangenickname);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 80% of the display width: a 1080 px wide display gives 864 px.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置
        params.gravity = Gravity.CENTER;

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nickname = editText.getText().toString();
                // Only an empty string is rejected; a name of spaces passes and is sent to the
                // server.
                if (TextUtils.isEmpty(nickname)) {
                    CommUtils.showToast("请输入昵称");
                } else {
                    doChangenickname(nickname);

                }
            }
        });

        // 消除黑框设置
        nicknameDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity set above only take effect once the params are written back, so
        // this must come before show.
        window.setAttributes(params);
        nicknameDialog.show();

    }


    /**
     * 退出登录提示框
     */
    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("是否退出账号");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout happens on confirm with no server request from this screen.
                LogoutUtils.Logout(SettingActivity.this);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    //-----------------------------------查询个人账户资料开始------------------------------------------------------//
    public void doGetaccountziliao(String token, String userheadimg) {
        // Profile reads send no form fields; the token header selects the user.
        Map<String, String> map = new HashMap<>();
        getaccountziliao(map, token, userheadimg);
    }


    private void getaccountziliao(Map map, String token, String userheadimg) {
        // Also runs after each successful save, so the dialog is shown again while the profile
        // reloads.
        loadingDialog.show();//加载页
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/search_user_details"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is itself a JSON string that is parsed a second time into
                    // AccountZiliaoBean.
                    AccountZiliaoBean accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean.class);

//                    设置头像
                    if (!TextUtils.isEmpty(userheadimg)) {
                        // A non-empty userheadimg means a new avatar was just saved, so that URL
                        // is shown instead of the one in the profile.
                        RequestOptions requestOptions = new RequestOptions();
                        //== 是否禁止使用内存
                        requestOptions.skipMemoryCache(false);
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);
                        // 设置错误图片或者加载图片
                        requestOptions.error(R.mipmap.loadingpic);
                        requestOptions.placeholder(R.mipmap.loadingpic);
                        // A random five-character query is appended so each load uses a new URL
                        // and Glide fetches it again instead of reusing a cached copy of the same
                        // address.
                        Glide.with(SettingActivity.this)
                                .load(userheadimg + "?a=" + GetRandomKey.getRandomString(5))
                                .apply(requestOptions)
                                .into(headIconIV);
                    } else {
                        RequestOptions requestOptions = new RequestOptions();
                        //== 是否禁止使用内存
                        requestOptions.skipMemoryCache(false);
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);
                        // 设置错误图片或者加载图片
                        requestOptions.error(R.mipmap.loadingpic);
                        requestOptions.placeholder(R.mipmap.loadingpic);
                        // Same options and random query as the other branch, but the URL comes
                        // from the server profile.
                        Glide.with(SettingActivity.this)
                                .load(accountZiliaoBean.getUserDetails().getUserHeadImg() + "?a=" + GetRandomKey.getRandomString(5))
                                .apply(requestOptions)
                                .into(headIconIV);
                    }

                    // A null nickname leaves the current text untouched, while an empty one shows
                    // the placeholder label.
                    if (accountZiliaoBean.getUserDetails().getNickName() != null) {
                        if (TextUtils.isEmpty(accountZiliaoBean.getUserDetails().getNickName())) {
                            nicknameTv.setText("昵称");

                        } else {
                            nicknameTv.setText(accountZiliaoBean.getUserDetails().getNickName());

                        }
                    }
                    // "0" shows the first label; any other non-null value shows the second.
                    if (accountZiliaoBean.getUserDetails().getSex() != null) {
                        if (accountZiliaoBean.getUserDetails().getSex().equals("0")) {
                            sexTv.setText("男");

                        } else {
                            sexTv.setText("女");
                        }
                    }
                    if (accountZiliaoBean.getUserDetails().getBirthDate() != null) {
                        birthdayTv.setText(accountZiliaoBean.getUserDetails().getBirthDate());
                    }
                    // The address listener is set only here, so before the first successful load
                    // the address row does nothing when tapped.
                    if (accountZiliaoBean.getUserDetails().getAddress() != null) {
                        addressTv.setText(accountZiliaoBean.getUserDetails().getAddress());
                        addressLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentsettingaddress = new Intent(SettingActivity.this, ChangeAddressActivity.class);
                                // The current address goes to ChangeAddressActivity as
                                // "oldaddress" so the new screen starts from it.
                                intentsettingaddress.putExtra("oldaddress", accountZiliaoBean.getUserDetails().getAddress());
                                startActivity(intentsettingaddress);
                            }
                        });
                    } else {
                        addressLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentsettingaddress = new Intent(SettingActivity.this, ChangeAddressActivity.class);
                                // With no address on the profile, an empty "oldaddress" is passed
                                // instead.
                                intentsettingaddress.putExtra("oldaddress", "");
                                startActivity(intentsettingaddress);
                            }
                        });
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Shows the server message before logging out.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Runs for every result code, including after Logout.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed profile load leaves the rows as they were and the address row without a
                // listener if no load has succeeded yet.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载页
                }
            }
        });
    }
//-----------------------------------查询个人账户资料结束------------------------------------------------------//


}
