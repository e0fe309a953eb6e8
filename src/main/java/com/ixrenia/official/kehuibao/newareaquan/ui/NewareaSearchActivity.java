/*
 * Shows a paged list of nearby shops that match a search text passed in the launching intent under
 * "content". initView sets up the list and asks for page 1. Pull-to-refresh resets page and islast
 * and empties the list before asking for page 1 again, while load-more moves to the next page.
 * doGetDianpuList builds the form fields from page, pagesize, coordinates read from
 * NewareaquanActivity and the query text. postGetDianpuList posts them with the stored token,
 * appends the returned rows to the adapter's list and updates the refresh layout's state.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AreaDianpuBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NewareaSearchActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private RecyclerView dianpuRecyclerview;

    private DianpuAdapter dianpuAdapter;

    /**
     * page is the 1-based page most recently requested. pagesize is fixed at 10 in initView.
     */
    private int page, pagesize;
    private String query_text;
    /**
     * Becomes true once a response carries is_last == 0, and stays true until a pull-to-refresh
     * clears it. While true, load-more is finished with the no-more-data state.
     */
    private boolean islast = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchnewareadianpu);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Shown at the start of every request and dismissed in both the success and failure
        // callbacks.
        loadingDialog = LoadingDialog.getInstance(NewareaSearchActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_newareadianpusearch);
        dianpuRecyclerview = findViewById(R.id.rv_newareadianpusearch);
        smartRefreshLayout = findViewById(R.id.smartrefresh_newareadianpusearch);
        nodataRl = findViewById(R.id.rl_nodata_newareadianpusearch);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        dianpuRecyclerview.setLayoutManager(layoutManager);

        page = 1;
        pagesize = 10;

        // If the intent has no "content" extra, query_text is null and the request sends the
        // literal text "null", because doGetDianpuList appends it to "".
        Intent intent = getIntent();
        query_text = intent.getStringExtra("content");

        // The adapter starts with an empty, non-null list, so responses take the append branch in
        // postGetDianpuList rather than the branch that assigns the list.
        dianpuAdapter = new DianpuAdapter(new ArrayList<>());
        dianpuRecyclerview.setAdapter(dianpuAdapter);

        doGetDianpuList(page+"");
    }

    private void initEventListener() {
        backLl.setOnClickListener((view) -> finish());

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                // removeAll on the list itself empties it in place, so the adapter keeps the same
                // list reference that later pages are appended to.
                if (null != dianpuAdapter.dataList) {
                    dianpuAdapter.dataList.removeAll(dianpuAdapter.dataList);
                    dianpuAdapter.notifyDataSetChanged();
                }
                doGetDianpuList(page+"");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request. Both the error-code path and the
                // failure path lower it again, so the next load-more asks for the same page.
                page += 1;
                doGetDianpuList(page+"");
            }
        });
    }

    public void doGetDianpuList(String pageNo) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("pageNo", pageNo);
        mapData.put("pageSize", pagesize+"");
        // The coordinates are read from static fields at request time, so they reflect whatever
        // NewareaquanActivity holds when each page is requested.
        mapData.put("shop_lng", NewareaquanActivity.longitude+"");
        mapData.put("shop_lat", NewareaquanActivity.latitude+"");
        mapData.put("query_text", query_text+"");
        // The token saved under "token" in preferences goes to postFormRequestwithHead as a
        // separate argument from the form map.
        postGetDianpuList(mapData, CommUtils.getPreference("token"));
    }

    private void postGetDianpuList(Map<String, String> mapData, String token) {
        loadingDialog.show();
        String posturl = UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryShop");
        NetRequest.postFormRequestwithHead(posturl, token, mapData, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近店铺返回值===status: " + resultBean.getResultCode() + "\n" +"message: " + resultBean.getResultMsg() + "\n" +"data: " + resultBean.getResultInfo());
                // "0000" is the only result code handled as success. Any other code falls to the
                // toast and rollback branch below.
                if (resultBean.getResultCode().equals("0000")) {
                    AreaDianpuBean areaDianpuBean = JSON.parseObject(resultBean.getResultInfo(), AreaDianpuBean.class);
                    if (areaDianpuBean.getList().size() > 0) {
                        if (null == dianpuAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            dianpuAdapter.dataList = areaDianpuBean.getList();
                            // Inside the null-list branch, only an is_last of 0 sets islast. Any
                            // other value leaves more pages available.
                            if (areaDianpuBean.getIs_last() == 0) {
                                //没有更多
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example: page 2 returns is_last 0 while islast is false, so its rows
                            // are appended and islast becomes true. If another non-empty page then
                            // also returns is_last 0, only the "没有更多数据" toast appears and its rows
                            // are not added.
                            if (areaDianpuBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    dianpuAdapter.dataList.addAll(areaDianpuBean.getList());
                                }
                                islast = true;
                            } else {
                                dianpuAdapter.dataList.addAll(areaDianpuBean.getList());
                            }
                        }
                        // Both the refresh and load-more indicators are ended whichever action
                        // started the request. After that, islast switches the footer to the
                        // no-more-data state.
                        dianpuAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        dianpuRecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        // The no-data view appears only when nothing has been loaded. An empty
                        // later page keeps the existing rows visible, and page is not lowered
                        // here.
                        if (null == dianpuAdapter.dataList || dianpuAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            dianpuRecyclerview.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    // Codes "1414" and "1313" log the user out through LogoutUtils before showing
                    // the server message. Every other error code only shows the message.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(NewareaSearchActivity.this);
                        CommUtils.showToast(resultBean.getResultMsg());
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                    // This puts back the increment made by onLoadMore. The guard keeps page at 1
                    // or above when the failed request was page 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                // The dialog is dismissed after each branch above has run, so it closes for both
                // success and server-error responses.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure gets the same rollback and indicator cleanup as a server error,
                // but shows a fixed toast instead of a server message.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page -= 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * dataList is read and changed directly by the enclosing activity, which calls
     * notifyDataSetChanged itself after each change.
     */
    private class DianpuAdapter extends RecyclerView.Adapter<DianpuAdapter.ViewHolder> {
        private List<AreaDianpuBean.List> dataList;

        private DianpuAdapter(List<AreaDianpuBean.List> list) {
            dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_newareadianpu, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows the shop's short name, logo, a formatted distance, its category, the
            // first coupon title, and opens the shop's detail page when tapped.
            AreaDianpuBean.List dianpuBean = dataList.get(position);
            holder.titleTv.setText(dianpuBean.getShop_short_name());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);//设置是否跳过内存缓存,但不保证一定不被缓存（比如：体积过大）
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置硬盘缓存,缓存外部原始图片,处理后的缩略图
            options.priority(Priority.HIGH);//设置优先级
            // The loadingpic image is shown while the logo loads and also if loading fails.
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(NewareaSearchActivity.this).load(dianpuBean.getShop_logo()).apply(options).into(holder.iconIv);

            // The distance string is divided by 10 and rounded, then divided by 100, which keeps
            // two decimals of the value divided by 1000. For example, "1234" becomes 123.4, then
            // 123, then 1.23. "850" becomes 85, then 0.85.
            float distance = Float.valueOf(Math.round(Double.valueOf(dianpuBean.getDistance())/10)) / 100;
            DecimalFormat df = new DecimalFormat("0.00");
            // Values above 1 are printed as "1.23km". A value of exactly 1 or less is multiplied
            // back by 1000 and printed as a float with no formatter, so 0.85 shows as "850.0m" and
            // 1.00 shows as "1000.0m".
            if(distance > 1){
                holder.distanceTv.setText(df.format(distance) + "km");
            }else{
                holder.distanceTv.setText(distance*1000f + "m");
            }
            holder.typeTv.setText(dianpuBean.getCategory_mian());

            // Only the first entry of the shop's nested coupon list is shown here.
            holder.quancontentTv.setText(dianpuBean.getList().get(0).getCoupon_title());

            holder.containLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the shop number under the key "shopno".
                    Intent intent = new Intent(NewareaSearchActivity.this, NewareadianpuDetailActivity.class);
                    intent.putExtra("shopno", dianpuBean.getShop_no());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing an exception.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the row's child views once when the holder is created, so onBindViewHolder only
         * fills them in.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconIv;
            TextView titleTv;
            TextView distanceTv;
            TextView typeTv;
            TextView quanTv;
            TextView quancontentTv;
            LinearLayout containLl;

            public ViewHolder(View view) {
                super(view);
                iconIv = view.findViewById(R.id.iv_itemnewareadianpu_icon);
                titleTv = view.findViewById(R.id.tv_itemnewareadianpu_title);
                distanceTv = view.findViewById(R.id.tv_itemnewareadianpu_distance);
                typeTv = view.findViewById(R.id.tv_itemnewareadianpu_type);
                quanTv = view.findViewById(R.id.tv_itemnewareadianpu_quan);
                quancontentTv = view.findViewById(R.id.tv_itemnewareadianpu_quancontent);
                containLl = view.findViewById(R.id.ll_itemnewareadianpu_container);
            }
        }
    }
}
