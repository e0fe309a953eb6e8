/*
 * Shows the point balance for the group number passed in the launching Intent, fetching it from
 * the server once when the screen is created and writing the returned point count into one text
 * view. onCreate inflates the layout, then initView looks up the views, reads the "groupno" extra
 * and starts the request, and initEventListener wires the back, detail and transfer rows. The same
 * groupno is forwarded as an extra to the detail-list and transfer screens, so they work on the
 * same group. The loading dialog is shown before the request and dismissed in both callbacks.
 */
package com.ixrenia.official.kehuibao.shoppoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShopPointBean;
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

public class ShopPointActivity extends AppCompatActivity {

    private LinearLayout backLl, zhuanzhangLl, mignxiLl;
    private TextView pointTv;
    private String groupno;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoppoint);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView runs, because initView starts the request that
        // shows it.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_shoppoint);
        pointTv = (TextView) findViewById(R.id.tv_shoppoint_point);
        zhuanzhangLl = (LinearLayout) findViewById(R.id.ll_shoppoint_zhuanzhang);
        mignxiLl = (LinearLayout) findViewById(R.id.ll_shoppoint_mingxi);

        // If the extra is absent this is null, and it is still put into the request map and
        // forwarded to the other screens.
        groupno = getIntent().getStringExtra("groupno");
        doGetPointInfo(groupno);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mignxiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopPointActivity.this, ShoppointMingxiActivity.class);
                intent.putExtra("groupno", groupno);
                startActivity(intent);
            }
        });
        zhuanzhangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopPointActivity.this, ChooseMemberPointzhuanzhangActivity.class);
                intent.putExtra("groupno", groupno);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a form with the single group_no field and reads the stored login token, then hands
     * both to getPointInfo for the query request.
     */
    public void doGetPointInfo(String gropno) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("group_no", gropno);
        String token = CommUtils.getPreference("token");
        getPointInfo(paramsMap, token);
    }

    // post 请求 获取 用户积分账目
    private void getPointInfo(final Map<String, String> paramsMap, String token) {
        // 显示dialog
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/point/v1/queryPoint"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The envelope is parsed first. resultInfo holds the payload as a string, which is
                // parsed a second time into ShopPointBean only on success code 0000.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 用户积分资料 status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ShopPointBean shopPointBean = JSON.parseObject(resultBean.getResultInfo(), ShopPointBean.class);
                    pointTv.setText(shopPointBean.getPoint_number());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ShopPointActivity.this);
                } else if (resultBean.getResultCode().equals("1111")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissal comes after every result-code branch, so the dialog closes whichever
                // code came back.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // 链接异常
                CommUtils.showToast("网络连接失败");
                // On a network failure the balance text keeps whatever it showed before, and
                // nothing is retried.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
