/*
 * Shows product search results in a two-column grid, fetched page by page from the server, with
 * pull-to-refresh and load-more. The fragment arguments "query_text", "pt" and "pt2" set the
 * query, and either onCreateView or setUserVisibleHint fetches the first page. doGetProductList
 * builds the form fields and passes them to postGetProductList, whose callback appends to or
 * replaces the adapter's list, ends both refresh states and dismisses the loading dialog. The page
 * counter is shared by the refresh and load-more listeners and the network callback.
 * ProductAdapter binds each NewactProductBean into one grid cell.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewactProductBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.MobileInfoUtil;
import com.ixrenia.official.kehuibao.Utils.TextAndPictureUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchresultFragment extends Fragment {

    private RecyclerView productRecyclerview;
    private ProductAdapter productAdapter;
    private LoadingDialog loadingDialog;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * One-based page number sent as "pageNo". It is reset to 1 on refresh or when
     * setUserVisibleHint reloads, incremented before each load-more, and stepped back when a
     * request fails so that the next load-more asks for the same page again.
     */
    private int page;
    /**
     * Page size sent with every request; it is fixed at 10 in onCreateView.
     */
    private int pagesize;

    private String queryTextStr;

    /**
     * Value of the "pt" argument, which is sent to the server; comparing it with "pt2" decides
     * when the first page is loaded.
     */
    private String ptStr;
    private String ptString2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and does not add it to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_sousuoresult, container, false);

        // postGetProductList shows this dialog before every request, and both callbacks dismiss it
        // if it is still showing.
        loadingDialog = LoadingDialog.getInstance(getContext());

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_sousuoresult);

        productRecyclerview = (RecyclerView) view.findViewById(R.id.recycleview_product_sousuoresult);
        // Two columns; onBindViewHolder widens each cell to half the screen width.
        productRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));

        ptStr = getArguments() != null ? getArguments().getString("pt") : "";
        ptString2 = getArguments() != null ? getArguments().getString("pt2") : "";

        queryTextStr = getArguments() != null ? getArguments().getString("query_text") : "";

        page = 1;
        pagesize = 10;

        // The first page is fetched here when "pt" equals "pt2" or the fragment was made visible
        // before its view existed. Otherwise the fetch waits for setUserVisibleHint, which loads
        // once the fragment becomes visible and the two values differ.
        if (ptStr.equals(ptString2) || getUserVisibleHint()){
            doGetProductList(queryTextStr, ptStr, "" + page, "" + pagesize);
        }

        initEventListener();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null){
            ptStr = getArguments() != null ? getArguments().getString("pt") : "";
            ptString2 = getArguments() != null ? getArguments().getString("pt2") : "";

            if (!ptStr.equals(ptString2)){
                page = 1;
                if (productAdapter != null){
                    if (productAdapter.productBeans != null){
                        // removeAll of itself empties the list in place. On the next success the
                        // list is empty, so the callback builds a new adapter from the response
                        // instead of appending to it.
                        productAdapter.productBeans.removeAll(productAdapter.productBeans);
                        productAdapter.notifyDataSetChanged();
                    }
                    doGetProductList(queryTextStr, ptStr, "" + page, "" + pagesize);
                } else {
                    doGetProductList(queryTextStr, ptStr, "" + page, "" + pagesize);
                }
            }
        }
    }

    private void initEventListener(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh clears the shown list and starts again from page 1, the same way
                // a reload in setUserVisibleHint does.
                page = 1;
                if (productAdapter != null && productAdapter.productBeans != null){
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();
                }
                doGetProductList(queryTextStr, ptStr, "" + page, "" + pagesize);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the error and failure paths decrement it again so
                // the page can be retried.
                page++;
                doGetProductList(queryTextStr, ptStr, "" + page, "" + pagesize);
            }
        });
    }

    /**
     * Every value is passed as a string because the request is a form post. For example, page 3
     * with pagesize 10 sends pageNo "3" and pageSize "10". The device field and the stored "token"
     * preference are added here.
     */
    public void doGetProductList(String queryText, String pt, String pageNo, String pageSize){
        Map<String, String> params = new HashMap<>();
        params.put("query_text", queryText);
        params.put("pt", pt);
        params.put("device", MobileInfoUtil.getIMEI(getContext()));
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        postGetProductList(params, CommUtils.getPreference("token"));

    }

    private void postGetProductList(Map<String, String> params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods"),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // resultInfo carries the product array as a JSON string, which is parsed a
                        // second time below.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求产品列表搜索！！" + " 列表返回值===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                        String code = resultBean.getResultCode();
                        // "0000" is the only code treated as success.
                        if (code.equals("0000")){
                            List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                            if (productAdapter != null){
                                // An empty page with an existing adapter leaves the list unchanged
                                // and shows a "no more data" toast. page stays advanced in that
                                // case, so the next load-more asks for the page after it.
                                if (list.size() > 0) {
                                    // A non-empty shown list is extended in place. An empty one,
                                    // left by a refresh or reload, is replaced by a new adapter
                                    // holding just this response.
                                    if(productAdapter.productBeans.size() > 0 ){
                                        productAdapter.productBeans.addAll(list);
                                        productAdapter.notifyDataSetChanged();
                                    } else {
                                        productAdapter = new ProductAdapter(list);
                                        productRecyclerview.setAdapter(productAdapter);
                                    }
                                } else {
                                    CommUtils.showToast("暂无更多数据");
                                }

                            } else {
                                // The first response always creates the adapter, even if it holds
                                // no products.
                                productAdapter = new ProductAdapter(list);
                                productRecyclerview.setAdapter(productAdapter);
                            }

                            // The same callback serves both refresh and load-more and does not
                            // know which one started the request, so it ends both.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();

                        } else if (code.equals("1414") || code.equals("1313")){
                            // token no longer valid: log the user out
                            LogoutUtils.Logout(getContext());
                            CommUtils.showToast(resultBean.getResultMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();

                        }
                        else {
                            CommUtils.showToast(resultBean.getResultMsg());
                            // On a server error the page is rolled back. For example, load-more
                            // moves page from 2 to 3, the request fails, page goes back to 2, and
                            // the next load-more requests page 3 again.
                            if (page > 1){
                                page--;
                            }

                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // A network failure rolls back the page in the same way as a server error
                        // code.
                        if (page > 1){
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }


                });

    }


    /**
     * Keeps a reference to the list it is given. The fragment appends to or empties that list
     * directly and then calls notifyDataSetChanged.
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private List<NewactProductBean> productBeans;

        private ProductAdapter(List<NewactProductBean> productBeans) {
            this.productBeans = productBeans;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_baoyou99, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {

            NewactProductBean productBean = productBeans.get(i);

            // The shop title is the default. For "JD", "TB" and "PDD" it is replaced by the goods
            // title with a platform icon from TextAndPictureUtil, and any other platform keeps the
            // shop title.
            viewHolder.titleTv.setText(productBean.getGoodsBaseInfo().getShop_title());

            if(productBean.getGoodsBaseInfo().getGood_pt().equals("JD")){
                viewHolder.titleTv.setText(TextAndPictureUtil.getText(getContext(), productBean.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
            }else if(productBean.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewHolder.titleTv.setText(TextAndPictureUtil.getText(getContext(), productBean.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
            }else if(productBean.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewHolder.titleTv.setText(TextAndPictureUtil.getText(getContext(), productBean.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
            }

            // The screen width is read on every bind. Halving it makes each column cell half the
            // screen, e.g. 1080 px wide gives 540 px cells.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            int screenWidth = dm.widthPixels;
            GridLayoutManager.LayoutParams params =(GridLayoutManager.LayoutParams) viewHolder.containerLl.getLayoutParams();
            params.width = screenWidth / 2;
            viewHolder.containerLl.setLayoutParams(params);

            // The same image is used as placeholder and error image, and results are cached on
            // disk.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(getContext()).load(productBean.getGoodsBaseInfo().getGood_img()).apply(options).into(viewHolder.iconIv);

            // Every amount passes through AmountUtil.changeF2Y before it is shown with a ¥ prefix.
            viewHolder.priceTv.setText("¥" + AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_discount_price()));
            viewHolder.priceoldTv.setText("¥" + AmountUtil.changeF2Y(productBean.getGoodsBaseInfo().getGood_price()));
            viewHolder.xiaoliangTv.setText("已售 " + productBean.getGoodsSaleInfo().getSale_number());

            List<NewactProductBean.GoodsCouponInfos> couponlist = productBean.getGoodsCouponInfos();
            // Only the first coupon is shown. The label is hidden when there is none, so a
            // recycled view does not keep another item's coupon text.
            if (couponlist.size() > 0){
                viewHolder.quanTv.setText(AmountUtil.changeF2Y(couponlist.get(0).getCoupon_discount()) + "元券");
                viewHolder.quanTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.quanTv.setVisibility(View.GONE);
            }

            viewHolder.fanTv.setText("省¥" + AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getRefund_profit()));
            viewHolder.zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(productBean.getGoodsCommissionInfo().getShare_profit()));


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return productBeans == null ? 0 : productBeans.size();
        }

        /**
         * Looks up the child views once per inflated cell, so binding does not search the view
         * tree each time.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{

            ImageView iconIv;
            TextView titleTv;
            TextView priceTv;
            TextView priceoldTv;
            TextView xiaoliangTv;
            TextView quanTv;
            TextView fanTv;
            TextView zhuanTv;

            LinearLayout containerLl;

            public ViewHolder(View itemView) {
                super(itemView);

                iconIv = (ImageView) itemView.findViewById(R.id.iv_itembaoyou99_icon);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_title);
                priceTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_price);
                priceoldTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_priceold);
                xiaoliangTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_xiaoliang);
                quanTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_quan);
                fanTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_fan);
                zhuanTv = (TextView) itemView.findViewById(R.id.tv_itembaoyou99_zhuan);

                containerLl = (LinearLayout) itemView.findViewById(R.id.ll_itembaoyou99_caontainer);

            }
        }
    }
}
