/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list. onCreate builds the list and
 * asks for page 1 at once. The pull listener either resets to page 1 and empties the list, or
 * advances the page, and both routes call doGetProductList, which posts the filter form with the
 * stored token. The response callback appends rows to OrderAdapter.list, stops the pull indicators
 * and steps the shared page counter back when a request fails. OrderAdapter draws each order
 * through a ViewCache kept in the row's tag, and shows only the first entry of that order's goods
 * list.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MyOrderBean;
import com.ixrenia.official.kehuibao.Bean.ProductBean;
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
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyorderActivity extends AppCompatActivity {

    private LinearLayout backLl;
    /**
     * Number of the last page requested, shared by the pull listener and the response callback; it
     * starts at 1 and is only lowered while above 1, so it never drops below 1.
     */
    private int page;
    private PullPushListView orderListview;
    private LoadingDialog loadingDialog;
    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myorder);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must exist before initView runs, because initView fires the first request and that
        // request shows the dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventlistener();
    }


    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_myorder);
        orderListview=(PullPushListView)findViewById(R.id.lv_myorder);
        orderAdapter = new OrderAdapter(this);
        orderListview.setAdapter(orderAdapter);
        orderListview.setDivider(null);
        // Lets the list call onLoadMore, which is what moves paging forward.
        orderListview.setPullLoadEnable(true);
        // The first load starts here, before initEventlistener attaches the pull listener.
        page = 1;
        doGetProductList(page+"");
    }

    private void initEventlistener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyorderActivity.this.finish();
            }
        });

        //上拉下拉刷新
        orderListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page=1;
                // list stays null until the first non-empty page arrives, so there may be nothing
                // to clear yet.
                if (orderAdapter.list != null) {

                    // Empties the list in place instead of nulling it, so the next successful
                    // response appends to this same object; notifying now blanks the rows before
                    // page 1 returns.
                    orderAdapter.list.removeAll(orderAdapter.list);
                    orderAdapter.notifyDataSetChanged();

                }
                doGetProductList(page + "");

            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; the callback lowers it again if the request
                // fails, e.g. page 3 failing puts the counter back to 2, so the next pull asks for
                // 3 again.
                page=page+1;
                doGetProductList(page+"");

            }
        });

    }

    /**
     * Start time, end time and order id are sent empty, so only the page number, as a string such
     * as "2", shapes the query.
     */
    public void doGetProductList(String pageNo) {
        Map map = new HashMap<String, String>();
        map.put("start_time","");
        map.put("end_time","");
        map.put("page_no",pageNo);
        map.put("order_id","");


        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(Map map,String token) {
        // Shown for every request and dismissed at the end of both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/order/v1/user_order_list"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求订单列表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // On code 0000, resultInfo holds the order page as a JSON string, which is parsed
                // a second time into MyOrderBean.
                if (resultBean.getResultCode().equals("0000")) {
                    MyOrderBean myOrderBean=JSON.parseObject(resultBean.getResultInfo(), MyOrderBean.class);
                    if (myOrderBean.getUser_order_list().size() > 0) {
                        // The first non-empty page becomes the adapter's backing list and later
                        // pages are appended to it, so two pages of 10 rows each show 20 rows.
                        if (orderAdapter.list == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            orderAdapter.list = myOrderBean.getUser_order_list();

                        } else {
                            CommLogger.d("null == typeActAdapter.list " + "  else");
                            orderAdapter.list.addAll(myOrderBean.getUser_order_list());
                        }

                        orderAdapter.notifyDataSetChanged();
                        orderListview.stopRefresh();
                        orderListview.stopLoadMore();
                        if (myOrderBean.getUser_order_list().size()<=0) {
                            orderListview.setStateForNoData();
                        }
                    } else {
                        orderListview.stopRefresh();
                        orderListview.stopLoadMore();
                        orderListview.setStateForNoData();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    orderListview.stopRefresh();
                    orderListview.stopLoadMore();
                    LogoutUtils.Logout(MyorderActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Any other code undoes the increment from onLoadMore so that a retry asks for
                    // the same page; page 1 is left as it is.
                    if (page > 1) {
                        page = page - 1;
                    }
                    orderListview.stopRefresh();
                    orderListview.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog)
                    loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure is handled like a server error: if page 4 fails, the counter
                // goes back to 3.
                if (page > 1) {
                    page = page - 1;
                }
                orderListview.stopRefresh();
                orderListview.stopLoadMore();
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    /**
     * listview 适配器
     */
    class OrderAdapter extends MyBaseAdapter {

        /**
         * Holder for the row being bound; it is replaced on every getView call.
         */
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        /**
         * Backing rows: set or appended by the response callback and emptied in place by
         * onRefresh; null until the first non-empty page arrives.
         */
        public List<MyOrderBean.User_order_list> list;

        public OrderAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports zero rows while list is null, so the view stays empty until the first page
            // comes in.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is handed in; a recycled row already
            // carries its ViewCache in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_myorder, null);
            }

            viewCache = getViewCache(convertView);
            MyOrderBean.User_order_list orderBean = list.get(position);
            // Built for each row: disk caching at every level, high priority, and the same loading
            // picture as both placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            viewCache.ordernumberTv.setText("订单号:"+orderBean.getOrderId());

            // Status strings 15 to 18 each choose one label; any other value shows the fallback
            // label.
            if (orderBean.getOrderStatus().equals("15")){
                viewCache.stateTv.setText("待付款");
            }else if (orderBean.getOrderStatus().equals("16")){
                viewCache.stateTv.setText("已付款");
            }else if (orderBean.getOrderStatus().equals("17")){
                viewCache.stateTv.setText("已完成");
            }else if (orderBean.getOrderStatus().equals("18")){
                viewCache.stateTv.setText("已结算");
            }else {
                viewCache.stateTv.setText("无效");
            }



            //商品信息
            if (orderBean.getGoodsList().size()>0){
                viewCache.productLl.setVisibility(View.VISIBLE);
                Glide.with(MyorderActivity.this)
                        .load(orderBean.getGoodsList().get(0).getSkuImg())
                        .apply(options)
                        .into(viewCache.productIconIv);
                viewCache.producttitleTv.setText(orderBean.getGoodsList().get(0).getSkuName());
                viewCache.productpriceTv.setText("¥"+orderBean.getGoodsList().get(0).getPrice());
                viewCache.productnumberTv.setText("数量:"+orderBean.getGoodsList().get(0).getSkuNum());
                viewCache.paytimeTv.setText(orderBean.getPayMonth());

            }else {
                viewCache.productLl.setVisibility(View.GONE);
            }

           // Each of the three source codes sets a label and loads a bundled icon; for any other
           // value the code sets neither view.
           if (orderBean.getSource().equals("TB")){
                viewCache.typeTv.setText("天猫精选");
               Glide.with(MyorderActivity.this)
                       .load(R.mipmap.icon_tianmao)
                       .apply(options)
                       .into(viewCache.typeIv);
            }else if (orderBean.getSource().equals("JD")){
                viewCache.typeTv.setText("京东精选");
               Glide.with(MyorderActivity.this)
                       .load(R.mipmap.icon_jd)
                       .apply(options)
                       .into(viewCache.typeIv);
            }else if (orderBean.getSource().equals("PDD")){
                viewCache.typeTv.setText("拼多多");
               Glide.with(MyorderActivity.this)
                       .load(R.mipmap.icon_pdd)
                       .apply(options)
                       .into(viewCache.typeIv);
            }

            viewCache.yongjinTv.setText("佣金 ¥"+orderBean.getUserCommission());
            viewCache.hejiTv.setText("合计：¥"+orderBean.getPayPrice());

            return convertView;
        }

        //缓存
        private ViewCache getViewCache(View convertView) {
            // Takes the holder from the view's tag, creating and attaching one on first use, so
            // the child lookups run once per inflated row.
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holds a row's child views, looked up once in the constructor.
         */
        private final class ViewCache {
            public TextView ordernumberTv;
            private ImageView typeIv;
            public TextView stateTv;
            public TextView producttitleTv;
            public TextView yongjinTv;
            public TextView paytimeTv;
            public TextView hejiTv;
            public TextView typeTv;
            public TextView productpriceTv;
            public TextView productnumberTv;
            private ImageView productIconIv;
            private LinearLayout productLl;


            public ViewCache(View convertView) {
                this.ordernumberTv=(TextView)convertView.findViewById(R.id.tv_itemorder_ordernumber);
                this.stateTv=(TextView)convertView.findViewById(R.id.tv_itemorder_state);
                this.producttitleTv=(TextView)convertView.findViewById(R.id.tv_itemorder_producttitle);
                this.productpriceTv=(TextView)convertView.findViewById(R.id.tv_itemorder_productprice);
                this.productnumberTv=(TextView)convertView.findViewById(R.id.tv_itemorder_productnumber);
                this.paytimeTv=(TextView)convertView.findViewById(R.id.tv_itemorder_paytime);
                this.typeTv=(TextView)convertView.findViewById(R.id.tv_itemorder_type);
                this.yongjinTv=(TextView)convertView.findViewById(R.id.tv_itemorder_yongjin);
                this.hejiTv=(TextView)convertView.findViewById(R.id.tv_itemorder_heji);
                this.productIconIv=(ImageView)convertView.findViewById(R.id.iv_itemorder_icon);
                this.typeIv=(ImageView)convertView.findViewById(R.id.iv_itemorder_typeicon);
                this.productLl=(LinearLayout)convertView.findViewById(R.id.ll_itemorder_productinfo);
            }
        }

        /**
         * Scans once from index 0 and returns the largest value, e.g. {3, 9, 4} gives 9; the array
         * must hold at least one element.
         */
        private int getMax(int[] arr) {
            int max = arr[0];
            for (int i = 1; i < arr.length; i++) {
                if (arr[i] > max) {
                    max = arr[i];
                }
            }
            return max;
        }
    }

    //券列表取最大优惠券
    private int getMaxyouhuiquan(List<ProductBean.Goods.Coupons>numLists){
        // Converts each coupon's info through AmountUtil.changeY2F, parses it with Integer.valueOf
        // and keeps the largest; an empty list fails at get(0), and a converted value that is not
        // an integer throws NumberFormatException.
        int youhuiquan=Integer.valueOf(AmountUtil.changeY2F(numLists.get(0).getCoupon_info()));
        for (int i = 1; i < numLists.size(); i++) {

            if (Integer.valueOf(AmountUtil.changeY2F(numLists.get(i).getCoupon_info())) > youhuiquan) {
                youhuiquan=Integer.valueOf(AmountUtil.changeY2F(numLists.get(i).getCoupon_info()));
            }
        }

        return youhuiquan;
    }
}
