/*
 * Shows a paged, pull-to-refresh list of goods for one category whose id, name and index arrive in
 * the fragment arguments. onCreateView builds the list and adapter and loads page 1 straight away
 * when index is "0", or when the fragment is already visible. For other indexes,
 * setUserVisibleHint clears the list and reloads page 1 each time the fragment becomes visible.
 * Every load goes through doGetProductList and postGetProductList, whose callback appends parsed
 * products to the adapter's shared list and calls endLoadingAfterFailure on errors. The inner
 * adapter binds each product into a cached row view and opens a detail screen when a row is
 * tapped.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RexiaobaokuanFragment extends Fragment{

    private PullPushListView rexiaobaokuanLv;
    private RexiaoAdapter rexiaoAdapter;
    private TextView idTv;
    private TextView nameTv;
    /**
     * All three come from the arguments; index "0" gets the eager load and the loading dialog,
     * other values load on becoming visible.
     */
    private String cate_idStr,cate_nameStr,indexStr;
    /**
     * page is the 1-based number sent as pageNo and pagesize is sent as pageSize (10); refresh
     * resets page to 1, load more adds 1, and a failed request takes one back.
     */
    private int page, pagesize;

    /**
     * Instance from LoadingDialog.getInstance; it is shown only for index "0" requests but
     * dismissed after every response, success or failure.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_rexiaobaokuan, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        idTv = view.findViewById(R.id.tv_rexiaobaokuanfrag_id);
        nameTv = view.findViewById(R.id.tv_rexiaobaokuanfrag_name);
        rexiaobaokuanLv = view.findViewById(R.id.lv_rexiaobaokuan);

        rexiaoAdapter = new RexiaoAdapter(getContext());
        rexiaobaokuanLv.setAdapter(rexiaoAdapter);
        rexiaobaokuanLv.setDivider(null);
        rexiaobaokuanLv.setPullLoadEnable(true);
        Bundle bundle = getArguments();
        // Without arguments each string falls back to ""; with arguments the "index" key must be
        // present, because indexStr.equals is called on it below.
        cate_idStr = bundle != null ? bundle.getString("cate_id") : "";
        cate_nameStr = bundle != null ? bundle.getString("cate_name") : "";
        indexStr = bundle != null ? bundle.getString("index") : "";
        page = 1; pagesize = 10;
        // For index "0" the first page loads whether or not READ_PHONE_STATE is granted. When it
        // is not, request code 11 is raised, the load proceeds at once with whatever getIMEI
        // returns, and onRequestPermissionsResult loads again once the user answers.
        if(indexStr.equals("0")){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
            } else {
                //申请READ_PHONE_STATE权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_PHONE_STATE}, 11);
                doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
                CommLogger.d("无电话权限");
            }
        }

        idTv.setText(cate_idStr);
        nameTv.setText(cate_nameStr);
        initEventListener();
        // Other indexes load here only if already visible; otherwise the load waits for
        // setUserVisibleHint.
        if(!indexStr.equals("0") && getUserVisibleHint()){
            doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter null check skips hints that arrive before onCreateView, when no list view
        // exists yet; onCreateView then does the first load itself. The index is re-read from the
        // arguments for the same reason.
        if(isVisibleToUser && rexiaoAdapter != null){
            Bundle bundle = getArguments();
            indexStr = bundle != null ? bundle.getString("index") : "";
            if(!indexStr.equals("0")){
                page = 1;
                if (rexiaoAdapter.list != null) {
                    // removeAll with the list itself empties it but keeps the same list object,
                    // which the success callback later appends to.
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
            }
        }
    }

    private void initEventListener(){
        //下拉刷新&加载更多
        rexiaobaokuanLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears the rows first, so the append in the
                // success callback rebuilds the list from scratch instead of duplicating it.
                page = 1;
                if (rexiaoAdapter.list != null) {
                    rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                    rexiaoAdapter.notifyDataSetChanged();
                }
                doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
            }

            // 上拉加载
            @Override
            public void onLoadMore() {
                // page is raised before the request. If the request fails, endLoadingAfterFailure
                // lowers it again, so page 3 failing leaves page at 2 and the next pull asks for 3
                // again.
                page += 1;
                doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
            }
        });
    }

    /**
     * @Description 请求商品列表
     */
    public void doGetProductList(String cate_id, String device, String pageno, String pagesize){
        Map<String, String> params = new HashMap<String, String>();
        params.put("material", cate_id);
        params.put("device", device);
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postGetProductList(params, CommUtils.getPreference("token"));
    }

    //界面数据查询接口
    private void postGetProductList(Map<String, String> params, String token){
        // Only index "0" shows the dialog; the callbacks dismiss it on every path anyway.
        if(indexStr != null && indexStr.equals("0")){
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(
                "/goods/spread/v1/query_goods_material"), token, params, 
                new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求订单列表返回值=="+'='+"status: "+ resultBean.getResultCode()
                        +"\nmessage: "+ resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // On "0000" the result info is parsed as a JSON array of products. A non-empty
                // page is appended, or becomes the adapter's list if it had none. An empty page
                // stops both indicators and marks the list as having no further data.
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if(list.size() > 0){
                        if(null == rexiaoAdapter.list){
                            CommLogger.d("null == typeActAdapter.list");
                            // The first page's parsed list becomes the adapter's list object
                            // itself, so later clears and appends act on it directly.
                            rexiaoAdapter.list = list;
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            rexiaoAdapter.list.addAll(list);
                        }
                        rexiaoAdapter.notifyDataSetChanged();
                        rexiaobaokuanLv.stopRefresh();
                        rexiaobaokuanLv.stopLoadMore();
                        if(list.size()<=0){
                            rexiaobaokuanLv.setStateForNoData();
                        }
                    }else{
                        rexiaobaokuanLv.stopRefresh();
                        rexiaobaokuanLv.stopLoadMore();
                        rexiaobaokuanLv.setStateForNoData();
                    }
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    endLoadingAfterFailure();
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    endLoadingAfterFailure();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                endLoadingAfterFailure();
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Stops both list indicators and undoes the load-more increment so the same page is requested
     * next time; page never drops below 1.
     */
    private void endLoadingAfterFailure(){
        rexiaobaokuanLv.stopRefresh();
        rexiaobaokuanLv.stopLoadMore();
        if (page > 1) {
            page -= 1;
        }
    }

    /**
     * 授权返回
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // For request code 11, both the granted and the denied branch clear the rows and
                // fetch the current page again. The new request uses the device value getIMEI
                // returns after the user's decision.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (rexiaoAdapter.list != null) {
                        rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                        rexiaoAdapter.notifyDataSetChanged();
                    }
                    doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
                } else {
                    if (rexiaoAdapter.list != null) {
                        rexiaoAdapter.list.removeAll(rexiaoAdapter.list);
                        rexiaoAdapter.notifyDataSetChanged();
                    }
                    doGetProductList(cate_idStr, MobileInfoUtil.getIMEI(getContext()),""+page,""+pagesize);
                }
                break;
            default:
                break;
        }
    }

    /**
     * List adapter whose list field is written directly by the fragment's callbacks and refresh
     * paths; it keeps no copy of its own.
     */
    class RexiaoAdapter extends MyBaseAdapter {

        /**
         * Null until the first non-empty page arrives; getCount reports 0 in the meantime.
         */
        public List<NewactProductBean> list;
        private ViewCache viewCache;
        private View itemView;
        private Context context;


        public RexiaoAdapter(Context context) {
            super(context);
            this.context= context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated without a parent; views handed back by the list are reused
                // as they are.
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan, null);
            }
            // The ViewCache travels with the recycled view as its tag, so the subview lookups
            // happen once per inflated row.
            viewCache = getViewCache(convertView);
            final NewactProductBean goods = list.get(position);
            // A good_pt of "JD", "TB" or "PDD" prefixes the title with the matching platform icon
            // through TextAndPictureUtil. Any other value leaves the title unchanged, so a
            // recycled row keeps the previous item's title.
            if(goods.getGoodsBaseInfo().getGood_pt().equals("JD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(RexiaobaokuanFragment.this.getContext(), goods.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
            }else if(goods.getGoodsBaseInfo().getGood_pt().equals("TB")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(RexiaobaokuanFragment.this.getContext(), goods.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
            }else if(goods.getGoodsBaseInfo().getGood_pt().equals("PDD")){
                viewCache.titleTv.setText(TextAndPictureUtil.getText(RexiaobaokuanFragment.this.getContext(), goods.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
            }

            // One options object serves both the product and the shop image: full disk caching,
            // high priority, and loadingpic as both placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(RexiaobaokuanFragment.this.getContext())
                    .load(goods.getGoodsBaseInfo().getGood_img())
                    .apply(options)
                    .into(viewCache.iconIv);
            // TextUtils.isEmpty treats a null shop title as empty, and then both shop views are
            // hidden. They are set visible again on each bind, because recycled rows may arrive
            // hidden.
            if(TextUtils.isEmpty(goods.getGoodsBaseInfo().getShop_title())){
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);

            }else{
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(RexiaobaokuanFragment.this.getContext())
                        .load(goods.getGoodsBaseInfo().getShop_img())
                        .apply(options)
                        .into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(goods.getGoodsBaseInfo().getShop_title());
            }
            // Both prices are converted with AmountUtil.changeF2Y and prefixed with "¥"; the
            // discount price goes in the main field and the original price in the old-price field.
            viewCache.priceTv.setText("¥"+ AmountUtil.changeF2Y(goods.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("¥"+ AmountUtil.changeF2Y(goods.getGoodsBaseInfo().getGood_price()));
            viewCache.xiaoliangTv.setText("已售 "+goods.getGoodsSaleInfo().getSale_number());
            // Only the first coupon's discount is shown; with no coupons the label is hidden, so a
            // recycled row never shows a stale value.
            if(goods.getGoodsCouponInfos().size() > 0){
                viewCache.quanTv.setText(AmountUtil.changeF2Y(goods.getGoodsCouponInfos().get(0).getCoupon_discount())+"元券");
                viewCache.quanTv.setVisibility(View.VISIBLE);
            }else{
                viewCache.quanTv.setVisibility(View.GONE);
            }
            viewCache.fanTv.setText("省¥"+AmountUtil.changeF2Y(goods.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.zhuanTv.setText("赚¥"+AmountUtil.changeF2Y(goods.getGoodsCommissionInfo().getShare_profit()));
            // A new listener is attached on every bind and captures this position's goods, so a
            // recycled row opens the product it currently shows, passing its id and platform.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RexiaobaokuanFragment.this.getContext(), NewactdetailActivity.class);
                    intent.putExtra("goodsid",goods.getGoodsBaseInfo().getGood_id());
                    intent.putExtra("pt",goods.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Reads the ViewCache from the view's tag and creates and stores one only on the first
         * bind of a newly inflated row.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache)convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }

            return viewCache;
        }

        /**
         * Holds one row's subviews so that findViewById runs only when the row is first built, not
         * on every scroll.
         */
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

            public ViewCache(View view) {
                titleTv = view.findViewById(R.id.tv_itemrexiao_title);
                dpnameTv = view.findViewById(R.id.tv_itemrexiao_dp);
                priceTv = view.findViewById(R.id.tv_itemrexiao_price);
                priceOldTv = view.findViewById(R.id.tv_itemrexiao_priceold);
                xiaoliangTv = view.findViewById(R.id.tv_itemrexiao_xiaoliang);
                quanTv = view.findViewById(R.id.tv_itemrexiao_quan);
                fanTv = view.findViewById(R.id.tv_itemrexiao_fan);
                zhuanTv = view.findViewById(R.id.tv_itemrexiao_zhuan);
                iconIv = view.findViewById(R.id.iv_itemrexiao_icon);
                dpiconIv = view.findViewById(R.id.iv_itemrexiao_dpicon);
            }
        }
    }
}
