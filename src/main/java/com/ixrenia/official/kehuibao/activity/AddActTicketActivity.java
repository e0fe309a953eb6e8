/*
 * Lets the user fill in a ticket type (title, price, quantity, purchase limits, review setting,
 * sale period and description), then either hands it back to the calling screen or sends it to the
 * server. The "type" intent extra picks the path. When it is empty, the form works on an
 * AddActTicketBean and returns it through setResult without any request. Otherwise it builds an
 * ActivityDetailBean.Ticket and posts it to the ticket add or update endpoint. On both paths
 * isEdit is true only when the matching serialized ticket extra was passed, and the form is
 * pre-filled from that ticket. Listeners and the two chained date pickers write the shared fields
 * isNeededCheck, sellTypeStr and the chosen start and end times, which checkInput and the bean
 * builders read on submit.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActivityDetailBean;
import com.ixrenia.official.kehuibao.Bean.AddActTicketBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 添加/编辑电子票界面
 */

public class AddActTicketActivity extends AppCompatActivity {

    private LinearLayout backLl;

    private EditText titleEt;
    private EditText priceEt;
    private EditText countEt;
    private EditText buyLimitEt;
    private EditText buyMostEt;
    private EditText describeEt;

    /**
     * True when a ticket was passed in for the current mode; on submit it decides whether the old
     * id is reused on the local path, and whether an update or an add request is sent on the
     * server path.
     */
    private boolean isEdit = false;
    private SwitchCompat checkSetSwitch;
    private CheckBox actendCanbuyCheckbox;
    private LinearLayout chooseTimeLl;
    private TextView checkSetTv;
    private TextView titleTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView finishTv;
    private String isNeededCheck = "1";//是否需要我审核 1：否 2：是
    private String sellTypeStr = "1";//销售类型 1：活动期间销售 2：自选时段

    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;

    /**
     * Sale period bounds in yyyy-MM-dd HH:mm form, set by the pickers or copied from the incoming
     * ticket. checkInput requires both only when the sale-during-activity box is unchecked, and
     * the end is reset to an empty string when it precedes the start.
     */
    private String chooseStarTimeStr;
    private String chooseEndTimeStr;

    //传递 （非编辑电子票时使用）
    private AddActTicketBean publicTicketBean;
    //编辑传递 （编辑电子票时使用）
    private ActivityDetailBean.Ticket editTicket;

    private LinearLayout stateLl;
    private RadioButton isSellingRb;
    private RadioButton stopSellingRb;

    /**
     * Raw "type" extra, of which only emptiness matters: null or empty means the local,
     * return-only path, and any other value means the server path.
     */
    private String editOrAddType;//编辑还是添加
    /**
     * Sent as activity_id, and only when a ticket is added on the server path.
     */
    private String activityId;

    /**
     * Shared by both server requests; it is shown before each post and dismissed in every callback
     * branch.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addactticket);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(AddActTicketActivity.this);

        // initView must run first, because it looks up every view and creates both pickers; the
        // listeners attached next would otherwise be set on null fields.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_addactticket);

        titleEt = (EditText) findViewById(R.id.et_addactticket_title);
        priceEt = (EditText) findViewById(R.id.et_addactticket_price);
        countEt = (EditText) findViewById(R.id.et_addactticket_count);
        describeEt = (EditText) findViewById(R.id.et_addactticket_content);

        buyLimitEt = (EditText) findViewById(R.id.et_addactticket_selllimit);
        buyMostEt = (EditText) findViewById(R.id.et_addactticket_sellmost);

        checkSetTv = (TextView) findViewById(R.id.tv_addactticket_needcheck);
        startTimeTv = (TextView) findViewById(R.id.tv_addactticket_starttime);
        endTimeTv = (TextView) findViewById(R.id.tv_addactticket_endtime);
        finishTv = (TextView) findViewById(R.id.tv_addactticket_finish);

        checkSetSwitch = (SwitchCompat) findViewById(R.id.switch_addactticket_needcheck);
        actendCanbuyCheckbox = (CheckBox) findViewById(R.id.cb_addactticket_actendcanbuy);

        chooseTimeLl = (LinearLayout) findViewById(R.id.ll_addactticket_ticketbuytime);

        titleTv = (TextView) findViewById(R.id.tv_addactticket_title);
        stateLl = (LinearLayout) findViewById(R.id.ll_addactticket_ticketstate);
        isSellingRb = (RadioButton) findViewById(R.id.rb_addactticket_isselling);
        stopSellingRb = (RadioButton) findViewById(R.id.rb_addactticket_stopselling);

        editOrAddType = getIntent().getStringExtra("type");
        activityId = getIntent().getStringExtra("actid");

        // Both pickers exist before any listener is attached, so the start picker's callback can
        // always open endDatePicker.
        initstartDatePicker();
        initendDatePicker();

        //价格EditText过滤器
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);//只保留2位 (元)
        moneyInputFilter.setMaxValue(20000000);//最多2千万
        InputFilter[] moneyfilters = {moneyInputFilter};
        priceEt.setFilters(moneyfilters);

        // Only one of these is read for the chosen mode: publicTicketBean when type is empty,
        // editTicket otherwise. Either may be null, which means a new ticket.
        publicTicketBean = (AddActTicketBean) getIntent().getSerializableExtra("ticket");
        editTicket = (ActivityDetailBean.Ticket) getIntent().getSerializableExtra("ticketedit");

        if(TextUtils.isEmpty(editOrAddType)){//为空则是创建时编辑
            if (publicTicketBean != null){
                titleTv.setText("更新电子票");
                isEdit=true;
                titleEt.setText(publicTicketBean.getTicket_title()+"");
                // The stored price goes through changeF2Y for display, the reverse direction of
                // the changeY2F conversion applied when the form is submitted.
                priceEt.setText(AmountUtil.changeF2Y(publicTicketBean.getTicket_price()));
                // A quantity of "-1" stands for no quantity entered, so the field stays empty;
                // getUploadTicketBean writes "-1" back when the field is left empty.
                if(publicTicketBean.getTicket_quantity().equals("-1")){
                    //不填写票种数量
                }else{
                    countEt.setText(publicTicketBean.getTicket_quantity()+"");
                }

                // Only "2" counts as needing review; any other value falls back to "1".
                if(publicTicketBean.getExamine_verify().equals("2")){
                    checkSetTv.setText("报名需要我审核");
                    isNeededCheck = "2";
                }else{
                    checkSetTv.setText("报名不需要我审核");
                    isNeededCheck = "1";
                }

                buyLimitEt.setText(publicTicketBean.getSale_min()+"");
                buyMostEt.setText(publicTicketBean.getSale_max()+"");

                // Sale type "1" hides the time row; every other value is treated as "2" and
                // restores both times.
                if(publicTicketBean.getSale_type().equals("1")){
                    chooseTimeLl.setVisibility(View.GONE);
                    sellTypeStr = "1";
                }else{
                    chooseTimeLl.setVisibility(View.VISIBLE);
                    sellTypeStr = "2";
                    startTimeTv.setText(publicTicketBean.getSale_start());
                    endTimeTv.setText(publicTicketBean.getSale_end());

                    // Copying the stored times into the shared fields lets checkInput pass the
                    // sale-time check without the user picking them again.
                    chooseStarTimeStr = publicTicketBean.getSale_start();
                    chooseEndTimeStr = publicTicketBean.getSale_end();

                }

                if(!TextUtils.isEmpty(publicTicketBean.getTicket_explain())){
                    describeEt.setText(publicTicketBean.getTicket_explain());
                }
            }else{
                isEdit=false;
            }
        }else{
            // Server path with an existing ticket. Here the getters return numbers and are
            // compared as ints rather than strings, and the sale-status row is shown only in this
            // case.
            if(editTicket!=null){//不为null是编辑状态
                isEdit=true;
                titleTv.setText("更新电子票");
                stateLl.setVisibility(View.VISIBLE);

                titleEt.setText(editTicket.getTicket_title()+"");
                // The int price is turned into a string with +"" before the same changeF2Y
                // conversion used on the local path.
                priceEt.setText(AmountUtil.changeF2Y(editTicket.getTicket_price()+""));
                if(editTicket.getTicket_quantity()==-1){
                    //不填写票种数量
                }else{
                    countEt.setText(editTicket.getTicket_quantity()+"");
                }

                if(editTicket.getExamine_verify()==2){
                    checkSetTv.setText("报名需要我审核");
                    isNeededCheck = "2";
                }else{
                    checkSetTv.setText("报名不需要我审核");
                    isNeededCheck = "1";
                }

                buyLimitEt.setText(editTicket.getSale_min()+"");
                buyMostEt.setText(editTicket.getSale_max()+"");

                if(editTicket.getSale_type()==1){
                    chooseTimeLl.setVisibility(View.GONE);
                    sellTypeStr = "1";
                }else{
                    chooseTimeLl.setVisibility(View.VISIBLE);
                    sellTypeStr = "2";
                    startTimeTv.setText(editTicket.getSale_start());
                    endTimeTv.setText(editTicket.getSale_end());

                    chooseStarTimeStr = editTicket.getSale_start();
                    chooseEndTimeStr = editTicket.getSale_end();

                }

                if(!TextUtils.isEmpty(editTicket.getTicket_explain())){
                    describeEt.setText(editTicket.getTicket_explain()+"");
                }

                // Status 1 selects the selling button and any other value selects stop selling, so
                // one of the two is checked when editing on the server path.
                if(editTicket.getStatus()==1){
                    isSellingRb.setChecked(true);
                }else{
                    stopSellingRb.setChecked(true);
                }
            }else{//为null是添加创建状态
                isEdit=false;
            }
        }
    }

    private void initEventListener() {
        //返回按钮监听
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //是否需要我审核的switch改变监听
        checkSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switch on maps to "2" (needs review) and off to "1", matching the codes sent as
                // examine_verify.
                if (isChecked){//打开
                    checkSetTv.setText("报名需要我审核");
                    isNeededCheck = "2";
                }else{
                    checkSetTv.setText("报名不需要我审核");
                    isNeededCheck = "1";
                }
            }
        });

        //活动结束是否可售 按钮改变监听
        actendCanbuyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkInput reads this box directly, not sellTypeStr, to decide whether sale
                // times are required.
                if (isChecked){//打开 活动期间销售
                    chooseTimeLl.setVisibility(View.GONE);
                    sellTypeStr = "1";
                } else {//关闭 选择开始结束时间
                    chooseTimeLl.setVisibility(View.VISIBLE);
                    sellTypeStr = "2";
                }
            }
        });

        //售卖时间 的点击监听 (选择开始结束时间)
        chooseTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeChoose();//选择开始结束时间
            }
        });

        //确定按钮监听
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches do the same thing; the choice between returning locally, adding
                // and updating is made later from editOrAddType and isEdit.
                if(isEdit){
                    checkInput();
                }else{
                    checkInput();
                }
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first gap with a toast: title, price, minimum,
     * maximum, then both sale times when the sale-during-activity box is unchecked. Quantity and
     * description may be empty. For example, a form with a title but no price only shows the price
     * prompt, and nothing is built or sent.
     */
    private void checkInput() {
        String tickettitle = titleEt.getText().toString();
        String ticketprice = priceEt.getText().toString();
        String ticketquantity = countEt.getText().toString();
        String salemin = buyLimitEt.getText().toString();
        String salemax = buyMostEt.getText().toString();
        String describe = describeEt.getText().toString();

        if(TextUtils.isEmpty(tickettitle)){
            CommUtils.showToast("请输入票种名称");
        }else{
            if(TextUtils.isEmpty(ticketprice)){
                CommUtils.showToast("请输入票种票价");
            }else{
                // Both purchase-limit fields share the same prompt, so the toast does not say
                // which of the two is empty.
                if(TextUtils.isEmpty(salemin)){
                    CommUtils.showToast("请输入限购数量");
                }else{
                    if(TextUtils.isEmpty(salemax)){
                        CommUtils.showToast("请输入限购数量");
                    }else{
                        // Times are needed only for a custom sale period. An end time rejected by
                        // the end picker is stored as an empty string and fails this check too.
                        if(!actendCanbuyCheckbox.isChecked()){
                            if(TextUtils.isEmpty(chooseStarTimeStr)||TextUtils.isEmpty(chooseEndTimeStr)){
                                CommUtils.showToast("请选择售票时间");
                            }else{
                                // Same dispatch as in the branch below: an empty type returns a
                                // local bean, otherwise the server bean is built.
                                if(TextUtils.isEmpty(editOrAddType)){
                                    getUploadTicketBean(tickettitle,ticketprice,ticketquantity,salemin, salemax, describe);
                                }else{
                                    CommLogger.d("编辑 ："+"添加票：");
                                    getAddEditTicketBean(tickettitle,ticketprice,ticketquantity,salemin, salemax, describe);
                                }
                            }
                        }else{
                            if(TextUtils.isEmpty(editOrAddType)){
                                getUploadTicketBean(tickettitle,ticketprice,ticketquantity,salemin, salemax, describe);
                            }else{
                                CommLogger.d("编辑 ："+"添加票：");
                                getAddEditTicketBean(tickettitle,ticketprice,ticketquantity,salemin, salemax, describe);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the return-only bean with every field as a string and sends it back to the caller
     * under the "ticket" key with RESULT_OK, without any network call.
     */
    private void getUploadTicketBean(String title,String price,String ticketquantity,String salemin, String salemax,
                                   String describe){

        AddActTicketBean ticket = new AddActTicketBean();

        String myId = "";
        // A new ticket gets an id made of the current time in milliseconds followed by six random
        // characters. An edited ticket keeps the id of publicTicketBean, which on this path is
        // non-null whenever isEdit is true.
        if(!isEdit){
            myId = System.currentTimeMillis() + GetRandomKey.getRandomString(6);
            ticket.setMyId(myId+"");
        }else{
            myId = publicTicketBean.getMyId();
            ticket.setMyId(myId);
        }
        ticket.setTicket_title(title);
        // The price is converted with changeY2F before storing, so the bean does not hold the text
        // as typed.
        ticket.setTicket_price(AmountUtil.changeY2F(price));
        if(TextUtils.isEmpty(ticketquantity)){
            ticket.setTicket_quantity("-1");
        }else{
            ticket.setTicket_quantity(ticketquantity);
        }
        ticket.setSale_min(salemin);
        ticket.setSale_max(salemax);
        ticket.setTicket_explain(describe);
        ticket.setExamine_verify(isNeededCheck);
        ticket.setSale_type(sellTypeStr);
        // Start and end are set only for the custom period; for type "1" they stay unset even if
        // times were picked earlier.
        if(sellTypeStr.equals("2")){
            ticket.setSale_start(chooseStarTimeStr);
            ticket.setSale_end(chooseEndTimeStr);
        }

        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("ticket",ticket);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Builds the server bean. The text fields are parsed with Integer.valueOf, so each must hold a
     * whole number within int range or a NumberFormatException is thrown; an empty quantity
     * becomes -1.
     */
    private void getAddEditTicketBean(String title,String price,String ticketquantity,String salemin, String salemax,
                                   String describe){
        ActivityDetailBean.Ticket ticket = new ActivityDetailBean.Ticket();
        ticket.setTicket_title(title);
        ticket.setTicket_price(Integer.valueOf(AmountUtil.changeY2F(price)));
        if(TextUtils.isEmpty(ticketquantity)){
            ticket.setTicket_quantity(-1);
        }else{
            ticket.setTicket_quantity(Integer.valueOf(ticketquantity));
        }

        ticket.setSale_min(Integer.valueOf(salemin));
        ticket.setSale_max(Integer.valueOf(salemax));
        ticket.setTicket_explain(describe);
        ticket.setExamine_verify(Integer.valueOf(isNeededCheck));
        ticket.setSale_type(Integer.valueOf(sellTypeStr));
        if(sellTypeStr.equals("2")){
            ticket.setSale_start(chooseStarTimeStr);
            ticket.setSale_end(chooseEndTimeStr);
        }

        // On this path isEdit is true exactly when editTicket was passed, and doEditTicket needs
        // that ticket for its ticket number.
        if(isEdit){
            doEditTicket(ticket);
        }else{
            doAddTicket(ticket);
        }

    }

    /**
     * 发起网络请求 修改电子票
     * @param bean
     */
    public void doEditTicket(ActivityDetailBean.Ticket bean){
        // Update request. It identifies the ticket by the ticket_no of the original editTicket,
        // since the freshly built bean carries none, and adds a status of 1 or 2 from the radio
        // buttons; when neither is checked, the status key is left out.
        Map<String,String> params = new HashMap<String,String>();
        params.put("ticket_no", editTicket.getTicket_no());
        params.put("ticket_title", bean.getTicket_title());
        params.put("ticket_price", bean.getTicket_price()+"");
        params.put("ticket_quantity", bean.getTicket_quantity()+"");
        params.put("examine_verify", bean.getExamine_verify()+"");
        params.put("sale_min", bean.getSale_min()+"");
        params.put("sale_max", bean.getSale_max()+"");
        params.put("sale_type", bean.getSale_type()+"");
        params.put("sale_start", bean.getSale_start());
        params.put("sale_end", bean.getSale_end());
        params.put("ticket_explain",bean.getTicket_explain());
        if(isSellingRb.isChecked()){//正在售卖 1
            params.put("status", "1");
        }else if(stopSellingRb.isChecked()){//停止售卖 2
            params.put("status", "2");
        }

        // The login token is read from preferences under "token" and passed to
        // postFormRequestwithHead along with the form.
        String token = CommUtils.getPreference("token");
        postEditTicket(params,token,bean);

    }

    private void postEditTicket(Map<String, String> params, String token, final ActivityDetailBean.Ticket bean) {
        // The loading dialog is shown before posting and dismissed in every outcome of both
        // callbacks.
        loadingDialog.show();
        String url=UrlContainer.getRequestUrl("/api/activity/info/ticket/update");
        NetRequest.postFormRequestwithHead(url,token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求编辑票  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On "0000" the static PublishActActivity.isrefresh flag is raised and the screen
                // closes with RESULT_OK and an empty intent; unlike the add path, no ticket is
                // returned.
                if (resultBean.getResultCode().equals("0000")) {//成功
                    CommUtils.showToast(resultBean.getResultMsg());

                    PublishActActivity.isrefresh = true;
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    finish();
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddActTicketActivity.this);
                } else {//失败
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // This also runs after finish() on success; the null and isShowing checks skip the
                // dismissal when there is no dialog or it is already hidden.
                if(loadingDialog!=null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure leaves the form as filled, so the user can submit again.
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 发起网络请求 添加电子票
     * @param bean
     */
    public void doAddTicket(ActivityDetailBean.Ticket bean){
        // Add request: the same fields as the update, but tied to the activity through activityId
        // and without ticket_no or status.
        Map<String,String> params = new HashMap<String,String>();
        params.put("activity_id", activityId);
        params.put("ticket_title", bean.getTicket_title());
        params.put("ticket_price", bean.getTicket_price()+"");
        params.put("ticket_quantity", bean.getTicket_quantity()+"");
        params.put("examine_verify", bean.getExamine_verify()+"");
        params.put("sale_min", bean.getSale_min()+"");
        params.put("sale_max", bean.getSale_max()+"");
        params.put("sale_type", bean.getSale_type()+"");
        params.put("sale_start", bean.getSale_start());
        params.put("sale_end", bean.getSale_end());
        params.put("ticket_explain",bean.getTicket_explain());

        String token = CommUtils.getPreference("token");
        postAddTicket(params,token,bean);
    }

    /**
     * Same request cycle as postEditTicket, aimed at the add endpoint.
     */
    private void postAddTicket(Map<String, String> params, String token, final ActivityDetailBean.Ticket bean) {
        loadingDialog.show();
        String url=UrlContainer.getRequestUrl("/api/activity/info/ticket/add");
        NetRequest.postFormRequestwithHead(url,token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加票  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On success the bean built from the form is returned under "ticket", so it holds
                // the submitted values and nothing taken from the server's reply.
                if (resultBean.getResultCode().equals("0000")) {//成功
                    CommUtils.showToast(resultBean.getResultMsg());

                    PublishActActivity.isrefresh = true;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ticket", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddActTicketActivity.this);
                } else {//失败
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if(loadingDialog!=null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 选择开始结束时间
     */
    private void showTimeChoose() {
        // Opening the start picker begins a two-step flow: its callback opens the end picker, so
        // one tap on the time row picks both ends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowtime = sdf.format(new Date())+" 00:00";

        startDatePicker.show(nowtime);
    }

    /**
     * The start picker ranges from today at 00:00 to a fixed upper bound, and the selection is
     * reformatted as yyyy-MM-dd HH:mm before it is stored.
     */
    private void initstartDatePicker() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowtime = sdf.format(new Date())+" 00:00";
        startDatePicker = new CustomDatePicker(AddActTicketActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date startDate) { // 回调接口，获得选中的时间
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String mTime = timeFormat.format(startDate);
                chooseStarTimeStr = mTime;
                startTimeTv.setText(mTime);

                // The end picker's initial value is recomputed when the start is chosen, so it is
                // midnight of that day rather than of the day the screen was created.
                String nowtime = sdf.format(new Date())+" 00:00";
                endDatePicker.show(nowtime);
            }
        }, nowtime, "2100-01-01 00:00");
        startDatePicker.showSpecificTime(false); // 不显示时和分
        startDatePicker.setIsLoop(false); // 不允许循环滚动
        startDatePicker.showDay(true);
        startDatePicker.showSpecificTime(true);//显示时、分
        startDatePicker.setTitle("请选择起始日期");
    }

    /**
     * The end picker has the same range as the start picker; its callback checks the result
     * against the chosen start.
     */
    private void initendDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowtime = sdf.format(new Date())+" 00:00";
        endDatePicker = new CustomDatePicker(AddActTicketActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date endDate) { // 回调接口，获得选中的时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String mTime = sdf.format(endDate);
                // Both strings use the fixed-width, zero-padded yyyy-MM-dd HH:mm form, so string
                // order equals time order. On the same day, an end of 09:00 against a start of
                // 10:30 compares below zero and is rejected, while an end equal to the start is
                // accepted. A null start skips the check.
                if(chooseStarTimeStr!=null && mTime.compareTo(chooseStarTimeStr)<0){
                    CommUtils.showToast("结束时间不能早于开始时间");
                    // Clearing the value blanks the label and makes checkInput ask for the sale
                    // time again.
                    mTime = "";
                }
                endTimeTv.setText(mTime);

                chooseEndTimeStr = mTime;
            }
        }, nowtime, "2100-01-01 00:00");
        endDatePicker.showSpecificTime(false); // 不显示时和分
        endDatePicker.setIsLoop(false); // 不允许循环滚动
        endDatePicker.showDay(true);
        endDatePicker.showSpecificTime(true);//显示时、分
        endDatePicker.setTitle("请选择结束日期");
    }
}
