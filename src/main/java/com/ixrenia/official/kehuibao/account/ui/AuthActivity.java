/*
 * Shows the signed-in user's real-name verification state, fetched from the server when the screen
 * is created and again on resume when the shared refresh flag is set. onCreate gets the loading
 * dialog before initView, because initView ends by calling doGetAuthInfo, whose request shows that
 * dialog. The parsed response decides which rows are visible: the name and ID rows when verified,
 * or a tappable state row that opens DoAuthActivity when not. Server codes "1414" and "1313" log
 * the user out, and any other failure only shows a message.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AuthBean;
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

public class AuthActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView authStateTv;
    private LinearLayout authStateLl;
    private LoadingDialog loadingDialog;
    private TextView nameTv;
    private LinearLayout nameLl;
    private TextView idcardTv;
    private LinearLayout idcardLl;
    /**
     * Public and static so code outside this screen can ask for a reload. onResume consumes it by
     * reloading and then clearing it, so each time it is set gives at most one extra fetch.
     * onResume also runs right after onCreate, so a flag already true at first launch causes two
     * requests.
     */
    public static boolean isrefreshState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_auth);
        authStateLl = (LinearLayout) findViewById(R.id.ll_authact_state);
        authStateTv = (TextView) findViewById(R.id.tv_authact_state);
        nameLl = (LinearLayout) findViewById(R.id.ll_authact_name);

        nameTv = (TextView) findViewById(R.id.tv_authact_name);
        idcardLl = (LinearLayout) findViewById(R.id.ll_authact_idcard);
        idcardTv = (TextView) findViewById(R.id.tv_authact_idcard);
        doGetAuthInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( isrefreshState ) {
            doGetAuthInfo();
            isrefreshState = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void doGetAuthInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends an empty form, so the user is identified only by the stored token passed as a
        // request header.
        getAuthinfo(params, CommUtils.getPreference("token"));
    }

    private void getAuthinfo(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/auth/info"),token , params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求实名信息 返回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                // Only "0000" counts as success. The resultInfo string is then parsed a second
                // time, into AuthBean.
                if (resultBean.getResultCode().equals("0000")) {
                    AuthBean authBean = JSON.parseObject(resultBean.getResultInfo(), AuthBean.class);
                    if ( authBean.isAuth() ) {
                        authStateTv.setText("已实名");
                        // The state row is hidden in this branch even though its text is updated,
                        // so a verified user sees only the name and ID rows.
                        authStateLl.setVisibility(View.GONE);
                        idcardLl.setVisibility(View.VISIBLE);
                        nameLl.setVisibility(View.VISIBLE);
                        idcardTv.setText(authBean.getIdcard());
                        nameTv.setText(authBean.getName());
                    } else {
                        authStateLl.setVisibility(View.VISIBLE);
                        idcardLl.setVisibility(View.GONE);
                        nameLl.setVisibility(View.GONE);
                        authStateTv.setText("未实名");
                        // The click handler is attached only in this branch. If a later reload
                        // finds the user verified, the row is hidden and the handler is left in
                        // place.
                        authStateLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AuthActivity.this,DoAuthActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AuthActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch above, and requestFailure does the same, so a shown
                // dialog is closed on both the response path and the network-failure path.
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
