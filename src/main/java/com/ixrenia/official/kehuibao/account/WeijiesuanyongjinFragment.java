/*
 * Shows a paged list of commission orders in a pull-to-refresh list, requested from the
 * share_order endpoint with comm_status "0". onCreateView builds the list and adapter and asks for
 * page 1. After that, the list's refresh and load-more callbacks change the shared page counter
 * and call doGetProductList again. Each reply arrives in postGetProductList's callback, which
 * appends the orders to the adapter's list, ends the list's loading states and closes the loading
 * dialog. When a request fails or is rejected, onListRequestFailed steps the page back so the same
 * page is requested on the next load-more.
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

public class WeijiesuanyongjinFragment extends Fragment {

    private PullPushListView yongjinListview;
    /**
     * Number of the last page requested, starting at 1. Refresh resets it, load-more raises it and
     * onListRequestFailed lowers it.
     */
    private int page;
    private YongjinAdapter yongjinAdapter;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.frag_yongjinweijiesuan, container, false);

        // The fragment keeps one dialog. postGetProductList shows it before each request and both
        // callbacks dismiss it.
        loadingDialog = LoadingDialog.getInstance(getContext());

        yongjinListview = (PullPushListView) view.findViewById(R.id.lv_yongjinweijiesuan);
        yongjinAdapter = new YongjinAdapter(getContext());
        yongjinListview.setAdapter(yongjinAdapter);
        yongjinListview.setDivider(null);
        // Enables the load-more gesture, which drives onLoadMore below.
        yongjinListview.setPullLoadEnable(true);

        // The first page is requested before the listeners are set. Its reply still reaches the
        // adapter through the request callback.
        page = 1;
        doGetProductList(page + "");

        this.initEventListener();
        return view;
    }

    private void initEventListener() {
        yongjinListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and empties the adapter's list in place. The
                // reply's orders are then appended to that same list object, with no old rows left
                // in it.
                page = 1;
                if (null != yongjinAdapter.list) {
                    // Removing the list's own elements from it leaves it empty.
                    yongjinAdapter.list.removeAll(yongjinAdapter.list);
                    yongjinAdapter.notifyDataSetChanged();
                }
                doGetProductList(page + "");
            }

            @Override
            public void onLoadMore() {
                // The counter moves on before the request is sent; a failed request moves it back.
                page += 1;

                doGetProductList(page + "");
            }
        });
    }

    public void doGetProductList(String pageNum) {
        Map map = new HashMap();
        // The page number is sent as a string, such as "2", alongside a fixed comm_status of "0".
        map.put("page_no", pageNum);
        map.put("comm_status", "0");
        // The token is read from preferences on every request and passed with the request head.
        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/order/v1/share_order"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String s) throws Exception {
                ResultBean result = JSON.parseObject(s, ResultBean.class);//解析
                CommLogger.d("请求商品列表返回值===status: " + result.getResultCode() + "\nmessage: " + result.getResultMsg() + "\ndata: " + result.getResultInfo());
                // Only "0000" counts as success. resultInfo holds a JSON string, which is parsed a
                // second time into YongjinBean.
                if (result.getResultCode().equals("0000")) {
                    YongjinBean data = JSON.parseObject(result.getResultInfo(), YongjinBean.class);

                    if (null != data.getUser_order_list()) {
                        if (data.getUser_order_list().size() > 0) {
                            // The first non-empty page becomes the adapter's list itself, and
                            // later pages are appended to it. After pages 1 and 2 of ten orders
                            // each, the list shows twenty rows.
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
                    CommUtils.showToast(result.getResultMsg());
                    onListRequestFailed();
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(result.getResultMsg());
                    onListRequestFailed();
                }
                // Every branch above reaches this point, so the dialog closes whatever the result
                // code.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure is handled like a rejected reply: it shows a message, steps
                // the page back and stops the loading states.
                CommUtils.showToast("网络连接失败");
                onListRequestFailed();

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Steps the page counter back after a failed request and ends the refresh and load-more.
     */
    private void onListRequestFailed() {
        // The page never drops below 1. If load-more raised the page from 2 to 3 and that request
        // failed, the page returns to 2, and the next load-more asks for page 3 again.
        if (page > 1) {
            page -= 1;
        }
        yongjinListview.stopRefresh();
        yongjinListview.stopLoadMore();
    }

    /**
     * Adapter over the orders received so far. Its list stays null until the first non-empty page
     * arrives, and until then getCount reports 0.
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
            // Rows are recycled: a layout is inflated only when the list view passes no view to
            // reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_yongjin, null);
            }
            // The row's cached view lookups are read from its tag, or created and stored there on
            // first use.
            viewCache = getViewCache(convertView);

            final YongjinBean.User_order_list bean = list.get(position);

            // Sources "TB" and "JD" get fixed labels. Any other source sets the field blank, so a
            // recycled row does not keep its old text.
            if (bean.getSource().equals("TB")) {
                viewCache.laiyuanTv.setText("淘宝");
            } else if (bean.getSource().equals("JD")) {
                viewCache.laiyuanTv.setText("京东");
            } else {
                viewCache.laiyuanTv.setText("");
            }

            viewCache.ordernumberTv.setText(bean.getOrderId());
            viewCache.paytimeTv.setText(bean.getOrderTime());

            // Status codes "15" to "18" map to the awaiting-payment, paid, completed and settled
            // labels. Every other code shows the invalid label.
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

            // Amounts are shown as received, prefixed with the yuan sign, with no rounding or
            // formatting here.
            viewCache.productpriceTv.setText("¥" + bean.getPrice());
            viewCache.paypriceTv.setText("¥" + bean.getPayPrice());
            viewCache.yongjinTv.setText("¥" + bean.getFirstLevelShareComm());

            return convertView;
        }

        private ViewCache getViewCache(View convertview) {
            // The tag holds the ViewCache made for this row, so the seven findViewById calls run
            // once per inflated layout.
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
