/*
 * Shows one coupon of an order. On creation it reads the "orderno" extra and posts it with the
 * stored token to the order-details endpoint. The callback fills in the coupon title and, from the
 * first coupon, the expiry date and the coupon id as text, QR code and barcode. A loading dialog
 * is shown before the request and is dismissed in the failure callback or once the success
 * callback has handled the response.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewareaorderdetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChakandaijinquanActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private ImageView code1Iv;
    private ImageView code2Iv;
    private TextView nameTv;
    private TextView youxiaoqiTv;
    private TextView codeTv;
    private LoadingDialog loadingDialog;
    /**
     * Order number from the launching intent; if the extra is absent it is null and is passed
     * unchanged into the request map.
     */
    private String orderno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chakanquan);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView starts the request, and the request's
        // first step shows this dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_chakandaijinquan);
        nameTv = (TextView) findViewById(R.id.tv_chakandaijinquan_quanname);
        youxiaoqiTv = (TextView) findViewById(R.id.tv_chakandaijinquan_youxiaoqi);
        codeTv = (TextView) findViewById(R.id.tv_chakandaijinquan_code);
        code1Iv = (ImageView) findViewById(R.id.iv_chakandaijinquan_code);
        code2Iv = (ImageView) findViewById(R.id.iv_chakandaijinquan_code2);

        // The request starts here, after every view is bound, because the callback writes to these
        // view fields.
        orderno=getIntent().getStringExtra("orderno");
        //请求 订单详情
        doGetOrderdetail(orderno);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //请求 订单详情
    public void doGetOrderdetail(String orderno) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderno);
        // The saved "token" preference is sent through postFormRequestwithHead alongside the form,
        // which carries only order_no.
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
                // Only result code "0000" counts as success; any other code shows the server
                // message as a toast and leaves the views unfilled.
                if (bean.getResultCode().equals("0000")){//成功
                    NewareaorderdetailBean newareaorderdetailBean= JSON.parseObject(bean.getResultInfo(),NewareaorderdetailBean.class);
                    nameTv.setText(newareaorderdetailBean.getCoupOrder().getCoup_title());
                    // Only the first coupon is shown; with an empty list the title is set, but the
                    // expiry, both code images and the code text stay blank.
                    if (newareaorderdetailBean.getCoupons().size()>0) {
                        youxiaoqiTv.setText("有效期：" + newareaorderdetailBean.getCoupons().get(0).getCoupon_end_time());
                        // The QR code (size 800) and the barcode are built from the same coupon id
                        // that codeTv displays.
                        Bitmap bitmap = CodeUtils.createQRCode(newareaorderdetailBean.getCoupons().get(0).getCoupon_id(), 800);
                        code1Iv.setImageBitmap(bitmap);
                        Bitmap barcode = CodeUtils.createBarcode(newareaorderdetailBean.getCoupons().get(0).getCoupon_id());
                        code2Iv.setImageBitmap(barcode);
                        codeTv.setText(newareaorderdetailBean.getCoupons().get(0).getCoupon_id());
                    }
                }else {
                    //code非0000
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs for both result codes, so the dialog closes whether or not the order
                // loaded.
                if (loadingDialog!=null)
                    loadingDialog.dismiss();
            }
        });

    }
}
