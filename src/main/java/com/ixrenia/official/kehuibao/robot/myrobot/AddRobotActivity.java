/*
 * Lets the user create a new robot or edit an existing one, using a form with a name, a
 * description, a callback URL and a square icon. Edit mode is chosen in initView by whether the
 * launching intent carries a serialized MyRobotManageBean under "data"; that bean and the isEdit
 * flag then steer checkInput. On confirm, the form is checked, a local icon is uploaded through
 * QiNiuUtils, and the returned URL is posted with the other fields to the create or change
 * endpoint. uploadUrl is the shared state: it holds either the stored remote logo or a locally
 * picked path, and its "http" prefix decides whether an upload is needed first. A successful reply
 * sets a static refresh flag on the robot list screen and closes this activity.
 */
package com.ixrenia.official.kehuibao.robot.myrobot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.MyRobotManageBean;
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
import com.ixrenia.official.kehuibao.robot.HomeRobotFragment;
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

public class AddRobotActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private EditText nameEt,descEt,callBackEt;
    private RelativeLayout choosePicRl;
    private ImageView picIv;
    private TextView sureTv,titleTv;
    private LoadingDialog loadingDialog;
    /**
     * Set once in initView from whether a bean was passed; when true, checkInput routes to the
     * change endpoint instead of create.
     */
    private boolean isEdit = false;
    /**
     * Null in create mode; doEditRobot reads its app_id, so the edit path relies on it having been
     * set in initView.
     */
    private MyRobotManageBean myRobotManageBean;
    /**
     * Icon source: it starts empty, becomes the stored logo URL in edit mode, and is replaced by a
     * local cropped or original file path after picking. An empty value blocks submission in
     * checkInput.
     */
    private String uploadUrl = "";
    /**
     * Wraps the update/keep key radio buttons; it is shown only in edit mode, and only doEditRobot
     * reads updateRb.
     */
    private LinearLayout keyLl;
    private RadioButton updateRb,notUpdateRb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addrobot);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView() {
        backLl = findViewById(R.id.ll_back_addrobot);
        nameEt = findViewById(R.id.et_addrobot_name);
        descEt = findViewById(R.id.et_addrobot_desc);
        callBackEt = findViewById(R.id.et_addrobot_callback);
        choosePicRl = findViewById(R.id.rl_addrobot_choosepic);
        picIv = findViewById(R.id.iv_addrobot_choosepic);
        sureTv = findViewById(R.id.tv_addrobot_sure);
        keyLl = findViewById(R.id.ll_addrobotact_secretkey);
        titleTv = findViewById(R.id.tv_addrobot_title);
        updateRb = findViewById(R.id.rb_addrobot_updatekey);
        notUpdateRb = findViewById(R.id.rb_addrobot_notupdatekey);

        //传入了机器人数据则为编辑模式
        myRobotManageBean = (MyRobotManageBean) getIntent().getSerializableExtra("data");
        // The stored logo URL is copied into uploadUrl, so an untouched icon passes the empty
        // check and is sent again without being re-uploaded.
        if (myRobotManageBean != null){
            isEdit = true;
            nameEt.setText(myRobotManageBean.getApp_title());
            descEt.setText(myRobotManageBean.getApp_describe());
            callBackEt.setText(myRobotManageBean.getApp_notify_url());
            uploadUrl = myRobotManageBean.getApp_logo();
            Glide.with(this).load(uploadUrl).into(picIv);
            keyLl.setVisibility(View.VISIBLE);
            titleTv.setText("更新机器人");
        }else{
            isEdit = false;
            // Hidden in create mode because doAddRobot never sends a key choice.
            keyLl.setVisibility(View.GONE);
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choosePicRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片
                choosePicture();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }
    /**
     * Checks run in the order name, description, icon, and only the first missing item is toasted.
     * The callback URL may be empty and is then sent as an empty string.
     */
    private void checkInput() {
        String name = nameEt.getText().toString();
        String desc = descEt.getText().toString();
        String callback = callBackEt.getText().toString();
        if (TextUtils.isEmpty(name)){
            CommUtils.showToast("请输入应用名称");
        }else if (TextUtils.isEmpty(desc)){
            CommUtils.showToast("请输入应用描述");
        }else if (TextUtils.isEmpty(uploadUrl)){
            CommUtils.showToast("请上传图标");
        }else{
            if (isEdit){
                if (uploadUrl.startsWith("http")){
                    //如果是网络图片，则按照原有的来
                    doEditRobot(name,desc,callback,uploadUrl);
                }else{
                    //否则上传一下
                    uploadEditRobotPics(name,desc,callback);
                }
            }else{
                //上传
                uploadRobotPics(name,desc,callback);
            }
        }
    }

    /**
     * Opens a single-image gallery with a forced 1:1 crop at quality 100, so the icon comes out
     * square. The result only updates uploadUrl and the preview; uploading waits until submit.
     */
    private void choosePicture() {
        PictureSelector.create(AddRobotActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())//图片加载类
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)//单选

                .isEnableCrop(true)
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)//是否拖动剪切框
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // With single selection the chosen item is at index 0. Cropped output is
                        // read from the cut path; otherwise the real file path is used.
                        if (result.get(0).isCut()){
                            //是裁剪得到的
                            uploadUrl = result.get(0).getCutPath();
                            Glide.with(AddRobotActivity.this).load(result.get(0).getCutPath()).into(picIv);
                        }else{
                            //未裁剪
                            uploadUrl = result.get(0).getRealPath();
                            Glide.with(AddRobotActivity.this).load(result.get(0).getRealPath()).into(picIv);
                        }
                    }

                    // Cancelling leaves uploadUrl and the preview unchanged.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Uploads the single local icon, then edits with the first returned URL. The loading dialog
     * shown here is dismissed when the upload fails, or by the network callback in postEditRobot.
     */
    private void uploadEditRobotPics(String name,String desc,String callback) {
        loadingDialog.show();
        List<String> picList = new ArrayList<>();
        picList.add(uploadUrl);
        // One path is sent, and onSuccess takes the first returned URL as the new logo.
        QiNiuUtils.putImgsnew(picList, new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> result) {
                doEditRobot(name,desc,callback,result.get(0));
            }

            @Override
            public void onError(String error) {
                CommUtils.showToast("图片上传失败");
                if (loadingDialog!=null)loadingDialog.dismiss();
            }

            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * Create-mode counterpart of uploadEditRobotPics. It always uploads, because in create mode
     * uploadUrl can only hold a path set by choosePicture.
     */
    private void uploadRobotPics(String name,String desc,String callback) {
        loadingDialog.show();
        List<String> picList = new ArrayList<>();
        picList.add(uploadUrl);
        QiNiuUtils.putImgsnew(picList, new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> result) {
                //图片上传成功
                doAddRobot(name,desc,callback,result.get(0));
            }

            @Override
            public void onError(String error) {
                CommUtils.showToast("图片上传失败");
                // The dialog is closed here because no network request follows to close it.
                if (loadingDialog!=null)loadingDialog.dismiss();
            }

            @Override
            public void onProgress(double progress) {

            }
        });

    }

    /**
     * 创建机器人：POST /goods/userma/robot/create/v1
     * 参数 app_title、app_describe、app_notify_url、app_logo
     */
    public void doAddRobot(String name,String desc,String callback,String logo) {
        // The map keys are the form fields the create endpoint reads; the token is fetched from
        // preferences on each call.
        Map<String, Object> param = new HashMap<>();
        param.put("app_title",name);
        param.put("app_describe",desc);
        param.put("app_notify_url",callback);
        param.put("app_logo",logo);
        postAddRobot(param, CommUtils.getPreference("token"));
    }
    private void postAddRobot(Map<String, Object> map, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/userma/robot/create/v1"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply is parsed into a ResultBean and branched on its string result code.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加创建机器人===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" counts as success: the message is shown, the home robot list is flagged
                // for refresh, and the screen closes. "1414" or "1313" show the message and then
                // log out; any other code only shows the message and keeps the form for a retry.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    HomeRobotFragment.isrefreshHomeRobotFrag = true;//刷新
                    finish();
                } else if(resultBean.getResultCode().equals("1414")  || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Runs after every branch, including finish and logout; the isShowing check makes
                // it a no-op when the dialog is not up.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure only toasts, and the form keeps its input so the user can
                // resubmit.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * 修改机器人：POST /goods/userma/robot/change/v1
     * 参数 app_id、app_title、app_describe、app_notify_url、app_logo；
     * 选择更新密钥时额外传 update_key = "11"
     */
    public void doEditRobot(String name,String desc,String callback,String logo) {
        // Same fields as create, plus the app_id of the edited bean, which names the robot to
        // change.
        Map<String, Object> param = new HashMap<>();
        param.put("app_id",myRobotManageBean.getApp_id());
        param.put("app_title",name);
        param.put("app_describe",desc);
        param.put("app_notify_url",callback);
        param.put("app_logo",logo);
        // update_key is sent only when the update radio is checked; otherwise the key is left out
        // of the request entirely.
        if (updateRb.isChecked()){
            param.put("update_key","11");
        }
        postEditRobot(param, CommUtils.getPreference("token"));
    }
    private void postEditRobot(Map<String, Object> map, String token) {
        // Mirrors postAddRobot but targets the change endpoint and raises MyRobotManageActivity's
        // refresh flag instead of HomeRobotFragment's.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/userma/robot/change/v1"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改创建机器人===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    MyRobotManageActivity.isrefreshMyrobotManageAct = true;//刷新
                    finish();
                } else if(resultBean.getResultCode().equals("1414")  || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // On the direct edit path no dialog was shown before the request, so the isShowing
                // check leaves it alone there.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // As with create, a network failure keeps the screen open with the entered values.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
