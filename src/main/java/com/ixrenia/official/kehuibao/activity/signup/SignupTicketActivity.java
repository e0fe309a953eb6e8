/*
 * Shows a ticket-selection screen for one activity and passes the chosen ticket and quantity to
 * the sign-up form screens. On creation, the activity id from the intent is posted with the stored
 * token; the response fills the poster, title, date range, location, lowest price and the ticket
 * list. Choosing a row in the adapter sets the shared choosenTicket and resets buyCountInt. The
 * plus and minus buttons then move the count within that ticket's sale_min and sale_max. The next
 * button is wired only after a successful load, and a result from the sign-up screen can close
 * this one.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ActSignupDetailBean;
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

public class SignupTicketActivity extends AppCompatActivity {

    /**
     * Request code for both sign-up form screens; onActivityResult only reacts to results carrying
     * this code.
     */
    private static final int PAYREQUEST=2213;
    private LinearLayout backLl;
    private ImageView posterIv;
    private TextView titleTv, locationTv, timeTv, priceTv, lessTv, countTv, moreTv, nextTv;
    private RecyclerView ticketRecyclerView;
    private LoadingDialog loadingDialog;
    private SignupTicketAdapter signupTicketAdapter;
    /**
     * Ticket quantity, starting at 1 and reset to 1 whenever a ticket is picked, whatever that
     * ticket's sale_min is.
     */
    private int buyCountInt=1;
    /**
     * Null until the user checks a row, so the count buttons and the next button refuse to act
     * before then.
     */
    private ActSignupDetailBean.ActTicket choosenTicket=null;
    private String activityIdStr;
    /**
     * Static, so it is shared by every instance and keeps its value until something resets it;
     * onResume closes this screen whenever it is true.
     */
    public static boolean isfinish=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signupticket);
        // Runs after setContentView so the window and its decor exist; initView must come before
        // initEventListener because the listeners are attached to the views it looks up.
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_signupticket);
        posterIv=findViewById(R.id.iv_signupticket_poster);
        titleTv=findViewById(R.id.tv_signupticket_title);
        locationTv=findViewById(R.id.tv_signupticket_location);
        timeTv=findViewById(R.id.tv_signupticket_starttime);
        priceTv=findViewById(R.id.tv_signupticket_price);
        lessTv=findViewById(R.id.tv_signupticket_less);
        countTv=findViewById(R.id.tv_signupticket_buycount);
        moreTv=findViewById(R.id.tv_signupticket_more);
        nextTv=findViewById(R.id.tv_signupticket_next);
        ticketRecyclerView=findViewById(R.id.rv_signupticket_tickets);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        ticketRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list so the RecyclerView can be attached before the
        // network reply; the success callback later swaps in the real ticket list.
        List<ActSignupDetailBean.ActTicket> actTicketList=new ArrayList<>();
        signupTicketAdapter=new SignupTicketAdapter(actTicketList);
        ticketRecyclerView.setAdapter(signupTicketAdapter);
        activityIdStr=getIntent().getStringExtra("activityid");
        // The id is kept in activityIdStr because the next button forwards it to the sign-up
        // screen.
        doGetActivityDetail(activityIdStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only the first, so returning from a later screen that set
        // the flag also closes this one.
        if(isfinish){
            finish();
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both count buttons check the limit first, then update the stored count, its
                // label and the button colours; refreshCountUi needs choosenTicket, and the guard
                // guarantees it is set.
                if(isCanAdd()){
                    buyCountInt++;
                    countTv.setText(""+buyCountInt);
                    refreshCountUi();
                }
            }
        });
        lessTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCanLess()){
                    buyCountInt--;
                    countTv.setText(""+buyCountInt);
                    refreshCountUi();
                }
            }
        });

    }

    /**
     * Allows an increase only while the count is below the chosen ticket's sale_max. For example,
     * with sale_max 3 and a count of 3, it shows a toast and returns false, so the count stays at
     * 3.
     */
    private boolean isCanAdd(){
        if(choosenTicket!=null){
            if(buyCountInt>=choosenTicket.getSale_max()){
                CommUtils.showToast("超过最多可选张数");
                return false;
            }else {
                return true;
            }
        }else {
            CommUtils.showToast("请先选择票");
            return false;
        }
    }

    /**
     * Mirror of isCanAdd for the lower bound: with sale_min 1 and a count of 1, it shows a toast
     * and refuses the decrease.
     */
    private boolean isCanLess(){
        if(choosenTicket!=null){
            if(buyCountInt<=choosenTicket.getSale_min()){
                CommUtils.showToast("低于最少可选张数");
                return false;
            }else {
                return true;
            }
        }else {
            CommUtils.showToast("请先选择票");
            return false;
        }
    }

    /**
     * Greys out a button once its limit is reached and shows it green while it can still move the
     * count. Because the sale_min check runs last, the minus button ends up green only when the
     * count is above sale_min.
     */
    private void refreshCountUi(){
        if(buyCountInt>1){
            lessTv.setTextColor(getResources().getColor(R.color.signupticketgreen));
            lessTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_actsignupgreen));
        }else {
            lessTv.setTextColor(getResources().getColor(R.color.grey2));
            lessTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_grey));
        }
        if(buyCountInt<choosenTicket.getSale_max()){
            moreTv.setTextColor(getResources().getColor(R.color.signupticketgreen));
            moreTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_actsignupgreen));
        }else {
            moreTv.setTextColor(getResources().getColor(R.color.grey2));
            moreTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_grey));
        }
        if(buyCountInt>choosenTicket.getSale_min()){
            lessTv.setTextColor(getResources().getColor(R.color.signupticketgreen));
            lessTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_actsignupgreen));
        }else {
            lessTv.setTextColor(getResources().getColor(R.color.grey2));
            lessTv.setBackground(getResources().getDrawable(R.drawable.circlebiankuang_grey));
        }
    }

    public void doGetActivityDetail(String activityIdString) {
        Map<String, String> params = new HashMap<>();
        // The id is concatenated with an empty string, so a missing intent extra is sent as the
        // text "null" rather than failing here.
        params.put("activity_id", "" + activityIdString);
        postGetActivityDetail(params, CommUtils.getPreference("token"));
    }

    private void postGetActivityDetail(Map<String, String> params, String token) {
        // The dialog is dismissed in both the success and the failure callbacks, whatever branch
        // the reply takes.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/detail"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求报名活动详情 表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is the only code that fills the screen. The two codes in the next branch
                // log the user out, and any other code just shows the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    ActSignupDetailBean actSignupDetailBean=JSON.parseObject(resultBean.getResultInfo(), ActSignupDetailBean.class);
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(SignupTicketActivity.this)
                            .load(actSignupDetailBean.getInfo().getActivity_img())
                            .apply(options)
                            .into(posterIv);
                    titleTv.setText(actSignupDetailBean.getInfo().getActivity_theme());
                    // With ticket prices of 5000, 3000 and 8000, getMinPrice returns 3000. That
                    // number is converted by AmountUtil.changeF2Y and shown with a trailing suffix
                    // as the starting price.
                    Integer minPrice=getMinPrice(actSignupDetailBean.getTickets());
                    priceTv.setText("¥"+AmountUtil.changeF2Y(""+minPrice)+"起");
                    try {
                        // Takes characters 5 to 9 of each time string and replaces dashes with
                        // slashes. A null or too-short string throws, and the catch shows a fixed
                        // label instead.
                        timeTv.setText(actSignupDetailBean.getInfo().getStart_time().substring(5,10).replaceAll("-","/")+"至"+actSignupDetailBean.getInfo().getEnd_time().substring(5,10).replaceAll("-","/"));
                    }catch (Exception e){
                        timeTv.setText("活动时间");
                    }

                    // Type 1 shows the address and type 2 a fixed online label; any other type
                    // leaves the location text as the layout set it.
                    if(actSignupDetailBean.getInfo().getActivity_type()==1){
                        locationTv.setText(actSignupDetailBean.getInfo().getAddress());
                    }else if(actSignupDetailBean.getInfo().getActivity_type()==2){
                        locationTv.setText("线上活动");
                    }

                    // Replaces the adapter's list outright; notifyDataSetChanged is needed because
                    // the adapter is not told which rows changed.
                    signupTicketAdapter.dataList=actSignupDetailBean.getTickets();
                    signupTicketAdapter.notifyDataSetChanged();

                    // Set here rather than in initEventListener because the click handler needs
                    // the parsed detail bean (sign_all and sign_info), which exists only after
                    // this reply.
                    nextTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(choosenTicket!=null){
                                // A single ticket, or an activity where sign_all equals 1, goes to
                                // SignupInfoActivity. Otherwise, with several tickets,
                                // MultySignInfoActivity is used. Both get the same extras, with
                                // the count and price passed as strings.
                                if(actSignupDetailBean.getInfo().getSign_all()==1||buyCountInt==1){
                                    Intent signupinfointent=new Intent(SignupTicketActivity.this, SignupInfoActivity.class);
                                    signupinfointent.putExtra("activityid",activityIdStr);
                                    signupinfointent.putExtra("ticketno",choosenTicket.getTicket_no());
                                    signupinfointent.putExtra("buycount",""+buyCountInt);
                                    signupinfointent.putExtra("signupinfo",actSignupDetailBean.getInfo().getSign_info());
                                    signupinfointent.putExtra("price",""+choosenTicket.getTicket_price());
                                    startActivityForResult(signupinfointent,PAYREQUEST);
                                }else {
                                    Intent signupinfointent=new Intent(SignupTicketActivity.this, MultySignInfoActivity.class);
                                    signupinfointent.putExtra("activityid",activityIdStr);
                                    signupinfointent.putExtra("ticketno",choosenTicket.getTicket_no());
                                    signupinfointent.putExtra("buycount",""+buyCountInt);
                                    signupinfointent.putExtra("signupinfo",actSignupDetailBean.getInfo().getSign_info());
                                    signupinfointent.putExtra("price",""+choosenTicket.getTicket_price());
                                    startActivityForResult(signupinfointent,PAYREQUEST);
                                }
                            }else{
                                CommUtils.showToast("请选择票");
                            }

                        }
                    });
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(SignupTicketActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the form screen returns RESULT_OK with a "finish" extra
        // equal to "true"; cancelled results leave it open.
        if(requestCode==PAYREQUEST){
            if(resultCode==RESULT_OK){
                if(data.getStringExtra("finish").equals("true")){
                    finish();
                }
            }
        }
    }

    /**
     * Starts from the first ticket's price and keeps the smallest one found. An empty list returns
     * 0, so the price label then shows zero.
     */
    private Integer getMinPrice(List<ActSignupDetailBean.ActTicket> tickets) {
        Integer min=0;
        for (int i=0;i<tickets.size();i++){
            if (i==0){
                min=tickets.get(i).getTicket_price();
            }else {
                if (tickets.get(i).getTicket_price()<min){
                    min=tickets.get(i).getTicket_price();
                }
            }
        }
        return min;
    }

    /**
     * Inner, non-static class, so rows read and write the activity's choosenTicket, buyCountInt
     * and countTv directly; selection is stored there, not per row.
     */
    private class SignupTicketAdapter extends RecyclerView.Adapter<SignupTicketAdapter.ViewHolder> {
        /**
         * Public so the activity's network callback can assign the fetched list directly.
         */
        public List<ActSignupDetailBean.ActTicket> dataList;

        private SignupTicketAdapter(List<ActSignupDetailBean.ActTicket> actTicketList) {
            this.dataList = actTicketList;
        }

        @NonNull
        @Override
        public SignupTicketAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signupticket, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ActSignupDetailBean.ActTicket actTicket = dataList.get(position);
            holder.titleTv.setText(""+actTicket.getTicket_title());
            holder.priceTv.setText("¥"+AmountUtil.changeF2Y(""+actTicket.getTicket_price()));
            if(TextUtils.isEmpty(actTicket.getTicket_explain())){
                holder.remarkTv.setText("票种说明："+"无");
            }else {
                holder.remarkTv.setText("票种说明："+actTicket.getTicket_explain());
            }
            // The old listener is removed before setChecked. Otherwise, setting the state of a
            // recycled row would fire the previous row's listener and change the selection.
            holder.chooseCb.setOnCheckedChangeListener(null);
            // Rows are matched to the selection by ticket_no, so the check mark follows the ticket
            // and not the row position when views are reused.
            if(choosenTicket!=null&&choosenTicket.getTicket_no().equals(actTicket.getTicket_no())){
                holder.chooseCb.setChecked(true);
            }else {
                holder.chooseCb.setChecked(false);
            }
            holder.chooseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only checking acts; unchecking is ignored, so the choice stays until another
                    // row is checked. Rebinding every row then unchecks all rows except the one
                    // whose ticket_no matches.
                    if(b){
                        choosenTicket=actTicket;
                        buyCountInt=1;
                        countTv.setText(""+buyCountInt);
                        signupTicketAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so a reply whose tickets field is missing still leaves an
            // empty list instead of a crash in the count.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv,priceTv,remarkTv;
            CheckBox chooseCb;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv=itemView.findViewById(R.id.tv_itemsignupticket_title);
                priceTv=itemView.findViewById(R.id.tv_itemsignupticket_price);
                remarkTv=itemView.findViewById(R.id.tv_itemsignupticket_remark);
                chooseCb=itemView.findViewById(R.id.cb_itemsignupticket_choose);
            }
        }
    }
}
