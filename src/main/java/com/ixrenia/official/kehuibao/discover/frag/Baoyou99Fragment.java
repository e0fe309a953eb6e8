/*
 * Shows one goods category of a channel as a paged, two-column product grid, with a horizontal row
 * of sort options, a wrap layout of keyword chips and a price-range dialog above it. The fragment
 * arguments fix the category, channel and tab index, and the current sort, keyword and price
 * filters live in fields that each reload reads. Sort clicks, keyword clicks and the price dialog
 * reset the page to 1, clear the grid and call doGetProductList2. Pull-to-refresh, load-more, tab
 * visibility and the permission answer go through doGetProductList instead. Both paths post a form
 * request to requestURL and merge the returned page into ProductAdapter.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewactProductBean;
import com.ixrenia.official.kehuibao.Bean.NewactfenleiBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.MobileInfoUtil;
import com.ixrenia.official.kehuibao.Utils.TextAndPictureUtil;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.group.view.WrapLinearLayout;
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
 * Meant to be one tab of a pager: the index argument and setUserVisibleHint decide when a tab
 * loads its first page, and onCreateView must run first because it sets requestURL, the lists and
 * the views that later callbacks use.
 */
public class Baoyou99Fragment extends Fragment{
    private RecyclerView sortRecycleview;
    private WrapLinearLayout wrapLinearLayoutBaoyou99;//热词
    private RecyclerView productRecycleview;
    private RefreshLayout refreshLayout;
    private ProductAdapter productAdapter;

    /**
     * Built in onCreateView from the fixed query path plus cate_id, and assigned there only when
     * the pt argument is "activity99"; both request methods post to it.
     */
    private String requestURL;

    private String pindaoStr;//活动类型
    private String cate_idStr;
    private String cate_nameStr;

    /**
     * Sort key in the form sort_id plus "_down" or "_up"; starts as "00_down" and is replaced when
     * a sort item is clicked, e.g. sort_id "02" clicked upward gives "02_up".
     */
    private String sortStr="00_down";//排序
    /**
     * Comma-terminated list of selected keyword names, copied from keysTv, e.g. "A,B,".
     */
    private String querykeyStr="";//关键词
    /**
     * Empty until the price dialog is confirmed, then "low-high" as typed, e.g. "5-20".
     */
    private String priceStr="";//价格
    /**
     * Tab index argument as a string; "0" marks the tab that loads at creation and shows the
     * loading dialog in postGetProductList.
     */
    private String indexStr;
    /**
     * Numeric copy of indexStr, parsed in onCreateView.
     */
    private int indexpublic;

    /**
     * page is the 1-based number sent as pageNo; pagesize is set to 10 in onCreateView.
     */
    private int page,pagesize;

    /**
     * Shows the selected keywords; its text becomes querykeyStr whenever a chip is toggled.
     */
    private TextView keysTv;

    /**
     * Last confirmed low and high price, kept so a reopened price dialog shows them again.
     */
    private String lowStr="";
    private String highStr="";

    /**
     * Keyword entries from the arguments; entry j matches child j of wrapLinearLayoutBaoyou99
     * because addView adds the chips in list order.
     */
    private List<NewactfenleiBean.Keys> keysList=new ArrayList<>();//热子list
    private List<NewactfenleiBean.Sorts> sortsList=new ArrayList<>();//分类排序list

    /**
     * Created anew on each price-dialog opening; a successful response dismisses it if it is still
     * showing.
     */
    private Dialog priceDialog;

    private boolean isFristResume=true;
    private boolean isFristVisble=true;

    /**
     * Shared dialog from LoadingDialog.getInstance; request callbacks dismiss it only when it is
     * showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Inflates the layout, reads the arguments, builds the sort row and keyword chips, then starts
     * the first load and the phone-state permission check. The arguments must carry "pt", "index",
     * "sorts" and "keys"; "index" must be a decimal integer string or Integer.valueOf throws
     * NumberFormatException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_baoyou99, container, false);
        loadingDialog= LoadingDialog.getInstance(getContext());
        sortRecycleview=(RecyclerView)view.findViewById(R.id.recycleview_sort_fragbaoyou99);
        wrapLinearLayoutBaoyou99=(WrapLinearLayout)view.findViewById(R.id.wraplayout_baoyou99);
        productRecycleview=(RecyclerView)view.findViewById(R.id.recycleview_product_fragbaoyou99);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.refreshLayout_baoyou99);
        keysTv=(TextView)view.findViewById(R.id.tv_baoyou99frag_keys);

        // Sort options scroll horizontally in one row, while products use a two-column grid.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycleview.setLayoutManager(layoutManager);
        productRecycleview.setLayoutManager(new GridLayoutManager(getContext(),2));

        Bundle extra = getArguments();
        cate_idStr=extra != null ? extra.getString("cate_id") : "";
        cate_nameStr=extra != null ? extra.getString("cate_name") : "";
        pindaoStr=extra != null ? extra.getString("pt") : "";
        indexStr=extra != null ? extra.getString("index") : "";
        // String.equals on pindaoStr means the "pt" argument must be present; for any other
        // channel value requestURL is not assigned here.
        if(pindaoStr.equals("activity99")){
            requestURL=UrlContainer.getRequestUrl("/goods/spread/query_goods/99by/")+cate_idStr;
        }

        // Unchecked casts: the "sorts" and "keys" arguments must be serialized lists of these bean
        // types.
        sortsList= (List<NewactfenleiBean.Sorts>) extra.getSerializable("sorts");
        keysList= (List<NewactfenleiBean.Keys>) extra.getSerializable("keys");
        indexpublic=Integer.valueOf(indexStr);
        // An empty sort list hides the sort row instead of attaching an adapter, so SortAdapter is
        // created only with at least one item.
        if(sortsList.size()>0){
            SortAdapter sortAdapter=new SortAdapter(sortsList);
            sortRecycleview.setAdapter(sortAdapter);
        }else {
            sortRecycleview.setVisibility(View.GONE);
        }
        // Each keyword becomes one chip, added in list order; an empty list hides the wrap layout.
        if(keysList.size()>0){
            for(int i=0;i<keysList.size();i++){
                addView(keysList.get(i),i);
            }
        }else {
            wrapLinearLayoutBaoyou99.setVisibility(View.GONE);
        }
        // Paging starts at page 1 with 10 items per page.
        page=1;
        pagesize=10;
        // The tab with index "0", or a tab already reported visible, loads on creation. Other tabs
        // load when setUserVisibleHint reports them visible.
        if(indexStr.equals("0")||getUserVisibleHint()){
            doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");
        }

        // The check runs after the first load has been sent, so that load may go out without the
        // permission; request code 11 is matched in onRequestPermissionsResult, which reloads page
        // 1 once the user answers.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE },11);
            CommLogger.d("无电话权限");
        }
        // Listeners are attached last, after refreshLayout has been found.
        initEventListener();
        return view;
    }

    /**
     * Reacts when a pager tab becomes visible. getView() is null before onCreateView, and that
     * case is covered by the getUserVisibleHint check there, so this path only handles tabs whose
     * view already exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            Bundle extra = getArguments();
            indexStr=extra != null ? extra.getString("index") : "";
            // Tab "0" only logs here, because onCreateView already loaded it.
            if(indexStr.equals("0")){
                CommLogger.d("包邮99 的 requesturl"+requestURL);
            }else if(productAdapter!=null){
                CommLogger.d("包邮99 的 requesturl"+requestURL);
                page=1;
                if(productAdapter.productBeans!=null){
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");
            }else {
                // No adapter exists yet, so there is nothing to clear and the current page is
                // requested as is.
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");
            }

        }
    }

    /**
     * Puts every sort item and keyword chip back to unselected: clears both direction flags on
     * each sort, clears each keyword flag and its chip background, then resets the arrow icons in
     * the sort row. Chip j is found by child index, so this relies on the chips having been added
     * in keysList order.
     */
    private void resetSortkeys(){
        if(sortsList!=null){
            for(int i=0;i<sortsList.size();i++){
                sortsList.get(i).setUpchoosen(false);
                sortsList.get(i).setDownchoosen(false);
            }
        }
        if(keysList!=null){
            for(int j=0;j<keysList.size();j++){
                keysList.get(j).setIschoosen(false);
                TextView mtv=wrapLinearLayoutBaoyou99.getChildAt(j).findViewById(R.id.tv_itemkeywords_title);
                mtv.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
        }
        if(sortRecycleview!=null){
            resetSortRecycleView(sortRecycleview);
        }
    }

    /**
     * Both listeners reuse doGetProductList with the current filter fields, so a refresh or a
     * further page keeps the sort, keywords and price chosen so far.
     */
    private void initEventListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and empties the list first; with the list empty, the
                // success handler builds a new adapter instead of appending.
                page=1;
                if(productAdapter!=null&&productAdapter.productBeans!=null){
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented before the request is sent, and a failed request
                // steps it back.
                page++;
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");
            }
        });
    }

    /**
     * Inflates one keyword chip and adds it to the wrap layout. Selection state is kept as the
     * text "true" or "false" in the chip's second TextView, and each toggle rewrites keysTv and
     * querykeyStr and then reloads page 1 through refreshListview.
     */
    private void addView(NewactfenleiBean.Keys keys, int inn ){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.item_keywords,null);
        TextView mtv=view.findViewById(R.id.tv_itemkeywords_title);
        TextView mcv=view.findViewById(R.id.tv_itemkeywords_ischoosen);
        mtv.setText(keys.getKey_name());
        mtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact text "true" counts as selected; any other text counts as
                // unselected, so such a chip is selected on click.
                if(mcv.getText().equals("true")){
                    mcv.setText("false");
                    mtv.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));//更新tv背景
                    String text = keysTv.getText().toString();
                    // CommUtils.removeKey takes this chip's name out of the displayed keyword
                    // text.
                    keysTv.setText(CommUtils.removeKey(text,keys.getKey_name()));
                    // querykeyStr is assigned before refreshListview, so its empty-argument
                    // fallback yields the same string; deselecting the last chip therefore sends
                    // the keysTv text as it now stands, not an older selection.
                    querykeyStr=keysTv.getText().toString();
                    refreshListview("",keysTv.getText().toString(),"");
                }else {
                    mcv.setText("true");
                    // The selected background is set only for the activity99 channel.
                    if(pindaoStr.equals("activity99")){
                        mtv.setBackground(getResources().getDrawable(R.drawable.banyuan_jdchoosen));//更新tv背景
                    }
                    // Selecting appends the name and a comma, so choosing "A" then "B" makes
                    // keysTv read "A,B,".
                    keysTv.append(keys.getKey_name()+",");
                    querykeyStr=keysTv.getText().toString();
                    refreshListview("",keysTv.getText().toString(),"");
                }
            }
        });
        // Chips are appended in call order, which is what keeps child index and keysList index
        // aligned.
        wrapLinearLayoutBaoyou99.addView(view);
    }
    //关键词选择
    private void getKeys(List<NewactfenleiBean.Keys> mlist){
        // Joins every keyword name, selected or not, each followed by a comma, e.g. names A and B
        // give "A,B,", then stores the result as querykeyStr and reloads page 1. An empty list
        // gives "", and since querykeyStr was set to "" first, the fallback in refreshListview
        // sends "" too.
        StringBuffer sb=new StringBuffer();

        for (int k=0;k<mlist.size();k++){
            CommLogger.d("keys==="+mlist.get(k).getKey_name());
            sb.append(mlist.get(k).getKey_name()).append(",");
        }
        CommLogger.d("keys  upload==="+sb.toString());
        querykeyStr=sb.toString();
        refreshListview("",sb.toString(),"");
    }
    /**
     * Same as getKeys but takes only entries whose ischoosen flag is set; with nothing chosen the
     * query becomes "".
     */
    private void getKeyspublic(List<NewactfenleiBean.Keys> mlist){
        StringBuffer sb=new StringBuffer();
        for (int k=0;k<mlist.size();k++){
            CommLogger.d("keys==="+mlist.get(k).getKey_name());
            if(mlist.get(k).isIschoosen()){
                sb.append(mlist.get(k).getKey_name()).append(",");
            }
        }
        CommLogger.d("keys  upload==="+sb.toString());
        querykeyStr=sb.toString();
        refreshListview("",sb.toString(),"");
    }
    //获取商品列表
    public void doGetProductList(String cate_idStr,String sort,String query_keys,String price,String pageno,String pagesize){
        // Collects the form fields for one page request as strings: category, sort, keywords,
        // price, the device value from MobileInfoUtil.getIMEI, page number and page size. The
        // stored "token" preference goes with them to postGetProductList.
        Map<String,String> params=new HashMap<>();
        params.put("cate_id",cate_idStr);
        params.put("sort",sort);
        params.put("query_keys",query_keys);
        params.put("price",price);
        params.put("device", MobileInfoUtil.getIMEI(getContext()));
        params.put("pageNo",pageno);
        params.put("pageSize",pagesize);
        postGetProductList(params, CommUtils.getPreference("token"));
    }
    /**
     * Sends the request used by refresh, load-more, tab visibility and the permission answer. On a
     * success code it merges the page into the grid; on any other code or a network failure it
     * shows a toast and steps page back by one when above 1, undoing the increment made by
     * load-more. Each branch ends the refresh and load-more animations and dismisses the loading
     * dialog if it is showing.
     */
    private void postGetProductList(Map<String,String> params,String token){
        // Only the tab with index "0" shows the loading dialog on this path, so other tabs load
        // without it.
        if(indexStr!=null&&indexStr.equals("0")){
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(requestURL, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求产品列表"+pindaoStr+" 列表返回值"+"===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                // "0000" is the only code handled as success here; "1414" and "1313" call
                // LogoutUtils.Logout, and any other code only shows the server message.
                if(resultBean.getResultCode().equals("0000")){
                    // resultInfo is parsed as a JSON array of NewactProductBean, one entry per
                    // product on the page.
                    List<NewactProductBean> productList= JSON.parseArray(resultBean.getResultInfo(),NewactProductBean.class);
                    if(productAdapter!=null){
                        // An empty page leaves the current list as it is and only shows the
                        // "暂无更多数据" toast.
                        if(productList.size()>0) {
                            // A non-empty adapter list means this is a later page, so the new rows
                            // are appended; an empty one means the list was just cleared for page
                            // 1, so a new adapter replaces it.
                            if (productAdapter.productBeans.size() > 0) {
                                productAdapter.productBeans.addAll(productList);
                                productAdapter.notifyDataSetChanged();
                            } else{
                                productAdapter = new ProductAdapter(productList);
                                productRecycleview.setAdapter(productAdapter);
                            }
                        }else {
                            CommUtils.showToast("暂无更多数据");
                        }
                    }else {
                        // First response with no adapter yet: the adapter is created even for an
                        // empty page, so later calls find productAdapter non-null.
                        productAdapter = new ProductAdapter(productList);
                        productRecycleview.setAdapter(productAdapter);
                    }
                    // The price dialog closes only after a successful load, so a failed price
                    // filter leaves it open for another try.
                    if(priceDialog!=null&&priceDialog.isShowing())
                        priceDialog.dismiss();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Rolling page back keeps the next load-more on the page that failed; page 1
                    // is never decreased, e.g. a failed load of page 3 leaves page at 2.
                    if(page>1){
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if(page>1){
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure gets the same rollback as a server error, e.g. page 2 failing
                // returns page to 1 so the next pull-up asks for page 2 again.
                CommUtils.showToast("网络连接失败");
                if(page>1){
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }


        });

    }

    /**
     * Builds the same form fields as doGetProductList but sends them through postGetProductList2;
     * refreshListview calls it for sort, keyword and price changes.
     */
    public void doGetProductList2(String cate_idStr,String sort,String query_keys,String price,String pageno,String pagesize){
        Map<String,String> params=new HashMap<>();
        params.put("cate_id",cate_idStr);
        params.put("sort",sort);
        params.put("query_keys",query_keys);
        params.put("price",price);
        params.put("device", MobileInfoUtil.getIMEI(getContext()));
        params.put("pageNo",pageno);
        params.put("pageSize",pagesize);
        postGetProductList2(params, CommUtils.getPreference("token"));
    }
    /**
     * Filter variant of the request: it shows the loading dialog for every tab and on success
     * merges the page exactly as postGetProductList does. Its error and failure branches leave
     * page unchanged, since refreshListview has already set it to 1 before calling.
     */
    private void postGetProductList2(Map<String,String> params,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(requestURL, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求产品列表"+" "+pindaoStr +"列表返回值"+"===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                // Same success handling as postGetProductList: append to a non-empty list,
                // otherwise install a new adapter, then close the price dialog once the page is
                // in.
                if(resultBean.getResultCode().equals("0000")){
                    List<NewactProductBean> productList= JSON.parseArray(resultBean.getResultInfo(),NewactProductBean.class);
                    if(productAdapter!=null){
                        if(productList.size()>0) {
                            if (productAdapter.productBeans.size() > 0) {
                                productAdapter.productBeans.addAll(productList);
                                productAdapter.notifyDataSetChanged();
                            } else{
                                productAdapter = new ProductAdapter(productList);
                                productRecycleview.setAdapter(productAdapter);
                            }
                        }else {
                            CommUtils.showToast("暂无更多数据");
                        }
                    }else {
                        productAdapter = new ProductAdapter(productList);
                        productRecycleview.setAdapter(productAdapter);
                    }
                    if(priceDialog!=null&&priceDialog.isShowing())
                        priceDialog.dismiss();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if(priceDialog!=null&&priceDialog.isShowing())
                        priceDialog.dismiss();
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());

                }
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure shows a toast and dismisses the loading dialog; page stays at the 1 set
                // by refreshListview.
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }


        });

    }

    /**
     * Answers the phone-state request made in onCreateView with code 11. Granted or denied, the
     * fragment reloads page 1 with the current filters, clearing the list first so the response
     * fills a new adapter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {//获取手机状态权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                page=1;
                if(productAdapter!=null&&productAdapter.productBeans!=null){
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");

            } else {
                page=1;
                if(productAdapter!=null&&productAdapter.productBeans!=null){
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"", pagesize+"");

            }
        }
    }
    /**
     * Common entry for filter changes: resets page to 1, empties the current list and calls
     * doGetProductList2. An empty argument falls back to the stored field, so a caller passes only
     * the filter it changed, e.g. refreshListview("", "", "5-20") keeps the current sort and
     * keywords and sends the new price.
     */
    private void refreshListview(String sort,String querykeys,String price){
        page=1;
        if(productAdapter!=null&&productAdapter.productBeans!=null){
            productAdapter.productBeans.removeAll(productAdapter.productBeans);
            productAdapter.notifyDataSetChanged();
        }
        String usesort=TextUtils.isEmpty(sort)?sortStr:sort;//如果为空  运用的是上次缓存的变量
        String usekeys=TextUtils.isEmpty(querykeys)?querykeyStr:querykeys;
        String useprice=TextUtils.isEmpty(price)?priceStr:price;
        doGetProductList2(cate_idStr,usesort,usekeys,useprice,page+"", pagesize+"");
    }
    /**
     * Sets the up and down arrows of the rows currently attached to sortRecycleview back to the
     * plain icons; getChildCount counts only attached rows.
     */
    private void resetSortRecycleView(RecyclerView sortView){
        for(int inner=0;inner<sortView.getChildCount();inner++){
            View item = sortRecycleview.getChildAt(inner);
            ImageView iv1 = item.findViewById(R.id.iv_itempaixu_up);
            ImageView iv2 = item.findViewById(R.id.iv_itempaixu_down);
            iv1.setBackgroundResource(R.mipmap.sanjiao_up);
            iv2.setBackgroundResource(R.mipmap.sanjiao_down);
        }
    }

    //排序adapter
    private class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
        /**
         * Adapter for the horizontal sort row; it holds the same list object as sortsList, so the
         * flags its click handler sets are the ones resetSortkeys clears.
         */
        private List<NewactfenleiBean.Sorts> mSortList;

        /**
         * Holds the arrows, title and clickable container of one sort item.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewup;
            ImageView imageViewdown;
            TextView TextName;
            LinearLayout paixushaixuanLl;
            public ViewHolder(View view) {
                super(view);

                imageViewup = (ImageView)view.findViewById(R.id.iv_itempaixu_up);
                imageViewdown = (ImageView)view.findViewById(R.id.iv_itempaixu_down);
                TextName = (TextView) view.findViewById(R.id.tv_itempaixu_title);
                paixushaixuanLl=(LinearLayout)view.findViewById(R.id.ll_itempaixushaixuan);
            }
        }

        private SortAdapter(List<NewactfenleiBean.Sorts> sortList) {
            mSortList = sortList;
        }

        //load layout
        @Override
        public SortAdapter.ViewHolder onCreateViewHolder(final  ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paixushaixuan, parent, false);
            final SortAdapter.ViewHolder holder = new SortAdapter.ViewHolder(view);
            return holder;
        }


        /**
         * Binds one sort option: sets its title, sizes it to a quarter of the screen width, shows
         * an arrow for each direction the option has, and installs the click handler that picks
         * the sort direction.
         */
        @Override
        public void onBindViewHolder(final SortAdapter.ViewHolder holder, final int position) {
            final NewactfenleiBean.Sorts sorts = mSortList.get(position);
            holder.TextName.setText(sorts.getSort_name());
            // Screen width in pixels is read on every bind; width/4 makes four items fill one
            // screen, e.g. 1080 px gives 270 px each.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm=new DisplayMetrics();
            display.getMetrics(dm);
            int width=dm.widthPixels;
            RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)holder.paixushaixuanLl.getLayoutParams();
            params.width=width/4;
            holder.paixushaixuanLl.setLayoutParams(params);

            // A null down or up value hides that arrow with INVISIBLE, which keeps its space so
            // arrows line up across items.
            if(sorts.getDown()!=null){
                holder.imageViewdown.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewdown.setVisibility(View.INVISIBLE);
            }
            if(sorts.getUp()!=null){
                holder.imageViewup.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewup.setVisibility(View.INVISIBLE);
            }

            // A click picks the sort for this option. The option named "筛选" opens the price dialog
            // instead; any other option resets all arrows, marks the chosen direction in red,
            // stores it in sortStr and reloads page 1.
            holder.paixushaixuanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked row's own view holds the arrows that are updated below.
                    View item = holder.itemView;
                    ImageView iv1 = item.findViewById(R.id.iv_itempaixu_up);
                    ImageView iv2 = item.findViewById(R.id.iv_itempaixu_down);
                    if(sorts.getSort_name().equals("筛选")){
                        CommLogger.d("筛选！！！！");
                        showpriceDialog();
                    }else {
                        resetSortRecycleView(sortRecycleview);
                        // One-direction options sort that way on every click: only down gives
                        // sort_id + "_down", only up gives sort_id + "_up".
                        if(sorts.getDown()!=null&&sorts.getUp()==null){
                            iv2.setBackgroundResource(R.mipmap.sanjiao_down_red);
                            sortStr=sorts.getSort_id()+"_down";
                            refreshListview(sortStr,"","");
                        }else if(sorts.getDown()==null&&sorts.getUp()!=null){
                            iv1.setBackgroundResource(R.mipmap.sanjiao_up_red);
                            sortStr=sorts.getSort_id()+"_up";
                            refreshListview(sortStr,"","");
                        }else if(sorts.getDown()!=null&&sorts.getUp()!=null){
                            // Two-direction options toggle: down chosen becomes up, up chosen
                            // becomes down. Only the clicked sort's flags change; other sorts keep
                            // their flags while their arrows are reset.
                            if(sorts.isDownchoosen()){
                                iv1.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                sorts.setDownchoosen(false);
                                sorts.setUpchoosen(true);
                                sortStr=sorts.getSort_id()+"_up";
                                refreshListview(sortStr,"","");
                            }else if(sorts.isUpchoosen()){
                                iv2.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                sorts.setDownchoosen(true);
                                sorts.setUpchoosen(false);
                                sortStr=sorts.getSort_id()+"_down";
                                refreshListview(sortStr,"","");
                            }else {
                                // First click on an option with neither flag set: "销量" starts
                                // descending, any other option starts ascending.
                                if(sorts.getSort_name().equals("销量")){
                                    iv2.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                    sorts.setDownchoosen(true);
                                    sorts.setUpchoosen(false);
                                    sortStr=sorts.getSort_id()+"_down";
                                    refreshListview(sortStr,"","");
                                }else {
                                    iv1.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                    sorts.setDownchoosen(false);
                                    sorts.setUpchoosen(true);
                                    sortStr=sorts.getSort_id()+"_up";
                                    refreshListview(sortStr,"","");
                                }

                            }
                        }else {
                            CommLogger.d("筛选 两个都是null");
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSortList.size();
        }

    }

    /**
     * ListView adapter that renders NewactProductBean rows from the public list field into
     * item_rexiaobaokuan views, reusing convertView and caching its child views in the view tag.
     */
    class RexiaoAdapter extends MyBaseAdapter {
        private Context context;
        private View itemView;
        private ViewCache viewCache;
        /**
         * Assigned from outside after construction; getCount and getItem treat null as an empty
         * list.
         */
        public List<NewactProductBean>list;

        public RexiaoAdapter(Context context) {
            super(context);
            this.context=context;
        }

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list==null?null:list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; a new one is inflated only when none is given.
            if(null==convertView) {
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan,null);

            }
            // getViewCache returns the ViewCache stored in the view's tag, creating it on first
            // use, so the findViewById lookups run once per inflated view.
            viewCache=getViewCache(convertView);
            NewactProductBean newactProductBean=list.get(position);
            // A title with a platform icon is set for "JD", "TB" and "PDD" goods.
            if(newactProductBean.getGoodsBaseInfo().getGood_pt().equals("JD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(Baoyou99Fragment.this.getContext(),newactProductBean.getGoodsBaseInfo().getGood_title(),R.mipmap.jd_110));
            }else if(newactProductBean.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(Baoyou99Fragment.this.getContext(),newactProductBean.getGoodsBaseInfo().getGood_title(),R.mipmap.tianmao_110));
            }else if(newactProductBean.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(Baoyou99Fragment.this.getContext(),newactProductBean.getGoodsBaseInfo().getGood_title(),R.mipmap.pdd_110));
            }
            //iconIv  dpiconIv
            RequestOptions requestOptions=new RequestOptions();
            requestOptions.skipMemoryCache(false);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            requestOptions.error(R.mipmap.loadingpic);
            requestOptions.placeholder(R.mipmap.loadingpic);
            // Glide loads the goods image with the loading picture as placeholder and error image
            // and caches on disk.
            Glide.with(Baoyou99Fragment.this.getContext()).load(newactProductBean.getGoodsBaseInfo().getGood_img()).apply(requestOptions).into(viewCache.iconIv);

            // With no shop title the shop icon and name are hidden; otherwise both are made
            // visible again, since a recycled view may have hidden them, and then filled.
            if(TextUtils.isEmpty(newactProductBean.getGoodsBaseInfo().getShop_title())){
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            }else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(Baoyou99Fragment.this.getContext()).load(newactProductBean.getGoodsBaseInfo().getShop_img()).apply(requestOptions).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(newactProductBean.getGoodsBaseInfo().getShop_title());
            }

            //price
            viewCache.priceTv.setText("¥"+ AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_discount_price()));
            // Prices go through AmountUtil.changeF2Y before the "¥" prefix is added.
            viewCache.priceOldTv.setText("¥"+ AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_price()));
            //xiaoliang
            viewCache.xiaoliangTv.setText("已售 "+newactProductBean.getGoodsSaleInfo().getSale_number());
            //quan fan zhuan
            if(newactProductBean.getGoodsCouponInfos().size()>0){
                // Only the first coupon is shown; with no coupons the label is hidden.
                viewCache.quanTv.setText(AmountUtil.changeF2Y(newactProductBean.getGoodsCouponInfos().get(0).getCoupon_discount())+"元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            }else {
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥"+AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥"+AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getShare_profit()));
            return convertView;
        }

        /**
         * Tag-based holder lookup; the created cache is stored on the view so the next getView for
         * the same view skips the lookups.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache=(ViewCache)convertView.getTag();
            if(null==viewCache) {
                viewCache=new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Child views of one item_rexiaobaokuan row, looked up once in the constructor.
         */
        private final class ViewCache {
            public TextView titleTv;
            public TextView dpnameTv;
            public TextView priceTv;
            public TextView priceOldTv;
            public TextView xiaoliangTv;
            public TextView quanTv;
            public TextView  fanTv;
            public TextView zhuanTv;
            private ImageView iconIv;
            private ImageView dpiconIv;


            public ViewCache(View baseView) {
                titleTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_title);
                dpnameTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_dp);
                priceTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_price);
                priceOldTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_priceold);
                xiaoliangTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_xiaoliang);
                quanTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_quan);
                fanTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_fan);
                zhuanTv=(TextView)baseView.findViewById(R.id.tv_itemrexiao_zhuan);
                iconIv=(ImageView)baseView.findViewById(R.id.iv_itemrexiao_icon);
                dpiconIv=(ImageView)baseView.findViewById(R.id.iv_itemrexiao_dpicon);

            }
        }

    }

    //产品adapter
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        /**
         * The list the grid shows; the fragment reads it directly, clearing it with removeAll on
         * itself, appending pages with addAll, then calling notifyDataSetChanged.
         */
        private List<NewactProductBean> productBeans;
        private class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout containerLl;
            ImageView iconIv;
            TextView titleTv;
            TextView priceTv;
            TextView priceoldTv;
            TextView xiaoliangTv;
            TextView quanTv;
            TextView fanTv;
            TextView zhuanTv;

            public ViewHolder(View view) {
                super(view);
                iconIv = (ImageView)view.findViewById(R.id.iv_itembaoyou99_icon);
                titleTv = (TextView) view.findViewById(R.id.tv_itembaoyou99_title);
                priceTv = (TextView) view.findViewById(R.id.tv_itembaoyou99_price);
                priceoldTv = (TextView) view.findViewById(R.id.tv_itembaoyou99_priceold);
                xiaoliangTv = (TextView) view.findViewById(R.id.tv_itembaoyou99_xiaoliang);
                quanTv = (TextView)view.findViewById(R.id.tv_itembaoyou99_quan);
                fanTv = (TextView)view.findViewById(R.id.tv_itembaoyou99_fan);
                zhuanTv = (TextView) view.findViewById(R.id.tv_itembaoyou99_zhuan);
                containerLl=(LinearLayout)view.findViewById(R.id.ll_itembaoyou99_caontainer);
            }
        }

        /**
         * Keeps the given list object, so later addAll calls on productBeans change what the grid
         * shows.
         */
        private ProductAdapter(List<NewactProductBean> list) {
            productBeans = list;
        }

        @Override
        public ProductAdapter.ViewHolder onCreateViewHolder(final  ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baoyou99, parent, false);
            final ProductAdapter.ViewHolder holder = new ProductAdapter.ViewHolder(view);
            return holder;
        }

        /**
         * Binds one product card: title with platform icon, image, prices, sales count, first
         * coupon, two profit labels, and a click that opens the detail screen.
         */
        @Override
        public void onBindViewHolder(final ProductAdapter.ViewHolder holder, final int position) {
            final NewactProductBean productBean = productBeans.get(position);
            // The shop title is the fallback text; for JD, TB and PDD goods the goods title with a
            // platform icon replaces it.
            holder.titleTv.setText(productBean.getGoodsBaseInfo().getShop_title());

            if(productBean.getGoodsBaseInfo().getGood_pt().equals("JD")){
                holder.titleTv.setText(TextAndPictureUtil.getText(getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.jd_110));
            }else if(productBean.getGoodsBaseInfo().getGood_pt().equals("TB")){
                holder.titleTv.setText(TextAndPictureUtil.getText(getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.tianmao_110));
            }else if(productBean.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                holder.titleTv.setText(TextAndPictureUtil.getText(getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.pdd_110));
            }

            // Each card is half the screen width to fill the two-column grid, e.g. 1080 px gives
            // 540 px.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm=new DisplayMetrics();
            display.getMetrics(dm);
            int width=dm.widthPixels;
            GridLayoutManager.LayoutParams params=(GridLayoutManager.LayoutParams)holder.containerLl.getLayoutParams();
            params.width=width/2;
            holder.containerLl.setLayoutParams(params);

            RequestOptions requestOptions=new RequestOptions();
            requestOptions.skipMemoryCache(false);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            requestOptions.error(R.mipmap.loadingpic);
            requestOptions.placeholder(R.mipmap.loadingpic);
            // Same Glide options as the list adapter: loading picture while loading and on error,
            // disk caching of all versions.
            Glide.with(getContext()).load(productBean.getGoodsBaseInfo().getGood_img()).apply(requestOptions).into(holder.iconIv);

            holder.priceTv.setText("¥"+AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_discount_price()));
            holder.priceoldTv.setText("¥"+AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_price()));
            holder.xiaoliangTv.setText("已售 "+productBean.getGoodsSaleInfo().getSale_number());

            // Only the first coupon's discount is shown; the label is hidden when the coupon list
            // is empty.
            if(productBean.getGoodsCouponInfos().size()>0){
                holder.quanTv.setText(AmountUtil.changeF2Y(productBean.getGoodsCouponInfos().get(0).getCoupon_discount())+"元券");
                holder.quanTv.setVisibility(View.VISIBLE);
            }else {
                holder.quanTv.setVisibility(View.GONE);
            }

            holder.fanTv.setText("省¥"+AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getRefund_profit()));
            holder.zhuanTv.setText("赚¥"+AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getShare_profit()));

            // Opens NewactdetailActivity with the goods id and platform of the bound product.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getContext(), NewactdetailActivity.class);
                    intent.putExtra("goodsid",productBean.getGoodsBaseInfo().getGood_id());
                    intent.putExtra("pt",productBean.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return productBeans==null?0:productBeans.size();
        }

    }
    /**
     * Builds a new price-range dialog on each call, 80% of the screen wide and centred, with both
     * fields prefilled from the last confirmed range. Confirming checks that both fields are
     * filled and that low does not exceed high, then stores the range and reloads page 1; the
     * dialog stays open until that load succeeds.
     */
    private void showpriceDialog(){
        priceDialog = new Dialog(getActivity());
        priceDialog.setContentView(R.layout.dialog_priceshaixuan);
        Window window = priceDialog.getWindow();
        EditText mlow=window.findViewById(R.id.et_pricedialog_low);
        EditText mhigh=window.findViewById(R.id.et_pricedialog_high);
        Button mbtn=window.findViewById(R.id.btn_pricedialog_sure);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a display 1080 px wide gives an 864 px dialog.
        params.width = (int) (defaultDisplay.getWidth() * 0.8);//宽度为屏幕的80%
        mlow.setText(lowStr);
        mhigh.setText(highStr);
        params.gravity = Gravity.CENTER;
        //限制输入小数点后两位
        MoneyInputFilter inputFilter = new MoneyInputFilter();
        inputFilter.setDecimalLength(2);
        inputFilter.setMaxValue(2e7);//最高金额
        InputFilter[] filters = {inputFilter};
        // The same filter array is applied to both fields, so low and high share the same decimal
        // and maximum limits.
        mlow.setFilters(filters);
        mhigh.setFilters(filters);
        mbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String low=mlow.getText().toString();
                String high=mhigh.getText().toString();
                // Empty fields are refused with a toast before any conversion.
                if(TextUtils.isEmpty(low)){
                    CommUtils.showToast("请输入最低价格");
                }else if(TextUtils.isEmpty(high)){
                    CommUtils.showToast("请输入最高价格");
                }else if(Integer.valueOf(AmountUtil.changeY2F(low))>Integer.valueOf(AmountUtil.changeY2F(high))){
                    CommUtils.showToast("最低价格应低于最高价格");
                }else {
                    // The typed strings are joined as entered, e.g. "5.5" and "20" give "5.5-20";
                    // lowStr and highStr keep them for the next opening of the dialog.
                    priceStr=low+"-"+high;
                    lowStr=low;
                    highStr=high;
                    refreshListview("","",priceStr);
                }
            }
        });
        // A null background drawable removes the default dialog window background, so only the
        // layout's own background shows.
        priceDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);
        // Window attributes are applied before show so the width and gravity take effect when the
        // dialog appears.
        priceDialog.show();
    }
}
