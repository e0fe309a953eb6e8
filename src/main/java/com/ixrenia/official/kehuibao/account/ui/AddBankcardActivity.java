/*
 * Collects a name, ID number, bank card, phone number and SMS code, then posts them to save the
 * account's bank card, closing the screen when the reply is 0000. Requesting an SMS code for the
 * entered phone starts a countdown that keeps the code button disabled. A branch lookup by card
 * number opens a BankDialog listing the returned branches. The bank-name and branch TextViews, the
 * dialog and branchStr are public static fields reachable outside this activity; checkInput reads
 * the branch label and branchStr when submitting, and onDestroy releases the views and dialog it
 * owns.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SubbankInfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.view.BankDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//添加银行卡
public class AddBankcardActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private EditText realnameEt;
    private EditText idcardEt;
    private EditText phonenumberEt;
    private EditText bankcardEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private RelativeLayout doAddRl;
    private RelativeLayout choosebankRl;
    /**
     * Public static and reassigned by each instance's initView; onDestroy clears it, along with
     * subbanknameTv and bankDialog, only if it still holds this instance's view.
     */
    public static TextView banknameTv;
    public static TextView subbanknameTv;

    /**
     * Created only after a code is sent, so it stays null until then, which onDestroy checks
     * before cancelling.
     */
    private TimeCount time;
    /**
     * Static and in milliseconds: onTick stores the time left, onFinish resets it to 60000, and
     * each new TimeCount starts from its current value. If the screen closes with 42000 left, the
     * next code request on a new instance counts down from 42000.
     */
    private static long remainingTime = 60000;
    /**
     * Assigned by bankdialogShow for each lookup, replacing any earlier dialog reference.
     */
    public static BankDialog bankDialog;
    private LoadingDialog loadingDialog;
    /**
     * The timer updates the code button only while this is true; onDestroy sets it to false.
     */
    private boolean isAlive = true;
    /**
     * Read by checkInput and sent as sett_sub_branch; this class never assigns it, so it holds
     * whatever value was last stored in it, or null if none.
     */
    public static String branchStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addbankcard);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Set before any listener is attached, since every request path begins with show on this
        // dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onDestroy() {
        // Cleared before cancelling, so a timer callback already queued leaves this instance's
        // views untouched.
        isAlive = false;
        if (time != null) {
            time.cancel();
        }
        // The static fields are released only if they still point at this instance's view; if a
        // newer instance has since replaced them in initView, they are left for that instance.
        if (banknameTv == findViewById(R.id.tv_bankname_addbk)) {
            banknameTv = null;
            subbanknameTv = null;
            if (bankDialog != null) {
                bankDialog.dismiss();
            }
            bankDialog = null;
        }
        super.onDestroy();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_addbankcard);
        realnameEt = findViewById(R.id.et_addbankcard_realname);
        idcardEt = findViewById(R.id.et_addbankcard_idcard);
        phonenumberEt = findViewById(R.id.et_addbankcard_phonenumber);
        bankcardEt = findViewById(R.id.et_addbankcard_bankcard);
        codeEt = findViewById(R.id.et_addbankcard_code);
        getCodeTv = findViewById(R.id.tv_addbankcard_getcode);
        doAddRl = findViewById(R.id.rl_addbankcard);
        choosebankRl = findViewById(R.id.rl_choosebank);
        // These assignments overwrite the static references with this instance's views.
        banknameTv = findViewById(R.id.tv_bankname_addbk);
        subbanknameTv = findViewById(R.id.tv_zhihang_addbk);
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 获取验证码
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = phonenumberEt.getText().toString();
                // The phone must be non-empty and pass CommUtils.isMobileNO before a code is
                // requested.
                if (TextUtils.isEmpty(phonenum)){
                    CommUtils.showToast("请输入手机号");
                }else if (!CommUtils.isMobileNO(phonenum)){
                    CommUtils.showToast("请输入正确的手机号");
                }else {
                    doSendCode(phonenum);
                }
            }
        });
        //添加银行卡
        doAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        //选择支行
        choosebankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankcardStr = bankcardEt.getText().toString();
                // A branch lookup needs a card number, because the server finds branches from it.
                if (TextUtils.isEmpty(bankcardStr)){
                    CommUtils.showToast("请输入银行卡号");
                }else {
                    doGetsubbank(bankcardEt.getText().toString());
                }
            }
        });
    }
    // 检查输入
    private void checkInput(){
        String realName = realnameEt.getText().toString();
        String idcard = idcardEt.getText().toString();
        String bankPhone = phonenumberEt.getText().toString();
        String bankcard = bankcardEt.getText().toString();
        String smsCode = codeEt.getText().toString();
        String bankBrief = banknameTv.getText().toString();
        String subBank = subbanknameTv.getText().toString();
        // Checks stop at the first failure with a toast, in this order: name, ID number, card,
        // branch, phone presence, phone format, SMS code.
        if (TextUtils.isEmpty(realName)){
            CommUtils.showToast("请输入真实姓名");
        }else if (TextUtils.isEmpty(idcard)){
            CommUtils.showToast("请输入身份证号");
        }else if (TextUtils.isEmpty(bankcard)){
            CommUtils.showToast("请输入银行卡号");
        }else if (subBank.equals("请选择开户支行")){
            CommUtils.showToast("请选择开户支行");
        }else if (TextUtils.isEmpty(bankPhone)){
            CommUtils.showToast("请输入手机号码");
        }else if (!CommUtils.isMobileNO(bankPhone)){
            CommUtils.showToast("请输入正确的手机号");
        }else if (TextUtils.isEmpty(smsCode)){
            CommUtils.showToast("请输入验证码");
        }else {
            // subBank is sent as sett_bank_sub, and branchStr as sett_sub_branch through the
            // subBranch parameter.
            doAddbankcard(realName,idcard,bankcard,bankPhone,subBank,branchStr,smsCode);
        }
    }

    //获取分行号接口
    public void doGetsubbank(String bankcardStr) {
        Map<String, String> formBody = new HashMap<String, String>();
        // Only the card number is sent; the token comes from the preference stored under "token".
        formBody.put("card_no",bankcardStr);
        postgetsubbank(formBody, CommUtils.getPreference("token"));
    }

    private void postgetsubbank(Map<String, String> formBody, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/bank_sub_info"), token, formBody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean assetDataBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取联行号 "
                        + "返回值status: " + assetDataBean.getResultCode()
                        + "message: " + assetDataBean.getResultMsg()
                        + "data: " + assetDataBean.getResultInfo());
                if (assetDataBean.getResultCode().equals("0000")){
                    // resultInfo holds a JSON array parsed into SubbankInfoBean entries; an empty
                    // array shows a toast asking for another card instead of opening a dialog.
                    List<SubbankInfoBean> subbankinfolist = JSON.parseArray(assetDataBean.getResultInfo(),SubbankInfoBean.class);
                    if (subbankinfolist.size()>0){
                        bankdialogShow(subbankinfolist);
                    }else {
                        CommUtils.showToast("不支持信用卡，请换卡绑定");
                    }
                }else if (assetDataBean.getResultCode().equals("1414") || assetDataBean.getResultCode().equals("1313")){
                    CommUtils.showToast(assetDataBean.getResultMsg());
                    LogoutUtils.Logout(AddBankcardActivity.this);
                }else {
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }
    private void bankdialogShow(final List<SubbankInfoBean> subbankinfolist){
        // A new dialog is built for each lookup with the returned branch list and stored in the
        // static field.
        bankDialog = new BankDialog(AddBankcardActivity.this, R.style.dialog,subbankinfolist,0);
        bankDialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        // The width is changed after show() by editing the dialog window's attributes, making it
        // as wide as the display; a 1080-pixel-wide display gives a 1080-pixel-wide dialog.
        WindowManager.LayoutParams p = bankDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth() * 1; //宽度为屏幕宽度
        bankDialog.getWindow().setAttributes(p);
    }

    //添加银行卡
    public void doAddbankcard(String name,String idcard,String cardnum,String phonenum,String bankInfo,String subBranch,String smsCode) {
        // Maps the arguments to the form fields the save endpoint receives; subBranch may be null,
        // since it comes from branchStr.
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("name",name);
        formBody.put("idcard",idcard);
        formBody.put("card_no",cardnum);
        formBody.put("card_phone",phonenum);
        formBody.put("sett_bank_sub",bankInfo);
        formBody.put("sett_sub_branch",subBranch);
        formBody.put("sms_code",smsCode);
        postAddbankcard(formBody, CommUtils.getPreference("token"));
    }

    private void postAddbankcard(Map<String, String> formBody, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/save_account_info"), token, formBody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean assetDataBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加银行卡 "
                        + "返回值status: " + assetDataBean.getResultCode()
                        + "message: " + assetDataBean.getResultMsg()
                        + "data: " + assetDataBean.getResultInfo());
                if (assetDataBean.getResultCode().equals("0000")) {
                    // A save with code 0000 closes this screen; the dialog dismiss below still
                    // runs afterwards.
                    finish();

                }else if (assetDataBean.getResultCode().equals("1414") || assetDataBean.getResultCode().equals("1313")){
                    CommUtils.showToast(assetDataBean.getResultMsg());
                    LogoutUtils.Logout(AddBankcardActivity.this);
                }else {
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    // 获取短信验证码
    public void doSendCode(String phoneStr) {
        Map<String, String> formBody = new HashMap<String, String>();
        // The phone number is sent as goods_user_name together with send_type binding_card.
        formBody.put("goods_user_name",phoneStr);
        formBody.put("send_type", "binding_card");
        getCode(formBody);
    }

    private void getCode(Map<String, String> formBody) {
        loadingDialog.show();
        // Unlike the other requests in this class, this one uses postFormRequest and is passed no
        // token.
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/code/v1/sendSmsCode"), formBody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean assetDataBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值"
                        + "status: " + assetDataBean.getResultCode()
                        + "message: " + assetDataBean.getResultMsg()
                        + "data: " + assetDataBean.getResultInfo());
                if (assetDataBean.getResultCode().equals("0000")){
                    // The countdown starts only on code 0000, from remainingTime and ticking every
                    // 1000 ms, so a first send counts down from 60000.
                    time = new TimeCount(remainingTime,1000);
                    time.start();
                    CommUtils.showToast("发送成功");
                }else {
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }
    // 验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            // When the countdown ends, it resets remainingTime for the next send and makes the
            // button clickable again with its original label.
            if (isAlive) {
                remainingTime = 60000;
                getCodeTv.setTextColor(getResources().getColor(R.color.greyBlack));
                getCodeTv.setText("获取验证码");
                getCodeTv.setClickable(true);
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and records the time left; integer division
            // shows whole seconds, so 42500 ms left shows "42秒后重发".
            if (isAlive) {
                getCodeTv.setClickable(false);
                getCodeTv.setTextColor(getResources().getColor(R.color.deepGrey));
                remainingTime = millisUntilFinished;
                getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }
    }
}
