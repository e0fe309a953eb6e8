/*
 * Shows the account's available balance and links to the detail, top-up, top-up record and welfare
 * screens. The balance is requested on every onResume, so it refreshes on first display and
 * whenever the user comes back from another screen such as top-up. A top-up code typed into a
 * dialog is posted to the server, and on success it triggers a new balance request. TopupActivity
 * is started for a result, and this screen closes itself when that screen reports back with code 2
 * and a "finish" extra of "true". Responses with code "1414" or "1313" log the user out.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class BalanceActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView balanceTv;
    private LinearLayout topupLl;
    private LinearLayout balanceDetailLl;
    private LoadingDialog loadingDialog;
    private LinearLayout topupRecordLl;
    private LinearLayout signLl;
    /**
     * Read from the launching intent and only passed on to TopupActivity. It is null if the
     * launcher sent no such extra.
     */
    private String type;
    private LinearLayout codeTopupLl;
    /**
     * Rebuilt on every tap of the code top-up row. It is kept as a field so the button listeners
     * can dismiss it.
     */
    private Dialog codeTopupDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_balance);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_balance);
        balanceTv = (TextView) findViewById(R.id.tv_balanceact_balance);
        topupLl = (LinearLayout) findViewById(R.id.ll_balanceact_charge);
        balanceDetailLl = (LinearLayout) findViewById(R.id.ll_balanceact_detail);
        topupRecordLl = (LinearLayout) findViewById(R.id.ll_balanceact_topuprecord);
        signLl = (LinearLayout) findViewById(R.id.ll_balanceact_sign);
        codeTopupLl = (LinearLayout) findViewById(R.id.ll_balanceact_codecharge);
        type = this.getIntent().getStringExtra("type");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This request shows no loading dialog of its own, so the balance text just updates in
        // place when the reply arrives.
        doGetGuaziBalance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommLogger.d(" balanceactivity onactivityresult===" + resultCode);
        // The request code and the result code must both be 2, matching the startActivityForResult
        // call for TopupActivity. The extra is then compared with "true", so this screen closes
        // only on that explicit value.
        if (resultCode == 2 && requestCode == 2 && data.getStringExtra("finish").equals("true")) {
            finish();
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this,BalanceDetailActivity.class);
                startActivity(intent);
            }
        });
        topupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this,TopupActivity.class);
                intent.putExtra("type",type);
                // Request code 2 is the value onActivityResult checks before it considers closing
                // this screen.
                startActivityForResult(intent,2);
            }
        });
        topupRecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this,TopupRecordActivity.class);
                startActivity(intent);
            }
        });
        signLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this,WelfareActivity.class);
                startActivity(intent);
            }
        });
        codeTopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeTopupDialog();
            }
        });
    }

    private void showCodeTopupDialog() {
        // A new dialog, with fresh views and listeners, is created on every call and replaces the
        // field.
        codeTopupDialog = new Dialog(this);
        codeTopupDialog.setContentView(R.layout.dialog_codetopup);
        Window dialogWindow = codeTopupDialog.getWindow();
        final EditText contentEditText = dialogWindow.findViewById(R.id.et_dialogcodetopup_code);
        TextView cancelTv = dialogWindow.findViewById(R.id.tv_dialogcodetopup_cancel);
        TextView sureTv = dialogWindow.findViewById(R.id.tv_dialogcodetopup_sure);
        TextView buyTv = dialogWindow.findViewById(R.id.tv_dialogcodetopup_buy);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The dialog is sized to 90% of the display width. For example, a 1080-pixel-wide display
        // gives 972, and the int cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.9);
        p.gravity = Gravity.CENTER;
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeTopupDialog.dismiss();
            }
        });
        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page in whatever app handles ACTION_VIEW, while the dialog
                // stays open behind it.
                Uri uri = Uri.parse("https://item.shop.example/item.htm?ft=t&id=100000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String codeString = contentEditText.getText().toString();
                // An empty code keeps the dialog open and shows a prompt. Otherwise the request is
                // sent and the dialog closes at once, without waiting for the reply.
                if ( TextUtils.isEmpty(codeString) ) {
                    CommUtils.showToast("请输入充值码");
                } else {
                    doCodeTopup(codeString);
                    codeTopupDialog.dismiss();
                }
            }
        });

        // The window background is removed, and the size and gravity are applied before show, so
        // the dialog first appears with those settings.
        codeTopupDialog.getWindow().setBackgroundDrawable(null);
        // 设置参数
        dialogWindow.setAttributes(p);
        codeTopupDialog.show();
    }

    public void doCodeTopup(String code) {
        Map<String, String> params = new HashMap<String, String>();
        // The typed code is sent unchanged under the form key rechargeCode.
        params.put("rechargeCode", code);
        postCodeTopup(params, CommUtils.getPreference("token"));
    }

    private void postCodeTopup(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/Recharge"),token , params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求充值码充值 回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                // On success the server's message is shown and a balance request starts. The
                // dialog shown above is dismissed at the end of this callback, and the balance
                // callback dismisses it only if it is still showing.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    doGetGuaziBalance();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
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

    public void doGetGuaziBalance() {
        Map<String, String> params = new HashMap<String, String>();
        postGuaziBalance(params, CommUtils.getPreference("token"));
    }

    private void postGuaziBalance(Map<String, String> params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"),token , params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                // Only on success does the text change. resultInfo is parsed with org.json and its
                // avabal string is shown as is, with no number formatting.
                if (resultBean.getResultCode().equals("0000")) {
                    String resultInfo = resultBean.getResultInfo();
                    JSONObject jsonObject = new JSONObject(resultInfo);
                    String avabalString = jsonObject.getString("avabal");
                    balanceTv.setText(avabalString);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
                }
                // This request never shows the dialog itself. The check closes one left open by
                // another request, such as a code top-up.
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
}
