/*
 * Shows a paged list of profit-detail records in a pull-to-refresh list view; the source comes
 * from the "type" argument. doGetProductList builds the form fields and postGetProductList posts
 * them. A successful reply's records are appended to ShouyimingxiAdapter; on failure the handler
 * calls onRequestFailed, which stops the list's indicators and moves the shared page counter back.
 * Type "BD" shows a no-data layout and never requests on creation or on becoming visible, "TB"
 * loads on creation, and other types reload from page 1 each time they become visible. Each row
 * shows a trade number, an amount and a time, and can copy the trade number.
 */
package com.ixrenia.official.kehuibao.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MingxixiangqingBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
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

public class ShouyimingxiFragment extends Fragment {


    private TextView testTv;
    /**
     * Source sent as "from". It also selects the loading rule in onCreateView and
     * setUserVisibleHint.
     */
    private String typeStr;
    private LoadingDialog loadingDialog;
    private ShouyimingxiAdapter shouyimingxiAdapter;
    private PullPushListView shouyimingxilv;
    /**
     * No-data layout shown in place of the list for type "BD".
     */
    private RelativeLayout nodataRl;
    /**
     * 1-based page of the latest request. It is reset by refresh and on becoming visible, advanced
     * by load more, and moved back by onRequestFailed.
     */
    private int page;
    private int pagesize;
    private ClipboardManager myClipboard;

    public ShouyimingxiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_shouyimingxi, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        myClipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        testTv = (TextView) view.findViewById(R.id.tv_test_shouyimingxi);
        shouyimingxilv = (PullPushListView) view.findViewById(R.id.lv_shouyimignxi);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_shouyimignxi);
        Bundle bundle = getArguments();
        typeStr = "";
        if(bundle!=null){
            // When arguments are set they must carry "type", since typeStr is compared with equals
            // below and in setUserVisibleHint.
            typeStr = bundle.getString("type");
        }
        testTv.setText(typeStr);
        // Type "BD" hides the list and shows nodataRl; the adapter is still attached below.
        if(typeStr.equals("BD")){
            shouyimingxilv.setVisibility(View.GONE);
            nodataRl.setVisibility(View.VISIBLE);
        }
        // Created here; setUserVisibleHint tests it for null to tell whether this view exists yet.
        shouyimingxiAdapter = new ShouyimingxiAdapter(getContext());

        shouyimingxilv.setAdapter(shouyimingxiAdapter);
        shouyimingxilv.setDivider(null);
        shouyimingxilv.setPullLoadEnable(true);
        page = 1;
        pagesize = 10;
        // "TB" always loads on creation. Every other type except "BD" loads here only if it is
        // already visible, and otherwise in setUserVisibleHint, so no type is fetched twice at
        // startup.
        if(typeStr.equals("TB") || (getUserVisibleHint() && !typeStr.equals("BD"))){
            doGetProductList(typeStr,page+"");
        }

        initEventlistener();
        return view;
    }

    /**
     * Runs each time this fragment is reported visible. It empties the rows shown and requests
     * page 1 again. Before onCreateView has run it does nothing, and onCreateView loads instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && shouyimingxiAdapter != null){
            Bundle bundle = getArguments();
            typeStr = "";
            if(bundle!=null){
                typeStr = bundle.getString("type");
            }

            // Only types other than "TB" and "BD" reload here. E.g. switching back to such a tab
            // drops the rows shown and fetches page 1, while a "TB" tab keeps its rows.
            if(!typeStr.equals("TB") && !typeStr.equals("BD")){
                //在切换到当前fragment触发
                page = 1;
                if (shouyimingxiAdapter.list != null) {
                    // Cleared in place, so the adapter keeps a non-null list and page 1 is
                    // appended to it.
                    shouyimingxiAdapter.list.clear();
                    shouyimingxiAdapter.notifyDataSetChanged();
                }
                doGetProductList(typeStr,page+"");
            }
        }
    }

    private void initEventlistener() {
        shouyimingxilv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (shouyimingxiAdapter.list != null) {
                    // Removing the list from itself empties it in place, as clear does in
                    // setUserVisibleHint, so the page-1 reply is appended to the same list.
                    shouyimingxiAdapter.list.removeAll(shouyimingxiAdapter.list);
                    shouyimingxiAdapter.notifyDataSetChanged();
                }

                doGetProductList(typeStr,page+"");

            }

            @Override
            public void onLoadMore() {
                // The page advances before the request. It is rolled back on failure but not on
                // an empty page.
                page++;
                doGetProductList(typeStr,page+"");
            }
        });
    }

    //请求收益详情
    public void doGetProductList(String from,String page) {
        // Form fields for the request: from is the type and pageNo is the page as text.
        Map<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("pageNo", page);
        map.put("pageSize",pagesize+"");

        // The stored "token" preference is passed with the fields to postFormRequestwithHead.
        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(final Map<String, String> map, String token) {
        // Dismissed at the end of both callbacks.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/query_profit_detail"), token,map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求收益详情返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Only "0000" counts as success, and resultInfo is then a JSON array of records.
                if (resultBean.getResultCode().equals("0000")) {
                    List<MingxixiangqingBean> list = JSON.parseArray(resultBean.getResultInfo(), MingxixiangqingBean.class);
                    if (list.size() > 0){
                        if(null == shouyimingxiAdapter.list){
                            CommLogger.d("null == typeActAdapter.list");
                            // The first non-empty page becomes the adapter's list object, and
                            // later pages are appended to it. No last-page flag is kept here, so
                            // load more keeps requesting.
                            shouyimingxiAdapter.list = list;
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else" );
                            shouyimingxiAdapter.list.addAll(list);
                        }

                        shouyimingxiAdapter.notifyDataSetChanged();
                        //每次刷新完毕时进行停止刷新和加载的动作
                        shouyimingxilv.stopRefresh();
                        shouyimingxilv.stopLoadMore();
                        if(list.size()<=0){
                            shouyimingxilv.setStateForNoData();
                        }
                    }else{
                        //每次刷新完毕时进行停止刷新和加载的动作
                        shouyimingxilv.stopRefresh();
                        shouyimingxilv.stopLoadMore();
                        // An empty page keeps the rows shown and sets the no-data state; page is
                        // not moved back.
                        shouyimingxilv.setStateForNoData();
                    }
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    // Codes "1414" and "1313" call LogoutUtils.Logout before showing the server
                    // message.
                    LogoutUtils.Logout(ShouyimingxiFragment.this.getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    onRequestFailed(map);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    onRequestFailed(map);
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                onRequestFailed(map);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

        });
    }

    /**
     * Shared by rejected replies and network failures. The pageNo check rolls page back only while
     * it still equals the failed request's page. E.g. load more asks for "2" and fails, so page
     * goes from 2 to 1. If a refresh or a visible report has already set page to 1, it stays at 1.
     */
    private void onRequestFailed(Map<String, String> map) {
        shouyimingxilv.stopRefresh();
        shouyimingxilv.stopLoadMore();
        if (page > 1 && String.valueOf(page).equals(map.get("pageNo"))) {
            page--;
        }
    }

    /**
     * Adapter for the records; the fragment assigns and extends list from the reply handler.
     */
    class ShouyimingxiAdapter extends MyBaseAdapter {

        /**
         * Null until the first non-empty page, which getCount and getItem treat as no rows.
         */
        public List<MingxixiangqingBean> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public ShouyimingxiAdapter(Context context) {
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
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_shouyimingxi, null);
            }
            viewCache = getViewCache(convertView);
            final MingxixiangqingBean data = list.get(position);

            viewCache.ordernumberTv.setText("订单号:"+data.getTrade_no());
            // frozen_amt must be an integer string, because Integer.valueOf parses it. Only values
            // above zero get a "+" before the converted amount. E.g. "150" shows "+" followed by
            // AmountUtil.changeF2Y("150"), while "0" shows the converted value alone.
            if(Integer.valueOf(data.getFrozen_amt()) > 0){
                viewCache.amtTv.setText("+"+ AmountUtil.changeF2Y(data.getFrozen_amt()));
            }else{
                viewCache.amtTv.setText(AmountUtil.changeF2Y(data.getFrozen_amt()));
            }

            viewCache.dateTv.setText(data.getUpdate_time());
            // Set again on each bind, so a reused row copies the trade number of its current
            // record.
            viewCache.copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies trade_no, the same value shown as the order number.
                    ClipData myClip = ClipData.newPlainText("text", data.getTrade_no());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("已复制订单号到剪切板");
                }
            });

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
         * Holds the child views of one item_shouyimingxi row.
         */
        private final class ViewCache {
            public TextView ordernumberTv;
            public TextView copyTv;
            public TextView dateTv;
            public TextView amtTv;

            public ViewCache(View view) {
                ordernumberTv = (TextView) view.findViewById(R.id.tv_itemshouyimingxi_ordernumber);
                copyTv = (TextView) view.findViewById(R.id.tv_itemshouyimingxi_copy);
                dateTv = (TextView) view.findViewById(R.id.tv_itemshouyimingxi_date);
                amtTv = (TextView) view.findViewById(R.id.tv_itemshouyimingxi_amt);
            }
        }
    }

}
