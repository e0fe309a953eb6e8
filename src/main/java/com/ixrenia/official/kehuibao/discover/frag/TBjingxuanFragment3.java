/*
 * Shows one category's products in a pull-to-refresh list, with a row of sort tabs, a wrap of
 * keyword chips and a price-range dialog above it. newInstance packs the category, its position
 * and the shared sort and key lists into the arguments, and onCreateView reads them back, builds
 * the tabs and chips, and requests page 1. Sort taps, chip toggles and the price dialog all go
 * through refreshListview, which resets page to 1, empties the adapter list and fills any blank
 * filter from the stored sortStr, querykeyStr and priceStr. Pull-to-refresh and load-more go
 * through doGetProductList instead. Its successful replies append to RexiaoAdapter.list, and its
 * failed replies step page back.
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 热销，淘宝精选
 */
public class TBjingxuanFragment3 extends Fragment {
    /**
     * Obtained through LoadingDialog.getInstance in onCreateView. Both reply paths dismiss it
     * after a reply or a network failure.
     */
    private LoadingDialog loadingDialog;
    private PullPushListView tbjingxuanLv;
    private RexiaoAdapter rexiaoAdapter;
    private WrapLinearLayout wrapLinearLayoutTaobaojingxuan;
    /**
     * sortsList comes from the arguments. keysList holds only the chosen keys: onCreateView seeds
     * it from the isIschoosen flags, and chip clicks add to it or remove from it before getKeys
     * joins it into querykeyStr.
     */
    private List<NewactfenleiBean.Sorts> sortsList;
    private List<NewactfenleiBean.Keys> keysList;
    /**
     * indexStr is the fragment's position in text form. postGetProductList shows the loading
     * dialog only when it equals "0".
     */
    private String cate_idStr, cate_nameStr, indexStr;
    /**
     * page is the 1-based number sent as pageNo, and pagesize is fixed at 10. onLoadMore raises
     * page, refreshes reset it to 1, and onLoadFailed steps it back.
     */
    private int indexpublic, page, pagesize;
    private RecyclerView sortRecycleview, keysRecycleview;
    /**
     * Current filters. sortStr has the form sort_id plus "_up" or "_down". querykeyStr is the
     * chosen key names, each followed by a comma. priceStr is "low-high". lowStr and highStr
     * refill the price dialog. All start empty, so the first request sends empty filters.
     */
    private String sortStr = "", querykeyStr = "", priceStr = "", lowStr = "", highStr = "";
    /**
     * A new dialog is created on each price-filter tap. A success-code product reply dismisses it,
     * so a rejected query leaves it open.
     */
    private Dialog priceDialog;

    /**
     * The position picks the category id and name from the list and is also stored as text under
     * "index". The sorts and keys lists are cast to Serializable, which throws ClassCastException
     * if the list object does not implement it.
     */
    public static TBjingxuanFragment3 newInstance(int position, List<NewactfenleiBean.Cates> list, NewactfenleiBean bean) {
        Bundle b = new Bundle();
        b.putString("cate_id", list.get(position).getCate_id());
        b.putString("cate_name", list.get(position).getCate_name());
        b.putString("index", "" + position);
        b.putSerializable("sorts", (Serializable) bean.getSorts());
        b.putSerializable("keys", (Serializable) bean.getKeys());
        TBjingxuanFragment3 fragment = new TBjingxuanFragment3();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_tbjingxuan, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        tbjingxuanLv = (PullPushListView) rootView.findViewById(R.id.lv_tbjingxuan);
        sortRecycleview = (RecyclerView) rootView.findViewById(R.id.recycleview_sort_fragtbjingxuan);
        wrapLinearLayoutTaobaojingxuan = rootView.findViewById(R.id.wraplayout_tbjingxuanfrag);
        keysRecycleview = rootView.findViewById(R.id.recycleview_keystbjingxuan);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycleview.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManagerKeys = new LinearLayoutManager(getContext());
        linearLayoutManagerKeys.setOrientation(LinearLayoutManager.HORIZONTAL);
        keysRecycleview.setLayoutManager(linearLayoutManagerKeys);
        rexiaoAdapter = new RexiaoAdapter(getContext());
        tbjingxuanLv.setAdapter(rexiaoAdapter);
        tbjingxuanLv.setDivider(null);
        // Turns on the footer that triggers onLoadMore in initEventListener.
        tbjingxuanLv.setPullLoadEnable(true);
        CommLogger.d("keyslist object===" + keysList);
        Bundle bundle = getArguments();
        cate_idStr = bundle != null ? bundle.getString("cate_id") : "";
        cate_nameStr = bundle != null ? bundle.getString("cate_name") : "";
        indexStr = bundle != null ? bundle.getString("index") : "";
        sortsList = (List<NewactfenleiBean.Sorts>) bundle.getSerializable("sorts");
        List<NewactfenleiBean.Keys> keyslist = (List<NewactfenleiBean.Keys>) bundle.getSerializable("keys");
        // The index text goes back to a number, so "2" becomes 2.
        indexpublic = Integer.valueOf(indexStr);
        // The sort adapter is set only when there is at least one sort. An empty list leaves the
        // tab row with no adapter.
        if (sortsList.size() > 0) {
            SortAdapter sortAdapter = new SortAdapter(sortsList);
            sortRecycleview.setAdapter(sortAdapter);
        }
        // The field outlives the view, so onCreateView can run again on the same instance.
        // Clearing keysList first stops the chosen keys from being added twice when the chips are
        // rebuilt.
        if (null == keysList) {
            keysList = new ArrayList<>();
        }
        keysList.clear();//先清除
        // Every key gets a chip through addView, but only the keys flagged as chosen go into
        // keysList.
        if (null != keyslist && keyslist.size() > 0) {
            for (int i = 0; i < keyslist.size(); i++) {
                if (keyslist.get(i).isIschoosen()) {
                    keysList.add(keyslist.get(i));
                }
                addView(keyslist.get(i), i);
            }
        }
        page = 1;
        pagesize = 10;
        CommLogger.d("淘宝精选 fragment==sort===：：" + sortStr);
        // Page 1 is requested in both branches. When the permission is missing it is also
        // requested with code 11, and onRequestPermissionsResult fetches again once the user
        // answers.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
            doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            CommLogger.d("无电话权限");
        }
        initEventListener();
        return rootView;
    }

    private void initEventListener() {
        tbjingxuanLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Success replies append to the adapter list, so a refresh resets page and empties
                // the list first, otherwise the old rows would stay above page 1.
                page = 1;
                //qingkong list
                if (rexiaoAdapter.list != null) {
                    // Removing the list from itself empties it in place. The adapter keeps the
                    // same list object, which later replies append to.
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request. If the request fails, onLoadFailed lowers it
                // again: a failed page 3 returns page to 2, so the next load-more asks for 3
                // again.
                page++;
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }
        });
    }

    /**
     * 直接添加view
     */
    private void addView(NewactfenleiBean.Keys keys, int i) {
        // Inflating with a null root means the layout_* attributes on the item's root are not
        // applied. The chip takes the default params of wrapLinearLayoutTaobaojingxuan.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_keywords, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_itemkeywords_title);
        textView.setText(keys.getKey_name());
        if (keys.isIschoosen()) {
            textView.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
        } else {
            textView.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
        }
        // The Keys object is stored under the TextView's own id, so the click handler reads back
        // the same object that the chip was built from.
        textView.setTag(textView.getId(), keys);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(v.getId());
                // A tag that is not a Keys object (for example null) makes the click do nothing.
                if (!(tag instanceof NewactfenleiBean.Keys)) {
                    return;
                }
                NewactfenleiBean.Keys keys = (NewactfenleiBean.Keys) tag;
                // Each tap flips the chosen flag, recolours the chip, updates keysList and runs a
                // new query through getKeys. The object removed here is the same one added at
                // seeding or on the last tap.
                if (keys.isIschoosen()) {
                    keys.setIschoosen(false);
                    textView.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                    keysList.remove(keys);//去掉key
                    getKeys(keysList);
                } else {
                    //添加key
                    keys.setIschoosen(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
                    keysList.add(keys);
                    getKeys(keysList);
                }
                textView.setTag(textView.getId(), keys);
            }
        });
        wrapLinearLayoutTaobaojingxuan.addView(inflate);
    }

    /**
     * Joins the chosen names with a trailing comma each: keys "a" and "b" give "a,b,". An empty
     * list gives "", which refreshListview treats as blank and replaces with querykeyStr, already
     * set to "" here, so the query sends an empty query_keys.
     */
    private void getKeys(List<NewactfenleiBean.Keys> keysList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < keysList.size(); i++) {
            CommLogger.d("keys===" + keysList.get(i).getKey_name());
            stringBuffer.append(keysList.get(i).getKey_name() + ",");
        }
        CommLogger.d("keys  upload===" + stringBuffer.toString());
        querykeyStr = stringBuffer.toString();
        refreshListview("", stringBuffer.toString(), "");
    }

    /**
     * Unlike getKeys, this takes a full key list and keeps only the entries whose isIschoosen flag
     * is set. The joined result and the refresh are the same as in getKeys.
     */
    private void getKeyspublic(List<NewactfenleiBean.Keys> keysList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < keysList.size(); i++) {
            CommLogger.d("keys===" + keysList.get(i).getKey_name());
            if (keysList.get(i).isIschoosen()) {
                stringBuffer.append(keysList.get(i).getKey_name() + ",");
            }
        }
        CommLogger.d("keys  upload===" + stringBuffer.toString());
        querykeyStr = stringBuffer.toString();
        refreshListview("", stringBuffer.toString(), "");
    }

    /**
     * 设置排序
     */
    public void setSort(String sortStr) {
        doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
    }

    /**
     * 根据分类ID id查询商品列表 :cate_id
     */
    public void doGetProductList(String cate_id, String sort, String query_keys, String price, String pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("sort", sort);
        map.put("query_keys", query_keys);
        map.put("price", price);
        map.put("device", MobileInfoUtil.getIMEI(getContext()));
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        String token = CommUtils.getPreference("token");
        postGetProductList(map, token);
    }

    private void postGetProductList(Map<String, String> map, String token) {
        // Only the fragment at position 0 shows the dialog when loading. The others load without
        // it, although the dismiss still runs in every reply.
        if (indexStr != null && indexStr.equals("0")) {
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_tbpd"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: " + resultBean.getResultCode()
                        + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is the success code. "1414" and "1313" log the user out. Any other code
                // shows the server message; every other reply also ends the indicators and steps a
                // load-more page back (onLoadFailed).
                if (resultBean.getResultCode().equals("0000")) {
                    // The first non-empty reply becomes the adapter's list object. Later replies
                    // are appended to it, which is why refresh paths empty it beforehand.
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (list.size() > 0) {
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = list;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // !NULL
                            rexiaoAdapter.list.addAll(list);
                        }
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        if (list.size() <= 0) {
                            tbjingxuanLv.setStateForNoData();
                        }
                    } else {
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        tbjingxuanLv.setStateForNoData();
                    }
                    // Closing the price dialog only on a success code lets the user correct the
                    // range after an error reply.
                    if (priceDialog != null && priceDialog.isShowing()) {
                        priceDialog.dismiss();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    onLoadFailed();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                onLoadFailed();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stops both pull indicators. Only pages above 1 are stepped back, so page is not taken below
     * 1 here.
     */
    private void onLoadFailed() {
        tbjingxuanLv.stopRefresh();
        tbjingxuanLv.stopLoadMore();
        if (page > 1) {
            page--;
        }
    }

    /**
     * Sends the same form fields as doGetProductList but posts through postGetProductList2, which
     * refreshListview uses for filter changes.
     */
    public void doGetProductList2(String cate_id, String sort, String query_keys, String price, String pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("sort", sort);
        map.put("query_keys", query_keys);
        map.put("price", price);
        map.put("device", MobileInfoUtil.getIMEI(getContext()));
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        String token = CommUtils.getPreference("token");
        postGetProductList2(map, token);
    }

    private void postGetProductList2(Map<String, String> map, String token) {
        // Unlike postGetProductList, this shows the loading dialog for every position.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_tbpd"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表 列表返回值===status: " + resultBean.getResultCode()
                        + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Handles result codes like postGetProductList, except that error replies and
                // network failures do not call onLoadFailed. After those, page stays where
                // refreshListview put it and the pull indicators are not stopped here.
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (list.size() > 0) {
                        if (null == rexiaoAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            rexiaoAdapter.list = list;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // !NULL
                            rexiaoAdapter.list.addAll(list);
                        }
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        if (list.size() <= 0) {
                            tbjingxuanLv.setStateForNoData();
                        }
                    } else {
                        rexiaoAdapter.notifyDataSetChanged();
                        tbjingxuanLv.stopRefresh();
                        tbjingxuanLv.stopLoadMore();
                        tbjingxuanLv.setStateForNoData();
                    }
                    if (priceDialog != null && priceDialog.isShowing()) {
                        priceDialog.dismiss();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            } else {
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, sortStr, querykeyStr, priceStr, "" + page, "" + pagesize);
            }
        }
    }

    /**
     * Starts a filtered query from page 1 on an emptied list. A blank argument is replaced by its
     * stored field: the price dialog's call with ("", "", "10-50") sends sortStr, querykeyStr and
     * "10-50".
     */
    private void refreshListview(String sort, String keys, String price) {
        page = 1;
        if (rexiaoAdapter.list != null) {
            rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
            rexiaoAdapter.notifyDataSetChanged();
        }
        if (TextUtils.isEmpty(sort)) {
            sort = sortStr;
        }
        if (TextUtils.isEmpty(keys)) {
            keys = querykeyStr;
        }
        if (TextUtils.isEmpty(price)) {
            price = priceStr;
        }
        doGetProductList2(cate_idStr, sort, keys, price, "" + page, "" + pagesize);
    }

    /**
     * Renders the product rows. The fragment reads, assigns, appends to and empties the public
     * list field directly, and getCount returns 0 while the list is null.
     */
    class RexiaoAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        public List<NewactProductBean> list;
        private View itemView;
        private Context context;

        public RexiaoAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int positon) {
            return list == null ? null : list.get(positon);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when there is one. A ViewCache stored in the row's tag saves
            // repeated findViewById calls.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_rexiaobaokuan, null);//根据自定义的Item布局加载布局
            }
            viewCache = getViewCache(view);
            final NewactProductBean rexiaoProduct = list.get(position);
            // good_pt chooses which badge icon TextAndPictureUtil.getText combines with the title.
            // Only the three listed codes set the title text.
            if (rexiaoProduct.getGoodsBaseInfo().getGood_pt().equals("JD")) {
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment3.this.getContext(), rexiaoProduct.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
            } else if (rexiaoProduct.getGoodsBaseInfo().getGood_pt().equals("TB")) {
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment3.this.getContext(), rexiaoProduct.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
            } else if (rexiaoProduct.getGoodsBaseInfo().getGood_pt().equals("PDD")) {
                viewCache.titleTv.setText(TextAndPictureUtil.getText(TBjingxuanFragment3.this.getContext(), rexiaoProduct.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
            }
            // One set of options serves both the product image and the shop icon. loadingpic shows
            // while loading and on error, and results are cached on disk.
            final RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TBjingxuanFragment3.this.getContext()).load(rexiaoProduct.getGoodsBaseInfo().getGood_img()).apply(options).into(viewCache.iconIv);
            // Rows are recycled, so both branches set the visibility: an empty shop_title hides
            // the shop icon and name, and any other title shows them again.
            if (TextUtils.isEmpty(rexiaoProduct.getGoodsBaseInfo().getShop_title())) {
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            } else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(TBjingxuanFragment3.this.getContext()).load(rexiaoProduct.getGoodsBaseInfo().getShop_img()).apply(options).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(rexiaoProduct.getGoodsBaseInfo().getShop_title());
            }
            // Both the discount price and the regular price pass through AmountUtil.changeF2Y
            // before the ¥ sign is added.
            viewCache.priceTv.setText("¥" + AmountUtil.changeF2Y(rexiaoProduct.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("¥" + AmountUtil.changeF2Y(rexiaoProduct.getGoodsBaseInfo().getGood_price()));
            viewCache.xiaoliangTv.setText("已售 " + rexiaoProduct.getGoodsSaleInfo().getSale_number());
            // Only the first coupon is shown. The label is hidden when the coupon list is empty
            // and shown again otherwise, because the row may be reused.
            if (rexiaoProduct.getGoodsCouponInfos().size() > 0) {
                viewCache.quanTv.setText(AmountUtil.changeF2Y(rexiaoProduct.getGoodsCouponInfos().get(0).getCoupon_discount()) + "元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            } else {
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥" + AmountUtil.changeF2Y(rexiaoProduct.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(rexiaoProduct.getGoodsCommissionInfo().getShare_profit()));


            return view;

        }

        /**
         * ViewHolder 设置相应的页面标签引用对象
         */
        private ViewCache getViewCache(View view) {
            // Creates the ViewCache once per row view and keeps it as the view's tag. Later binds
            // of that view find the cached one.
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }


        /**
         * 相应的控件页面标签引用类
         */
        private final class ViewCache {
            public TextView titleTv, priceTv, priceOldTv, xiaoliangTv, quanTv, fanTv, zhuanTv, dpnameTv;
            private ImageView iconIv, dpiconIv;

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

    /**
     * Binds the sort tabs. The Sorts objects come from the arguments, and their up/down chosen
     * flags carry the toggle state between taps.
     */
    private class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
        private List<NewactfenleiBean.Sorts> mSortList;

        private SortAdapter(List<NewactfenleiBean.Sorts> sortList) {
            mSortList = sortList;
        }

        @Override
        public SortAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_paixushaixuan, parent, false);
            SortAdapter.ViewHolder holder = new SortAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SortAdapter.ViewHolder holder, final int position) {
            final NewactfenleiBean.Sorts sorts = mSortList.get(position);
            holder.TextName.setText(sorts.getSort_name());
            // Each tab is a quarter of the screen width: a 1080-pixel display gives 270-pixel
            // tabs, so four tabs fill the row.
            Display d = getActivity().getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            int p = dm.widthPixels / 4;// 设置宽度为屏幕的4/1
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.paixushaixuanLl.getLayoutParams(); // 取控件当前的布局参数
            lp.width = p;
            holder.paixushaixuanLl.setLayoutParams(lp);
            // INVISIBLE instead of GONE keeps the arrow's space, so labels line up whether or not
            // a sort has that direction.
            if (sorts.getDown() != null) {
                holder.imageViewdown.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewdown.setVisibility(View.INVISIBLE);
            }
            if (sorts.getUp() != null) {
                holder.imageViewup.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewup.setVisibility(View.INVISIBLE);
            }
            holder.paixushaixuanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows are looked up again from the bound row, so the highlight lands on
                    // the tab that was tapped.
                    View view = holder.itemView;
                    ImageView iconUp = view.findViewById(R.id.iv_itempaixu_up);
                    ImageView iconDown = (ImageView) view.findViewById(R.id.iv_itempaixu_down);
                    // The "筛选" tab opens the price dialog and leaves the sort arrows and sortStr
                    // unchanged.
                    if (sorts.getSort_name().equals("筛选")) {
                        CommLogger.d("筛选！！！！");
                        showpriceDialog();
                    } else {
                        //所有view还原暗色
                        resetSortRecycleView(sortRecycleview);
                        // A sort with only a down arrow always sends "_down", and one with only an
                        // up arrow always sends "_up". In each case only the tapped tab's arrow
                        // turns red after the reset.
                        if (sorts.getDown() != null && sorts.getUp() == null) {
                            iconDown.setBackgroundResource(R.mipmap.sanjiao_down_red);
                            sortStr = sorts.getSort_id() + "_down";
                            refreshListview(sortStr, "", "");
                        } else if (sorts.getDown() == null && sorts.getUp() != null) {
                            iconUp.setBackgroundResource(R.mipmap.sanjiao_up_red);
                            sortStr = sorts.getSort_id() + "_up";
                            refreshListview(sortStr, "", "");
                        } else if (sorts.getDown() != null && sorts.getUp() != null) {
                            if (sorts.isDownchoosen()) {
                                iconUp.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                sorts.setDownchoosen(false);
                                sorts.setUpchoosen(true);
                                sortStr = sorts.getSort_id() + "_up";
                                refreshListview(sortStr, "", "");
                            } else if (sorts.isUpchoosen()) {
                                iconDown.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                sorts.setDownchoosen(true);
                                sorts.setUpchoosen(false);
                                sortStr = sorts.getSort_id() + "_down";
                                refreshListview(sortStr, "", "");
                            } else {
                                if (sorts.getSort_name().equals("销量")) {
                                    iconDown.setBackgroundResource(R.mipmap.sanjiao_down_red);
                                    sorts.setDownchoosen(true);
                                    sorts.setUpchoosen(false);
                                    sortStr = sorts.getSort_id() + "_down";
                                    refreshListview(sortStr, "", "");
                                } else {
                                    iconUp.setBackgroundResource(R.mipmap.sanjiao_up_red);
                                    sorts.setDownchoosen(false);
                                    sorts.setUpchoosen(true);
                                    sortStr = sorts.getSort_id() + "_up";
                                    refreshListview(sortStr, "", "");
                                }
                            }
                        } else {
                            // A sort with neither arrow only logs and sends no request.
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
            ImageView imageViewup, imageViewdown;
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

    /**
     * Resets the arrows of the attached rows to their grey images, which covers only the tabs
     * currently laid out.
     */
    private void resetSortRecycleView(RecyclerView recycleview) {
        for (int i = 0; i < recycleview.getChildCount(); i++) {
            View view = sortRecycleview.getChildAt(i);
            ImageView iconUp = view.findViewById(R.id.iv_itempaixu_up);
            ImageView iconDown = (ImageView) view.findViewById(R.id.iv_itempaixu_down);
            iconUp.setBackgroundResource(R.mipmap.sanjiao_up);
            iconDown.setBackgroundResource(R.mipmap.sanjiao_down);
        }
    }

    /**
     * Binds key chips to RecyclerView rows. A tap toggles the chip exactly as addView's chips do,
     * updating the same keysList and querying through getKeys.
     */
    public class KeysAdapter extends RecyclerView.Adapter<KeysAdapter.ViewHolder> {
        private List<NewactfenleiBean.Keys> mKeyList;

        KeysAdapter(List<NewactfenleiBean.Keys> keyList) {
            mKeyList = keyList;
        }

        @Override
        public KeysAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_keywords, parent, false);
            KeysAdapter.ViewHolder holder = new KeysAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final KeysAdapter.ViewHolder holder, int position) {
            final NewactfenleiBean.Keys keys = mKeyList.get(position);
            holder.TextName.setText(keys.getKey_name());
            if (keys.isIschoosen()) {
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuanbg_pink));
            } else {
                holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
            }
            holder.TextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keys.isIschoosen()) {
                        keys.setIschoosen(false);
                        holder.TextName.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                        keysList.remove(keys);//去掉key
                        getKeys(keysList);
                    } else {
                        //添加key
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

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView TextName;

            public ViewHolder(View view) {
                super(view);
                TextName = (TextView) view.findViewById(R.id.tv_itemkeywords_title);
            }

        }
    }

    private void showpriceDialog() {
        // A new dialog is built on each open. The fields are refilled from the last accepted
        // lowStr and highStr.
        priceDialog = new Dialog(getActivity());
        priceDialog.setContentView(R.layout.dialog_priceshaixuan);
        Window dialogWindow = priceDialog.getWindow();
        final EditText priceLowEt = (EditText) dialogWindow.findViewById(R.id.et_pricedialog_low);
        final EditText priceHighEt = (EditText) dialogWindow.findViewById(R.id.et_pricedialog_high);
        Button sureBtn = (Button) dialogWindow.findViewById(R.id.btn_pricedialog_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the display width: a 1080-pixel display gives 864.
        lp.width = (int) (d.getWidth() * 0.8);
        priceLowEt.setText(lowStr);
        priceHighEt.setText(highStr);
        lp.gravity = Gravity.CENTER;
        // The same filter goes on both fields: at most two decimal places and a value cap of
        // 20000000.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);//小数点后保留位数
        moneyInputFilter.setMaxValue(20000000d);//限制最大值
        InputFilter[] filters = {moneyInputFilter};
        priceLowEt.setFilters(filters);
        priceHighEt.setFilters(filters);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lowstr = priceLowEt.getText().toString();
                String highstr = priceHighEt.getText().toString();
                // Checks in order: low is required, then high, then low must not exceed high after
                // AmountUtil.changeY2F and Integer.valueOf. Equal values are accepted, while low
                // "50" with high "20" is rejected.
                if (TextUtils.isEmpty(lowstr)) {
                    CommUtils.showToast("请输入最低价格");
                } else if (TextUtils.isEmpty(highstr)) {
                    CommUtils.showToast("请输入最高价格");
                } else if (Integer.valueOf(AmountUtil.changeY2F(lowstr)) > Integer.valueOf(AmountUtil.changeY2F(highstr))) {
                    CommUtils.showToast("最低价格应低于最高价格");
                } else {
                    // Inputs "10" and "50" give priceStr "10-50". The dialog stays open until a
                    // success reply dismisses it.
                    priceStr = lowstr + "-" + highstr;
                    lowStr = lowstr;
                    highStr = highstr;
                    refreshListview("", "", priceStr);
                }
            }
        });
        // Removing the window background lets the dialog layout's own background show. The width
        // and gravity take effect through setAttributes before show.
        priceDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);
        priceDialog.show();
    }
}
