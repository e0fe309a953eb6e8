/*
 * Shows the signed-in user's goods orders as a paged list, loaded from the server ten at a time.
 * Pull-to-refresh resets the page to 1 and empties the list, and load-more moves to the next page.
 * Both go through doGetOrderlist and postGetorderlist, which post pageNo and pageSize with the
 * stored token and add the returned orders to the adapter's dataList. The page number, the islast
 * flag and that list are shared between the listeners and the network callbacks. Tapping a row's
 * shop area fetches the seller's user info and opens ChatActivity for that seller.
 */
package com.ixrenia.official.kehuibao.moments.goods;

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
import com.ixrenia.official.kehuibao.Bean.GoodsOrderBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserinfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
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

public class GoodsOrderActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RelativeLayout nodataRl;
    /**
     * One-based page number of the last requested page. Load-more raises it before the request,
     * and a failed or rejected request lowers it again when it is above 1.
     */
    private int page;
    /**
     * Page size sent as pageSize; initView sets it to 10 before the first request.
     */
    private int pagesize;
    /**
     * Set once a response with is_last equal to 0 has been added. While it is set, later non-empty
     * pages are not added and only a toast is shown. Refresh clears it.
     */
    private boolean islast = false;

    private RecyclerView orderRecyclerView;
    private GoodsOrderAdapter goodsOrderAdapter;

    private SmartRefreshLayout refreshLayout;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodsorder);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        //设置状态栏为浅色且字体颜色为黑色
        StatusBarUtilOld.setStatusBarLightMode(getWindow());

        // A single dialog instance serves both the order-list request and the seller-info request;
        // each shows it before posting and dismisses it in its callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        // initView already sends the first page request, so the list starts loading before the
        // back, refresh and load-more listeners are attached.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_goodsorder);
        orderRecyclerView=(RecyclerView)findViewById(R.id.rv_goodsorder);
        nodataRl=(RelativeLayout)findViewById(R.id.rl_nodata_goodsorder);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartrefresh_goodsorder);

        CustomLinearLayoutManager typeLayoutManager=new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        typeLayoutManager.setOrientation(RecyclerView.VERTICAL);
        typeLayoutManager.setScrollEnabled(true);//设置recyclerview是否可以滚动 true为可以  false为不可以 也就是禁止滑动
        orderRecyclerView.setLayoutManager(typeLayoutManager);

        // The adapter starts with an empty, non-null ArrayList, so results are added into it with
        // addAll instead of replacing the list.
        goodsOrderAdapter=new GoodsOrderAdapter(new ArrayList<>());
        orderRecyclerView.setAdapter(goodsOrderAdapter);

        // The first load asks for page 1 with 10 items per page.
        page = 1;
        pagesize = 10;
        doGetOrderlist(page);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsOrderActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh must reset both the page and islast, or a list that once reached its
                // last page would never take new orders again.
                page=1;
                islast = false;
                if(goodsOrderAdapter.dataList!=null){
                    // Clears the list in place, so the adapter keeps holding the same list object
                    // that later pages are added to. The adapter is told at once, so the view
                    // matches the emptied list.
                    goodsOrderAdapter.dataList.removeAll(goodsOrderAdapter.dataList);
                    goodsOrderAdapter.notifyDataSetChanged();
                }
                doGetOrderlist(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment happens before the request. If the request fails, the callbacks
                // undo it so the same page is asked for again next time.
                page=page+1;
                doGetOrderlist(page);
            }
        });
    }

    public void doGetOrderlist(int pg){
        // Builds the form body. For example, page 3 becomes pageNo "3" and pageSize "10". The
        // token comes from the saved "token" preference.
        Map<String,String> map = new HashMap<>();
        map.put("pageNo",""+pg);
        map.put("pageSize",""+pagesize);
        String token = CommUtils.getPreference("token");
        postGetorderlist(map,token);
    }
    private void postGetorderlist(Map<String, String> map, String token) {
        // Shown for every list request, including refresh and load-more. Both callback paths
        // dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/platform/goods/list"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求下单商品订单 表返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                // "0000" is the only code that updates the list. "1414" and "1313" log the user
                // out. Any other code shows the server message and finishes the refresh and
                // load-more indicators.
                if(resultBean.getResultCode().equals("0000")){
                    // resultInfo holds the paged payload as a JSON string, so it is parsed a
                    // second time into GoodsOrderBean.
                    GoodsOrderBean goodsOrderBean = JSON.parseObject(resultBean.getResultInfo(),GoodsOrderBean.class);
                    if(goodsOrderBean.getList().size()>0){
                        if (goodsOrderAdapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            goodsOrderAdapter.dataList = goodsOrderBean.getList();
                            // An is_last value of 0 is taken as the final page and sets islast
                            // after the orders are kept.
                            if(goodsOrderBean.getIs_last()==0){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example: page 1 with is_last 1 is added; page 2 with is_last 0 is
                            // added and sets islast; page 3 with is_last 0 only shows the toast
                            // and adds nothing.
                            if(goodsOrderBean.getIs_last()==0){
                                if(islast){
                                    CommUtils.showToast("没有更多数据");
                                }else{
                                    goodsOrderAdapter.dataList.addAll(goodsOrderBean.getList());
                                }
                                islast = true;
                            }else {
                                goodsOrderAdapter.dataList.addAll(goodsOrderBean.getList());
                            }
                        }

                        // The whole list is rebound because new rows are added at the end in bulk.
                        goodsOrderAdapter.notifyDataSetChanged();

                        // Both indicators are finished because the same handler serves refresh and
                        // load-more and the code does not record which one started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if(goodsOrderBean.getList().size()<=0){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page hides the empty view, so it goes away again after a
                        // refresh that once showed it.
                        nodataRl.setVisibility(View.GONE);
                        orderRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        // An empty list shows the empty view and hides the list only when no
                        // orders are loaded.
                        if(goodsOrderAdapter.dataList == null || goodsOrderAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            orderRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // The logout runs before the server message is toasted. The refresh indicators
                    // are not finished in this branch.
                    LogoutUtils.Logout(GoodsOrderActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Undoes the load-more increment without going below page 1. Example: a failed
                    // request for page 2 sets page back to 1, so the next load-more asks for page
                    // 2 again.
                    if(page>1){
                        page=page-1;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                //执行完毕后取消LoadingDialog
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the page is rolled back and the indicators are finished the
                // same way as for a rejected request.
                CommUtils.showToast("网络连接失败");
                if(page>1){
                    page=page-1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                //执行完毕后取消LoadingDialog
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * conNum is the seller value of the tapped order, sent to the user-info endpoint to open a
     * chat with that seller.
     */
    public void doGetContactsDetail(String conNum){
        Map<String,String> map = new HashMap<>();
        map.put("conNum",conNum);//联系人账号
        String token = CommUtils.getPreference("token");
        getContactsDetail(map,token);
    }
    private void getContactsDetail(Map<String, String> map, String token) {
        loadingDialog.show();
        // Uses a different endpoint from the order list but the same token and form-post helper.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取联系人资料 群资料 status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());

                if(resultBean.getResultCode().equals("0000")){
                    // The parsed user info supplies the account, id and nickname extras that
                    // ChatActivity is opened with.
                    UserinfoBean userinfoBean = JSON.parseObject(resultBean.getResultInfo(),UserinfoBean.class);
                    Intent intent = new Intent(GoodsOrderActivity.this, ChatActivity.class);
                    intent.putExtra("account",userinfoBean.getAccount());
                    intent.putExtra("id",userinfoBean.getConNum());
                    intent.putExtra("nickname",userinfoBean.getNick_name());
                    startActivity(intent);
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GoodsOrderActivity.this);
                }
                //执行完毕后取消LoadingDialog
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //执行完毕后取消LoadingDialog
                CommUtils.showToast("网络连接失败");
                // Logs the URL of the failed request, so the endpoint can be seen in the log.
                CommLogger.d("网络连接失败:"+request.url().toString());
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 商品订单列表 Adapter
     */
    private class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.ViewHolder>{

        /**
         * Public so that the activity can add to and clear this list directly. Each change must be
         * followed by notifyDataSetChanged so the view matches the list.
         */
        public List<GoodsOrderBean.Order> dataList;

        private GoodsOrderAdapter(List<GoodsOrderBean.Order> dataList) {
            this.dataList = dataList;
        }

        @Override
        public GoodsOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsorder, parent,false);
            GoodsOrderAdapter.ViewHolder holder = new GoodsOrderAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(GoodsOrderAdapter.ViewHolder holder, int position) {
            // Every position comes from dataList, whose size getItemCount reports.
            GoodsOrderBean.Order order = dataList.get(position);

            // The empty-string prefix turns the fields that are not strings into text.
            holder.nameTv.setText(""+order.getGoods_name());
            holder.stateTv.setText(""+order.getMessage());
            // The order amount is turned into a string, passed through AmountUtil.changeF2Y and
            // shown after a yuan sign.
            holder.priceTv.setText("¥"+ AmountUtil.changeF2Y(""+order.getOrder_amt()));
            holder.countTv.setText(""+order.getBuy_count());
            holder.orderNoTv.setText("订单号："+order.getOrder_no());
            holder.dateTv.setText(""+order.getCreate_time());
            // The shop nickname is set as it is, with no empty-string prefix like the fields
            // above.
            holder.shopTv.setText(order.getUser_sale_nickname());

            // The options are built on every bind. They keep both memory and disk caching, load at
            // high priority and use the same local image as placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);//也就是说是否开启内存缓存，如果你想禁用内存缓存，那么skipMemoryCache相对应的参数传入true，默认是false
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);//加载失败时显示的本地图片
            options.placeholder(R.mipmap.loadingpic);//在请求图片未加载成功前要显示的图片
            // Glide.with(activity) ties the image request to this activity's lifecycle.
            Glide.with(GoodsOrderActivity.this).load(order.getUser_sale_logo()).apply(options).into(holder.shopIv);
            // The listener is set again on each bind, so a reused row always opens the seller of
            // the order now bound to it.
            holder.shopLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doGetContactsDetail(order.getUser_sale());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing.
            return dataList==null?0:dataList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding only sets their values.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView stateTv;
            TextView priceTv;
            TextView countTv;
            TextView orderNoTv;
            TextView dateTv;

            ImageView shopIv;
            TextView shopTv;
            LinearLayout shopLl;
            public ViewHolder(View itemView) {
                super(itemView);

                nameTv = itemView.findViewById(R.id.tv_itemgoodsorder_name);
                stateTv = itemView.findViewById(R.id.tv_itemgoodsorder_state);
                priceTv = itemView.findViewById(R.id.tv_itemgoodsorder_price);
                countTv = itemView.findViewById(R.id.tv_itemgoodsorder_count);
                orderNoTv = itemView.findViewById(R.id.tv_itemgoodsorder_orderno);
                dateTv = itemView.findViewById(R.id.tv_itemgoodsorder_date);
                shopTv = itemView.findViewById(R.id.tv_itemgoodsorder_shop);
                shopIv = itemView.findViewById(R.id.iv_itemgoodsorder_shop);
                shopLl = itemView.findViewById(R.id.ll_itemgoodsorder_shop);
            }
        }
    }
}
