/*
 * Shows the details of one coupon and starts buying it. onCreate reads the "couponNoStr" extra and
 * posts it as coupon_no to queryCouponDetails, and the reply fills in the shop name, title, sale
 * price, sales count and description. Tapping the buy area opens LoginActivity when no token is
 * saved. Otherwise it posts coup_no with buy_count "1" to create_order and opens
 * NewareaquanZhifuActivity, passing the reply's result info as "paydata". No "type" extra is
 * passed, so that screen simply finishes after handing the payment to WeChat.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewareaquandetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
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

public class NewareaquandetailActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView shopNameTv,quanNameTv,priceTv,keyongTimeTv,xiaoliangTv,guizeTv,buyPriceTv;
    private RelativeLayout buyRl;


    /**
     * Coupon number from the intent; it is used for both the detail query and the order request,
     * and it is null when the extra is absent.
     */
    private String couponNoStr;


    /**
     * A single loading dialog is shared by the detail and order requests; each callback dismisses
     * it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquandetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);


        initView();
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_newareaquandetail);

        shopNameTv = findViewById(R.id.tv_newareaquandetail_shopname);
        quanNameTv = findViewById(R.id.tv_newareaquandetail_quanname);
        priceTv = findViewById(R.id.tv_newareaquandetail_price);
        keyongTimeTv = findViewById(R.id.tv_newareaquandetail_usetime);
        xiaoliangTv = findViewById(R.id.tv_newareaquandetail_xiaoliang);
        guizeTv = findViewById(R.id.tv_newareaquandetail_intro);
        buyPriceTv = findViewById(R.id.tv_newareaquandetail_buyprice);
        buyRl = findViewById(R.id.rl_newareaquandetail_buy);

        Intent intent = getIntent();
        couponNoStr = intent.getStringExtra("couponNoStr");
        // The detail request is sent only after every view has been looked up, so the callback can
        // fill them in.
        dogetQuandetail(couponNoStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty saved token counts as logged out, so the user is sent to login
                // and no order is created.
                if(CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")) {
                    startActivity(new Intent(NewareaquandetailActivity.this, LoginActivity.class));
                }else{
                    doPay(couponNoStr);
                }
            }
        });
    }

    /**
     * Orders exactly one coupon, because buy_count is always sent as "1".
     */
    public void doPay(String couponno){
        final Map map = new HashMap();
        map.put("coup_no",couponno);
        map.put("buy_count","1");
        postGetPayinfo(map, CommUtils.getPreference("token"));
    }

    private void postGetPayinfo(Map mapStr, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v2/create_order"), token, mapStr,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求购买券 订单  返回值===status: "+ resultBean.getResultCode() +"\n"+"message: "+resultBean.getResultMsg()+"\n"+"data: "+resultBean.getResultInfo());
                        // On "0000" the raw result info string is passed on unchanged as paydata,
                        // and this screen stays underneath the payment screen.
                        if(resultBean.getResultCode().equals("0000")){
                            Intent intent = new Intent(NewareaquandetailActivity.this, NewareaquanZhifuActivity.class);
                            intent.putExtra("paydata",resultBean.getResultInfo());
                            startActivity(intent);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Dismissed whether or not the result code matched, so a rejected order
                        // still clears the dialog.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * The detail endpoint takes the number under the key coupon_no, unlike the coup_no used by
     * create_order.
     */
    public void dogetQuandetail(String couponno){
        final Map map = new HashMap();
        map.put("coupon_no",couponno);
        postGetquanDetail(map, CommUtils.getPreference("token"));
    }

    private void postGetquanDetail(Map mapStr, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryCouponDetails"), token, mapStr,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求券详情 新的  返回值===status: "+ resultBean.getResultCode() +"\n"+"message: "+resultBean.getResultMsg()+"\n"+"data: "+resultBean.getResultInfo());
                        // Any code other than "0000" leaves the text views unfilled and shows the
                        // server's message instead.
                        if(resultBean.getResultCode().equals("0000")){
                            NewareaquandetailBean newareaquandetailBean = JSON.parseObject(resultBean.getResultInfo(),NewareaquandetailBean.class);
                            CommLogger.d("售价==="+newareaquandetailBean.getShopCoupon().getCoupon_price_sale());
                            shopNameTv.setText(newareaquandetailBean.getShopInfo().getShop_short_name());
                            // The same sale price fills two views, one with the suffix "元抢" and
                            // one with a "¥" prefix. For example, if changeF2Y returns "9.90",
                            // they read "9.90元抢" and "¥9.90".
                            priceTv.setText(AmountUtil.changeF2Y(newareaquandetailBean.getShopCoupon().getCoupon_price_sale())+"元抢");
                            buyPriceTv.setText("¥"+AmountUtil.changeF2Y(newareaquandetailBean.getShopCoupon().getCoupon_price_sale()));
                            // The sales count is shown as received, after the label "销量".
                            xiaoliangTv.setText("销量"+newareaquandetailBean.getShopCoupon().getCoupon_sale());
                            guizeTv.setText(newareaquandetailBean.getShopCoupon().getCoupon_desc());
                            quanNameTv.setText(newareaquandetailBean.getShopCoupon().getCoupon_title());

                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // The text views stay unfilled, and the dialog still closes.
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
