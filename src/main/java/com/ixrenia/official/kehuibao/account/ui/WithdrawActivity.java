/*
 * Withdrawal screen: the launching Intent supplies the balance text under "balance", and a
 * TextWatcher on the amount field cuts input to two decimals, normalises a leading "." or "0",
 * clears values under 1 and shows the amount minus 1 as the credited sum. The button runs
 * checkInput, which compares amount and balance after AmountUtil.changeY2F conversion, then
 * sureDialog asks for confirmation. Confirming calls doWithdraw, which posts settle_amt with the
 * stored "token" preference, and the response code decides whether the activity finishes, opens
 * AddBankcardActivity, logs out or just shows the server message.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class WithdrawActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private EditText withdrawEt; //输入要提现的金额  单位元
    private TextView balanceTv;//可提现余额  单位元
    /**
     * Raw balance string from the Intent; shown as is in balanceTv and converted again in
     * checkInput as the upper limit.
     */
    private String balanceStr;
    private TextView shijidaozhangTv;//实际到账
    private Button doWithdrawBtn;//执行提现
    private LoadingDialog loadingDialog;
    private ImageView bankIconIv;
    private TextView bankNameTv;
    private TextView bankWeihaoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(WithdrawActivity.this);
        // initView must run first, because initEventListener attaches listeners to the views it
        // looks up.
        initView();
        initEventListener();
    }

    void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_withdraw);

        withdrawEt = (EditText)findViewById(R.id.et_withdraw);
        balanceTv = (TextView)findViewById(R.id.tv_balance_withdraw);
        shijidaozhangTv = (TextView)findViewById(R.id.tv_shijidaozhang);
        doWithdrawBtn = (Button)findViewById(R.id.btn_dowithdraw);

        withdrawEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//带小数点的数字输入

        Intent intent = getIntent();
        // getStringExtra returns null when the "balance" extra is absent; the value is kept
        // unparsed here and only converted when the button is pressed.
        balanceStr = intent.getStringExtra("balance");
        balanceTv.setText(balanceStr);
    }

    void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        withdrawEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit; each withdrawEt.setText below re-enters this callback with the
            // new text, so the later checks also run again on the corrected value.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(".")){

                    // Counts digits after the point: for "12.345" that is 6 - 1 - 2 = 3, so the
                    // text is cut to indexOf(".") + 3 characters, "12.34", and the cursor moves to
                    // its end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2)
                    {
                        charSequence = charSequence.toString().subSequence(0,charSequence.toString().indexOf(".") + 3);
                        withdrawEt.setText(charSequence);
                        withdrawEt.setSelection(charSequence.length());
                    }
                }
                //判断输入是否只有"."
                if (charSequence.toString().trim().substring(0).equals(".")){
                    // A lone "." becomes "0." and the cursor is placed after the point, at index
                    // 2.
                    charSequence = "0" + charSequence;
                    withdrawEt.setText(charSequence);
                    withdrawEt.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" has "5" at index 1, so the
                // field is reset to "0" and the method returns before the amount is evaluated.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1){
                    if (!charSequence.toString().substring(1,2).equals(".")){
                        withdrawEt.setText(charSequence.subSequence(0,1));
                        withdrawEt.setSelection(1);
                        return;
                    }
                }

                // Empty text and a bare "0" show 0 as credited; anything else is parsed with
                // Double.valueOf.
                if (!charSequence.toString().equals("") && !charSequence.toString().equals("0")) {

                    // Values below 1 clear the field, which re-enters the watcher with empty text
                    // and so resets the credited amount to "0".
                    if (Double.valueOf(charSequence.toString()) < 1){

                        withdrawEt.setText("");
                        CommUtils.showToast("请输入大于1的金额");
                    }else {
                        // The credited amount is the input minus 1, cut to two decimals by get2:
                        // "12.5" gives 11.5 and is shown as "11.5".
                        shijidaozhangTv.setText(get2(Double.valueOf(charSequence.toString()) - 1) + "");
                    }
                }else {
                    shijidaozhangTv.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        doWithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

    }

    /**
     * Formats with at most two decimals and rounding mode DOWN, so 11.456 becomes "11.45" and 3.0
     * becomes "3", with no trailing zeros.
     */
    private String get2(double d) {
        //获取double 小数点2位
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN); //不进一
        return df.format(d);
    }

    /**
     * Checks run in order: empty field, converted amount not above 100, then amount above balance;
     * only when all pass is the confirmation dialog shown and the keyboard hidden.
     */
    void checkInput(){

        String withdrawStr = withdrawEt.getText().toString().trim();
        // Both values are parsed as int, so changeY2F must return an integer string;
        // Integer.valueOf throws NumberFormatException otherwise.
        int balance = Integer.valueOf(AmountUtil.changeY2F(balanceStr));//余额
        int withdraw = Integer.valueOf(AmountUtil.changeY2F(withdrawStr));//提现

        if (TextUtils.isEmpty(withdrawStr)){

            CommUtils.showToast("请输入提现金额");

        }else {

            /**
             * 限定输入金额须大于1元
             */
            if (withdraw <= 100){

                // The test is <= 100, so an amount converting to exactly 100 is refused too; 101
                // is the smallest value that gets through.
                CommUtils.showToast("请输入大于1的提现金额");

            }else {

                // An amount equal to the balance passes; only a strictly larger one is refused.
                if (withdraw > balance ){

                    CommUtils.showToast("提现金额大于可提现金额");

                }else {

                    CommLogger.d("1111111111111111 提现::" + withdrawStr);

                    // The trimmed text, not the converted int, is handed on; doWithdraw converts
                    // it again for the request.
                    sureDialog(withdrawStr);

                    CommUtils.hideSoftKeyBoard(WithdrawActivity.this);//隐藏键盘

                }

            }

        }

    }

    /**
     * Builds the confirmation dialog from dialog_withdraw; cancel only dismisses it, while confirm
     * starts the request without dismissing it.
     */
    private void sureDialog(String withdrawStr){

        LinearLayout dialoglayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_withdraw,null);
        Button cancelBtn = (Button) dialoglayout.findViewById(R.id.btn_withdraw_cancel);
        Button sure = (Button)dialoglayout.findViewById(R.id.btn_withdraw_sure);

        final AlertDialog alertDialog = new AlertDialog.Builder(WithdrawActivity.this)
                .setView(dialoglayout)
                .create();

        alertDialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doWithdraw(withdrawStr);

            }
        });

    }

    /**
     * Turns the entered yuan text into the settle_amt form parameter and sends it with the token
     * kept in preferences.
     */
    public void doWithdraw(String withdraw){

        Map<String, String> WithdrawParmsMap = new HashMap<>();

        WithdrawParmsMap.put("settle_amt", AmountUtil.changeY2F(withdraw));//提现金额  单位分

        //执行提现请求
        postWithdraw(WithdrawParmsMap,CommUtils.getPreference("token"));

    }

    private void postWithdraw(Map map,String token){

        // The loading dialog is shown before the request; both callbacks dismiss it, the success
        // path only after the result code is handled.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/account_settle"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {

                // The response body is parsed into ResultBean, and the branch taken depends only
                // on getResultCode.
                ResultBean backValue = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求提现 数据返回值" +
                        "status: " +backValue.getResultCode() +
                        "message: " +backValue.getResultMsg() +
                        "data: " +backValue.getResultInfo());

                // "0000" finishes the screen; "0201" shows the message and opens
                // AddBankcardActivity while this screen stays open.
                if (backValue.getResultCode().equals("0000")){

                    finish();

                }else if (backValue.getResultCode().equals("0201")){//未绑定银行卡，跳转添加银行卡

                    CommUtils.showToast(backValue.getResultMsg());
                    Intent gosigncard = new Intent(WithdrawActivity.this,AddBankcardActivity.class);
                    startActivity(gosigncard);

                }else if (backValue.getResultCode().equals("1414") || backValue.getResultCode().equals("1313")){//token失效

                    CommUtils.showToast(backValue.getResultMsg());
                    LogoutUtils.Logout(WithdrawActivity.this);

                }else {

                    CommUtils.showToast(backValue.getResultMsg());

                }
                // Dismissal comes after every branch, including the one that has already called
                // finish().
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a generic toast; the confirmation dialog stays
                // open, so the user can confirm again.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
