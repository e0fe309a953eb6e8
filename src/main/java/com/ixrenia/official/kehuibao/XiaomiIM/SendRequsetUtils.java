/*
 * Fetches one message by msgid from the server two seconds after sendMsg and stores it in the
 * local chat-record database. sendMsg posts loadThread on a Handler. When it runs, a form POST
 * with the saved token goes to the queryMsg path with the msgid appended. The callback then either
 * converts and inserts the record, logs out on code 1414 or 1313, or shows the server's message.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.room.chatrecord.ChangeChatRecordUtils;
import com.ixrenia.official.kehuibao.room.chatrecord.InsertChatmsgSingleAsynTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SendRequsetUtils {
    /**
     * Uses the no-argument constructor, so it binds to the Looper of the thread that constructs
     * this object, which must have one; the delayed run happens on that thread.
     */
    private Handler getMsghandler = new Handler();
    /**
     * Read when loadThread runs, not when sendMsg is called, so a change made within the
     * two-second delay changes which message is queried.
     */
    public String msgid;

    public SendRequsetUtils(String msgid) {
        this.msgid = msgid;
    }

    public void sendMsg() {
        // Each call queues one more run; removeCallbacks in the callback drops only runs still
        // waiting in the queue.
        getMsghandler.postDelayed(loadThread, 2000);
    }

    private Runnable loadThread = new Runnable() {
        @Override
        public void run() {
            dogetQunliaoxiaoxi(msgid);
        }
    };

    /**
     * 按msgid查询消息并存入本地聊天记录
     */
    private void dogetQunliaoxiaoxi(String msgid) {
        Map<String, String> params = new HashMap<>();

        // The form body is an empty map. The msgid goes only into the URL, and the token comes
        // from the stored preference "token".
        getqunliaoxiaoxi(params, CommUtils.getPreference("token"), msgid);
    }

    private void getqunliaoxiaoxi(Map<String, String> params, String token, String msgid) {
        //设置参数
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMsg/") + msgid, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean qunliaoBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("请求用msgid 获取消息 "+"status: " + qunliaoBean.getResultCode() + "message: " + qunliaoBean.getResultMsg() + "data: " +
                        qunliaoBean.getResultInfo());
                // On "0000", resultInfo is parsed as one QunliaoBean.List, passed through
                // ChangeChatRecordUtils.getSingle, and handed with the chat-message DAO to
                // InsertChatmsgSingleAsynTask.
                if (qunliaoBean.getResultCode().equals("0000")) {
                    getMsghandler.removeCallbacks(loadThread);
                    QunliaoBean.List sigleBean = JSON.parseObject(qunliaoBean.getResultInfo(), QunliaoBean.List.class);
                    QunliaoBean.List singleBean = ChangeChatRecordUtils.getSingle(sigleBean);
                    new InsertChatmsgSingleAsynTask(UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao()).execute(singleBean);

                } else if (qunliaoBean.getResultCode().equals("1414")
                        || qunliaoBean.getResultCode().equals("1313")) {
                    // The server's message is shown before logging out, using the application
                    // context.
                    CommUtils.showToast(qunliaoBean.getResultMsg());
                    LogoutUtils.Logout(UserApp.getContext());
                } else {
                    CommUtils.showToast(qunliaoBean.getResultMsg());
                    getMsghandler.removeCallbacks(loadThread);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only cancels queued runs; nothing is retried or shown to the
                // user.
                getMsghandler.removeCallbacks(loadThread);
            }
        });
    }

}
