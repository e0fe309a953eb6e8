/*
 * Lets the user view and change a channel's location restriction: an on/off switch, a chosen
 * address with coordinates, and a radius entered in kilometres. On creation it reads the channel
 * number from the launching Intent and posts a query whose reply fills the switch, radius and
 * address fields. Picking a place in ChoosePositionActivity replaces the address and coordinates
 * through onActivityResult. The confirm button runs checkInput, which validates according to
 * limit_status and posts the settings with the radius converted back to metres. The screen closes
 * when the save reply carries code 0000, and both requests show the shared loading dialog and
 * dismiss it in their callbacks.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ChannelPositionBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChangeChannelpositionActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the position picker and matched again in
     * onActivityResult.
     */
    private static final int CHOOSE_ADDRESWS = 800;
    private LinearLayout backLl;
    private LinearLayout chooselocationLl;
    private RelativeLayout sureRl;
    private EditText distanceEt;
    private Switch openSwitch;
    private LoadingDialog loadingDialog;
    private TextView positionTv;
    private String channelNoStr;
    /**
     * Address, latitude and longitude start as null and are filled either by the query reply or by
     * the picker result. Both save builders send whatever these hold at the moment of saving.
     */
    private String addressStr;
    private String latitudeStr;
    private String longtitudeStr;
    /**
     * Holds the switch state as "1" (on) or "0" (off). It is sent as limit_status and decides in
     * checkInput whether an address and a distance are required. It starts at "1" until the switch
     * changes.
     */
    private String limit_status="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changechannelposition);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView runs, because initView starts the query, which
        // shows the dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl=(LinearLayout) findViewById(R.id.ll_back_channelposition);
        chooselocationLl=(LinearLayout) findViewById(R.id.ll_changechannelposition_chooseposition);
        sureRl=(RelativeLayout)findViewById(R.id.rl_changechannelposition_sure);
        distanceEt=(EditText)findViewById(R.id.et_changechannelposition_distance);
        openSwitch=(Switch)findViewById(R.id.switch_changechannelposition);
        positionTv=(TextView)findViewById(R.id.tv_changechannelposition_chooseposition);
        Intent intent=getIntent();
        // The channel number is reused by the query and by both save requests on this screen.
        channelNoStr=intent.getStringExtra("channelno");
        CommLogger.d("channel no==="+channelNoStr);
        doGetChannelPositionState(channelNoStr);
    }

    private void initEventListener(){
        // Restricts the radius text through the project's MoneyInputFilter, with a decimal length
        // of 1 and a maximum value. This matches the one-decimal kilometre text written after the
        // query.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(1);
        moneyInputFilter.setMaxValue(20000000.00);
        InputFilter[] filters = {moneyInputFilter};
        distanceEt.setFilters(filters);
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        chooselocationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChangeChannelpositionActivity.this, ChoosePositionActivity.class);
                // The picker is opened with type "1", and its result comes back under
                // CHOOSE_ADDRESWS.
                intent.putExtra("type","1");
                startActivityForResult(intent,CHOOSE_ADDRESWS);
            }
        });

        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The query callback's setChecked calls also pass through here whenever they
                // change the switch state. So limit_status follows the loaded setting as well as
                // the user's taps.
                if(isChecked){
                    limit_status="1";
                }else{
                    limit_status="0";
                }
            }
        });

        sureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    // 获取频道定位限制状态
    public void doGetChannelPositionState(String channelno) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_no", channelno);
        postChannelPositionState(params, CommUtils.getPreference("token"));
    }

    private void postChannelPositionState(Map<String, Object> params, String token) {
        // The dialog is shown before posting and dismissed at the end of whichever callback runs.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryLocation"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道定位限制状态 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On 0000 the result info is parsed into ChannelPositionBean. A null bean only
                // turns the switch off and leaves the other fields as they were.
                if(resultBean.getResultCode().equals("0000")){
                ChannelPositionBean channelPositionBean=JSON.parseObject(resultBean.getResultInfo(),ChannelPositionBean.class);
                    if(channelPositionBean!=null){
                        // Any limit_status other than "0" turns the switch on.
                        if(channelPositionBean.getLimit_status().equals("0")){
                            openSwitch.setChecked(false);
                        }else{
                            openSwitch.setChecked(true);
                        }
                        // 米转公里，保留一位小数
                        float f=Math.round((Integer.valueOf(channelPositionBean.getDistance())/10f))/100f;
                        String distance_km= new DecimalFormat("0.0").format(f);
                        distanceEt.setText(distance_km);
                        CommLogger.d("设置的距离是========="+distance_km);
                        positionTv.setText(channelPositionBean.getAddress());
                        // The loaded address and coordinates are kept, so a save without picking a
                        // new place resends them unchanged.
                        addressStr=channelPositionBean.getAddress();
                        latitudeStr=channelPositionBean.getLatitude();
                        longtitudeStr=channelPositionBean.getLongitude();
                    }else{
                        openSwitch.setChecked(false);
                    }


                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChangeChannelpositionActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }




    // 保存设置
    private void checkInput() {
        String distanceStr=distanceEt.getText().toString();
        // With the restriction off, nothing is validated, and the request goes out through
        // doSetPositionno without a distance field.
        if(limit_status.equals("0")){
            doSetPositionno();
        }else {
            // With the restriction on, the address is checked first and then the distance. The
            // first empty one shows a toast, and nothing is sent.
            if (TextUtils.isEmpty(addressStr)) {
                CommUtils.showToast("请选择位置");
            }

            else if (TextUtils.isEmpty(distanceStr)) {
                CommUtils.showToast("请输入距离");
            } else {
                    // The kilometre text is multiplied by 1000 before formatting, so "1.5" becomes
                    // 1500.0 metres, which is handed to CommUtils.getDoubleString.
                    String disStr_M = CommUtils.getDoubleString(Double.valueOf(distanceStr)*1000);/// 单位转米
                    CommLogger.d("distance m::" + disStr_M);
                    doSetPosition(disStr_M);
            }
        }
    }


    /**
     * Builds the save parameters without a distance key. checkInput calls it when limit_status is
     * "0".
     */
    public void doSetPositionno() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_no", channelNoStr);
        params.put("address",addressStr);
        params.put("latitude",latitudeStr);
        params.put("longitude",longtitudeStr);
        params.put("limit_status",limit_status);
        gettoSetPosition(params, CommUtils.getPreference("token"));
    }
    /**
     * Same parameters as doSetPositionno plus the distance in metres. checkInput calls it only
     * after the address and distance have passed its checks.
     */
    public void doSetPosition(String distance) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_no", channelNoStr);
        params.put("address",addressStr);
        params.put("latitude",latitudeStr);
        params.put("longitude",longtitudeStr);
        params.put("distance",distance);
        params.put("limit_status",limit_status);
        gettoSetPosition(params, CommUtils.getPreference("token"));
    }
    /*  设置频道位置限制*/
    private void gettoSetPosition(Map<String, Object> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/setLocation"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求设置频道位置限制账户数据返回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On 0000 the server message is shown and the activity finishes. For any other
                // code the form stays open, so the user can change it and save again.
                if(resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChangeChannelpositionActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker request is handled. A cancelled pick keeps the
        // previous address and coordinates.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_ADDRESWS) {
            String addressName = data.getExtras().getString("address");
            String lat = data.getExtras().getString("mLatitude");
            String lon = data.getExtras().getString("mLongitude");
            addressStr=addressName;
            // Coordinates arrive as strings, are parsed to double and are reformatted through
            // CommUtils.get8DoubleString before being stored for the save request.
            latitudeStr=CommUtils.get8DoubleString(Double.valueOf(lat));
            longtitudeStr=CommUtils.get8DoubleString(Double.valueOf(lon));
            positionTv.setText(addressStr);
        }
    }
}
