/*
 * Shows a paged list of nearby coupons, filtered by a distance choice and by a category chosen
 * from a server-supplied tree. onCreateView wires the views and asks for page 1. Pull-to-refresh,
 * load-more and each filter pick all reach doGetQuanList, which sends the page, page size, the
 * activity's static coordinates, distanceStr and screening. postGetQuanList then merges the reply
 * into QuanAdapter. The fields page and islast are shared paging state: refresh paths reset them,
 * and finishListFailure rolls page back after a failed request. The category dropdown opens only
 * after its tree has been fetched.
 */
package com.ixrenia.official.kehuibao.newareaquan.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewareaQuanBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShaixuanfenleiBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquandetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Keeps the list, the filter-bar views and three dropdowns as fields so the asynchronous request
 * callbacks and the popup listeners can update them after onCreateView has returned.
 */
public class NewareaquanFragment extends Fragment {

    /**
     * Shown before each request and dismissed after a null check in both the success and the
     * failure callback.
     */
    private LoadingDialog loadingDialog;

    private RecyclerView quanRecyclerview;
    private QuanAdapter quanAdapter;

    private RelativeLayout fujinRl;
    private RelativeLayout paixuRl;
    private RelativeLayout shaixuanRl;

    private TextView fujinTv;
    private TextView paixuTv;
    private TextView shaixuanTv;

    private LinearLayout shaixuantiaoLl;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Set once a response reports is_last as 0. While it is true, a later non-empty page that also
     * reports 0 is not appended and a toast is shown instead. Both refresh paths clear it.
     */
    private boolean islast = false;

    /**
     * Number of the last requested page, starting at 1. Load-more increments it before requesting
     * and finishListFailure decrements it again, so a failed page 3 leaves it at 2 and the next
     * load-more asks for 3 again.
     */
    private int page;
    /**
     * Sent as pageSize with every list request; set to 10 in onCreateView.
     */
    private int pagesize;

    private RelativeLayout nodataRl;

    /**
     * Held as fields because the option and close listeners created inside the show methods
     * dismiss them later. Each show call replaces the previous instance.
     */
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;

    /**
     * Filter values sent with every list request. distanceStr comes from the distance dropdown,
     * for example "1000" for the 1km choice and empty for the nearby choice. screening holds the
     * tapped category text and is empty for the all choice.
     */
    private String distanceStr = "";
    private String sortBy = "";
    private String screening = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_newareaquan,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        quanRecyclerview = view.findViewById(R.id.rv_newareafrag_quan);

        fujinRl = view.findViewById(R.id.rl_newareaquan_fujin);
        paixuRl = view.findViewById(R.id.rl_newareaquan_paixu);
        shaixuanRl = view.findViewById(R.id.rl_newareaquan_shaixuan);
        shaixuantiaoLl = view.findViewById(R.id.ll_shaixuantiao_quan);
        fujinTv = view.findViewById(R.id.tv_newareaquan_fujin);
        paixuTv = view.findViewById(R.id.tv_newareaquan_paixu);
        shaixuanTv = view.findViewById(R.id.tv_newareaquan_shaixuan);
        smartRefreshLayout = view.findViewById(R.id.smartrefresh_newareaquan);
        nodataRl = view.findViewById(R.id.rl_nodata_newareaquan);

        // Vertical list with scrolling turned on. The adapter starts with an empty list that later
        // responses fill in place.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), 2);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        quanRecyclerview.setLayoutManager(customLinearLayoutManager);
        quanAdapter = new QuanAdapter(new ArrayList<>());
        quanRecyclerview.setAdapter(quanAdapter);

        // Paging starts at page 1 with 10 items per page. The first page is requested before the
        // listeners below are attached.
        page = 1;
        pagesize = 10;
        doGetQuanList(page+"");

        initEventListener();

        return view;
    }

    /**
     * Connects the filter bar and the refresh layout to the request paths. Distance and sort open
     * local dropdowns, and the category button first loads its options from the server.
     * Pull-to-refresh restarts at page 1, and load-more asks for the next page.
     */
    private void initEventListener() {
        fujinRl.setOnClickListener(v -> {
            showPopupWindow1();
        });
        paixuRl.setOnClickListener(v -> {
            showPopupWindow2();
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                if (quanAdapter.dataList != null){
                    // Removing the list from itself empties it in place. The adapter keeps the
                    // same list object, and the next response appends to it. The
                    // adapter is notified at once so it stays consistent with the emptied list.
                    quanAdapter.dataList.removeAll(quanAdapter.dataList);
                    quanAdapter.notifyDataSetChanged();
                }
                doGetQuanList(page+"");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, finishListFailure
                // steps it back.
                page++;
                doGetQuanList(page +"");
            }
        });
        shaixuanRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category dropdown is built only after its data arrives, inside the success
                // callback of this request.
                doGetShaixuanfeilei();
            }
        });
    }

    /**
     * Restarts the list at page 1 with its rows emptied and islast cleared, the same steps as
     * pull-to-refresh. A newly picked filter therefore applies from the first page, and rows from
     * the old filter are not mixed with new ones.
     */
    private void refreshList(){
        page = 1;
        islast = false;
        if (quanAdapter.dataList != null){
            quanAdapter.dataList.removeAll(quanAdapter.dataList);
            quanAdapter.notifyDataSetChanged();
        }
        doGetQuanList(page+"");
    }

    /**
     * Requests the category tree with an empty form and the token saved in preferences.
     */
    public void doGetShaixuanfeilei() {
        Map<String, String> param = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postGetShaixuanfeilei(param, token);
    }

    /**
     * Posts to the shop category endpoint. On code 0000 the resultInfo is parsed as a list of
     * categories and the dropdown is opened with it. Codes 1414 and 1313 log the user out and show
     * the server message, and any other code only shows the message. The loading dialog is
     * dismissed after every outcome.
     */
    private void postGetShaixuanfeilei(Map<String, String> param, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/shop_category"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求筛选分类 返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    List<ShaixuanfenleiBean> list = JSON.parseArray(resultBean.getResultInfo(), ShaixuanfenleiBean.class);
                    // The empty check keeps get(0) from throwing when the server returns no
                    // categories.
                    CommLogger.d("筛选分类的 size" + list.size()+"第一个是啊啊"+(list.isEmpty() ? "" : list.get(0).getText()));
                    showPopupWindow3(list);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the category dropdown under the filter bar. It holds a fixed all row, a list of
     * top-level categories each with its own hidden list of subcategories, and a close view that
     * dismisses it without changing the filter.
     */
    private void showPopupWindow3(List<ShaixuanfenleiBean> list){
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_shaixuan,null);
        View close = view.findViewById(R.id.view_popupwindowshaixuan);
        RecyclerView shaixuanRv = view.findViewById(R.id.recyclerview_shaixuan);
        LinearLayout quanbuLl = view.findViewById(R.id.ll_itemshaixuan1_quanbu);

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        shaixuanRv.setLayoutManager(customLinearLayoutManager);
        Shaixuan1Adapter shaixuan1Adapter = new Shaixuan1Adapter(list);
        shaixuanRv.setAdapter(shaixuan1Adapter);

        popupWindow3 = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow3.setContentView(view);
        popupWindow3.setFocusable(true);
        popupWindow3.setTouchable(true);
        popupWindow3.setOutsideTouchable(false);
        popupWindow3.showAsDropDown(shaixuantiaoLl, 0, 0);

        // The all row clears screening and restarts the list, so the next request goes out with no
        // category.
        quanbuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaixuanTv.setText("全部");
                popupWindow3.dismiss();
                screening = "";
                refreshList();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow3.dismiss();
            }
        });

    }

    /**
     * Builds the list request for the given page. The coordinates are read from
     * NewareaquanActivity's static fields at call time, so each request uses whatever values that
     * activity holds when the request is sent. Empty distanceStr and screening are still sent, as
     * empty values.
     */
    public void doGetQuanList(String pagenum) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo",pagenum);
        param.put("pageSize",pagesize+"");
        param.put("shop_lng", NewareaquanActivity.longitude +"");
        param.put("shop_lat", NewareaquanActivity.latitude +"");
        param.put("distance",distanceStr+"");
        param.put("screening",screening+"");
        String token = CommUtils.getPreference("token");
        postGetQuanList(param, token);

    }

    /**
     * Posts the list request and merges the reply into QuanAdapter. A 0000 reply with items is
     * appended or adopted. An empty reply marks no more data or shows the empty view, depending on
     * page. Any other code, or a network failure, goes through finishListFailure, and codes 1414
     * and 1313 also log out.
     */
    private void postGetQuanList(Map<String, String> param, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryCouponList"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近优惠券返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")){
                    // resultInfo is itself a JSON string, so it is parsed a second time into the
                    // page bean.
                    NewareaQuanBean newareaQuanBean = JSON.parseObject(resultBean.getResultInfo(), NewareaQuanBean.class);
                    if (newareaQuanBean.getList().size() > 0){
                        // When the adapter has no list yet, the response list becomes its list
                        // directly instead of being copied into one.
                        if (quanAdapter.dataList == null){
                            CommLogger.d("null == typeActAdapter.list");
                            quanAdapter.dataList = newareaQuanBean.getList();
                            if (newareaQuanBean.getIs_last() == 0){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // An is_last of 0 marks this page as final. The first such page is
                            // appended and sets islast; a later one that arrives while islast is
                            // already set is dropped with a toast. For example, page 3 reports 0
                            // and is appended, then a load-more for page 4 that also reports 0
                            // adds nothing.
                            if (newareaQuanBean.getIs_last() == 0){
                                if (islast){
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    quanAdapter.dataList.addAll(newareaQuanBean.getList());
                                }
                                islast = true;
                            } else {
                                // Pages reporting any nonzero is_last are appended.
                                quanAdapter.dataList.addAll(newareaQuanBean.getList());
                            }

                        }
                        // Both indicators are finished because the same callback serves refresh
                        // and load-more, and which one started the request is not tracked.
                        quanAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (newareaQuanBean.getList().size() <= 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // A non-empty reply shows the list again in case an earlier empty first
                        // page hid it.
                        nodataRl.setVisibility(View.GONE);
                        quanRecyclerview.setVisibility(View.VISIBLE);
                    } else if (page > 1) {
                        // An empty page during load-more keeps the loaded list and marks that
                        // there is no more data.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // An empty first page hides the list and shows the no-data view. Both
                        // refresh and load-more indicators are still finished
                        // so neither spinner is left running.
                        nodataRl.setVisibility(View.VISIBLE);
                        quanRecyclerview.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Stops both indicators and rolls page back before logging out for codes 1414
                    // and 1313.
                    finishListFailure();
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    finishListFailure();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure ends the indicators and undoes a load-more increment in the
                // same way as an error code.
                finishListFailure();
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Ends whichever indicator is running and undoes the load-more increment without going below
     * 1. A failure on page 1 leaves page at 1, while a failure on page 4 sets it to 3 so the next
     * load-more retries 4.
     */
    private void finishListFailure() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (page > 1) {
            page--;
        }
    }

    /**
     * 随机产生一组5位长度字符串
     */
    private List<String> getRandomList(){
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++){
            String keyStr = GetRandomKey.getRandomString(5);
            list.add(keyStr);
        }
        return list;
    }


    /**
     * Builds the distance dropdown under the filter bar. Each choice sets the label, closes the
     * popup, stores its value in distanceStr and restarts the list through refreshList. The nearby
     * choice clears the distance, and the top view only closes the popup.
     */
    private void showPopupWindow1() {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_distance, null);

        View view1 = view.findViewById(R.id.view_popupwindowdistance);

        LinearLayout fujinLl = view.findViewById(R.id.ll_popupwindowdistance_fujin);
        LinearLayout distance500Ll = view.findViewById(R.id.ll_popupwindowdistance_500);
        LinearLayout distance1Ll = view.findViewById(R.id.ll_popupwindowdistance_1);
        LinearLayout distance3Ll = view.findViewById(R.id.ll_popupwindowdistance_3);
        LinearLayout distance5Ll = view.findViewById(R.id.ll_popupwindowdistance_5);
        LinearLayout distance10Ll = view.findViewById(R.id.ll_popupwindowdistance_10);

        popupWindow1 = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow1.setContentView(view);
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        popupWindow1.setOutsideTouchable(false);

        popupWindow1.showAsDropDown(shaixuantiaoLl, 0, 0);

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        fujinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujinTv.setText("附近");
                popupWindow1.dismiss();
                distanceStr = "";
                refreshList();
            }
        });
        distance500Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the sent value differ in form: 500m is sent as "500", and km
                // choices are sent multiplied by 1000, so 10km is sent as "10000".
                fujinTv.setText("500m");
                popupWindow1.dismiss();
                distanceStr = "500";
                refreshList();
            }
        });
        distance1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujinTv.setText("1km");
                popupWindow1.dismiss();
                distanceStr = "1000";
                refreshList();
            }
        });
        distance3Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujinTv.setText("3km");
                popupWindow1.dismiss();
                distanceStr = "3000";
                refreshList();
            }
        });
        distance5Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujinTv.setText("5km");
                popupWindow1.dismiss();
                distanceStr = "5000";
                refreshList();
            }
        });
        distance10Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fujinTv.setText("10km");
                popupWindow1.dismiss();
                distanceStr = "10000";
                refreshList();
            }
        });


    }

    /**
     * Builds the sort dropdown under the filter bar in the same way as the distance one. A top
     * view only closes it, and two option rows set the sort label and close it.
     */
    private void showPopupWindow2() {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_paixu, null);

        View view1 = view.findViewById(R.id.view_popupwindowpaixu);

        LinearLayout liwoZuijinLl = view.findViewById(R.id.ll_popupwindowpaixu_liwozuijin);
        LinearLayout xiaoliangZuigaoLl = view.findViewById(R.id.ll_popupwindowpaixu_xiaoliangzuigao);
        popupWindow2 = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow2.setContentView(view);
        popupWindow2.setFocusable(true);
        popupWindow2.setTouchable(true);
        popupWindow2.setOutsideTouchable(false);

        popupWindow2.showAsDropDown(shaixuantiaoLl, 0, 0);

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });

        xiaoliangZuigaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuTv.setText("销量最高");
                popupWindow2.dismiss();
            }
        });

        liwoZuijinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paixuTv.setText("离我最近");
                popupWindow2.dismiss();
            }
        });


    }





    /**
     * Renders coupon rows from dataList, which the fragment reads and changes directly. The list
     * is emptied in place on refresh and appended to by postGetQuanList, each time followed by
     * notifyDataSetChanged.
     */
    private class QuanAdapter extends RecyclerView.Adapter<QuanAdapter.ViewHolder> {

        private List<NewareaQuanBean.Quans> dataList;

        private QuanAdapter(List<NewareaQuanBean.Quans> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newareaquan, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewareaQuanBean.Quans quans = dataList.get(position);

            holder.titleTv.setText(quans.getCoupon_title());
            // The same loading image serves as placeholder and error image, so a row shows a
            // picture even when the logo fails to load. All data is cached on disk.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存策略
            options.priority(Priority.HIGH); //优先级
            options.error(R.mipmap.loadingpic); //错误时
            options.placeholder(R.mipmap.loadingpic); // 加载中
            Glide.with(getContext()).load(quans.getShop_logo()).apply(options).into(holder.iconIv);
            holder.xiaoliangTv.setText("已售"+quans.getCoupon_sale());
            // The distance is divided by 10 and rounded, then divided by 100. For example, 1234
            // becomes 123, then 1.23, and shows as 1.23km. 850 becomes 85, then 0.85; that is not
            // over 1, so it is shown as 0.85 times 1000 with m appended. A value of exactly 1 also
            // takes the meter branch.
            long f = Math.round(Double.valueOf(quans.getDistance()) / 10.0);//四舍五入
            float distance = f / 100.0F;
            DecimalFormat df =new DecimalFormat("0.00");
            if (distance > 1){
                String distanceStr = df.format(distance)+"km";
                holder.distanceTv.setText(distanceStr);
            } else {
                // The meter text is built by float concatenation, not by the 0.00 pattern used for
                // kilometers.
                String distanceStr = (distance * 1000)+"m";
                holder.distanceTv.setText(distanceStr);
            }

            // The sale price goes through AmountUtil.changeF2Y and is prefixed with the yuan sign.
            holder.priceTv.setText("¥"+ AmountUtil.changeF2Y(quans.getCoupon_price_sale()));

            // The listener is set on every bind, so a recycled holder opens the coupon now shown
            // in that row. It passes the coupon number to the detail screen under the key
            // couponNoStr.
            holder.goumaiTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NewareaquandetailActivity.class);
                    intent.putExtra("couponNoStr",quans.getCoupon_no());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;
            TextView titleTv;
            TextView xiaoliangTv;
            TextView distanceTv;
            TextView priceTv;
            TextView goumaiTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemnewareaquan_icon);
                titleTv = itemView.findViewById(R.id.tv_itemnewareaquan_title);
                xiaoliangTv = itemView.findViewById(R.id.tv_itemnewareaquan_yishou);
                distanceTv = itemView.findViewById(R.id.tv_itemnewareaquan_distance);
                priceTv = itemView.findViewById(R.id.tv_itemnewareaquan_price);
                goumaiTv = itemView.findViewById(R.id.tv_itemnewareaquan_buy);
            }
        }
    }

    /**
     * Top level of the category dropdown. Each row shows a category title and holds a nested list
     * of its children, which starts hidden and is toggled by tapping the title.
     */
    private class Shaixuan1Adapter extends RecyclerView.Adapter<Shaixuan1Adapter.ViewHolder>{

        private List<ShaixuanfenleiBean> dataList;

        private Shaixuan1Adapter(List<ShaixuanfenleiBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shaixuan1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ShaixuanfenleiBean bean = dataList.get(position);
            holder.titleTv.setText(bean.getText());
            // Each bind resets the child list to hidden, so a row that is rebound starts collapsed
            // even if it was expanded before.
            holder.recyclerView.setVisibility(View.GONE);

            // A fresh layout manager and child adapter are made on every bind. Scrolling is set
            // off with setScrollEnabled(false), unlike the outer dropdown list.
            CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            customLinearLayoutManager.setScrollEnabled(false);
            holder.recyclerView.setLayoutManager(customLinearLayoutManager);
            Shaixuan2Adapter shaixuan2Adapter = new Shaixuan2Adapter(bean.getChildren());
            holder.recyclerView.setAdapter(shaixuan2Adapter);

            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.recyclerView.getVisibility() == View.VISIBLE){
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{

            TextView titleTv;
            RecyclerView recyclerView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemshaixuan1_title);
                recyclerView = itemView.findViewById(R.id.recyclerview_shaixuan2);
            }


        }
    }

    /**
     * Second level of the category dropdown. Tapping a row puts its text in the category label and
     * in screening, closes the dropdown through the popupWindow3 field, and restarts the list from
     * page 1.
     */
    private class Shaixuan2Adapter extends RecyclerView.Adapter<Shaixuan2Adapter.ViewHolder>{

        private List<ShaixuanfenleiBean.Children1> dataList;

        private Shaixuan2Adapter(List<ShaixuanfenleiBean.Children1> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shaixuan2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ShaixuanfenleiBean.Children1 children = dataList.get(position);
            holder.titleTv.setText(children.getText());

            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shaixuanTv.setText(children.getText());
                    popupWindow3.dismiss();
                    // The display text itself is what is sent as screening in later list requests.
                    screening = children.getText();
                    refreshList();
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 :dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{

            TextView titleTv;
            LinearLayout containerLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemshaixuan2_title);
                containerLl = itemView.findViewById(R.id.ll_itemshaixuan2);
            }
        }
    }




}
