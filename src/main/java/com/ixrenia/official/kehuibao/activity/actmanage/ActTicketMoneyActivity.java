/*
 * Shows one activity's ticket-money balance and the first page of its balance records. Both are
 * fetched by form POSTs that carry the stored token and the activity id from the "activityid"
 * intent extra. onCreate sets up the loading dialog, then initView binds the views, attaches an
 * empty adapter and fires both requests; initEventListener forwards the same id to the full-list
 * and withdraw screens. The two requests share one loadingDialog: each shows it and each dismisses
 * it when it completes, so it can close once the first reply arrives. Result code "0000" is
 * success, "1414" or "1313" logs the user out, and any other code toasts the server message.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActTicketBalanceListBean;
import com.ixrenia.official.kehuibao.Bean.ActivityTicketBalanceBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActTicketMoneyActivity extends AppCompatActivity {
    /**
     * Obtained once in onCreate and shared by both requests; the callbacks null-check it before
     * dismissing.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private TextView balanceTv;
    private LinearLayout allLl;
    private RecyclerView recordRecyclerView;
    private RelativeLayout nodataRl;
    private LinearLayout balanceLl;
    private Button withdrawBtn;

    private BalanceListAdapter balanceListAdapter;

    /**
     * Read from the intent in initView, sent as "activity_id" to both endpoints and forwarded to
     * the list and withdraw screens; it stays null if the extra was not supplied.
     */
    private String activityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticketmoney);
        StatusBarUtilOld.setStatusBarColor(getWindow(),
                getResources().getColor(R.color.actmanage_green));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // Must be assigned before initView, because initView starts the requests and both post
        // methods call loadingDialog.show() straight away.
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_actticketmoney);

        balanceTv=findViewById(R.id.tv_actticketmoney_balance);
        allLl=findViewById(R.id.ll_actticketmoney_all);
        withdrawBtn=findViewById(R.id.btn_actticketmoney_withdraw);

        recordRecyclerView=findViewById(R.id.recyclerview_actticketmoney);
        nodataRl=findViewById(R.id.rl_actticketmoney_norecord);
        balanceLl=findViewById(R.id.ll_actticketmoney_balance);

        // Read before doGetRecordlist and doGetBalance run, since both put it into their request
        // parameters.
        activityId=getIntent().getStringExtra("activityid");

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recordRecyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list, so getItemCount returns 0 until postGetRecordList swaps in
        // the first page.
        balanceListAdapter=new BalanceListAdapter(new ArrayList<>());
        recordRecyclerView.setAdapter(balanceListAdapter);

        // Only page "1" is ever loaded here; tapping allLl or balanceLl opens
        // ActTicketBalanceListActivity for the full record list.
        doGetRecordlist("1");
        doGetBalance();
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActTicketMoneyActivity.this, ActTicketBalanceListActivity.class);
                intent.putExtra("activityid",activityId);
                startActivity(intent);
            }
        });

        // Opens the same list screen as allLl, so either area leads to the full records.
        balanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActTicketMoneyActivity.this, ActTicketBalanceListActivity.class);
                intent.putExtra("activityid",activityId);
                startActivity(intent);
            }
        });

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActTicketMoneyActivity.this, ActTicketBalanceWithdrawActivity.class);
                intent.putExtra("activityid",activityId);
                startActivity(intent);
            }
        });
    }

    //获取票款明细
    public void doGetRecordlist(String page){
        // The page number is sent as a string, and pageSize is fixed at "5", so this screen asks
        // for five records per page.
        Map<String,String> params=new HashMap<>();
        params.put("pageNo",page);
        params.put("pageSize","5");
        params.put("activity_id",activityId);
        // The token is read from preferences under "token" and passed separately so that
        // postFormRequestwithHead can send it along with the form.
        String token=CommUtils.getPreference("token");

        postGetRecordList(params,token);
    }

    private void postGetRecordList(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/balance/detail"), token,params,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求活动票款明细 返回值===" +"status: "+ resultBean.getResultCode() +
                                "\nmessage: "+resultBean.getResultMsg()+
                                "\ndata: "+resultBean.getResultInfo());
                        // On "0000" the resultInfo string is parsed a second time into the list
                        // bean.
                        if (resultBean.getResultCode().equals("0000")){
                            ActTicketBalanceListBean balanceListBean=JSON
                                    .parseObject(resultBean.getResultInfo(),ActTicketBalanceListBean.class);

                            // A non-empty page replaces the adapter's list outright and shows the
                            // RecyclerView; an empty page hides it and shows the no-record layout
                            // instead.
                            if (balanceListBean.getList().size()>0){

                                balanceListAdapter.dataList=balanceListBean.getList();
                                balanceListAdapter.notifyDataSetChanged();
                                nodataRl.setVisibility(View.GONE);
                                recordRecyclerView.setVisibility(View.VISIBLE);

                            }else {
                                nodataRl.setVisibility(View.VISIBLE);
                                recordRecyclerView.setVisibility(View.GONE);
                            }
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            //登录状态失效，通知用户并返回登录界面
                            CommUtils.showToast(resultBean.getResultMsg());
                            // Logout runs after the toast, so the server's message is shown before
                            // the screen leaves.
                            LogoutUtils.Logout(ActTicketMoneyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Reached after every result-code branch, so the dialog is dismissed
                        // whether the call succeeded or the server rejected it.
                        if (loadingDialog!=null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A network failure only toasts; the list and the no-record view keep
                        // whatever state they already had.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null)
                            loadingDialog.dismiss();
                    }
                });
    }

    //获取余额
    public void doGetBalance(){
        Map<String,String> params=new HashMap<>();
        // Unlike the record request, this one sends no paging parameters, only the activity id.
        params.put("activity_id",activityId);
        String token=CommUtils.getPreference("token");

        postBalance(params,token);
    }

    private void postBalance(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/balance/get"), token,params,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取活动票款 返回原始数据：："+result);
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);

                        if (resultBean.getResultCode().equals("0000")){

                            ActivityTicketBalanceBean balanceBean=JSON
                                    .parseObject(resultBean.getResultInfo(),ActivityTicketBalanceBean.class);
                            // The numeric balance is turned into a string by appending "" and
                            // formatted by AmountUtil.changeF2Y before display.
                            balanceTv.setText(AmountUtil.changeF2Y(balanceBean.getBalance()+""));
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            //登录状态失效，通知用户并返回登录界面
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(ActTicketMoneyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // This callback also checks isShowing before dismissing, unlike the
                        // record-list callback.
                        if (loadingDialog!=null&&loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Besides the toast, the exception text is logged and its stack trace
                        // printed.
                        CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                        e.printStackTrace();
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null&&loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Binds the records of one page; postGetRecordList writes its private dataList directly and
     * then calls notifyDataSetChanged.
     */
    private class BalanceListAdapter extends RecyclerView.Adapter<BalanceListAdapter.ViewHolder> {

        private List<ActTicketBalanceListBean.TicketBalance> dataList;
        private BalanceListAdapter(List<ActTicketBalanceListBean.TicketBalance> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banlancelist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The amount gets a "¥" prefix and the balance the "余额：" label, and both go through
            // AmountUtil.changeF2Y.
            ActTicketBalanceListBean.TicketBalance itemData = dataList.get(position);
            holder.titleTv.setText(itemData.getBody()+"");
            holder.timeTv.setText(itemData.getCreate_time());
            if (itemData.getAmount()!=0){
                holder.amtTv.setText("¥"+AmountUtil.changeF2Y(itemData.getAmount()+""));
            }else {
                holder.amtTv.setText("¥"+AmountUtil.changeF2Y(itemData.getAmount()+""));
            }
            holder.balanceTv.setText("余额："+AmountUtil.changeF2Y(itemData.getBalance()+""));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when postGetRecordList has stored a null list, so the RecyclerView draws
            // nothing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the four TextViews of item_banlancelist once per inflated row, so rebinding
         * does not call findViewById again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView timeTv;
            TextView amtTv;
            TextView balanceTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv=itemView.findViewById(R.id.tv_itembalancelist_type);
                timeTv=itemView.findViewById(R.id.tv_itembalancelist_time);
                amtTv=itemView.findViewById(R.id.tv_itembalancelist_amt);
                balanceTv=itemView.findViewById(R.id.tv_itembalancelist_balance);
            }

        }
    }
}
