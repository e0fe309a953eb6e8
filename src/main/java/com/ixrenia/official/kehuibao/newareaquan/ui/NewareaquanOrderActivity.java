/*
 * Shows a paged, searchable list of coupon orders fetched from the server, and lets the user open
 * each order or request its payment data again. onCreate builds the views, and initView starts the
 * first request for page 1. Pull-to-refresh, load-more and the keyboard search action each update
 * the shared page, islast and query_text fields and then call doGetQuanorderlist, whose callback
 * merges the reply into the adapter's list and switches between the list and the no-data view. Row
 * buttons call back into the activity: doRePay posts the order number and opens the payment
 * screen, and the other buttons start detail screens with the order number. A loading dialog is
 * shown before each request and dismissed at the end of both the success and failure callbacks.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixrenia.official.kehuibao.Bean.NewareaquanOrderBean;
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
 * 新版优惠券 订单列表
 */
public class NewareaquanOrderActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RecyclerView orderrecyclerView;
    private OrderAdapter orderAdapter;

    /**
     * Current page number. It is set to 1 on first load, refresh and search, raised by one before
     * each load-more, and stepped back by finishFailedLoad when a list request fails.
     */
    private int page;
    /**
     * Becomes true once a page arrives with is_last equal to 0. While it is true, a further
     * non-empty page with is_last 0 is not appended. Refresh and search reset it to false.
     */
    private boolean islast = false;
    /**
     * Fixed at 10 in initView and sent as pageSize on every list request.
     */
    private int pagesize;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEt;
    /**
     * Holds the search text sent with each list request. It stays null until the first search
     * action, so requests made before then put a null query_text into the parameter map; an empty
     * search sets it to "".
     */
    private String query_text;
    /**
     * Shared dialog obtained in onCreate; each request shows it and its callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquanorder);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView runs, because initView starts the first request,
        // which calls loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(NewareaquanOrderActivity.this);
        initView();
        // Listeners are attached after initView because they use the views that initView looks up.
        initEventListener();
    }


    private void initView() {

        backLl = findViewById(R.id.ll_back_newareaquanorder);
        orderrecyclerView = findViewById(R.id.rv_newareaquanorder);
        nodataRl = findViewById(R.id.rl_nodata_newareaorder);
        refreshLayout = findViewById(R.id.smartrefresh_newareaquanorder);
        searchEt = findViewById(R.id.et_newareaquanorder);


        // Vertical list with scrolling enabled on the custom layout manager.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        orderrecyclerView.setLayoutManager(customLinearLayoutManager);


        // The adapter starts with an empty, non-null list, so getItemCount returns 0 until the
        // first reply, and replies go through the addAll branch in the request callback.
        List<NewareaquanOrderBean.QuanOrderBean> datalist = new ArrayList<>();
        orderAdapter = new OrderAdapter(datalist);
        orderrecyclerView.setAdapter(orderAdapter);

        page = 1;
        pagesize = 10;
        // Mode 1 is passed on every call in this class and is forwarded to postGetQuanorderlist as
        // proxyindex.
        doGetQuanorderlist(page, pagesize, 1);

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
            public void onRefresh(RefreshLayout refreshlayout) {


                // Refresh starts over: page 1, islast cleared, and the shown rows removed
                // (removeAll on the list itself empties it) with a notify, so old rows are gone
                // before page 1 is requested again.
                page = 1;
                islast = false;
                if (null != orderAdapter.dataList) {
                    orderAdapter.dataList.removeAll(orderAdapter.dataList);
                    orderAdapter.notifyDataSetChanged();
                }
                doGetQuanorderlist(page, pagesize, 1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page is raised before the request. If the request fails, finishFailedLoad
                // lowers it again, so the next load-more asks for the same page; for example, a
                // failed request for page 3 leaves page at 2 and the next pull asks for page 3
                // again.
                page = page + 1;

                doGetQuanorderlist(page, pagesize, 1);

            }
        });


        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only the keyboard search action is handled and consumed (true). Any other action
                // returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 隐藏键盘
                    CommUtils.hideSoftKeyBoard(NewareaquanOrderActivity.this);
                    String searchs = searchEt.getText().toString();
                    // Both branches reset paging and clear the list before reloading page 1.
                    // Non-empty text becomes the query, and empty text sets the query to "", so
                    // searching with a blank box lists orders without a search term.
                    if (!TextUtils.isEmpty(searchs)) {
                        query_text = searchs;
                        page = 1;
                        islast = false;
                        if (null != orderAdapter.dataList) {
                            orderAdapter.dataList.removeAll(orderAdapter.dataList);
                            orderAdapter.notifyDataSetChanged();
                        }
                        doGetQuanorderlist(page, pagesize, 1);

                    } else {
                        query_text = "";
                        page = 1;
                        islast = false;
                        if (null != orderAdapter.dataList) {
                            orderAdapter.dataList.removeAll(orderAdapter.dataList);
                            orderAdapter.notifyDataSetChanged();
                        }
                        doGetQuanorderlist(page, pagesize, 1);
                    }

                    return true;
                }
                return false;
            }
        });


    }


    /**
     * 重新购买 获取支付信息
     */
    public void doRePay(String orderno) {

        // Sends only the order number, with the token stored in preferences as the request header.
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("order_no", orderno);
        postGetrePayinfo(mapparams, CommUtils.getPreference("token"));
    }

    private void postGetrePayinfo(Map<String, String> mapparams, String head) {

        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/query_payinfo"
        ), head, mapparams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求 重新购买 购买券 订单  返回值===" + "status: " + resultBean.getResultCode() + "\n"
                        + "message: " + resultBean.getResultMsg() + "\n"
                        + "data: " + resultBean.getResultInfo());

                // On code "0000" the raw resultInfo string is passed on unparsed as the "paydata"
                // extra to the payment screen. Any other code only shows the server message.
                if (resultBean.getResultCode().equals("0000")) {

                    // 跳转到选择支付方式页面
                    Intent intent = new Intent(NewareaquanOrderActivity.this, NewareaquanZhifuActivity.class);
                    intent.putExtra("paydata", resultBean.getResultInfo());
                    startActivity(intent);


                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after either branch, so the dialog closes whether or not the payment
                // screen was opened.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // Network failure only shows a toast; no screen is opened.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 优惠券订单列表
     */
    public void doGetQuanorderlist(int pageno, int pagesize, int mode) {

        // Numbers are sent as strings, for example pageNo "2" and pageSize "10" for the second
        // load.
        Map<String, String> mapparams = new HashMap<>();
        mapparams.put("pageNo", "" + pageno);
        mapparams.put("pageSize", "" + pagesize);
        mapparams.put("query_text", query_text);
        postGetQuanorderlist(mapparams, CommUtils.getPreference("token"), mode);
    }

    private void postGetQuanorderlist(Map<String, String> mapparams, String head, int proxyindex) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v2/queryCoupOrder"
        ), head, mapparams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求优惠券订单列表2222表返回值===" + "status: " + resultBean.getResultCode() + "\n"
                        + "message: " + resultBean.getResultMsg() + "\n"
                        + "data: " + resultBean.getResultInfo());

                // Code "0000" carries the page data in resultInfo as a JSON string, which is
                // parsed a second time into NewareaquanOrderBean.
                if (resultBean.getResultCode().equals("0000")) {


                    NewareaquanOrderBean newareaquanOrderBean = JSON.parseObject(resultBean.getResultInfo(), NewareaquanOrderBean.class);
                    // A non-empty page is merged into the list. An empty one swaps the list for
                    // the no-data view, unless rows are already shown, which ends loading with no
                    // more data.
                    if (newareaquanOrderBean.getList().size() > 0) {

                        // 获取到数据列表
                        if (null == orderAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");

                            orderAdapter.dataList = newareaquanOrderBean.getList();
                            // Reached only when the list was null. The page becomes the list
                            // itself, and is_last 0 marks the end.
                            if (newareaquanOrderBean.getIs_last() == 0) {
                                islast = true;
                            }

                        } else {

                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example: islast is false and a page with is_last 0 arrives, so its
                            // rows are appended and islast becomes true. If the next load-more
                            // again returns rows with is_last 0, a "no more data" toast is shown
                            // and those rows are not appended. A page with any other is_last is
                            // always appended.
                            if (newareaquanOrderBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    orderAdapter.dataList.addAll(newareaquanOrderBean.getList());
                                }
                                islast = true;
                            } else {
                                orderAdapter.dataList.addAll(newareaquanOrderBean.getList());
                            }
                        }

                        // The list is redrawn first, then both the refresh and load-more
                        // animations end, since the same callback serves both gestures.
                        orderAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        if (newareaquanOrderBean.getList().size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // Rows are present, so the list replaces any no-data view left by an
                        // earlier empty reply.
                        nodataRl.setVisibility(View.GONE);
                        orderrecyclerView.setVisibility(View.VISIBLE);


                    } else if (null != orderAdapter.dataList && orderAdapter.dataList.size() > 0) {

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {

                        // No rows in the reply and none shown: the no-data view replaces the list,
                        // and normal load-more stays enabled.
                        nodataRl.setVisibility(View.VISIBLE);
                        orderrecyclerView.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    // Codes 1414 and 1313 roll back the page and stop the animations before
                    // LogoutUtils.Logout runs, then show the server message.
                    finishFailedLoad();
                    LogoutUtils.Logout(NewareaquanOrderActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());

                } else {
                    // Any other code is handled like a failed load: page rolled back, animations
                    // stopped, message shown.
                    finishFailedLoad();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch above, so the dialog closes however the reply code was
                // handled.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast("网络连接失败");
                // Network failure also rolls back the page, so a failed load-more can be retried.
                finishFailedLoad();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 列表请求失败时 回退页码并结束刷新和加载动画
     */
    private void finishFailedLoad() {
        // The page never drops below 1: a failure on page 1 leaves it at 1, while a failure on
        // page 4 sets it to 3.
        if (page > 1) {
            page = page - 1;
        }
        // Both animations are ended because it is not tracked which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * Inner class, so its click handlers can call doRePay and startActivity on the enclosing
     * activity.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

        /**
         * The activity's callbacks read, clear, append to and may replace this list directly. Each
         * of those changes is followed by notifyDataSetChanged from the caller.
         */
        private List<NewareaquanOrderBean.QuanOrderBean> dataList;

        private OrderAdapter(List<NewareaquanOrderBean.QuanOrderBean> dataList) {
            this.dataList = dataList;

        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_newareaquanorder, parent, false);
            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            final NewareaquanOrderBean.QuanOrderBean quanOrderBean = dataList.get(position);

            holder.titleTv.setText(quanOrderBean.getCoup_title());
            // Loads the shop logo with memory and full disk caching at high priority, using the
            // same loading picture as placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);//设置占位图
            Glide.with(NewareaquanOrderActivity.this).load(quanOrderBean.getShop_logo()).apply(options).into(holder.iconIv);

            holder.stateTv.setText(quanOrderBean.getOrder_status_msg());

            // Status "0" shows only chakanTv, "1" hides both action buttons, and "2" shows only
            // payTv, which requests payment data again.
            if (quanOrderBean.getOrder_status().equals("0")) {
                holder.chakanTv.setVisibility(View.VISIBLE);
                holder.payTv.setVisibility(View.GONE);
            } else if (quanOrderBean.getOrder_status().equals("1")) {
                holder.chakanTv.setVisibility(View.GONE);
                holder.payTv.setVisibility(View.GONE);
            } else if (quanOrderBean.getOrder_status().equals("2")) {
                holder.chakanTv.setVisibility(View.GONE);
                holder.payTv.setVisibility(View.VISIBLE);
            }
            holder.dateTv.setText("下单时间" + quanOrderBean.getCreate_time());
            // The sales price goes through AmountUtil.changeF2Y before the label and currency sign
            // are added.
            holder.priceTv.setText("总价 ¥" + AmountUtil.changeF2Y(quanOrderBean.getSales_price()));


            // The listener captures this row's bean, so a tap uses the order number of the bean
            // bound here.
            holder.payTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    doRePay(quanOrderBean.getOrder_no());
                }
            });

            // Opens ChakandaijinquanActivity with the order number under the "orderno" extra.
            holder.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(NewareaquanOrderActivity.this, ChakandaijinquanActivity.class);
                    intent.putExtra("orderno", quanOrderBean.getOrder_no());
                    startActivity(intent);

                }
            });


            // A tap on the row container opens the detail screen with the same "orderno" extra
            // key.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 跳转到优惠券订单 详情页面
                    Intent intent = new Intent(NewareaquanOrderActivity.this, NewareaOrderDetailActivity.class);
                    intent.putExtra("orderno", quanOrderBean.getOrder_no());
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {

            // Returns 0 when the list is null, so the list can be drawn before any data is set.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so onBindViewHolder only sets
         * values and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;
            TextView titleTv, stateTv, dateTv, priceTv, payTv, chakanTv, tuikuanTv;
            LinearLayout containerLl;


            public ViewHolder(View itemView) {

                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemnewareaquanorder_icon);
                titleTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_title);
                stateTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_state);
                dateTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_date);
                priceTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_price);
                payTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_pay);
                chakanTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_chakan);
                tuikuanTv = itemView.findViewById(R.id.tv_itemnewareaquanorder_tuikuan);
                containerLl = itemView.findViewById(R.id.ll_itemnewareaquanorder_container);


            }
        }
    }
}
