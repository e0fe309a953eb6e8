/*
 * Shows one group member's account and lets the viewer open a private chat with them, add them to
 * or remove them from the group topic's blacklist, or remove them from the group through the app's
 * backend. initView reads the member and group identifiers from the launching Intent. When a
 * messaging user is logged in, it then asks the server for the blacklist status, which decides
 * which of the two blacklist rows is visible. Each network call shows the shared LoadingDialog
 * first and dismisses it in both its success and failure callbacks. The confirm dialogs read
 * fields filled in initView, so that method must run before any button can act.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MiResultBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView memberaccountTv;
    private LinearLayout chatLl;
    private LinearLayout memberaccountLl;
    /**
     * Intent extra "account": shown in the account text, sent as blackAccount to the blacklist
     * endpoints, and forwarded to the chat screen.
     */
    private String accountStr;
    private LinearLayout jinyanLl;
    private LinearLayout tichuLl;
    /**
     * Intent extra "groupid": used as the blacklist topic id, both in the URL path and in the POST
     * body.
     */
    private String groupid;
    /**
     * Intent extra "id": forwarded to the chat screen as "id" and sent to the backend removal as
     * userConNum.
     */
    private String msid;
    /**
     * Intent extra "groupno": sent as the group_no form field when removing the member through the
     * backend.
     */
    private String groupno;
    private String nicknameStr;
    private LinearLayout jiechujinyanLl;
    /**
     * Messaging user taken from UserManager in initView. Its token authorizes every blacklist
     * request; when it is null, the status lookup is skipped.
     */
    private MIMCUser user;
    /**
     * One instance shared by all requests. Each callback dismisses it only if it is still showing,
     * so repeated dismissals do nothing.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_memberdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView, because initView may start the status request,
        // which calls loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_memberdetail);
        memberaccountTv = (TextView)findViewById(R.id.tv_memberdetail_account);
        chatLl = (LinearLayout)findViewById(R.id.ll_memberdetail_chat);
        memberaccountLl = (LinearLayout)findViewById(R.id.ll_memberdetail_account);
        jinyanLl = (LinearLayout)findViewById(R.id.ll_memberdetail_jinyan);
        tichuLl = (LinearLayout)findViewById(R.id.ll_memberdetail_tichu);
        jiechujinyanLl = (LinearLayout)findViewById(R.id.ll_memberdetail_jiechujinyan);
        Intent intent = getIntent();
        accountStr = intent.getStringExtra("account");
        groupid = intent.getStringExtra("groupid");
        msid = intent.getStringExtra("id");
        nicknameStr = intent.getStringExtra("nickname");
        groupno = intent.getStringExtra("groupno");
        CommLogger.d("用户id::" +  accountStr);
        memberaccountTv.setText(accountStr);
        user = UserManager.getInstance().getMIMCUser();
        // Without a logged-in user there is no token, so no lookup is sent and both blacklist rows
        // keep the visibility set in the layout.
        if (user!=null){
            doGetisBlack(user.getToken(),"application/json",accountStr);
        }

    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jinyanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSruejinyanDialog();
            }
        });
        jiechujinyanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showJiechujinyanDialog();
            }
        });
        tichuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSruetichuqunDialog();
            }
        });
        // Opens the chat screen with the member's account, id and nickname, all taken from this
        // screen's own Intent extras.
        chatLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommLogger.d("私聊群员===" +  accountStr);
                Intent intent = new Intent(MemberDetailActivity.this, ChatActivity.class);
                intent.putExtra("account", accountStr);
                intent.putExtra("id", msid);
                intent.putExtra("nickname", nicknameStr);
                startActivity(intent);
            }
        });

    }
    /**
     * The form map stays empty because the topic id and the account both travel in the URL.
     */
    public void doGetisBlack( String token,String contentType,String blackAccount ){
        Map<String, String> map = new HashMap<>();
        getisBlack(map,token, contentType,  groupid+"", blackAccount);
    }
    private void getisBlack(Map map , String token ,String contentType , String id, String account ) {
        loadingDialog.show();
        // The placeholders in the path are replaced as plain text. For example, topic id 42 and
        // account abc give <domain>/api/topicblacklist/42/blackAccount?blackAccount=abc.
        NetRequest.getFormRequestWithhead(getString(R.string.mimc_rest_domain) + "/api/topicblacklist/$blackTopicId/blackAccount?blackAccount=$blackAccount"
                .replace("$blackAccount",account)
                .replace("$blackTopicId",""+id), token, contentType, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d( "请求获取禁言状态   === " + "返回值: "+  result);
                MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                // Only code 200 counts as success. The data field is itself a JSON string, parsed
                // again with org.json. Its isBlack flag decides the rows: true shows the removal
                // row and hides the add row, and false does the reverse.
                if (miResultBean.getCode() == 200) {
                    JSONObject jsonObject = new JSONObject(miResultBean.getData());
                    if (jsonObject.getBoolean("isBlack")) {
                        jiechujinyanLl.setVisibility(View.VISIBLE);
                        jinyanLl.setVisibility(View.GONE);
                    }else {
                        jiechujinyanLl.setVisibility(View.GONE);
                        jinyanLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    CommUtils.showToast( miResultBean.getMessage());
                }
                // The dialog is dismissed after the rows are updated, whether the server code was
                // 200 or not.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the rows keep their current visibility; only a toast is
                // shown.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * The negative button has no listener, so it only closes the dialog. The positive button sends
     * the add request using the current account, group id and user token.
     */
    protected void showSruejinyanDialog() {
        AlertDialog.Builder dialog = new  AlertDialog.Builder(this);
        dialog.setTitle("确定禁言？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doJinyan(accountStr,groupid,user.getToken(),"application/json");
            }
        });
        dialog.create().show();
    }
    /**
     * Builds the POST body {"blackAccount": account, "blackTopicId": topicId}. If building it
     * throws JSONException, the trace is printed and no request is sent.
     */
    public void doJinyan( String account, String topicId, String token,String contentType){
        JSONObject object = new JSONObject();
        try {
            object.put("blackAccount",account);
            object.put("blackTopicId",topicId);
            postJinyan(object,token,contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * POSTs to /api/topicblacklist/. On code 200 it shows the removal row and hides the add row,
     * matching the isBlack == true state from the status lookup.
     */
    private void postJinyan(JSONObject object, String token ,String contentType){
        loadingDialog.show();
        NetRequest.postMIRequestwithHead(getString(R.string.mimc_rest_domain) + "/api/topicblacklist/", token, contentType, object, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                CommLogger.d("请求禁言！" + " status: " + miResultBean.getCode() + "    message: " + miResultBean.getMessage() + "    data: " + miResultBean.getData());
                if (miResultBean.getCode() == 200) {
                    jiechujinyanLl.setVisibility(View.VISIBLE);
                    jinyanLl.setVisibility(View.GONE);
                } else {
                    CommUtils.showToast(miResultBean.getMessage());
                }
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
     * Mirrors the add dialog; confirming sends the removal request with the same account, group id
     * and token.
     */
    protected void showJiechujinyanDialog() {
        AlertDialog.Builder dialog = new  AlertDialog.Builder(this);
        dialog.setTitle("确定解除禁言？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dojiechuJinyan(accountStr,groupid,user.getToken(),"application/json");
            }
        });
        dialog.create().show();
    }
    /**
     * The body is an empty JSON object; the topic id and account go into the URL instead.
     */
    public void dojiechuJinyan( String account, String topicId, String token,String contentType){
        JSONObject object = new JSONObject();
        deletejiechuJinyan(object,token,contentType, account, topicId);
    }
    /**
     * @param blackAccount 需要删除的userID
     * @param blackTopicId 所属群组的ID
     */
    private void deletejiechuJinyan(JSONObject object, String token , String contentType, String blackAccount, String blackTopicId){
        loadingDialog.show();
        // Sends a DELETE to the same URL pattern the status lookup uses with GET, so the one
        // resource is read and removed at the same address.
        NetRequest.deleteMIRequestwithHead(getString(R.string.mimc_rest_domain) + "/api/topicblacklist/$blackTopicId/blackAccount?blackAccount=$blackAccount"
                .replace("$blackTopicId", blackTopicId)
                .replace("$blackAccount", blackAccount),
                token, contentType, object, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                        CommLogger.d("请求解除禁言！" + " status: " + miResultBean.getCode() + "    message: " + miResultBean.getMessage() + "    data: " + miResultBean.getData());

                        // On code 200 the add row comes back. The server message is shown in both
                        // branches, whereas the add request shows it only when it fails.
                        if (miResultBean.getCode() == 200) {
                            jiechujinyanLl.setVisibility(View.GONE);
                            jinyanLl.setVisibility(View.VISIBLE);
                            CommUtils.showToast(miResultBean.getMessage());
                        } else {
                            CommUtils.showToast(miResultBean.getMessage());
                        }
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
     * Confirming takes the backend path with groupno and msid, not the topic-delete request in
     * doTichuqun.
     */
    protected void showSruetichuqunDialog() {
        AlertDialog.Builder dialog = new  AlertDialog.Builder(this);
        dialog.setTitle("确定踢出群？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doHoutaitichuqun(groupno,msid);
            }
        });
        dialog.create().show();
    }
    //后台踢人接口
    public void doHoutaitichuqun( String groupno, String userConNum){
        Map<String, String> map = new HashMap<>();
        map.put("group_no",groupno);
        map.put("userConNum",userConNum);
        posthoutaitichuqunzu(map, CommUtils.getPreference("token"));

    }
    private void posthoutaitichuqunzu(Map map , String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/ejectGroup"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求后台 踢出群组" + " status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Result codes: "0000" closes the screen; "1414" or "1313" show the message and
                // call LogoutUtils.Logout; any other code shows the message only. finish() does
                // not destroy the activity at once, so the dismissal below still runs.
                if (resultBean.getResultCode().equals("0000")) {//成功
                    finish();
                } else if ((resultBean.getResultCode().equals("1414")) || (resultBean.getResultCode().equals("1313"))) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MemberDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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
     * Removes the account from the topic's members through the messaging REST API. The DELETE body
     * is an empty JSON object.
     */
    public void doTichuqun( String account, String topicId, String token,String contentType){
        JSONObject object = new JSONObject();
        deletetichuqun(object,token,contentType, account, topicId);
    }
    private void deletetichuqun(JSONObject object, String token , String contentType, String account, String topicId){
        loadingDialog.show();
        // Fills in appId, topic id and account. For example, appId 7, topic 42 and account abc
        // give <domain>/api/topic/7/42/accounts?accounts=abc.
        NetRequest.deleteMIRequestwithHead(getString(R.string.mimc_rest_domain) + "/api/topic/$appId/$topicId/accounts?accounts=$userAccount4"
                .replace("$appId", UserManager.appId+"")
                .replace("$topicId", topicId)
                .replace("$userAccount4", account),
                token, contentType, object, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                        CommLogger.d("请求踢出群！" + " status: " + miResultBean.getCode() + "    message: " + miResultBean.getMessage() + "    data: " + miResultBean.getData());

                        // On code 200 the screen closes; any other code shows the server message
                        // and leaves the screen open.
                        if (miResultBean.getCode() == 200) {
                            finish();
                        }  else {
                            CommUtils.showToast(miResultBean.getMessage());
                        }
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
}
