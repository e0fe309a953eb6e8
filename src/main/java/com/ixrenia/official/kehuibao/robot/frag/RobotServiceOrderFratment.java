/*
 * Shows a paged list of robot service orders for one merchant, fetched from the merTrade endpoint
 * with a merchant number and sign token taken from the arguments. onCreateView loads page 1.
 * Pull-to-refresh clears the list and reloads page 1, and pull-up advances page and appends the
 * next page. The shared page and islast fields carry paging state between requests: page is rolled
 * back when a request fails, and islast stops the rows of a repeated last page from being
 * appended. Tapping a row hands that order to the host activity through RobotServiceCallback.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotServiceOrderBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RobotServiceOrderFratment extends Fragment {
    private RecyclerView orderRecyclerView;
    private OrderAdapter orderAdapter;
    private LoadingDialog loadingDialog;
    private RobotServiceCallback robotServiceCallback;
    private RelativeLayout nodataRl;
    /**
     * Set once a response carries is_last 0; while it is true, another last-page response is not
     * appended. Only a refresh clears it.
     */
    private boolean islast = false;
    private String merchant_no, sign_token;
    /**
     * page is 1-based and holds the page most recently requested; pagesize stays at 10.
     */
    private int page,pagesize;
    private SmartRefreshLayout smartRefreshLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_robotserviceorder,null);
        loadingDialog = LoadingDialog.getInstance(getContext());
        orderRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_robotserviceorder);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_robotserviceorder);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_robotserviceorder);
        // The host activity must implement RobotServiceCallback, or this cast throws.
        robotServiceCallback = (RobotServiceCallback) getActivity();
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        orderRecyclerView.setLayoutManager(layoutManager);
        // Loading more needs an explicit pull-up; reaching the end of the list does not start it.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // The adapter starts with an empty, non-null list, so responses take the append branch.
        orderAdapter = new OrderAdapter(new ArrayList<>());
        orderRecyclerView.setAdapter(orderAdapter);
        page = 1;
        pagesize = 10;
        // Without arguments, merchant_no and sign_token stay null and are still sent with the
        // first request.
        Bundle bundle = getArguments();
        if (bundle != null){
            merchant_no = bundle.getString("merchant_no");
            sign_token = bundle.getString("sign_token");
        }
        doGetQuanorderlist(page,pagesize,merchant_no,sign_token,1);

        initEventListener();
        return view;
    }

    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging before reloading, so page 1 can be appended again even after the
                // last page was reached.
                page = 1;
                islast = false;
                // Removing the list from itself empties it, and notifying right away clears the
                // stale rows before page 1 arrives.
                if (null != orderAdapter.dataList)
                    orderAdapter.dataList.removeAll(orderAdapter.dataList);
                orderAdapter.notifyDataSetChanged();
                doGetQuanorderlist(page,pagesize,merchant_no,sign_token,1);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number moves forward before the request and is moved back if the
                // request fails.
                page ++;
                doGetQuanorderlist(page,pagesize,merchant_no,sign_token,1);
            }
        });
    }
    public void doGetQuanorderlist(int pageNo,int pageSize,String merchant_no,String sign_token,int state){
        // Builds the form body: page number and size as strings, empty trade and merchant order
        // numbers, and the merchant credentials. Example: pageNo 2 and pageSize 10 are sent as "2"
        // and "10".
        Map map = new HashMap();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        map.put("trade_order_no", "");
        map.put("mer_order_no", "");
        map.put("merchant_no", merchant_no);
        map.put("sign_token", sign_token);
        // The stored login token is passed to postGetQuanorderlist as its header argument.
        String mession = CommUtils.getPreference("token");
        postGetQuanorderlist(map,mession,state);
    }
    private void postGetQuanorderlist(Map map, String mission, int state) {
        // The loading dialog is dismissed at the end of both the success and the failure callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/merTrade/v1"), mission
                , map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        // The envelope's resultInfo holds the page as a JSON string, which is
                        // parsed again below.
                        ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                        CommLogger.d("请求机器人服务订单列表列2222表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        // "0000" means success. "1414" or "1313" log the user out, and any other
                        // code shows the server message.
                        if (resultBean.getResultCode().equals("0000")) {


                            RobotServiceOrderBean typeActBean = JSON.parseObject(resultBean.getResultInfo(), RobotServiceOrderBean.class);
                            // An empty page shows the no-data view and hides the list only when no
                            // rows are loaded; otherwise it marks that there is no more data.
                            if (typeActBean.getList().size() > 0) {
                                // Reached only when the list is null; the loaded page then becomes
                                // the adapter list itself.
                                if (null == orderAdapter.dataList) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    orderAdapter.dataList = typeActBean.getList();
                                    if (typeActBean.getIs_last()==0){
                                        islast = true;
                                    }
                                } else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // is_last 0 marks the last page. The first such response is
                                    // appended and sets islast. A later one, for example from
                                    // another pull-up after the last page came in, only shows a
                                    // toast, so its rows are not added twice.
                                    if (typeActBean.getIs_last()==0){
                                        if (islast) {
                                            CommUtils.showToast("没有更多数据");
                                        } else {
                                            orderAdapter.dataList.addAll(typeActBean.getList());
                                        }
                                        islast = true;
                                    }else {
                                        orderAdapter.dataList.addAll(typeActBean.getList());
                                    }

                                }
                                // Redraws after any append, then ends whichever refresh or
                                // load-more gesture started the request.
                                orderAdapter.notifyDataSetChanged();

                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (!(typeActBean.getList().size()>0)){
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                nodataRl.setVisibility(View.GONE);
                                orderRecyclerView.setVisibility(View.VISIBLE);
                            } else if (null != orderAdapter.dataList && orderAdapter.dataList.size() > 0) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else{
                                nodataRl.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();

                            }
                        } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            // Clears the session through LogoutUtils before showing the server
                            // message.
                            LogoutUtils.Logout(getContext());
                            CommUtils.showToast(resultBean.getResultMsg());
                            // Undoes the increment from load more so the same page is requested
                            // next time, and page 1 is never decremented. Example: a failed
                            // request for page 3 sets page back to 2, and the next pull-up asks
                            // for page 3 again.
                            if (page > 1) page--;
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (page > 1) page--;
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();

                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // A network failure gets the same rollback and gesture ending as a server
                        // error.
                        if (page > 1) page--;
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Binds each order's body, amount and update time to a row. The request callback reads and
     * changes dataList directly, then calls notifyDataSetChanged.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder>{

        private List<RobotServiceOrderBean.RobotServiceOrder> dataList;
        private OrderAdapter(List<RobotServiceOrderBean.RobotServiceOrder> dataList){
            this.dataList = dataList;
        }
        @NonNull
        @Override
        public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robotserviceorder,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderAdapter.ViewHolder holder, int position) {
            RobotServiceOrderBean.RobotServiceOrder robotServiceOrder = dataList.get(position);
            holder.titleTv.setText(robotServiceOrder.getTrade_body());
            holder.amtTv.setText(robotServiceOrder.getTrade_amt());
            holder.dateTv.setText(robotServiceOrder.getUpdate_time());

            // Each bind sets a new listener that captures this row's order, so a recycled row
            // reports the order it now shows.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    robotServiceCallback.setTitle(robotServiceOrder);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView amtTv,titleTv,dateTv;
            LinearLayout containerLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                amtTv = (TextView) itemView.findViewById(R.id.tv_itemrobotserviceorder_amt);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemrobotserviceorder_title);
                dateTv = (TextView) itemView.findViewById(R.id.tv_itemrobotserviceorder_date);
                containerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemrobotserviceorder_container);
            }
        }
    }
    /**
     * Implemented by the host activity, which receives the tapped order.
     */
    public interface RobotServiceCallback{
        void setTitle(RobotServiceOrderBean.RobotServiceOrder robotServiceOrder);
    }
}
