/*
 * Shows one taolijin activity's title and its taokouling code, and lets the user copy the code to
 * the clipboard. The activity id arrives as the "no" intent extra and is posted with the saved
 * token to the queryTLJ endpoint as soon as the views are bound. On result code "0000" the
 * response fills both text views and makes the code view copy its text when tapped. The codes
 * "1414" and "1313" log the user out, any other code shows the server's message, and every
 * outcome, network failure included, closes the loading dialog.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ChatTaolijinBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChatTaolijinDetailActivity extends AppCompatActivity{
    private LoadingDialog loadingDialog;
    //控件
    private LinearLayout backLl;
    private TextView titleTv;
    private TextView taokoulingTv;

    /**
     * Activity id taken from the "no" extra; it is sent to the server as "activity_id".
     */
    private String noStr;
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chattaolijin);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // The dialog has to exist before initView runs, because initView starts the request and
        // the request shows the dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        // Obtained in onCreate so that it is ready before the copy listener, which is attached
        // only after a successful response, can fire.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_chattaohongbaodetail);
        titleTv = findViewById(R.id.tv_chattaolijintitle);
        taokoulingTv = findViewById(R.id.tv_chattaolijintaokouling);
        //获取参数
        Intent intent = getIntent();
        noStr = intent.getStringExtra("no");
        // The request starts from view setup, so the detail loads once each time the activity is
        // created.
        doGetTaolijinDetail(noStr);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void doGetTaolijinDetail(String tljActivitid){
        // The form holds one field, "activity_id", and the token goes separately into the request
        // header call.
        Map map = new HashMap();
        map.put("activity_id", tljActivitid);
        String token = CommUtils.getPreference("token");
        getTaolijinDetail(map,token);
    }

    private void getTaolijinDetail(Map map,String token) {
        loadingDialog.show();
        // Shows the loading dialog and posts the form; the callback below has to close it on every
        // path, success or failure.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJ"), token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 淘礼金账户 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" is the only code that fills the views; other codes leave the layout's
                // default texts in place.
                if(resultBean.getResultCode().equals("0000")){
                    final ChatTaolijinBean chatTaolijinBean = JSON.parseObject(resultBean.getResultInfo(), ChatTaolijinBean.class);
                    titleTv.setText(chatTaolijinBean.getTitle());
                    taokoulingTv.setText(chatTaolijinBean.getTkl());
                    // The listener is attached only after a successful load, so before that a tap
                    // on the code view does nothing; it copies the code from the response that
                    // attached it.
                    taokoulingTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast("已复制淘口令");
                            ClipData clip = ClipData.newPlainText("text",chatTaolijinBean.getTkl());
                            myClipboard.setPrimaryClip(clip);
                        }
                    });
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // These two codes show the server's message and then pass this activity to
                    // LogoutUtils.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatTaolijinDetailActivity.this);
                }else if(resultBean.getResultCode().equals("1111")){
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch above, so the dialog closes whatever code the server
                // returned.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failure gets a fixed message instead of a server one, and the views
                // stay unchanged.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
