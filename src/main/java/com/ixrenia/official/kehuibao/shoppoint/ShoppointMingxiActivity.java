/*
 * Lists a group's point transactions page by page in a pull-to-refresh list, ten entries per
 * request. initView sets page to 1, reads the "groupno" extra and fetches the first page. The list
 * listener either resets to page 1 and clears the rows on pull-down, or increments page on
 * load-more, and both paths call doGetPointMingxi. postGetPointmingxi appends each returned page
 * to the adapter's list, uses the islast flag to stop appending once the server has marked a page
 * as the last, and rolls page back when a request fails. The inner adapter renders each entry as
 * title, time and a signed point amount.
 */
package com.ixrenia.official.kehuibao.shoppoint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.PointMingxiBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ShoppointMingxiActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private PullPushListView mingxiListview;
    private PointMingxiAdapter pointMingxiAdapter;
    private String groupno;
    private LoadingDialog loadingDialog;
    /**
     * Page number of the most recent request, starting at 1. It is decremented again if that
     * request fails, so the next load-more asks for the same page.
     */
    private int page;
    private int pagesize;
    /**
     * Set once a response carries is_last equal to "0". After that, another last-page response
     * shows a toast instead of appending, and only a refresh clears the flag.
     */
    private boolean islast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pointmingxi);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_pointmingxi);
        mingxiListview = (PullPushListView) findViewById(R.id.lv_pointmingxi);
        pointMingxiAdapter = new PointMingxiAdapter(this);
        mingxiListview.setAdapter(pointMingxiAdapter);
        mingxiListview.setPullLoadEnable(true);
        mingxiListview.setDivider(null);

        // These are set before the first request because doGetPointMingxi reads pagesize from the
        // field.
        page = 1;
        pagesize = 10;
        groupno = getIntent().getStringExtra("groupno");
        doGetPointMingxi(groupno, page + "");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mingxiListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                islast = false;
                // The list is emptied rather than set to null. The success handler therefore takes
                // its append path, and page 1 after a refresh is added to an empty list.
                if (pointMingxiAdapter.list!=null){
                    pointMingxiAdapter.list.removeAll(pointMingxiAdapter.list);
                    pointMingxiAdapter.notifyDataSetChanged();
                }
                doGetPointMingxi(groupno, page + "");
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request. For example, from page 2 a load-more asks
                // for pageNo 3, and a failed reply returns page to 2.
                page++;
                doGetPointMingxi(groupno, page + "");
            }
        });
    }

    public void doGetPointMingxi(String gropno, String page1) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("group_no", gropno);
        // Values are sent as strings: pageNo comes from the caller and pageSize from the field,
        // for example pageNo "1" and pageSize "10".
        paramsMap.put("pageNo", page1);
        paramsMap.put("pageSize", pagesize + "");
        String token = CommUtils.getPreference("token");
        postGetPointmingxi(paramsMap, token);
    }

    private void postGetPointmingxi(final Map<String, String> paramsMap, String token) {
        // 显示dialog
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/point/v1/queryPointTrade"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求积分明细 返回值===status: " + rb.getResultCode() + "\nmessage: " + rb.getResultMsg() + "\ndata: " + rb.getResultInfo());
                if (rb.getResultCode().equals("0000")) {
                    PointMingxiBean pointMingxiBean = JSON.parseObject(rb.getResultInfo(), PointMingxiBean.class);
                    // An empty page leaves the adapter untouched and switches the list footer to
                    // its no-data state.
                    if (pointMingxiBean.getList().size() > 0) {
                        // A null list means this is the first load since the activity was created.
                        // The returned list object itself becomes the adapter's backing list, and
                        // later pages are appended into it.
                        if (null == pointMingxiAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            pointMingxiAdapter.list = pointMingxiBean.getList();
                            if (pointMingxiBean.getIs_last().equals("0")) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // A page marked last ("0") is appended only if no earlier last page
                            // was seen. A repeated last-page reply, such as a load-more after the
                            // end, just shows the no-more-data toast.
                            if (pointMingxiBean.getIs_last().equals("0")) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");

                                } else {
                                    pointMingxiAdapter.list.addAll(pointMingxiBean.getList());
                                }
                                islast = true;
                            } else {
                                pointMingxiAdapter.list.addAll(pointMingxiBean.getList());
                            }
                        }
                        // Both stop calls run whichever gesture started the request, ending
                        // whichever indicator is active.
                        pointMingxiAdapter.notifyDataSetChanged();
                        mingxiListview.stopRefresh();
                        mingxiListview.stopLoadMore();
                        if (pointMingxiBean.getList().size() <= 0) {
                            mingxiListview.setStateForNoData();
                        }
                    } else {
                        mingxiListview.stopRefresh();
                        mingxiListview.stopLoadMore();
                        mingxiListview.setStateForNoData();
                    }

                } else if (rb.getResultCode().equals("1414") || rb.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(ShoppointMingxiActivity.this);
                    CommUtils.showToast(rb.getResultMsg());
                } else {
                    // Any other code undoes the load-more increment. page never drops below 1, so
                    // a failed first page stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    mingxiListview.stopRefresh();
                    mingxiListview.stopLoadMore();
                    CommUtils.showToast(rb.getResultMsg());
                }
                // The dialog is dismissed after every result-code branch.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Rolls the page back like the error branch, so load-more retries the same page
                // number. Rows already shown are kept.
                if (page > 1) {
                    page--;
                }
                mingxiListview.stopRefresh();
                mingxiListview.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //activity adapter
    class PointMingxiAdapter extends MyBaseAdapter {
        private Context context;
        /**
         * The activity reads this list directly and also replaces, clears and appends to it. It
         * stays null until the first non-empty page arrives, and getCount and getItem treat null
         * as zero rows.
         */
        public List<PointMingxiBean.Mingxi> list;
        private View itemView;
        private ViewCache viewCache;

        public PointMingxiAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Only a new row is inflated, using mInflater from
            // MyBaseAdapter.
            itemView = convertView;
            if (null == itemView) {
                itemView = mInflater.inflate(R.layout.item_pointmingxi, null);
            }
            viewCache = getViewCache(itemView);
            PointMingxiBean.Mingxi mingxi = list.get(position);
            viewCache.typeTv.setText(mingxi.getPoint_from_title());
            viewCache.dateTv.setText(mingxi.getCreate_time());
            // Trade type "1" shows the amount with a plus sign and "2" with a minus sign, so
            // point_number "50" with type "2" reads "-50". For any other type the text keeps what
            // the layout or a recycled row left there.
            if (mingxi.getTrade_type().equals("1")) {
                viewCache.pointTv.setText("+" + mingxi.getPoint_number());
            } else if (mingxi.getTrade_type().equals("2")) {
                viewCache.pointTv.setText("-" + mingxi.getPoint_number());
            }
            return itemView;
        }

        private ViewCache getViewCache(View item) {
            // The holder is stored as the view's tag, so the three findViewById lookups run only
            // once per inflated row.
            ViewCache viewCache = (ViewCache) item.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(item);
                item.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView typeTv, dateTv, pointTv;

            public ViewCache(View itemView) {
                typeTv = (TextView) itemView.findViewById(R.id.tv_itempointmingxi_type);
                dateTv = (TextView) itemView.findViewById(R.id.tv_itempointmingxi_date);
                pointTv = (TextView) itemView.findViewById(R.id.tv_itempointmingxi_point);
            }
        }
    }
}
