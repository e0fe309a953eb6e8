/*
 * Shows the details of a coupon order and lets the user request a refund. onCreate reads the
 * "orderno" extra and posts it with the stored token to the order-details endpoint. The success
 * callback fills in the order, shop and payment fields and loads the shop logo with Glide. When
 * the order has coupons, it also shows the first coupon's expiry, code, status, QR code and
 * barcode. The refund button posts that coupon's order number to the refund endpoint, and a
 * successful refund closes the screen. Both requests share one loading dialog, which is shown at
 * the start of each request and dismissed in its callbacks.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewareaorderdetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class NewareaOrderDetailActivity extends AppCompatActivity {


    private LinearLayout backLl;
    private ImageView dpiconIv;
    private ImageView code1Iv;
    private ImageView code2Iv;
    private TextView quannameTv;
    private TextView priceTv;
    private TextView shopnameTv;
    private TextView youxiaoqiTv;
    private TextView quanmaTv;
    private TextView stateTv;
    private TextView tuikuanTv;
    private TextView ordernumberTv;
    private TextView xiadanTimeTv;
    private TextView paywayTv;
    private TextView zhifudanhaoTv;
    /**
     * Used only for the detail request; a refund sends the first coupon's own order_no instead.
     */
    private String ordernoStr;
    private LoadingDialog loadingDialog;
    /**
     * Container for the coupon block; it is made visible only when the response lists at least one
     * coupon and is hidden otherwise.
     */
    private LinearLayout daijinquanInfoLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquanorderdetail);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(NewareaOrderDetailActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_newareaorderdetail);
        dpiconIv = (ImageView) findViewById(R.id.iv_newareaorderdetail_icon);
        code1Iv = (ImageView) findViewById(R.id.iv_newareaorderdetail_code);
        code2Iv = (ImageView) findViewById(R.id.iv_newareaorderdetail_code2);
        quannameTv = (TextView) findViewById(R.id.tv_newareaorderdetail_quanname);
        priceTv = (TextView) findViewById(R.id.tv_newareaorderdetail_price);
        shopnameTv = (TextView) findViewById(R.id.tv_newareaorderdetail_shopname);
        youxiaoqiTv = (TextView) findViewById(R.id.tv_newareaorderdetail_youxiaoqi);
        quanmaTv = (TextView) findViewById(R.id.tv_newareaorderdetail_quanma);
        stateTv = (TextView) findViewById(R.id.tv_newareaorderdetail_quanstate);
        tuikuanTv = (TextView) findViewById(R.id.tv_newareaorderdetail_tuikkuan);
        ordernumberTv = (TextView) findViewById(R.id.tv_newareaorderdetail_danhao);
        xiadanTimeTv = (TextView) findViewById(R.id.tv_newareaorderdetail_time);
        paywayTv = (TextView) findViewById(R.id.tv_newareaorderdetail_payway);
        zhifudanhaoTv = (TextView) findViewById(R.id.tv_newareaorderdetail_zhifudanhao);
        daijinquanInfoLl = (LinearLayout) findViewById(R.id.ll_daijinquanxinxi);


        // The detail request starts here, after all views are bound, because the callback writes
        // to every field above.
        ordernoStr = getIntent().getStringExtra("orderno");
        //请求 订单详情
        doGetOrderdetail(ordernoStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewareaOrderDetailActivity.this.finish();
            }
        });
    }

    //请求 订单详情
    public void doGetOrderdetail(String orderno) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderno);
        // The saved "token" preference goes through postFormRequestwithHead; the form body holds
        // only order_no.
        postGetOrderdetail(map, CommUtils.getPreference("token"));
    }

    private void postGetOrderdetail(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/orderDetails"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求  订单  详情 返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                // Only "0000" is success; any other code shows the server message as a toast and
                // leaves every field unset.
                if (bean.getResultCode().equals("0000")) {//成功
                    final NewareaorderdetailBean newareaorderdetailBean = JSON.parseObject(bean.getResultInfo(), NewareaorderdetailBean.class);
                    quannameTv.setText(newareaorderdetailBean.getCoupOrder().getCoup_title());
                    // The sales price is converted by AmountUtil.changeF2Y before it is shown with
                    // a ¥ prefix.
                    priceTv.setText("¥" + AmountUtil.changeF2Y(newareaorderdetailBean.getCoupOrder().getSales_price()));
                    shopnameTv.setText(newareaorderdetailBean.getShopInfo().getShop_name());
                    // The listener captures the parsed bean, which is why it is final, and opens
                    // the shop detail screen with the order's shop_no as the "shopno" extra.
                    shopnameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(NewareaOrderDetailActivity.this,NewareadianpuDetailActivity.class);
                            intent.putExtra("shopno",newareaorderdetailBean.getCoupOrder().getShop_no());
                            startActivity(intent);
                        }
                    });
                    ordernumberTv.setText("订单编号：" + newareaorderdetailBean.getCoupOrder().getOrder_no());
                    xiadanTimeTv.setText("下单时间：" + newareaorderdetailBean.getCoupOrder().getCreate_time());
                    // Only "weixin" maps to a named method; any other non-null value shows the
                    // generic label, and null hides the whole row.
                    if (newareaorderdetailBean.getCoupOrder().getPaid_way()!=null) {
                        if (newareaorderdetailBean.getCoupOrder().getPaid_way().equals("weixin"))
                            paywayTv.setText("支付方式：微信");
                        else
                            paywayTv.setText("支付方式：其他");
                    }else
                        paywayTv.setVisibility(View.GONE);
                    zhifudanhaoTv.setText("支付单号：" + newareaorderdetailBean.getCoupOrder().getPaid_order_no());
                    // Memory and disk caching are both enabled, and loadingpic serves as both the
                    // placeholder and the error image for the shop logo.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.skipMemoryCache(false);//允许缓存
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);//允许硬盘缓存
                    requestOptions.priority(Priority.HIGH);//优先级
                    requestOptions.error(R.mipmap.loadingpic);//请求错误图片
                    requestOptions.placeholder(R.mipmap.loadingpic);//占位图片
                    Glide.with(NewareaOrderDetailActivity.this).load(newareaorderdetailBean.getShopInfo().getShop_logo()).apply(requestOptions).into(dpiconIv);
                    // Only the first coupon is used; the status text, both codes and the refund
                    // target all come from it.
                    if (newareaorderdetailBean.getCoupons().size() > 0) {
                        daijinquanInfoLl.setVisibility(View.VISIBLE);
                        youxiaoqiTv.setText("有效期：" + newareaorderdetailBean.getCoupons().get(0).getCoupon_end_time());
                        quanmaTv.setText(newareaorderdetailBean.getCoupons().get(0).getCoupon_id());
                        stateTv.setText(newareaorderdetailBean.getCoupons().get(0).getCoupon_status_msg());
                        // The refund button can appear only for coupon status "2". It is then
                        // shown when refund_status is "1" or null and hidden for any other value.
                        // For example, status "2" with refund_status "0" is hidden, and any status
                        // other than "2" is hidden.
                        if (newareaorderdetailBean.getCoupons().get(0).getCoupon_status().equals("2")){
                            if(newareaorderdetailBean.getCoupOrder().getRefund_status()!=null){
                                if (newareaorderdetailBean.getCoupOrder().getRefund_status().equals("1"))
                                    tuikuanTv.setVisibility(View.VISIBLE);
                                else
                                    tuikuanTv.setVisibility(View.GONE);
                            }else {
                                tuikuanTv.setVisibility(View.VISIBLE);
                            }
                        }else
                            tuikuanTv.setVisibility(View.GONE);
                        // Both code images encode the same coupon id that quanmaTv displays, so
                        // they scan to the visible code.
                        Bitmap bitmap = CodeUtils.createQRCode(newareaorderdetailBean.getCoupons().get(0).getCoupon_id(), 800);
                        code1Iv.setImageBitmap(bitmap);
                        Bitmap barcode = CodeUtils.createBarcode(newareaorderdetailBean.getCoupons().get(0).getCoupon_id());
                        code2Iv.setImageBitmap(barcode);

                        // The listener is attached only in the coupon branch and refunds the
                        // coupon's order_no; repeated loads replace it rather than adding another.
                        tuikuanTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doTuikuan(newareaorderdetailBean.getCoupons().get(0).getOrder_no());
                            }
                        });
                    }else
                        daijinquanInfoLl.setVisibility(View.GONE);
                } else {
                    //code非0000
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs after both result branches, so the dialog closes whether or not the order
                // loaded.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //请求 订单 退款
    public void doTuikuan(String orderno) {
        Map<String, String> map = new HashMap<>();
        // Builds the same single-field form as the detail request, keyed "order_no".
        map.put("order_no", orderno);
        postGetTuikuan(map, CommUtils.getPreference("token"));
    }

    private void postGetTuikuan(Map<String, String> map, String token) {
        // If the refund fails, or the result code is not "0000", the screen stays open with its
        // current data, so the user can tap the refund button again.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/orderRefund"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求  退款！！ 返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                // On success the server message is shown and the activity finishes; finish()
                // returns normally, so the dialog dismissal below still runs.
                if (bean.getResultCode().equals("0000")) {//成功
                    CommUtils.showToast(bean.getResultMsg());
                    NewareaOrderDetailActivity.this.finish();
                } else {
                    //code非0000
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }
}
