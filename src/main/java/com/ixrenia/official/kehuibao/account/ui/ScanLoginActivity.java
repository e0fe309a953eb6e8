/*
 * Sends a login confirmation for the uid handed in through the Intent extra "uid", posting it with
 * the stored token when the confirm button is pressed. Every parsed response shows its message as
 * a toast, signs the user out for two result codes, dismisses the dialog and closes the screen. A
 * network failure only shows a toast and dismisses the dialog, leaving the screen open so the user
 * can try again.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class ScanLoginActivity extends AppCompatActivity {

    private  LinearLayout backLl;
    /**
     * Read once in initView; it is null if the extra is absent.
     */
    private String uid;
    private Button loginBtn;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scanlogin);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Created before any click can start a request that shows it.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_scanlogin);
        loginBtn=(Button)findViewById(R.id.btn_scanlogin_sure);
        uid=getIntent().getStringExtra("uid");

    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanLoginActivity.this.finish();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetScanLogin(uid);
            }
        });
    }

    public void doGetScanLogin(String uid) {
        // The form holds only the uid; the token goes to NetRequest as a separate argument.
        Map map = new HashMap<String, String>();
        map.put("uid",uid);

        getScanLogin(map, CommUtils.getPreference("token"));
    }

    private void getScanLogin(Map map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/login_confirm"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, com.ixrenia.official.kehuibao.Bean.ResultBean.class);
                CommLogger.d("请求扫描登录 返回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Success and every other message are shown as toasts; only the two sign-out codes
                // also log the user out.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ScanLoginActivity.this);
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed only if still showing.
                if(null!=loadingDialog&&loadingDialog.isShowing())
                    loadingDialog.dismiss();

                // Reached after any parsed response, so the screen closes whether or not the
                // confirmation succeeded.
                ScanLoginActivity.this.finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The activity stays open here, so the confirm button can be pressed again.
                CommUtils.showToast("网络连接失败");
                if(null!=loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
