/*
 * Shows the user's service status from the server in one of two layouts, and lets the user request
 * an upgrade after ticking an agreement box in a dialog. doGetfuwushangInfo posts an empty form
 * with the stored token. Its callback reads isService and either shows a count in one layout, or
 * fills five amounts in the other and binds the withdraw button. The refresh icon repeats that
 * request. The upgrade button opens the agreement dialog, whose confirm button calls
 * doShengjifuwushang only when the checkbox is ticked. A successful upgrade starts a fresh info
 * request, which redraws the screen, and both requests share the one loading dialog.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.FuwushangBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.FullScreamUtils;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

//我的服务商
public class MyfuwushangActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView xieyiTv;
    private ImageView refreshIv;
    private TextView shengjiTv;
    private LinearLayout weishengjiLl;
    private LinearLayout yishengjiLl;

    private TextView tixianTv;
    private TextView benyueyuguTv;
    private TextView jinriyuguTv;
    private TextView shangyuejiesuanTv;
    private TextView shangyueyuguTv;

    private TextView top1Tv;
    private TextView top2Tv;

    /**
     * Holds the agreement dialog from the latest showDialog call; the upgrade callback reads this
     * field to close it.
     */
    private Dialog dialog;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myfuwushang);
        // Applied right after the layout is set and before the views are bound.
        FullScreamUtils.fullScreen(this);
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
        
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_myfuwushang);
        weishengjiLl = findViewById(R.id.ll_myfuwushang_weishengji);
        yishengjiLl = findViewById(R.id.ll_myfuwushang_yishengji);
        top1Tv = findViewById(R.id.tv_myfuwushang_toptext);
        top2Tv = findViewById(R.id.tv_myfuwushang_toptext2);
        shengjiTv = findViewById(R.id.tv_myfuwushang_shengji);
        tixianTv = findViewById(R.id.tv_myfuwushang_tixian);
        benyueyuguTv = findViewById(R.id.tv_myfuwushang_benyueyugu);
        jinriyuguTv = findViewById(R.id.tv_myfuwushang_jinriyugu);
        shangyuejiesuanTv = findViewById(R.id.tv_myfuwushang_shangyuejiesuan);
        shangyueyuguTv = findViewById(R.id.tv_myfuwushang_shangyueyugu);
        xieyiTv = findViewById(R.id.tv_myfuwushangxieyi);
        refreshIv = findViewById(R.id.iv_myfuwushang_shuaxin);
        //这里需要判断 是否已经升级了服务商
        doGetfuwushangInfo();
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the start-up request with the same loading dialog; each tap sends a new
                // request.
                doGetfuwushangInfo();

            }
        });

        shengjiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Dialog and overwrites the field, so the upgrade callback
                // can only close the most recent one.
                showDialog();
            }
        });

        //跳转团长协议页面
        xieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyfuwushangActivity.this, GoWebActivity.class);
                // Passes the agreement page address to GoWebActivity under the key "weburl"; the
                // link inside the dialog passes the same address.
                intent.putExtra("weburl","http://www.agreement.example/fwsxy.html");
                startActivity(intent);
            }
        });

    }

    //显示dialog
    private void showDialog() {
        // Built anew on each call from the agreement layout; its views are looked up through the
        // dialog's window.
        dialog = new Dialog(MyfuwushangActivity.this);
        dialog.setContentView(R.layout.dialog_fuwushangxieyi);

        Window window = dialog.getWindow();

        TextView xieyiTv = (TextView)window.findViewById(R.id.tv_fuwushangxieyidialog);
        TextView sureTv = (TextView)window.findViewById(R.id.tv_fuwushangxieyidialog_sure);
        CheckBox checkBox = (CheckBox)window.findViewById(R.id.checkbox_fuwushagnxieyi);

        Display display = getWindowManager().getDefaultDisplay();

        //获取窗口参数  改变大小
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80% of the default display width, truncated to int; for example, 1080 px
        // gives 864. The height is left as it was.
        params.width = (int) (display.getWidth() * 0.8);
        params.gravity = Gravity.CENTER;

        xieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyfuwushangActivity.this, GoWebActivity.class);
                intent.putExtra("weburl","http://www.agreement.example/fwsxy.html");
                startActivity(intent);
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade request is sent only when the box is ticked. Otherwise a toast asks
                // the user to tick it, and the dialog stays open.
                if(checkBox.isChecked()){
                    //----点击成功以后------执行升级操作------------
                    doShengjifuwushang();
                }else {
                    CommUtils.showToast("请勾选同意团长服务协议");
                }
            }
        });

        // Removes the window's background drawable, leaving only what the dialog layout itself
        // draws.
        dialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity changes to params take effect only once written back here, before
        // show.
        window.setAttributes(params);
        dialog.show();
    }

    //执行升级操作
    public void doShengjifuwushang() {
        Map<String,String> params = new HashMap<>();
        getFuwushangshengji(params, CommUtils.getPreference("token"));
    }

    private void getFuwushangshengji(Map params, String token){
        // The loading dialog is dismissed in both callbacks, guarded by isShowing, except after a
        // successful upgrade, when the info request that follows dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/upgrade_service"),
                token,params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功回调
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求 升级团长 返回值"+"status: "+bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                        if(bean.getResultCode().equals("0000")){

                            // This refresh switches the layout to match the new status without the
                            // user pressing the refresh icon.
                            doGetfuwushangInfo();

                            // The agreement dialog is closed only on success or an ordinary error.
                            // On 1414 or 1313 it stays open while LogoutUtils.Logout runs.
                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            return;

                        } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(MyfuwushangActivity.this);
                        }else{
                            // For any other code the message is shown and the agreement dialog
                            // closes, so the user must press upgrade again to retry.
                            CommUtils.showToast(bean.getResultMsg());
                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }

                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败回调
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //获取服务商信息
    public void doGetfuwushangInfo() {
        Map<String,String> params = new HashMap<>();
        getFuwushangInfo(params, CommUtils.getPreference("token"));
    }

    private void getFuwushangInfo(Map params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/query_myservice"),
                token,params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //请求成功回调
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求团长数据返回值"+"status: "+bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                        // Only "0000" updates the screen. 1414 and 1313 show the message and then
                        // log the user out; other codes only show the message.
                        if(bean.getResultCode().equals("0000")){
                            // resultInfo is a nested JSON string, parsed again into FuwushangBean.
                            FuwushangBean fuwushangBean = JSON.parseObject(bean.getResultInfo(),FuwushangBean.class);
                            // When isService is "1", the numbers value goes into the top text
                            // under a count label, weishengjiLl is shown, and yishengjiLl and the
                            // agreement link are hidden. "0" reverses that and fills the amounts.
                            // Any other value leaves the screen unchanged.
                            if(fuwushangBean.getIsService().equals("1")){
                                top1Tv.setText(fuwushangBean.getNumbers());
                                top2Tv.setText("邀请人数");
                                yishengjiLl.setVisibility(View.GONE);
                                weishengjiLl.setVisibility(View.VISIBLE);
                                xieyiTv.setVisibility(View.GONE);
                                Integer.valueOf(fuwushangBean.getNumbers()).intValue();
                            }else if(fuwushangBean.getIsService().equals("0")){
                                yishengjiLl.setVisibility(View.VISIBLE);
                                weishengjiLl.setVisibility(View.GONE);
                                xieyiTv.setVisibility(View.VISIBLE);

                                // Each of the five amounts comes from the balance object, passes
                                // through AmountUtil.changeF2Y and is shown after ¥. Unlike the
                                // call in MyAccountActivity, no context is passed.
                                top1Tv.setText("¥"+AmountUtil.changeF2Y(fuwushangBean.getBalance().getAvabal()));
                                top2Tv.setText("余额");
                                benyueyuguTv.setText("¥"+AmountUtil.changeF2Y(fuwushangBean.getBalance().getMonth_predict()));
                                jinriyuguTv.setText("¥"+AmountUtil.changeF2Y(fuwushangBean.getBalance().getDay_predict()));
                                shangyuejiesuanTv.setText("¥"+AmountUtil.changeF2Y(fuwushangBean.getBalance().getMonth_profit_up()));
                                shangyueyuguTv.setText("¥"+AmountUtil.changeF2Y(fuwushangBean.getBalance().getMonth_predict_up()));

                                // tixianTv gets its handler only in the "0" branch. While
                                // isService is "1", a tap does nothing unless an earlier "0"
                                // response bound it.
                                tixianTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyfuwushangActivity.this,WithdrawActivity.class);
                                        // The withdraw screen receives avabal converted the same
                                        // way as the top text.
                                        intent.putExtra("balance",AmountUtil.changeF2Y(fuwushangBean.getBalance().getAvabal()));
                                        startActivity(intent);
                                    }
                                });
                            }


                        } else  if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(MyfuwushangActivity.this);
                        }else{
                            CommUtils.showToast(bean.getResultMsg());
                        }
                        // Dismissed only when showing. This callback is also the one that closes
                        // the dialog left open by a successful upgrade.
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败回调
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

}
