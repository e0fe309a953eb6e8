/*
 * Shows a paged list of commission orders in a pull-to-refresh list, requested from the
 * share_order endpoint with comm_status "1". onCreateView builds the list and adapter and asks for
 * page 1. After that, the refresh and load-more callbacks move the shared page counter and call
 * doGetProductList. postGetProductList's callback appends each non-empty page of orders to the
 * adapter, ends the list's loading states and closes the loading dialog. On a rejected or failed
 * request, rollbackPage lowers the counter only when the failed request was for the page the
 * counter still holds.
 */
package com.ixrenia.official.kehuibao.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YongjinBean;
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

public class YijiesuanYongjinFragment extends Fragment {

    private PullPushListView yongjinListview;
    /**
     * Last page number requested, counting from 1. Refresh sets it to 1, load-more adds 1 and
     * rollbackPage subtracts 1.
     */
    private int page;
    private YongjinAdapter yongjinAdapter;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.frag_yongjinyijiesuan, container, false);

        // A single dialog serves every request. It is shown in postGetProductList and dismissed in
        // both callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());

        yongjinListview = (PullPushListView) view.findViewById(R.id.lv_yongjinyijiesuan);
        yongjinAdapter = new YongjinAdapter(getContext());
        yongjinListview.setAdapter(yongjinAdapter);
        yongjinListview.setDivider(null);
        // Turns on the load-more gesture that calls onLoadMore.
        yongjinListview.setPullLoadEnable(true);

        // Page 1 is requested before the listeners are attached. The reply is delivered through
        // the request callback either way.
        page = 1;
        doGetProductList(page + "");

        this.initEventListener();
        return view;
    }

    private void initEventListener() {
        yongjinListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and clears the adapter's list in place. The new page's
                // orders are then appended to that emptied list.
                page = 1;
                if (null != yongjinAdapter.list) {
                    // Removing the list's own elements from it empties it.
                    yongjinAdapter.list.removeAll(yongjinAdapter.list);
                    yongjinAdapter.notifyDataSetChanged();
                }
                doGetProductList(page + "");
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request goes out, and rolled back if that page's request
                // fails.
                page += 1;

                doGetProductList(page + "");
            }
        });
    }

    public void doGetProductList(String pageNum) {
        Map map = new HashMap();
        // page_no carries the counter as text, for example "3". rollbackPage later compares
        // against this value.
        map.put("page_no", pageNum);
        map.put("comm_status", "1");
        // The stored token is fetched for every request and passed with the request head.
        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/order/v1/share_order"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String s) throws Exception {
                ResultBean result = JSON.parseObject(s, ResultBean.class);//解析
                CommLogger.d("请求商品列表返回值===status: " + result.getResultCode() + "\nmessage: " + result.getResultMsg() + "\ndata: " + result.getResultInfo());
                // "0000" is the only success code. resultInfo is itself JSON and is parsed again
                // into YongjinBean.
                if (result.getResultCode().equals("0000")) {
                    YongjinBean data = JSON.parseObject(result.getResultInfo(), YongjinBean.class);

                    if (null != data.getUser_order_list()) {
                        if (data.getUser_order_list().size() > 0) {
                            // While the adapter has no list, the first non-empty page's list is
                            // used as it is. Each later page is added to its end, so pages of 10
                            // and 4 orders give 14 rows.
                            if (null == yongjinAdapter.list) {
                                CommLogger.d("null == typeActAdapter.list");
                                yongjinAdapter.list = data.getUser_order_list();
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else");
                                yongjinAdapter.list.addAll(data.getUser_order_list());
                            }
                            yongjinAdapter.notifyDataSetChanged();

                            yongjinListview.stopRefresh();
                            yongjinListview.stopLoadMore();
                            if (data.getUser_order_list().size() <= 0) {
                                yongjinListview.setStateForNoData();
                            }
                        } else {
                            yongjinListview.stopRefresh();
                            yongjinListview.stopLoadMore();
                            yongjinListview.setStateForNoData();
                        }
                    } else {
                        yongjinListview.stopRefresh();
                        yongjinListview.stopLoadMore();
                        yongjinListview.setStateForNoData();
                    }
                } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                    rollbackPage(params);
                    CommUtils.showToast(result.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    rollbackPage(params);
                    CommUtils.showToast(result.getResultMsg());
                }
                // These lines run after every branch. On success the loading states are stopped a
                // second time; on the two error branches this is the only place they stop.
                yongjinListview.stopRefresh();
                yongjinListview.stopLoadMore();
                // The dialog is closed whatever the result code was.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the page is rolled back first, then the loading states end
                // and a message is shown.
                rollbackPage(params);
                yongjinListview.stopRefresh();
                yongjinListview.stopLoadMore();
                CommUtils.showToast("网络连接失败");

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Steps the page counter back when the failed request was for the current load-more page.
     */
    private void rollbackPage(Map params) {
        // Compares the counter, as a string, with the page_no sent in the failed request. If
        // load-more moved the page to 3 and page 3 failed, the page goes back to 2. If a refresh
        // reset the page to 1 before a late failure for page 3 arrived, "1" does not match "3" and
        // nothing changes.
        if (page > 1 && String.valueOf(page).equals(params.get("page_no"))) {
            page -= 1;
        }
    }

    /**
     * Adapter over the orders received so far. The list is null until the first non-empty page,
     * and getCount returns 0 while it is null.
     */
    class YongjinAdapter extends MyBaseAdapter {

        public List<YongjinBean.User_order_list> list;
        private ViewCache viewCache;
        private View itemView;
        private Context context;

        public YongjinAdapter(Context context) {
            super(context);
            this.context = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row layout is inflated only when no recycled view is passed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_yongjin, null);
            }
            // The ViewCache is read from the row's tag, or built and attached the first time the
            // row is used.
            viewCache = getViewCache(convertView);

            final YongjinBean.User_order_list bean = list.get(position);

            // Only "TB" and "JD" get a source label. Other values clear the field, so a reused row
            // shows no leftover text.
            if (bean.getSource().equals("TB")) {
                viewCache.laiyuanTv.setText("淘宝");
            } else if (bean.getSource().equals("JD")) {
                viewCache.laiyuanTv.setText("京东");
            } else {
                viewCache.laiyuanTv.setText("");
            }

            viewCache.ordernumberTv.setText(bean.getOrderId());
            viewCache.paytimeTv.setText(bean.getOrderTime());

            // Codes "15", "16", "17" and "18" select the awaiting-payment, paid, completed and
            // settled labels. All other codes show the invalid label.
            if (bean.getOrderStatus().equals("15")) {
                viewCache.orderstateTv.setText("待付款");
            } else if (bean.getOrderStatus().equals("16")) {
                viewCache.orderstateTv.setText("已付款");
            } else if (bean.getOrderStatus().equals("17")) {
                viewCache.orderstateTv.setText("已完成");
            } else if (bean.getOrderStatus().equals("18")) {
                viewCache.orderstateTv.setText("已结算");
            } else {
                viewCache.orderstateTv.setText("无效");
            }

            // Prices and the first-level commission are shown as received, with the yuan sign in
            // front.
            viewCache.productpriceTv.setText("¥" + bean.getPrice());
            viewCache.paypriceTv.setText("¥" + bean.getPayPrice());
            viewCache.yongjinTv.setText("¥" + bean.getFirstLevelShareComm());

            return convertView;
        }

        private ViewCache getViewCache(View convertview) {
            // Because the tag keeps the ViewCache, the seven view lookups happen once per inflated
            // row, not on every bind.
            ViewCache viewCache = (ViewCache) convertview.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertview);
                convertview.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView laiyuanTv;  /*来源*/
            public TextView ordernumberTv; /*订单号*/
            public TextView paytimeTv; /*付款时间*/
            public TextView orderstateTv; /*订单状态*/
            public TextView productpriceTv; /*商品价格*/
            public TextView paypriceTv; /*付款金额*/
            public TextView yongjinTv; /*佣金*/

            public ViewCache(View baseView) {

                laiyuanTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_laiyuan);
                ordernumberTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_dingdanhao);
                paytimeTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_paytime);
                orderstateTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_orderstate);
                productpriceTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_productprice);
                paypriceTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_payprice);
                yongjinTv = (TextView) baseView.findViewById(R.id.tv_itemyongjin_yongjin);
            }
        }
    }
}
