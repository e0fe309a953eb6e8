/*
 * Lets the user build and edit a list of ticket types together with a refund setting and an
 * "everyone" flag, then hands all of it back to the calling screen. The starting list and settings
 * come in as intent extras and are shown in a RecyclerView whose adapter list is the one working
 * copy. Adding, editing and refund settings each open another activity for a result, and
 * onActivityResult merges what comes back into that list or those fields. Tapping finish sends the
 * list and the three string settings back with RESULT_OK; the back button finishes without setting
 * a result.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AddActTicketBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActTicketActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView ticketRecyclerView;
    private ActTicketAdapter actTicketAdapter;
    private TextView addTv;
    /**
     * Request codes for the add, refund-settings and edit screens; onActivityResult tells the
     * three results apart by these values, so they must stay distinct.
     */
    private final int ADDTICKETREQUEST = 7001;
    private final int RETURNSETREQUEST = 7002;
    private final int EDIREQUEST = 7005;
    private TextView finishTv;
    private LinearLayout returnLl;
    private TextView returnTv;
    /**
     * Holds "1" when refunds are allowed and anything else when not; this default is overwritten
     * in initView by the caller's extra.
     */
    private String isCanReturn = "1";
    private String returnInfo = "";
    private CheckBox everyoneCb;
    /**
     * Holds "2" while the checkbox is ticked and "1" otherwise, kept in step by the checkbox
     * listener.
     */
    private String everyoneInfo = "1";
    private List<AddActTicketBean> addActTicketBeanList;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticket);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(ActTicketActivity.this);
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
        //初始化recyclerView
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(ActTicketActivity.this, CustomLinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        //允许滚动
        layoutManager.setScrollEnabled(true);
        //设置RecyclerView 布局
        ticketRecyclerView.setLayoutManager(layoutManager);
        //填充数据集
        actTicketAdapter = new ActTicketAdapter(new ArrayList<AddActTicketBean>());
        ticketRecyclerView.setAdapter(actTicketAdapter);
        // The caller passes the current ticket list under "tickets"; if it has items it becomes
        // the adapter's list, so later adds, edits and deletes change that same list.
        addActTicketBeanList = (List<AddActTicketBean>) getIntent().getSerializableExtra("tickets");
        // The caller is expected to supply "iscanreturn" and "everyoneinfo", because equals is
        // called on both values directly below.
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
        // With no list or an empty one, the add screen opens straight away, so a user with no
        // tickets lands on creating the first one.
        if (addActTicketBeanList!=null){
            if (addActTicketBeanList.size()>0){
                actTicketAdapter.dataList = addActTicketBeanList;
                actTicketAdapter.notifyDataSetChanged();
            }else {
                Intent intent = new Intent(ActTicketActivity.this,AddActTicketActivity.class);
                startActivityForResult(intent,ADDTICKETREQUEST);
            }
        }else {
            Intent intent = new Intent(ActTicketActivity.this,AddActTicketActivity.class);
            startActivityForResult(intent,ADDTICKETREQUEST);
        }


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActTicketActivity.this,AddActTicketActivity.class);
                startActivityForResult(intent,ADDTICKETREQUEST);
            }
        });
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The "tickets" extra is attached only when the list has items, so the caller
                // receives no "tickets" key at all after every ticket has been deleted.
                if (actTicketAdapter.dataList.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tickets",(Serializable)actTicketAdapter.dataList);
                    intent.putExtras(bundle);
                }
                // The refund settings and the flag are always returned, whether or not they were
                // changed on this screen.
                intent.putExtra("returninfo",returnInfo);
                intent.putExtra("iscanreturn",isCanReturn);
                intent.putExtra("everyoneinfo",everyoneInfo);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        everyoneCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                // Maps the checkbox state to the string codes used in the extras: ticked gives
                // "2", unticked gives "1".
                if (ischeck){
                    everyoneInfo = "2";
                }else {
                    everyoneInfo = "1";
                }

            }
        });
        returnLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current values go to the refund-settings screen as its starting state; only
                // "iscanreturn" and "returninfo" are read back from its result.
                Intent intent = new Intent(ActTicketActivity.this,ReturnTicketSetActivity.class);
                intent.putExtra("iscanreturn",isCanReturn);
                intent.putExtra("returninfo",returnInfo);
                intent.putExtra("everyoneinfo",everyoneInfo);
                startActivityForResult(intent,RETURNSETREQUEST);
            }
        });
    }

    private List<AddActTicketBean> addActTicketBeans = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and each RESULT_OK branch reads extras from data without
        // a null check, so the called screens must always return an intent.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case ADDTICKETREQUEST:
                    // A new ticket from the add screen is appended at the end of the list and the
                    // whole list is redrawn.
                    AddActTicketBean addActTicketBean = (AddActTicketBean) data.getSerializableExtra("ticket");
                    CommLogger.d("电子票：设置"+ JSON.toJSONString(addActTicketBean));
                    actTicketAdapter.dataList.add(addActTicketBean);
                    actTicketAdapter.notifyDataSetChanged();
                    break;
                case RETURNSETREQUEST:
                    // Refreshes the refund label the same way initView does, so a value of "1"
                    // shows as supported and any other value as not supported.
                    isCanReturn = data.getStringExtra("iscanreturn");
                    returnInfo = data.getStringExtra("returninfo");
                    if (isCanReturn.equals("1")){
                        returnTv.setText("支持退票");
                    }else {
                        returnTv.setText("不支持退票");
                    }
                    CommLogger.d("选择完成：是否退票"+isCanReturn+"    退票说明"+returnInfo);
                    break;
                case EDIREQUEST:
                    // The edited ticket returns as a separate deserialized object, so it is merged
                    // back by id in setTicket rather than by reference.
                    AddActTicketBean addActTicketBean2 = (AddActTicketBean) data.getSerializableExtra("ticket");
                    setTicket(addActTicketBean2);
                    break;
            }
        }
    }

    /**
     * Copies the edited fields onto every item whose getMyId equals the returned ticket's id, so
     * the object the list holds keeps its identity. The sale window is copied only when the sale
     * type is "2". For example, if a ticket is switched from type "2" to another type, its old
     * sale start and end stay on the item.
     */
    private void setTicket(AddActTicketBean addActTicketBean) {
        for (int i=0;i<actTicketAdapter.dataList.size();i++){
            // The loop does not stop at the first match, so any items that share the same id all
            // receive the edit.
            if (actTicketAdapter.dataList.get(i).getMyId().equals(addActTicketBean.getMyId())){
                CommLogger.d("第"+i+"个票");
                actTicketAdapter.dataList.get(i).setTicket_title(addActTicketBean.getTicket_title());
                actTicketAdapter.dataList.get(i).setTicket_price(addActTicketBean.getTicket_price());
                actTicketAdapter.dataList.get(i).setTicket_quantity(addActTicketBean.getTicket_quantity());
                actTicketAdapter.dataList.get(i).setSale_min(addActTicketBean.getSale_min());
                actTicketAdapter.dataList.get(i).setSale_max(addActTicketBean.getSale_max());
                actTicketAdapter.dataList.get(i).setTicket_explain(addActTicketBean.getTicket_explain());
                actTicketAdapter.dataList.get(i).setExamine_verify(addActTicketBean.getExamine_verify());

                actTicketAdapter.dataList.get(i).setSale_type(addActTicketBean.getSale_type());
                if (addActTicketBean.getSale_type().equals("2")){
                    actTicketAdapter.dataList.get(i).setSale_start(addActTicketBean.getSale_start());
                    actTicketAdapter.dataList.get(i).setSale_end(addActTicketBean.getSale_end());
                }
            }
        }
        actTicketAdapter.notifyDataSetChanged();
    }

    /**
     * The list is public and is replaced or changed directly by the activity, which calls
     * notifyDataSetChanged itself after each change.
     */
    private class ActTicketAdapter extends RecyclerView.Adapter<ActTicketAdapter.ViewHolder> {

        public List<AddActTicketBean> dataList;

        // Provide a suitable constructor (depends on the kind of dataset)
        private ActTicketAdapter(List<AddActTicketBean> dataList) {
            this.dataList = dataList;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_actticket, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AddActTicketBean addActTicketBean = dataList.get(position);

            // Concatenating with an empty string turns the title into text even when it is null,
            // which then shows as "null".
            holder.titleTv.setText(""+addActTicketBean.getTicket_title());
            // The price is turned into a string for AmountUtil.changeF2Y, and the result is shown
            // with a ¥ prefix.
            holder.priceTv.setText("¥"+ AmountUtil.changeF2Y(""+addActTicketBean.getTicket_price()));
            // Shows the purchase limits as min/max, for example a minimum of 1 and a maximum of 5
            // shows as "1/5".
            holder.limitTv.setText(addActTicketBean.getSale_min()+"/"+addActTicketBean.getSale_max());

            // A value of "1" shows that buying this ticket type needs no approval from the
            // organiser; any other value shows that approval is required.
            if (addActTicketBean.getExamine_verify().equals("1")){
                holder.checkTv.setText("审核：购买此票种不需要主办方审核");
            }else {
                holder.checkTv.setText("审核：购买此票种需要主办方审核");
            }
            // An empty or null description shows as "none" after the label instead of an empty
            // label.
            if (TextUtils.isEmpty(addActTicketBean.getTicket_explain())){
                holder.describeTv.setText("票种说明：无");
            }else {
                holder.describeTv.setText("票种说明："+addActTicketBean.getTicket_explain());
            }
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the bean captured when this row was bound, not the item at the
                    // current position, so the row removed is the one the user tapped even if the
                    // list has changed since binding.
                    dataList.remove(addActTicketBean);
                    notifyDataSetChanged();
                }
            });
            holder.setTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the add screen with the existing ticket as its starting data; the
                    // reply is handled under the edit request code.
                    Intent intent = new Intent(ActTicketActivity.this,AddActTicketActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ticket",addActTicketBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,EDIREQUEST);
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the view shows nothing instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView priceTv;
            TextView limitTv;
            TextView checkTv;
            TextView describeTv;
            TextView setTv;
            TextView deleteTv;

            public ViewHolder(View view) {
                super(view);
                // Looks each child view up once when the holder is created, so binding a row only
                // sets text and listeners.
                titleTv = view.findViewById(R.id.tv_itemactticket_title);
                priceTv = view.findViewById(R.id.tv_itemactticket_price);
                limitTv = view.findViewById(R.id.tv_itemactticket_limit);
                checkTv = view.findViewById(R.id.tv_itemactticket_check);
                describeTv= view.findViewById(R.id.tv_itemactticket_describe);
                setTv = view.findViewById(R.id.tv_itemactticket_set);
                deleteTv = view.findViewById(R.id.tv_itemactticket_delete);
            }
        }
    }
}
