/*
 * Lists wallet balance records page by page, with pull-to-refresh and load-more, and opens
 * SellBalanceDetailActivity for a tapped row. initView sets up the list and requests page 1.
 * Refresh clears the adapter's list in place and requests page 1 again, while load-more increments
 * page and requests the next one. postGetorderlist appends each returned page to the adapter's
 * dataList, tracks the final page in islast, and ends the refresh and load-more animations. The
 * inner adapter reads that same dataList, which the outer class changes directly before calling
 * notifyDataSetChanged.
 */
package com.ixrenia.official.kehuibao.account.sellbalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SellBalanceBean;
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

public class SellBalanceListActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView balanceRecyclerView;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the most recently requested page. It is rolled back by one when a request
     * for a page above 1 fails.
     */
    private int page;
    /**
     * Rows per request, sent as pageSize; set once to 10 in initView.
     */
    private int pagesize;
    private BalanceListAdapter balanceListAdapter;
    /**
     * Becomes true once the server reports the final page. Only a pull-to-refresh resets it to
     * false.
     */
    private boolean islast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sellbalancelist);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_sellbalancelist);
        balanceRecyclerView = findViewById(R.id.rv_sellbalancelist);
        nodataRl = findViewById(R.id.rl_nodata_sellbalancelist);
        refreshLayout = findViewById(R.id.smartrefresh_sellbalancelist);

        // 创建布局管理器
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        balanceRecyclerView.setLayoutManager(layoutManager);

        //初始化adapter
        balanceListAdapter = new BalanceListAdapter(new ArrayList<SellBalanceBean.BalanceBean>());
        balanceRecyclerView.setAdapter(balanceListAdapter);

        //数据初始化
        page = 1;
        pagesize = 10;
        doGetBanlancelist(page);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                // Empties the existing list object instead of replacing it. The adapter keeps the
                // same reference, and the refreshed first page is appended to it.
                if (balanceListAdapter.dataList != null) {
                    balanceListAdapter.dataList.removeAll(balanceListAdapter.dataList);
                    balanceListAdapter.notifyDataSetChanged();
                }
                doGetBanlancelist(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                // page is advanced before the request so the error and failure branches can roll
                // it back. For example, a failed load of page 3 returns page to 2, and the next
                // load-more asks for 3 again.
                page++;
                doGetBanlancelist(page);
            }
        });

    }

    /**
     * The parameter shadows the page field and only fills pageNo; the callbacks read and adjust
     * the field instead.
     */
    public void doGetBanlancelist(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pagesize);

        String token = CommUtils.getPreference("token");
        postGetorderlist(map, token);
    }

    private void postGetorderlist(Map map, String token) {
        loadingDialog.show();
        // One callback serves the initial load, a refresh and a load-more, so it cannot tell which
        // gesture started the request.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/detail"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String json) throws Exception {
                ResultBean resultBean = JSON.parseObject(json, ResultBean.class);
                CommLogger.d("请求钱包余额明细 表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    SellBalanceBean typeActBean = JSON.parseObject(resultBean.getResultInfo(), SellBalanceBean.class);
                    // An empty page shows the no-data view and hides the list only when no rows
                    // from earlier pages are loaded.
                    if (typeActBean.getList().size() > 0) {
                        if (null == balanceListAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceListAdapter.dataList = typeActBean.getList();
                            // An is_last of 0 is treated as the final page.
                            if (typeActBean.getIs_last() == 0) {//是否是末页 0:是，1：不是
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (typeActBean.getIs_last() == 0) {//是否是末页 0:是，1：不是
                                //末页
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    balanceListAdapter.dataList.addAll(typeActBean.getList());
                                }
                                islast = true;
                            } else {
                                //不是末页
                                balanceListAdapter.dataList.addAll(typeActBean.getList());
                            }
                        }

                        // Both finish calls are made because either gesture could have started
                        // this request.
                        balanceListAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // Once the final page has been seen, the refresh layout is told there is
                        // no more data to load.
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
                    // Codes 1414 and 1313 log the user out through LogoutUtils.Logout and then
                    // show the server message.
                    LogoutUtils.Logout(SellBalanceListActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    //返回错误
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Rolls back the load-more increment so the same page is requested next time.
                    // Page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failures roll back page and stop both animations like a server error,
                // but leave dataList and islast unchanged.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds each BalanceBean to an item_banlancelist row. Its dataList is cleared and appended to
     * by the outer activity, which calls notifyDataSetChanged after each change.
     */
    private class BalanceListAdapter extends RecyclerView.Adapter<BalanceListAdapter.ViewHolder> {
        private List<SellBalanceBean.BalanceBean> dataList;

        private BalanceListAdapter(List<SellBalanceBean.BalanceBean> typests) {
            this.dataList = typests;
        }

        @Override
        public BalanceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banlancelist, parent, false);
            return new BalanceListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BalanceListAdapter.ViewHolder viewHolder, int i) {
            // The amount and running balance are turned into strings, passed through
            // AmountUtil.changeF2Y, then prefixed with ¥ or 余额：. Both branches for a zero or
            // nonzero amount produce the same text.
            SellBalanceBean.BalanceBean balance = dataList.get(i);
            viewHolder.titleTv.setText(balance.getBody());
            viewHolder.timeTv.setText(balance.getCreate_time());
            if (balance.getAmount() != 0) {
                viewHolder.amtTv.setText("¥" + AmountUtil.changeF2Y("" + balance.getAmount()));
            } else {
                viewHolder.amtTv.setText("¥" + AmountUtil.changeF2Y("" + balance.getAmount()));
            }
            viewHolder.balanceTv.setText("余额：" + AmountUtil.changeF2Y("" + balance.getBalance()));
            // The listener captures this position's bean and sends it as the "balance"
            // Serializable extra that SellBalanceDetailActivity reads back.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SellBalanceListActivity.this, SellBalanceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("balance", balance);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dataList == null ? 0 : dataList.size();

        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView timeTv;
            TextView amtTv;
            TextView balanceTv;

            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itembalancelist_type);
                timeTv = view.findViewById(R.id.tv_itembalancelist_time);
                amtTv = view.findViewById(R.id.tv_itembalancelist_amt);
                balanceTv = view.findViewById(R.id.tv_itembalancelist_balance);
            }
        }
    }
}
