/*
 * Shows one category's product list, fetched page by page from /goods/spread/v1/query_goods_tbpd,
 * above a horizontal row of sort tabs, a set of keyword tags and a price dialog. onCreateView
 * reads the category, sorts and keys from the arguments, builds the tabs and tags, and asks for
 * page 1. Pull-to-refresh and load-more go through doGetProductList and postGetProductList, which
 * append each returned page to RexiaoAdapter.list. Tab, tag and price changes store their value in
 * sortStr, querykeyStr or priceStr, then call refreshListview, which empties the list and sends
 * page 1 through doGetProductList2. Every request reads those shared fields and cate_idStr, so
 * onCreateView must run before any other path.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import com.ixrenia.official.kehuibao.group.view.WrapLinearLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TBjingxuanFragment2 extends Fragment {
    private PullPushListView tbjingxuanLv;
    private LoadingDialog loadingDialog;
    private Dialog priceDialog;
    /**
     * Page number the server last answered with "0000": set to 1 before the first request and by
     * refresh or filter changes, and moved forward only inside postGetProductList's success
     * branch.
     */
    private int page;
    private int pagesize;
    /**
     * Raw "index" argument. Only the value "0" makes postGetProductList show the loading dialog,
     * and it is also parsed into indexpublic.
     */
    private String indexStr;
    
    private String cate_idStr;
    private String cate_nameStr;

    /**
     * Request filters, all empty until the user picks one. sortStr takes the form sort_id plus
     * "_down" or "_up" (for example "3_down"), querykeyStr is chosen key names each followed by a
     * comma (for example "a,b,"), and priceStr is "low-high" (for example "10-50").
     */
    private String sortStr = "";
    private String querykeyStr = "";
    private String priceStr = "";
    /**
     * Last accepted dialog inputs, used to pre-fill the price dialog the next time it opens.
     */
    private String lowStr="";
    private String highStr="";

    /**
     * Both lists come from the arguments bundle. keysList also records the current tag choices,
     * since clicks remove entries from it and append entries to it.
     */
    private List<NewactfenleiBean.Sorts> sortsList;
    private List<NewactfenleiBean.Keys> keysList;


    private RecyclerView sortRecycleview,keysRecycleview;
    private WrapLinearLayout wrapLinearLayoutTaobaojingxuan;

    /**
     * Shared between the list view and both response handlers. Its list stays null until the first
     * non-empty page arrives.
     */
    private RexiaoAdapter rexiaoAdapter;

    private int indexpublic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tbjingxuan, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        tbjingxuanLv = (PullPushListView)view.findViewById(R.id.lv_tbjingxuan);
        sortRecycleview = (RecyclerView) view.findViewById(R.id.recycleview_sort_fragtbjingxuan);
        wrapLinearLayoutTaobaojingxuan = view.findViewById(R.id.wraplayout_tbjingxuanfrag);
        keysRecycleview = (RecyclerView) view.findViewById(R.id.recycleview_keystbjingxuan);

        // Each RecyclerView gets its own LinearLayoutManager because one manager can be attached
        // to only one RecyclerView. Both rows scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycleview.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        keysRecycleview.setLayoutManager(layoutManager2);

        rexiaoAdapter = new RexiaoAdapter(getContext());
        tbjingxuanLv.setAdapter(rexiaoAdapter);
        tbjingxuanLv.setDivider(null);
        // Enables the footer that triggers onLoadMore in the listener set by initEventListener.
        tbjingxuanLv.setPullLoadEnable(true);

        CommLogger.d("keyslist object==="+keysList);

        // The three strings fall back to "" when there is no arguments bundle. The sorts and keys
        // lists are cast straight from the bundle's serializable entries.
        Bundle tbjingxuan = getArguments();
        cate_idStr = tbjingxuan!=null?tbjingxuan.getString("cate_id"):"";
        cate_nameStr = tbjingxuan!=null?tbjingxuan.getString("cate_name"):"";
        indexStr = tbjingxuan!=null?tbjingxuan.getString("index"):"";
        sortsList = (List<NewactfenleiBean.Sorts>) tbjingxuan.getSerializable("sorts");
        keysList = (List<NewactfenleiBean.Keys>) tbjingxuan.getSerializable("keys");
        // "index" must hold an integer string here: "0" gives 0, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        indexpublic = Integer.valueOf(indexStr).intValue();

        // The sort row gets an adapter only when there is at least one sort. With an empty list
        // the RecyclerView stays without an adapter.
        if (sortsList.size()>0){
            SortAdapter sortAdapter = new SortAdapter(sortsList);
            sortRecycleview.setAdapter(sortAdapter);
        }

        // Each key becomes a tag view in the wrap layout, in list order, through addView.
        if (keysList.size()>0){
           for (int i=0;i<keysList.size();i++){
               addView(keysList.get(i),i);
           }
        }

        // The paging values are set before the first request. At this point sortStr, querykeyStr
        // and priceStr are still "", so page 1 is requested with no sort, keys or price.
        page=1;
        pagesize=10;
        CommLogger.d("淘宝精选 fragment==sort===："+sortStr);
        // Page 1 is requested in both branches. When the phone-state permission is missing, the
        // prompt is also raised with request code 11, and onRequestPermissionsResult clears and
        // reloads the list once the user answers.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");
        }else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
            doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");
            CommLogger.d("无电话权限");
        }

        // Pull listeners are attached after the first request has been issued.
        initEventListener();
        return view;
    }

    private void initEventListener() {
        tbjingxuanLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // The list is emptied in place rather than set to null, so the adapter keeps the
                // same list object and the page-1 response is appended to it. page is set to 1
                // first so that a later load-more asks for page 2.
                page = 1;
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");

            }
            @Override
            public void onLoadMore() {
                // The next page is requested and page moves forward once a "0000" response
                // arrives; the new rows are appended to the current list.
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, (page + 1)+"",pagesize+"");


            }
        });

    }



    private void addView(NewactfenleiBean.Keys keys, int i){
        // Each tag is inflated without a parent and added to the wrap layout at the end of this
        // method. Its first background comes from the item_keywords layout, not from isIschoosen.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_keywords, null);
        TextView tv = (TextView) childView.findViewById(R.id.tv_itemkeywords_title);
        tv.setText(keys.getKey_name());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keysList is both the source of the tags and the list whose chosen entries are
                // joined into query_keys. Toggling a tag removes it there or appends it when
                // absent, so the list's contents and order change with each click.
                if (keys.isIschoosen()){
                    keys.setIschoosen(false);
                    // getResources() needs the fragment to be attached, and a click can only
                    // arrive while the view is shown.
                    tv.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                    keysList.remove(keys);
                    getKeyspublic(keysList);
                }else {
                    keys.setIschoosen(true);
                    tv.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
                    if (!keysList.contains(keys)) {
                        keysList.add(keys);
                    }
                    getKeyspublic(keysList);
                }
            }
        });
        // Tags appear in the order addView is called, which is keysList order during onCreateView.
        wrapLinearLayoutTaobaojingxuan.addView(childView);

    }


    private void getKeys(List<NewactfenleiBean.Keys> keysList) {
        // Joins every entry in the given list, chosen or not, with a trailing comma. Names "a" and
        // "b" give "a,b,", and an empty list gives "".
        StringBuffer stringBuffer=new StringBuffer();
        for (int i=0;i<keysList.size();i++){
            CommLogger.d("keys==="+keysList.get(i).getKey_name());
            stringBuffer.append(keysList.get(i).getKey_name()+",");
        }
        CommLogger.d("keys  upload==="+stringBuffer.toString());

        // The field is set before refreshListview is called, so an empty result stays empty:
        // refreshListview's fallback reads this same field.
        querykeyStr = stringBuffer.toString();
        refreshListview("", stringBuffer.toString(),"");


    }
    private void getKeyspublic(List<NewactfenleiBean.Keys> keysList) {
        // Joins only entries whose isIschoosen flag is set. For [a (chosen), b (not chosen)] the
        // result is "a,". With nothing chosen it is "", and page 1 is then requested without keys.
        StringBuffer stringBuffer=new StringBuffer();
        for (int i=0;i<keysList.size();i++){
            CommLogger.d("keys==="+keysList.get(i).getKey_name());
            if (keysList.get(i).isIschoosen()){
                stringBuffer.append(keysList.get(i).getKey_name()+",");

            }
        }
        CommLogger.d("keys  upload==="+stringBuffer.toString());

        // Stored first for the same reason as in getKeys: refreshListview replaces an empty
        // argument with querykeyStr, which must already hold the new value.
        querykeyStr = stringBuffer.toString();
        refreshListview("", stringBuffer.toString(),"");


    }
    public void setSort(String sortStr){

        // The argument shadows the field, so the given sort is used for this one request only.
        // sortStr keeps its value for later refresh and load-more calls. The list is not cleared,
        // so the result is appended at the current page number.
        doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");

    }


    /**
     *  查新品牌产品列表
     */
    public void doGetProductList(String cate_id, String sort, String querykeys, String price, String pageNo, String pageSize) {
        // Every value is a string. postGetProductList later reads "pageNo" back from this map to
        // update page, so the key name must stay the same in both places.
        Map queryMap = new HashMap();
        queryMap.put("cate_id",cate_id);//分类id
        queryMap.put("sort", sort);//排序，参数格式：sort_id+“_”+down/up
        queryMap.put("query_keys", querykeys);//关键字
        queryMap.put("price", price);//价格范围
        // The device value comes from MobileInfoUtil.getIMEI on every request, whatever the
        // permission outcome.
        queryMap.put("device", MobileInfoUtil.getIMEI(getContext()));//手机设备特征码
        queryMap.put("pageNo", pageNo);
        queryMap.put("pageSize", pageSize);
        // The stored "token" preference is passed separately from the form body, for
        // postFormRequestwithHead to send with the request.
        postGetProductList(queryMap, CommUtils.getPreference("token"));


    }
    private void postGetProductList(Map queryMap, String accessToken) {
        // Only the fragment created with index "0" shows the loading dialog here. The dialog is
        // still dismissed in every callback path below, whatever the index.
        if (indexStr != null && indexStr.equals("0")) {
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl( "/goods/spread/v1/query_goods_tbpd"), accessToken, queryMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    // page follows the page number that was sent, and only on success. With page
                    // at 2, load-more sends "3", and a "0000" reply sets page to 3. A failure
                    // leaves page at 2, so the next load-more asks for 3 again.
                    page = Integer.valueOf((String) queryMap.get("pageNo"));
                    // resultInfo is parsed as a JSON array of products. The size check on the next
                    // line needs a non-null list.
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (list.size() > 0) {

                        //初始化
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
                        if (list.size() <= 0) {
                            tbjingxuanLv.setStateForNoData();
                        }

                    } else {
                        // An empty page ends both indicators and switches the list view to its
                        // no-data state. Rows already shown stay in place.
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        tbjingxuanLv.setStateForNoData();
                        rexiaoAdapter.notifyDataSetChanged();
                    }
                    // The price dialog closes only after a "0000" reply, so after an error or a
                    // network failure it stays open and the entered values are kept.
                    if (null!=priceDialog&&priceDialog.isShowing()){
                        priceDialog.dismiss();
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                }
                // Dismissed after each of the three result-code branches, so the dialog does not
                // outlive a parsed response.
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                onLoadFailed();
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    private void onLoadFailed() {
        // Both indicators are stopped because this one path handles failures from both refresh and
        // load-more.
        tbjingxuanLv.stopRefresh();
        tbjingxuanLv.stopLoadMore();
    }

    /**
     *  查新品牌产品列表
     */
    public void doGetProductList2(String cate_id, String sort, String querykeys, String price, String pageNo, String pageSize) {
        // Builds the same request map as doGetProductList, but hands it to postGetProductList2,
        // the path used after a sort, key or price change.
        Map queryMap = new HashMap();
        queryMap.put("cate_id",cate_id);//分类id
        queryMap.put("sort", sort);//排序，参数格式：sort_id+“_”+down/up
        queryMap.put("query_keys", querykeys);//关键字
        queryMap.put("price", price);//价格范围
        queryMap.put("device", MobileInfoUtil.getIMEI(getContext()));//手机设备特征码
        queryMap.put("pageNo", pageNo);
        queryMap.put("pageSize", pageSize);
        postGetProductList2(queryMap, CommUtils.getPreference("token"));


    }
    private void postGetProductList2(Map queryMap, String accessToken) {
        // Unlike postGetProductList, this shows the loading dialog whatever indexStr holds, and it
        // does not update page, which refreshListview has already set to 1.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl( "/goods/spread/v1/query_goods_tbpd"), accessToken, queryMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                // On "0000" the rows are handled as in postGetProductList. The error and failure
                // branches do not call onLoadFailed, so any running pull indicator is left as it
                // is.
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (list.size() > 0) {

                        //初始化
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
                        if (list.size() <= 0) {
                            tbjingxuanLv.setStateForNoData();
                        }

                    } else {
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        tbjingxuanLv.setStateForNoData();
                        rexiaoAdapter.notifyDataSetChanged();
                    }
                    // This is the success path that closes the price dialog after its confirm
                    // button calls refreshListview.
                    if (null!=priceDialog&&priceDialog.isShowing()){
                        priceDialog.dismiss();
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Both branches clear the list in place and request the current page with the stored filters,
     * so the list reloads whether or not the permission was granted. Other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 11 matches the code passed to requestPermissions in onCreateView.
        if (requestCode == 11) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");
            } else {

                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr,sortStr,querykeyStr,priceStr, page+"",pagesize+"");

            }
        }

    }

    private void refreshListview(String sort, String querykeys, String price) {
        // A filter change always restarts at page 1 with an emptied list, so results from the old
        // filter are not mixed with the new ones.
        page = 1;
        if (rexiaoAdapter.list != null) {
            rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
            rexiaoAdapter.notifyDataSetChanged();
        }
        String sortk,keys,pri;
        // An empty argument keeps the stored filter. The price dialog calls ("", "", "10-50"),
        // which sends the stored sort and keys with the new price. The sort tabs pass sortStr,
        // which they have already stored, so argument and field are the same.
        sortk = TextUtils.isEmpty(sort) ? sortStr : sort;
        keys = TextUtils.isEmpty(querykeys) ? querykeyStr : querykeys;
        pri =  TextUtils.isEmpty(price) ? priceStr : price;
        doGetProductList2(cate_idStr,sortk,keys,pri,page+"",pagesize+"");
    }

    private class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
        private List<NewactfenleiBean.Sorts> mSortList;

        private SortAdapter(List<NewactfenleiBean.Sorts> mSortList) {
            this.mSortList = mSortList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paixushaixuan, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each tab is a quarter of the screen width, for example 1080 / 4 = 270 px. Four tabs
            // fill the row, and more tabs scroll.
            final NewactfenleiBean.Sorts sorts = mSortList.get(position);
            holder.TextName.setText(sorts.getSort_name());
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int itemWidth = dm.widthPixels/4;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.paixushaixuanLl.getLayoutParams();
            params.width = itemWidth;
            holder.paixushaixuanLl.setLayoutParams(params);
            // A direction arrow shows only when the sort defines that direction. INVISIBLE keeps
            // the arrow's space, so titles line up across tabs.
            if (sorts.getDown()!=null){
                holder.imageViewdown.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewdown.setVisibility(View.INVISIBLE);
            }
            if (sorts.getUp()!=null){
                holder.imageViewup.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewup.setVisibility(View.INVISIBLE);
            }
            holder.paixushaixuanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrows are looked up in this tab's own row view, whatever the number
                    // of tabs or the scroll position of the row.
                    View inchildview = holder.itemView;
                    ImageView up = inchildview.findViewById(R.id.iv_itempaixu_up);
                    ImageView down = inchildview.findViewById(R.id.iv_itempaixu_down);
                   // The tab named 筛选 opens the price dialog and leaves sortStr unchanged. Every
                   // other tab changes the sort.
                   if (sorts.getSort_name().equals("筛选")){
                        CommLogger.d("筛选！！！！");
                       showpriceDialog();
                   }else {

                       // All visible arrows are set back to grey before the clicked one turns red,
                       // so at most one red arrow shows among the attached rows.
                       resetSortRecycleView(sortRecycleview);

                       // With only one direction defined, every click selects it. A sort_id of "2"
                       // with only down gives "2_down".
                       if (sorts.getDown() != null && sorts.getUp() == null) {
                           down.setBackgroundResource(R.mipmap.sanjiao_down_red);
                           sortStr = sorts.getSort_id() + "_down";
                           refreshListview(sortStr, "", "");

                       } else if (sorts.getDown() == null && sorts.getUp() != null) {
                           up.setBackgroundResource(R.mipmap.sanjiao_up_red);
                           sortStr = sorts.getSort_id() + "_up";
                           refreshListview(sortStr, "", "");

                       } else if (sorts.getDown() != null && sorts.getUp() != null) {
                           if (sorts.isDownchoosen()) {
                               up.setBackgroundResource(R.mipmap.sanjiao_up_red);
                               sorts.setDownchoosen(false);
                               sorts.setUpchoosen(true);
                               sortStr = sorts.getSort_id() + "_up";
                               refreshListview(sortStr, "", "");

                           } else if (sorts.isUpchoosen()) {
                               down.setBackgroundResource(R.mipmap.sanjiao_down_red);
                               sorts.setDownchoosen(true);
                               sorts.setUpchoosen(false);
                               sortStr = sorts.getSort_id() + "_down";
                               refreshListview(sortStr, "", "");

                           } else {
                               // First click on a two-way tab: the tab named 销量 starts descending,
                               // every other tab starts ascending.
                               if (sorts.getSort_name().equals("销量")) {
                                   down.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                   sorts.setDownchoosen(true);
                                   sorts.setUpchoosen(false);
                                   sortStr = sorts.getSort_id() + "_down";
                                   refreshListview(sortStr, "", "");

                               } else {
                                   up.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                   sorts.setDownchoosen(false);
                                   sorts.setUpchoosen(true);
                                   sortStr = sorts.getSort_id() + "_up";
                                   refreshListview(sortStr, "", "");

                               }
                           }

                       } else {
                           // A tab with neither direction sends no request.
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

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewup,imageViewdown;
            TextView TextName;
            LinearLayout paixushaixuanLl;

            public ViewHolder(View view) {
                super(view);
                imageViewup = (ImageView) view.findViewById(R.id.iv_itempaixu_up);
                imageViewdown = (ImageView) view.findViewById(R.id.iv_itempaixu_down);
                TextName = (TextView) view.findViewById(R.id.tv_itempaixu_title);
                paixushaixuanLl = (LinearLayout) view.findViewById(R.id.ll_itempaixushaixuan);
            }
        }
    }

    private void resetSortRecycleView(RecyclerView sortRecycleview) {
        // Only rows currently attached to the RecyclerView are reached, because getChildCount and
        // getChildAt see only attached children.
        for (int i=0;i<sortRecycleview.getChildCount();i++){
            View inchildview = sortRecycleview.getChildAt(i);
            ImageView up = inchildview.findViewById(R.id.iv_itempaixu_up);
            ImageView down = inchildview.findViewById(R.id.iv_itempaixu_down);
            up.setBackgroundResource(R.mipmap.sanjiao_up);
            down.setBackgroundResource(R.mipmap.sanjiao_down);

        }

    }

    /**
     *
     * 价格筛选dialog
     */
    private void showpriceDialog() {
        // A new dialog is built on each open and replaces the field, so the response handlers
        // dismiss the most recent one.
        priceDialog = new Dialog(getActivity());
        priceDialog.setContentView(R.layout.dialog_priceshaixuan);
        Window window = priceDialog.getWindow();
        final EditText editTextlow = (EditText) window.findViewById(R.id.et_pricedialog_low);
        final EditText editTexthigh = (EditText) window.findViewById(R.id.et_pricedialog_high);

        final Button button = window.findViewById(R.id.btn_pricedialog_sure);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the display, for example 1080 × 0.8 = 864 px, and it takes effect
        // through setAttributes before show.
        lp.width = (int) (display.getWidth()*0.8);

        // Inputs are pre-filled with the last accepted range. Both are empty before the first
        // confirm.
        editTextlow.setText(lowStr);
        editTexthigh.setText(highStr);

        lp.gravity = Gravity.CENTER;

        // One filter instance serves both fields: at most two decimals and a maximum of 20000000.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(20000000);
        InputFilter[] filters = {moneyInputFilter};
        editTextlow.setFilters(filters);
        editTexthigh.setFilters(filters);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lowstr = editTextlow.getText().toString();
                String highstr = editTexthigh.getText().toString();

                // Both bounds are required. They are compared as integers after
                // AmountUtil.changeY2F, and equal bounds are accepted.
                if (TextUtils.isEmpty(lowstr)) {
                    CommUtils.showToast("请输入最低价格");
                } else if (TextUtils.isEmpty(highstr)) {
                    CommUtils.showToast("请输入最高价格");
                } else if (Integer.valueOf(AmountUtil.changeY2F(lowstr)).intValue() > Integer.valueOf(AmountUtil.changeY2F(highstr)).intValue()) {
                    CommUtils.showToast("最低价格应低于最高价格");
                } else {

                    // The raw input strings are joined with "-", so "10" and "50" give "10-50".
                    // The dialog is not closed here; it closes when the refreshed request returns
                    // "0000".
                    priceStr = lowstr+"-"+highstr;
                    lowStr = lowstr;
                    highStr = highstr;
                    refreshListview("","",priceStr);

                }
            }
        });
        // The background is cleared and the centered, resized attributes are applied before show.
        priceDialog.getWindow().setBackgroundDrawable(null);
        priceDialog.getWindow().setAttributes(lp);
        priceDialog.show();
    }



    /**
     * A RecyclerView form of the keyword tags. The bound background follows isIschoosen, and each
     * click toggles the flag and rebuilds the keys through getKeys.
     */
    public class KeysAdapter extends RecyclerView.Adapter<KeysAdapter.ViewHolder> {
        private List<NewactfenleiBean.Keys> mKeyList;
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView TextName;


            public ViewHolder(View view) {
                super(view);
                TextName = (TextView) view.findViewById(R.id.tv_itemkeywords_title);


            }
        }
        KeysAdapter(List<NewactfenleiBean.Keys> mKeyList) {
            this.mKeyList = mKeyList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keywords, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final NewactfenleiBean.Keys keys = mKeyList.get(position);
            holder.TextName.setText(keys.getKey_name());
            if (keys.isIschoosen()){
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
            }else {
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
            holder.TextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting removes the key from keysList, and selecting appends it without
                    // a contains check. getKeys then joins every entry left in the list.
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

        @Override
        public int getItemCount() {
            return mKeyList.size();
        }
    }

    /**
     * Backs the product list view. list is public because the response handlers set it and append
     * to it directly.
     */
    class RexiaoAdapter extends MyBaseAdapter {

        public List<NewactProductBean> list;
        private View itemView;
        private ViewCache viewCache;
        private Context context;

        public RexiaoAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view can be shown before the first
            // response arrives.
            return (null == list ? 0 : list.size());
        }


        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and reused. The ViewCache stored as the view's tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan, null);
            }

            viewCache = getViewCache(convertView);
            final NewactProductBean productBean = list.get(position);

            // The title gets a platform badge picked by good_pt: "JD", "TB" or "PDD" each use
            // their own image through TextAndPictureUtil.getText.
            if (productBean.getGoodsBaseInfo().getGood_pt().equals("JD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment2.this.getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.jd_110));
            }else if (productBean.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment2.this.getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.tianmao_110));

            }else if (productBean.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment2.this.getContext(),productBean.getGoodsBaseInfo().getGood_title(),R.mipmap.pdd_110));

            }


            // One options object serves both images: full disk caching, high priority, and
            // loadingpic as both placeholder and error image.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(false);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);
            requestOptions.error(R.mipmap.loadingpic);
            requestOptions.placeholder(R.mipmap.loadingpic);
            Glide.with(TBjingxuanFragment2.this.getContext()).load(productBean.getGoodsBaseInfo().getGood_img()).apply(requestOptions).into(viewCache.iconIv);

            // With an empty shop_title, the shop icon and name are hidden, and no shop image is
            // loaded.
            if (TextUtils.isEmpty(productBean.getGoodsBaseInfo().getShop_title())){
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            }else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);

                Glide.with(TBjingxuanFragment2.this.getContext()).load(productBean.getGoodsBaseInfo().getShop_img()).apply(requestOptions).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(productBean.getGoodsBaseInfo().getShop_title());

            }

            // Prices, coupon and profits are formatted through AmountUtil.changeF2Y, with a
            // currency sign prefixed.
            viewCache.priceTv.setText("¥"+AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("¥"+AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_price()));
            viewCache.xiaoliangTv.setText("已售 "+productBean.getGoodsSaleInfo().getSale_number());
            // Only the first coupon is shown. The label is hidden when there are no coupons.
            if(productBean.getGoodsCouponInfos().size()>0){
                viewCache.quanTv.setText(AmountUtil.changeF2Y(productBean.getGoodsCouponInfos().get(0).getCoupon_discount())+"元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            }else {
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥"+AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥"+AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getShare_profit()));


            return convertView;
        }

        /*
         * 获取ViewCache
         * @param convertView
         * @return
         */
        private ViewCache getViewCache(View convertView) {
            // The cache is created once per row view and reused through the tag on later getView
            // calls.
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }
            return cache;
        }


        /**
         * Holds the row's views, looked up once when the cache is created.
         */
        private final class ViewCache {
            private ImageView iconIv, dpiconIv;
            public TextView titleTv, dpnameTv,priceTv,priceOldTv,xiaoliangTv,quanTv,fanTv,zhuanTv;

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

}
