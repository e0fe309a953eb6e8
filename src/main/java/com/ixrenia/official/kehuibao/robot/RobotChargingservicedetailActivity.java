/*
 * Shows one charging service signing passed in from the list screen, and lets the user open its
 * charge records or unbind it. initView reads the Serializable bean from the intent, fills the
 * text views, and shows the notBind layout only when sign_status is "0". Tapping that layout opens
 * a confirmation dialog; on confirm, doUnbind posts the bean's id. A successful response finishes
 * this activity, and the list screen then reloads in its onResume. The charge-record row opens
 * RobotServiceMainActivity with the bean's sign token.
 */
package com.ixrenia.official.kehuibao.robot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotChargingServiceBean;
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

/**
 * 扣费服务详情
 */
public class RobotChargingservicedetailActivity extends AppCompatActivity {


    private LinearLayout backLl;
    private TextView titleTv;//标题
    private TextView businessNumberTv;//商户号
    private TextView stateTv;//状态
    private TextView dateTv;//时间
    private TextView ordernumberTv;//单号


    private LinearLayout chargingrecordLl;
    /**
     * Must be supplied in the launching intent under "robotChargingServiceBean", because initView
     * reads its getters right away. Both click listeners also read it.
     */
    private RobotChargingServiceBean robotChargingServiceBean;//承接上一个页面的对象
    private RelativeLayout notBindRl;//没有绑定
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotchargingservicedetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_robotchargingservicedetail);
        chargingrecordLl=findViewById(R.id.ll_robotchargingservicedetail_chargingrecord);
        titleTv=findViewById(R.id.tv_robotchargingservicedetail_title);
        businessNumberTv=findViewById(R.id.tv_robotchargingservicedetail_shanghunumber);
        stateTv=findViewById(R.id.tv_robotchargingservicedetail_state);
        dateTv=findViewById(R.id.tv_robotchargingservicedetail_date);
        ordernumberTv=findViewById(R.id.tv_robotchargingservicedetail_ordernumber);
        notBindRl=findViewById(R.id.rl_robotchargingservicedetail_notbind);

        // Reads the bean under the key that RobotChargingServiceActivity uses when it starts this
        // screen.
        robotChargingServiceBean= (RobotChargingServiceBean) getIntent().getSerializableExtra("robotChargingServiceBean");

        titleTv.setText(robotChargingServiceBean.getSign_title());//标题
        businessNumberTv.setText(robotChargingServiceBean.getMerchant_no());//商户号
        stateTv.setText(robotChargingServiceBean.getSign_status_msg());//状态

        dateTv.setText(robotChargingServiceBean.getUpdate_time());
        ordernumberTv.setText(robotChargingServiceBean.getOrder_no());

        // Only an exact "0" shows the layout; any other status hides it.
        if(robotChargingServiceBean.getSign_status().equals("0")){//未绑定
            notBindRl.setVisibility(View.VISIBLE);
        }else {
            notBindRl.setVisibility(View.GONE);
        }


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotChargingservicedetailActivity.this.finish();
            }
        });

        chargingrecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到扣费记录
                Intent intent=new Intent(RobotChargingservicedetailActivity.this,RobotServiceMainActivity.class);
                // Charge records are opened by the sign token, and mer_order_no is sent as an
                // empty string.
                intent.putExtra("sign_token",robotChargingServiceBean.getSign_token());
                intent.putExtra("mer_order_no","");//商户订单号 ，目前传空
                startActivity(intent);

            }
        });


        notBindRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean's primary id into the confirmation dialog, which forwards it to
                // doUnbind.
                showSureDialog(robotChargingServiceBean.getId());
            }
        });




    }

    /**
     * 弹出对话框确认解绑
     * @param id 主键id
     */
    protected void showSureDialog(String id) {

        // Cancel has no listener, so it only closes the dialog; only the confirm button triggers
        // doUnbind.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doUnbind( id);

            }
        });

        AlertDialog dialog=builder.create();
        dialog.show();
    }

    public void doUnbind(String id) {
        // The form carries only the id. The token read from preferences is sent in the header.
        Map<String, String> robotlistmap = new HashMap<>();
        robotlistmap.put("id",id);
        String token = CommUtils.getPreference("token");//从本地获取用户token
        postUnbind(robotlistmap, token);
    }

    /**
     * 解绑
     * @param loginmap
     * @param token
     */
    private void postUnbind(Map loginmap, String token) {
        //显示加载中的dialog
        loadingDialog.show();
        // Posts the unbind form with the token in the request header.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/cancleSign/v1"), token, loginmap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求解绑扣费服务 表返回值"+"===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                if(resultBean.getResultCode().equals("0000")){//请求成功
                   // On success the screen closes without a toast, and the list screen refreshes
                   // in its onResume.
                   RobotChargingservicedetailActivity.this.finish();


                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){//用户登录已失效
                    // These two codes call LogoutUtils.Logout with this activity, then show the
                    // server's message.
                    LogoutUtils.Logout(RobotChargingservicedetailActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after every branch. On the success branch this runs after finish has
                // been called.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the screen stays open, so the user can try the unbind
                // again.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }


            }
        });

    }
}
