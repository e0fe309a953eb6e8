/*
 * Handles the callbacks of the JPush message service. Custom messages are sent again as broadcasts
 * limited to this app's package. A tapped notification opens a screen chosen by the msg_type
 * inside its extras JSON. A p2p message first fetches the contact from the server and opens the
 * chat in the network callback. If the app process is not running, the launcher activity starts
 * with the raw extras instead. The shared loadingDialog field is created in onNotifyMessageOpened,
 * so that handler must run before either network helper calls show(). Tag, alias and mobile-number
 * results go to TagAliasOperatorHelper before the superclass sees them.
 */
package com.ixrenia.official.kehuibao.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.JpushMsgBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserinfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SystemUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class JpushReceiver extends JPushMessageService {

    private static final String TAG = "JpushReceiver";
    //这里是广播的内容 获取推送来的信息
    public static final String PUSHACTION="JPUSH";//设置广播标识
    /**
     * Created lazily on the first notification tap and kept while this service instance lives.
     * Each network helper shows it before posting, and both of its callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context  上下文
     * @param customMessage 自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        CommLogger.e(TAG, "[onMessage] " + customMessage);
        //如果是自定义消息 拿出来转发到mainActivity
        CommLogger.d(TAG, "推送消息:" + customMessage.message);

        // Two broadcasts go out for each custom message, both carrying the same text. The
        // PUSHACTION one uses the key "message" and is sent first. The second uses the key "msg".
        getMesssageFromJpush(context, customMessage);

        Intent msgIntent = new Intent("com.jiguang.demo.message");
        // setPackage limits delivery to receivers inside this app. Without it, the implicit
        // broadcast could reach any app that registered the same action.
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }


    /**
     * 从jpush得到的msg
     * @param context
     * @param msg
     */
    public void getMesssageFromJpush(Context context, CustomMessage msg) {
        //发广播给MainActivity
        Intent intent = new Intent(PUSHACTION);//为自定义广播
        // Restricted to this app's package for the same reason as the broadcast in onMessage.
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", msg.message);//将信息添加进去，并取一个“message”的别名便于取出
        context.sendBroadcast(intent);
    }


    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context  上下文
     */
    @Override
    public void onNotifyMessageArrived(Context context,
                                       NotificationMessage message) {
        CommLogger.e(TAG, "[onNotifyMessageArrived] " + message);

    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context
     * @param message 通知下有效
     * @see JPushMessageReceiver
     * @see JCommonService
     */@Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        CommLogger.e(TAG, "[onNotifyMessageOpened] " + message);

        try {
            // Built only once and then reused on later taps, so the network helpers can call
            // show() on it without a null check.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getInstance(context);// 等待提示框
            }

            // Any failure in routing, such as unparsable extras or a missing msg_type, is caught
            // here and only logged. In that case the user sees no screen.
            openActivity(context, message);

        } catch (Throwable throwable) {
            CommLogger.e(TAG, "[onNotifyMessageOpened] failed to open notification: " + throwable);
        }


    }

    /**
     * //打开自定义的Activity
     *
     * @param context
     * @param message {@link NotificationMessage}
     */
    private void openActivity(Context context, NotificationMessage message) {
        // The check is made by package name. The live branch parses the extras itself, while the
        // dead branch passes the raw extras string to the launcher activity unparsed.
        if (SystemUtils.isAPPALive(context, "com.ixrenia.official.kehuibao")) {

            CommLogger.d("NotificationReceiver", "the app process is alive");

            // The extras are parsed twice. First the whole notificationExtras JSON is read, then
            // its "extras" field is turned into a JpushMsgBean. For example, an "extras" value of
            // {"msg_type":"p2t","msg_to":"G1"} gives msg_type p2t and msg_to G1.
            JpushMsgBean msg = JSON.parseObject(JSON.parseObject(message.notificationExtras).getString("extras") , JpushMsgBean.class);

            // A null bean sends the user to MainActivity alone. A non-null bean whose type is not
            // p2p, p2t or p2c opens nothing.
            if (msg != null) {

                if (msg.getMsg_type().equals("p2p")) { // 单聊
                    // The chat screen needs the account and nickname, which the notification does
                    // not carry. So the sender id is posted to the server, and the chat opens
                    // later in getContactsDetail's success callback.
                    doGetContactsDetail(msg.getMsg_from(), msg.getMsg_id(), context);

                } else if (msg.getMsg_type().equals("p2t")) {
                    Intent intent = new Intent(context, MiGroupMessageAct.class);// 群聊
                    intent.putExtra("groupno", msg.getMsg_to());//
                    Intent intentMain = new Intent(context, MainActivity.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivities stacks MainActivity under the target screen, so pressing
                    // Back returns to it. The first intent needs FLAG_ACTIVITY_NEW_TASK because
                    // the context here is a service, not an activity.
                    Intent[] intents = new Intent[] { intentMain, intent };
                    context.startActivities(intents);// 启动自定义的群聊activity界面

                } else if (msg.getMsg_type().equals("p2c")) { // 公告
                    Intent intent = new Intent(context, ChannelActivity.class);// 频道
                    intent.putExtra("channelno", msg.getMsg_to());//
                    Intent intentMain = new Intent(context, MainActivity.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent[] intents = new Intent[] { intentMain, intent };
                    context.startActivities(intents);// 启动频道activity界面
                }
            } else { //获取数据去推送有问题 跳mainactivity

                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only MainActivity is started when the extras could not be turned into a message.
                Intent[] intents = new Intent[] { intent };
                context.startActivities(intents);
            }

        } else {
            CommLogger.d("NotificationReceiver", "the app process is dead");
            // The launcher intent comes back to the front of an existing task or starts a fresh
            // one. The unparsed extras go inside a bundle under "extrabundle", with the key
            // "data", for the started activity to read.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.ixrenia.official.kehuibao");
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("data", message.notificationExtras);
            launch.putExtra("extrabundle", bundle);
            context.startActivity(launch);
        }
    }

    /**
     * 获取 联系人 资料
     *
     */
    public void doGetContactsDetail(String conNum, String messid, Context context) {

        // The form carries a single field, conNum, which is the msg_from value taken from the
        // notification.
        Map<String, String> map = new HashMap<String, String>();
        map.put("conNum", conNum);

        // The stored "token" preference is sent along with the form. The notification's message id
        // is passed on but never used by getContactsDetail.
        getContactsDetail(map, CommUtils.getPreference("token"), messid, context);

    }

    private void getContactsDetail(Map<String, String> map , String token ,final String msgId, final Context context) {

        // The dialog is shown before the request starts, and each callback path below dismisses
        // it.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求获取联系人资料 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only code "0000" parses resultInfo into a UserinfoBean and opens the chat. Codes
                // "1414" and "1313" show the server's message and log the user out. Any other code
                // only dismisses the dialog.
                if (resultBean.getResultCode().equals("0000")) {

                    UserinfoBean user = JSON.parseObject(resultBean.getResultInfo(), UserinfoBean.class);

                    Intent intent = new Intent(context, ChatActivity.class);// 单聊
                    intent.putExtra("account", user.getAccount());//
                    intent.putExtra("id", user.getConNum());
                    intent.putExtra("nickname", user.getNick_name());
                    Intent intentMain = new Intent(context, MainActivity.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The same two-level stack as in openActivity, with MainActivity under
                    // ChatActivity.
                    Intent[] intents = new Intent[] { intentMain, intent };
                    context.startActivities(intents);// 启动单聊activity界面

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) { // token 过期  请在其他设备登录
                    CommUtils.showToast( resultBean.getResultMsg());
                    LogoutUtils.Logout(context);
                }
                // This runs after every result code, including the logout branch, so the dialog
                // does not stay on screen.
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the user gets a toast and the URL is logged. No screen
                // opens.
                CommUtils.showToast("网络连接失败");
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    /**
     * Same shape as doGetContactsDetail, keyed by group_no. The message id travels through to the
     * group screen as the "scrollmsgid" extra.
     */
    public void doGetGroupdetailat(String groupNo, String messid, Context context) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("group_no", groupNo);

        getGroupdetailat(map, CommUtils.getPreference("token"), messid, context);

    }

    private void getGroupdetailat(Map<String, String> map , String token ,final String msgid, final Context context) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    GroupDetailBean group = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);

                    Intent intent = new Intent(context, MiGroupMessageAct.class);// 群聊
                    intent.putExtra("groupid", group.getGroup_id());//
                    intent.putExtra("groupname", group.getGroup_title());//
                    intent.putExtra("groupno", group.getGroup_no());
                    // The message id that was passed to doGetGroupdetailat is handed to the group
                    // screen here.
                    intent.putExtra("scrollmsgid", msgid);
                    // The service's own startActivity is used here. Unlike the paths in
                    // openActivity, no MainActivity is stacked beneath the group screen.
                    startActivity(intent);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) { // token 过期  请在其他设备登录
                    CommUtils.showToast( resultBean.getResultMsg());
                    LogoutUtils.Logout(context);
                }
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context  上下文
     * @param intent 信息
     * @see JCommonService
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        CommLogger.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // This is the extra that JPush attaches to a notification action button. A null value ends
        // the handler early.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra==null) {
            CommLogger.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known values are only logged, and no action follows any of them.
        if (nActionExtra.equals("my_extra1")) {
            CommLogger.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            CommLogger.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            CommLogger.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            CommLogger.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param notifyMessage 通知
     * @see JCommonService
     */@Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notifyMessage) {
            CommLogger.e(TAG, "[onNotifyMessageDismiss] " + notifyMessage);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param registrationId 注册id
     * @see JCommonService
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        CommLogger.e(TAG, "[onRegister] " + registrationId);
        // The registration id is broadcast under the same action as the second custom-message
        // broadcast, but under the key "rid". A receiver tells the two apart by which key is
        // present.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("rid", registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param isConnected 是否连上jpush服务器
     * @see JCommonService
     */@Override
    public void onConnected(Context context, boolean isConnected) {
            CommLogger.e(TAG, "[onConnected] " + isConnected);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param cmdMessage 命令
     * @see JCommonService
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        CommLogger.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param jPushMessage tag消息
     * @see JCommonService
     */@Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // TagAliasOperatorHelper sees the result before the superclass, and logging comes last.
        // The three operator-result handlers below follow the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
        CommLogger.e(TAG, "[onTagOperatorResult] :" + jPushMessage);


    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param jPushMessage tag消息
     * @see JCommonService
     */@Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
            CommLogger.e(TAG, "[onCheckTagOperatorResult] :" + jPushMessage);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param jPushMessage tag消息
     * @see JCommonService
     */@Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
            CommLogger.e(TAG, "[onAliasOperatorResult] :" + jPushMessage);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param jPushMessage tag消息
     * @see JCommonService
     */@Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
            CommLogger.e(TAG, "[onMobileNumberOperatorResult] :" + jPushMessage);
    }

    /**
     * 在JPushMessageReceiver中或Service的相关回调中，处理返回消息
     *
     * @param context      上下文
     * @param isOn 开关
     * @param source 信息源
     * @see JCommonService
     */@Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Only the superclass handling and a log line run here. The app takes no action of its own
        // on the notification setting.
        super.onNotificationSettingsCheck(context, isOn, source);
            CommLogger.e(TAG, "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
    }
}
