/*
 * Lets the user replace the settlement bank card: the card number drives a branch lookup whose
 * results are shown in BankDialog, the phone number drives an SMS code request with a resend
 * countdown, and submit sends card, phone, branch name, branchStr and code in one form post. The
 * branch is read back from the text of subbanknameTv and from branchStr; this class sets neither
 * that text nor branchStr. Each request shows the shared loadingDialog and dismisses it in both
 * its success and failure callbacks. The countdown length lives in the static remainingTime, so it
 * carries across instances of this screen.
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

public class ChangejiesuanInfoActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private EditText phonenumberEt;
    private EditText bankcardEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private RelativeLayout doAddRl;
    private RelativeLayout choosebankRl;
    /**
     * These three fields are static so BankDialog can reach them; onDestroy releases the view and
     * the dialog of this instance.
     */
    public static TextView subbanknameTv;
    public static BankDialog bankDialog;
    public static String branchStr;
    private LoadingDialog loadingDialog;
    /**
     * The timer callbacks update the views only while this is true; onDestroy sets it to false.
     */
    private boolean isAlive = true;
    /**
     * Countdown for the resend button; a new one is created on each successful code send and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Start length in milliseconds of the next countdown. onTick stores the time left and only
     * onFinish puts it back to 60000, so a countdown cancelled by onDestroy at, say, 35000 ms
     * makes the next successful send in any instance count down from 35 s.
     */
    private static long remainingTime = 60000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changejiesuanka);
        //状态栏颜色
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Created before initEventListener so every request path can call show() on it without a
        // null check.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    @Override
    protected void onDestroy() {
        // Cleared first so that timer callbacks from here on skip the views.
        isAlive = false;
        if (time != null) {
            time.cancel();
        }
        // Clears the static references only if they still hold this instance's view; a newer
        // instance of this screen may already have replaced subbanknameTv in its initView, and its
        // references stay intact.
        if (subbanknameTv == findViewById(R.id.tv_zhihang_changejiesuanka)) {
            subbanknameTv = null;
            if (bankDialog != null) {
                bankDialog.dismiss();
            }
            bankDialog = null;
        }
        super.onDestroy();
    }

    private void initView() {

        backLl = (LinearLayout) findViewById(R.id.ll_back_changejiesuanka);
        phonenumberEt = (EditText) findViewById(R.id.et_changejiesuanka_phonenumber);
        bankcardEt = (EditText) findViewById(R.id.et_changejiesuanka_bankcard);
        codeEt = (EditText) findViewById(R.id.et_changejiesuanka_code);
        getCodeTv = (TextView) findViewById(R.id.tv_changejiesuanka_getcode);
        doAddRl = (RelativeLayout) findViewById(R.id.rl_changejiesuanka);
        choosebankRl =(RelativeLayout) findViewById(R.id.rl_choosebank_changejiesuanka);
        // Also published through the static field, replacing whatever an earlier instance stored
        // there.
        subbanknameTv =(TextView)findViewById(R.id.tv_zhihang_changejiesuanka);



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
                String phoneNum = phonenumberEt.getText().toString();
                // Empty input is caught before the format check, so each case gets its own toast.
                if (TextUtils.isEmpty(phoneNum)) {
                    CommUtils.showToast("请输入手机号");
                } else if (!CommUtils.isMobileNO(phoneNum)) {
                    CommUtils.showToast("请输入正确的手机号");
                } else {
                    doSendCode(phoneNum);
                }
            }
        });

        doAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        choosebankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch lookup is keyed by card number, so it is refused while the card field
                // is empty.
                if(TextUtils.isEmpty(bankcardEt.getText().toString())){
                    CommUtils.showToast("请输入银行卡号");
                }else {
                    doGetsubbank(bankcardEt.getText().toString());
                }
            }
        });

    }

    private void checkInput() {
        String phoneNum = phonenumberEt.getText().toString();
        String cardNum = bankcardEt.getText().toString();
        String codeNum = codeEt.getText().toString();
        // Read through the static field, so this relies on it still holding the view set in
        // initView.
        String subbankname = subbanknameTv.getText().toString();


        // Checks run in screen order and stop at the first failure, so only one toast is shown per
        // click.
        if (TextUtils.isEmpty(cardNum)) {
            CommUtils.showToast("请输入银行卡号");
        } else if (subbankname.equals("请选择开户支行")) {
            CommUtils.showToast("请选择开户支行");
        } else if (TextUtils.isEmpty(phoneNum)) {
            CommUtils.showToast("请输入手机号码");
        } else if (!CommUtils.isMobileNO(phoneNum)) {
            CommUtils.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(codeNum)) {
            CommUtils.showToast("请输入验证码");
        } else {
            // branchStr is passed as is; if nothing has set it, it is null, which HashMap stores
            // without complaint.
            dochangeJiesuaninfo(cardNum, phoneNum, subbankname, branchStr, codeNum);

        }
    }
/*
 * card_no，card_phone，sett_bank_sub，sett_sub_branch，sms_code
 * */

    public void dochangeJiesuaninfo(String cardno, String cardphone, String settbanksub, String settsubbranch, String smscode) {
        // Keys are the form field names the update endpoint reads.
        Map<String, String> params = new HashMap<String, String>();
        params.put("card_no", cardno);
        params.put("card_phone", cardphone);
        params.put("sett_bank_sub", settbanksub);
        params.put("sett_sub_branch", settsubbranch);
        params.put("sms_code", smscode);

        // The stored login token goes into the request header through postFormRequestwithHead.
        String token = CommUtils.getPreference("token");
        postChangejiesuaninfo(params, token);
    }

    /*
* 请求修改结算信息
* */
    private void postChangejiesuaninfo(final Map params, String token) {

        final String url = UrlContainer.getRequestUrl("/goods/user/v1/update_account_info");
        // Shown before posting; every callback branch below dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("请求修改结算信息 " + "返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                // Result code 0000 closes the screen; 1414 or 1313 shows the server message and
                // logs the user out; any other code only shows the message and keeps the entered
                // data on screen.
                if (resultBean.getResultCode().equals("0000")) {
                    finish();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChangejiesuanInfoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Placed after the branches so the dialog closes whichever branch ran, including
                // after finish().
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport errors arrive here with no parsed result, so only a fixed toast is
                // shown.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    /*
* 获取联行号
* */
    public void doGetsubbank(String cardno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("card_no", cardno);
        String token = CommUtils.getPreference("token");
        postgetsubbank(params,token);

    }
    /*
* 请求联行号
* */
    private void postgetsubbank(final Map params,String token) {

        final String url = UrlContainer.getRequestUrl("/goods/user/v1/bank_sub_info");
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("获取联行号 "+"返回值"+ "status: " + resultBean.getResultCode() +  "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo holds a JSON array string, parsed here into branch entries.
                    List<SubbankInfoBean> banklist = JSON.parseArray(resultBean.getResultInfo(),SubbankInfoBean.class);
                    // An empty list gets the unsupported-card toast and no dialog.
                    if(banklist.size()>0){
                        // The screen may have been closed while the request ran; its window can
                        // no longer show the dialog then.
                        if (!isFinishing() && !isDestroyed()) {
                            bankdialogShow(banklist);
                        }
                    }else {
                        CommUtils.showToast("不支持信用卡，请换卡绑定");
                    }
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChangejiesuanInfoActivity.this);
                } else {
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

    private void bankdialogShow(List<SubbankInfoBean> banklist){

        // Each lookup builds a new dialog and stores it in the static field that onDestroy
        // dismisses; the last argument is passed through as given.
        bankDialog = new BankDialog(ChangejiesuanInfoActivity.this, R.style.dialog,banklist,1);
        bankDialog.show();
        // The width is applied after show(), once the dialog window is set up, stretching it to
        // the full display width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = bankDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        bankDialog.getWindow().setAttributes(lp);
    }


    /*
  * 发送验证码
  * */
    public void doSendCode(String number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_user_name", number);
        // Marks the code as one for card binding; the phone number is sent as the user name.
        params.put("send_type", "binding_card");
        getCode(params);
    }

    /*
 * 请求验证码信息
 * */
    private void getCode(Map params) {

        loadingDialog.show();
        final String url = UrlContainer.getRequestUrl("/goods/code/v1/sendSmsCode");
        // Unlike the other two requests, this one goes out without the token header.
        NetRequest.postFormRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("发送验证码返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    // Starts from remainingTime rather than a fixed 60 s, so a leftover value from
                    // a cancelled countdown shortens this one.
                    time = new TimeCount(remainingTime, 1000);
                    time.start();
                    CommUtils.showToast("发送成功");
                } else {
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
     * Drives the resend button; both callbacks touch the views only while isAlive holds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (isAlive) {
                // Resets the shared start length so the next send counts a full 60 s again.
                remainingTime = 60000;
                getCodeTv.setTextColor(getResources().getColor(R.color.greyBlack));
                getCodeTv.setText("获取验证码");
                getCodeTv.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (isAlive) {
                // Disabling the button on every tick keeps further sends blocked until onFinish
                // enables it again.
                getCodeTv.setClickable(false);
                getCodeTv.setTextColor(getResources().getColor(R.color.deepGrey));
                remainingTime = millisUntilFinished;
                // Whole seconds by integer division, e.g. 59400 ms left shows 59.
                getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }
    }

}
