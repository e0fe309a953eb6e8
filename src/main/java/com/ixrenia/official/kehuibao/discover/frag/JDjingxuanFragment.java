/*
 * Shows a paged, filterable product list for one shopping channel inside a pager. Above the list
 * sit a horizontal row of sort buttons and a wrapping row of keyword chips, both built from lists
 * passed in the arguments. Every load builds a form map and posts it, with the stored token, to
 * requestURL, which onCreateView picks from the "pt" argument; the success callback appends parsed
 * products to RexiaoAdapter.list and ends the pull list's refresh or load-more state. Sort taps,
 * chip taps and the price dialog all go through refreshListview, which resets page to 1, empties
 * the list and reloads under the loading dialog. The fields page, sortStr, querykeyStr and
 * priceStr hold the shared query state, and onCreateView must run before any reload because it
 * creates the views, adapter and URL that the callbacks use.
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
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.group.view.WrapLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class JDjingxuanFragment extends Fragment {
    private PullPushListView jdjingxuanLv;
    private RecyclerView sortRecycleview;
    private WrapLinearLayout wrapLinearLayoutJdjingxuan;
    private TextView keysTv;

    /**
     * Sort parameter sent with every non-tmallchaoshi request, built by SortAdapter as sort_id
     * plus "_up" or "_down"; this starting value is used until a sort button is tapped.
     */
    private String sortStr = "00_down";
    /**
     * Keyword filter, kept equal to the text of keysTv: each chosen chip name followed by a comma,
     * so choosing "A" then "B" gives "A,B,".
     */
    private String querykeyStr = "";
    /**
     * Price filter as "low-high" from the price dialog, such as "10-50"; it stays empty until the
     * dialog is confirmed.
     */
    private String priceStr = "";
    /**
     * Last low price confirmed in the dialog, used to prefill it when it opens again; highStr does
     * the same for the high price.
     */
    private String lowStr = "";
    private String highStr = "";
    /**
     * 1-based page number: set to 1 on refresh and on every filter change, raised by one on
     * load-more, and lowered again in postGetProductList when a request fails or returns an error
     * code while above 1.
     */
    private int page;               //当前页
    private int pagesize;           //分页参数
    /**
     * Price dialog, created anew each time it opens; a "0000" response dismisses it.
     */
    private Dialog priceDialog;

    private LoadingDialog loadingDialog;

    /**
     * Sort buttons from the "sorts" argument; the same list object backs SortAdapter, so its
     * up/down chosen flags change as buttons are tapped.
     */
    private List<NewactfenleiBean.Sorts> sortsList = new ArrayList<>();

    private String cate_idStr;
    private String cate_nameStr;
    /**
     * Keyword chips from the "keys" argument, one chip per entry in the same order.
     */
    private List<NewactfenleiBean.Keys> keysList = new ArrayList<>();
    private String pindaoStr;   //渠道参数
    private String indexStr;   //viewpager position

    /**
     * Product adapter; its list stays null until the first non-empty "0000" response, and after
     * that it is appended to or emptied in place.
     */
    private RexiaoAdapter rexiaoAdapter;
    /**
     * Endpoint for product requests, set only in onCreateView from the channel code; a channel
     * other than jd, pdd or tmallchaoshi leaves it null.
     */
    private String requestURL;
    private int indexpublic;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_jdjingxuan, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());
        jdjingxuanLv = (PullPushListView) view.findViewById(R.id.lv_jdjingxuan);
        sortRecycleview = (RecyclerView) view.findViewById(R.id.recycleview_sort_fragjdjingxuan);
        wrapLinearLayoutJdjingxuan = (WrapLinearLayout) view.findViewById(R.id.wraplayout_jdjingxuan);
        keysTv = (TextView) view.findViewById(R.id.tv_jdjingxuanfrag_keys);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycleview.setLayoutManager(linearLayoutManager);

        rexiaoAdapter = new RexiaoAdapter(getContext());
        jdjingxuanLv.setAdapter(rexiaoAdapter);
        jdjingxuanLv.setDivider(null);
        jdjingxuanLv.setPullLoadEnable(true);

        Bundle arguments = getArguments();
        // With no arguments these fields become empty strings; a missing key gives null from
        // getString.
        cate_idStr = arguments != null ? arguments.getString("cate_id") : "";
        cate_nameStr = arguments != null ? arguments.getString("cate_name") : "";
        pindaoStr = arguments != null ? arguments.getString("pt") : "";
        indexStr = arguments != null ? arguments.getString("index") : "";
        // The channel code picks the endpoint; pindaoStr is also read by doGetProductList to
        // choose the form fields and by the chip click handler to choose the chip colour.
        if (pindaoStr.equals("jd")) {
            requestURL = UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_jdpd");// 京东请求url
        }else if (pindaoStr.equals("pdd")){
            requestURL = UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_pddpd");// 拼多多请求url
        }else if (pindaoStr.equals("tmallchaoshi")){
            requestURL = UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_material");// 天猫请求url
        }

        sortsList = (List<NewactfenleiBean.Sorts>) arguments.getSerializable("sorts");
        keysList = (List<NewactfenleiBean.Keys>) arguments.getSerializable("keys");
        indexpublic = Integer.valueOf(indexStr);
        // sort recycleview
        if (sortsList.size() > 0) {
            SortAdapter sortAdapter = new SortAdapter(sortsList);
            sortRecycleview.setAdapter(sortAdapter);
        }else {
            // An empty sort list hides the sort row instead of showing an empty strip.
            sortRecycleview.setVisibility(View.GONE);
        }
        // keys wraplinearlayout
        if (keysList.size() > 0) {
            // Chips are added in list order, so child i of the wrap layout belongs to keysList
            // entry i, which resetSortkeys relies on when it restores backgrounds.
            for (int i = 0; i < keysList.size(); i++) {
                addView(keysList.get(i),i);
            }
        }else {
            wrapLinearLayoutJdjingxuan.setVisibility(View.GONE);
        }



        // Page size is 10; both numbers are sent to the server as strings.
        page = 1;
        pagesize = 10;
        // The fragment at index "0" loads here, as does one already marked visible; the others load
        // when they become visible. The
        // request goes out whether or not READ_PHONE_STATE is granted. Request code 11 is matched
        // in onRequestPermissionsResult, which reloads again.
        if (indexStr.equals("0")){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        11);
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
                CommLogger.d("无电话权限");
            }

        } else if (getUserVisibleHint()) {
            doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
        }


        //pullpushlistview listener
        initEventListener();
        return view;
    }

    /**
     * Called by the pager as this page is shown or hidden. It can arrive before onCreateView,
     * which is why the reload waits for rexiaoAdapter to exist; onCreateView then loads on its own
     * through getUserVisibleHint. When the page is shown, the arguments are read again. Index "0"
     * only logs, because it already loaded in onCreateView. Every other index starts over at page
     * 1 with an empty list, so its list is reloaded each time it comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){//<--用户可见时
            Bundle arguments = getArguments();
            indexStr = arguments != null ? arguments.getString("index") : "";
            cate_idStr = arguments != null ? arguments.getString("cate_id") : "";
            cate_nameStr = arguments != null ? arguments.getString("cate_name") : "";
            pindaoStr = arguments != null ? arguments.getString("pt") : "";
            if (indexStr.equals("0")){
                CommLogger.d("包邮99 的 requesturl" + requestURL);
            }else if (rexiaoAdapter != null) {
                page = 1;
                if (rexiaoAdapter.list != null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                CommLogger.d("包邮99 的 requesturl" + requestURL);
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }
        }
    }

    /**
     * Clears the up/down flags of every sort and the chosen flag of every key, puts each chip back
     * on the grey background and restores the grey sort arrows; it assumes the wrap layout holds
     * one child per key in the same order.
     */
    private void resetSortkeys() {
        if (sortsList != null){
            for (int i = 0; i < sortsList.size(); i++) {
                sortsList.get(i).setUpchoosen(false);
                sortsList.get(i).setDownchoosen(false);
            }
        }
        if (keysList != null){
            for (int i = 0; i < keysList.size(); i++) {
                keysList.get(i).setIschoosen(false);
                wrapLinearLayoutJdjingxuan.getChildAt(i).findViewById(R.id.tv_itemkeywords_title).setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
        }

        if (sortRecycleview != null){
            resetSortRecycleView(sortRecycleview);
        }
    }

    /**
     * pullpush listener
     */
    private void initEventListener() {
        // onRefresh resets page to 1 and empties the list first, so the response replaces the rows
        // instead of adding to them; onLoadMore raises page before asking, so its response is
        // appended. Both reuse the current sortStr, querykeyStr and priceStr, keeping the filters
        // already chosen.
        jdjingxuanLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }
        });
    }

    /**
     * add wraplayout's childview
     *
     * @param keys
     */
    private void addView(NewactfenleiBean.Keys keys, int i) {
        // Inflated without a parent, then added to the wrap layout at the end of this method.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_keywords, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_itemkeywords_title);
        // The text of this view, "true" or "false", holds the chip's selection state; a tap does
        // not change the Keys bean's own chosen flag.
        TextView isChoosenTv = (TextView) view.findViewById(R.id.tv_itemkeywords_ischoosen);
        titleTv.setText(keys.getKey_name());
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselect: CommUtils.removeKey takes the name out of keysTv and the list reloads
                // with what remains. Removing the only chosen name leaves an empty string;
                // refreshListview then falls back to querykeyStr, which was just set to that same
                // empty string.
                if (isChoosenTv.getText().equals("true")) {
                    isChoosenTv.setText("false");

                    titleTv.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                    String keyStr = keysTv.getText().toString();
                    keysTv.setText(CommUtils.removeKey(keyStr, keys.getKey_name()));
                    querykeyStr = keysTv.getText().toString();
                    refreshListview("", keysTv.getText().toString(),"");
                } else {
                    // Select: the chip takes the channel's colour (unchanged for other channels)
                    // and its name plus a comma is appended to keysTv, e.g. "A," becomes "A,B,";
                    // querykeyStr copies the new text before the reload.
                    isChoosenTv.setText("true");
                    if (pindaoStr.equals("jd")) {
                        titleTv.setBackground(getResources().getDrawable(R.drawable.banyuan_jdchoosen));
                    }else if (pindaoStr.equals("pdd")){
                        titleTv.setBackground(getResources().getDrawable(R.drawable.banyuan_pddchoosen));
                    }else if (pindaoStr.equals("tmallchaoshi")){
                        titleTv.setBackground(getResources().getDrawable(R.drawable.banyuan_tianmaochoosen));
                    }
                    keysTv.append(keys.getKey_name() + ",");
                    querykeyStr = keysTv.getText().toString();
                    refreshListview("", keysTv.getText().toString(),"");
                }
            }
        });

        wrapLinearLayoutJdjingxuan.addView(view);
    }

    /**
     * Joins every key name with a trailing comma (names A and B give "A,B,"), stores the result as
     * the keyword filter and reloads from page 1.
     */
    private void getKeys(List<NewactfenleiBean.Keys> keysList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keysList.size(); i++) {
            CommLogger.d("keys===" + keysList.get(i).getKey_name());
            sb.append(keysList.get(i).getKey_name() + ",");
        }
        CommLogger.d("keys  upload===" + sb.toString());
        querykeyStr = sb.toString();
        refreshListview("", sb.toString(),"");
    }

    /**
     * Like getKeys, but joins only keys whose chosen flag is set; with none chosen the filter
     * becomes the empty string.
     */
    private void getKeyspublic(List<NewactfenleiBean.Keys> keysList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keysList.size(); i++) {
            CommLogger.d("keys===" + keysList.get(i).getKey_name());
            if (keysList.get(i).isIschoosen()){
                sb.append(keysList.get(i).getKey_name() + ",");
            }
        }
        CommLogger.d("keys  upload===" + sb.toString());
        querykeyStr = sb.toString();
        refreshListview("", sb.toString(),"");
    }

    /**
     * setting sort
     * @param sortsStr
     */
    public void setSort(String sortsStr) {
        // Requests with the given sort and the current page without emptying the list, so the
        // results are added after the rows already shown; sortStr itself is left unchanged, and
        // later reloads keep using it.
        doGetProductList(cate_idStr, sortsStr, querykeyStr, priceStr, "" + page, "" + pagesize);

    }

    /**
     * getProductlist
     */
    public void doGetProductList(String cate_id, String sort, String query_keys, String price_keys, String pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        // For tmallchaoshi only material (the category id), device, pageNo and pageSize are sent,
        // so sort, keywords and price have no effect there; other channels send all seven fields.
        // The token comes from stored preferences and goes in the request head.
        if (pindaoStr.equals("tmallchaoshi")) {
            map.put("material",cate_id);
            map.put("device",MobileInfoUtil.getIMEI(getContext()));
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            String token = CommUtils.getPreference("token");
            postGetProductList(map, token);
        }else {
            map.put("cate_id", cate_id);
            map.put("sort", sort);
            map.put("query_keys", query_keys);
            map.put("price", price_keys);
            map.put("device",MobileInfoUtil.getIMEI(getContext()));
            map.put("pageNo",pageNo);
            map.put("pageSize",pageSize);
            String token = CommUtils.getPreference("token");
            postGetProductList(map, token);
        }
    }

    /**
     *  post request
     * @param map
     * @param token
     */
    private void postGetProductList(Map map, String token){
        // Only the page with index "0" shows the loading dialog here; other pages show no dialog
        // for these loads.
        if (indexStr != null && indexStr.equals("0")) {
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(requestURL, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表" + pindaoStr + " 列表返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is success: resultInfo is parsed as a product array. The first non-empty
                // page becomes the adapter's list and later pages are appended, while an empty
                // page switches the list to its no-data state.
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> newactProductBeanList = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (newactProductBeanList.size() > 0) {
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = newactProductBeanList;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            rexiaoAdapter.list.addAll(newactProductBeanList);
                        }
                        rexiaoAdapter.notifyDataSetChanged();
                        jdjingxuanLv.stopRefresh();
                        jdjingxuanLv.stopLoadMore();

                        if (newactProductBeanList.size() <= 0) {
                            jdjingxuanLv.setStateForNoData();
                        }
                    } else {
                        jdjingxuanLv.stopRefresh();
                        jdjingxuanLv.stopLoadMore();
                        jdjingxuanLv.setStateForNoData();
                    }

                    if (priceDialog != null && priceDialog.isShowing()) {
                        priceDialog.dismiss();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    jdjingxuanLv.stopRefresh();
                    jdjingxuanLv.stopLoadMore();
                    // Codes "1414" and "1313" end the session through LogoutUtils and show the
                    // server message.
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    // Any other code steps page back by one, so a failed load-more asks for the
                    // same page next time: from page 3 it goes back to 2, and the next load-more
                    // requests 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    jdjingxuanLv.stopRefresh();
                    jdjingxuanLv.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure rolls page back in the same way as an error code.
                if (page > 1) {
                    page = page - 1;
                }
                jdjingxuanLv.stopRefresh();
                jdjingxuanLv.stopLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * getProductlist, always shows the loading dialog
     */
    public void doGetProductList2(String cate_id, String sort, String query_keys, String price_keys, String pageNo, String pageSize) {
        // Unlike doGetProductList, this sends the full field set for every channel, tmallchaoshi
        // included.
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("sort", sort);
        map.put("query_keys", query_keys);
        map.put("price", price_keys);
        map.put("device",MobileInfoUtil.getIMEI(getContext()));
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        String token = CommUtils.getPreference("token");
        postGetProductList2(map,token);
    }

    /**
     * post request
     * @param map
     * @param token
     */
    private void postGetProductList2(Map map, String token){
        // Handles a "0000" response the same way as postGetProductList. Page is not rolled back on
        // an error code or a failure; in this class it is reached only through refreshListview,
        // which has already set page to 1.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(requestURL, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表 " + pindaoStr + "列表返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> newactProductBeanList = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (newactProductBeanList.size() > 0) {
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = newactProductBeanList;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            rexiaoAdapter.list.addAll(newactProductBeanList);
                        }
                        rexiaoAdapter.notifyDataSetChanged();
                        jdjingxuanLv.stopRefresh();
                        jdjingxuanLv.stopLoadMore();

                        if (newactProductBeanList.size() <= 0) {
                            jdjingxuanLv.setStateForNoData();
                        }
                    } else {
                        jdjingxuanLv.stopRefresh();
                        jdjingxuanLv.stopLoadMore();
                        jdjingxuanLv.setStateForNoData();
                    }

                    if (priceDialog != null && priceDialog.isShowing()) {
                        priceDialog.dismiss();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * get phone permission
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 11 matches the request made in onCreateView. Whether or not the permission was
        // granted, the list is emptied and the current page is requested again, so the load is
        // repeated once the user has answered.
        if (requestCode == 11){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (rexiaoAdapter.list != null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            } else {
                if (rexiaoAdapter.list != null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }

        }
    }

    // 修改排序，重新读取listview
    private void refreshListview(String mysort, String myquery_keys, String mypriceStr){
        // Starts the query over: page goes to 1, the list is emptied, and each empty argument
        // falls back to the stored field. For example, refreshListview("", "", "10-50") sends
        // sortStr, querykeyStr and "10-50". An empty argument therefore cannot clear a stored
        // filter.
        page = 1;
        if (rexiaoAdapter.list != null) {
            rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
            rexiaoAdapter.notifyDataSetChanged();
        }
        String sort = TextUtils.isEmpty(mysort) ? sortStr : mysort;
        String query_keys = TextUtils.isEmpty(myquery_keys) ? querykeyStr : myquery_keys;
        String priceStr1 = TextUtils.isEmpty(mypriceStr) ? priceStr : mypriceStr;
        doGetProductList2(cate_idStr, sort, query_keys, priceStr1, "" + page, "" + pagesize);
    }

    // 重置sortrecycleview
    private void resetSortRecycleView(RecyclerView sortRecycleview) {
        // Walks only the child views currently attached to the RecyclerView and sets both arrows
        // back to their grey images; the chosen flags in the sort beans are left as they are.
        for (int i = 0; i < sortRecycleview.getChildCount(); i++) {
            View sortItemView = sortRecycleview.getChildAt(i);
            ImageView upIv = (ImageView) sortItemView.findViewById(R.id.iv_itempaixu_up);
            ImageView downIv = (ImageView) sortItemView.findViewById(R.id.iv_itempaixu_down);
            upIv.setBackgroundResource(R.mipmap.sanjiao_up);
            downIv.setBackgroundResource(R.mipmap.sanjiao_down);
        }
    }

    /**
     * 筛选dialog
     */
    private void showpriceDialog() {
        // Builds a new dialog on each call; the window is centred and 80% of the display width, so
        // 1080 px gives 864.
        priceDialog = new Dialog(getActivity());
        priceDialog.setContentView(R.layout.dialog_priceshaixuan);
        Window window = priceDialog.getWindow();
        final EditText editTextlow = (EditText) window.findViewById(R.id.et_pricedialog_low);
        final EditText editTexthigh = (EditText) window.findViewById(R.id.et_pricedialog_high);
        Button sureBtn = (Button) window.findViewById(R.id.btn_pricedialog_sure);

        Display display = getActivity().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度

        // Prefilled with the last confirmed range, so a reopened dialog shows the current filter.
        editTextlow.setText(lowStr);
        editTexthigh.setText(highStr);

        layoutParams.gravity = Gravity.CENTER;

        // 设置输入框
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // One filter instance serves both fields: at most 2 decimal places and a maximum of
        // 20000000.
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(20000000);

        InputFilter[] filters = new InputFilter[]{moneyInputFilter};
        editTextlow.setFilters(filters);
        editTexthigh.setFilters(filters);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String low = editTextlow.getText().toString();
                String high = editTexthigh.getText().toString();
                // Both bounds are required. They are compared as ints after AmountUtil.changeY2F;
                // equal bounds are accepted, and a low above the high is refused. On success the
                // range is stored as text, e.g. "10.5-20", and the list reloads; the dialog closes
                // when a "0000" response arrives, not here.
                if (TextUtils.isEmpty(low)){
                    CommUtils.showToast("请输入最低价格");
                }else if (TextUtils.isEmpty(high)){
                    CommUtils.showToast("请输入最高价格");
                }else{
                    int lowint = Integer.valueOf(AmountUtil.changeY2F(low));
                    int highint = Integer.valueOf(AmountUtil.changeY2F(high));
                    if (lowint > highint){
                        CommUtils.showToast("最低价格应低于最高价格");
                    }else {
                        priceStr = low + "-" + high;
                        lowStr = low;
                        highStr = high;
                        refreshListview("","",priceStr);
                    }
                }
            }
        });

        // A null drawable removes the dialog window's default background.
        priceDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(layoutParams);
        priceDialog.show();
    }

    /**
     * sortrecycleview adapter
     */
    private class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder>{
        /**
         * Same list object as sortsList, so flags set by taps here are the ones resetSortkeys
         * clears.
         */
        private List<NewactfenleiBean.Sorts> mSortList;

        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView imageViewup;
            ImageView imageViewdown;
            TextView TextName;
            LinearLayout paixushaixuanLl;

            public ViewHolder(View view){
                super(view);
                imageViewup = (ImageView) view.findViewById(R.id.iv_itempaixu_up);
                imageViewdown = (ImageView) view.findViewById(R.id.iv_itempaixu_down);
                TextName = (TextView) view.findViewById(R.id.tv_itempaixu_title);

                paixushaixuanLl = (LinearLayout) view.findViewById(R.id.ll_itempaixushaixuan);
            }
        }

        private SortAdapter(List<NewactfenleiBean.Sorts> sortList){
            mSortList = sortList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paixushaixuan, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final NewactfenleiBean.Sorts sorts = mSortList.get(position);
            holder.TextName.setText(sorts.getSort_name());

            // Each button is a quarter of the screen width (1080 px gives 270 px), so four fit
            // across the row and any more scroll.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int itemWidth = screenWidth / 4;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.paixushaixuanLl.getLayoutParams();
            params.width = itemWidth;
            holder.paixushaixuanLl.setLayoutParams(params);

            // Arrows without a value are INVISIBLE rather than GONE, so every button keeps the
            // same layout.
            if (sorts.getDown() != null){
                holder.imageViewdown.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewdown.setVisibility(View.INVISIBLE);
            }
            if (sorts.getUp() != null){
                holder.imageViewup.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewup.setVisibility(View.INVISIBLE);
            }

            holder.paixushaixuanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View sortItemView = holder.itemView;
                    ImageView upIv = (ImageView) sortItemView.findViewById(R.id.iv_itempaixu_up);
                    ImageView downIv = (ImageView) sortItemView.findViewById(R.id.iv_itempaixu_down);
                    // The entry named "筛选" opens the price dialog instead of changing the sort.
                    if (sorts.getSort_name().equals("筛选")){
                        CommLogger.d("筛选！！！！");
                        showpriceDialog();
                    }else {
                        // All attached arrows go grey before the tapped one turns red. A sort with
                        // only a down value always sorts down, and one with only an up value
                        // always sorts up.
                        resetSortRecycleView(sortRecycleview);
                        if (sorts.getDown() != null && sorts.getUp() == null){
                            downIv.setBackgroundResource(R.mipmap.sanjiao_down_red);
                            sortStr = sorts.getSort_id() + "_down";
                            refreshListview(sortStr,"","");
                        }else if (sorts.getDown() == null && sorts.getUp() != null){
                            upIv.setBackgroundResource(R.mipmap.sanjiao_up_red);
                            sortStr = sorts.getSort_id() + "_up";
                            refreshListview(sortStr,"","");
                        }else if(sorts.getDown() != null && sorts.getUp() != null) {
                            if (sorts.isDownchoosen()){
                                upIv.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                sorts.setDownchoosen(false);
                                sorts.setUpchoosen(true);
                                sortStr = sorts.getSort_id() + "_up";
                                refreshListview(sortStr,"","");
                            }else if (sorts.isUpchoosen()){
                                downIv.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                sorts.setDownchoosen(true);
                                sorts.setUpchoosen(false);
                                sortStr = sorts.getSort_id() + "_down";
                                refreshListview(sortStr,"","");
                            }else {
                                if (sorts.getSort_name().equals("销量")) {
                                    downIv.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                    sorts.setDownchoosen(true);
                                    sorts.setUpchoosen(false);
                                    sortStr = sorts.getSort_id() + "_down";
                                    refreshListview(sortStr,"","");
                                }else {
                                    upIv.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                    sorts.setDownchoosen(false);
                                    sorts.setUpchoosen(true);
                                    sortStr = sorts.getSort_id() + "_up";
                                    refreshListview(sortStr, "", "");
                                }
                            }
                        }else {
                            // With neither value set, the tap only logs.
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
     * 商品listview adapter
     */
     class RexiaoAdapter extends MyBaseAdapter {
        /**
         * The fragment reads and changes this list directly; a null list counts as zero rows in
         * getCount.
         */
        public List<NewactProductBean> list;
        private Context context;

        public RexiaoAdapter(Context context) {
            super(context);
            this.context = context;
        }

         View itemView;
        @Override
        public int getCount() {
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is given; the ViewCache stored in the
            // tag avoids repeating findViewById for reused rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan, null);
            }
            viewCache = getViewCache(convertView);

            final NewactProductBean goods = list.get(position);


            // The title gets a channel icon for good_pt "JD", "TB" or "PDD"; for any other value
            // the title text is not set, and a recycled row keeps its previous title.
            if (goods.getGoodsBaseInfo().getGood_pt().equals("JD")) {
                viewCache.titleTv.setText(TextAndPictureUtil.getText(JDjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.jd_110));
            }else if (goods.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(JDjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.tianmao_110));
            }else if (goods.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(JDjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.pdd_110));
            }

            // Shared by the product image and the shop icon: everything is disk-cached, loaded at
            // high priority, and loadingpic is shown both while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            // 加载图片
            Glide.with(JDjingxuanFragment.this.getContext()).load(goods.getGoodsBaseInfo().getGood_img()).apply(options).into(viewCache.iconIv);
            // The shop icon and name are hidden when the shop title is empty.
            if (TextUtils.isEmpty(goods.getGoodsBaseInfo().getShop_title())){
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            }else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(JDjingxuanFragment.this.getContext()).load(goods.getGoodsBaseInfo().getShop_img()).apply(options).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(goods.getGoodsBaseInfo().getShop_title());
            }
            // Amounts pass through AmountUtil.changeF2Y before display, the same helper used for
            // the coupon, refund and share profit.
            viewCache.priceTv.setText("¥" + AmountUtil.changeF2Y(goods.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("¥" + AmountUtil.changeF2Y(goods.getGoodsBaseInfo().getGood_price()));
            viewCache.xiaoliangTv.setText("已售 " + goods.getGoodsSaleInfo().getSale_number());

            // Only the first coupon is shown; with no coupons the label is hidden.
            if (goods.getGoodsCouponInfos().size() > 0){
                viewCache.quanTv.setText(AmountUtil.changeF2Y(goods.getGoodsCouponInfos().get(0).getCoupon_discount()) + "元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            }else {
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥" + AmountUtil.changeF2Y(goods.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(goods.getGoodsCommissionInfo().getShare_profit()));

            // Tapping a row opens NewactdetailActivity with the product id and channel code as
            // "goodsid" and "pt".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(JDjingxuanFragment.this.getContext(), NewactdetailActivity.class);
                    intent1.putExtra("goodsid", goods.getGoodsBaseInfo().getGood_id());
                    intent1.putExtra("pt", goods.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent1);
                }
            });
            return convertView;
        }

         /**
          * Returns the ViewCache kept in the view's tag, creating and storing one the first time a
          * row view is seen.
          */
         private ViewCache getViewCache(View view) {
             ViewCache viewCache = (ViewCache) view.getTag();
             if (null == viewCache) {
                 viewCache = new ViewCache(view);
                 view.setTag(viewCache);
             }
             return viewCache;
         }

         private ViewCache viewCache;

        /**
         * Holds a row's child views so getView can fill them without looking them up again.
         */
        private final class ViewCache {

            private ImageView iconIv;
            private ImageView dpiconIv;
            public TextView titleTv;
            public TextView dpnameTv;
            public TextView priceTv;
            public TextView priceOldTv;
            public TextView xiaoliangTv;
            public TextView quanTv;
            public TextView fanTv;
            public TextView zhuanTv;

            public ViewCache(View view) {
                titleTv = (TextView) view.findViewById(R.id.tv_itemrexiao_title);
                dpnameTv = (TextView) view.findViewById(R.id.tv_itemrexiao_dp);
                priceTv = (TextView) view.findViewById(R.id.tv_itemrexiao_price);
                priceOldTv = (TextView) view.findViewById(R.id.tv_itemrexiao_priceold);
                xiaoliangTv = (TextView) view.findViewById(R.id.tv_itemrexiao_xiaoliang);
                quanTv = (TextView) view.findViewById(R.id.tv_itemrexiao_quan);
                fanTv = (TextView) view.findViewById(R.id.tv_itemrexiao_fan);
                zhuanTv = (TextView) view.findViewById(R.id.tv_itemrexiao_zhuan);
                iconIv = (ImageView) view.findViewById(R.id.iv_itemrexiao_icon);
                dpiconIv = (ImageView) view.findViewById(R.id.iv_itemrexiao_dpicon);

            }
        }

    }
}
