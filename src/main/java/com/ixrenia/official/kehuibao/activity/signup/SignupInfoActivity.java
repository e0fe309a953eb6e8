/*
 * Collects a sign-up form for one activity, submits it, and hands off to payment. The intent
 * supplies the activity id, ticket number, buy count, unit price and a JSON array of field
 * definitions. SignupInfoAdapter renders each field by type and writes input back into the field
 * beans: uploadStr for most types, and checked flags on the option beans in multyChooseMap for
 * multi-choice. Submit clears focus, builds the payload in getSignupInfo and posts it. The phone
 * row at position 1 adds its own check: captcha dialog, SMS send with a countdown, then code
 * confirmation.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ActSignupSetBean;
import com.ixrenia.official.kehuibao.Bean.MultyChooseCheckBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.RxjavaUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 报名信息
 */
public class SignupInfoActivity extends AppCompatActivity {

    /**
     * Shared by every network call here; each one shows it before the request and dismisses it in
     * both the success and the failure callback.
     */
    private LoadingDialog loadingDialog;
    private RecyclerView infoRecyclerView;
    private TextView priceTv, sureSignupTv;
    private LinearLayout backLl;
    /**
     * Raw intent extras. buyCountStr and priceStr must parse as integers for initView, and the id,
     * ticket and count are resent unchanged in the sign-up request.
     */
    private String activityIdStr, ticketNoStr, buyCountStr, signInfoStr, priceStr;
    /**
     * Its dataList is the only source the submit step reads, so values entered in rows must reach
     * these beans before getSignupInfo runs.
     */
    private SignupInfoAdapter signupInfoAdapter;

    /**
     * Static, so it outlives the activity: onTick stores the last remaining milliseconds, onFinish
     * resets it to 60000, and each new TimeCount starts from the stored value. Example: if a
     * countdown is cancelled in onDestroy after ticking at 42000 ms, the next TimeCount, even in a
     * new instance of this screen, starts at 42000 ms.
     */
    private static long remainingTime = 60000;  // 默认为 60秒


    /**
     * Built anew on each showimagecodeDialog call; getCode dismisses it on both success and server
     * error, so it must have been shown before doSendCode runs.
     */
    private Dialog imageCodeDialog;
    /**
     * The captcha key of the image currently shown. Tapping the image replaces it, and the send
     * button reads this field rather than the original argument, so the key sent always matches
     * the last image requested.
     */
    private String keyStr;
    /**
     * Request code that lets onActivityResult pick out the reply from the payment screen.
     */
    private static final int PAYREQUEST = 3213;
    /**
     * Assigned from the phone row only after an SMS send succeeds; TimeCount writes to it on every
     * tick, so it has to be set before the timer starts.
     */
    private TextView getcodeTv;
    /**
     * Keyed by adapter position. Both row binding and getSignupInfo go through getMultyChooseList,
     * so they share the same bean objects, and the checked flags set by the checkboxes are what
     * gets submitted.
     */
    private Map<Integer, List<MultyChooseCheckBean>> multyChooseMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signupinfo);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // The click handlers set up next use the views found and the adapter created in initView,
        // so this order is required.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_signupinfo);
        infoRecyclerView = findViewById(R.id.recyclerview_signupinfo);
        priceTv = findViewById(R.id.tv_signupinfo_price);
        sureSignupTv = findViewById(R.id.tv_signupinfo_signup);
        Intent intent = getIntent();
        activityIdStr = intent.getStringExtra("activityid");
        ticketNoStr = intent.getStringExtra("ticketno");
        buyCountStr = intent.getStringExtra("buycount");
        signInfoStr = intent.getStringExtra("signupinfo");
        priceStr = intent.getStringExtra("price");

        //计算总价格
        int totalPrice = Integer.valueOf(buyCountStr) * Integer.valueOf(priceStr);
        // totalPrice above is the integer product of the two extras; both must be decimal integer
        // strings or Integer.valueOf throws. Example: buycount "2" and price "1500" give 3000,
        // passed to AmountUtil.changeF2Y as "3000" and shown after the ¥ sign.
        priceTv.setText("¥" + AmountUtil.changeF2Y(totalPrice + ""));


        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(SignupInfoActivity.this, 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setScrollEnabled(true);
        infoRecyclerView.setLayoutManager(manager);

        // Starts with an empty list so the RecyclerView has an adapter at once; the parsed field
        // list is swapped in below.
        signupInfoAdapter = new SignupInfoAdapter(new ArrayList<>());
        infoRecyclerView.setAdapter(signupInfoAdapter);

        //解析传入的报名信息
        List<ActSignupSetBean> arrayDataBean = JSON.parseArray(signInfoStr, ActSignupSetBean.class);

        if (arrayDataBean != null && arrayDataBean.size() > 0) {
            for (int i = 0; i < arrayDataBean.size(); i++) {
                CommLogger.d("报名信息" + arrayDataBean.get(i).getTitle());
            }
            // The parsed list is handed over by reference, so the beans the rows write into are
            // exactly the ones getSignupInfo reads. If parsing yields null or an empty array, the
            // adapter keeps its empty list and a submit sends an array holding one empty object.
            signupInfoAdapter.dataList = arrayDataBean;
            signupInfoAdapter.notifyDataSetChanged();

        }
        CommLogger.d("all getchildat:" + infoRecyclerView.getLayoutManager().getChildCount());

    }

    /**
     * Only two handlers: back simply closes the screen without setting a result, and submit drives
     * the whole sign-up flow.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Posting happens only when getSignupInfo returns a payload. It returns null after a toast
        // when a required field is empty, so nothing is sent in that case.
        sureSignupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text rows save their value in an OnFocusChangeListener that fires when focus is
                // lost; clearing focus here runs that save for the field still being edited, which
                // getSignupInfo would otherwise miss.
                infoRecyclerView.clearFocus(); //清除焦点，使输入框内容写入数据
                //获取信息
                String signupStr = getSignupInfo();

                if (signupStr != null) {
                    doSignupAct(activityIdStr, ticketNoStr, buyCountStr, signupStr);
                    CommLogger.d(" 上传报名信息：" + signupStr);
                }

            }
        });

    }

    //======================== 提交报名===================================================

    public void doSignupAct(String act_id, String ticket_no, String buy_count, String sign_info) {
        // A raw Map carries the four form fields; buy_count and sign_info are forced to strings.
        // The session token is read from preferences on each call and passed alongside the form.
        Map params = new HashMap();
        params.put("activity_id", act_id);
        params.put("ticket_no", ticket_no);
        params.put("buy_count", "" + buy_count);
        params.put("sign_info", "" + sign_info);
        String token = CommUtils.getPreference("token");
        postSignupAct(params, token);
    }

    private void postSignupAct(Map params, String token) {
        loadingDialog.show();
        // Result codes: "0000" means accepted, "1414" and "1313" show the message and log the user
        // out, and any other code only shows the server message. The loading dialog is dismissed
        // after every branch and on network failure.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/sign"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求参加活动报名  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {

                    //跳转支付页面
                    if (resultBean.getResultInfo() != null) {
                        // Non-null result info is passed to the payment screen as "paydata" with
                        // type "actpay"; its reply comes back through onActivityResult under
                        // PAYREQUEST.
                        Intent payintent = new Intent(SignupInfoActivity.this, NewareaquanZhifuActivity.class);
                        payintent.putExtra("paydata", resultBean.getResultInfo());
                        payintent.putExtra("type", "actpay");
                        startActivityForResult(payintent, PAYREQUEST);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                        // With no payment data the sign-up is complete, so this screen closes and
                        // returns "finish" = "true" to its caller.
                        Intent intent = new Intent();
                        intent.putExtra("finish", "true");
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SignupInfoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the payment screen is handled. When it carries "finish" =
        // "true", that same result is returned to this screen's caller, the same form used after a
        // sign-up with no payment, and this screen closes. Any other reply keeps the form open.
        if (requestCode == PAYREQUEST && resultCode == RESULT_OK) {
            String finish = data.getStringExtra("finish");
            if (finish.equals("true")) {
                Intent intent = new Intent();
                intent.putExtra("finish", "true");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    //===========================报名信息部分=========================================================

    private String getSignupInfo() {
        // Walks every field in order and returns a JSON array with one object that maps each field
        // title to its value, or null after a toast at the first required field left empty.
        // required == 2 marks a mandatory field; other values make it optional, and empty optional
        // values are left out. Types outside 1–6 are skipped. Titles are object keys, so two
        // fields with the same title keep only the later value. Example: fields "A" holding "x"
        // and optional "B" left empty give [{"A":"x"}].
        List<ActSignupSetBean> dataList = signupInfoAdapter.dataList;


        JSONArray resultArray = new JSONArray();
        JSONObject contentObj = new JSONObject();

        for (int i = 0; i < dataList.size(); i++) {
            ActSignupSetBean singleActBean = dataList.get(i);

            //类型   1手机号，2输入框，3单选框，4多选框，5时间选择器，6数字输入框

            if (singleActBean.getType() == 1) {
                //是必填
                if (singleActBean.getRequired() == 2) {

                    // uploadStr holds the text saved when focus left the field. For the phone row
                    // at position 1, after a successful check it holds the token that check
                    // returned instead.
                    if (TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        CommUtils.showToast("请完善信息");
                        return null;

                    } else {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                    //非必填
                } else {
                    if (!TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                }
            } else if (singleActBean.getType() == 2) {
                //是必填
                if (singleActBean.getRequired() == 2) {

                    if (TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        CommUtils.showToast("请完善信息");
                        return null;

                    } else {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                    //非必填
                } else {
                    if (!TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                }
            } else if (singleActBean.getType() == 3) {
                //是必填
                if (singleActBean.getRequired() == 2) {
                    if (TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        CommUtils.showToast("请完善信息");
                        return null;

                    } else {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                    //非必填
                } else {
                    if (!TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                }

            } else if (singleActBean.getType() == 4) {
                //多选，从保存的选项中获取
                SignupMultyChooseAdapter multyChooseAdapter = new SignupMultyChooseAdapter(getMultyChooseList(i, singleActBean));
                // The adapter built just above only wraps the cached option list from
                // getMultyChooseList. The visible row binds the same bean objects, so their
                // checked flags reflect the user's taps, even for rows scrolled off screen.
                boolean hasChecked = false;
                for (MultyChooseCheckBean checkBean : multyChooseAdapter.dataList) {
                    if (checkBean.isIschecked()) {
                        hasChecked = true;
                    }
                }
                //是必填
                if (singleActBean.getRequired() == 2) {
                    // A required multi-choice passes when at least one option is checked. Its
                    // value is the whole option list, checked and unchecked beans alike,
                    // serialized to a JSON string and stored as a string inside the object.
                    if (hasChecked) {
                        CommLogger.d("多选的Str" + JSON.toJSONString(multyChooseAdapter.dataList));
                        contentObj.put(singleActBean.getTitle(), JSON.toJSONString(multyChooseAdapter.dataList));

                    } else {
                        CommUtils.showToast("请完善信息");
                        return null;
                    }
                    //非必填
                } else {
                    // An optional multi-choice is sent whenever it has options, even if none of
                    // them is checked.
                    if (multyChooseAdapter.dataList.size() > 0) {
                        CommLogger.d("多选的Str" + JSON.toJSONString(multyChooseAdapter.dataList));
                        contentObj.put(singleActBean.getTitle(), JSON.toJSONString(multyChooseAdapter.dataList));
                    }
                }
            } else if (singleActBean.getType() == 5) {
                //是必填
                if (singleActBean.getRequired() == 2) {
                    if (TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        CommUtils.showToast("请完善信息");
                        return null;

                    } else {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                    //非必填
                } else {
                    if (!TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                }

            } else if (singleActBean.getType() == 6) {
                //是必填
                if (singleActBean.getRequired() == 2) {
                    if (TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        CommUtils.showToast("请完善信息");
                        return null;

                    } else {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }

                    //非必填
                } else {
                    if (!TextUtils.isEmpty(singleActBean.getUploadStr())) {
                        contentObj.put(singleActBean.getTitle(), singleActBean.getUploadStr());
                    }
                }

            }
            CommLogger.d("循环第" + i + "个 内容是：" + singleActBean.getUploadStr());


        } //end for


        // The single object is wrapped in an array, so the server always receives a one-element
        // array.
        resultArray.add(contentObj);
        CommLogger.d("上传的报名信息：" + JSON.toJSONString(resultArray));
        return JSON.toJSONString(resultArray);
    }


    //--------------------iamgecode部分||||||||||||||||-----------------------------
    void showimagecodeDialog(String userphone, String keystr) {

        // Rebuilt on every call, so each opening starts with an empty code field and the key that
        // was passed in.
        imageCodeDialog = new Dialog(this);
        imageCodeDialog.setContentView(R.layout.dialog_imagecode);
        // Copied into the field so the image tap handler below can replace it and the send button
        // sees the replacement.
        keyStr = keystr;
        Window dialogWindow = imageCodeDialog.getWindow();

        EditText etimagecode = dialogWindow.findViewById(R.id.et_dialogimagecode);
        Button btnclaim = dialogWindow.findViewById(R.id.btn_dialogimagecode);
        ResizableImageView resizableImageView = dialogWindow.findViewById(R.id.iv_dialogimagecode);

        //显示
        Display d = getWindowManager().getDefaultDisplay();    //为获取屏幕宽、高
        // Sizes the dialog to 80% of the screen width and centres it. Example: a 1080-pixel-wide
        // display gives 864. These params take effect only at setAttributes further down, just
        // before show.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        //加载图片
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        // Each key yields a different URL, so Glide's URL-based caching cannot return an image
        // made for another key.
        Glide
                .with(this)
                .load(UrlContainer.getReqUrl() + "/goods/code/imgCode/" + keystr)
                .apply(requestOptions)
                .into(resizableImageView);

        //获取验证码
        btnclaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry only shows a toast. Otherwise it sends the phone number captured
                // when the dialog opened, the current keyStr and the typed code.
                String editcodeStr = etimagecode.getText().toString();
                if (TextUtils.isEmpty(editcodeStr)) {
                    CommUtils.showToast("请输入验证码");
                } else {
                    //获取验证码的网络请求
                    doSendCode(activityIdStr, userphone, keyStr, editcodeStr);
                }
            }
        });
        //切换
        resizableImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh 32-character key both names the new image and becomes the key sent with
                // the next code request.
                keyStr = GetRandomKey.getRandomString(32);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                Glide
                        .with(SignupInfoActivity.this)
                        .load(UrlContainer.getReqUrl() + "/goods/code/imgCode/" + keyStr)
                        .apply(requestOptions)
                        .into(resizableImageView);
            }
        });
        // The background and the size params are applied before show, so the dialog appears at its
        // final size from the first frame.
        imageCodeDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(p);
        imageCodeDialog.show();
    }


    //提交获取验证码
    public void doSendCode(String activityid, String phone, String key, String imageCode) {
        // Builds the send-code form: activity id, the phone number as "spn", the captcha key and
        // the code typed in the dialog. The token is read from preferences on each call.
        Map params = new HashMap();
        params.put("activity_id", activityid);
        params.put("spn", phone);
        params.put("key", key);
        params.put("imgCode", imageCode);
        String token = CommUtils.getPreference("token");
        getCode(params, token);
    }

    //获取验证码的请求
    private void getCode(Map params, String token) {
        loadingDialog.show();
        // On "0000" the row at adapter position 1 is looked up. That is the same position the
        // adapter reserves for the checked phone field. Its code input and verify button are
        // revealed, and the resend countdown starts.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/phone/send"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    //显示获取验证码等
                    getcodeTv = (TextView) infoRecyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_itemsignupinfo_getcode);

                    EditText et = (EditText) infoRecyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.et_itemsignupinfo_getcode);
                    TextView tv2 = (TextView) infoRecyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_itemsignupinfo_verifycode);
                    et.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);

                    // getcodeTv was assigned above first because TimeCount writes to it from the
                    // first tick. Each success creates a new countdown from the static
                    // remainingTime, ticking once per second.
                    timeCount = new SignupInfoActivity.TimeCount(remainingTime, 1000);
                    timeCount.start();
                    CommUtils.showToast("发送成功");
                    // The dialog closes on success and on a server error alike; only a network
                    // failure leaves it open for another try.
                    imageCodeDialog.dismiss();

                } else {

                    //关闭验证码弹框 提示内容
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

    //提交校验
    public void doVerifyCode(String activityid, String phone, String smsCode) {
        // Form for confirming an SMS code: the phone number as "spn" and the code as "smscode",
        // plus the activity id and token.
        Map params = new HashMap();
        params.put("activity_id", activityid);
        params.put("spn", phone);
        params.put("smscode", smsCode);
        String token = CommUtils.getPreference("token");
        getVerifyCode(params, token);
    }

    private void getVerifyCode(Map params, String token) {
        loadingDialog.show();
        // The response is only logged, plus a toast when the code is not "0000"; nothing is stored
        // in any field bean.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/phone/confirm"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("验证 验证码 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (!resultBean.getResultCode().equals("0000")) {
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
     * Drives the resend label through getcodeTv. While running it disables the label and shows the
     * whole seconds left; when done it restores the label text and colour and makes it clickable
     * again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resetting here means the next countdown runs the full 60 seconds.
            remainingTime = 60000;

            //将按钮文字重置
            getcodeTv.setTextColor(getResources().getColor(R.color.greyBlack));
            getcodeTv.setText("获取验证码");
            getcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Called once per interval; each tick also saves the remaining time into the static
            // field. Example: 41500 ms left shows "41秒后重发", since integer division drops the
            // fraction.
            getcodeTv.setClickable(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.deepGrey));
            remainingTime = millisUntilFinished;

            getcodeTv.setText(millisUntilFinished / 1000 + "秒后重发");

        }
    }

    /**
     * Holds the last countdown started, so onDestroy can cancel it and stop further ticks from
     * writing to the row's view once the screen is gone.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        // cancel does not call onFinish, so remainingTime keeps the value from the last tick.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Renders one row per field definition. A single item layout holds every kind of input, and
     * each bind shows only the part that matches the field type. Values flow back into the bound
     * ActSignupSetBean through listeners set during bind.
     */
    private class SignupInfoAdapter extends RecyclerView.Adapter<SignupInfoAdapter.ViewHolder> {
        public List<ActSignupSetBean> dataList;

        private SignupInfoAdapter(List<ActSignupSetBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public SignupInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_signupinfo, viewGroup, false);
            return new SignupInfoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SignupInfoAdapter.ViewHolder viewHolder, int i) {
            ActSignupSetBean dataBean = dataList.get(i);
            // Holders are reused across rows, so the phone watcher from an earlier bind is
            // detached first. Otherwise it would keep running the phone check for whatever row
            // this holder now shows.
            if (viewHolder.phoneWatcher != null) {
                viewHolder.contentEt.removeTextChangedListener(viewHolder.phoneWatcher);
                viewHolder.phoneWatcher = null;
            }

            //名称普遍都显示
            viewHolder.titleTv.setText("" + dataBean.getTitle());

            //是否必填
            if (dataBean.getRequired() == 2) {
                // Only the values 2 and 1 change the marker; any other value leaves the visibility
                // this holder had for its previous row.
                viewHolder.isMustTv.setVisibility(View.VISIBLE);
            } else if (dataBean.getRequired() == 1) {
                viewHolder.isMustTv.setVisibility(View.GONE);
            }

            //根据类型  1手机号，2输入框，3单选框，4多选框，5时间选择器，6数字输入框
            if (dataBean.getType() == 1) {
                // Every type branch sets all five input areas, showing one and hiding the rest, so
                // a recycled holder never shows an input left over from another type.
                viewHolder.inputLl.setVisibility(View.VISIBLE);
                viewHolder.singleChooseRg.setVisibility(View.GONE);
                viewHolder.multyChooseRv.setVisibility(View.GONE);
                viewHolder.timeChooseLl.setVisibility(View.GONE);
                viewHolder.numberEt.setVisibility(View.GONE);


                // setOnFocusChangeListener replaces any earlier listener, so a rebound holder
                // writes only into the current bean; the text is saved when focus leaves the
                // field.
                viewHolder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String handleStr = viewHolder.contentEt.getText().toString();
                            dataBean.setUploadStr(handleStr);
                        }

                    }
                });

                //位置1的手机项需要验证
                if (dataBean.getTitle().equals("手机") && i == 1) {
                    // Only a field titled exactly "手机" at position 1 gets the phone check, and the
                    // send-code step also looks up position 1, so the two must stay in step.
                    viewHolder.phoneWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                            // Fires whenever the text reaches exactly 11 characters, for example
                            // on typing the 11th digit or pasting a full number; shorter or longer
                            // text does nothing.
                            if (s.toString().length() == 11) {
                                RxjavaUtils.dogetActPhoneVerify(activityIdStr, s.toString(), new RxjavaUtils.VerifyCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        JSONObject resultInfo = JSON.parseObject(result);
                                        boolean pass = resultInfo.getBoolean("pass");
                                        String verifyToken = resultInfo.getString("token");
                                        // Focus is cleared before the token is stored. Losing
                                        // focus runs the focus listener, which writes the raw text
                                        // into the bean, and the later setUploadStr replaces it
                                        // with the token. In the other order the number would
                                        // overwrite the token.
                                        viewHolder.contentEt.clearFocus();
                                        if (pass) {
                                            //手机正常，隐藏验证码请求的Tv
                                            viewHolder.verifySuccessIv.setVisibility(View.VISIBLE);
                                            viewHolder.getCodeTv.setVisibility(View.GONE);
                                            viewHolder.codeEt.setVisibility(View.GONE);
                                            viewHolder.verifyTv.setVisibility(View.GONE);
                                            // When the server accepts the number, the token from
                                            // its response is what getSignupInfo submits for this
                                            // row.
                                            dataBean.setUploadStr(verifyToken);
                                        } else {
                                            //显示验证码请求的Tv
                                            viewHolder.verifySuccessIv.setVisibility(View.GONE);
                                            viewHolder.getCodeTv.setVisibility(View.VISIBLE);
                                            // Otherwise the user must pass the captcha. The click
                                            // reads the number now in the field and opens the
                                            // dialog with a fresh 32-character key.
                                            viewHolder.getCodeTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //生成图形验证码
                                                    //获取所输入的手机号
                                                    String phone = viewHolder.contentEt.getText().toString();

                                                    if (!TextUtils.isEmpty(phone)) {
                                                        showimagecodeDialog(phone, GetRandomKey.getRandomString(32));
                                                    } else {
                                                        CommUtils.showToast("请输入手机号");
                                                    }

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {

                                    }
                                });
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    };
                    // Kept in the holder so the next bind of this holder can remove it.
                    viewHolder.contentEt.addTextChangedListener(viewHolder.phoneWatcher);


                    //验证
                    viewHolder.verifyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirms the SMS code typed in codeEt for the number now in the
                            // field. On success, focus is cleared before the returned token is
                            // stored, for the same ordering reason as the automatic check, and the
                            // tick icon is shown.
                            String code = viewHolder.codeEt.getText().toString();
                            String phone = viewHolder.contentEt.getText().toString();
                            if (TextUtils.isEmpty(code)) {
                                CommUtils.showToast("请输入验证码");
                            } else {
                                RxjavaUtils.dogetVerifyPhone(activityIdStr, phone, code, new RxjavaUtils.VerifyCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        //验证成功 显示对号，隐藏获取验证码
                                        viewHolder.contentEt.clearFocus();

                                        JSONObject resultInfo = JSON.parseObject(result);
                                        String verifyPhoneToken = resultInfo.getString("token");


                                        viewHolder.verifySuccessIv.setVisibility(View.VISIBLE);
                                        viewHolder.getCodeTv.setVisibility(View.GONE);

                                        dataBean.setUploadStr(verifyPhoneToken);
                                    }

                                    @Override
                                    public void onError(String msg) {


                                    }
                                });

                            }

                        }
                    });


                } else {
                    viewHolder.contentEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                }


            } else if (dataBean.getType() == 2) {
                // Plain text input: the same area as the phone row but with no check; the value is
                // saved on focus loss.
                viewHolder.inputLl.setVisibility(View.VISIBLE);
                viewHolder.singleChooseRg.setVisibility(View.GONE);
                viewHolder.multyChooseRv.setVisibility(View.GONE);
                viewHolder.timeChooseLl.setVisibility(View.GONE);
                viewHolder.numberEt.setVisibility(View.GONE);

                //输入框
                viewHolder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String handleStr = viewHolder.contentEt.getText().toString();
                            dataBean.setUploadStr(handleStr);
                        }

                    }
                });

            } else if (dataBean.getType() == 3) {

                // Single choice: the options come from params, a JSON array of strings, and the
                // buttons are rebuilt on every bind.
                viewHolder.inputLl.setVisibility(View.GONE);
                viewHolder.singleChooseRg.setVisibility(View.VISIBLE);
                viewHolder.multyChooseRv.setVisibility(View.GONE);
                viewHolder.timeChooseLl.setVisibility(View.GONE);
                viewHolder.numberEt.setVisibility(View.GONE);

                //需要遍历List
                List<String> choiceList = JSON.parseArray(dataBean.getParams(), String.class);

                // Clearing first keeps a recycled holder from stacking the previous row's buttons
                // on top of the new ones.
                viewHolder.singleChooseRg.removeAllViews();
                for (int j = 0; j < choiceList.size(); j++) {
                    RadioButton rb = new RadioButton(SignupInfoActivity.this);
                    rb.setText(choiceList.get(j));
                    viewHolder.singleChooseRg.addView(rb);
                    // Restores the saved choice. Example: params ["X","Y"] with uploadStr "Y"
                    // checks the second button. The listener is attached only afterwards, so this
                    // restore does not write back.
                    rb.setChecked(choiceList.get(j).equals(dataBean.getUploadStr()));

                    // Only the button becoming checked writes, so uploadStr holds the text of the
                    // latest choice.
                    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            //拿到的是选中的文字
                            if (isChecked) {
                                dataBean.setUploadStr(buttonView.getText().toString());
                            }

                        }
                    });

                }


            } else if (dataBean.getType() == 4) {

                viewHolder.inputLl.setVisibility(View.GONE);
                viewHolder.singleChooseRg.setVisibility(View.GONE);
                viewHolder.multyChooseRv.setVisibility(View.VISIBLE);
                viewHolder.timeChooseLl.setVisibility(View.GONE);
                viewHolder.numberEt.setVisibility(View.GONE);

                //多item的
                CustomLinearLayoutManager manager = new CustomLinearLayoutManager(SignupInfoActivity.this, 1);
                manager.setOrientation(OrientationHelper.VERTICAL);
                manager.setScrollEnabled(true);
                viewHolder.multyChooseRv.setLayoutManager(manager);

                // A new layout manager and adapter are created on every bind; only the option list
                // comes from the position cache.
                SignupInfoActivity.SignupMultyChooseAdapter multyChooseAdapter = new SignupInfoActivity.SignupMultyChooseAdapter(new ArrayList<>());
                viewHolder.multyChooseRv.setAdapter(multyChooseAdapter);

                // Beans are built from params once per row and reused on later binds. Their
                // checked flags are what getSignupInfo serializes.
                multyChooseAdapter.dataList = getMultyChooseList(i, dataBean);
                multyChooseAdapter.notifyDataSetChanged();


            } else if (dataBean.getType() == 5) {

                viewHolder.inputLl.setVisibility(View.GONE);
                viewHolder.singleChooseRg.setVisibility(View.GONE);
                viewHolder.multyChooseRv.setVisibility(View.GONE);
                viewHolder.timeChooseLl.setVisibility(View.VISIBLE);
                viewHolder.numberEt.setVisibility(View.GONE);

                //时间选择
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                // Date-time field. The picker allows 1900-01-01 00:00 to 2100-01-01 00:00, and its
                // handler formats the chosen date as "yyyy-MM-dd HH:mm", shows it in the row and
                // stores it as the value.
                CustomDatePicker startDatePicker = new CustomDatePicker(SignupInfoActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time, Date date) { // 回调接口，获得选中的时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String dateStr = sdf.format(date);

                        //获取指定位的item
                        viewHolder.timeChooseTv.setText(dateStr);
                        dataBean.setUploadStr(dateStr);


                    }
                }, "1900-01-01 00:00", "2100-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
                startDatePicker.showSpecificTime(false); // 不显示时和分
                startDatePicker.setIsLoop(false); // 不允许循环滚动
                startDatePicker.showDay(true);
                startDatePicker.showSpecificTime(true);
                startDatePicker.setTitle("请选择起始日期");

                viewHolder.timeChooseLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("时间选择：！=null");
                        // 日期格式为yyyy-MM-dd HH:mm
                        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                        // The picker opens at today's date followed by " 00:00" each time, not at
                        // the previous selection.
                        Date nowdate = new Date();
                        String nowdatestr = sfd.format(nowdate);
                        String nowtime = nowdatestr + " " + "00:00";

                        startDatePicker.show(nowtime);

                    }
                });


            } else if (dataBean.getType() == 6) {
                // Numeric field: uses its own numberEt rather than contentEt and saves its text on
                // focus loss, like the text rows.
                viewHolder.inputLl.setVisibility(View.GONE);
                viewHolder.singleChooseRg.setVisibility(View.GONE);
                viewHolder.multyChooseRv.setVisibility(View.GONE);
                viewHolder.timeChooseLl.setVisibility(View.GONE);
                viewHolder.numberEt.setVisibility(View.VISIBLE);

                //输入数字
                viewHolder.numberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String handleStr = viewHolder.numberEt.getText().toString();
                            dataBean.setUploadStr(handleStr);
                        }

                    }
                });

            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as no rows.
            return dataList == null ? 0 : dataList.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout inputLl, timeChooseLl; //输入容器 时间选择器的layout
            TextView titleTv, isMustTv, timeChooseTv, getCodeTv, verifyTv; //项目名称
            EditText contentEt, numberEt, codeEt; //输入的内容
            RadioGroup singleChooseRg;
            RecyclerView multyChooseRv;
            ImageView verifySuccessIv;
            /**
             * The phone watcher added in the last bind, or null; kept so it can be removed on
             * rebind.
             */
            TextWatcher phoneWatcher;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemsignupinfo_title);
                isMustTv = itemView.findViewById(R.id.tv_itemsignupinfo_ismust);
                timeChooseTv = itemView.findViewById(R.id.tv_itemsignupinfo_timechoose);
                contentEt = itemView.findViewById(R.id.et_itemsignupinfo_input);
                singleChooseRg = itemView.findViewById(R.id.rg_itemsignupinfo_singlechoose);
                multyChooseRv = itemView.findViewById(R.id.rv_itemsignupinfo_multychoose);
                numberEt = itemView.findViewById(R.id.et_itemsignupinfo_inputnumber);

                timeChooseLl = itemView.findViewById(R.id.ll_itemsignupinfo_timechoose);
                inputLl = itemView.findViewById(R.id.ll_itemsignupinfo_input);

                getCodeTv = itemView.findViewById(R.id.tv_itemsignupinfo_getcode);
                verifyTv = itemView.findViewById(R.id.tv_itemsignupinfo_verifycode);
                codeEt = itemView.findViewById(R.id.et_itemsignupinfo_getcode);
                verifySuccessIv = itemView.findViewById(R.id.iv_itemsignupinfo_verifysuccess);


            }
        }
    }

    //多选做到每个recyclerview里
    private class SignupMultyChooseAdapter extends RecyclerView.Adapter<SignupMultyChooseAdapter.ViewHolder> {
        /**
         * For a multi-choice row this is the cached list object stored in multyChooseMap, not a
         * copy.
         */
        public List<MultyChooseCheckBean> dataList;


        private SignupMultyChooseAdapter(List<MultyChooseCheckBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public SignupMultyChooseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_signupinfomultychoose, viewGroup, false);
            return new SignupMultyChooseAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SignupMultyChooseAdapter.ViewHolder viewHolder, int i) {

            MultyChooseCheckBean checkBean = dataList.get(i);
            viewHolder.titleTv.setText(checkBean.getTitle() + "");

            // The box is set from the bean before this bind's listener is attached; the listener
            // then mirrors each later tap into the same bean.
            if (checkBean.isIschecked()) {
                viewHolder.checkCb.setChecked(true);
            } else {
                viewHolder.checkCb.setChecked(false);
            }

            //给checkbox 监听
            viewHolder.checkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBean.setIschecked(true);
                    } else {
                        checkBean.setIschecked(false);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;
            CheckBox checkCb;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemsignupinfomultychoose_item);
                checkCb = itemView.findViewById(R.id.cb_itemsignupinfomultychoose_check);

            }
        }
    }


    //在逗号分隔的字符串后追加一项
    private String getMultyChooseStr(String originStr, String addStr) {
        if (TextUtils.isEmpty(originStr)) {
            List<String> newList = new ArrayList<>();
            newList.add(addStr);
            return getListStr(newList);


        } else {
            List<String> originList = new ArrayList<>(Arrays.asList(originStr.split(",")));
            originList.add(addStr);
            return getListStr(originList);
        }


    }


    //====================时间选择器==================================================
    private void initstartDatePicker(CustomDatePicker startDatePicker, TextView dateTextView) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date date) { // 回调接口，获得选中的时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String dateStr = sdf.format(date);
                dateTextView.setText(dateStr);


            }
        }, "1900-01-01 00:00", "2100-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        startDatePicker.showSpecificTime(false); // 不显示时和分
        startDatePicker.setIsLoop(false); // 不允许循环滚动
        startDatePicker.showDay(true);
        startDatePicker.showSpecificTime(true);
        startDatePicker.setTitle("请选择起始日期");

    }

    //从逗号分隔的字符串中移除一项
    private String getLessMultyChooseStr(String originStr, String removeStr) {
        if (TextUtils.isEmpty(originStr)) {
            return "";
        } else {
            List<String> originList = new ArrayList<>(Arrays.asList(originStr.split(",")));

            if (originList.contains(removeStr)) {
                originList.remove(removeStr);
            }
            return getListStr(originList);
        }

    }


    //数组变字符串,,,,,,,,,,,,,,,,,,,,,,,
    private String getListStr(List<String> originList) {
        // Joins with commas and no trailing separator. Example: ["a","b","c"] gives "a,b,c", a
        // one-item list gives that item, and an empty list gives "".
        String resultStr = "";
        for (int i = 0; i < originList.size(); i++) {
            if (i == 0) {
                resultStr = originList.get(i);
            } else {
                resultStr = resultStr + "," + originList.get(i);
            }

        }
        return resultStr;
    }


    //变成选框,,,,,,,,,,,,,,,,,,
    private List<MultyChooseCheckBean> getMultyChooseBeans(List<String> stringList) {
        // One bean per option string, titled with it, in the same order as the params array.
        List<MultyChooseCheckBean> resultList = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++) {
            MultyChooseCheckBean newBean = new MultyChooseCheckBean();
            newBean.setTitle(stringList.get(i));
            resultList.add(newBean);
        }
        return resultList;

    }

    /**
     * Parses a row's params into option beans once and caches them by position. Later calls return
     * the same list whatever bean is passed, so checkbox state lasts across binds and submission.
     * Example: the first call for position 3 with params ["A","B"] stores two beans under 3, and
     * every later call for 3 returns those same two objects.
     */
    private List<MultyChooseCheckBean> getMultyChooseList(int position, ActSignupSetBean bean) {
        List<MultyChooseCheckBean> list = multyChooseMap.get(position);
        if (list == null) {
            list = getMultyChooseBeans(JSON.parseArray(bean.getParams(), String.class));
            multyChooseMap.put(position, list);
        }
        return list;
    }
}
