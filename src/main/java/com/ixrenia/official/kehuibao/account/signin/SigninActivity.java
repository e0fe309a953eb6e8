/*
 * Shows the sign-in reward screen. On creation it posts a request for the sign record, fills the
 * streak, month and week labels from the reply, and lists the records in a RecyclerView through
 * the inner adapter. The record whose date string equals the returned current day decides whether
 * the sign button or the signed banner is visible. Tapping the sign button posts a sign request,
 * and a reply with code 0000 re-runs the record request so the labels, button and list are rebuilt
 * from fresh data. Both requests share one loading dialog, shown before posting and dismissed at
 * the end of their callbacks.
 */
package com.ixrenia.official.kehuibao.account.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SigninBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//签到有礼
public class SigninActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RecyclerView signinRecyclerView;
    private SigninAdapter signinAdapter;
    private RelativeLayout signRl;
    private RelativeLayout signedRl;
    private TextView signedDayTv;
    private TextView signedYearTv;
    private TextView signedWeeksTv;
    /**
     * Obtained through LoadingDialog.getInstance in onCreate and shared by both requests, which
     * show it before posting and dismiss it in their callbacks.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signin);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView ends with doSignData, whose postSignData
        // calls show on this dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        // Runs after initView because it attaches a listener to backLl, which initView looks up.
        initEventListener();
    }
    private void initView(){
        backLl = findViewById(R.id.ll_back_signin);
        signinRecyclerView = findViewById(R.id.recyclerview_signin);
        signRl = findViewById(R.id.rl_signin);
        signedRl = findViewById(R.id.rl_signined);
        signedDayTv = findViewById(R.id.tv_signin_signedday);
        signedYearTv = findViewById(R.id.tv_signin_year);
        signedWeeksTv = findViewById(R.id.tv_signin_weeks);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this,7);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        signinRecyclerView.setLayoutManager(layoutManager);
        // The first record request starts here, only after every view that its callback writes to
        // has been looked up.
        doSignData();
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    // 签到信息
    public void doSignData() {
        Map<String, String> formBody = new HashMap<String, String>();
        // Each request carries a fresh five-character random string in the random form field; the
        // token comes from the preference stored under "token".
        String randomString = GetRandomKey.getRandomString(5);
        formBody.put("random", randomString);
        postSignData(formBody, CommUtils.getPreference("token"));
    }

    private void postSignData(Map<String, String> formBody, String token) {
        // Shown before posting; both callbacks below dismiss it once they have handled the reply.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/walfare/getSignRecord/v1"), token, formBody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean assetDataBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求签到数据 "
                        + "表返回值===status: " + assetDataBean.getResultCode()
                        + "\nmessage: " + assetDataBean.getResultMsg()
                        + "\ndata: " + assetDataBean.getResultInfo());
                // Only code 0000 reaches the parsing below, where resultInfo is itself a JSON
                // string that is parsed a second time into SigninBean.
                if (assetDataBean.getResultCode().equals("0000")){
                    SigninBean signinBean = JSON.parseObject(assetDataBean.getResultInfo(), SigninBean.class);
                    signedDayTv.setText(signinBean.getKeep_day()+"天");
                    signedYearTv.setText(signinBean.getMonth());
                    // The week label joins the two values with a slash, so week 3 with week_all 5
                    // shows "3/5".
                    signedWeeksTv.setText(signinBean.getWeek()+"/"+signinBean.getWeek_all());
                    // Finds the record whose nd equals the returned day; that record's sign flag
                    // picks between the sign button and the signed banner.
                    SigninBean.Record todayRecord = getTodayRecord(signinBean.getRecord(),signinBean.getDay());
                    // Sign flag 0 shows the sign button; any other flag, or no record matching
                    // today, shows the signed banner instead.
                    if (todayRecord != null && todayRecord.getS().getSign().equals("0")){  //未签到
                        signRl.setVisibility(View.VISIBLE);
                        signedRl.setVisibility(View.GONE);
                        // The click listener is attached only in this branch, and again each time
                        // a record reply leads here.
                        signRl.setOnClickListener(new View.OnClickListener() {          //签到
                            @Override
                            public void onClick(View v) {
                                doSign();
                            }
                        });
                    }else {           //已签到
                        signRl.setVisibility(View.GONE);
                        signedRl.setVisibility(View.VISIBLE);
                    }
                    // The adapter is rebuilt only when records exist; with an empty list any
                    // adapter set by an earlier reply stays in place.
                    if (signinBean.getRecord().size()>0){
                        CommLogger.d("当前日期========"+signinBean.getDay());
                        CommLogger.d("替代==="+signinBean.getDay().replace(".",""));
                        // Today's date becomes an integer by dropping its dots, so "1.2.3" gives
                        // 123; the adapter strips each record's nd the same way and compares the
                        // two.
                        int currentdayInt = Integer.valueOf(signinBean.getDay().replace(".",""));
                        signinAdapter = new SigninAdapter(signinBean.getRecord(),currentdayInt);
                        signinRecyclerView.setAdapter(signinAdapter);
                    }
                    // Sets the public static isrefreshAccountInfo flag on AccountV2Fragment to
                    // true each time record data is applied.
                    AccountV2Fragment.isrefreshAccountInfo = true;
                }else if (assetDataBean.getResultCode().equals("1414") || assetDataBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(SigninActivity.this);
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }else {
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }
                // Placed after all result-code branches, so the dialog closes whether or not the
                // data was applied.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //签到
    public void doSign() {
        Map<String, String> formBody = new HashMap<String, String>();
        String randomString = GetRandomKey.getRandomString(5);
        formBody.put("random", randomString);
        // Builds the same random-plus-token form as doSignData, but posts it to the sign endpoint.
        postSign(formBody, CommUtils.getPreference("token"));
    }

    private void postSign(Map<String, String> formBody, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/walfare/sign/v1"), token, formBody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean assetDataBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求签到  "
                        + "表返回值===status: " + assetDataBean.getResultCode()
                        + "\nmessage: " + assetDataBean.getResultMsg()
                        + "\ndata: " + assetDataBean.getResultInfo());
                // A successful sign does not update the screen itself; it calls doSignData so the
                // labels, button and list are redrawn from the server's new record.
                if (assetDataBean.getResultCode().equals("0000")){
                    doSignData();
                }else if (assetDataBean.getResultCode().equals("1414") || assetDataBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(SigninActivity.this);
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }else {
                    CommUtils.showToast(assetDataBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //获取今天的bean
    private SigninBean.Record getTodayRecord(List<SigninBean.Record> recordlist,String todaystr){
        // Linear scan that returns the first record whose nd equals todaystr exactly, or null when
        // the list is empty or nothing matches.
        for (int i=0;i<recordlist.size();i++){
            CommLogger.d("record的第i个=="+recordlist.get(i).getNd()+"||| 当前日期=="+todaystr);
            if (recordlist.get(i).getNd().equals(todaystr)){
                return recordlist.get(i);
            }
        }
        return null;
    }

/**
 * Adapter for the record list. currentDayInt holds today's dot-stripped date as an integer.
 */
private class SigninAdapter extends RecyclerView.Adapter<SigninAdapter.ViewHolder>{
        private List<SigninBean.Record> dataList;
        private int currentDayInt;
    private SigninAdapter(List<SigninBean.Record> dataList,int currentDayInt){
        this.dataList = dataList;
        this.currentDayInt = currentDayInt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_signin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binds one record per row in server order: weekday text, date text, then a state chosen
        // from its sign flag and date.
        SigninBean.Record sigindata = dataList.get(position);
        holder.weekTv.setText(sigindata.getD());
        holder.dateTv.setText(sigindata.getNd());
        // The row date is stripped of dots in the same way as today's date, so both sides of the
        // comparison below are plain integers.
        int signdate = Integer.valueOf(sigindata.getNd().replace(".",""));
        // The checks run in order: flag 1 wins, so a signed past day shows the sign icon; an
        // unsigned day below today shows the unsign icon; anything else shows the reward badge.
        // With today 123, flag-0 rows 122 and 124 become expired and "+reward" respectively.
        if (sigindata.getS().getSign().equals("1")){          //若已签到
            holder.signedIv.setVisibility(View.VISIBLE);
            holder.signRl.setVisibility(View.GONE);
            holder.signedIv.setImageDrawable(getResources().getDrawable(R.drawable.sign));
        }else if (signdate<currentDayInt){       //过期
            holder.signedIv.setVisibility(View.VISIBLE);
            holder.signRl.setVisibility(View.GONE);
            holder.signedIv.setImageDrawable(getResources().getDrawable(R.drawable.unsign));
        }else {     //未签
            holder.signedIv.setVisibility(View.GONE);
            holder.signRl.setVisibility(View.VISIBLE);
            // The reward is prefixed with a plus sign, so reward 5 shows "+5".
            holder.signTv.setText("+"+sigindata.getS().getReward());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0:dataList.size();
    }

    /**
     * Holds the row views looked up once per inflated item_signin layout, so onBindViewHolder only
     * sets text, images and visibility.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        TextView weekTv;
        TextView signTv;
        TextView dateTv;
        ImageView signedIv;
        RelativeLayout signRl;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            weekTv = itemView.findViewById(R.id.tv_itemsignin_week);
            signTv = itemView.findViewById(R.id.tv_itemsignin_sign);
            dateTv = itemView.findViewById(R.id.tv_itemsignin_date);
            signRl = itemView.findViewById(R.id.rl_itemsignin_sign);
            signedIv = itemView.findViewById(R.id.iv_itemsignined);
        }
    }
}

}
