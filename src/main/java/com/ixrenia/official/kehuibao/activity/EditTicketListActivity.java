/*
 * Shows the ticket types of an existing activity in a list and lets the user add, edit or delete
 * them, either through AddActTicketActivity or through server calls. The starting list comes from
 * the launching intent's "tickets" extra; if that is null or empty, the add screen opens at once.
 * Results from started screens come back through onActivityResult, keyed by the request-code
 * constants. A newly added ticket is appended locally, while an edit or a delete triggers a detail
 * reload that replaces the adapter's whole list. The network callbacks share loadingDialog and the
 * adapter's dataList, and successful edits and deletes set PublishActActivity.isrefresh.
 */
package com.ixrenia.official.kehuibao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActivityDetailBean;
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

/**
 * 编辑活动的编辑活动票种列表页面
 */
public class EditTicketListActivity extends AppCompatActivity {

    /**
     * Request codes tell onActivityResult which started screen is returning; 7001 marks a newly
     * added ticket, 7002 refund settings and 7005 an edited ticket.
     */
    private final int ADDTICKETREQUEST = 7001;
    private final int RETURNSETREQUEST = 7002;
    private final int EDIREQUEST = 7005;

    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private RecyclerView ticketRecyclerView;
    private TextView addTv;
    private TextView finishTv;

    private LinearLayout returnLl;
    private TextView returnTv;

    private CheckBox everyoneCb;

    private String activityId;
    /**
     * Ticket list passed in by the caller; when it is non-empty it becomes the adapter's dataList
     * itself, so later appends change this same list object.
     */
    private List <ActivityDetailBean.Ticket> addActTicketBeanList;

    private ActTicketAdapter actTicketAdapter;

    /**
     * Refund setting sent as refund_setting; "1" shows the supports-refund label and any other
     * value shows the no-refund label.
     */
    private String isCanReturn = "1";
    private String returnInfo = "";

    /**
     * Sent as sign_all; the value "2" ticks everyoneCb and any other value leaves it unticked.
     */
    private String everyoneInfo = "1";
    private List<ActivityDetailBean.Ticket> addActTicketBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticket);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_actticket);
        ticketRecyclerView = findViewById(R.id.recyclerview_actticket);
        addTv = findViewById(R.id.tv_actticket_add);
        finishTv = findViewById(R.id.tv_actticket_finish);
        returnLl = findViewById(R.id.ll_actticket_return);
        returnTv = findViewById(R.id.tv_actticket_return);

        everyoneCb = findViewById(R.id.cb_actticket_everyoneinfo);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        ticketRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list so that the RecyclerView can lay out zero rows
        // before any data is assigned.
        actTicketAdapter = new ActTicketAdapter(new ArrayList<ActivityDetailBean.Ticket>());
        ticketRecyclerView.setAdapter(actTicketAdapter);

        activityId = getIntent().getStringExtra("activityid");

        addActTicketBeanList = (List<ActivityDetailBean.Ticket>) getIntent().getSerializableExtra("tickets");

        isCanReturn = getIntent().getStringExtra("iscanreturn");
        returnInfo = getIntent().getStringExtra("returninfo");

        everyoneInfo = getIntent().getStringExtra("everyoneinfo");

        if (isCanReturn.equals("1")){
            returnTv.setText("支持退票");
        }else {
            returnTv.setText("不支持退票");
        }

        if (everyoneInfo.equals("2")){
            everyoneCb.setChecked(true);
        }else {
            everyoneCb.setChecked(false);
        }

        // A null list and an empty list are handled the same way: the add screen opens straight
        // away, and its ticket arrives in onActivityResult under ADDTICKETREQUEST.
        if (addActTicketBeanList != null){
            if (addActTicketBeanList.size() > 0){
                actTicketAdapter.dataList = addActTicketBeanList;
                actTicketAdapter.notifyDataSetChanged();
            }else {
                Intent intent = new Intent(this, AddActTicketActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("actid", activityId);
                startActivityForResult(intent, ADDTICKETREQUEST);
            }
        }else {
            Intent intent = new Intent(this, AddActTicketActivity.class);
            intent.putExtra("type", "edit");
            intent.putExtra("actid", activityId);
            startActivityForResult(intent, ADDTICKETREQUEST);
        }

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditTicketListActivity.this, AddActTicketActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("actid", activityId);
                startActivityForResult(intent, ADDTICKETREQUEST);
            }
        });

        // Like the back button, this only closes the screen; the listener sends no request of its
        // own.
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //报名资料选项仅作展示，不可更改
        everyoneCb.setClickable(false);
    }

    //编辑活动
    public void doEditActivity() {
        // Builds the form for the update call; refund_explain is left out when returnInfo is null
        // or empty, because TextUtils.isEmpty treats both cases as empty.
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", activityId);
        params.put("refund_setting", isCanReturn);
        if (!TextUtils.isEmpty(returnInfo)){
            params.put("refund_explain", returnInfo);
        }
        params.put("sign_all", everyoneInfo);
        postEditActivity(params, CommUtils.getPreference("token"));
    }

    private void postEditActivity(final Map map, String token) {
        // On code "0000" it shows the message, flags the publish screen for refresh and closes
        // this one; on "1414" or "1313" it shows the message and logs out; any other code only
        // shows the message. The loading dialog is dismissed after every outcome, including
        // network failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/update"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求编辑  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    PublishActActivity.isrefresh = true;
                    finish();
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(EditTicketListActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so backing out of a child screen leaves the list and
        // the refund fields as they were.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case ADDTICKETREQUEST:
                // The returned ticket is appended to the end of the local list without asking the
                // server for the list again.
                ActivityDetailBean.Ticket addBean = (ActivityDetailBean.Ticket) data.getSerializableExtra("ticket");
                // dataList can be null after a detail reload whose getTickets() returned null, so
                // a fresh list is created before the append.
                if (actTicketAdapter.dataList == null){
                    actTicketAdapter.dataList = new ArrayList<>();
                }
                actTicketAdapter.dataList.add(addBean);
                actTicketAdapter.notifyDataSetChanged();
                break;
            case RETURNSETREQUEST:
                // Both refund fields are replaced by the child screen's values, and the label is
                // updated with the same "1" rule used in initView.
                isCanReturn = data.getStringExtra("iscanreturn");
                returnInfo = data.getStringExtra("returninfo");
                if (isCanReturn.equals("1")){
                    returnTv.setText("支持退票");
                }else {
                    returnTv.setText("不支持退票");
                }
                break;
            // An edited ticket is not patched in place; the whole ticket list is fetched again for
            // this activity.
            case EDIREQUEST:
                CommLogger.d("refresh");
                doGetActivityDetail(activityId);
                break;
        }
    }

    //删除票种提示框
    protected void showSimpleDialog(final String id) {
        //创建dialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle("确定删除？");
        //设置对话框的按钮
        builder.setNegativeButton("取消", null);
        // Only the positive button deletes; the negative button has a null listener, so it just
        // closes the dialog.
        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteTicket(id);
            }
        });

        //创建对象
        AlertDialog dialog1 = builder.create();
        //显示对话框
        dialog1.show();
    }

    //删除票种
    public void doDeleteTicket(String id) {
        // The id is the ticket's getId() turned into a string by the adapter's delete button.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        postDeleteTicket(params, CommUtils.getPreference("token"));
    }

    private void postDeleteTicket(final Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/ticket/delete"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除票  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // On success the list is reloaded from the server instead of removing the row
                    // locally; this reload is started before the dismiss below runs.
                    PublishActActivity.isrefresh = true;
                    doGetActivityDetail(activityId);
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(EditTicketListActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    //获取活动详情
    public void doGetActivityDetail(String id) {
        Map<String, String> params = new HashMap<>();
        // String concatenation means a null id is sent as the text "null" rather than being left
        // out.
        params.put("activity_id", "" + id);
        postGetActivityDetail(params, CommUtils.getPreference("token"));
    }

    private void postGetActivityDetail(final Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/detail"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动详情 表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is a JSON string that is parsed a second time into
                    // ActivityDetailBean. Its ticket list replaces dataList entirely, so the
                    // server's list is what is shown, and tickets appended only locally are no
                    // longer shown.
                    ActivityDetailBean activityDetailBean = JSON.parseObject(resultBean.getResultInfo(), ActivityDetailBean.class);
                    actTicketAdapter.dataList = activityDetailBean.getTickets();
                    actTicketAdapter.notifyDataSetChanged();
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(EditTicketListActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Row adapter whose dataList is public; the activity swaps or appends to it directly and then
     * calls notifyDataSetChanged itself.
     */
    private class ActTicketAdapter extends RecyclerView.Adapter<ActTicketAdapter.ViewHolder> {
        public List<ActivityDetailBean.Ticket> dataList;

        private ActTicketAdapter(List<ActivityDetailBean.Ticket> data) {
            dataList = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actticket, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Held as a final local so that the edit and delete listeners below act on this row's
            // ticket even after the holder is reused for another row.
            final ActivityDetailBean.Ticket addActTicketBean = dataList.get(position);
            holder.titleTv.setText("" + addActTicketBean.getTicket_title());
            holder.priceTv.setText("¥" + AmountUtil.changeF2Y("" + addActTicketBean.getTicket_price()));
            // Purchase limits show as minimum and maximum separated by a slash, for example
            // sale_min 1 and sale_max 5 give "1/5".
            holder.limitTv.setText(addActTicketBean.getSale_min() + "/" + addActTicketBean.getSale_max());
            // examine_verify "1" shows that no organiser review is needed; every other value shows
            // that review is needed.
            if (addActTicketBean.getExamine_verify().equals("1")){
                holder.checkTv.setText("审核：购买此票种不需要主办方审核");
            }else {
                holder.checkTv.setText("审核：购买此票种需要主办方审核");
            }
            // A null or empty explanation shows "无" after the label instead of blank text.
            if (TextUtils.isEmpty(addActTicketBean.getTicket_explain())){
                holder.describeTv.setText("票种说明：无");
            }else {
                holder.describeTv.setText("票种说明：" + addActTicketBean.getTicket_explain());
            }

            // The ticket travels in a Bundle under "ticketedit", together with type "edit" and the
            // activity id. Its result returns as EDIREQUEST, which triggers a full list reload.
            holder.setTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditTicketListActivity.this, AddActTicketActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ticketedit", addActTicketBean);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "edit");
                    intent.putExtra("actid", activityId);
                    startActivityForResult(intent, EDIREQUEST);
                }
            });

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting only opens the confirmation dialog; the delete request starts after
                    // the user confirms.
                    showSimpleDialog("" + addActTicketBean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null dataList counts as zero rows, so the list can be set to null without errors
            // here.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the seven views of one row, looked up once when the row layout is inflated.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView priceTv;
            TextView limitTv;
            TextView checkTv;
            TextView describeTv;
            TextView setTv;
            TextView deleteTv;

            public ViewHolder(View v) {
                super(v);
                titleTv = v.findViewById(R.id.tv_itemactticket_title);
                priceTv = v.findViewById(R.id.tv_itemactticket_price);
                limitTv = v.findViewById(R.id.tv_itemactticket_limit);
                checkTv = v.findViewById(R.id.tv_itemactticket_check);
                describeTv = v.findViewById(R.id.tv_itemactticket_describe);
                setTv = v.findViewById(R.id.tv_itemactticket_set);
                deleteTv = v.findViewById(R.id.tv_itemactticket_delete);
            }
        }
    }

}
