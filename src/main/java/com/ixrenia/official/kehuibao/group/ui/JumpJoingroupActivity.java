/*
 * Shows a group, identified by the "groupno" intent extra, and lets the signed-in user either open
 * its chat or apply to join it. With a non-empty "token" preference it loads the group details,
 * draws them, and then, depending on the MIMC user from UserManager, either asks the server
 * whether the user is already a member or fetches an IM token and logs in. The membership answer
 * decides which button shows: chat opens MiGroupMessageAct, and join asks for the group's join
 * way, then posts the join request. Every request shows the one LoadingDialog before posting and
 * dismisses it in both callbacks, and result codes "1414" or "1313" log the user out. The activity
 * is the UserManager listener only between resume and pause, and an ONLINE status reloads the
 * details.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.JoinGroupBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Of all the listener callbacks, only onHandleStatusChanged has a body, so this screen reacts to
 * MIMC connection status changes and to nothing else the listener reports.
 */
public class JumpJoingroupActivity  extends AppCompatActivity implements UserManager.OnHandleMIMCMsgListener {
    private LinearLayout backLl,backgroundLl,containerLl,loginLl;
    private TextView groupnameTv,groupnoTv,dateTv,gonggaoTv,addressTv,labelTv;
    private LoadingDialog loadingDialog;
    /**
     * groupno is read once from the intent and reused by every request and by the chat intents;
     * spStr is forwarded to LoginActivity and sent as "sp" in the join request, and whether it is
     * empty decides invite-only joins.
     */
    private String groupno,spStr,typeStr;
    private RelativeLayout joinRl,chatRl,xiaomiLoginRl;
    /**
     * Kept as a field so that a successful join request can dismiss the question dialog even
     * though the request was started from that dialog's button.
     */
    private Dialog questionDialog;
    private Button loginBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tiaozhuanjoingroup);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
         // One shared loading dialog serves all requests, so overlapping requests show and dismiss
         // the same instance.
         loadingDialog=LoadingDialog.getInstance(this);
        // Registered here and again in onResume because onPause clears the listener; status
        // changes that arrive while paused are not seen by this screen.
        UserManager.getInstance().setHandleMIMCMsgListener(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl=(LinearLayout)findViewById(R.id.ll_back_joingroup_jump);
        backgroundLl=(LinearLayout)findViewById(R.id.ll_background_joingroup_jump);
        groupnameTv=(TextView)findViewById(R.id.tv_joingroup_title_jump);
        groupnoTv=(TextView)findViewById(R.id.tv_joingroup_groupno_jump);
        dateTv=(TextView) findViewById(R.id.tv_joingroup_date_jump);
        gonggaoTv=(TextView)findViewById(R.id.tv_joingroup_gonggao_jump);
        addressTv=(TextView)findViewById(R.id.tv_joingroup_address_jump);
        labelTv=(TextView)findViewById(R.id.tv_joingroup_label_jump);
        joinRl=(RelativeLayout)findViewById(R.id.rl_joingroup_shenqing_jump);
        chatRl=(RelativeLayout)findViewById(R.id.rl_joingroup_chat_jump);
        xiaomiLoginRl=(RelativeLayout)findViewById(R.id.rl_joingroup_chat_xiaomilogin);
        containerLl=(LinearLayout)findViewById(R.id.ll_jumpcontainer);
        loginLl=(LinearLayout)findViewById(R.id.ll_jumpcontainer_login);
        loginBtn=(Button)findViewById(R.id.btn_jumpjoingroup_login);
        // The background panel's height is set to the screen width in pixels, so the area behind
        // the group logo is square, for example 1080 by 1080 on a 1080-pixel-wide screen.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;  // 屏幕宽度（像素）
        int height = metrics.heightPixels;  // 屏幕高度（像素）
        LinearLayout.LayoutParams margin0=(LinearLayout.LayoutParams)backgroundLl.getLayoutParams();
        margin0.height=width;
        backgroundLl.setLayoutParams(margin0);
        Intent intent =getIntent();
        groupno=intent.getStringExtra("groupno");
        spStr=intent.getStringExtra("sp");
        typeStr=intent.getStringExtra("type");
        // A missing or empty login token shows only the login panel and sends no request; a
        // non-empty token hides that panel and starts the group details request.
        if (CommUtils.getPreference("token") != null) {
            if (!CommUtils.getPreference("token").equals("")) {
                loginLl.setVisibility(View.GONE);
                containerLl.setVisibility(View.VISIBLE);
                doGetGroupdetail(CommUtils.getPreference("token"),groupno); //获取群详情 信息
            }else {
                loginLl.setVisibility(View.VISIBLE);
                containerLl.setVisibility(View.GONE);
            }
        }else{
            loginLl.setVisibility(View.VISIBLE);
            containerLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Repeats the token check from initView, so returning from LoginActivity with a saved
        // token switches this screen from the login panel to the group panel and reloads the
        // details.
        super.onResume();
        UserManager.getInstance().setHandleMIMCMsgListener(this);
        if (CommUtils.getPreference("token") != null) {
            if (!CommUtils.getPreference("token").equals("")) {
                loginLl.setVisibility(View.GONE);
                containerLl.setVisibility(View.VISIBLE);
                doGetGroupdetail(CommUtils.getPreference("token"),groupno); //获取群详情 信息
            }else {
                loginLl.setVisibility(View.VISIBLE);
                containerLl.setVisibility(View.GONE);
            }
        }else{
            loginLl.setVisibility(View.VISIBLE);
            containerLl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        // Clearing the listener stops status callbacks from updating this screen's views while it
        // is not in front.
        super.onPause();
        UserManager.getInstance().setHandleMIMCMsgListener(null);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "sp" extra is passed on so that the invite value received by this screen is still
        // available to the login flow.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JumpJoingroupActivity.this,LoginActivity.class);
                intent.putExtra("sp",spStr);
                startActivity(intent);
            }
        });
    }

    //获取群详情 信息
    public void doGetGroupdetail(String token,String groupno){
        // Sends only group_no in the form; the user's login token is passed separately to the
        // request helper rather than in the map.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group_no",groupno);
       getGroupdetail(paramsMap,token);
    }

    private void getGroupdetail(Map paramsMap,String token ){
        // Shown before posting; requestSuccess dismisses it after whichever result branch ran, and
        // requestFailure dismisses it after a toast.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // "0000" is the success code used by every handler in this screen; on success
                // resultInfo holds the GroupDetailBean JSON.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 跳转加群 status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    GroupDetailBean groupDetailBean= JSON.parseObject(resultBean.getResultInfo(),GroupDetailBean.class);
                    // 使用 glide 加载群头像作为背景
                    RequestOptions options=new RequestOptions();
                    // The logo is cached in memory and on disk at high priority, and the same
                    // placeholder image is used while it loads and if it fails.
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(JumpJoingroupActivity.this).asBitmap().load(groupDetailBean.getGroup_logo()).apply(options).into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The logo bitmap becomes the panel background with alpha 120 out of
                            // 255, about 47 percent opaque, so the group text stays readable on
                            // top.
                            Drawable drawable = new BitmapDrawable(resource);
                            drawable.setAlpha(120);//设置背景透明度
                            backgroundLl.setBackground(drawable);
                        }
                    });

                    groupnameTv.setText(groupDetailBean.getGroup_title());
                    groupnoTv.setText(groupDetailBean.getGroup_no());
                    dateTv.setText("本群创建于"+groupDetailBean.getUpdate_time());
                    gonggaoTv.setText("群公告："+groupDetailBean.getGroup_notice());
                    labelTv.setText(groupDetailBean.getGroup_label());
                    addressTv.setText(groupDetailBean.getGroup_address());
                  // Three cases follow: a MIMC user with a token goes straight to the membership
                  // check; a user without a token fetches an IM token and shows the IM login row;
                  // with no MIMC user neither happens, and the join and chat rows keep their
                  // existing visibility.
                  MIMCUser mimcUser=UserManager.getInstance().getMIMCUser();
                  if (mimcUser!=null) {
                      if (mimcUser.getToken()!=null){
                          //小米token不为空 时，右侧显示 加群 或进群按钮
                          CommLogger.d("请求跳转 获取usertoken ！=null");

                          isJoinorNot(groupno,groupDetailBean.getGroup_id(),groupDetailBean.getGroup_title());
                          //请求 判断是否已经加群
                      } else {
                          //小米token为空时 ，调用 获取小米token 接口
                          CommLogger.d("请求跳转 获取usertoken ===null");

                          // After this token request succeeds, login is started, and an ONLINE
                          // status later reloads these details so that the MIMC branch above runs
                          // again.
                          doGetmitoken(CommUtils.getPreference("token"),CommUtils.getPreference("username"),groupDetailBean.getGroup_id());
                          xiaomiLoginRl.setVisibility(View.VISIBLE);
                      }
                         }
                   // Set on each successful details load, replacing the previous listener, so a
                   // tap on the IM login row retries the token request for the group just loaded.
                   xiaomiLoginRl.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          doGetmitoken(CommUtils.getPreference("token"),CommUtils.getPreference("username"),groupDetailBean.getGroup_id());
                      }
                  });
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JumpJoingroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the screen keeps whatever it showed before
                // and nothing is retried.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // 请求获取小米 token
    public void doGetmitoken(String token,String username,String groupid){
        // The form is empty; the user is identified only through the login token passed with the
        // request, and username is kept for creating the MIMC user.
        final Map<String, String> paramsMap = new HashMap<>();
        getAccountinfo(paramsMap,token,username,groupid);
    }

    private void getAccountinfo(Map paramsMap,String token,String  username,String  groupid){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getParseToken"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);  //使用 fastjson 解析 json 数据
                CommLogger.d("请求获取小米 token  ===status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is a JSON object whose "parseToken" field is itself a JSON
                    // string; its inner "token" is saved as the "mitoken" preference, while the
                    // whole parseToken string goes to newMIMCUser2.
                    JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                    String tokenjsonobj=jsonObject.getString("parseToken");
                    JSONObject jsonObject2=new JSONObject(tokenjsonobj);
                    String mitoken2=jsonObject2.getString("token");
                    CommUtils.savePreference("mitoken",mitoken2);
                    //获取mimc用户
                    MIMCUser mimcUser =UserManager.getInstance().newMIMCUser2(username, tokenjsonobj);
                    // When newMIMCUser2 returns null, login is skipped and the IM login row stays
                    // visible for another tap.
                    if (mimcUser!=null){
                        mimcUser.login();
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JumpJoingroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //请求 判断进群用户是否已经加群
    public void isJoinorNot(String groupnostr,String groupid,String grouptitle){
        // The group number given here goes in the form as group_no, while the request path below
        // uses the groupno field; the only caller passes that field, so both carry the same value.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group_no",groupnostr);
        postgetIsjoinOrnot(paramsMap,CommUtils.getPreference("token"),groupid,grouptitle);
    }

    private void postgetIsjoinOrnot(Map paramsMap,String token,String groupid,String grouptitle){
        loadingDialog.show();
        // The membership query ends its path with the group number as well as sending it in the
        // form.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                    String injoin=jsonObject.getString("in");
                    // Only the exact string "0" counts as already a member; any other value of
                    // "in" is handled as not joined.
                    if (injoin.equals("0")){//in 为 0 表示用户已在群内
                        //用户已经加群，则隐藏申请加群按钮，显示进群聊天按钮
                        joinRl.setVisibility(View.GONE);
                        // The chat row opens the group chat with the group id from the details
                        // response and the group number from the intent.
                        chatRl.setVisibility(View.VISIBLE);
                        chatRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(JumpJoingroupActivity.this,MiGroupMessageAct.class);
                                intent.putExtra("groupid",groupid);
                                intent.putExtra("groupno",groupno);
                                startActivity(intent);
                            }
                        });
                        // The IM login row is hidden in both membership branches, because reaching
                        // this answer means the MIMC user already had a token.
                        xiaomiLoginRl.setVisibility(View.GONE);
                    }else {
                        CommLogger.d("未加入群");
                        //用户未加群，则请求此群的加群方式
                        joinRl.setVisibility(View.VISIBLE);
                        // Nothing is joined yet: a tap on the join row only starts the join-way
                        // request, which decides how the join happens.
                        chatRl.setVisibility(View.GONE);
                        xiaomiLoginRl.setVisibility(View.GONE);//隐藏 登录小米账号
                        joinRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doGetJoinWay(CommUtils.getPreference("token"),groupno,groupid);
                            }
                        });
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JumpJoingroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Returns "1" when any element's topic id equals topicid and "0" otherwise, including for an
     * empty list; the loop keeps running after a match. For example, ids A and B with topicid B
     * give "1".
     */
    private String getiscontain(List<YijiaruGroupBean> groupBeans,String topicid){
        // Kept as the strings "0" and "1" rather than a boolean, matching the other flag values
        // used in this screen.
        String iscontain="0";
        for (int i=0;i<groupBeans.size();i++){
            if (groupBeans.get(i).getTopicId().equals(topicid)){
                iscontain="1";
            }
        }
        return iscontain;
    }
    //请求加群 判断加群需要的方式
    public void doGetJoinWay(String token,String groupno,String groupid){
        // Takes the group number as a parameter, but every caller in this screen passes the
        // groupno field.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group_no",groupno);
        getJoinwayl(paramsMap,token,groupno,groupid);
    }

    private void getJoinwayl(Map paramsMap,String token,String groupno,String groupid){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroupWay"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 跳转加群 加群方式 status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JoinGroupBean joinGroupBean=JSON.parseObject(resultBean.getResultInfo(),JoinGroupBean.class);
                    // group_way "1" joins at once with an empty answer, "2" shows way_data as the
                    // question in the answer dialog, and "3" joins with an empty answer only when
                    // an sp value came with the intent; any other value does nothing beyond
                    // closing the loading dialog.
                    if (joinGroupBean.getGroup_way().equals("1")){  //直接加群
                        doGetJoinGroup(groupno,"",groupid);
                    }else if(joinGroupBean.getGroup_way().equals("2")){  //回答问题加群
                        showDialog(joinGroupBean.getWay_data(),groupno,groupid);

                    }else if(joinGroupBean.getGroup_way().equals("3")){  //仅限邀请加群
                        // TextUtils.isEmpty treats both a missing extra (null) and "" as no
                        // invitation, so either case only shows the invite-only toast.
                        if (TextUtils.isEmpty(spStr)){//未携带 sp 参数
                            CommUtils.showToast("仅限邀请加入");
                        }else {
                            doGetJoinGroup(groupno,"",groupid);
                        }

                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JumpJoingroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //加群
    public void doGetJoinGroup(String groupno,String answer,String groupid){
        // The form carries group_no, the answer ("" for direct and invite-only joins), and sp
        // exactly as received from the intent, which may be null.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group_no",groupno);
        paramsMap.put("answer",answer);
        paramsMap.put("sp",spStr);
        getJoingroup(paramsMap,CommUtils.getPreference("token"),groupid);
    }

    private void getJoingroup(Map paramsMap,String token,String groupid ){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroup"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);  //使用 fastjson 解析 json 数据
                CommLogger.d("请求获取 跳转加群 加群 status: " + resultBean.getResultCode()+ "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                // On success the question dialog, if shown, is closed and this screen finishes
                // before the chat opens; finish only schedules destruction, so the following
                // startActivity still runs from this activity.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (questionDialog!=null&&questionDialog.isShowing()){
                        questionDialog.dismiss();
                    }
                    finish();
                    Intent intent =new Intent(JumpJoingroupActivity.this,MiGroupMessageAct.class);
                    // "firstjoin" is set to "1" only on this path; the chat screen opened from the
                    // already-a-member branch gets no such extra.
                    intent.putExtra("firstjoin","1");
                    intent.putExtra("groupid",groupid);
                    intent.putExtra("groupno",groupno);
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JumpJoingroupActivity.this);
                } else {
                    // On any other code the question dialog stays open with the typed answer, so
                    // the user can correct it and press the button again.
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The empty callbacks from here on satisfy the UserManager listener interface; message,
     * history, ack and group operation events are ignored on this screen.
     */
    @Override
    public void onHandleMessage(ChatMsg chatMsg) {

    }

    @Override
    public void onHandleQuitGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {

    }

    @Override
    public void onHandlePullP2PHistory(String account, boolean isSuccess) {
    }

    @Override
    public void onHandlePullP2THistory(String topicId, boolean isSuccess) {
    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage mimcMessage) {

    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck mimcOnlineMessageAck) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck packet) {

    }

    /**
     * Views may only be changed on the UI thread, so the status is handed to updateOnlineStatus
     * through runOnUiThread, which runs it at once when already on that thread.
     */
    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOnlineStatus(status);
            }
        });
    }

    @Override
    public void onHandleGroupMessage(ChatMsg chatMsg) {

    }

    @Override
    public void onHandleGroupMessageWithId(ChatMsg chatMsg, String tip) {

    }

    @Override
    public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List listbean, String tip) {

    }

    @Override
    public void onHandleMessagehoutai(QunliaoBean.List listbean) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleCreateGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleQueryGroupInfo(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleJoinGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleQueryGroupsOfAccount(String account, boolean isSuccess) {

    }

    @Override
    public void onHandleDismissGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleUpdateGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleKickGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long packetId, int code, String errMsg) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long packetId, int code, String errMsg) {

    }

    @Override
    public void onHandleDismissUnlimitedGroup(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleQueryUnlimitedGroups(String account, boolean isSuccess) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String topicId, boolean isSuccess) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String topicId, boolean isSuccess) {

    }

    //申请加群 显示问题弹窗
    private void showDialog(String question,String groupno,String groupid){
        // A new dialog is built on each call and replaces the field, so only the most recently
        // shown dialog is dismissed when a join succeeds.
        questionDialog =new Dialog(JumpJoingroupActivity.this);
        questionDialog.setContentView(R.layout.dialog_joinquestion);  //加载弹窗布局
        Window window=questionDialog.getWindow();
        TextView titleTv=(TextView)window.findViewById(R.id.tv_dialogjoinquestion_title);
        EditText answerEt=(EditText)window.findViewById(R.id.et_dialogjoinquestion);
        Button sureBtn=(Button)window.findViewById(R.id.btn_dialogjoinquestion);
        Display display= getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80 percent of the display width, for example 864 pixels on a
        // 1080-pixel-wide display, and is centred.
        params.width= (int) (display.getWidth()*0.8);
        params.gravity= Gravity.CENTER;
        titleTv.setText(question);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer=answerEt.getText().toString();
                // An empty answer only shows a toast and keeps the dialog open; any non-empty text
                // is sent as the join answer and checked by the server.
                if (TextUtils.isEmpty(answer)){
                    CommUtils.showToast("请输入问题答案");
                }else {
                    doGetJoinGroup(groupno,answer,groupid);  //申请加群
                }

            }
        });
        // Removing the window background leaves only the dialog layout's own background visible.
        questionDialog.getWindow().setBackgroundDrawable(null);
        // Width and gravity were changed on the attributes object, and they take effect only when
        // it is set back on the window here, before the dialog is shown.
        window.setAttributes(params);
        questionDialog.show();
    }

    public void updateOnlineStatus(MIMCConstant.OnlineStatus onlineStatus) {

        // ONLINE means the IM login succeeded, so the login row is hidden and the details are
        // requested again; that response then goes through the MIMC user check and can move on to
        // the membership query.
        if (onlineStatus == MIMCConstant.OnlineStatus.ONLINE) {

            //登录成功后，隐藏登录小米账号按钮并刷新群详情
            xiaomiLoginRl.setVisibility(View.GONE);
            // Uses the current token preference and the groupno field, the same inputs as the
            // first details request.
            doGetGroupdetail(CommUtils.getPreference("token"),groupno); //获取群详情 信息
            return;
        }
        // Any status other than ONLINE shows the IM login row again, so the user can retry the
        // token request and login from there.
        xiaomiLoginRl.setVisibility(View.VISIBLE);
    }
}
