/*
 * Shows a paged list of orders for one order status in a pull-to-refresh list view; the status
 * comes from the fragment's "type" argument. The first load starts in onCreateView or
 * setUserVisibleHint, and the list view's refresh and load-more callbacks drive later ones. Each
 * load goes through doGetProductList, which builds the form fields, and then postGetProductList,
 * which posts them and merges the reply into the adapter. The fields page and islast are shared
 * between those callbacks and the reply handler: refresh resets both, load more advances page, and
 * a failed or rejected reply moves page back. OrdernewAdapter renders each order and lets the user
 * copy its order number to the clipboard.
 */
package com.ixrenia.official.kehuibao.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.OrdernewBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyordernewFragment extends Fragment {

    private TextView testTv;
    private PullPushListView myordernewListview;
    private OrdernewAdapter ordernewAdapter;
    /**
     * Order status sent as order_status. It is read from the "type" argument in both onCreateView
     * and setUserVisibleHint, and is "" when there are no arguments.
     */
    private String typeStr;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page number of the latest request. onRefresh sets it to 1 and onLoadMore adds one. A
     * failed or rejected reply for that same page takes one back, and that rollback never goes
     * below 1.
     */
    private int page;
    /**
     * Rows asked for per page, sent as pageSize.
     */
    private int pagesize;
    /**
     * Set once a reply with is_last equal to "0" has been handled, and cleared only by onRefresh.
     * While it is set, a further such reply is not appended.
     */
    private boolean islast = false;
    /**
     * Set in onCreateView and used by each row's copy button.
     */
    private ClipboardManager myClipboard;

    public MyordernewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_myordernew, container, false);
        testTv = (TextView) view.findViewById(R.id.tv_test_myordernewfrag);
        myordernewListview = (PullPushListView) view.findViewById(R.id.lv_myordernew);
        loadingDialog = LoadingDialog.getInstance(getActivity());
        myClipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        Bundle bundle = getArguments();
        typeStr = "";
        if(bundle!=null){
            // getString returns null when "type" is absent. TextUtils.isEmpty below treats null
            // like "", so such a fragment still loads on creation.
            typeStr = bundle.getString("type");
        }
        testTv.setText(typeStr);

        ordernewAdapter = new OrdernewAdapter(getContext());
        myordernewListview.setAdapter(ordernewAdapter);
        // Enables the load-more footer, whose callback is onLoadMore in initEventlistener.
        myordernewListview.setPullLoadEnable(true);
        myordernewListview.setDivider(null);


        // Set before the first load, which reads page and pagesize, and before initEventlistener
        // attaches the callbacks that change them.
        page = 1;
        pagesize = 10;

        // An empty type loads here, and so does a non-empty type whose tab was marked visible
        // before this view existed. Otherwise a non-empty type loads in setUserVisibleHint, so it
        // is not fetched twice on creation.
        if(TextUtils.isEmpty(typeStr) || getUserVisibleHint()){
            doGetProductList(typeStr,page+"");
        }

        initEventlistener();

        return view;
    }

    /**
     * Runs each time this fragment is reported visible. It loads only while the view exists and
     * nothing has been loaded yet, as it needs the adapter, list view and dialog created in
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Bundle bundle = getArguments();
            typeStr = "";
            if(bundle!=null){
                typeStr = bundle.getString("type");
            }

            // getView() is tested first. Before onCreateView it is null and ordernewAdapter is
            // still unset, so evaluation stops there. Because list stays null until a non-empty
            // page arrives, a tab whose first page was empty is requested again each time it
            // becomes visible.
            if (!TextUtils.isEmpty(typeStr) && getView() != null && ordernewAdapter.list == null) {
                //在切换到当前fragment触发
                doGetProductList(typeStr,page+"");
            }
        }
    }

    private void initEventlistener() {
        myordernewListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
                public void onRefresh() {
                // Refresh starts over at page 1 and clears islast, so the new last page can be
                // appended again.
                page = 1;
                islast = false;
                if (ordernewAdapter.list != null) {
                    // Removing the list from itself empties it in place. The adapter keeps the
                    // same non-null list, so the page-1 response goes through addAll. The list
                    // view is notified at once so it drops the old rows.
                    ordernewAdapter.list.removeAll(ordernewAdapter.list);
                    ordernewAdapter.notifyDataSetChanged();
                }
                doGetProductList(typeStr,page+"");
            }

            @Override
                public void onLoadMore() {
                // The page advances before the request. A failed request rolls it back; an empty
                // page does not, so the next load then asks for the page after it.
                page++;
                doGetProductList(typeStr,page+"");
            }
        });
    }

    //请求订单列表
    public void doGetProductList(String statusid,String page) {
        // Form fields for the order request; the page is passed as text, e.g. "2" for the second
        // page.
        Map<String, String> map = new HashMap<>();
        map.put("order_status", statusid);
        map.put("pageNo", page);
        map.put("pageSize",pagesize+"");
        // The stored "token" preference is handed to postFormRequestwithHead together with the
        // fields.
        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(final Map<String, String> map, String token) {
        // Shown for every request; requestSuccess and requestFailure both dismiss it at their end.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/order/v1/spread_order"), token,map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求收益详情返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is the only code treated as success, and resultInfo then holds the page
                // object.
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is a JSON object parsed into OrdernewBean, which carries the rows
                    // (getList) and the is_last flag.
                    OrdernewBean list = JSON.parseObject(resultBean.getResultInfo(), OrdernewBean.class);
                    if (list.getList().size() > 0){
                        if(null == ordernewAdapter.list){
                            CommLogger.d("null == typeActAdapter.list");
                            // The first non-empty page becomes the adapter's list object itself,
                            // so later pages are added to it. A last page at this point also sets
                            // islast.
                            ordernewAdapter.list = list.getList();
                            if(list.getIs_last().equals("0")){
                                islast = true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else" );
                            if(list.getIs_last().equals("0")){
                                // A second last-page response is dropped with a toast rather
                                // than appended twice.
                                if(islast){
                                    CommUtils.showToast("没有更多数据");
                                }else{
                                    ordernewAdapter.list.addAll(list.getList());
                                }
                                // Set after either branch, so only the first last-page reply since
                                // the latest refresh is appended.
                                islast = true;
                            }else{
                                ordernewAdapter.list.addAll(list.getList());
                            }

                        }

                        // Redraws once per non-empty page, after the list has been assigned or
                        // extended.
                        ordernewAdapter.notifyDataSetChanged();
                        //每次刷新完毕时进行停止刷新和加载的动作
                        myordernewListview.stopRefresh();
                        myordernewListview.stopLoadMore();
                        if(list.getList().size()<=0){
                            myordernewListview.setStateForNoData();
                        }
                    }else{
                        //每次刷新完毕时进行停止刷新和加载的动作
                        myordernewListview.stopRefresh();
                        myordernewListview.stopLoadMore();
                        // An empty page leaves the rows already shown and puts the list view in
                        // its no-data state.
                        myordernewListview.setStateForNoData();
                    }
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    // Result codes "1414" and "1313" call LogoutUtils.Logout and then show the
                    // server message. Any other non-success code only shows the message.
                    LogoutUtils.Logout(MyordernewFragment.this.getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else
                    CommUtils.showToast(resultBean.getResultMsg());

                // Undoes onLoadMore's increment for a rejected page. The pageNo check skips this
                // when page has moved on since the request. E.g. load more asks for "3", the user
                // refreshes so page is 1, and the late rejection for "3" leaves page at 1. Without
                // the refresh, page would go from 3 back to 2.
                if (!resultBean.getResultCode().equals("0000") && page > 1 && (page + "").equals(map.get("pageNo"))) {
                    page--;
                }
                // Stops both indicators on every reply, including the non-success codes that
                // skipped the calls above.
                myordernewListview.stopRefresh();
                myordernewListview.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Same rollback as for a rejected reply, here for a request that got no reply.
                if (page > 1 && (page + "").equals(map.get("pageNo"))) {
                    page--;
                }
                myordernewListview.stopRefresh();
                myordernewListview.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

        });
    }

    /**
     * Adapter for the order rows. The fragment assigns and extends its list directly from the
     * reply handler.
     */
    class OrdernewAdapter extends MyBaseAdapter {

        /**
         * Null until the first non-empty page; getCount and getItem treat null as no rows.
         */
        public List<OrdernewBean.List> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public OrdernewAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null:list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list view offers one, and inflates item_ordernew
            // otherwise.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ordernew, null);
            }
            // The ViewCache kept in the row's tag holds its child views, so findViewById runs once
            // per inflated row.
            viewCache = getViewCache(convertView);
            final OrdernewBean.List data = list.get(position);

            viewCache.ordernumberTv.setText("订单号:"+data.getOrder_id());
            // Only these three sources set the label and icon. Any other source clears them.
            if(data.getOrder_source().equals("JD")){
                viewCache.typeTv.setText("京东");
                viewCache.typeIv.setImageDrawable(getResources().getDrawable(R.mipmap.jd));
            }else if(data.getOrder_source().equals("TB")){
                viewCache.typeTv.setText("淘宝");
                viewCache.typeIv.setImageDrawable(getResources().getDrawable(R.mipmap.tb));
            }else if(data.getOrder_source().equals("PDD")){
                viewCache.typeTv.setText("拼多多");
                viewCache.typeIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pdd));
            }else{
                viewCache.typeTv.setText("");
                viewCache.typeIv.setImageDrawable(null);
            }
            viewCache.stateTv.setText(data.getOrder_status_msg());
            // Name, price and image all come from the first entry of goodsList, so each order must
            // have at least one goods entry.
            viewCache.nameTv.setText(data.getGoodsList().get(0).getSkuName());
            viewCache.ordernumberTv.setText("订单号："+data.getOrder_id());
            viewCache.amtTv.setText("付款：￥"+data.getGoodsList().get(0).getPayPrice());
            viewCache.dateTv.setText("时间："+data.getOrder_create_time());
            viewCache.dateTv.setText(data.getUpdate_time());
            // A new listener is set on each bind, so a reused row copies the order id of the order
            // it now shows.
            viewCache.copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the order id as plain text with the label "text".
                    ClipData myClip = ClipData.newPlainText("text", data.getOrder_id());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("已复制订单号到剪切板");
                }
            });
            //图片缓存设置
            RequestOptions requestOptions = new RequestOptions();
            // Caches the image in memory and on disk, and shows loadingpic both while loading and
            // on error.
            requestOptions.skipMemoryCache(false);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            requestOptions.error(R.mipmap.loadingpic);
            requestOptions.placeholder(R.mipmap.loadingpic);
            // Glide replaces any earlier request for the same ImageView, so a reused row does not
            // end with the previous order's image.
            Glide.with(getContext()).load(data.getGoodsList().get(0).getSkuImg())
                    .apply(requestOptions)
                    .into(viewCache.productIv);

            return convertView;
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use.
         */
        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holds the child views of one item_ordernew row.
         */
        private final class ViewCache {
            public TextView typeTv;
            public TextView stateTv;
            public TextView nameTv;
            public TextView ordernumberTv;
            public TextView copyTv;
            public TextView dateTv;
            public TextView amtTv;
            public ImageView typeIv;
            public ImageView productIv;

            public ViewCache(View view) {
                typeTv = (TextView) view.findViewById(R.id.tv_itemordernew_type);
                stateTv = (TextView) view.findViewById(R.id.tv_itemordernew_state);
                nameTv = (TextView) view.findViewById(R.id.tv_itemordernew_name);
                ordernumberTv = (TextView) view.findViewById(R.id.tv_itemordernew_ordernumber);
                copyTv = (TextView) view.findViewById(R.id.tv_itemordernew_copy);
                dateTv = (TextView) view.findViewById(R.id.tv_itemordernew_date);
                amtTv = (TextView) view.findViewById(R.id.tv_itemordernew_amt);
                typeIv = (ImageView) view.findViewById(R.id.iv_itemordernew_type);
                productIv = (ImageView) view.findViewById(R.id.iv_itemordernew_product);
            }
        }
    }
}
