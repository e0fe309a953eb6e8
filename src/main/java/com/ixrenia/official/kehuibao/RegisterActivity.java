/*
 * Registration screen that checks the form locally, toggles password visibility and runs a
 * 60-second resend countdown on the code button. The countdown's remaining time sits in a static
 * field, so a recreated screen picks the countdown up again in initView. TimeCount writes to that
 * field and to the button only while isAlive is true, and onDestroy clears the flag and cancels
 * the timer. A Handler closes the loading dialog for message codes 22 and 33. The back key needs
 * two presses within two seconds to finish and end the process.
 */
package com.ixrenia.official.kehuibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppCompatActivity {
    private LinearLayout loginInRegisterLl;
    private ImageView showpassIv;
    private RelativeLayout showPassRl;
    /**
     * True while both password fields show plain text; each tap on the eye area flips it.
     */
    private boolean mbDisplayFlg ;
    private boolean mbDisplayFlg2 ;
    private EditText passwordEt;
    private EditText rePasswordEt;
    private EditText userNameEt;
    private EditText phoneEt;
    private EditText codeEt;
    private EditText tuijianrenEt;
    private Button doRegisterBtn;
    private TextView getCode;
    private LoadingDialog loadingDialog;
    private TextView testTv;
    private TimeCount time;
    /**
     * Static, so it outlives this activity instance. The value 60000 means no countdown is
     * running, and anything lower is the milliseconds left on one.
     */
    private static long remainingTime=60000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        loadingDialog = LoadingDialog.getInstance(this);
        mbDisplayFlg = false;
        mbDisplayFlg2 = false;
        initView();
        initEventListener();
    }
    void initView(){
        loginInRegisterLl = (LinearLayout) findViewById(R.id.ll_logininregister);
        passwordEt = (EditText) findViewById(R.id.et_input_password);
        rePasswordEt = (EditText) findViewById(R.id.et_re_password);
        showPassRl = (RelativeLayout) findViewById(R.id.rl_showpassword);
        showpassIv = (ImageView) findViewById(R.id.iv_showpasswd);
        userNameEt = (EditText) findViewById(R.id.et_username);
        phoneEt = (EditText) findViewById(R.id.et_phone_number);
        codeEt = (EditText) findViewById(R.id.et_input_code);
        tuijianrenEt = (EditText) findViewById(R.id.et_recom_phone_number);
        doRegisterBtn = (Button) findViewById(R.id.btn_doregister);
        getCode= (TextView) findViewById(R.id.tv_get_code);
        testTv= (TextView) findViewById(R.id.tv_testregister);
        // Restarts an unfinished countdown with the time left, for example new TimeCount(42000,
        // 1000) when 42 seconds remained.
        if(remainingTime<60000){
            time = new TimeCount(remainingTime, 1000);
            time.start();
        }
    }
    void initEventListener(){
        loginInRegisterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register screen closes before the login screen opens, so going back from
                // login does not return here.
                finish();
                startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            }
        });

        showPassRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both password fields switch together, and the icon follows whatever state they
                // are switched to.
                if (!mbDisplayFlg) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    rePasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpassIv.setImageResource(R.mipmap.eye_open);
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    rePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpassIv.setImageResource(R.mipmap.eye_close);
                }
                mbDisplayFlg = !mbDisplayFlg;
                passwordEt.setSelection(passwordEt.length());   //将光标移至文字末尾
                passwordEt.postInvalidate();
                rePasswordEt.setSelection(rePasswordEt.length());
                rePasswordEt.postInvalidate();
            }
        });
        doRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike checkInput, this value is not trimmed, so surrounding spaces reach
                // isMobileNO.
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CommUtils.showToast("请输入手机号");
                } else {
                    if (!CommUtils.isMobileNO(phone)) {
                        CommUtils.showToast("请输入正确的手机号");
                    } else {
                        // Each valid tap replaces the field with a new 60-second timer. The old
                        // one is not cancelled here, but the button is unclickable while a
                        // countdown ticks.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    }
                }
            }
        });
        testTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the handler's messages 22 and 33 dismiss this dialog.
                loadingDialog.show();
            }
        });
    }
    /**
     * Checks run in a fixed order and the first failure shows its toast and stops. The order is
     * name, phone, code, both passwords present, passwords equal, password format, then phone
     * format. Only when every check passes is the soft keyboard hidden.
     */
    void checkInput(){
        String userName=userNameEt.getText().toString().trim();
        String phone=phoneEt.getText().toString().trim();
        String code=codeEt.getText().toString().trim();
        String password=passwordEt.getText().toString().trim();
        String rePassword=rePasswordEt.getText().toString().trim();
        String tuijianren=tuijianrenEt.getText().toString().trim();
        if(TextUtils.isEmpty(userName)){
            CommUtils.showToast("请输入姓名");
        }else if(TextUtils.isEmpty(phone)){
            CommUtils.showToast("请输入手机号码");
        }else if(TextUtils.isEmpty(code)){
            CommUtils.showToast("请输入验证码");
        }else if(TextUtils.isEmpty(password)||TextUtils.isEmpty(rePassword)){
            CommUtils.showToast("密码不能为空");
        }else if(!password.equals(rePassword)){
            CommUtils.showToast("两次输入的密码不一致");
        }else if(!isRightCode(password)){
            CommUtils.showToast("密码长度在6到16位且包含大小写字母及数字");
        }else if(!CommUtils.isMobileNO(phone)){
            CommUtils.showToast("请输入正确的手机号");
        }else{
            CommUtils.hideSoftKeyBoard(this);
        }
    }
    /**
     * The lookaheads need at least one uppercase letter, one digit and one lowercase letter. The
     * class then allows only 6 to 16 ASCII letters or digits. "Abc123" matches, while "abc123" (no
     * capital) and "Abc12!" (symbol) do not. The pattern is compiled again on every call.
     */
    public static boolean isRightCode(String argString){
        Pattern p = Pattern.compile("^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[a-z])[a-zA-Z0-9]{6,16}$"); // 设置匹配规则
        Matcher m = p.matcher(argString); //配置需要匹配的字符串
        return m.matches();
    }
    //倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // isAlive stays true until onDestroy, so callbacks after destruction leave the views
            // alone and the static value unchanged.
            if(isAlive){
                // Resetting to 60000 stops the next instance's initView from restarting a finished
                // countdown.
                remainingTime=60000;
                getCode.setTextColor(getResources().getColor(R.color.home_blue));
                getCode.setText("获取验证码");
                getCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if(isAlive){
                getCode.setClickable(false);
                getCode.setTextColor(getResources().getColor(R.color.deepGrey));
                // Saved on every tick so a recreated activity can resume from about this point.
                remainingTime=millisUntilFinished;
                // Integer division drops the fraction: 42999 ms shows as "42秒后重发".
                getCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }
    }
    /**
     * Set false in onDestroy. The timer callbacks check it before touching views.
     */
    private boolean isAlive=true;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before cancel. Any tick that still arrives is ignored and leaves
        // remainingTime as it last was.
        isAlive=false;
        if(time!=null){
            time.cancel();
        }
    }
    /**
     * Code 22 shows msg.obj's text in the test label, so obj must not be null, and then closes the
     * dialog. Code 33 only closes it, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==22){
                testTv.setText(msg.obj.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
            }
            if (msg.what==33){
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * True during the two seconds after the first back press.
     */
    private Boolean isexit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys are also handled here. The method returns false for every key and never
        // calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets the flag and schedules a reset in 2000 ms on a Timer thread. A second
     * press before then finishes the activity and calls System.exit(0), which ends the whole
     * process.
     */
    private void exitBy2Click() {
        if (!isexit) {
            isexit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            //2s后重置退出标记
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread and then cancels that Timer, so each
                    // first press creates and disposes of its own thread.
                    isexit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
