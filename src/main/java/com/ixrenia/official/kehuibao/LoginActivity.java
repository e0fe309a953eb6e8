package com.ixrenia.official.kehuibao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.LoginBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Sign-in of the older native app, opened wherever the "token" preference is empty. The user asks
 * for an SMS code for the phone number (SEND_CODENEW), then signs in with it; an unknown number is
 * registered by the same request (LOGIN_URL). The answer's token, key, user name and member number
 * are stored under the preferences LogoutUtils clears, and the activity closes back to the screen
 * that opened it, whose onResume reads the token again. The optional "sp" extra is the sharer of a
 * group invite (JumpJoingroupActivity) and goes with the sign-in, so a new account records who
 * invited it.
 */
public class LoginActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private EditText phoneEt, codeEt;
    private TextView getCodeTv;
    private Button loginBtn;
    private LoadingDialog loadingDialog;
    private String spStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        spStr = getIntent().getStringExtra("sp");
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_login);
        phoneEt = findViewById(R.id.et_login_phone);
        codeEt = findViewById(R.id.et_login_code);
        getCodeTv = findViewById(R.id.tv_login_getcode);
        loginBtn = findViewById(R.id.btn_login);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    CommUtils.showToast("请输入手机号");
                } else if (!CommUtils.isMobileNO(phone)) {
                    CommUtils.showToast("请输入正确的手机号");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("goods_user_name", phone);
                    map.put("send_type", "login");
                    getCode(map);
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    CommUtils.showToast("请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    CommUtils.showToast("请输入验证码");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("goods_user_name", phone);
                    map.put("sms_code", code);
                    // Absent for every caller but the group invite; the server ignores an empty sharer.
                    map.put("sp", spStr == null ? "" : spStr);
                    doLogin(map);
                }
            }
        });
    }

    private void getCode(Map<String, String> map) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.SEND_CODENEW), map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg());
                CommUtils.showToast(resultBean.getResultCode().equals("0000") ? "发送成功" : resultBean.getResultMsg());
                loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                loadingDialog.dismiss();
            }
        });
    }

    /** Only a "0000" answer stores anything; a wrong code leaves every preference as it was. */
    private void doLogin(Map<String, String> map) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.LOGIN_URL), map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("登录返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg());
                loadingDialog.dismiss();
                if (resultBean.getResultCode().equals("0000")) {
                    LoginBean loginBean = JSON.parseObject(resultBean.getResultInfo(), LoginBean.class);
                    CommUtils.savePreference("token", loginBean.getGoodsUserToken());
                    CommUtils.savePreference("userkey", loginBean.getGoodsUserKey());
                    CommUtils.savePreference("username", loginBean.getGoodsUserName());
                    CommUtils.savePreference("connumber", loginBean.getConNum());
                    CommUtils.showToast("登录成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                loadingDialog.dismiss();
            }
        });
    }
}
