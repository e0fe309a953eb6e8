/*
 * Runs an online speech-recognition screen where each recording is gated by a server billing
 * check. Pressing the button in idle status 2 posts a first charge request. Only a 0000 reply
 * starts the recognizer, sets status 8001 and starts a 60-second countdown. When the countdown
 * ends near its full length, a follow-up charge restarts it. The status field is shared by the
 * button handler, listener messages in handleMsg and updateBtnTextByStatus, which keeps the button
 * text, the setting control and the timer in step. Recognized text builds up in txtResult and is
 * written to a timestamped file in external storage when the screen finishes.
 */
package com.ixrenia.official.kehuibao.baidurecog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.blankj.utilcode.util.PhoneUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 此Activity展示音频在线识别
 */

public class MyBaiduOnlineRecog extends TestAbstractRecog {
    /**
     * Counts one 60-second billing period in 1-second ticks; it is built in onCreate, before any
     * button press can start it.
     */
    private TimeCount baidurecogTimecount;
    /**
     * Elapsed seconds of the current period as a decimal string; onTick writes it, ending
     * recognition resets it to "60", and onFinish parses it back to an int.
     */
    private String currentSecond;// 当前时间
    /**
     * COUNTSECOND is the period length in seconds, sent as the time parameter of follow-up
     * charges; COUNTALLSECOND is the same length in milliseconds for the timer.
     */
    private int COUNTSECOND = 60, COUNTALLSECOND = 60 * 1000;
    /**
     * Both timer callbacks act only while this flag is true.
     */
    private boolean isDead = true;

    public MyBaiduOnlineRecog() {
        // Passes the layout resource up the base chain and disables offline recognition; start
        // later hands that flag to AutoCheck.
        super(R.raw.online_recog, false);
    }

    /**
     * Owns the recognition engine, driven through the start, stop and cancel overrides below and
     * released in onDestroy.
     */
    protected MyRecognizer myRecognizer;
    private LoadingDialog loadingDialog;
    //设置语种pid值
    private int LANGUAGEPID = 1537;//1537,1737,1637

    /**
     * Read from the launching intent and sent with every charge request; getStringExtra yields
     * null when an extra is absent.
     */
    private String appidStr;
    private String codeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏深色字体
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Shared dialog that both charge callbacks dismiss if it is showing, on success and on
        // network failure alike.
        loadingDialog = LoadingDialog.getInstance(this);
        // Built once so that start and cancel in the billing callbacks act on the same timer
        // instance.
        baidurecogTimecount = new TimeCount(COUNTALLSECOND, 1000);
        XXPermissions.with(this)
                // 申请录音、存储和电话权限
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial opens the system permission page, and
                        // onActivityResult checks the result on return; an ordinary denial closes
                        // the screen at once.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予电话权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(MyBaiduOnlineRecog.this, permissions);
                        } else {
                            CommUtils.showToast("获取电话权限失败");
                            MyBaiduOnlineRecog.this.finish();
                        }
                    }
                });

        Intent paramIntent = getIntent();
        String strGoupNo = paramIntent.getStringExtra("groupno");
        String strGroupid = paramIntent.getStringExtra("groupid");
        String strType = paramIntent.getStringExtra("type");
        String strNickname = paramIntent.getStringExtra("nickname");
        String strLogo = paramIntent.getStringExtra("logo");
        String strConnNm = paramIntent.getStringExtra("connmuber");
        //保存百度语音appid与code
        appidStr = paramIntent.getStringExtra("appid");
        codeStr = paramIntent.getStringExtra("code");
        // The listener reports recognizer states through handler, which ends in handleMsg below;
        // the intent extras are passed to it as read.
        TestStatusRecogListener listener = new TestStatusRecogListener(handler, strGoupNo, strType, strGroupid, strNickname, strLogo, strConnNm);
        myRecognizer = new MyRecognizer(this, listener);

        //设置语种按钮点击事件
        setLanguageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimpleDialog();
            }
        });
        // Saves the current result text, if there is any, and closes the screen.
        savefinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String resultTxt = txtResult.getText().toString();
                finishAndSavedTxt(resultTxt);
        }
    });
    }

    //权限申请回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked on return from the settings page; if any permission in this list is still
        // missing, the screen closes.
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)) {
            //这里判断有没有开启需要的权限
            CommLogger.d("用户已经在权限设置页授予了录音和日历权限");// 有权限
        } else {
            this.finish();
            CommLogger.d("用户没有在权限设置页授予权限");// 无权限
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts idle, so the first press goes to the charge request rather than straight to the
        // recognizer.
        status = 2;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the current status: 8001 and 3 to 6 stop recording and move to 10, 7 and
                // 10 cancel back to idle 2, and 2 asks the server to charge before recording; any
                // other value does nothing.
                switch (status) {
                    case 8001:
                        stop();
                        status = 10;
                        updateBtnTextByStatus();
                        break;
                    case 7:
                    case 10:
                        cancel();
                        status = 2;
                        updateBtnTextByStatus();
                        break;
                    case 2:
                        // From API 29 the device id comes from CommUtils.getIMEI, below that from
                        // PhoneUtils.getDeviceId; either way, time "0" marks the first charge of a
                        // session.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String strImeiQ = CommUtils.getIMEI(MyBaiduOnlineRecog.this);
                            CommLogger.d("获取手机imei ===   >29 ：：：" + strImeiQ);
                            doGetBaidurecogPayFirst(appidStr, codeStr, "0", strImeiQ);
                        } else {
                            String strImei = PhoneUtils.getDeviceId();
                            doGetBaidurecogPayFirst(appidStr, codeStr, "0", strImei);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        stop();
                        status = 10;
                        updateBtnTextByStatus();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a follow-up charge request; devLanguaceId carries the device id, and type 1 asks for
     * the countdown to restart on success.
     */
    public void doGetnotfirstBaidurecogPay(String appid, String code, String time, String devLanguaceId,int type) {
        Map<String,String> params= new HashMap<>();
        params.put("appid",appid);
        params.put("code",code);
        params.put("time",time);
        params.put("deviceId",devLanguaceId);
        // The saved login token goes in the request header, not the form parameters.
        String token = CommUtils.getPreference("token");
        getBaidurecogPay(params,token,type);
    }

    private void getBaidurecogPay(Map mapParams, String token,int type) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/asrVoiceCheck/v1"), token, mapParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("type===:"+type+"  请求实时识别扣费 非第一次 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // With type 1, as sent from onFinish after a full period, a 0000 reply starts
                // another 60-second period; any other type resets the count to 60 and stops the
                // timer.
                if (resultBean.getResultCode().equals("0000")) {
                    if (type==1) {
                        baidurecogTimecount.start();
                    } else {
                        currentSecond = COUNTSECOND + "";
                        baidurecogTimecount.cancel();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyBaiduOnlineRecog.this);
                } else {
                    cancel();
                    status = 2;
                    updateBtnTextByStatus();
                    CommUtils.showToast(resultBean.getResultMsg());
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

    public void doGetBaidurecogPayFirst(String appid, String code, String time, String devLanguaceId) {
        Map<String,String> params= new HashMap<>();
        params.put("appid",appid);
        params.put("code",code);
        params.put("time",time);
        params.put("deviceId",devLanguaceId);
        String token = CommUtils.getPreference("token");
        getBaidurecogPayfirst(params,token);
    }

    /**
     * Tracks one billing period: onTick records the elapsed seconds and onFinish requests the next
     * charge.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            String strImeiQ, strImei;
            if (isDead) {//标志位 是否需要上报
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    strImeiQ = CommUtils.getIMEI(MyBaiduOnlineRecog.this);
                    CommLogger.d("获取手机imei ===   >29 ：：：" + strImeiQ);
                    // Charges only if the period ran to within two seconds of its end. For
                    // example, a direct call from updateBtnTextByStatus at 30 elapsed seconds
                    // finds 30 < 58 and sends nothing, while the timer's own finish after its last
                    // tick, near 59, passes.
                    if (Integer.valueOf(currentSecond )>= (COUNTSECOND - 2)){
                        doGetnotfirstBaidurecogPay(appidStr, codeStr, COUNTSECOND + "", strImeiQ, 1);
                    }
                } else {
                    strImei = PhoneUtils.getDeviceId();
                    CommLogger.d("识别 onfinished time===" + Integer.valueOf(currentSecond));
                    if (Integer.valueOf(currentSecond )>= (COUNTSECOND - 2)){
                        doGetnotfirstBaidurecogPay(appidStr, codeStr, COUNTSECOND + "", strImei, 1);
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中记录已用秒数
            if (isDead) {
                // For example, with 45000 ms left, (60000 - 45000) / 1000 gives "15"; integer
                // division drops partial seconds.
                currentSecond = (COUNTALLSECOND - millisUntilFinished) / 1000 + "";
                CommLogger.d(" 百度识别 当前秒数===：" + currentSecond);
            }
        }
    }

    /**
     * First charge of a session: only a 0000 reply starts recognition, clears both text views and
     * starts the first period, so recording never begins without it.
     */
    private void getBaidurecogPayfirst(Map mapParams, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/asrVoiceCheck/v1"), token, mapParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求实时识别扣费 第一次 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    start();
                    status = 8001;
                    updateBtnTextByStatus();
                    txtLog.setText("");
                    txtResult.setText("");
                    baidurecogTimecount.start();
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast( resultBean.getResultMsg());
                    LogoutUtils.Logout(MyBaiduOnlineRecog.this);
                }
                else {
                    CommUtils.showToast( resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast( "网络连接失败");
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 保存识别结果文件并结束当前页面
     * @param resultTxt 识别结果文本
     */
    private void finishAndSavedTxt(String resultTxt){
        // Empty text skips the file but still closes the screen.
        if(!TextUtils.isEmpty(resultTxt)) {
            save(resultTxt);
        }
        this.finish();
    }

    /**
     * 保存文件
     */
    public void save(String saveResult) {
        if (saveResult != null) {
            try {
                // Creates the Kehuidownload folder under the external storage root if it is
                // missing; mkdir creates only this last level.
                File sdfile1 = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/Kehuidownload/");
                if (!sdfile1.exists()) {
                    sdfile1.mkdir();
                }
                // A millisecond timestamp prefix gives each save its own file instead of
                // overwriting an earlier one.
                String fileName = System.currentTimeMillis() + "kehuitxt.txt";
                String path = Environment.getExternalStorageDirectory().getPath()+ "/Kehuidownload/" +fileName;
                FileWriter fw = new FileWriter(path);
                fw.write(saveResult);
                fw.close();
                CommUtils.showToast("已保存文件，路径为"+path);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("WRITEFILEEROR", "****Save Error****");
            }
        }
    }
    /**
     * 提示框选择多语言代码
     */
    protected void showSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择语种");
        // The index order here must match the switch below, which maps each item to its pid and
        // button label.
        final String[] items = new String[] { "普通话", "英语", "粤语","四川话" };
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            /**
             * 参数 i 为选项索引
             */
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        LANGUAGEPID = 1537;
                        setLanguageBtn.setText("设置语种(普通话)");
                        break;
                    case 1:
                        LANGUAGEPID = 1737;
                        setLanguageBtn.setText("设置语种(英语)");
                        break;
                    case 2:
                        LANGUAGEPID = 1637;
                        setLanguageBtn.setText("设置语种(粤语)");
                        break;
                    case 3:
                        LANGUAGEPID = 1837;
                        setLanguageBtn.setText("设置语种(四川话)");
                        break;
                    default:
                        break;
                }
            }

        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled here; a single denied entry closes the screen.
        if (123 == requestCode) {
            boolean needQuit = false;
            for (int res : grantResults) {
                // 是否缺少权限
                if (res == PackageManager.PERMISSION_DENIED) {
                    needQuit = true;
                }
            }
            if (needQuit) {
                finish();
            }
        }

    }

    @Override
    protected void start() {
        // Starts from the base-class parameters and adds overrides before both the check and the
        // recognizer receive the same map.
        Map<String, Object> params = fetchParams();
        // params 可以使用上面的，也可以自己生成
        CommLogger.d("TAG", "设置的start输入参数：" + params);
        // Added after fetchParams, so it overrides any value the base class put there.
        params.put("vad.endpoint-timeout", 0);
        //自定义设置语种pid值
        params.put("pid", LANGUAGEPID);
        // 复制此段可以自动检测参数
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        txtLog.append(message + "\n");
                        CommLogger.d("AutoCheckMessage", message);
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        myRecognizer.start(params);
    }

    @Override
    protected void stop() {
        myRecognizer.stop();
    }


    @Override
    protected void cancel() {
        myRecognizer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Saves any result text before releasing the recognizer; cancelling the timer stops
        // further tick and finish callbacks, so no charge request fires after teardown.
        finishAndSavedTxt(txtResult.getText().toString());
        myRecognizer.release();
        Log.i("TAG", "onDestory");
        isDead = true;
        baidurecogTimecount.cancel();
        super.onDestroy();
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Status 6 appends text to the result only when arg2 is 1 and clears cacheTv; statuses 2
        // to 5 only update the status and the button.
        switch (msg.what) { // 处理TestStatusRecogListener中的状态回调
            case 6:
                if (msg.arg2 == 1) {
                    txtResult.append(msg.obj.toString() );
                    cacheTv.setText("");
                }
                status = msg.what;
                updateBtnTextByStatus();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                status = msg.what;
                updateBtnTextByStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Maps status to the button text and the enabled state of the setting control; statuses 7 and
     * 10 also close the billing period.
     */
    private void updateBtnTextByStatus() {
        switch (status) {
            case 3:
            case 4:
            case 5:
            case 8001: {
                btn.setText("停止录音");
                btn.setEnabled(true);
                setting.setEnabled(false);
                break;
            }
            case 2: // 识别结束，回到初始状态
                btn.setText("开始录音");
                btn.setEnabled(true);
                setting.setEnabled(true);
                break;
            case 7:
            case 10: {
                btn.setText("取消整个识别过程");
                btn.setEnabled(true);
                // Calling onFinish directly charges only if at least 58 seconds have elapsed; the
                // count is then reset to "60" and the timer cancelled, so its own finish never
                // fires.
                baidurecogTimecount.onFinish();
                setting.setEnabled(false);
                currentSecond = COUNTSECOND + "";
                baidurecogTimecount.cancel();
                break;
            }
            default:
                break;
        }
    }
}
