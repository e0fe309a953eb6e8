/*
 * Loads the user's two balances from the server, shows them prefixed with ¥, and links to two
 * detail lists and to a withdrawal screen. The request sends the stored token with an empty form.
 * Its success callback parses a nested JSON result, fills the two balance views and only then
 * attaches the withdraw click handler, so that screen receives the balance from the latest
 * response. Each request shows the loading dialog, and both callbacks dismiss it. The data is
 * loaded from initView and again in every onResume.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyaccountBean;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

//我的账户
public class MyAccountActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView withdrawTv;
    private LinearLayout balanceLl;
    private LinearLayout yongjinLl;
    private TextView balanceTv;
    private TextView yongjinTv;
    private TextView yongjinmingxiTv;
    private TextView yuemignxiTv;
    /**
     * Shown at the start of each request; both callbacks dismiss it after a null check.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myaccount);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_myaccount);
        balanceLl = findViewById(R.id.ll_myaccount_balance);
        yongjinLl = findViewById(R.id.ll_myaccount_yongjin);
        balanceTv = findViewById(R.id.tv_myaccount_balance);
        yongjinTv = findViewById(R.id.tv_myaccount_yongjin);
        yongjinmingxiTv = findViewById(R.id.tv_yongjinmingxi);
        yuemignxiTv = findViewById(R.id.tv_yuemingxi);
        withdrawTv = findViewById(R.id.tv_withdraw);


        //请求账户数据
        doGetAccountInfo(CommUtils.getPreference("token"));

    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yongjinmingxiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this,YongjinshouyiActivity.class);
                startActivity(intent);

            }
        });

        yuemignxiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this,BalanceDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, for example after coming back from
        // WithdrawActivity, so the balances reflect the server's current values.
        doGetAccountInfo(CommUtils.getPreference("token"));
    }

    //获取账户信息
    public void doGetAccountInfo(String token) {
        Map<String,String> params = new HashMap<>();
        getAccountinfo(params, token);
    }

    private void getAccountinfo(Map params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/user_acc"),
                token,params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功回调
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求我的账户数据返回值"+"status: "+bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                        // "0000" is the only code that fills the views. 1414 or 1313 calls
                        // LogoutUtils.Logout and then shows the server message; any other code
                        // only shows the message.
                        if(bean.getResultCode().equals("0000")){
                            // resultInfo holds a second JSON string, parsed again into
                            // MyaccountBean; both balances sit under its user_account object.
                            MyaccountBean myaccountBean = JSON.parseObject(bean.getResultInfo(),MyaccountBean.class);
                            // Both balances pass through AmountUtil.changeF2Y, with this activity
                            // as context, and are shown after a leading ¥.
                            balanceTv.setText("¥"+ AmountUtil.changeF2Y(MyAccountActivity.this,myaccountBean.getUser_account().getUser_balance()));
                            yongjinTv.setText("¥"+AmountUtil.changeF2Y(MyAccountActivity.this,myaccountBean.getUser_account().getUser_comm_balance()));
                            // The handler is attached only after a successful response, so before
                            // the first one a tap on withdrawTv does nothing. Each later success
                            // replaces it with a handler bound to the newer bean.
                            withdrawTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent(MyAccountActivity.this,WithdrawActivity.class);
                                    // The extra is the converted balance string, the same text
                                    // that balanceTv shows after the ¥.
                                    intent1.putExtra("balance", AmountUtil.changeF2Y(MyAccountActivity.this,myaccountBean.getUser_account().getUser_balance()));
                                    startActivity(intent1);
                                }
                            });


                        } else  if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                            LogoutUtils.Logout(MyAccountActivity.this);
                            CommUtils.showToast(bean.getResultMsg());
                        }else{
                            CommUtils.showToast(bean.getResultMsg());
                        }

                        // Placed after the branches so the dialog closes for success, logout and
                        // error responses alike.
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败回调
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

}
