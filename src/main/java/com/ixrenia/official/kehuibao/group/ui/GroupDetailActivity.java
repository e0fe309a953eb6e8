/*
 * Shows one chat group's details and acts on it: owner-only or member-only controls, a
 * do-not-disturb switch, sharing, leaving, disbanding and links to related screens. onCreate
 * builds the views and starts an account request whose nickname, logo and number fill the sender
 * part of shared messages. Each onResume re-posts the group query. On success it sets the title,
 * number and a translucent logo background, and rebinds every group-dependent click listener to
 * the new GroupDetailBean. All server calls post forms through NetRequest with the stored token
 * and share one LoadingDialog. Result code "0000" takes the success path, while "1414" or "1313"
 * show the message and call LogoutUtils.Logout.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.GroupShareBean;
import com.ixrenia.official.kehuibao.Bean.MiResultBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShareGroupMsgBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.group.HomeGroupFragment;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.pindao.HomeChannelFragment;
import com.ixrenia.official.kehuibao.robot.GroupRobotListActivity;
import com.ixrenia.official.kehuibao.room.DeleteConversationByidTask;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mimc.MIMCUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @description 群资料
 */
public class GroupDetailActivity extends AppCompatActivity {

    /**
     * Which of these rows are visible is decided once in initView from the "owner" extra. Most of
     * their click listeners are attached only after a group query succeeds.
     */
    private LinearLayout backLl, chakanLl, editLl, shareLl, jiesanLl, exitLl,backgroundLl,groupmateLl,robotLl;
    private TextView titleTv, numberTv;
    private ImageView maIv;
    /**
     * Read once from UserManager in initView. The member row instead checks UserManager again at
     * click time.
     */
    private MIMCUser user;
    /**
     * Built with this activity. The share sheet hands it the serialized group card for the group
     * and channel targets.
     */
    private SharetoGpCnUtils sharetoGpCnUtils;
    /**
     * Both dialogs are built again on every call to onDialog or showDialog, so each field holds
     * only the most recent one.
     */
    private Dialog shareDialog,maDialog;
    private LinearLayout joinwayLl,recordLl;
    private View jiaqunfangshiView;
    private Switch miandaraoSwitch;
    /**
     * One instance serves every request here. Each callback dismisses it only when it is non-null
     * and showing, so an early dismiss by one request also hides it for another request still
     * running.
     */
    private LoadingDialog loadingDialog;
    /**
     * Taken from the launching intent. It forms the do-not-disturb preference key and is passed on
     * to the edit, view, join-way and member screens.
     */
    private String groupid;
    /**
     * ownerStr is the raw "owner" extra. The other three are filled by the account request and
     * read when a group or channel share is built.
     */
    private String ownerStr,nickNameStr,logoStr,conNumstr;
    /**
     * Opaque copy of the group logo, set when Glide delivers it. It is the thumbnail source for
     * both WeChat shares.
     */
    private Bitmap tupianBitmap;
    /**
     * Latest bean from a successful group query, replaced on every success.
     */
    private GroupDetailBean groupDetailBeanpublic;
    private ClipboardManager myClipboard;
    /**
     * PNG bytes of the logo, written alongside tupianBitmap in the Glide callback.
     */
    private byte[] tupianbyte;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // onResume runs after this method and calls doGetGroupdetail, which shows loadingDialog,
        // so the dialog has to exist by the end of onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Created before initView because initView starts the account request, and that request's
        // callbacks touch loadingDialog.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // initView sets the switch's initial state before initEventListener attaches its listener,
        // so restoring the saved value does not write it back to preferences.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_groupdetail);
        titleTv = findViewById(R.id.tv_groupdetail_title);
        numberTv=findViewById(R.id.tv_groupdetail_groupno);
        maIv=findViewById(R.id.iv_groupdetail_ma);
        editLl=findViewById(R.id.ll_groupdetail_edit);
        chakanLl=findViewById(R.id.ll_groupdetail_chakan);
        groupmateLl=findViewById(R.id.ll_groupdetail_mate);
        joinwayLl=findViewById(R.id.ll_groupdetail_joinway);
        shareLl=findViewById(R.id.ll_groupdetail_share);
        exitLl=findViewById(R.id.ll_groupdetail_exit);
        jiesanLl=findViewById(R.id.ll_groupdetail_jiesan);
        backgroundLl=findViewById(R.id.ll_background_groupdetail);
        jiaqunfangshiView=findViewById(R.id.view_jiaqunfangshi);
        miandaraoSwitch=findViewById(R.id.switch_groupmiandarao);
        robotLl=findViewById(R.id.ll_groupdetail_robot);
        recordLl=findViewById(R.id.ll_groupdetail_msgrecord);
        // Only the width is used below. The height is read but plays no part in the layout.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) backgroundLl.getLayoutParams();
        // Setting the height to the screen width makes the background area square, e.g. a
        // 1080-pixel-wide screen gives a 1080 × 1080 area for the logo background.
        layoutParams.height= width;
        backgroundLl.setLayoutParams(layoutParams);
        user = UserManager.getInstance().getMIMCUser();
        sharetoGpCnUtils = new SharetoGpCnUtils(GroupDetailActivity.this);
        //获取上个界面传来的群聊信息
        Intent intent = getIntent();
        // Both extras are read without a default. ownerStr must be non-null here, since equals is
        // called on it directly.
        ownerStr = intent.getStringExtra("owner");
        groupid=intent.getStringExtra("groupid");
        //若群主是自己
        if (ownerStr.equals("1")) {
            //编辑信息的区域
            editLl.setVisibility(View.VISIBLE);
            //查看信息的区域
            chakanLl.setVisibility(View.GONE);
            //入群方式，群主可见
            joinwayLl.setVisibility(View.VISIBLE);
            //入群方式view
            jiaqunfangshiView.setVisibility(View.VISIBLE);
            //解散群按钮
            jiesanLl.setVisibility(View.VISIBLE);
            //退出群按钮
            exitLl.setVisibility(View.GONE);
            //机器人
            robotLl.setVisibility(View.VISIBLE);
        } else {
            // Member layout, the mirror of the owner branch: view instead of edit, exit instead of
            // disband, and no join-way or robot rows.
            editLl.setVisibility(View.GONE);
            chakanLl.setVisibility(View.VISIBLE);
            joinwayLl.setVisibility(View.GONE);
            jiaqunfangshiView.setVisibility(View.GONE);
            jiesanLl.setVisibility(View.GONE);
            exitLl.setVisibility(View.VISIBLE);
            robotLl.setVisibility(View.GONE);
        }
        // The key joins a fixed prefix with groupid, so a group id "42" reads "ismiandarao42".
        // Each group keeps its own flag.
        boolean ismiandarao = CommUtils.getPreferenceBoolean("ismiandarao" + groupid);
        CommLogger.d(" is 免打扰==="+"ismiandarao" + groupid +ismiandarao);
        // A missing preference returns whatever getPreferenceBoolean defaults to, and the switch
        // simply mirrors that.
        if (ismiandarao){
            miandaraoSwitch.setChecked(true);
        }else {
            miandaraoSwitch.setChecked(false);
        }
        // Runs in parallel with the group query from onResume. The sender fields for shares stay
        // unset until this succeeds.
        doGetAccountInfo(CommUtils.getPreference("token"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume rather than once, so the title, number, background and
        // listeners reflect the server's current data whenever the user comes back here.
        doGetGroupdetail(CommUtils.getPreference("token"),groupid);
    }

    /**
     * Attaches only the listeners that need no server data. The rest are bound in getGroupdetail's
     * success branch.
     */
    private void initEventListener() {
        //返回按钮
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //查看详细资料按钮，群主看不见
        chakanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到查看群资料活动
                Intent intent1 = new Intent(GroupDetailActivity.this, ChakanGroupDetailActivity.class);
                // Passes groupid, not the group number, to the view screen.
                intent1.putExtra("groupid",groupid);
                startActivity(intent1);
            }
        });
        //编辑资料按钮，非群主不可见
        editLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(GroupDetailActivity.this, EditGroupDetailActivity.class);
                intent1.putExtra("groupid",groupid);
                startActivity(intent1);
            }
        });
        // Writes the preference immediately on every toggle under the same per-group key initView
        // reads. Nothing is sent to the server.
        miandaraoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CommUtils.savePreference("ismiandarao" + groupid, true);
                } else {
                    CommUtils.savePreference("ismiandarao" + groupid, false);
                }
            }
        });
    }

    /**
     * @description 退群提示Dialog
     */
    protected void showtuiqun(String groupno) {
        // A confirm dialog. Cancel has no listener and just closes it, while confirm starts the
        // leave request with groupno captured from the caller.
        Builder dialog = new Builder(this)
                .setTitle("确定退出群？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The token is read from preferences at confirm time, not when the dialog
                        // was built.
                        doTuiqun(CommUtils.getPreference("token"),groupno);
                    }
                });
        dialog.create().show();
    }


    /**
     * @description 后台退群
     */
    public void doTuiqun(String token, String groupNo) {
        //参数
        Map map = new HashMap();
        // The group number goes both into the form body and onto the end of the URL path below.
        map.put("group_no",groupNo);
        getTuiqunhoutai(map,token,groupNo);
    }

    //异步请求
    private void getTuiqunhoutai(Map map, String token, String groupNo) {
        loadingDialog.show();
        // The URL is the quitGroup path with groupNo appended directly, e.g. group number 1001
        // gives ".../quitGroup/1001".
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/quitGroup/") + groupNo, token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 退群 status: " + resultBean.getResultCode()
                                +"message: " + resultBean.getResultMsg()
                                +"data: " + resultBean.getResultInfo());
                        // On success it opens MainActivity and sets static refresh flags on the
                        // two home fragments. This activity is not finished here.
                        if (resultBean.getResultCode().equals("0000")) {
                            //退群成功
                            Intent intent2 = new Intent(GroupDetailActivity.this, MainActivity.class);
                            startActivity(intent2);
                            // Static flags, set after startActivity is called, that the home
                            // channel and group fragments read to decide on reloading.
                            HomeChannelFragment.isrefreshChannel = true;
                            HomeGroupFragment.isrefreshGroup = true;
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupDetailActivity.this);
                        } else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // The dismiss is placed after the whole branch, so every result code, the
                        // logout path included, clears the loading dialog.
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On a transport failure the toast is fixed text and no navigation
                        // happens.
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * @description 退出店铺前台（第三方接口）
     */
    public void doTuichuqun(String topicId, String token, String account) {
        // Sends an empty JSON object as the body. The topic and account are carried by the URL and
        // the request headers.
        JSONObject jsonObject1 = new JSONObject();
       deletetuichuqun(jsonObject1, token, account, topicId);
    }
    //异步请求
    private void deletetuichuqun(JSONObject jsonObject1, String token,String account,String topicId) {
        loadingDialog.show();
        // The replaces apply to the path literal before the domain is prepended, because a method
        // call binds tighter than +. An appId of 7 and topicId "55" give domain +
        // "/api/topic/7/55/account".
        String url = getString(R.string.mimc_rest_domain) + "/api/topic/$appId/$topicId/account".replace("$appId", UserManager.appId + "").replace("$topicId",topicId );
        // A DELETE through NetRequest with the token and account as headers. Its reply is a
        // MiResultBean with an integer code, not the "0000" string used by the form requests.
        NetRequest.deleteMIRequestwithHead(url,token,account,jsonObject1 , new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                MiResultBean resultBean = JSON.parseObject(result, MiResultBean.class);
                CommLogger.d("请求退出店铺！ status: " + resultBean.getCode()
                        + "    message: " + resultBean.getMessage()
                        + "    data: " + resultBean.getData()
                );
                //返回消息中的code码不为200时为错误消息
                if (resultBean.getCode() == 200) {
                    // Code 200 opens MainActivity. Unlike the form-based leave, it sets no
                    // fragment refresh flags.
                    Intent intent2 = new Intent(GroupDetailActivity.this, MainActivity.class);
                    startActivity(intent2);

                } else {
                    CommUtils.showToast(resultBean.getMessage());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * @description 解散群Dialog
     */
    protected void showjiesanqun(String groQun) {
        // Same confirm pattern as showtuiqun. Confirm runs the disband request for groQun with the
        // token read at click time.
        Builder dialog = new Builder(this)
                .setTitle("确定解散群？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doJiesanqunhoutai(CommUtils.getPreference("token"),groQun);
                    }
                });
        dialog.create().show();
    }
    /**
     * @description 后台解散群
     */
    public void doJiesanqunhoutai(String token, String groupNo) {
        // Only group_no is sent. Unlike the leave call, it is not appended to the URL.
        Map map2 = new HashMap();
        map2.put("group_no",groupNo);
        getjiesanqunHoutai(map2,token,groupNo);
    }
    //异步请求
    private void getjiesanqunHoutai(Map map,String token,String groupno) {
        loadingDialog.show();
        // The destroyGroup path takes no suffix, so the group is identified by the form field
        // alone.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/destroyGroup"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 解散群 status: " + resultBean.getResultCode()
                                +"message: " + resultBean.getResultMsg()
                                +"data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // The refresh flags are set before the local cleanup and navigation,
                            // which is the reverse of the leave flow's order.
                            HomeChannelFragment.isrefreshChannel = true;
                            HomeGroupFragment.isrefreshGroup = true;
                            //解散成功,删除会话数据库中对应字段
                            DeleteConversationByidTask deleteConversationByidTask=new DeleteConversationByidTask(UserApp.getInstanceUserapp().getAppDB().conversationDao());
                            // Removes the local conversation record keyed by the group number,
                            // using the app database's conversation DAO. Without this the
                            // disbanded group would keep a conversation entry locally.
                            deleteConversationByidTask.execute(groupno);
                            Intent intent2 = new Intent(GroupDetailActivity.this, MainActivity.class);
                            startActivity(intent2);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupDetailActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * @description 解散群（第三方接口）
     */
    public void dojiesanqun(String topicId, String token, String account) {
        // Mirrors doTuichuqun, with an empty body and the topic in the URL.
        JSONObject jsonObject1 = new JSONObject();
        deletejiesanqun(jsonObject1, token, account, topicId);
    }
    //异步请求
    private void deletejiesanqun(JSONObject jsonObject1, String token, String account, String topicId) {
        loadingDialog.show();
        // The path has no "/account" suffix, so the DELETE targets the topic itself. An appId of 7
        // and topicId "55" give domain + "/api/topic/7/55".
        String url = getString(R.string.mimc_rest_domain) + "/api/topic/$appId/$topicId".replace("$appId", UserManager.appId + "").replace("$topicId",topicId );
        NetRequest.deleteMIRequestwithHead(url,token,account,jsonObject1 , new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                MiResultBean resultBean = JSON.parseObject(result, MiResultBean.class);
                CommLogger.d("请求解散店铺！ status: " + resultBean.getCode()
                        + "    message: " + resultBean.getMessage()
                        + "    data: " + resultBean.getData()
                );
                //返回消息中的code码不为200时为错误消息
                if (resultBean.getCode() == 200) {
                    // Code 200 opens MainActivity. Any other code shows the server message.
                    Intent intent2 = new Intent(GroupDetailActivity.this, MainActivity.class);
                    startActivity(intent2);

                } else {
                    CommUtils.showToast(resultBean.getMessage());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * @description 分享方式对话框
     */
    public void onDialog(String url, GroupShareBean groupShareBean, GroupDetailBean groupDetailBean) {
        // Builds a new bottom share sheet on each call from the share URI, the share bean and the
        // group bean. There are six targets: group, channel, QR code, copy link, WeChat friend and
        // WeChat Moments.
        shareDialog = new Dialog(this);
        shareDialog.setContentView(R.layout.dialog_sharegroup);
        //设置dialog的宽高
        android.view.WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        // Bottom gravity with full width and wrap-content height anchors the sheet to the bottom
        // edge across the screen.
        params.gravity = Gravity.BOTTOM;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(params);
        // Clearing the window background leaves only the layout's own drawing visible around the
        // sheet.
        shareDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout lianjie = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_lianjie);
        LinearLayout weiXin = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_weixin);
        LinearLayout pengYouQuan = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_pengyouquan);
        LinearLayout erWeiMa = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_erweima);
        LinearLayout groupShare = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_group);
        LinearLayout channelShare = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharegroup_channel);
        //转发到群
        groupShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消息体
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                // Header fields of the card. reply and show_list are empty strings, and show_type
                // "all" and version "1" are fixed.
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("0");
                //user内容
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                // The sender part comes from the account request started in initView. These three
                // fields hold whatever that request last set.
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                //info内容 群信息/pd信息
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                // The group part comes from the bean passed in, i.e. the one captured when the
                // share listener was bound.
                info.setAccount(groupDetailBean.getGroup_no());
                info.setDesc(groupDetailBean.getGroup_notice());
                info.setLogo(groupDetailBean.getGroup_logo());
                info.setTitle(groupDetailBean.getGroup_title());
                //拼接info
                String infoString = JSON.toJSONString(info);
                // info and user are serialized on their own and stored as strings. Serializing the
                // outer bean then leaves them as JSON strings nested inside the JSON.
                String userString = JSON.toJSONString(user);
                shareGroupMsgBean.setUser(userString);
                shareGroupMsgBean.setInfo(infoString);
                //分享到群的消息体
                String shareGroupString = JSON.toJSONString(shareGroupMsgBean);
                // The group target hands the finished JSON string to SharetoGpCnUtils with the
                // fixed argument 7.
                sharetoGpCnUtils.getMygroup(shareGroupString, 7);
            }
        });
        //转发到官方频道
        channelShare.setOnClickListener(new View.OnClickListener() {
            // Builds exactly the same card as the group target. The only difference is that the
            // result goes to getMyChannel.
            @Override
            public void onClick(View view) {
                //消息体
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("0");
                //user内容
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                //info内容 群信息/pd信息
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                info.setAccount(groupDetailBean.getGroup_no());
                info.setDesc(groupDetailBean.getGroup_notice());
                info.setLogo(groupDetailBean.getGroup_logo());
                info.setTitle(groupDetailBean.getGroup_title());
                //拼接info
                String infoString = JSON.toJSONString(info);
                String userString = JSON.toJSONString(user);
                shareGroupMsgBean.setUser(userString);
                shareGroupMsgBean.setInfo(infoString);
                //分享到频道的消息体
                String shareChannelString = JSON.toJSONString(shareGroupMsgBean);
                sharetoGpCnUtils.getMyChannel(shareChannelString, 7);
            }
        });
        //转发到二维码
        erWeiMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the QR dialog for the same share URI while the share sheet stays open.
                showDialog(url);
            }
        });
        //复制链接
        lianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //复制链接到剪切板
                ClipData myClip;
                // The copied text is the bean's web URI, not the url parameter that the QR and
                // WeChat targets use.
                String text = groupShareBean.getWeb_uri();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("已复制链接");
                // Copying closes the sheet. The group, channel and QR targets leave it open.
                shareDialog.dismiss();
            }
        });
        //微信好友
        weiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享小程序
                String[] a = url.split("[?]");
                // The regex "[?]" escapes the question mark as a literal, and a[1] is the text
                // after the first "?". This needs url to contain at least one "?". A URI with a
                // second "?" contributes only the text between the first and the second.
                String url1 = a[1];
                // The query is moved onto the mini program's index page, e.g. a query of "no=5"
                // gives the path "pages/index/index?no=5".
                String path = "pages/index/index?" + url1;
                // The full url is the fallback web link, path opens the page, and the thumbnail is
                // tupianBitmap converted with the argument 128.
                sharexiaochengxu(GroupDetailActivity.this,
                        "YOUR_WECHAT_APP_ID",
                        url,
                        path,
                        groupShareBean.getTitle(),
                        CommUtils.bmpToByteArray(tupianBitmap, 128),
                        groupShareBean.getDesc());
                shareDialog.dismiss();
            }
        });
        //微信朋友圈
        pengYouQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 sends the link to Moments (the timeline scene), with the logo bitmap as
                // the thumbnail.
                shareWeb(GroupDetailActivity.this,
                         "YOUR_WECHAT_APP_ID",
                         url,
                         groupShareBean.getTitle(),
                         groupShareBean.getDesc(),
                         tupianBitmap,
                        2);
                shareDialog.dismiss();
            }
        });
        // The dialog is shown first so its content view exists when the slide animation starts on
        // ll_share_wechat.
        shareDialog.show();
        slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_wechat));
}
    /**
     * 分享小程序的方法
     *
     * @param APP_ID         appId
     * @param item         小程序的详情页+参数 （android）
     * @param title              分享标题
     * @param description      分享内容
     */
    public static void sharexiaochengxu(Context context,
                                         final String APP_ID,
                                         final String webpageUrl,
                                         final String item,
                                         final String title,
                                         final byte[] thumbData,
                                         final String description) {
        // Creates the WeChat API for APP_ID and checks that WeChat is installed. If not, it shows
        // a toast and sends nothing.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        // webpageUrl is the link used when the mini program cannot be opened. userName and path
        // select the program and its page.
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = webpageUrl;//分享网页链接
        // Always the release build of the mini program.
        object.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2
        object.userName = XiaomiIdUtils.getSmallProgramUsername();// 小程序原始id
        object.path = item;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        // Passed through as given. WeChat limits how large mini-program thumbnail data may be.
        message.thumbData = thumbData;// 小于128k的缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();//分享
        // The transaction string comes back with WeChat's response, so a handler can tell this
        // share apart from the "webpage" one.
        req.transaction = "miniProgram";
        req.message = message;
        // Mini-program shares always go to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;//表示好友
        wxapi.sendReq(req);
}

    /**
     * @param APP_ID      appId
     * @param description 分享内容
     * @param type        1为分享到好友 2为分享到朋友圈
     */
    public static void shareWeb(Context context,
                                final String APP_ID,
                                final String webpageUrl,
                                final String title,
                                final String description,
                                final Bitmap bitmap,
                                int type) {
        ///第一步:通过WXAPIFactory工厂，获取IWXAPI的实例,这是开放SDK的初始化操作。之后微信终端的操作和功能都需要依托该实例开发
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
        // Same installed check as sharexiaochengxu: it shows a toast and returns without sending.
        if (!wxapi.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        //第二步:WXWebpageObject,WXMusicObject、WXVideoObject、WXTextObject这些对象都是IMediaObject的实例。发送信息的时候，设置对应的数据
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;//需要分享网页链接
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        //通过WXWebpageObject对象，构建了WXMediaMessage对象
        message.title = title;//网页标题
        message.description = description;//分享说明
        // setThumbImage builds the thumbnail from the bitmap, so callers pass a Bitmap here, not
        // bytes.
        message.setThumbImage(bitmap);
        //第三步：构建Req发送请求
        //通过WXMediaMessage对象构造Req发送请求对象给微信。
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";//分享网页类型
        req.message = message;
        // Only type 1 picks a chat session. Every other value, including the 2 used by the share
        // sheet, goes to the timeline.
        if (type == 1) {
            //WXSceneSession是分享到会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //WXSceneTimeline是分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //发送请求给微信
        wxapi.sendReq(req);
}
    /**
     * Slides a view up from one full view-height below its spot to its laid-out position, over 300
     * ms.
     */
    public static void slideToUp(View view) {
        // RELATIVE_TO_SELF scales each value by the view's own size. A y start of 1.0 on a
        // 400-pixel-tall view starts 400 pixels lower and ends at offset 0.
        Animation slide = new TranslateAnimation(
                //x轴初始位置
                Animation.RELATIVE_TO_SELF, 0.0f,
                //x轴结束位置
                Animation.RELATIVE_TO_SELF, 0.0f,
                //y轴初始位置
                Animation.RELATIVE_TO_SELF, 1.0f,
                //y轴结束位置
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        // Fill-after with fill enabled keeps the final (unshifted) frame applied after the
        // animation ends, not snapping back to the start transform.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        // The listener is attached after startAnimation and all three callbacks are empty, so it
        // has no effect.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

        }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
}
    /**
     * @description 群详情
     */
    public void doGetGroupdetail(String token, String groupId) {
        //参数
        Map map = new HashMap();
        // This endpoint takes the id from the intent. The share, leave and disband calls instead
        // use the group number that comes back in the reply.
        map.put("group_id", groupId);
        getGroupdetail(map, token);
}
    //异步请求
    private void getGroupdetail(Map map, String token) {
        // Shown on every resume, since onResume calls this each time.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 店铺资料 status: " + resultBean.getResultCode()
                                +"message: " + resultBean.getResultMsg()
                                +"data: " + resultBean.getResultInfo());
                        // Only a "0000" reply parses the group. Until the first one arrives, the
                        // rows bound below have no click listener and taps do nothing.
                        if (resultBean.getResultCode().equals("0000")) {
                            // The local bean is captured by every listener created below. Each
                            // successful refresh replaces them all, so a tap always uses the
                            // latest data.
                            GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                            // The robot screen gets the group number plus type "group".
                            robotLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳群聊天机器人界面
                                    Intent intent1 = new Intent(GroupDetailActivity.this, GroupRobotListActivity.class);
                                    intent1.putExtra("groupno",groupDetailBean.getGroup_no());
                                    intent1.putExtra("type","group");
                                    startActivity(intent1);

                                }
                            });
                            //设置群背景
                            RequestOptions options=new RequestOptions();
                            // Memory caching stays on and disk caching covers all forms, so
                            // repeated resumes can reuse the logo. The loading picture serves as
                            // both placeholder and error image.
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
                            // The placeholder and error images go only to the SimpleTarget, whose
                            // sole callback is onResourceReady, so only a loaded bitmap changes
                            // the background.
                            Glide.with(GroupDetailActivity.this)
                                    .asBitmap()
                                    .load(groupDetailBean.getGroup_logo())
                                    .apply(options)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // Wraps the loaded bitmap so it can be made
                                            // translucent as a background.
                                            Drawable drawable=new BitmapDrawable(resource);
                                            // The copy is drawn before setAlpha below, so
                                            // tupianBitmap keeps full opacity for the WeChat
                                            // thumbnails.
                                            tupianBitmap=drawableToBitmap(drawable);
                                            // An alpha of 120 out of 255 leaves the logo just
                                            // under half opaque behind the page content.
                                            drawable.setAlpha(120);
                                            // PNG bytes of the original bitmap, not of the
                                            // translucent drawable.
                                            tupianbyte=Bitmap2Bytes(resource);
                                            // Sets the translucent logo as the square area's
                                            // background.
                                            backgroundLl.setBackground(drawable);
                                        }
                                    });

                            titleTv.setText(groupDetailBean.getGroup_title());
                            numberTv.setText(groupDetailBean.getGroup_no());
                            //二维码点击事件
                            maIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Share type 1 makes the share-URI reply open the QR dialog
                                    // directly.
                                    doGetsharecode(CommUtils.getPreference("token"),groupDetailBean.getGroup_no(),1,groupDetailBean);

                                }
                            });
                            //设置入群方式点击事件
                            joinwayLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳入群方式修改界面
                                    Intent intent1 = new Intent(GroupDetailActivity.this, ChangeJoinwayActivity.class);
                                    // The join-way screen gets both identifiers: groupid from the
                                    // intent and the group number from the reply.
                                    intent1.putExtra("groupid", groupid);
                                    intent1.putExtra("groupno",groupDetailBean.getGroup_no());
                                    startActivity(intent1);
                                }
                            });
                            //设置分享点击事件
                            shareLl.setOnClickListener(new View.OnClickListener() {
                                // Share type 2 makes the share-URI reply open the full share
                                // sheet.
                                @Override
                                public void onClick(View view) {
                                    //获取群分享链接
                                    doGetsharecode(CommUtils.getPreference("token"), groupDetailBean.getGroup_no(),2,groupDetailBean);
                                }
                            });
                            //设置解散群点击事件
                            jiesanLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both the disband and exit rows are always bound, but
                                    // initView has already hidden the one that does not match the
                                    // "owner" extra.
                                    showjiesanqun(groupDetailBean.getGroup_no());
                                }
                            });
                            exitLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showtuiqun(groupDetailBean.getGroup_no());
                                }
                            });
                            groupmateLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //判断是否登录成功
                                    if (UserManager.getInstance().getMIMCUser() == null) {
                                        // If UserManager has no current MIMC user, the tap is
                                        // ignored and the member list is not opened.
                                        return;
                                    }
                                    Intent intent1 = new Intent(GroupDetailActivity.this, GroupMembersActivity.class);
                                    intent1.putExtra("groupid", groupid);
                                    intent1.putExtra("groupno",groupDetailBean.getGroup_no());
                                    startActivity(intent1);
                                }
                            });
                            recordLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent1 = new Intent(GroupDetailActivity.this, GroupchatRecordActivity.class);
                                    // The record screen gets the chat type "group" and the group
                                    // number.
                                    intent1.putExtra("chattype","group");
                                    intent1.putExtra("chatnumber",groupDetailBean.getGroup_no());
                                    startActivity(intent1);
                                }
                            });

                            // Stored only after every listener is bound, so it always matches the
                            // bean those listeners captured.
                            groupDetailBeanpublic=groupDetailBean;

                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupDetailActivity.this);
                        }
                        // Unlike the leave, disband and share calls, this request shows no toast
                        // for a code other than the handled ones. The dialog is still dismissed.
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
}
    /**
     * Compresses to PNG in memory and returns the bytes. PNG is lossless, so Android ignores the
     * quality value 50.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
        return baos.toByteArray();
}
    /**
     * Draws any drawable into a new bitmap of its intrinsic size. That size must be positive,
     * because Bitmap.createBitmap rejects zero or negative dimensions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Non-opaque drawables get ARGB_8888 so transparency survives. Opaque ones use RGB_565,
        // two bytes per pixel, e.g. a 100 × 100 logo takes 20,000 bytes instead of 40,000.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap size before draw, or the drawable renders at whatever
        // bounds it already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
}
    /**
     * @description 群创建群分享链接
     */
    public void doGetsharecode(String token, String groupNo,int sharetype,GroupDetailBean groupDetailBean) {
        //参数
        Map map = new HashMap();
        // sharetype and the group bean go along unchanged so the reply knows which dialog to open.
        map.put("group_no",groupNo);
        getGroupshareUrl(map,token,sharetype,groupDetailBean);
    }
    //异步请求
    private void getGroupshareUrl(Map map,String token,int sharetype,GroupDetailBean groupDetailBean) {
        loadingDialog.show();
        // Uses the v2 share endpoint. The reply parses to a GroupShareBean that holds the share
        // URI, web URI, title and description.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v2/getShareURI"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 群分享链接 status: " + resultBean.getResultCode()
                                +"message: " + resultBean.getResultMsg()
                                +"data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            GroupShareBean groupShareBean=JSON.parseObject(resultBean.getResultInfo(),GroupShareBean.class);
                            // Type 1 shows only the QR code, and type 2 opens the share sheet. Any
                            // other value does nothing after a successful reply.
                            if (sharetype==1) {
                                showDialog(groupShareBean.getShare_uri());
                            } else if (sharetype==2) {
                                // The share sheet receives the URI separately and the whole bean,
                                // since copy-link reads the bean's web URI and the WeChat targets
                                // read its title and description.
                                onDialog(groupShareBean.getShare_uri(),groupShareBean,groupDetailBean);
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupDetailActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
}
    /**
     * Builds a new centered dialog each time, showing a QR code generated from shareUrl.
     */
    private void showDialog(String shareUrl) {
        maDialog = new Dialog(this);
        maDialog.setContentView(R.layout.dialog_groupsharema);
        Window dialogWindow = maDialog.getWindow();
        ResizableImageView surfaceView = dialogWindow.findViewById(R.id.iv_groupsharema);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the display width, e.g. 1080 pixels gives 864.
        p.width = (int) (defaultDisplay.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        // The QR code is generated synchronously on the calling thread, with size argument 800,
        // before the dialog is shown.
        surfaceView.setImageBitmap(CodeUtils.createQRCode(shareUrl, 800));//二维码生成
        maDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity changes take effect only once the attributes are written back to
        // the window.
        dialogWindow.setAttributes(p);     //设置生效
        maDialog.show();
}
    /**
     * 从网络获取图片byte[]
     *
     * @param path
     * @return
     */
    public static byte[] getImageFromURL(String path) {
        // A blocking GET that returns the body bytes, or null when the URL is malformed, an
        // IOException occurs or the status is not 200. On Android it must run off the main thread,
        // where the platform throws NetworkOnMainThreadException.
        byte[] data = null;
        InputStream is = null;
        HttpURLConnection con = null;
        URL url = null;
        try {
            url = new URL(path);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setRequestMethod("GET");
            // Only a 6000 ms connect timeout is set. No read timeout is set here.
            con.setConnectTimeout(6000);
            is = con.getInputStream();
            // getInputStream above runs before this check, and HttpURLConnection throws an
            // IOException for error statuses. Such replies reach the catch and return null.
            if (con.getResponseCode() == 200) {
                data = readInputStream(is);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects on every path, the exception
            // paths included.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return data;
}

    /**
     * 读取输入流
     *
     * @param inputStream
     * @return
     */
    public static byte[] readInputStream(InputStream inputStream) {
        // Copies the stream in 1024-byte chunks until read returns -1. A 2500-byte body takes
        // three reads: 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // An IOException partway stops the loop, and the bytes copied so far are still
            // returned.
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            //刷新缓冲区
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Taken before the closes, so a failure while closing does not affect the returned bytes.
        byte[] data = bos.toByteArray();
        try {
            // Closes the caller's input stream too. Callers should not read from it afterwards.
            inputStream.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;

}

    /**
     * @description 店铺获取用户信息
     */
    public void doGetAccountInfo(String token) {
        //随机数
        String randomString = GetRandomKey.getRandomString(5);
        //参数
        Map map = new HashMap();
        // The only form field is a 5-character random string, made fresh on each call.
        map.put("random", randomString);
        getAccountinfo(map, token);
}

    //异步请求
    private void getAccountinfo(Map map, String token) {
        // Unlike the other requests, this one never shows the loading dialog. Its callbacks still
        // dismiss it if showing, which can close the dialog opened by the group query.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode()
                                + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            //获取成功
                            AccountZiliaoBean2 accountZiliaoBean2 =
                                    JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                            //渲染界面
                            if (TextUtils.isEmpty(accountZiliaoBean2.getNick_name())) {
                                // An empty or null nickname falls back to a fixed display name, so
                                // shared cards always carry a title.
                                nickNameStr="用户";
                            } else {
                                nickNameStr=accountZiliaoBean2.getNick_name();
                            }
                            // Appending "?a=" plus 5 random characters makes the logo URL differ
                            // on each fetch, so caches keyed by URL do not return an older image.
                            logoStr = accountZiliaoBean2.getUser_logo()+"?a="+ GetRandomKey.getRandomString(5);
                            // conNumstr becomes the sender account in shared cards. Any code other
                            // than the handled ones leaves all three fields unchanged.
                            conNumstr = accountZiliaoBean2.getConNum();

                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupDetailActivity.this);
                        }
                        // Runs after every reply, success or not.
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
}

}
