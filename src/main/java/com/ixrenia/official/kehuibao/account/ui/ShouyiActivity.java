/*
 * Shows the user's earnings summary. During setup it posts an empty form, with the stored login
 * token in the header, to the profit query endpoint. The callback reads the balance object from
 * the response into a ShouyiBean and writes six amounts into TextViews, each formatted by
 * AmountUtil.changeF2Y with a ￥ prefix. A separate link opens ShouyimingxiActivity, and the back
 * row finishes the activity.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShouyiBean;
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

import org.json.JSONObject;

public class ShouyiActivity extends AppCompatActivity {

    private LinearLayout backLl;
    /**
     * The first six TextViews receive the amounts from the response; shouyimingxiTv only navigates
     * to the detail screen.
     */
    private TextView jinriyuguTv,jinrijiesuanTv,benyueyuguTv,benyuejiesuanTv,
    shangyueyuguTv,shangyuejiesuanTv,shouyimingxiTv;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shouyi);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }


    private void initView(){
        backLl=findViewById(R.id.ll_back_shouyi);
        jinriyuguTv=findViewById(R.id.tv_shouyiact_jinriyugu);
        jinrijiesuanTv=findViewById(R.id.tv_shouyiact_jinrijiesuan);
        benyueyuguTv=findViewById(R.id.tv_shouyiact_benyueyugu);
        benyuejiesuanTv=findViewById(R.id.tv_shouyiact_benyuejiesuan);
        shangyueyuguTv=findViewById(R.id.tv_shouyiact_shangyueyugu);
        shangyuejiesuanTv=findViewById(R.id.tv_shouyiact_shangyuejiesuan);
        shouyimingxiTv=findViewById(R.id.tv_shouyiact_shouyimingxi);

        // The request starts inside initView, before listeners are attached; its callback fills
        // the views later.
        String token=CommUtils.getPreference("token");
        doGetwodeshouyi(token);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouyiActivity.this.finish();
            }
        });
        shouyimingxiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mx=new Intent(ShouyiActivity.this, ShouyimingxiActivity.class);
                startActivity(mx);
            }
        });
    }

    /**
     * The form is empty, so the header token is the only input that identifies the user.
     */
    public void doGetwodeshouyi(String token) {
        Map<String, String> map = new HashMap<>();
        getshouyi(map,token);
    }

    private void getshouyi(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/query_profit_main"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求收益数据 "+"返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is a JSON string whose balance object is re-serialised and mapped
                    // by fastjson onto ShouyiBean's fields.
                    JSONObject datajo=new JSONObject(resultBean.getResultInfo());
                    JSONObject balancej=datajo.getJSONObject("balance");
                    ShouyiBean shouyiBean= JSON.parseObject(balancej.toString(),ShouyiBean.class);
                    // Each amount is passed through AmountUtil.changeF2Y with this activity as
                    // context and then given a ￥ prefix.
                    jinriyuguTv.setText("￥"+ AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getDay_predict()));
                    jinrijiesuanTv.setText("￥"+AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getDay_profit()));
                    benyueyuguTv.setText("￥"+AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getMonth_predict()));
                    benyuejiesuanTv.setText("￥"+AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getMonth_profit()));
                    shangyueyuguTv.setText("￥"+AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getMonth_predict_up()));
                    shangyuejiesuanTv.setText("￥"+AmountUtil.changeF2Y(ShouyiActivity.this,shouyiBean.getMonth_profit_up()));
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ShouyiActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // The isShowing check means dismiss is only called on a dialog that is actually
                // displayed.
                if (loadingDialog != null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
