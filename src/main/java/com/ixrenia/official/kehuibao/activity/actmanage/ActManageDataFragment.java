/*
 * Shows management figures for one activity. It posts the activity id and the stored token to the
 * activity data endpoint, parses the reply with fastjson, and fills the header text views plus a
 * RecyclerView of per-ticket rows. The id passes from the constructor through the fragment
 * arguments into onCreate, and every load reuses it: the first display, the refresh icon and
 * refreshData. The balance row's link to ActTicketMoneyActivity also uses it. The adapter starts
 * empty and gets a whole new ticket list on each successful reply, while row taps reach the host
 * activity through ExamineCallback.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActManageDataBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.myview.TasksCircleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActManageDataFragment extends Fragment {

    /**
     * Read back from the arguments in onCreate, so it is still present when the framework
     * recreates the fragment through the empty constructor.
     */
    private String activityId;

    private ImageView refreshIv;
    private ImageView homeIv;
    private TextView themeTv;
    private TextView stateTv;
    private TextView timeTv;
    private TextView typeTv;
    private TextView signcountTv;
    private TextView examineTv;
    private TextView unPayTv;
    private TextView usedTv;

    private LinearLayout allTicketCountLl;
    private TextView allTicketCountTv;

    private RecyclerView dataRecyclerView;

    private ActTicketAdapter actTicketAdapter;

    private LoadingDialog loadingDialog;

    /**
     * Null until onCreateView assigns it; the "examine now" listener on each row calls through it.
     */
    public ExamineCallback examineCallback;

    public interface ExamineCallback{
        void examineTicket(String ticketId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            activityId = args.getString("activityId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_actmanage_data,container,false);

        // The host activity must implement ExamineCallback, or this cast throws ClassCastException
        // when the view is created.
        examineCallback = (ExamineCallback) getActivity();

        // Shown at the start of every request and dismissed in both the success and failure
        // callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());

        homeIv = view.findViewById(R.id.iv_actmanagedata_home);
        refreshIv = view.findViewById(R.id.iv_actmanagedata_refresh);
        themeTv = view.findViewById(R.id.tv_actmanagedata_acttheme);
        stateTv = view.findViewById(R.id.tv_actmanagedata_state);
        timeTv = view.findViewById(R.id.tv_actmanagedata_time);
        typeTv = view.findViewById(R.id.tv_actmanagedata_type);
        signcountTv = view.findViewById(R.id.tv_actmanagedata_signupcount);
        examineTv = view.findViewById(R.id.tv_actmanagedata_examine);
        unPayTv = view.findViewById(R.id.tv_actmanagedata_unpay);
        usedTv = view.findViewById(R.id.tv_actmanagedata_used);

        allTicketCountTv = view.findViewById(R.id.tv_actmanagedata_allticketcount);
        allTicketCountLl = view.findViewById(R.id.ll_actmanagedata_allticketcount);

        dataRecyclerView = view.findViewById(R.id.recyclerview_actmanagedata);

        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Scrolling is switched on through setScrollEnabled(true), and the vertical orientation is
        // given twice: once in the constructor and again by setOrientation.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(true);
        dataRecyclerView.setLayoutManager(layoutManager);
        // The adapter begins with an empty list, so getItemCount returns 0 until the first
        // successful reply swaps in the ticket list.
        actTicketAdapter = new ActTicketAdapter(new ArrayList<>());
        dataRecyclerView.setAdapter(actTicketAdapter);

        // The first load runs only after every view is looked up, so the callback never writes to
        // an unassigned text view.
        doGetActivityData(activityId);

        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetActivityData(activityId);
            }
        });

        allTicketCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActTicketMoneyActivity.class);
                // The extra key is the lower-case "activityid", unlike the "activityId" argument
                // key, so the receiving activity has to read that exact spelling.
                intent.putExtra("activityid",activityId);
                startActivity(intent);
            }
        });

        return view;
    }

    //统计计算一个活动下 所有票的各种状态的人数和
    private Integer[] getAllData(List<ActManageDataBean.ActTicket> ticketList){
        // Slot i holds the sum of getS_(i+1) over all tickets; for example, two tickets with s_1
        // of 3 and 5 give allCount[0] = 8. The slots are set to 0 first because Integer array
        // elements start as null and += on null would throw. An empty list returns four zeros.
        Integer[] allCount = new Integer[4];
        allCount[0] = 0;
        allCount[1] = 0;
        allCount[2] = 0;
        allCount[3] = 0;

        for (int i = 0; i < ticketList.size(); i++) {
            allCount[0] += ticketList.get(i).getS_1();
            allCount[1] += ticketList.get(i).getS_2();
            allCount[2] += ticketList.get(i).getS_3();
            allCount[3] += ticketList.get(i).getS_4();
        }

        return allCount;
    }

    /**
     * The framework needs this no-argument constructor when it recreates the fragment; activityId
     * then comes back from the arguments in onCreate.
     */
    public ActManageDataFragment() {
    }

    /**
     * activityId is set here, kept in the arguments for a recreated fragment, and is reused by the
     * first load, the refresh icon, refreshData and the ticket money screen.
     */
    public ActManageDataFragment(String activityId) {
        this.activityId = activityId;
        Bundle args = new Bundle();
        args.putString("activityId", activityId);
        setArguments(args);
    }

    /**
     * Public reload hook for the host activity, using the stored activityId.
     */
    public void refreshData(){
        doGetActivityData(activityId);
    }

    private class ActTicketAdapter extends RecyclerView.Adapter<ActTicketAdapter.ViewHolder> {

        /**
         * Replaced as a whole, not changed in place, by postGetActivityData. getItemCount treats a
         * null list as having no rows.
         */
        public List<ActManageDataBean.ActTicket> dataList;

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;
            TextView examineNowTv;
            TextView signedTv;

            TextView itemexamineTv;
            TextView itemUnpayTv;
            TextView itemUsedTv;

            TasksCircleView tasksCompletedView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemactmanagedata_name);
                examineNowTv = itemView.findViewById(R.id.tv_itemactmanagedata_examinenow);
                signedTv = itemView.findViewById(R.id.tv_itemactmanagedata_signupcount);

                itemexamineTv = itemView.findViewById(R.id.tv_itemactmanagedata_examine);
                itemUnpayTv = itemView.findViewById(R.id.tv_itemactmanagedata_unpay);
                itemUsedTv = itemView.findViewById(R.id.tv_itemactmanagedata_used);

                tasksCompletedView = itemView.findViewById(R.id.tcv_itemmanagedata);
            }
        }

        private ActTicketAdapter(List<ActManageDataBean.ActTicket> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = R.layout.item_actmanagedata;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(layoutId,parent,false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ActManageDataBean.ActTicket actTicket = dataList.get(position);

            holder.titleTv.setText(actTicket.getTicket_title()+"");
            // The signed-up figure is the sum of all four statuses, but the three columns below
            // show only s_1, s_2 and s_4. So s_3 counts in the total without a column of its own.
            holder.signedTv.setText((actTicket.getS_1()+actTicket.getS_2()+actTicket.getS_3()+actTicket.getS_4())+"");

            holder.itemexamineTv.setText(actTicket.getS_1()+"");
            holder.itemUnpayTv.setText(actTicket.getS_2()+"");
            holder.itemUsedTv.setText(actTicket.getS_4()+"");

            // Progress is s_4 over this total. The allcount > 0 check keeps a ticket with no
            // sign-ups from dividing by zero, and such a ticket shows 0. For s_4 = 3 and allcount
            // = 4, the quotient 0.75 becomes 75, and the int cast drops any fraction.
            int allcount = actTicket.getS_4()+actTicket.getS_3()+actTicket.getS_2()+actTicket.getS_1(); //总人数

            if (allcount > 0){
                double percent = CommUtils.div(actTicket.getS_4(),allcount,2)*100; //参与的人数 / 总人数 == 完成度
                CommLogger.d("第" + position + "个完成度" + percent  + " all:" + allcount + " 参与了" + actTicket.getS_4());
                holder.tasksCompletedView.setProgress((int) percent);
            } else {
                holder.tasksCompletedView.setProgress(0);
            }

            // The listener is set again on every bind because recycled holders would otherwise
            // keep the listener from the row they showed before.
            holder.examineNowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    examineCallback.examineTicket("");
                }
            });

        }

        @Override
        public int getItemCount() {
            if (dataList == null){
                return  0;
            }
            return dataList.size();
        }
    }


    //获取活动详情数据
    public void doGetActivityData(String actId) {

        // The id is sent as form field activity_id. The token is read from preferences on every
        // call, so a newly stored token is used without recreating the fragment.
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", actId + "");

        postGetActivityData(params, CommUtils.getPreference("token"));

    }

    //请求返回 获取活动详情 数据
    private void postGetActivityData(Map params, String token) {

        // Shown before the request goes out; each callback dismisses it when it finishes.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/data"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("请求活动数据 表返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo() + "");

                // Only result code "0000" fills the views. Codes "1414" and "1313" log the user
                // out and show the server message. Any other code shows just the message and
                // leaves the previous values on screen.
                if (resultBean.getResultCode().equals("0000")) {

                    ActManageDataBean actManageDataBean = JSON.parseObject(resultBean.getResultInfo(),ActManageDataBean.class);

                    // Swapping the list and calling notifyDataSetChanged redraws every row, and
                    // the header sums below are worked out from the same ticket list.
                    actTicketAdapter.dataList = actManageDataBean.getTicket();
                    actTicketAdapter.notifyDataSetChanged();

                    themeTv.setText(actManageDataBean.getActivity().getTheme());

                    timeTv.setText(actManageDataBean.getActivity().getStart_time() +"-"+ actManageDataBean.getActivity().getEnd_time());

                    // A type of 1 gets the offline-activity label, and every other value gets the
                    // online one.
                    if (actManageDataBean.getActivity().getType() == 1) {
                        typeTv.setText("线下活动");
                    } else {
                        typeTv.setText("线上活动");
                    }

                    // Status values 1 to 4 and -1 each map to a label; any other value leaves
                    // stateTv showing its previous text.
                    if (actManageDataBean.getActivity().getStatus() == 1) {
                        stateTv.setText("未开始");
                    } else if (actManageDataBean.getActivity().getStatus() == 2) {
                        stateTv.setText("进行中");
                    } else if (actManageDataBean.getActivity().getStatus() == 3) {
                        stateTv.setText("已结束");
                    } else if (actManageDataBean.getActivity().getStatus() == 4) {
                        stateTv.setText("已下线");
                    } else if (actManageDataBean.getActivity().getStatus() == -1) {
                        stateTv.setText("待审核");
                    }

                    // The balance is turned into a string, passed to AmountUtil.changeF2Y, and
                    // prefixed with the yen sign.
                    allTicketCountTv.setText("\u00a5" + AmountUtil.changeF2Y(actManageDataBean.getBalance() + ""));

                    Integer[] allCount = getAllData(actManageDataBean.getTicket()); //统计所有票的状态人数

                    // The header total adds all four slots, matching each row's signed-up sum,
                    // while the three header columns show slots 0, 1 and 3 in the same order as
                    // the row columns.
                    signcountTv.setText((allCount[0] + allCount[1] + allCount[2] + allCount[3]) + "");

                    examineTv.setText(allCount[0] + "");
                    unPayTv.setText(allCount[1] + "");
                    usedTv.setText(allCount[3] + "");

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Runs after every result-code branch, so the dialog closes whatever code comes
                // back.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast and closes the dialog; all views keep the
                // values from the last successful load.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });

    }
}
