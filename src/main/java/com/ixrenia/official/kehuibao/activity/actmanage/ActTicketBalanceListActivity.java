/*
 * Shows the ticket balance records of one activity as a paged list with pull-to-refresh, load-more
 * and a no-data view, and opens a detail screen when a row is tapped. The activity id comes from
 * the launching intent, and each page is fetched by a form POST that carries the stored token. The
 * fields page, pagesize and islast are shared by the refresh and load-more listeners and the
 * response callback. Each response appends to or resets the adapter's list, then closes the
 * refresh and load-more indicators.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActTicketBalanceListBean;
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

/**
 * 票务中心-票务余额界面
 */

public class ActTicketBalanceListActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RecyclerView balanceRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;

    private BalanceListAdapter balanceListAdapter;
    /**
     * The page number most recently requested, starting at 1; load-more raises it before sending,
     * and the response callback lowers it again when a later page fails.
     */
    private int page;
    /**
     * Rows per request, sent as pageSize; it is set to 10 in initView before the first request.
     */
    private int pagesize;
    /**
     * Set once a response marks its page as the last, so further pages are refused and load-more
     * is shown as having no more data; only a pull-to-refresh clears it.
     */
    private boolean islast = false;
    /**
     * May be null if the launching intent carries no "activityid" extra; it is sent as-is as
     * activity_id in every request.
     */
    private String activityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticketbalancelist);

        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.actmanage_green));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_actticketbalancelist);
        balanceRecyclerView = (RecyclerView) findViewById(R.id.rv_actticketbalancelist);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_actticketbalancelist);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh_actticketbalancelist);

        // The id must be read before the first request below, because doGetBanlancelist copies it
        // into the request map.
        activityId = getIntent().getStringExtra("activityid");

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        balanceRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list rather than null, so getItemCount returns 0 until
        // the first page arrives.
        balanceListAdapter = new BalanceListAdapter(new ArrayList<ActTicketBalanceListBean.TicketBalance>());
        balanceRecyclerView.setAdapter(balanceListAdapter);

        page = 1;
        pagesize = 10;
        // The first page is requested here, once the adapter is attached, so the response callback
        // has a list to fill.
        doGetBanlancelist(page);
    }

    private void initEventListener() {

        //退出界面
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and clears islast, so a list that earlier reached
                // its end can load more again.
                page = 1;
                islast = false;
                if (null != balanceListAdapter.dataList) {
                    // Clearing the shared list before the request makes the response append page 1
                    // to an empty list instead of duplicating rows.
                    balanceListAdapter.dataList.removeAll(balanceListAdapter.dataList);
                    balanceListAdapter.notifyDataSetChanged();
                }
                doGetBanlancelist(page);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The field is raised before the request; if the request fails, the callback
                // lowers it, so the next load-more asks for the same page again.
                page++;
                doGetBanlancelist(page);
            }
        });

    }

    /**
     * 请求票务余额列表
     */
    public void doGetBanlancelist(int page) {
        // Every value is sent as a string: for page 2 and pagesize 10 the form holds pageNo "2"
        // and pageSize "10".
        Map map = new HashMap();
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pagesize);
        map.put("activity_id", activityId);

        // The stored token is passed as the request header value.
        String header = CommUtils.getPreference("token");
        postGetorderlist(map, header);
    }

    //票务余额列表请求
    private void postGetorderlist(Map map, String header) {
        //请求获取票务余额列表
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/api/activity/balance/detail");
        NetRequest.postFormRequestwithHead(url, header, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply is parsed in two steps: first the outer ResultBean, then its result
                // info string as ActTicketBalanceListBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求票余额详情 表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ActTicketBalanceListBean actTicketBalanceListBean = JSON.parseObject(resultBean.getResultInfo(), ActTicketBalanceListBean.class);

                    // A page that comes back empty swaps to the no-data view and hides the list only
                    // when no rows are loaded.
                    if (actTicketBalanceListBean.getList().size() > 0) {
                        if (null == balanceListAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceListAdapter.dataList = actTicketBalanceListBean.getList();
                            if (actTicketBalanceListBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // An is_last of 0 marks the final page. If islast is already set, this
                            // page is not appended and a toast is shown instead, so rows already
                            // shown are not added twice; otherwise the page is appended and islast
                            // is set.
                            if (actTicketBalanceListBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    balanceListAdapter.dataList.addAll(actTicketBalanceListBean.getList());
                                }
                                islast = true;
                            } else {
                                balanceListAdapter.dataList.addAll(actTicketBalanceListBean.getList());
                            }
                        }

                        // The whole list is redrawn, not just the appended range, because the list
                        // may have been replaced or cleared.
                        balanceListAdapter.notifyDataSetChanged();

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // Runs after finishLoadMore so the footer then stays in its no-more-data
                        // state until a refresh.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }


                        nodataRl.setVisibility(View.GONE);
                        balanceRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (balanceListAdapter.dataList == null || balanceListAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            balanceRecyclerView.setVisibility(View.GONE);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    LogoutUtils.Logout(ActTicketBalanceListActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Any other error code rolls the page back the same way a network failure
                    // does, but never below 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // The loading dialog shown before the request is dismissed after every result-code
                // branch.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // In this callback page is the field, not the parameter of doGetBanlancelist: if a
                // request for page 3 fails, page goes back to 2, and the next load-more asks for 3
                // again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Holds the list that the response callback fills directly through dataList, so the activity
     * must call notifyDataSetChanged after each change.
     */
    private class BalanceListAdapter extends RecyclerView.Adapter<BalanceListAdapter.ViewHolder> {
        private List<ActTicketBalanceListBean.TicketBalance> dataList;


        private BalanceListAdapter(List<ActTicketBalanceListBean.TicketBalance> dataList) {
            this.dataList = dataList;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banlancelist, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // The row's amounts are kept as numbers and turned into display text here through
            // AmountUtil.changeF2Y after being converted to strings.
            ActTicketBalanceListBean.TicketBalance balance = dataList.get(position);
            holder.titleTv.setText(balance.getBody() + "");
            holder.timeTv.setText(balance.getCreate_time());
            if(balance.getAmount() !=0){
                holder.amtTv.setText("¥"+AmountUtil.changeF2Y(""+balance.getAmount()));
            }else {
                holder.amtTv.setText("¥"+AmountUtil.changeF2Y(""+balance.getAmount()));
            }
            // The balance line has no currency sign, unlike the amount line above it.
            holder.balanceTv.setText("余额："+AmountUtil.changeF2Y(""+balance.getBalance()));

            // Each bind sets a new listener that captures this row's record, so a recycled view
            // always opens the record it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActTicketBalanceListActivity.this, ActTicketBalanceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    //将余额记录传递给详情页
                    bundle.putSerializable("balance", balance);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so binding is never attempted before data exists.
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView timeTv;
            TextView amtTv;
            TextView balanceTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itembalancelist_type);
                timeTv = itemView.findViewById(R.id.tv_itembalancelist_time);
                amtTv = itemView.findViewById(R.id.tv_itembalancelist_amt);
                balanceTv = itemView.findViewById(R.id.tv_itembalancelist_balance);
            }
        }
    }


}
