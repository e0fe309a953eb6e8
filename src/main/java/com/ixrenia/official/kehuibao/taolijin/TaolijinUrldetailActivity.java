/*
 * Shows the statistics of one 淘礼金 promotion link, looked up by the "id" Intent extra, with the
 * "title" extra used as the page heading. The server is queried once, during onCreate. A
 * successful reply fills the labels for claims, redemptions, expiry refunds and unfreezes,
 * together with the link and the 淘口令. The same reply also attaches the click handlers that copy
 * the link or the 淘口令 to the system clipboard. Error codes 1414 and 1313 trigger
 * LogoutUtils.Logout.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinurlsBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 淘礼金：推广链接详情
 */
public class TaolijinUrldetailActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private LoadingDialog loadingDialog;//加载Dialog
    /**
     * Obtained in onCreate and used only by the two copy click handlers that a successful response
     * attaches.
     */
    private ClipboardManager myClipboard;//复制文本
    private TextView titleTv;
    private TextView urlTv;
    private TextView lingqushuTv;
    private TextView lingqujineTv;
    private TextView hexiaoshuTv;
    private TextView hexiaojineTv;
    private TextView shixiaohuituishuTv;
    private TextView  shixiaohuituijineTv;
    private TextView jiedongshuTv;
    private TextView jiedongjineTv;
    private TextView taokoulingTv;
    private TextView copyurlTv;
    private TextView copyTklTv;

    /**
     * Read from the launching Intent in initView; idStr is the only request parameter, and
     * titleStr is shown as received without waiting for the server.
     */
    private String idStr,titleStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taolijinurldetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Fetched before initView because initView already starts the request whose success
        // callback installs the handlers that use this clipboard.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_taolijinurldetail);
        titleTv = (TextView) findViewById(R.id.tv_taolijinurldetail_title);
        lingqushuTv = (TextView) findViewById(R.id.tv_taolijinurldetail_lingqushu);
        lingqujineTv = (TextView) findViewById(R.id.tv_taolijinurldetail_lingqujine);
        hexiaoshuTv = (TextView) findViewById(R.id.tv_taolijinurldetail_hexiaoshu);
        hexiaojineTv = (TextView) findViewById(R.id.tv_taolijinurldetail_hexiaojine);
        shixiaohuituishuTv = (TextView) findViewById(R.id.tv_taolijinurldetail_shixiaohuituishu);
        shixiaohuituijineTv = (TextView) findViewById(R.id.tv_taolijinurldetail_shixiaohuituie);
        jiedongshuTv = (TextView) findViewById(R.id.tv_taolijinurldetail_jiedongshu);
        jiedongjineTv = (TextView) findViewById(R.id.tv_taolijinurldetail_jiedongjine);
        copyurlTv = (TextView) findViewById(R.id.tv_taolijinurldetail_copyurl);
        urlTv = (TextView) findViewById(R.id.tv_taolijinurldetail_url);
        taokoulingTv = (TextView) findViewById(R.id.tv_taolijinurldetail_tkl);
        copyTklTv = (TextView) findViewById(R.id.tv_taolijinurldetail_copytkl);
        Intent intent = getIntent();
        idStr = intent.getStringExtra("id");
        titleStr = intent.getStringExtra("title");
        titleTv.setText(titleStr);

        CommLogger.d("淘红包链接的id===="+idStr);
        // The request is started from initView, before initEventListener runs, and there is no
        // onResume refresh, so the data is loaded once for each activity instance.
        doGetTaolijinUrldetail(idStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



    //获取淘礼金推广链接详情
    public void doGetTaolijinUrldetail(String id){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String token = CommUtils.getPreference("token");
        getTaolijinurlDetail(params,token);
    }
    private void getTaolijinurlDetail(Map<String, String> params,final String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJUrlInfo"),
                token,
                params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultdate = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 淘礼推广链接详情 金账户 status: "+resultdate.getResultCode()+"message: "+resultdate.getResultMsg()+"data: "+resultdate.getResultInfo());
                        if(resultdate.getResultCode().equals("0000")){
                            // The result info is parsed directly as a single
                            // TaolijinurlsBean.TaolijinUrl object rather than as the outer bean.
                            TaolijinurlsBean.TaolijinUrl taolijinUrl = JSON.parseObject(resultdate.getResultInfo(),TaolijinurlsBean.TaolijinUrl.class);
                            urlTv.setText(taolijinUrl.getTlj_url());
                            // Counts are set as returned by the server, while each amount next to
                            // them is passed through changeF2Y first.
                            lingqushuTv.setText(taolijinUrl.getWinNum());
                            lingqujineTv.setText(AmountUtil.changeF2Y(taolijinUrl.getWinAmount()));
                            hexiaoshuTv.setText(taolijinUrl.getUseNum());
                            hexiaojineTv.setText(AmountUtil.changeF2Y(taolijinUrl.getUseAmount()));
                            shixiaohuituishuTv.setText(taolijinUrl.getRefundNum());
                            shixiaohuituijineTv.setText(AmountUtil.changeF2Y(taolijinUrl.getRefundAmount()));
                            jiedongshuTv.setText(taolijinUrl.getUnfreeze_num());
                            jiedongjineTv.setText(AmountUtil.changeF2Y(taolijinUrl.getUnfreeze_amount()));
                            // The label prefixes the returned 淘口令 with the fixed text "淘口令", but
                            // the copy handler below copies only the bare value.
                            taokoulingTv.setText("淘口令"+taolijinUrl.getTlj_tkl());
                            // The copy handlers are attached only here, so after a failed or
                            // non-"0000" response, or before the reply arrives, this class has
                            // installed no click handler on either copy view.
                            copyurlTv.setOnClickListener(new View.OnClickListener() {//复制链接
                                @Override
                                public void onClick(View v) {
                                    CommUtils.showToast("已复制推广链接");
                                    // Each click copies a new plain-text clip labelled "text" from
                                    // the parsed object captured by this callback, replacing
                                    // whatever the primary clip held. The toast is shown before
                                    // the clip is set.
                                    ClipData myClip = ClipData.newPlainText("text", taolijinUrl.getTlj_url());
                                    myClipboard.setPrimaryClip(myClip);
                                }
                            });
                            copyTklTv.setOnClickListener(new View.OnClickListener() {//复制淘口令
                                @Override
                                public void onClick(View v) {
                                    CommUtils.showToast("已复制淘口令");
                                    ClipData myClip = ClipData.newPlainText("text", taolijinUrl.getTlj_tkl());
                                    myClipboard.setPrimaryClip(myClip);
                                }
                            });


                        } else {
                            // Codes 1414 and 1313 show the message and then log out through
                            // LogoutUtils.Logout. Code 1111 and any other code only show the
                            // message, leaving the labels as laid out.
                            if(resultdate.getResultCode().equals("1414")||resultdate.getResultCode().equals("1313")){
                                CommUtils.showToast(resultdate.getResultMsg());
                                LogoutUtils.Logout(TaolijinUrldetailActivity.this);
                            }else if(resultdate.getResultCode().equals("1111")){
                                CommUtils.showToast(resultdate.getResultMsg());
                            }else {
                                CommUtils.showToast(resultdate.getResultMsg());
                            }
                        }
                        // The dialog is dismissed in both branches, and only if it is still
                        // showing, so a dialog that was already closed is left alone.
                        if (loadingDialog!=null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A transport failure shows a fixed network-error toast and leaves the
                        // labels and copy views unfilled, because nothing retries the query.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
    }

}
