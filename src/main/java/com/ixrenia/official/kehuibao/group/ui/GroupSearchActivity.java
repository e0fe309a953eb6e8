/*
 * Runs the search-and-join screen. Four tappable rows and the keyboard's search action each store
 * a search type in searchType and start the Baidu location client; the location callback then
 * reads that type and opens a nearby group or channel list, or a keyword search, with the fix's
 * coordinates. A QR scan comes back through onActivityResult. A group code starts a chain of POST
 * requests (group details, then membership) that ends in the group chat or the join screen, and a
 * channel code opens the channel join screen. The channel chain (details, membership, then an
 * optional subscribe after a confirm dialog) is built the same way. Each request callback treats
 * "0000" as success and "1414" or "1313" as a logout, and all of them share one loading dialog.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.NewSearchGroupActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class GroupSearchActivity extends AppCompatActivity {

    /**
     * The six views are assigned in initView, and initEventListener gives each one a listener.
     */
    private LinearLayout backLl;
    private EditText searchEt;
    private LinearLayout searchLl;
    private LinearLayout scanLl;
    private LinearLayout groupLl;
    private LinearLayout pindaoLl;
    /**
     * Wraps the Baidu location client. Every search entry starts its mLocationClient, and each
     * branch of the location callback and onStop stop it.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * Set by a click or editor handler just before the client starts, to "group", "channel", "all"
     * or "other". The location callback reads it to choose the next screen, and it stays null
     * until one of those handlers runs.
     */
    private String searchType;
    /**
     * One shared instance from LoadingDialog.getInstance. Every network step shows it, so a step
     * that chains into another can leave it open for the next step to close.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupsearch);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);

        // The listener must exist before BDLocationUtils is built, because the utils object takes
        // it in its constructor. doLocation runs here, before any handler can start
        // mLocationClient.
        bdAbstractLocationListener = new MyFragLocationListener();
        bdLocationUtils = new BDLocationUtils(this, bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        // Views are looked up before listeners are attached, because initEventListener uses every
        // field that initView assigns.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_groupsearch);
        searchLl = (LinearLayout) findViewById(R.id.ll_groupsearch_search);
        searchEt = (EditText) findViewById(R.id.et_group_search);
        scanLl = (LinearLayout) findViewById(R.id.ll_scan_joingroup);
        groupLl = (LinearLayout) findViewById(R.id.ll_groupsearch_group);
        pindaoLl = (LinearLayout) findViewById(R.id.ll_groupsearch_pindao);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions lets
                // the editor apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);
                    // "other" sends the location callback into its final keyword-search branch.
                    // That branch reads searchEt when the fix arrives, not when the key was
                    // pressed.
                    searchType = "other";
                    // Nothing opens here. The next screen is started from MyFragLocationListener
                    // once a fix arrives, so a search only proceeds when location succeeds.
                    bdLocationUtils.mLocationClient.start();
                    return true;
                }
                return false;
            }
        });
        scanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result returns to onActivityResult, where
                // IntentIntegrator.parseActivityResult recognises it by its request code.
                new IntentIntegrator(GroupSearchActivity.this)
                        .setOrientationLocked(false) // 不固定扫描方向
                        .setPrompt("请将二维码置于取景框内扫描") // 设置提示语
                        .setCaptureActivity(CustomCaptureActivity.class)
                        .initiateScan(); // 扫描结果通过onActivityResult返回
            }
        });
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "all" is routed to the nearby list with type "1", the same type as "group".
                searchType = "all";
                bdLocationUtils.mLocationClient.start();
            }
        });
        groupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = "group";
                bdLocationUtils.mLocationClient.start();
            }
        });
        pindaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "channel" is the only search type that opens the nearby list with type "2".
                searchType = "channel";
                bdLocationUtils.mLocationClient.start();
            }
        });
    }

    //隐藏键盘
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the view's window token. Flags of 0 set neither
        // HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null when requestCode is not the scanner's, which sends
        // other results to the outer else. A non-null result with null contents means no code was
        // read, as with a cancelled scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                // With result code 300, the "result" extra is only logged.
                if (resultCode == 300) {
                    if (data != null) {
                        String strJson = data.getStringExtra("result");
                        CommLogger.d("==========resultcode" + strJson);
                        if (strJson != null && !strJson.equals("")) {

                        }
                    }
                }
            } else {
                String uri = result.getContents();
                CommLogger.d("扫描到的字符串---" + uri);
                // Both path checks are substring tests on the whole scanned text. The group check
                // runs first, so it wins if both paths appear, and any other text is refused as an
                // invalid code.
                if (uri.contains("/goods/mimc/jq")) {
                    String shouquanma = "";
                    String recom = "";
                    // The text after the first '?' becomes the map. For example,
                    // "x/goods/mimc/jq?gn=5&sp=7" gives gn 5 and sp 7. A matching string with no
                    // '?' gives an empty map, and the empty gn is refused below.
                    Map<String, Object> paramMap = CommUtils.getQueryMap(uri);
                    // A missing key leaves its value as an empty string. A code with sp but no gn
                    // therefore still fails the emptiness check below.
                    if (paramMap.get("gn") != null) {
                        shouquanma = paramMap.get("gn").toString();
                    }
                    if (paramMap.get("sp") != null) {
                        recom = paramMap.get("sp").toString();
                    }
                    if (!TextUtils.isEmpty(shouquanma)) {
                        // The token is read from stored preferences. A code without sp still
                        // proceeds and sends an empty sp, which can reach JoinGroupActivity at the
                        // end of the chain.
                        doGetGroupdetail(CommUtils.getPreference("token"), shouquanma, recom);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }
                    CommLogger.d("gn===:" + shouquanma + "   sp===" + recom);
                } else if (uri.contains("/goods/mimc/dypd")) {
                    String shouquanma = "";
                    String recom = "";
                    Map<String, Object> paramMap = CommUtils.getQueryMap(uri);
                    if (paramMap.get("pd") != null) {
                        shouquanma = paramMap.get("pd").toString();
                    }
                    if (paramMap.get("sp") != null) {
                        recom = paramMap.get("sp").toString();
                    }
                    // An empty pd gets the same invalid-code toast as a group code without gn.
                    if (!TextUtils.isEmpty(shouquanma)) {
                        Intent intent = new Intent(this, JoinChannelActivity.class);
                        intent.putExtra("pd",shouquanma);
                        intent.putExtra("sp",recom);
                        startActivity(intent);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }
                } else {
                    CommUtils.showToast("无效二维码");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the channel chain: details, then membership through the three-argument isJoinorNot,
     * then either the channel screen or a subscribe prompt. The token is read from preferences
     * here, not passed in.
     */
    public void doGetChanneldetail(String channelNo,String sp) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_no", channelNo);
        getChanneldetail(params, CommUtils.getPreference("token"),sp);
    }

    private void getChanneldetail(Map<String, Object> map, String token,String sp) {
        // The dialog is left showing on success, because the membership request that follows shows
        // and dismisses the same instance.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求获取 频道详情 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChannelDetailBean channelDetailBean = JSON.parseObject(resultBean.getResultInfo(), ChannelDetailBean.class);
                    // The channel number and id from the response, not the values sent, drive the
                    // next request. sp is carried along unchanged for a possible subscribe.
                    isJoinorNot(channelDetailBean.getChannel_no(),channelDetailBean.getChannel_id(),sp);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog!=null&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure only shows a toast and closes the dialog. No retry is made.
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void isJoinorNot(String channelNo,String channelId,String sp) {
        Map<String, Object> params = new HashMap<>();
        // The channel overload sends the channel number under the "group_no" key and in the URL
        // path, against the same membership endpoint the group overload uses.
        params.put("group_no", channelNo);
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), channelId,channelNo,sp);
    }

    /**
     * Here groupno carries the channel number and groupid the channel id. Both outcomes use them
     * as channel extras or as subscribe arguments.
     */
    private void postgetIsjoinOrnot(Map<String, Object> map, String token, String groupid, String groupno,String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jsonObjectis = new JSONObject(resultBean.getResultInfo());
                    String isornot = jsonObjectis.getString("in");
                    // An "in" of "0" opens the channel directly. Any other value asks the user to
                    // confirm a subscription first.
                    if (isornot.equals("0")) {
                        Intent intent = new Intent(GroupSearchActivity.this, ChannelActivity.class);
                        intent.putExtra("channelid", groupid);
                        intent.putExtra("channelno", groupno);
                        startActivity(intent);

                    } else {
                        sureFollowDialog(groupno, groupid,sp);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // This runs after every branch of the success handler and closes the dialog that
                // the details request left open.
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void sureFollowDialog(String channel_no, String channel_id,String sp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定订阅频道？");
        // The negative button has a null listener, so Cancel only closes the dialog and sends no
        // request.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the subscribe request, with the sp passed down
                // from doGetChanneldetail.
                dingyuePindao(channel_no, channel_id, sp);
            }
        });
        builder.create().show();

    }

    /**
     * The subscribe form holds channel_no and sp. The id is not sent; it is kept so
     * ChannelActivity can be opened after success.
     */
    public void dingyuePindao(String channelNo,String channelId,String sp) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_no", channelNo);
        params.put("sp", sp);
        postgetDingyue(params, CommUtils.getPreference("token"), channelNo, channelId);
    }

    private void postgetDingyue(Map<String, Object> map, String token, String channel_no, String channel_id) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subscribe"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求订阅频道  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Success opens ChannelActivity with the same channelid and channelno extras as
                // the membership path, so both routes start it the same way.
                if (resultBean.getResultCode().equals("0000")) {
                    Intent intent = new Intent(GroupSearchActivity.this, ChannelActivity.class);
                    intent.putExtra("channelid", channel_id);
                    intent.putExtra("channelno", channel_no);
                    startActivity(intent);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts the group chain used by a scanned group code: details, then membership, then the chat
     * or join screen. Unlike doGetChanneldetail, this takes the token from the caller.
     */
    public void doGetGroupdetail(String token, String groupNo, String sp) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_no", groupNo);
        getGroupdetail(params, token, sp);
    }

    private void getGroupdetail(Map<String, Object> map, String token, String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                    // The four-argument isJoinorNot also takes the group title, so a member is
                    // taken into the chat with its name.
                    isJoinorNot(groupDetailBean.getGroup_no(), groupDetailBean.getGroup_id(), groupDetailBean.getGroup_title(),sp);
                    // Returning here skips the dismissal below. The dialog stays up while the
                    // membership request runs, and that request dismisses it.
                    return;


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Differs from the channel overload only by the title argument. Both send group_no in the form
     * and in the path.
     */
    public void isJoinorNot(String groupNo, String groupId, String groupTitle, String sp) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_no", groupNo);
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), groupId, groupTitle, groupNo, sp);
    }

    private void postgetIsjoinOrnot(Map<String, Object> map, String token, String groupid, String groupname, String groupno, String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jsonObjectis = new JSONObject(resultBean.getResultInfo());
                    String isornot = jsonObjectis.getString("in");
                    // An "in" of "0" opens the group message screen with id, name and number. Any
                    // other value goes to JoinGroupActivity with the id and the sp from the
                    // scanned code.
                    if (isornot.equals("0")) {
                        Intent intent = new Intent(GroupSearchActivity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno", groupno);
                        startActivity(intent);

                    } else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(GroupSearchActivity.this, JoinGroupActivity.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("sp", sp);
                        startActivity(intent);

                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the string "1" if any element's topic id equals topicid, otherwise "0". An empty
     * list gives "0". The loop checks every element with no early exit.
     */
    private String getiscontain(List<YijiaruGroupBean> yijiaruGroupBeans, String topicid) {
        String ifornot = "0";
        for (int i = 0; i < yijiaruGroupBeans.size(); i++) {
            if (yijiaruGroupBeans.get(i).getTopicId().equals(topicid)) {
                ifornot = "1";
            }
        }
        return ifornot;
    }

    /**
     * Joins directly, sending an empty answer field with the group number and sp. On success the
     * server message is shown and this screen closes.
     */
    public void doGetJoinGroup(String groupNo, String sp) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_no", groupNo);
        params.put("answer", "");
        params.put("sp", sp);
        getJoingroup(params, CommUtils.getPreference("token"), groupNo);
    }

    private void getJoingroup(Map<String, Object> map, String token, String groupNo) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroup"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求获取 加群 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // finish only schedules teardown, so the dismissal after the branches still
                    // runs in this callback.
                    GroupSearchActivity.this.finish();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the client here keeps a pending search from opening a screen after the activity
        // is no longer visible.
        bdLocationUtils.mLocationClient.stop();
    }

    //监听百度定位
    class MyFragLocationListener extends BDAbstractLocationListener {
        /**
         * Acts on a fix according to searchType. GPS and network fixes open the matching screen
         * with the coordinates, while an offline fix or a failure opens nothing. Every branch
         * stops the client, so one start leads to at most one action.
         */
        @Override
        public void onReceiveLocation(BDLocation bdlocation) {
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(bdlocation.getTime());
            sb.append("\nerror code : ");
            sb.append(bdlocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(bdlocation.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(bdlocation.getLongitude());
            sb.append("\nradius : ");
            sb.append(bdlocation.getRadius());
            // The GPS and network branches route the same way; only the lines appended to sb
            // differ.
            if (bdlocation.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(bdlocation.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(bdlocation.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(bdlocation.getAltitude());
                sb.append("\ndirection : ");
                sb.append(bdlocation.getDirection());
                sb.append("\naddr : ");
                sb.append(bdlocation.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

                // Both coordinates pass through FujindequnActivity.formatDouble and travel as
                // strings under "latitude" and "longtitude", the keys every intent here uses.
                String latitude = "" + FujindequnActivity.formatDouble(bdlocation.getLatitude()); //纬度
                String longtitude = "" + FujindequnActivity.formatDouble(bdlocation.getLongitude()); //经度
                // For example, "group" and "all" both give type "1" and "channel" gives "2".
                // Anything else, "other" included, is treated as a keyword search.
                if (searchType.equals("group")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else if (searchType.equals("channel")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else if (searchType.equals("all")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else {
                    // The keyword is read when the fix arrives. If the field is empty by then, a
                    // toast asks for input and nothing opens, though the client is still stopped
                    // below.
                    String renegroupname = searchEt.getText().toString();
                    if (TextUtils.isEmpty(renegroupname)) {
                        CommUtils.showToast("请输入搜索内容");
                    } else {
                        Intent intent = new Intent(GroupSearchActivity.this, GroupSearchStep2Activity.class);
                        intent.putExtra("searchcontent", renegroupname);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longtitude", longtitude);
                        startActivity(intent);
                    }
                }
                // Stopping after routing ends this request, so the next tap must start the client
                // again.
                bdLocationUtils.mLocationClient.stop();
            } else if (bdlocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(bdlocation.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(bdlocation.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                String latitude = "" + FujindequnActivity.formatDouble(bdlocation.getLatitude()); //纬度
                String longtitude = "" + FujindequnActivity.formatDouble(bdlocation.getLongitude()); //经度
                // This block repeats the GPS routing, so a change to one must be copied to the
                // other.
                if (searchType.equals("group")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else if (searchType.equals("channel")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else if (searchType.equals("all")) {
                    Intent intent = new Intent(GroupSearchActivity.this, NewSearchGroupActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longtitude", longtitude);
                    startActivity(intent);
                } else {
                    String renegroupname = searchEt.getText().toString();
                    if (TextUtils.isEmpty(renegroupname)) {
                        CommUtils.showToast("请输入搜索内容");
                    } else {
                        Intent intent = new Intent(GroupSearchActivity.this, GroupSearchStep2Activity.class);
                        intent.putExtra("searchcontent", renegroupname);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longtitude", longtitude);
                        startActivity(intent);
                    }
                }
                bdLocationUtils.mLocationClient.stop();
            } else if (bdlocation.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                String latitude = "" + FujindequnActivity.formatDouble(bdlocation.getLatitude()); //纬度
                String longtitude = "" + FujindequnActivity.formatDouble(bdlocation.getLongitude()); //经度
                bdLocationUtils.mLocationClient.stop();

            } else {
                // Any other location type counts as a failure. The user is asked to retry and must
                // tap again, because the client is stopped.
                CommUtils.showToast("定位失败，请重新再试");
                bdLocationUtils.mLocationClient.stop();
            }

            //Wifi网络定位结果中对当前定位结果语义化描述，包括网络位置、所处城市、所处位置附近地标建筑。
            sb.append("\nlocationdescribe : ").append(bdlocation.getLocationDescribe());
            // These shared values are overwritten only by successful fixes, so they keep the last
            // successful fix when a callback fails.
            if (BaiduConst.isFix(bdlocation)) {
                BaiduConst.LONGITUDE = bdlocation.getLongitude();
                BaiduConst.LATITUDE = bdlocation.getLatitude();
                BaiduConst.ADDRESS = bdlocation.getAddrStr();
                BaiduConst.CITYNAME = bdlocation.getCity();
            }
        }

        /**
         * Hotspot messages are ignored; only onReceiveLocation drives this screen.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }


    }
}
