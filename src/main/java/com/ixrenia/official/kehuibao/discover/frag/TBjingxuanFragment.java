/*
 * Shows one category's product list, page by page, with a horizontal sort bar, a row of keyword
 * chips and a price-range dialog. The fragment arguments supply the category id, a tab index, and
 * the sort and key definitions. The active filters live in sortStr, querykeyStr and priceStr.
 * Chip, sort and price changes go through refreshListview, which restarts at page 1, empties
 * RexiaoAdapter.list in place and posts a new request. Pull-to-refresh and load-more use
 * doGetProductList, and each successful response appends its page to the adapter list. Only the
 * doGetProductList path rolls page back when a request fails.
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

public class TBjingxuanFragment extends Fragment {
    private PullPushListView tbjingxuanLv;
    private RexiaoAdapter rexiaoAdapter;
    private LoadingDialog loadingDialog;
    private String cate_idStr;
    private String cate_nameStr;
    /**
     * Tab index as a string from the "index" argument. "0" marks the tab that loads in
     * onCreateView and shows the loading dialog in postGetProductList.
     */
    private String indexStr;
    private RecyclerView sortRecycleview;
    private RecyclerView keysRecycleview;
    /**
     * One-based page number sent as pageNo. It resets to 1 on every refresh, rises by one on
     * load-more, and drops back one on a failed doGetProductList request.
     */
    private int page;
    private int pagesize;
    /**
     * Initial sort value. SortAdapter replaces it with the clicked sort_id plus "_up" or "_down",
     * for example "01_up".
     */
    private String sortStr="00_down";
    /**
     * Selected key names, each followed by a comma, as in "a,b,". An empty string means no keyword
     * filter is sent.
     */
    private String querykeyStr="";
    /**
     * Price range in the form "low-high", for example "10-50". lowStr and highStr keep the two raw
     * inputs so the dialog can show them again when it is reopened.
     */
    private String priceStr="";
    private String lowStr="";
    private String highStr="";
    /**
     * Built anew each time showpriceDialog runs. Either response handler dismisses it after a
     * successful ("0000") response.
     */
    private Dialog priceDialog;
    /**
     * Holds one chip view per key, added in keysList order. resetSortkeys relies on child i
     * belonging to keysList entry i.
     */
    private WrapLinearLayout wrapLinearLayoutTaobaojingxuan;
    private List<NewactfenleiBean.Keys>keysList=new ArrayList<>();
    private List<NewactfenleiBean.Sorts>sortsList=new ArrayList<>();
    private TextView keysTv;
    /**
     * Set from indexStr in onCreateView. Integer.valueOf throws NumberFormatException if the
     * "index" argument is not a number.
     */
    private int indexpublic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_tbjingxuan,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        tbjingxuanLv=view.findViewById(R.id.lv_tbjingxuan);
        sortRecycleview=view.findViewById(R.id.recycleview_sort_fragtbjingxuan);
        wrapLinearLayoutTaobaojingxuan=view.findViewById(R.id.wraplayout_tbjingxuanfrag);
        keysRecycleview=view.findViewById(R.id.recycleview_keystbjingxuan);
        keysTv=view.findViewById(R.id.tv_tbjingxuanfrag_keys);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycleview.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        keysRecycleview.setLayoutManager(layoutManager1);
        rexiaoAdapter=new RexiaoAdapter(getContext());
        tbjingxuanLv.setAdapter(rexiaoAdapter);
        tbjingxuanLv.setDivider(null);
        tbjingxuanLv.setPullLoadEnable(true);
        CommLogger.d("keyslist object==="+keysList);

        Bundle arguments = getArguments();
        // The null checks cover only the string arguments.
        cate_idStr=arguments!=null?arguments.getString("cate_id"):"";
        cate_nameStr=arguments!=null?arguments.getString("cate_name"):"";
        indexStr=arguments!=null?arguments.getString("index"):"";
        // The sorts and keys lists are read straight from the bundle, so the fragment needs
        // arguments whose "sorts" and "keys" entries are serialized lists of these bean types.
        sortsList= (List<NewactfenleiBean.Sorts>) arguments.getSerializable("sorts");
        keysList= (List<NewactfenleiBean.Keys>) arguments.getSerializable("keys");
        indexpublic= Integer.valueOf(indexStr);
        // With no sorts, no adapter is set and the sort row stays empty.
        if (sortsList.size()>0){
            SortAdapter sortAdapter=new SortAdapter(sortsList);
            sortRecycleview.setAdapter(sortAdapter);
        }
        if (keysList.size()>0){
            // Builds one chip per key, in list order, inside the wrap layout.
            for (int i = 0; i < keysList.size(); i++) {
                addView(keysList.get(i),i);
            }
        }

        // The first request always asks for page 1 with 10 items.
        page=1;
        pagesize=10;

        CommLogger.d("淘宝精选 fragment==sort===：："+sortStr);
        // The tab whose index is "0" loads here, and so does another tab already made visible.
        // Other tabs load when setUserVisibleHint reports them visible. The list request runs
        // whether or not READ_PHONE_STATE is granted.
        // Request code 11 must match the check in onRequestPermissionsResult.
        if (indexStr.equals("0")){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
            }else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},11);
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
                CommLogger.d("无电话权限");
            }
        }else if (getUserVisibleHint()){
            doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
        }

        initEventListener();
        return view;
    }

    /**
     * When the fragment becomes visible, every tab other than "0" reloads from page 1 with the
     * current filters. The rexiaoAdapter null check skips calls that arrive before onCreateView;
     * in that case onCreateView makes the request itself through its getUserVisibleHint branch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Bundle arguments = getArguments();
            indexStr=arguments!=null?arguments.getString("index"):"";
            if (!indexStr.equals("0")&&rexiaoAdapter!=null){
                page=1;
                if (rexiaoAdapter.list!=null){
                    // removeAll with the list itself as argument empties it in place. The adapter
                    // keeps the same list object, and the next response appends to it.
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
            }
        }
    }

    /**
     * Clears the up/down flags of every sort and the chosen flag of every key, paints each key
     * chip grey, and puts the grey arrows back on the laid-out sort rows.
     */
    private void resetSortkeys(){
        if (sortsList!=null){for (int i = 0; i < sortsList.size(); i++) {
                sortsList.get(i).setUpchoosen(false);
                sortsList.get(i).setDownchoosen(false);
            }}
        if (keysList!=null){
            for (int i = 0; i < keysList.size(); i++) {
                keysList.get(i).setIschoosen(false);
                // Child i of the wrap layout is taken as the chip for key i. This holds because
                // addView appends the chips in keysList order.
                wrapLinearLayoutTaobaojingxuan.getChildAt(i).findViewById(R.id.tv_itemkeywords_title).setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
        }
        if (sortRecycleview!=null){
            resetSortRecycleView(sortRecycleview);
        }
    }

    private void initEventListener() {

        // Pull-to-refresh empties the list and asks for page 1. Load-more asks for the next page
        // and appends it. If load-more fails, onLoadFailed moves page back: page 3 fails and
        // becomes 2, so the next load-more asks for 3 again.
        tbjingxuanLv.setXListViewListener(new PullPushListView.IXListViewListener()
        {
            @Override
            public void onRefresh() {

                page=1;
                if (rexiaoAdapter.list!=null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");

            }

            @Override
            public void onLoadMore() {

                page=page+1;
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");

            }
        });
    }


    private void addView(NewactfenleiBean.Keys keys,int i) {

        // Inflates one keyword chip. Its selected state is kept as the text of choosenTv, not in
        // the Keys bean.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_keywords,null);
        final TextView tv=view.findViewById(R.id.tv_itemkeywords_title);
        final TextView choosenTv=view.findViewById(R.id.tv_itemkeywords_ischoosen);
        tv.setText(keys.getKey_name());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact text "true" counts as selected. Any other text, including the
                // chip's starting text, takes the select branch.
                if (choosenTv.getText().equals("true")){
                    choosenTv.setText("false");
                    tv.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                    String s = keysTv.getText().toString();
                    // Removing a key deletes its own "name," entry from the accumulated text. For
                    // example, "a,b," minus "a" gives "b,". When the last key is removed the text
                    // becomes "". refreshListview then falls back to querykeyStr, which has just
                    // been set to "" too, so an empty filter is sent.
                    keysTv.setText(CommUtils.removeKey(s, keys.getKey_name()));
                    querykeyStr=keysTv.getText().toString();
                    refreshListview("",keysTv.getText().toString(),"");

                }else {
                    choosenTv.setText("true");
                    tv.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
                    // Appending builds the comma-terminated list: selecting "a" and then "b" gives
                    // "a,b,".
                    keysTv.append(keys.getKey_name() + ",");
                    // querykeyStr is updated before the refresh. refreshListview then falls back
                    // to it, and load-more and pull-to-refresh reuse it.
                    querykeyStr=keysTv.getText().toString();
                    refreshListview("",keysTv.getText().toString(),"");
                }
            }
        });
        // Chips are added in the same order as keysList, and resetSortkeys depends on that order.
        wrapLinearLayoutTaobaojingxuan.addView(view);
        
    }

    /**
     * Joins the names of every key in the given list, whatever their chosen flag. For keys "a" and
     * "b" it gives "a,b,". It stores the result in querykeyStr and reloads from page 1.
     */
    private void getKeys(List<NewactfenleiBean.Keys>keys) {
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i <keys.size() ; i++) {
            CommLogger.d("keys==="+keys.get(i).getKey_name());
            sb.append(keys.get(i).getKey_name()+",");
        }
        CommLogger.d("keys  upload==="+sb.toString());
        querykeyStr=sb.toString();
        refreshListview("",sb.toString(),"");
    }
    /**
     * Like getKeys, but only keys whose chosen flag is set are joined. If none are chosen,
     * querykeyStr becomes "".
     */
    private void getKeyspublic(List<NewactfenleiBean.Keys>keys) {
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i <keys.size() ; i++) {
            CommLogger.d("keys==="+keys.get(i).getKey_name());
            if (keys.get(i).isIschoosen()){
                sb.append(keys.get(i).getKey_name()+",");
            }
        }
        CommLogger.d("keys  upload==="+sb.toString());
        querykeyStr=sb.toString();
        refreshListview("",sb.toString(),"");
    }

    /**
     * Requests the current page with the given sort and the stored keys and price. It neither
     * clears the list nor changes sortStr, so the results are appended to what is already shown.
     */
    public void setSort(String sort) {
        doGetProductList(cate_idStr,sort,querykeyStr,priceStr,page+"",pagesize+"");
    }
    //请求商品列表
    public void doGetProductList(String cate_id, String sort, String query_keys, String price, String pageNo, String pageSize) {
        // Every parameter is sent as a string. query_keys is the comma-terminated key list, price
        // is "low-high", and device comes from MobileInfoUtil.getIMEI each time this runs.
        Map params=new HashMap();
        params.put("cate_id",cate_id);//大分类标识
        params.put("sort",sort);
        params.put("query_keys",query_keys);//筛选关键词使用“,”分隔
        params.put("price",price);//价格区间
        params.put("device", MobileInfoUtil.getIMEI(getContext()));
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);

        // The stored login token is passed to postFormRequestwithHead together with the form
        // parameters.
        String token=CommUtils.getPreference("token");
        postGetProductList(params,token);
    }
    //请求商品列表
    private void postGetProductList(Map params, String token) {

        // On this path the loading dialog appears only for tab "0". Other tabs load without it.
        // Both callbacks dismiss it if it is showing.
        if (indexStr!=null&&indexStr.equals("0")){
            loadingDialog.show();
        }

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_tbpd"), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The body is parsed with fastjson into ResultBean, and the status is compared as
                // a string code.
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                // On "0000", resultInfo is parsed as an array of NewactProductBean. A non-empty
                // page is appended, while an empty page stops the indicators and switches the list
                // to its no-data state.
                if (resultBean.getResultCode().equals("0000")){
                    List<NewactProductBean>list=JSON.parseArray(resultBean.getResultInfo(),NewactProductBean.class);
                    if (list.size()>0){
                        // When the adapter list is still null, the first parsed page becomes the
                        // list itself. Later pages are appended to that same object.
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = list;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            rexiaoAdapter.list.addAll(list);
                        }
                        rexiaoAdapter.notifyDataSetChanged();

                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();

                        if (list.size()<=0)tbjingxuanLv.setStateForNoData();

                    }else {
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.setStateForNoData();
                    }
                    // The price dialog closes only on success. After an error code or a network
                    // failure it stays open so the range can be changed and sent again.
                    if (priceDialog!=null&&priceDialog.isShowing())priceDialog.dismiss();

                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                }
                // Runs after every parsed response, whatever its code, so the loading dialog never
                // stays up after an answer.
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            // Network failure: shows a toast, stops both indicators and rolls page back, so
            // load-more asks for the same page again.
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                onLoadFailed();
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }
    /**
     * Stops both list indicators. page is decremented only when above 1, so it never drops below
     * 1: a failed page 1 stays 1, and a failed page 4 becomes 3.
     */
    private void onLoadFailed() {
        tbjingxuanLv.stopRefresh();
        tbjingxuanLv.stopLoadMore();
        if (page>1)page--;
    }
    //请求商品列表 用于刷新
    public void doGetProductList2(String cate_id, String sort, String query_keys, String price, String pageNo, String pageSize) {
        // Builds the same parameters as doGetProductList, but posts through postGetProductList2.
        Map params=new HashMap();
        params.put("cate_id",cate_id);//大分类标识
        params.put("sort",sort);
        params.put("query_keys",query_keys);//筛选关键词使用“,”分隔
        params.put("price",price);//价格区间
        params.put("device", MobileInfoUtil.getIMEI(getContext()));
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);

        String token=CommUtils.getPreference("token");
        postGetProductList2(params,token);
    }
    //请求商品列表 用于刷新
    private void postGetProductList2(Map params, String token) {

        // This path shows the loading dialog on every tab. It does not roll page back on errors,
        // because its caller, refreshListview, has already set page to 1.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_tbpd"), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    List<NewactProductBean>list=JSON.parseArray(resultBean.getResultInfo(),NewactProductBean.class);
                    if (list.size()>0){
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = list;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            rexiaoAdapter.list.addAll(list);
                        }
                        rexiaoAdapter.notifyDataSetChanged();

                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();

                        if (list.size()<=0)tbjingxuanLv.setStateForNoData();

                    }else {
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.setStateForNoData();
                    }
                    if (priceDialog!=null&&priceDialog.isShowing())priceDialog.dismiss();

                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }


    /**
     * For request code 11, both a grant and a denial empty the list and ask again for the current
     * page with the current filters. The new request reads the device value again after the user
     * has answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==11){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                if (rexiaoAdapter.list!=null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
            }else{
                if (rexiaoAdapter.list!=null){
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr,page+"",pagesize+"");
            }
        }
    }

    /**
     * Restarts the list at page 1 with the filters merged. An empty argument falls back to the
     * stored field: refreshListview("","a,","") with sortStr "00_down" and priceStr "" sends sort
     * "00_down", keys "a," and price "".
     */
    private void refreshListview(String sort,String query_keys,String price){
        page=1;
        if (rexiaoAdapter.list!=null){
            rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
            rexiaoAdapter.notifyDataSetChanged();
        }
        String sortP=TextUtils.isEmpty(sort)?sortStr:sort;
        String query_keysP=TextUtils.isEmpty(query_keys)?querykeyStr:query_keys;
        String priceP=TextUtils.isEmpty(price)?priceStr:price;

        doGetProductList2(cate_idStr,sortP,query_keysP,priceP,page+"",pagesize+"");
    }

    /**
     * RecyclerView adapter over Keys beans. A click flips a key's chosen flag, adds the key to or
     * removes it from the fragment's keysList, and then rebuilds the query from the whole list
     * through getKeys.
     */
    public class KeysAdapter extends RecyclerView.Adapter<KeysAdapter.ViewHolder> {

        private List<NewactfenleiBean.Keys>mKeyList=new ArrayList<>();

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView TextName;
            public ViewHolder(View view){
                super(view);
                TextName=view.findViewById(R.id.tv_itemkeywords_title);
            }
        }

        /**
         * Keeps the list passed in, not a copy, so changes to those beans show up on the next
         * bind.
         */
        KeysAdapter(List<NewactfenleiBean.Keys> mKeyList){
            this.mKeyList=mKeyList;
        }

        public KeysAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keywords,parent,false);
            KeysAdapter.ViewHolder holder=new KeysAdapter.ViewHolder(view);
            return holder;
        }

        public void onBindViewHolder(final KeysAdapter.ViewHolder holder, int position){
            final NewactfenleiBean.Keys keys =mKeyList.get(position);
            holder.TextName.setText(keys.getKey_name());
            // The background is set on every bind because recycled rows keep the background of the
            // key they showed before.
            if (keys.isIschoosen()){
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
            }else{
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
            holder.TextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the key from keysList before getKeys drops it from the query.
                    // Adding the key appends it to the end of keysList.
                    if (keys.isIschoosen()){
                        keys.setIschoosen(false);
                        holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                        keysList.remove(keys);
                        getKeys(keysList);
                    }else {
                        keys.setIschoosen(true);
                        holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
                        keysList.add(keys);
                        getKeys(keysList);
                    }

                }
            });

        }

        public int getItemCount(){
            return mKeyList.size();
        }
    }


    /**
     * Adapter for the horizontal sort bar. Each entry shows a title and up/down arrows according
     * to the directions the sort offers. A click sets sortStr and reloads, except on the entry
     * titled "筛选", which opens the price dialog.
     */
    private class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder>{

        private List<NewactfenleiBean.Sorts>mSortList=new ArrayList<>();

        private class ViewHolder extends RecyclerView.ViewHolder{
            ImageView imageViewup;
            ImageView imageViewdown;
            TextView TextName;
            LinearLayout paixushaixuanLl;
            public ViewHolder(View view){
                super(view);
                imageViewup=view.findViewById(R.id.iv_itempaixu_up);
                imageViewdown=view.findViewById(R.id.iv_itempaixu_down);
                TextName=view.findViewById(R.id.tv_itempaixu_title);
                paixushaixuanLl=view.findViewById(R.id.ll_itempaixushaixuan);
            }
        }

        private SortAdapter(List<NewactfenleiBean.Sorts> mSortList){
            this.mSortList=mSortList;
        }

        public SortAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paixushaixuan,parent,false);
            SortAdapter.ViewHolder holder=new SortAdapter.ViewHolder(view);
            return holder;
        }

        public void onBindViewHolder(final ViewHolder holder, final int position){
            final NewactfenleiBean.Sorts sorts =mSortList.get(position);
            holder.TextName.setText(sorts.getSort_name());
            // Item width is recomputed on each bind as a quarter of the screen width: 1080 px
            // gives 270 px, so four entries fill the row and any more scroll.
            Display defaultDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int itemWidth = screenWidth / 4;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.paixushaixuanLl.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.paixushaixuanLl.setLayoutParams(layoutParams);
            // An arrow is shown only when the sort defines that direction. INVISIBLE rather than
            // GONE keeps the arrow's space in the layout.
            if (sorts.getDown()!=null){
                holder.imageViewdown.setVisibility(View.VISIBLE);
            }else{
                holder.imageViewdown.setVisibility(View.INVISIBLE);
            }
            if (sorts.getUp()!=null){
                holder.imageViewup.setVisibility(View.VISIBLE);
            }else{
                holder.imageViewup.setVisibility(View.INVISIBLE);
            }
            holder.paixushaixuanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked row's own view holds the arrows to highlight.
                    View child = holder.itemView;
                    // These arrows belong to the clicked row only, so the highlight does not land
                    // on another row.
                    ImageView upIcon = child.findViewById(R.id.iv_itempaixu_up);
                    ImageView downIcon = child.findViewById(R.id.iv_itempaixu_down);
                    if (sorts.getSort_name().equals("筛选")){
                        CommLogger.d("筛选！！！！");
                        showpriceDialog();
                    }else{
                        // All arrows are greyed first, so only the arrow set below stays red.
                        resetSortRecycleView(sortRecycleview);
                        // A sort with a single direction always uses it: a sort_id "01" that has
                        // only a down value sends "01_down" on every click.
                        if (sorts.getDown()!=null&&sorts.getUp()==null){
                            downIcon.setBackgroundResource(R.mipmap.sanjiao_down_red);
                            sortStr=sorts.getSort_id()+"_down";
                            refreshListview(sortStr,"","");
                        }else if (sorts.getDown()==null&&sorts.getUp()!=null){
                            upIcon.setBackgroundResource(R.mipmap.sanjiao_up_red);
                            sortStr=sorts.getSort_id()+"_up";
                            refreshListview(sortStr,"","");
                        }else if (sorts.getDown()!=null&&sorts.getUp()!=null){
                            if (sorts.isDownchoosen()){
                                upIcon.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                sorts.setDownchoosen(false);
                                sorts.setUpchoosen(true);
                                sortStr=sorts.getSort_id()+"_up";
                                refreshListview(sortStr,"","");
                            }else if (sorts.isUpchoosen()){
                                downIcon.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                sorts.setDownchoosen(true);
                                sorts.setUpchoosen(false);
                                sortStr=sorts.getSort_id()+"_down";
                                refreshListview(sortStr,"","");
                            }else if (sorts.getSort_name().equals("销量")){
                                downIcon.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                sorts.setDownchoosen(true);
                                sorts.setUpchoosen(false);
                                sortStr=sorts.getSort_id()+"_down";
                                refreshListview(sortStr,"","");
                            }else {
                                upIcon.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                sorts.setDownchoosen(false);
                                sorts.setUpchoosen(true);
                                sortStr=sorts.getSort_id()+"_up";
                                refreshListview(sortStr,"","");
                            }}else {
                            CommLogger.d("筛选 两个都是null");
                        }
                    }
                }
            });

            }

        public int getItemCount(){
            return mSortList.size();
        }
    }


    /**
     * ListView adapter for the product rows. Its public list is filled by the response handlers
     * and emptied in place by the fragment.
     */
    class RexiaoAdapter extends MyBaseAdapter {

        private ViewCache viewCache;
        private View itemView;
        public List<NewactProductBean> list;
        private Context context;


        public RexiaoAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView can bind before the first response
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. The ViewCache stored in its tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan, null);
            }
            viewCache = getViewCache(convertView);
            final NewactProductBean goods = list.get(position);

            // The platform code "JD", "TB" or "PDD" picks the badge image that TextAndPictureUtil
            // adds to the title text.
            if (goods.getGoodsBaseInfo().getGood_pt().equals("JD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.jd_110));
            }else if (goods.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.tianmao_110));
            }else if (goods.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment.this.getContext(),goods.getGoodsBaseInfo().getGood_title(),R.mipmap.pdd_110));
            }

            //图片
            RequestOptions options = new RequestOptions();
            // Caches on disk at high priority, with one image used as both placeholder and error
            // image. The same options are reused for the shop icon.
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TBjingxuanFragment.this.getContext()).load(goods.getGoodsBaseInfo().getGood_img()).apply(options).into(viewCache.iconIv);
            // The shop icon and name are hidden when the shop title is empty, and shown with the
            // shop image otherwise.
            if (TextUtils.isEmpty(goods.getGoodsBaseInfo().getShop_title())){
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            }else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(TBjingxuanFragment.this.getContext()).load(goods.getGoodsBaseInfo().getShop_img()).apply(options).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(goods.getGoodsBaseInfo().getShop_title());
            }
            // Prices, the coupon and the profits go through AmountUtil.changeF2Y before being
            // shown with "¥". The price dialog's input goes the other way, through changeY2F.
            viewCache.priceTv.setText("¥" + AmountUtil.changeF2Y( goods.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("¥" + AmountUtil.changeF2Y( goods.getGoodsBaseInfo().getGood_price()));
            viewCache.xiaoliangTv.setText("已售 " + goods.getGoodsSaleInfo().getSale_number());
            // Only the first coupon is shown. The coupon label is hidden when the list is empty.
            if (goods.getGoodsCouponInfos().size()>0){
                viewCache.quanTv.setText(AmountUtil.changeF2Y( goods.getGoodsCouponInfos().get(0).getCoupon_discount()) + "元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            }else{
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥" + AmountUtil.changeF2Y( goods.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥" + AmountUtil.changeF2Y( goods.getGoodsCommissionInfo().getShare_profit()));

            // A click opens the detail screen with the good's id under "goodsid" and its platform
            // code under "pt".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(TBjingxuanFragment.this.getContext(),NewactdetailActivity.class);
                    intent.putExtra("goodsid",goods.getGoodsBaseInfo().getGood_id());
                    intent.putExtra("pt",goods.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        /**
         * Returns the ViewCache stored in the view's tag, creating and storing one on first use.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {

            public TextView titleTv;
            public TextView dpnameTv;
            public TextView priceTv;
            public TextView priceOldTv;
            public TextView xiaoliangTv;
            public TextView quanTv;
            public TextView fanTv;
            public TextView zhuanTv;
            private ImageView iconIv;
            private ImageView dpiconIv;

            public ViewCache(View convertView) {

                titleTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_title);
                dpnameTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_dp);
                priceTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_price);
                priceOldTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_priceold);
                xiaoliangTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_xiaoliang);
                quanTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_quan);
                fanTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_fan);
                zhuanTv = (TextView) convertView.findViewById(R.id.tv_itemrexiao_zhuan);
                iconIv = (ImageView) convertView.findViewById(R.id.iv_itemrexiao_icon);
                dpiconIv = (ImageView) convertView.findViewById(R.id.iv_itemrexiao_dpicon);
            }
        }
    }

    /**
     * Goes over the rows currently laid out, because getChildCount counts attached child views,
     * not adapter items, and sets their grey arrows again.
     */
    private void resetSortRecycleView(RecyclerView sortRecycleview1) {

        for (int j = 0; j <sortRecycleview1.getChildCount() ; j++) {
            View child = sortRecycleview.getChildAt(j);
            ImageView iv_itempaixu_up = child.findViewById(R.id.iv_itempaixu_up);
            ImageView iv_itempaixu_down = child.findViewById(R.id.iv_itempaixu_down);
            iv_itempaixu_up.setBackgroundResource(R.mipmap.sanjiao_up);
            iv_itempaixu_down.setBackgroundResource(R.mipmap.sanjiao_down);
        }
    }

    /**
     * Builds a new price dialog on each call and fills it with the last accepted low and high
     * values. Both fields share a MoneyInputFilter set up with setDecimalLength(2) and
     * setMaxValue(20000000).
     */
    private void showpriceDialog() {
        priceDialog = new Dialog(getActivity());
        priceDialog.setContentView(R.layout.dialog_priceshaixuan);
        Window dialogWindow = priceDialog.getWindow();
        final EditText editTextlow = dialogWindow.findViewById(R.id.et_pricedialog_low);
        final EditText editTexthigh = dialogWindow.findViewById(R.id.et_pricedialog_high);
        Button bt_sure = dialogWindow.findViewById(R.id.btn_pricedialog_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080 px wide screen gives a dialog width of 864 px.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
        editTextlow.setText(lowStr);
        editTexthigh.setText(highStr);

        lp.gravity = Gravity.CENTER; // 中央居中
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(20000000);
        InputFilter[] filters = {moneyInputFilter};
        editTextlow.setFilters(filters);
        editTexthigh.setFilters(filters);

        // Checks run in this order: low is empty, high is empty, then low greater than high after
        // changeY2F. Equal values pass. Low "10" with high "5" is rejected, while "10" and "50"
        // give priceStr "10-50" and a reload from page 1.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               String s_low= editTextlow.getText().toString();
               String s_high=editTexthigh.getText().toString();
                if (TextUtils.isEmpty(s_low)){
                    CommUtils.showToast("请输入最低价格");
                }else if (TextUtils.isEmpty(s_high)){
                    CommUtils.showToast("请输入最高价格");
                }else if (Integer.valueOf(AmountUtil.changeY2F(s_low)) > Integer.valueOf(AmountUtil.changeY2F(s_high))){
                    CommUtils.showToast("最低价格应低于最高价格");
                }else {
                    priceStr=s_low+"-"+s_high;
                    lowStr=s_low;
                    highStr=s_high;
                    refreshListview("","",priceStr);
                }

            }
        });
        // The window background is cleared and the width and gravity are applied before show, so
        // the dialog opens at its final size.
        priceDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);
        priceDialog.show();
    }

}
