/*
 * Shows a paged, pull-to-refresh list of robot service orders fetched from the server, and opens a
 * detail screen for the tapped order. initView sets up the adapter and requests page 1 at once.
 * The refresh listener resets page and islast and clears the list, while the load-more listener
 * raises page before requesting it. postGetQuanorderlist posts the form request, and its callback
 * appends each returned page to the adapter's list, tracks whether the last page was reached, and
 * switches between the list and the empty-state view. page, islast and the adapter's dataList are
 * shared by the listeners and the callback.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotServiceOrderBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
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

public class RobotServiceOrderActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private RecyclerView orderRecyclerView;
    private OrderAdapter orderAdapter;

    private LoadingDialog loadingDialog;

    /**
     * Set once a response marks its page as the last one (is_last of 0) and cleared only by
     * pull-to-refresh; it stops the rows of a last page from being appended a second time.
     */
    private boolean islast = false;
    /**
     * One-based number of the page last requested; load-more raises it before the request, and the
     * error paths lower it again so the same page is retried.
     */
    private int page;
    /**
     * Rows asked for per request, set to 10 in initView.
     */
    private int pagesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotserviceorder);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_robotserviceorder);
        orderRecyclerView = findViewById(R.id.recyclerview_robotserviceorder);
        nodataRl = findViewById(R.id.rl_nodata_robotserviceorder);
        smartRefreshLayout = findViewById(R.id.smartrefresh_robotserviceorder);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(RobotServiceOrderActivity.this, RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        orderRecyclerView.setLayoutManager(customLinearLayoutManager);
        // Load-more runs only when the user pulls up, not automatically on reaching the end of the
        // list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Starts with an empty list rather than null, so the callback appends into this list
        // instead of replacing it.
        orderAdapter = new OrderAdapter(new ArrayList<RobotServiceOrderBean.RobotServiceOrder>());
        orderRecyclerView.setAdapter(orderAdapter);
        page = 1;
        pagesize = 10;
        // The first load passes literals equal to page and pagesize set just above; keep them in
        // step if those values change.
        doGetQuanorderlist(1, 10, 1);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset paging so the next responses are treated as a fresh list; islast must be
                // cleared or appending would stay blocked after an earlier last page.
                page = 1;
                islast = false;
                if (null != orderAdapter.dataList) {
                    // Empties the list in place, so the adapter keeps the same list object that
                    // later pages are appended to.
                    orderAdapter.dataList.removeAll(orderAdapter.dataList);
                    orderAdapter.notifyDataSetChanged();
                }
                doGetQuanorderlist(page, pagesize, 1);


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Advance before the request; if it fails the callback steps page back, e.g. from
                // 3 to 2, so the next pull asks for page 3 again.
                page++;
                doGetQuanorderlist(page, pagesize, 1);


            }
        });
    }

    /**
     * Binds each order's trade body, amount and update time to a row and opens the detail screen
     * on tap; the network callback may replace or append to dataList before calling
     * notifyDataSetChanged.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

        private List<RobotServiceOrderBean.RobotServiceOrder> dataList;

        private OrderAdapter(List<RobotServiceOrderBean.RobotServiceOrder> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robotserviceorder, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RobotServiceOrderBean.RobotServiceOrder orderBean = dataList.get(position);
            holder.titleTv.setText(orderBean.getTrade_body());
            holder.amtTv.setText(orderBean.getTrade_amt());
            holder.dateTv.setText(orderBean.getUpdate_time());
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RobotServiceOrderActivity.this, RobotServiceOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The key must match the one RobotServiceOrderDetailActivity reads, and
                    // putSerializable needs the order type to be Serializable.
                    bundle.putSerializable("robotServiceOrder", orderBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout containerLl;
            TextView titleTv;
            TextView amtTv;
            TextView dateTv;

            public ViewHolder(View itemView) {
                super(itemView);
                amtTv = itemView.findViewById(R.id.tv_itemrobotserviceorder_amt);
                titleTv = itemView.findViewById(R.id.tv_itemrobotserviceorder_title);
                dateTv = itemView.findViewById(R.id.tv_itemrobotserviceorder_date);
                containerLl = itemView.findViewById(R.id.ll_itemrobotserviceorder_container);
            }
        }
    }

    /**
     * Builds the form fields for one page, with pageNo and pageSize as decimal strings and four
     * filter fields sent empty, adds the saved login token, then hands off to
     * postGetQuanorderlist.
     */
    public void doGetQuanorderlist(int pageNo, int pageSize, int orderType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("trade_order_no", "");
        params.put("mer_order_no", "");
        params.put("merchant_no", "");
        params.put("sign_token", "");
        String token = CommUtils.getPreference("token");
        postGetQuanorderlist(params, token ,orderType);
    }

    private void postGetQuanorderlist(Map<String, String> params, String token , final int orderType) {
        // Shown for every request, including refresh and load-more; it is dismissed at the end of
        // requestSuccess and in requestFailure.
        loadingDialog.show();
        String server_url = "/goods/mimc/robot/merTrade/v1";
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(server_url), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人服务订单列表列2222表返回值===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                // Result code 0000 is success; 1414 and 1313 log the user out; any other code is
                // shown to the user as a toast.
                if (resultBean.getResultCode().equals("0000")) {
                    RobotServiceOrderBean robotOrders = JSON.parseObject(resultBean.getResultInfo(), RobotServiceOrderBean.class);
                    // A non-empty page is appended and shown; an empty one either shows the empty
                    // view, when nothing is loaded yet, or marks loading as finished.
                    if (0 < robotOrders.getList().size()) {
                        // Reached only if the adapter's list is null; the returned list then
                        // becomes the adapter's list directly.
                        if (null == orderAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            orderAdapter.dataList = robotOrders.getList();
                            if (robotOrders.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Rows of a last page are appended only the first time. For example,
                            // page 2 with is_last 0 appends and sets islast; a further pull for
                            // page 3 that again returns is_last 0 shows a "no more data" toast and
                            // adds nothing.
                            if (robotOrders.getIs_last() == 0 ) {
                                    if (!islast) {
                                        orderAdapter.dataList.addAll(robotOrders.getList());
                                    } else {
                                        CommUtils.showToast("没有更多数据");
                                    }
                                    islast = true;
                            } else {
                                // Not the last page, so the rows are appended as usual.
                                orderAdapter.dataList.addAll(robotOrders.getList());
                            }
                        }
                        // Redraw the list, then stop whichever spinner, refresh or load-more,
                        // started this request.
                        orderAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (0 >= robotOrders.getList().size()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        orderRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Empty page: with no rows loaded, the empty-state view replaces the list;
                        // otherwise the footer switches to its no-more-data state.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (null == orderAdapter.dataList || orderAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            orderRecyclerView.setVisibility(View.GONE);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Logout codes: stop the spinners, log out through LogoutUtils and show the
                    // server's message.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(RobotServiceOrderActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Undo the load-more increment so the failed page is requested again next
                    // time; page 1 is not lowered.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure: show a connection-failed toast, undo the page increment as for
                // server errors, and stop the spinners and the dialog.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
