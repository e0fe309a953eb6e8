/*
 * Turns speech recognition callbacks into Handler messages for the screen and sends each final
 * result to a chat group. Lifecycle events become status lines prefixed with the event name and
 * sent with what set to the inherited status. Partial results also go out as what 501, which the
 * screen shows in its cache view. The final text is packed into a JSON payload and sent through
 * UserManager with the group details given to the constructor. speechEndTime is set when speech
 * ends and cleared after a final result or error, so the error path can report how long
 * recognition took after speech stopped. With no handler, messages go to CommLogger instead.
 */
package com.ixrenia.official.kehuibao.baidurecog;

import android.os.Handler;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import org.json.JSONObject;

public class TestStatusRecogListener extends StatusRecogListener {

    private static final String TAG = "MesStatusRecogListener";
    /**
     * Time in ms when speech ended, or 0 when no end has been seen since the last ready, result or
     * error.
     */
    private long speechEndTime = 0;

    private Handler handler;
    /**
     * Never changed here, so sendMessage appends a timestamp for every what except 6.
     */
    private boolean needTime = true;
    private String groupno; //群通道号
    private String type;
    private String groupid;
    private String nickname;
    private String logo;
    private String connmuber;
    /**
     * The group fields are kept for sendMessagetoGroupchannel; tyep is stored as type.
     */
    public TestStatusRecogListener(Handler handler,String groupno,String tyep,String groupid,String nickname,String logo,String connmuber) {
        this.handler = handler;
        this.groupno=groupno;
        this.type=tyep;
        this.groupid=groupid;
        this.nickname=nickname;
        this.logo=logo;
        this.connmuber=connmuber;
    }

    @Override
    public void onAsrReady() {
        super.onAsrReady();
        // Cleared so that an end time from an earlier session is not used in a timing message.
        speechEndTime = 0;
        sendStatusMessage("wp.ready","引擎就绪，可以开始说话。");
    }

    @Override
    public void onAsrBegin() {
        super.onAsrBegin();
        sendStatusMessage("asr.begin","检测到用户说话");
    }

    @Override
    public void onAsrEnd() {
        super.onAsrEnd();
        // Recorded so onAsrFinishError can report the time from the end of speech to the error.
        speechEndTime = System.currentTimeMillis();
        // The one-argument sendMessage uses what 9001, which handleMsg appends to the log.
        sendMessage("【asr.end事件】检测到用户说话结束");
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        sendStatusMessage("asr.partial", "临时识别结果，结果是“" + results[0]
                + "”；原始json：" + recogResult.getOrigalJson());
        // Only the first candidate is used; sent as what 501 so the screen replaces its cache text
        // with the in-progress result.
        sendResultMessage("result",results[0]);
        super.onAsrPartialResult(results, recogResult);
    }


    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        super.onAsrFinalResult(results, recogResult);
        String message = results[0];//最终识别结果

        String message1 = "" + message;  // 最终识别结果
        sendStatusMessage("asr.partial",  message + "；原始json：" + recogResult.getOrigalJson() );
        if (speechEndTime > 0) {
            long currentTime = System.currentTimeMillis();
            message1 = "" + message1 ;
        }
        speechEndTime = 0;
        // 发送消息到界面
        CommLogger.d("模拟发送已识别的groupnumber==："+groupno +"   内容："+message1);
        // The group send comes before the screen message and catches its own failures, so the
        // screen message is still sent when the group send fails.
        sendMessagetoGroupchannel(message1);
        // Passes true, so arg2 of the message is 1; what and arg1 both carry the inherited status.
        sendMessage(message1, status, true);
    }
    private void sendMessagetoGroupchannel(String Msgcontent){

        // When UserManager has no current MIMCUser nothing is sent, and the result is only shown
        // on screen.
        UserManager instance = UserManager.getInstance();
        MIMCUser mCurrentUser = instance.getMIMCUser();
        try {
            String msgName = UnicodeConvertUtil.convert(Msgcontent);//转utf 8

            String strHeader ="1";
            String redg="";// 回复”
            String showtype="all";// 仅好友可见  all 所有人可见
            String showlist="";//允许浏览人的列表是一个数组；可见字段  true 时展示
            JSONObject jsonObject = new JSONObject();
            // content holds the recognized text as given; version is "1", reply and show_list are
            // empty and show_type is "all".
            jsonObject.put("content",Msgcontent);
            jsonObject.put("version",strHeader);
            jsonObject.put("reply",redg);
            jsonObject.put("show_type",showtype);
            jsonObject.put("show_list",showlist); //可见字段
            if (null != mCurrentUser) {
                // Any type other than "group" sends with the fourth argument true instead of
                // false; a null type throws and is caught below.
                if(type.equals("group")){
                    // groupid must parse as a long. Parse and send errors are logged by the
                    // catch below.
                    instance.sendGroupMsghoutai(Long.parseLong(groupid), jsonObject.toString().getBytes("UTF-8"), "TEXT",false, nickname,logo,connmuber,groupno);
                }else{
                    instance.sendGroupMsghoutai(Long.parseLong(groupid), jsonObject.toString().getBytes("UTF-8"), "TEXT",true, nickname,logo,connmuber,groupno);
                }

            }
        }catch (Exception e){
            // Any failure, from building the JSON, parsing groupid or sending, is only logged.
            CommLogger.d(TAG, "群通道发送失败：" + e);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult recogResult) {
        super.onAsrFinishError(errorCode, subErrorCode, errorMessage, recogResult);
        String errorDesc = "【asr.finish事件】识别错误, 错误码："
                + errorCode + " ," + subErrorCode + " ; " + errorMessage;
        sendStatusMessage("asr.partial", errorDesc);
        // Example: speech ended at 1000 ms and the error arrives at 1350 ms, so the text gains
        // 350ms. This happens after the status line above is sent, so only the final message
        // carries the timing.
        if (speechEndTime > 0) {
            long currentTime = System.currentTimeMillis();
            errorDesc += "。说话结束到识别结束耗时【" + (currentTime - speechEndTime) + "ms】";
        }
        speechEndTime = 0;
            sendMessage(errorDesc, status, true);
        speechEndTime = 0;
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        super.onAsrOnlineNluResult(nluResult);
        // Empty semantic results produce no message.
        if (!nluResult.isEmpty()) {
            sendStatusMessage("asr.partial", "原始语义识别结果json：" + nluResult);
        }
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        super.onAsrFinish(recogResult);
        sendStatusMessage("asr.finish", "识别一段话结束。如果是长语音的情况会继续识别下段话。");
    }

    @Override
    public void onAsrLongFinish() {
        super.onAsrLongFinish();
        sendStatusMessage("asr.long-speech.finish", "长语音识别结束。");
    }

    @Override
    public void onOfflineLoaded() {
        sendStatusMessage("asr.loaded", "离线资源加载成功。没有此回调可能离线语法功能不能使用。");
    }

    @Override
    public void onOfflineUnLoaded() {
        sendStatusMessage("asr.unloaded", "离线资源卸载成功。");
    }
    @Override
    public void onAsrExit() {
        super.onAsrExit();
        sendStatusMessage("asr.exit", "识别引擎结束并空闲中");
    }
    /**
     * Example: event asr.begin with text X becomes "[asr.begin]X", sent with what equal to the
     * current status.
     */
    private void sendStatusMessage(String eventName, String customMsg) {
        customMsg = "[" + eventName + "]" + customMsg +"";
        sendMessage(customMsg, status);
    }
    private void sendResultMessage(String eventName, String customMsg) {
        // 501：识别结果消息
        sendMessageResult(customMsg, 501);
    }

    private void sendMessage(String customMsg) {
        sendMessage(customMsg, 9001);
    }

    private void sendMessage(String customMsg, int type) {
        sendMessage(customMsg, type, false);
    }

    private void sendMessageResult(String customMsg, int type) {
        sendMessageResult(customMsg, type, false);
    }
    /**
     * Appends the current time unless what is 6. With no handler the text goes only to CommLogger
     * and no Message is built; otherwise arg1 carries status and arg2 is 1 only when isError is
     * true.
     */
    private void sendMessage(String customMsg, int type, boolean isError) {
        String message = customMsg;
        if (needTime && type != 6) {
            message += "  ;time=" + System.currentTimeMillis();
        }
        if (handler == null) {
            CommLogger.d(TAG, message);
            return;
        }

        // Message.obtain takes a message from the pool. The newline added here comes before the
        // one handleMsg adds, so each log entry ends with two newlines.
        Message simpleMessage = Message.obtain();
        simpleMessage.what = type;
        simpleMessage.arg1 = status;
        if (isError) {
            simpleMessage.arg2 = 1;
        }
        simpleMessage.obj = message + "\n";
        handler.sendMessage(simpleMessage);
    }
    /**
     * Works like sendMessage, but appends two spaces instead of a timestamp, so the 501 text shown
     * in the cache view carries no time.
     */
    private void sendMessageResult(String customMsg, int type, boolean isError) {
        String message = customMsg;
        if (needTime && type != 6) {
            message += "  ";
        }
        if (handler == null) {
            CommLogger.d(TAG, message);
            return;
        }
        Message simpleMessage = Message.obtain();
        simpleMessage.what = type;
        simpleMessage.arg1 = status;
        if (isError) {
            simpleMessage.arg2 = 1;
        }
        simpleMessage.obj = message + "\n";
        handler.sendMessage(simpleMessage);
    }

}
