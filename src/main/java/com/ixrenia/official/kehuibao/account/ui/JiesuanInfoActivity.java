/*
 * Fetches the current user's account details from the server and shows the name, ID card number,
 * bank card and phone number in four text views. onCreate inflates the layout, binds the views and
 * wires the two click handlers. onResume then calls doGetJiesuanInfo, which posts an empty form
 * with the stored token and fills the views in the success callback. The loading dialog is shown
 * before each request and dismissed in both callbacks.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.JiesuanInfoBean;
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

public class JiesuanInfoActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView nameTv;
    private TextView idcardTv;
    private TextView banknumberTv;
    private TextView phoneTv;
    private TextView changeJiesuankaTv;
    /**
     * Created in onCreate and shown or dismissed around each request; the callbacks null-check it
     * before dismissing.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById searches this layout;
        // calling initView first would find no views.
        setContentView(R.layout.act_jiesuaninfo);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_jiesuanxinxi);
        nameTv = findViewById(R.id.tv_jiesuaninfo_name);
        idcardTv = findViewById(R.id.tv_jiesuaninfo_idcard);
        banknumberTv = findViewById(R.id.tv_jiesuaninfo_banknumber);
        phoneTv = findViewById(R.id.tv_jiesuaninfo_phonenumber);
        changeJiesuankaTv = findViewById(R.id.tv_changejiesuanka);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the data each time the screen comes back
        // to the front, for example after returning from ChangejiesuanInfoActivity. The token is
        // read from preferences on each call.
        doGetJiesuanInfo(CommUtils.getPreference("token"));
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changeJiesuankaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited from this screen; the reload in onResume picks up any
                // change made there.
                Intent intent = new Intent(JiesuanInfoActivity.this,ChangejiesuanInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    //获取结算信息
    public void doGetJiesuanInfo(String token) {
        Map<String,String> params = new HashMap<>();
        getJiesuaninfo(params, token);
    }

    private void getJiesuaninfo(Map params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/get_account_info"),
                token,params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功回调
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户银行卡返回值"+"status: "+bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                        // Only "0000" fills the views. The codes 1414 and 1313 log the user out
                        // through LogoutUtils and show the server message. Any other code only
                        // shows the message, and the views keep their previous text.
                        if(bean.getResultCode().equals("0000")){
                            // resultInfo is itself a JSON string, so it is parsed a second time
                            // into JiesuanInfoBean.
                            JiesuanInfoBean jiesuanInfoBean = JSON.parseObject(bean.getResultInfo(),JiesuanInfoBean.class);
                            nameTv.setText(jiesuanInfoBean.getUser_name());
                            idcardTv.setText(jiesuanInfoBean.getUser_idcard());
                            // Bank name and card number are joined as name(number); for example,
                            // "B" and "6222" give "B(6222)".
                            banknumberTv.setText(jiesuanInfoBean.getSett_card_bank()+"("+jiesuanInfoBean.getSett_card_no()+")");
                            phoneTv.setText(jiesuanInfoBean.getSett_card_phone());
                        } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                            LogoutUtils.Logout(JiesuanInfoActivity.this);
                            CommUtils.showToast(bean.getResultMsg());
                        }else{
                            CommUtils.showToast(bean.getResultMsg());
                        }

                        // Placed after the branches on the result code, so the dialog closes for
                        // success, logout and error responses alike.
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
