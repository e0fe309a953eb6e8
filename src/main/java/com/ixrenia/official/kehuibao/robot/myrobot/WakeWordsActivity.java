/*
 * Requests the wake-word info of one robot app, whose id arrives as the "appid" intent extra, as
 * soon as the screen is created. The id and saved token are posted to the wake-info endpoint while
 * the loading dialog is shown. A result code of "1414" or "1313" logs the user out and shows the
 * server message, and any other code except "0000" only shows it. The loading dialog is dismissed
 * in both the success and failure callbacks.
 */
package com.ixrenia.official.kehuibao.robot.myrobot;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class WakeWordsActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "appid" extra in initView; if that extra is absent it is null and is still put
     * into the form as app_id.
     */
    private String appidStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wakewords);

        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        // Obtained before initView, because initView immediately starts the request that shows
        // this dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_wakewords);
        appidStr = getIntent().getStringExtra("appid");
        // The request runs once per creation; nothing else on this screen repeats it.
        dogetMyWakewordsList();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void dogetMyWakewordsList() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appidStr);
        postGetWakewordslist(params, CommUtils.getPreference("token"));
    }

    private void postGetWakewordslist(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/userma/robot/wakeinfo/v2"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我的唤醒词列表" +
                        " 表返回值===status: " + resultBean.getResultCode() +
                        "\nmessage: " + resultBean.getResultMsg() +
                        "\ndata: " + resultBean.getResultInfo());
                // A "0000" response leads to no action here apart from the log line and the
                // dismissal below.
                if (!resultBean.getResultCode().equals("0000")) {
                    if (resultBean.getResultCode().equals("1414")
                            ||resultBean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(WakeWordsActivity.this);
                        CommUtils.showToast(resultBean.getResultMsg());
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }
                if (WakeWordsActivity.this.loadingDialog != null) {
                    WakeWordsActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed connection shows a fixed message and dismisses the loading dialog;
                // there is no retry.
                CommUtils.showToast("网络连接失败");
                if (WakeWordsActivity.this.loadingDialog != null) {
                    WakeWordsActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }
}
