/*
 * Shows the signed-in user's collected goods in a paged pull-to-refresh list and lets the user
 * cancel a collection. onCreate builds the views and requests page 1 with page size 10. Refresh
 * resets page and islast and empties the adapter list; load-more increments page. Every list
 * request goes through postGetProductList, whose callback appends results into
 * collectionAdapter.list, tracks the last-page flag, and steps page back on an error or network
 * failure. Cancelling passes through a confirm dialog to the cancel endpoint, and a "0000" result
 * reloads from page 1. Codes "1414" and "1313" log the user out in every request.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewCollectionBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyCollectionActivity extends AppCompatActivity {
    private LinearLayout backLl;

    //收藏商品列表
    private PullPushListView productListview;
    private CollectionAdapter collectionAdapter;
    /**
     * 1-based page number of the newest request. It is decremented again after a failed request,
     * so the next load-more asks for the same page.
     */
    private int page;
    private int pagesize;
    /**
     * Set once a response carries is_last "0", which this code treats as the final page. It is
     * cleared only by refresh or a successful cancel.
     */
    private boolean islast = false;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoucangproduct);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView() {
        backLl = findViewById(R.id.ll_back_mycollection);
        productListview = findViewById(R.id.lv_mycollection);
        collectionAdapter = new CollectionAdapter(this);
        productListview.setAdapter(collectionAdapter);
        productListview.setDivider(null);
        // Turns on the load-more footer, which triggers onLoadMore below.
        productListview.setPullLoadEnable(true);

        page = 1;
        pagesize = 10;
        doGetProductList(page+"",pagesize+"");
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        productListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // removeAll with the list itself empties it in place. The list object stays
                // non-null, so the next page-1 response takes the append branch of
                // postGetProductList, not the first-load branch.
                page = 1;
                islast = false;
                if(collectionAdapter.list!=null){
                    collectionAdapter.list.removeAll(collectionAdapter.list);
                    collectionAdapter.notifyDataSetChanged();
                }
                doGetProductList(page+"",pagesize+"");
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; postGetProductList rolls it back if the request
                // fails.
                page+=1;
                doGetProductList(page+"",pagesize+"");
            }
        });

    }

    //请求数据
    public void doGetProductList(String page, String pagesize) {
        //参数 Map
        Map params = new HashMap();
        // Both values are sent as strings, built by concatenating the ints with "".
        params.put("page_no",page);
        params.put("page_size",pagesize);
        // The token is read from preferences on every call, so a token saved after a re-login is
        // used.
        postGetProductList(params, CommUtils.getPreference("token"));
    }
    private void postGetProductList(Map params, String token) {
        // Shown once per request and dismissed at the end of both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/goods_collect_list"), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求订单列表返回值===status: " + resultBean.getResultCode() + "\n"
                                + "message: " + resultBean.getResultMsg() + "\n"
                                + "data: " + resultBean.getResultInfo());
                        // "0000" is the only success code; resultInfo then holds a second JSON
                        // string, which is parsed again below.
                        if (resultBean.getResultCode().equals("0000")) {
                            NewCollectionBean collectionBean = JSON.parseObject(resultBean.getResultInfo(),NewCollectionBean.class);
                            if (collectionBean != null ) {
                                if(collectionBean.getList().size()>0){
                                    // First non-empty response: the returned list object itself
                                    // becomes the adapter's list, and later pages are appended
                                    // into it.
                                    if(collectionAdapter.list==null){
                                        //刚开始
                                        CommLogger.d("null == typeActAdapter.list");
                                        collectionAdapter.list = collectionBean.getList();
                                        if(collectionBean.getIs_last().equals("0")){
                                            islast = true;
                                        }
                                    }else {
                                        CommLogger.d("null == typeActAdapter.list   else");
                                        // On the final page, the first arrival is appended and
                                        // sets islast. For example, if page 3 returns 5 items with
                                        // is_last "0", they are appended. A further load-more for
                                        // page 4 that returns items with "0" only shows the
                                        // no-more-data toast and appends nothing.
                                        if(collectionBean.getIs_last().equals("0")){
                                            if(islast){
                                                CommUtils.showToast("没有更多数据");
                                            }else {
                                                collectionAdapter.list.addAll(collectionBean.getList());
                                            }
                                            islast = true;
                                        }else {
                                            collectionAdapter.list.addAll(collectionBean.getList());
                                        }
                                    }
                                    collectionAdapter.notifyDataSetChanged();
                                    productListview.stopRefresh();
                                    productListview.stopLoadMore();
                                    if(collectionBean.getList().size() <= 0){
                                        productListview.setStateForNoData();
                                    }
                                }else {
                                    // An empty page still stops both indicators and switches the
                                    // list to its no-data state; page is not rolled back here.
                                    collectionAdapter.notifyDataSetChanged();
                                    productListview.stopRefresh();
                                    productListview.stopLoadMore();
                                    productListview.setStateForNoData();
                                }
                            } else {
                                collectionAdapter.notifyDataSetChanged();
                                productListview.setStateForNoData();
                                productListview.stopRefresh();
                                productListview.stopLoadMore();
                            }
                        } else {
                            // Undoes the increment from onLoadMore so the failed page is requested
                            // again; page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            productListview.stopRefresh();
                            productListview.stopLoadMore();
                            // "1414" and "1313" log the user out before showing the server
                            // message; other codes only show the message.
                            if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                                LogoutUtils.Logout(MyCollectionActivity.this);
                                CommUtils.showToast(resultBean.getResultMsg());
                            } else {
                                CommUtils.showToast(resultBean.getResultMsg());
                            }
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败
                        CommUtils.showToast("网络连接失败");
                        // Same rollback as for a server error, so a network failure does not skip
                        // a page.
                        if (page > 1) {
                            page--;
                        }
                        productListview.stopRefresh();
                        productListview.stopLoadMore();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //取消收藏逻辑 请求接口
    public void doDeleteCollectionqiyong(String sku_list) {
        //参数 Map
        Map params = new HashMap();
        params.put("sku_list",sku_list);
        postDeleteCollection(params, CommUtils.getPreference("token"));
    }
    private void postDeleteCollection(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/cancel_collection_goods"), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求订单列表返回值===status: " + resultBean.getResultCode() + "\n"
                                + "message: " + resultBean.getResultMsg() + "\n"
                                + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // Resets paging and empties the list in place, then reloads page 1.
                            // Here the adapter is not notified until the reload's own response
                            // arrives.
                            page = 1;
                            islast = false;
                            if(collectionAdapter.list!=null){
                                collectionAdapter.list.removeAll(collectionAdapter.list);
                            }
                            doGetProductList(page+"",pagesize+"");
                        } else {
                            if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                                LogoutUtils.Logout(MyCollectionActivity.this);
                                CommUtils.showToast(resultBean.getResultMsg());
                            } else {
                                CommUtils.showToast(resultBean.getResultMsg());
                            }
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //点击删除
    protected void showDeleteDialog(final String ppt, final String sskuid) {
        // The negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定取消收藏？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //删除逻辑
                doConcernProductCANCEL(ppt, sskuid);
            }
        });
        builder.create().show();
    }
    //点击取消收藏请求
    public void doConcernProductCANCEL(String pgoodSource, String pgoodid) {
        //参数 Map
        Map params = new HashMap();
        params.put("pt",pgoodSource);//"TB"  "PDD"
        params.put("goods_id", pgoodid);
        postconcernProductcancel(params, CommUtils.getPreference("token"));
    }
    /**
     * Cancels one collected item by source and goods id, and reloads page 1 on success.
     */
    private void postconcernProductcancel(Map params, String token) {
        //正在加载...
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/goods_collect_cancel"), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        //成功
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求  取消收藏 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // Resets paging and notifies the adapter at once, so the emptied list
                            // is shown before page 1 is requested again.
                            page = 1;
                            islast = false;
                            if(collectionAdapter.list!=null){
                                collectionAdapter.list.removeAll(collectionAdapter.list);
                                collectionAdapter.notifyDataSetChanged();
                            }
                            doGetProductList(page+"",pagesize+"");
                            // Returning skips the dismiss below, so the dialog shown again by
                            // doGetProductList stays up until the reload's callback dismisses it.
                            return;
                        }else if(resultBean.getResultCode().equals("1515")){
                        }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast( resultBean.getResultMsg());
                            // Logs out using the application context from CommUtils rather than
                            // this activity.
                            LogoutUtils.Logout(CommUtils.getContext());
                        }else{
                            CommUtils.showToast( resultBean.getResultMsg());
                        }
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //请求失败
                        CommUtils.showToast( "网络连接失败");
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }



    //适配器 adater
    class CollectionAdapter extends MyBaseAdapter {
        /**
         * Null until the first non-empty successful response. It is public because the activity
         * reads and mutates it directly.
         */
        public List<NewCollectionBean.List> list;
        private Context context;
        private View itemView;
        /**
         * Holds the cache of the row most recently bound in getView.
         */
        private ViewCache viewCache;

        public CollectionAdapter(Context context) {
            super(context);
            this.context = context;
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view draws nothing before data arrives.
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a new row is inflated only when no convertView is offered.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_collection, null);
            }
            // Reuses the view lookups stored in the row's tag, so findViewById runs only once per
            // inflated row.
            viewCache = getViewCache(convertView);
            final NewCollectionBean.List goodscollectonlist = list.get(position);
            //名字
            viewCache.titleTv.setText(goodscollectonlist.getGoodsName());
            //图片
            RequestOptions options = new RequestOptions();
            // Cache in memory and on disk, load at high priority, and show the same placeholder
            // while loading and on error.
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(MyCollectionActivity.this).load(goodscollectonlist.getGoodsImgUrl()).apply(options).into(viewCache.iconIv);

            // The price goes through AmountUtil.changeF2Y and is prefixed with ¥.
            viewCache.priceTv.setText("¥"+ AmountUtil.changeF2Y(goodscollectonlist.getPrice()));
            // Only TB, JD and PDD set a label, a badge image and a row click listener. Each
            // listener opens NewactdetailActivity with the sku as goodsid and the source as pt.
            if(goodscollectonlist.getGoodsSource().equals("TB")){
                viewCache.typeTv.setText("淘宝精选");
                Glide.with(MyCollectionActivity.this).load(R.mipmap.tianmao_110).apply(options).into(viewCache.typeIv);
                viewCache.typeIv.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommUtils.getContext(), NewactdetailActivity.class);
                        intent.putExtra("goodsid", goodscollectonlist.getSku());
                        intent.putExtra("pt",goodscollectonlist.getGoodsSource());
                        startActivity(intent);
                    }
                });
            }else if(goodscollectonlist.getGoodsSource().equals("JD")){
                viewCache.typeTv.setText("京东精选");
                Glide.with(MyCollectionActivity.this).load(R.mipmap.jd_110).apply(options).into(viewCache.typeIv);
                viewCache.typeIv.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommUtils.getContext(), NewactdetailActivity.class);
                        intent.putExtra("goodsid", goodscollectonlist.getSku());
                        intent.putExtra("pt",goodscollectonlist.getGoodsSource());
                        startActivity(intent);
                    }
                });
            }else if(goodscollectonlist.getGoodsSource().equals("PDD")){
                viewCache.typeTv.setText("拼多多");
                viewCache.typeIv.setVisibility(View.VISIBLE);
                Glide.with(MyCollectionActivity.this).load(R.mipmap.pdd_110).apply(options).into(viewCache.typeIv);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommUtils.getContext(), NewactdetailActivity.class);
                        intent.putExtra("goodsid", goodscollectonlist.getSku());
                        intent.putExtra("pt",goodscollectonlist.getGoodsSource());
                        startActivity(intent);
                    }
                });
            }

            //点击取消收藏
            viewCache.deleteRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pppt = goodscollectonlist.getGoodsSource();
                    // The source comes from the item captured when the row was bound, but the sku
                    // is read from the list by position when the click happens.
                    String ssskuid = list.get(position).getSku();
                    showDeleteDialog(pppt, ssskuid);
                }
            });
            return convertView;
        }
        /**
         * Builds the ViewCache on first use and stores it in the row's tag, so the next call
         * returns the same instance.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
        /**
         * Holds the row's child views, looked up once in the constructor.
         */
        private final class ViewCache {
            public TextView titleTv;
            public TextView typeTv;
            public TextView priceTv;
            private ImageView iconIv;
            private ImageView typeIv;
            private RelativeLayout deleteRl;
            public ViewCache(View convertView) {
                titleTv = convertView.findViewById(R.id.tv_itemcollection_title);
                priceTv = convertView.findViewById(R.id.tv_itemcollection_price);
                typeTv = convertView.findViewById(R.id.tv_itemcollection_type);
                iconIv = convertView.findViewById(R.id.iv_itemcollection_icon);
                typeIv = convertView.findViewById(R.id.iv_itemcollection_typeicon);
                deleteRl = convertView.findViewById(R.id.rl_itemcollection_delete);
            }
        }
    }
}
