/*
 * Loads, shows and edits the appkey, appsecret and adzoneid settings for the record whose tlj_no
 * comes from the intent. initView reads tlj_no and posts queryTBInfo; a reply with data fills both
 * the read-only text views and the edit fields and keeps the record id in idStr. The edit button
 * swaps the info block for the edit block. The confirm button checks that all three inputs are
 * non-empty, then posts saveTBInfo with tlj_no, the values and, when known, the id. After a
 * successful save the screen goes back to info mode and reloads from the server.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinTbInfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 淘礼金绑定的淘宝账户
 * */
public class TaolijinTBaccountActivity extends AppCompatActivity {

    /**
     * infoLl holds the read-only values; editLl and sureEditRl are visible together only while
     * editing.
     */
    private LinearLayout backLl,infoLl,editLl;
    private RelativeLayout sureEditRl;
    private TextView appkeyTv,appSecretTv,adzoneidTv,editTv;
    private EditText appkeyEt,appSecretEt,adzoneidEt;
    /**
     * tlj_noStr comes from the "tlj_no" extra and is sent with both requests. idStr stays unset
     * until a load returns data, and it decides whether a save includes an id.
     */
    private String tlj_noStr,idStr;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taolijinbangdingtb);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout)findViewById(R.id.ll_back_taolijintbaccount);
        sureEditRl = (RelativeLayout)findViewById(R.id.rl_taolijintbaccount_sureedit);
        editTv=(TextView)findViewById(R.id.tv_taolijintbaccount_edit);
        appkeyTv=(TextView)findViewById(R.id.tv_taolijintbaccount_appkey);
        appSecretTv=(TextView)findViewById(R.id.tv_taolijintbaccount_appsecret);
        adzoneidTv=(TextView)findViewById(R.id.tv_taolijintbaccount_adzoneid);
        appkeyEt=(EditText)findViewById(R.id.et_taolijintbaccount_appkey);
        appSecretEt=(EditText)findViewById(R.id.et_taolijintbaccount_appsecret);
        adzoneidEt=(EditText)findViewById(R.id.et_taolijintbaccount_adzoneid);

        infoLl=(LinearLayout)findViewById(R.id.ll_taolijintbaccount_info);
        editLl=(LinearLayout)findViewById(R.id.ll_taolijintbaccount_edit);

        tlj_noStr = getIntent().getStringExtra("tlj_no");
        // Logs the tlj_no that was received.
        CommLogger.d("淘礼金淘宝账户的 tljid==" + tlj_noStr + "\n"
                + " idid==" );

        // The only load at startup; the edit fields stay empty unless this reply has data.
        doGetTaolijinTbaccount(tlj_noStr);
    }

    private void initEventListener() {

        backLl.setOnClickListener(view -> finish());

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only visibility changes; the edit fields keep whatever the last load put in
                // them.
                infoLl.setVisibility(View.GONE);
                editLl.setVisibility(View.VISIBLE);
                sureEditRl.setVisibility(View.VISIBLE);
            }
        });

        sureEditRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless checkInput finds all three fields non-empty.
                checkInput();
            }
        });

    }

    private void checkInput() {

        String appkeyStr = appkeyEt.getText().toString();
        String appSecretStr = appSecretEt.getText().toString();
        String adzoneIdStr = adzoneidEt.getText().toString();

        // Fields are checked in order, and the first empty one shows a toast and stops the save.
        // Example: appkey filled and appsecret empty gives "请输入appsecret" and no request.
        // TextUtils.isEmpty only checks for zero length, so spaces pass.
        if (TextUtils.isEmpty(appkeyStr)){
            CommUtils.showToast("请输入appkey");
        }else if (TextUtils.isEmpty(appSecretStr)){
            CommUtils.showToast("请输入appsecret");
        }else if (TextUtils.isEmpty(adzoneIdStr)){
            CommUtils.showToast("请输入adzoneid");
        }else {
            doChangeTaolijinTbaccount(appkeyStr,appSecretStr,adzoneIdStr);
        }

    }

    /**
     * 获取该淘礼金的淘宝账户
     * */
    public void doGetTaolijinTbaccount(String tlj_no){
        Map<String,String> map = new HashMap<>();
        map.put("tlj_no",tlj_no);

        getTaolijinaTBccount(map,CommUtils.getPreference("token"));
    }

    /**
     * 获取该淘礼金的淘宝账户
     * */

    private void getTaolijinaTBccount(Map map,String token) {

        // The dialog is dismissed below only if it is still showing, in both callbacks.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTBInfo"), token,
                map, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean bean = JSON.parseObject(result , ResultBean.class);
                        CommLogger.d("请求获取 淘礼金淘宝账户 status: " + bean.getResultCode() + "message: " + bean.getResultMsg());

                        if (bean.getResultCode().equals("0000")){

                            // With no resultInfo, the text views show "默认", the edit fields stay
                            // empty and idStr keeps its previous value.
                            if (bean.getResultInfo() != null){
                                TaolijinTbInfoBean infoBean = JSON.parseObject(bean.getResultInfo(),TaolijinTbInfoBean.class);
                                // This id is later sent with the save, through
                                // doChangeTaolijinTbaccount.
                                idStr = infoBean.getId();
                                appkeyTv.setText(infoBean.getTb_appKey());
                                appSecretTv.setText(infoBean.getTb_appSecret());
                                adzoneidTv.setText(infoBean.getTb_adzoneId());
                                // The edit fields are filled from the same reply, so switching to
                                // edit mode starts from the saved values.
                                appkeyEt.setText(infoBean.getTb_appKey());
                                appSecretEt.setText(infoBean.getTb_appSecret());
                                adzoneidEt.setText(infoBean.getTb_adzoneId());
                            }else {
                                appkeyTv.setText("默认");
                                appSecretTv.setText("默认");
                                adzoneidTv.setText("默认");
                            }

                        }else if(bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")){
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(TaolijinTBaccountActivity.this);
                        }else if (bean.getResultCode().equals("1111")){
                            CommUtils.showToast(bean.getResultMsg());
                        }else {
                            CommUtils.showToast(bean.getResultMsg());
                        }

                        // The isShowing check keeps the dismiss from acting when the dialog is
                        // already closed.
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * 修改淘礼金的淘宝账户（已有账户时一并提交其id）
     * */
    public void doChangeTaolijinTbaccount(String appkeyStr,String appSecretStr,String adzoneIdStr){
        Map<String,String> map = new HashMap<>();
        // tlj_noStr comes from the intent; the three values are the trimmed-length-unchecked text
        // from checkInput.
        map.put("tlj_no",tlj_noStr);
        map.put("tb_appKey",appkeyStr);
        map.put("tb_appSecret",appSecretStr);
        map.put("tb_adzoneId",adzoneIdStr);
        // If no load has returned data yet, the request carries only tlj_no and the three values.
        if (!TextUtils.isEmpty(idStr)){
            map.put("id",idStr);
        }


        getChangeTaolijinaTBccount(map,CommUtils.getPreference("token"));
    }
    /**
     * 保存淘礼金的淘宝账户
     * */

    private void getChangeTaolijinaTBccount(Map map,String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/saveTBInfo"), token,
                map, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean bean = JSON.parseObject(result , ResultBean.class);
                        CommLogger.d("请求获取 淘礼金淘宝账户修改 status: " + bean.getResultCode() + "message: " + bean.getResultMsg()
                                + "data: " + bean.getResultInfo());

                        if (bean.getResultCode().equals("0000")){

                            // Before reloading, the screen goes back to info mode, so the text
                            // views are refreshed from the server and not from local input.
                            sureEditRl.setVisibility(View.GONE);
                            editLl.setVisibility(View.GONE);
                            infoLl.setVisibility(View.VISIBLE);
                            doGetTaolijinTbaccount(tlj_noStr);

                        }else if(bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")){
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(TaolijinTBaccountActivity.this);
                        }else if (bean.getResultCode().equals("1111")){
                            CommUtils.showToast(bean.getResultMsg());
                        }else {
                            CommUtils.showToast(bean.getResultMsg());
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On failure the edit block stays visible and the entered values are kept,
                        // so the user can confirm again.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                });
    }

}
