/*
 * Collects a name and ID card number, starts a face verification through the Aliyun ZIMFacade SDK,
 * and then confirms the result with the server. The confirm button calls checkInput, which posts
 * the whitespace-stripped fields plus ZIMFacade meta info to an init endpoint. A "0000" reply
 * carries a certifyId that drives ZIMFacadeBuilder.verify, and a verify code of 1000 leads to
 * doSureAuth, which posts that certifyId to a second endpoint. Both requests send the stored
 * "token" preference and log the user out on result codes "1414" or "1313". The shared loading
 * dialog is shown before each request and dismissed at the end of both the success and failure
 * callbacks.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class DoAuthActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private EditText nameEt;
    private EditText idcardNoEt;
    private TextView sureTv;
    /**
     * Obtained once in onCreate through LoadingDialog.getInstance(this) and reused by both
     * requests, so the second request reopens the same dialog the first one closed.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doauth);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_doauth);
        nameEt = findViewById(R.id.et_doauthact_name);
        idcardNoEt = findViewById(R.id.et_doauthact_idcardno);
        sureTv = findViewById(R.id.tv_doauthact_sure);
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

    }
    /**
     * Checks the name first and then the ID number, showing one toast for the first empty field. A
     * name made only of spaces passes this check but reaches the server as "" after
     * replaceAllBlank.
     */
    private void checkInput(){
        String name = nameEt.getText().toString();
        String idcardNo = idcardNoEt.getText().toString();
        if (TextUtils.isEmpty(name)){
            CommUtils.showToast("请输入姓名");
        }else {
            if (TextUtils.isEmpty(idcardNo)){
                CommUtils.showToast("请输入身份证号");
            }else {
                // Meta info is read from the SDK for this activity at click time and passed
                // through unchanged, unlike the two user fields.
                doGetAuthInfo(name,idcardNo, ZIMFacade.getMetaInfos(this));
            }
        }
    }
    /**
     * Returns "" for null and otherwise deletes every whitespace character, so " 张 三\n" becomes
     * "张三". The \s* alternative already covers tab, CR and LF, and its zero-length matches replace
     * nothing.
     */
    public static String replaceAllBlank(String str){
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Builds the form for the init request; the token comes from preferences on each call rather
     * than being cached in a field.
     */
    public void doGetAuthInfo(String certName,String certNo, String meta) {
        Map<String, String> formParmas = new HashMap<>();
        formParmas.put("certName", replaceAllBlank(certName));
        formParmas.put("certNo", replaceAllBlank(certNo));
        formParmas.put("meta", meta);
        String token = CommUtils.getPreference("token");
        getAuthinfo(formParmas, token);
    }

    /**
     * 请求实名信息
     *
     * @param formParmas
     * @param token
     */
    private void getAuthinfo(Map<String, String> formParmas, String token) {
        // Shown before the request and closed at the end of either callback.
        loadingDialog.show();
        String url = "/goods/user/auth/init";
        final String requestUrl = UrlContainer.getRequestUrl(url);
        NetRequest.postFormRequestwithHead(requestUrl, token,formParmas, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求实名信息初始化 返回值" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // Only "0000" counts as success. Its resultInfo is itself a JSON string, parsed a
                // second time to pull out certifyId.
                if (bean.getResultCode().equals("0000")) {
                    String certifyId = JSON.parseObject(bean.getResultInfo()).getString("certifyId");
                    // Runs the SDK verification for the certifyId returned by the server; the
                    // outcome arrives asynchronously in response().
                    ZIMFacadeBuilder.create(DoAuthActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            // Code 1000 is the only success path and hands the same certifyId to
                            // the confirm step; any other code shows it in a toast, for example
                            // "认证失败！" followed by the code.
                            if (response != null && 1000 == response.code){  // 认证成功
                                CommLogger.d("认证成功" + response.msg);
                                doSureAuth(certifyId);       //接口确认实名信息并存储
                            } else {
                                CommLogger.d("认证失败" + response.code + " msg:" + response.msg + " reason:" + response.reason);
                                CommUtils.showToast("认证失败！" + response.code);
                            }
                            return true;
                        }
                    });
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(DoAuthActivity.this);
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs right after verify has been started, not after it finishes, so the dialog
                // is closed while face verification is in progress; doSureAuth shows it again.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });

    }
    /**
     * 请求实名信息确认
     *
     * @param certifyId
     */
    public void doSureAuth(String certifyId) {
        // The confirm step sends only the certifyId produced by the init request and checked by
        // the SDK.
        Map<String, String> formParmas = new HashMap<>();
        formParmas.put("certifyId", certifyId);
        String token = CommUtils.getPreference("token");
        getSureAuth(formParmas, token);
    }

    private void getSureAuth(Map<String, String> formParmas, String token) {
        loadingDialog.show();
        String url = "/goods/user/auth/set";
        final String requestUrl = UrlContainer.getRequestUrl(url);
        NetRequest.postFormRequestwithHead(requestUrl, token,formParmas, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求实名信息认证 返回值" + "status: " + bean.getResultCode()  + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    CommUtils.showToast(bean.getResultMsg());
                    // Raises the static AuthActivity.isrefreshState flag before closing this
                    // screen.
                    AuthActivity.isrefreshState = true;
                    // finish() does not stop this method, so the dialog dismissal below still
                    // runs.
                    finish();
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(DoAuthActivity.this);
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });

    }

}
