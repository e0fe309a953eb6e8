/*
 * Lets the signed-in user change their password in one of two modes. By default the save button
 * checks the old password and two matching new ones, then posts them to the setPass endpoint. The
 * forget link starts a different chain instead. An image-captcha dialog requests an SMS code, and
 * a second dialog checks that code. On success, isSmsVerify and verifyToken switch the save button
 * to the SMS path, which hides the old-password row and sends the verify token in place of the old
 * password. Each request carries the login token stored in preferences and shows the shared
 * LoadingDialog, which its callbacks dismiss.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class SetpassActivity extends AppCompatActivity {

    /**
     * oldPassLl wraps the old-password input and is hidden once SMS verification succeeds, because
     * that path sends an empty old password.
     */
    private LinearLayout backLl,oldPassLl;
    private EditText oldpassEt,newpassEt,newpassreEt;
    private TextView forgetpassTv;
    private Button saveBtn;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setpass);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One LoadingDialog instance serves all three requests in this activity; each request
        // shows it and its callbacks dismiss it.
        loadingDialog=LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_setpassword);
        oldpassEt=findViewById(R.id.et_setpass_oldpass);
        newpassEt=findViewById(R.id.et_setpass_newpass);
        newpassreEt=findViewById(R.id.et_setpass_newpassre);
        forgetpassTv=findViewById(R.id.tv_setpass_forget);
        saveBtn=findViewById(R.id.btn_setpass);
        oldPassLl=findViewById(R.id.ll_setpass_old);
    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetpassActivity.this.finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSmsVerify stays false until postVerifySmsCode receives code 0000, so the
                // old-password checks run unless the SMS flow completed in this activity instance.
                if(isSmsVerify){
                    smsSetpassCheckinput();
                }else{
                    passSetpassCheckinput();
                }
            }
        });
        forgetpassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username saved in preferences names the account for the SMS code, and the
                // fresh 32-character random key ties the captcha image to the later send request.
                String un= CommUtils.getPreference("username");
                String key= GetRandomKey.getRandomString(32);
                showimagecodeDialog(un,key);
            }
        });
    }

    /**
     * Checks run in order and the first failing one shows its toast and sends nothing; on success
     * the old password is sent empty and the SMS verify token is sent instead.
     */
    private void smsSetpassCheckinput(){
        String newpass=newpassEt.getText().toString();
        String newpassre=newpassreEt.getText().toString();
        if(TextUtils.isEmpty(newpass)){
            CommUtils.showToast("请输入新密码");
        }
        else if(TextUtils.isEmpty(newpassre)){
            CommUtils.showToast("请再次输入新密码");
        }
        else if(!newpass.equals(newpassre)){
            CommUtils.showToast("两次输入密码不一致");
        }
        else if(!CommUtils.isRightCode(newpass)){
            CommUtils.showToast("密码不符合规则");
        }
        else{
            doSetpass(newpass,"",verifyToken);
        }
    }

    /**
     * Example: old "a", new "x1", repeat "x2" passes the three emptiness checks, then stops at the
     * mismatch toast before the rule check runs.
     */
    private void passSetpassCheckinput(){
        String oldpass=oldpassEt.getText().toString();
        String newpass=newpassEt.getText().toString();
        String newpassre=newpassreEt.getText().toString();
        if(TextUtils.isEmpty(oldpass)){
            CommUtils.showToast("请输入旧密码");
        }
        else if(TextUtils.isEmpty(newpass)){
            CommUtils.showToast("请输入新密码");
        }
        else if(TextUtils.isEmpty(newpassre)){
            CommUtils.showToast("请再次输入新密码");
        }
        else if(!newpass.equals(newpassre)){
            CommUtils.showToast("两次输入密码不一致");
        }
        else if(!CommUtils.isRightCode(newpass)){
            CommUtils.showToast("密码不符合规则");
            CommLogger.d("不正确的密码");
        }
        else{
            CommLogger.d("正确的密码");
            // An empty token argument marks this as the old-password path; the login token still
            // travels in the request header.
            doSetpass(newpass,oldpass,"");
        }
    }

    /**
     * The dialogs are kept in fields so the network callbacks can dismiss them after their
     * requests finish.
     */
    private Dialog imageCodeDialog,verifyDialog;
    /**
     * keyStr is the key of the captcha image currently shown and is replaced when the image is
     * tapped; verifyToken starts empty and is filled from the checkSmsCode response.
     */
    private String keyStr,verifyToken="";
    private boolean isSmsVerify=false;
    private void showimagecodeDialog(String un,String key){
        imageCodeDialog=new Dialog(this);
        imageCodeDialog.setContentView(R.layout.dialog_imagecode);
        // Keeping the key in a field lets the send button use whichever key belongs to the image
        // on screen.
        keyStr=key;

        Window dialogWin = imageCodeDialog.getWindow();
        final EditText imagecodeEdt = dialogWin.findViewById(R.id.et_dialogimagecode);
        Button imagecodeBt = dialogWin.findViewById(R.id.btn_dialogimagecode);
        final ResizableImageView imagecodeIv = dialogWin.findViewById(R.id.iv_dialogimagecode);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        // The dialog is 80% of the display width, for example 1080 px gives 864 px.
        lp.width = (int) (d.getWidth() * 0.8);  //设置宽度
        lp.gravity = Gravity.CENTER;

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        // The captcha image URL ends with the key, so the server can later match the typed code
        // against the image it served for that key.
        Glide.with(this).load(UrlContainer.getReqUrl()+ "/goods/code/imgCode/"+key).apply(options).into(imagecodeIv);


        imagecodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ic=imagecodeEdt.getText().toString();
                if(TextUtils.isEmpty(ic)){
                    CommUtils.showToast("请输入验证码");
                }
                else{
                    // This passes the keyStr field rather than the key parameter, so the code sent
                    // matches a refreshed image.
                    doSendCode(un,keyStr,ic);
                }
            }
        });

        imagecodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image makes a new key, which changes the URL and so loads a new
                // image instead of the cached one for the old key.
                keyStr=GetRandomKey.getRandomString(32);
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                Glide.with(SetpassActivity.this).load(UrlContainer.getReqUrl()+"/goods/code/imgCode/"+keyStr).apply(options).into(imagecodeIv);
            }
        });

        // A null background drops the default dialog window background so only the layout is
        // drawn.
        imageCodeDialog.getWindow().setBackgroundDrawable(null);
        dialogWin.setAttributes(lp);
        imageCodeDialog.show();
    }


    /**
     * send_type resetpass is sent here and again with the SMS check.
     */
    public void doSendCode(String un,String keyStr,String imageCode) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_user_name",un);
        map.put("send_type","resetpass");
        map.put("key",keyStr);
        map.put("imgCode",imageCode);

        getCode(map,un);
    }

    /**
     * On code 0000 the captcha dialog closes and the SMS dialog opens. Any other code also closes
     * the captcha dialog and shows the server message, so a retry starts again from the forget
     * link. A network failure leaves the captcha dialog open.
     */
    private void getCode(Map getcodeMap, final String un) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/code/v2/send_check_code"), getcodeMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast("发送成功");
                    imageCodeDialog.dismiss();

                    showVerifyDialog(un);

                } else {
                    imageCodeDialog.dismiss();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * account is the preference username passed through from the forget link, and it is sent with
     * the typed SMS code.
     */
    private void showVerifyDialog(final String account){
        verifyDialog=new Dialog(this);
        verifyDialog.setContentView(R.layout.dialog_verifysms);
        Window dialogWin = verifyDialog.getWindow();
        final EditText smsEt = dialogWin.findViewById(R.id.et_dialog_smsverify);
        Button verifyBt = dialogWin.findViewById(R.id.btn_dialog_smsverify);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        lp.width = (int) (d.getWidth() * 0.8);  //设置宽度
        lp.gravity = Gravity.CENTER;


        verifyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsverify=smsEt.getText().toString();
                if(TextUtils.isEmpty(smsverify)){
                    CommUtils.showToast("请输入短信验证码");
                }
                else{
                    doVerifySmsCode(account,smsverify);
                }

            }
        });

        // Touches outside the dialog do not close it, so the SMS code entry is not lost by a stray
        // tap.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.getWindow().setBackgroundDrawable(null);
        dialogWin.setAttributes(lp);
        verifyDialog.show();

    }

    public void doVerifySmsCode(String account,String smsCode) {
        Map<String, String> map = new HashMap<>();
        map.put("account",account);
        map.put("send_type","resetpass");
        map.put("sms_code",smsCode);

        // The login token goes in the request header, separate from the form fields.
        String token= CommUtils.getPreference("token");
        postVerifySmsCode(map,token);
    }

    private void postVerifySmsCode(Map forgetMap,final String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/code/v1/checkSmsCode"), token,forgetMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求验证短信验证码 "+"数据返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    // resultInfo is parsed as a JSON object, and its token field becomes
                    // verifyToken for the later setPass request.
                    JSONObject resultJo=new JSONObject(resultBean.getResultInfo());

                    // Setting isSmsVerify and hiding the old-password row together switch the save
                    // button to smsSetpassCheckinput.
                    isSmsVerify=true;
                    verifyToken=resultJo.getString("token");
                    verifyDialog.dismiss();
                    oldPassLl.setVisibility(View.GONE);
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SetpassActivity.this);
                }
                else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * In the SMS path, oldpassword is empty and token is verifyToken; in the old-password path,
     * token is empty. The header token t is always the stored login token.
     */
    public void doSetpass(String passwrod,String oldpassword,String token) {
        Map<String, String> map = new HashMap<>();
        map.put("pass_word",passwrod);
        map.put("old_pass_word",oldpassword);
        map.put("token",token);

        String t= CommUtils.getPreference("token");
        postSetpassword(map,t);
    }

    private void postSetpassword(Map forgetMap,final String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/setPass"), token,forgetMap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求 修改 密码 "+"数据返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    // On success the activity closes without a toast.
                    SetpassActivity.this.finish();
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SetpassActivity.this);
                }
                else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
