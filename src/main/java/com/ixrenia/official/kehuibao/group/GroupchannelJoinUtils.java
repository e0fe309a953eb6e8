/*
 * Takes a shared group or channel reference and opens the matching screen for the current user.
 * For a group, it posts the group number to a group-info endpoint. On result code "0000" it posts
 * the returned group number to a membership endpoint, then opens the group chat or the join screen
 * depending on the "in" field. A channel reference either goes straight to the channel join screen
 * or passes through the same membership endpoint first. Every request shows the one shared loading
 * dialog, and its callbacks dismiss it, except a successful info lookup, which leaves it showing
 * for the membership request it starts; codes "1414" and "1313" show the server message and log
 * the user out.
 */
package com.ixrenia.official.kehuibao.group;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class GroupchannelJoinUtils {
    /**
     * Shared by all three requests: each post method shows it before sending.
     */
    private LoadingDialog loadingDialog;
    private Activity mActivity;

    public GroupchannelJoinUtils(Activity activity){
        mActivity = activity;
        // The activity is kept because every screen opened by the callbacks is started from it.
        loadingDialog = LoadingDialog.getInstance(mActivity);
    }

    /**
     * Passes an empty scroll message id, so a member's chat screen receives "" under
     * "scrollmsgid".
     */
    public void getJoinGroup(String sharedid, String sharesp){
        doGetGroupdetail(sharedid, sharesp,"");
    }

    /**
     * The message id only reaches the chat screen; the group join screen is not given it.
     */
    public void getJoinGroupScroll(String sharedid, String sharesp, String msgid){
        doGetGroupdetail(sharedid, sharesp,msgid);
    }

    /**
     * Opens the channel join screen directly, with no membership request, passing the channel
     * reference as "pd" and the share value as "sp".
     */
    public void getJoinChannel(String sharedid, String sharesp){
        Intent joinintent = new Intent(mActivity, JoinChannelActivity.class);
        joinintent.putExtra("pd",sharedid);
        joinintent.putExtra("sp",sharesp);
        mActivity.startActivity(joinintent);
    }

    /**
     * Unlike getJoinChannel, this asks the server about membership first so a member lands on the
     * channel itself.
     */
    public void getJoinChannelScroll(String sharedid, String sharesp, String msgid){
        isJoinorNotChannel(sharedid, sharesp,msgid);
    }

    /**
     * 验证群聊id 是否正确
     * @param groupno
     */
    public void doGetGroupdetail(String groupno, String sharesp, String msgid) {
        // The form carries only the group number; the saved login token travels as a separate
        // argument to the request.
        Map<String, String> formList = new HashMap<>();
        formList.put("group_no", groupno);
        String userToken = CommUtils.getPreference("token");
        getGroupdetail(formList, userToken, sharesp, msgid);
    }

    private void getGroupdetail(Map formList, String token, final String sharesp, final String msgid){
        loadingDialog.show();
        String url = "/goods/mimc/v1/queryGroupInfo";
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url),token, formList, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result)  throws Exception {
                // The envelope's resultInfo is itself a JSON string that needs a second parse.
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + bean.getResultCode() +
                        "message: " + bean.getResultMsg() +
                        "data: " + bean.getResultInfo()
                );
                if(bean.getResultCode().equals("0000")){
                    // For example, with resultInfo
                    // {"group_no":"A1","group_id":"9","group_title":"T"}, the membership check
                    // below is asked about group "A1" with id "9" and title "T".
                    GroupDetailBean detailbean = JSON.parseObject(bean.getResultInfo(),GroupDetailBean.class);
                    // The group number used next comes from the server response, not the caller's
                    // argument.
                    isJoinorNot(detailbean.getGroup_no(), detailbean.getGroup_id(),detailbean.getGroup_title(),sharesp, msgid);
                    // The membership request started above keeps the dialog showing.
                    return;
                }else if(bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")){
                    // Both codes mean the session is no longer accepted, so after the message the
                    // user is logged out; the dialog is still dismissed below.
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else{
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs for every result code except success, which returned above.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e){
                // A transport failure shows a fixed connection-failed message and leaves the user
                // on the current screen.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 查询是否占群
     * @param groupid,groupname
     */
    public void isJoinorNot(String groupno, String groupid, String groupname, String sharesp, String msgid) {
        Map<String, String> formList = new HashMap<>();
        formList.put("group_no", groupno);
        String userToken = CommUtils.getPreference("token");
        // The group number goes both into the form and into the request path.
        postgetIsjoinOrnot(formList, userToken, groupid, groupname,groupno,sharesp,msgid);
    }

    private void postgetIsjoinOrnot(Map formList, String token,
                                    final String groupid, final String groupname, final String groupno,final String sharesp, final String msgid){
        loadingDialog.show();
        // For example, group number "A1" is sent to "/goods/mimc/v1/queryInGroup/A1".
        String url = "/goods/mimc/v1/queryInGroup/"+groupno;
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url),token, formList, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result)  throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + bean.getResultCode() +
                        "message: " + bean.getResultMsg() +
                        "data: " + bean.getResultInfo()
                );
                if(bean.getResultCode().equals("0000")){
                    // resultInfo holds a JSON object string whose "in" field gives the membership
                    // state.
                    JSONObject jsonObject = new JSONObject(bean.getResultInfo());
                    String in = jsonObject.getString("in");
                    // Only the exact string "0" opens the chat; any other value, such as "1",
                    // opens the join screen.
                    if(in.equals("0")){
                        // The chat screen gets the id, title, number and the scroll target message
                        // id.
                        Intent intent = new Intent(mActivity, MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("scrollmsgid", msgid);
                        intent.putExtra("groupno", groupno);
                        mActivity.startActivity(intent);
                    }else{
                        CommLogger.d("未加入群");
                        // The join screen is given the group id and share value but no scroll id.
                        Intent intent = new Intent(mActivity, JoinGroupActivity.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("sp",sharesp);
                        mActivity.startActivity(intent);                    }
                }else if(bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else{
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs for every result code, including after a screen was started, because this
                // is the last request in the group chain.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e){
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询是否占位
     * @param groupno
     */
    public void isJoinorNotChannel(String groupno, String sharesp, String msgid) {
        Map<String, String> formList = new HashMap<>();
        formList.put("group_no", groupno);
        // Adds a five-character random value to the form, which only the channel check sends.
        String key = GetRandomKey.getRandomString(5);
        formList.put("random", key);
        String userToken = CommUtils.getPreference("token");
        // The channel number is used both as the form's group_no and as the path suffix.
        postgetIsjoinOrnotChannel(formList, userToken, groupno, sharesp,msgid);
    }

    private void postgetIsjoinOrnotChannel(Map formList, String token, final String groupno,final String sharesp, final String msgid){
        loadingDialog.show();
        // Channels use the same membership endpoint as groups, keyed by the channel number.
        String url = "/goods/mimc/v1/queryInGroup/"+groupno;
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url),token, formList, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result)  throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + bean.getResultCode() +
                        "message: " + bean.getResultMsg() +
                        "data: " + bean.getResultInfo()
                );
                if(bean.getResultCode().equals("0000")){
                    JSONObject jsonObject = new JSONObject(bean.getResultInfo());
                    String in = jsonObject.getString("in");
                    if(in.equals("0")){
                        // The channel screen receives the number itself as "channelno" and the
                        // scroll target.
                        Intent intent = new Intent(mActivity, ChannelActivity.class);
                        intent.putExtra("channelno", groupno);
                        intent.putExtra("scrollmsgid", msgid);
                        mActivity.startActivity(intent);
                    }else{
                        // Unlike the group join screen, the channel join screen also gets the
                        // scroll message id.
                        Intent intent=new Intent(mActivity, JoinChannelActivity.class);
                        intent.putExtra("pd",groupno);
                        intent.putExtra("sp",sharesp);
                        intent.putExtra("scrollmsgid", msgid);
                        mActivity.startActivity(intent);
                    }
                }else if(bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else{
                    CommUtils.showToast(bean.getResultMsg());
                }
                // The dialog is dismissed whichever branch ran above.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e){
                // On failure the user stays on the current screen with a toast and no retry.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
