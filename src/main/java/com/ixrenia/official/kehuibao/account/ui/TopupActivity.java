/*
 * Lets the user choose a top-up amount, either from preset buttons or typed into a bottom dialog,
 * and asks the server for a payment order for it. Every path ends in doPay, which runs the amount
 * through AmountUtil.changeY2F and posts it with the stored token. On result code "0000" it closes
 * the input dialog and starts NewareaquanZhifuActivity with the returned data and the incoming
 * "type" extra. That type also governs leaving: when it is "2", the screen finishes with result
 * code 2 on restart, and a child result of code 2 whose "finish" extra is "true" is passed up the
 * same way.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TopupActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private LinearLayout topup10Ll;
    private LinearLayout topup20Ll;
    private LinearLayout topup30Ll;
    private LinearLayout topup50Ll;
    private LinearLayout topup100Ll;
    private LinearLayout topup200Ll;
    private LinearLayout topup150Ll;
    /**
     * For the 200 amount the click listener is attached to this text view, not to topup200Ll.
     */
    private TextView topup200Tv;
    /**
     * Rebuilt on each showTopupDialog call; it stays null if only presets were used, which is why
     * postGetPayinfo checks it.
     */
    private Dialog topupDialog;

    private RelativeLayout otherRl;
    private ImageView moreIv;
    private LinearLayout moreInfoLl;

    /**
     * The "type" extra from the launching intent; compared with "2" in onRestart and forwarded
     * unchanged to the payment screen.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topup);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_balancetopup);
        topup10Ll = (LinearLayout) findViewById(R.id.ll_topup_10);
        topup20Ll = (LinearLayout) findViewById(R.id.ll_topup_20);
        topup30Ll = (LinearLayout) findViewById(R.id.ll_topup_30);
        topup50Ll = (LinearLayout) findViewById(R.id.ll_topup_50);
        topup100Ll = (LinearLayout) findViewById(R.id.ll_topup_100);
        topup200Ll = (LinearLayout) findViewById(R.id.ll_topup_200);
        topup150Ll = (LinearLayout) findViewById(R.id.ll_topup_150);
        topup200Tv = (TextView) findViewById(R.id.tv_topupact_200);
        moreIv = (ImageView) findViewById(R.id.iv_topupact_more);
        moreInfoLl = (LinearLayout) findViewById(R.id.ll_topupinfomore);

        otherRl = (RelativeLayout) findViewById(R.id.rl_topup_other);

        type = getIntent().getStringExtra("type");

        findViewById(R.id.tv_topupact_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed "0.01" through the same doPay path as the preset buttons.
                doPay("0.01");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns after being stopped, such as after coming back from the
        // screen started in postGetPayinfo. A missing extra makes TextUtils.isEmpty true, so a
        // null type keeps the screen open instead of throwing.
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            // The target class in this intent plays no part in routing; setResult only hands its
            // extras to whatever started this activity for a result.
            Intent intent = new Intent(TopupActivity.this, BalanceActivity.class);
            intent.putExtra("finish", "true");
            setResult(2, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with "finish" equal to "true" is relayed upward with the same code and
        // extra, so a chain of screens opened for results can close together.
        if (resultCode == 2) {
            if (data.getStringExtra("finish").equals("true")) {
                Intent intent = new Intent();
                intent.putExtra("finish", "true");
                setResult(2, intent);
                finish();
            }
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopupActivity.this.finish();
            }
        });
        otherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopupDialog();
            }
        });
        topup10Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("10");
            }
        });
        topup20Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("20");
            }
        });
        topup30Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("30");
            }
        });
        topup50Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("50");
            }
        });
        topup100Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("100");
            }
        });
        topup200Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("200");
            }
        });
        topup150Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay("150");
            }
        });
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's visibility serves as the toggle state: GONE means collapsed, so a
                // tap expands it and rotates the arrow, and otherwise collapses it and rotates the
                // arrow back.
                if (moreInfoLl.getVisibility() == View.GONE) {
                    moreInfoLl.setVisibility(View.VISIBLE);
                    // 获取类对象
                    Animation animations = AnimationUtils.loadAnimation(TopupActivity.this, R.anim.rotation180);
                    // 设置动画
                    moreIv.startAnimation(animations);
                } else {
                    moreInfoLl.setVisibility(View.GONE);
                    // 获取类对象
                    Animation animations = AnimationUtils.loadAnimation(TopupActivity.this, R.anim.rotation0);
                    // 设置动画
                    moreIv.startAnimation(animations);
                }
            }
        });
    }

    private void showTopupDialog() {
        // A new Dialog is built on every tap and replaces the reference in topupDialog, so the
        // success path only ever dismisses the latest one.
        topupDialog = new Dialog(this, R.style.inputDialog);
        topupDialog.setContentView(R.layout.dialog_balancetopup);
        Window window = topupDialog.getWindow();
        final EditText topupmoneyEt = (EditText) window.findViewById(R.id.et_topupdialog_money);
        final TextView topuptranslateTv = (TextView) window.findViewById(R.id.tv_topupdialog_money);
        TextView topupsureTv = (TextView) window.findViewById(R.id.tv_topupdialog_sure);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Full display width plus bottom gravity pins the dialog to the lower edge; these values
        // reach the window only when setAttributes runs further down.
        p.width = d.getWidth() * 1;  //宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        topupmoneyEt.requestFocus();
        // Focus is requested first so that the keyboard opens for the amount field.
        showSoftInput(TopupActivity.this, topupmoneyEt);
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // 设置小数点后保留2位
        moneyInputFilter.setDecimalLength(2);
        // 设置最大值
        moneyInputFilter.setMaxValue(2e7);
        // setFilters replaces any filters the layout declared, leaving this MoneyInputFilter as
        // the only one.
        topupmoneyEt.setFilters(new InputFilter[]{moneyInputFilter});
        topupmoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole field text on every edit; typing "12.5" shows
                // AmountUtil.changeY2F("12.5") followed by the balancename string.
                topuptranslateTv.setText(AmountUtil.changeY2F(s.toString()) + getResources().getString(R.string.balancename));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        topupsureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = topupmoneyEt.getText().toString();
                // Only emptiness is checked here, as the input format is left to MoneyInputFilter;
                // the dialog stays open until an order request succeeds.
                if (TextUtils.isEmpty(money)) {
                    CommUtils.showToast("请输入金额");
                } else {
                    doPay(money);
                }
            }
        });
        topupmoneyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_NEXT submits, with the same empty check as the confirm button;
                // GO just logs. Returning true for every action consumes it, so the editor's
                // default action handling does not run.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        CommLogger.d("充值金额==" + topupmoneyEt.getText().toString());
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        CommLogger.d("充值金额==" + topupmoneyEt.getText().toString());
                        String money = topupmoneyEt.getText().toString();
                        if (TextUtils.isEmpty(money)) {
                            CommUtils.showToast("请输入金额");
                        } else {
                            doPay(money);
                        }
                        break;

                    default:

                        break;
                }
                return true;
            }
        });
        topupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every kind of dismissal, including the one after a successful order, so
                // the keyboard is closed in each case.
                hideSoftInput(TopupActivity.this, topupmoneyEt);
            }
        });
        // A null background drops the default window frame so that the layout draws its own; the
        // size and gravity held in p are applied next.
        topupDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);     //设置生效
        topupDialog.show();
    }


    /**
     * 获取支付订单
     */
    public void doPay(String money) {
        Map params = new HashMap<>();
        // The map is sent as form fields. Example: the 50 preset stores AmountUtil.changeY2F("50")
        // under "recharge_amt". The token is read from preferences on each call rather than
        // cached.
        params.put("recharge_amt", AmountUtil.changeY2F(money));
        postGetPayinfo(params, CommUtils.getPreference("token"));
    }

    private void postGetPayinfo(final Map params, String token) {
        // Shown before the request and dismissed in both the failure callback and the success
        // callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/account_recharge"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求充值电池 订单  返回值===status: " + responseBean.getResultCode()
                        + "\nmessage: " + responseBean.getResultMsg()
                        + "\ndata: " + responseBean.getResultInfo())
                ;
                // Only "0000" counts as success; any other code shows the server's message and
                // leaves the input dialog open for another try.
                if (responseBean.getResultCode().equals("0000")) {
                    // Null when the order came from a preset button and no input dialog was ever
                    // opened.
                    if (topupDialog != null) {
                        if (topupDialog.isShowing()) {
                            topupDialog.dismiss();
                        }
                    }
                    Intent intent = new Intent(TopupActivity.this, NewareaquanZhifuActivity.class);
                    // The server's result info is passed on as "paydata" together with this
                    // screen's type; this activity stays underneath, which lets onRestart run when
                    // the user comes back.
                    intent.putExtra("paydata", responseBean.getResultInfo());
                    intent.putExtra("type", type);
                    startActivity(intent);

                } else {
                    CommUtils.showToast(responseBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. That is why the dialog
        // calls hideSoftInput on dismiss.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context, View view) {
        // Closes the keyboard for the window that holds the given view; flag 0 adds no further
        // conditions to the hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
