/*
 * Shows a share screen for one activity, using the poster URL, title and activity id passed in the
 * launching intent. It posts the id with the stored token to the share-info endpoint. On a success
 * code it decodes the returned base64 QR image into the view. The download and WeChat buttons get
 * their click listeners only inside that success callback, so they do nothing until the request
 * succeeds. Download asks for storage permissions and confirms before saving the QR view. WeChat
 * loads the poster on a new thread and sends a mini-program card built from the returned path and
 * original id.
 */
package com.ixrenia.official.kehuibao.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActShareActivity extends AppCompatActivity {
    private LinearLayout backLl,wechatLl;
    private ImageView codeIv;
    private LoadingDialog loadingDialog;
    private TextView downloadTv;
    /**
     * posterUrl and actTitleStr are read later by the WeChat click handler, and activityId is sent
     * as the request's activity_id.
     */
    private String posterUrl,activityId,actTitleStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actshare);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Shown when the share-info request starts and dismissed at the end of either network
        // callback.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_actshare);
        codeIv = (ImageView)findViewById(R.id.iv_actshare_share);
        wechatLl = (LinearLayout)findViewById(R.id.ll_actshare_wechat);
        downloadTv = (TextView)findViewById(R.id.tv_actshare_download);
        // If an extra is missing, getStringExtra gives null, and the later "" + activityId
        // concatenation sends the text "null".
        posterUrl = getIntent().getStringExtra("poster");
        actTitleStr = getIntent().getStringExtra("title");
        activityId = getIntent().getStringExtra("activityid");
        // The request starts only after every view is looked up, because its success callback
        // writes to codeIv and sets listeners on downloadTv and wechatLl.
        doGetActivityShareinfo(activityId);
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Asks for both storage permissions and downloads the image at the URL only when every
     * requested permission was granted.
     */
    private void savePic(String url) {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions,  boolean all) {
                        // all is false when only some permissions were granted; then nothing is
                        // saved and no message is shown.
                        if (all ) {
                            SaveNetPhotoUtils.savePhoto(ActShareActivity.this,url);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user blocked further prompts, so the app opens
                        // the permission settings page instead of asking again.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(ActShareActivity.this, permissions);
                        } else { CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
    }
    /*****************************************get activity shareinfo start
     * 请求活动分享信息*/
    public void doGetActivityShareinfo(String activityId){
        // The form body has a single field, activity_id.
        Map<String, String> map = new HashMap<>();
        map.put("activity_id",""+activityId);
        // The saved login token goes with the request through postFormRequestwithHead.
        String token = CommUtils.getPreference("token");
        postGetActivityShareInfo(map, token);
    }
    /**
     * 网络请求方法 activity/info/share post获取activity shareinfo
     */
    private void postGetActivityShareInfo(Map<String, String> map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/api/activity/info/share");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动分享信息 表返回值===status: " + responseBean.getResultCode()
                        + "\nmessage: " + responseBean.getResultMsg() + "\ndata: " + responseBean.getResultInfo());
                // Result codes are compared as strings; only "0000" leads to parsing resultInfo as
                // a JSON object with image, path and orgin_id keys.
                if (responseBean.getResultCode().equals("0000")) {
                    JSONObject json = JSON.parseObject(responseBean.getResultInfo());
                    String imageStr = json.getString("image");
                    String pathStr = json.getString("path");
                    // The key is spelled "orgin_id" here and must match the response exactly.
                    String originidStr = json.getString("orgin_id");
                    // image holds a base64 string that is decoded into the QR bitmap.
                    Bitmap qrcodeBit = CommUtils.stringBase64toBitmap(imageStr);
                    codeIv.setImageBitmap(qrcodeBit);
                    // The listeners are attached here so they capture pathStr and originidStr from
                    // this response; a later successful request would replace them.
                    downloadTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSavePermission(codeIv);
                        }
                    });
                    wechatLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The poster is fetched from the network, which Android does not allow
                            // on the main thread, so the download and the send run on a new
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap posterBit = CommUtils.returnBitMap(posterUrl);
                                    // The thumbnail is compressed with a limit of 128, the
                                    // mini-program cover limit noted below, and the description is
                                    // empty.
                                    sharexiaochengxu(ActShareActivity.this,"YOUR_WECHAT_APP_ID",
                                        "www.shareapp.example",pathStr,actTitleStr,CommUtils.bmpToByteArray(posterBit,128),
                                        "",originidStr);
                                }
                            }).start();
                        }
                    });
                }else if(responseBean.getResultCode().equals("1414")||
                        responseBean.getResultCode().equals("1313")) {
                    // Codes 1414 and 1313 log the user out through LogoutUtils and then show the
                    // server message.
                    LogoutUtils.Logout(ActShareActivity.this);
                    CommUtils.showToast(responseBean.getResultMsg());
                } else {CommUtils.showToast(responseBean.getResultMsg());
                }
                // Runs after the success, logout and other-message branches alike, so the dialog
                // closes whatever code came back.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure only a toast is shown; the buttons keep no listeners.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /*****************************************get activity shareinfo end  */

    private void getSavePermission(View view){
        // Same permission flow as savePic, but a full grant opens a confirmation dialog instead of
        // saving at once; view is the QR image view.
        XXPermissions.with(ActShareActivity.this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions,  boolean all) {
                        if (all ) {
                            showSimpleDialog(view);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {CommUtils.showToast("拒绝授权，请手动授予存储权限");XXPermissions.startPermissionActivity(ActShareActivity.this, permissions);
                        } else { CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
    }
    /**
     * Cancel passes a null listener, so it only closes the dialog; OK saves the view's current
     * content through savePhotoWithView.
     */
    protected void showSimpleDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActShareActivity.this);
        builder.setTitle("确定保存到本地？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaveNetPhotoUtils.savePhotoWithView(ActShareActivity.this,view);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * share xiaochengxu
     */
    public static void sharexiaochengxu(Context context, final String APP_ID, String webUrl,String path,String title,
                                        byte[] bitmap, String notes,String userName){
        // Returns early with a toast when WeChat is not installed, so no request is built or sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context,APP_ID);
        if(!api.isWXAppInstalled()){CommUtils.showToast("您还没有安装微信");return;}
        // Reading bitmap.length requires the thumbnail bytes to be non-null.
        CommLogger.d("thumbData size:"+bitmap.length);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // Fallback web link for WeChat clients too old to open mini-programs.
        miniProgramObj.webpageUrl = webUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        // userName is set from the orgin_id value returned by the share-info request.
        miniProgramObj.userName = userName;     // 小程序原始id

        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = notes;               // 小程序消息desc
        // The caller compresses these bytes with a limit of 128.
        msg.thumbData = bitmap; //128 小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string comes back in WeChat's response, so a handler can tell which kind
        // of send it belongs to.
        req.transaction = "miniProgram";
        req.message = msg;
        // Always a chat session; mini-program cards are not posted to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        api.sendReq(req);}
    /**
     * share webview
     */
    public static void shareWeb(Context context, final String APP_ID, String webUrl,String title,String notes,
                                Bitmap bitmap, int which){
        // Sends a web page card: which == 1 targets a chat session and any other value, for
        // example 0, posts to the timeline.
        IWXAPI api = WXAPIFactory.createWXAPI(context,APP_ID);
        if(!api.isWXAppInstalled()){CommUtils.showToast("您还没有安装微信");return;}
        WXWebpageObject webpage = new WXWebpageObject();webpage.webpageUrl = webUrl;//WXWebpageObject对象
        WXMediaMessage msg = new WXMediaMessage(webpage);msg.title = title;msg.description = notes;//WXMediaMessage对象
        // Unlike sharexiaochengxu, this takes a Bitmap and compresses it itself with the same 128
        // limit.
        msg.thumbData = CommUtils.bmpToByteArray(bitmap,128);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";req.message = msg;//构造发送请求对象
        if(which == 1){req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
        }else{req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享给朋友圈
        }api.sendReq(req);//发送对象
    }
}
