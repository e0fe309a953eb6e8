/*
 * Lists the account's balance changes page by page in a pull-to-refresh list, ten rows per page.
 * Pages start at 1. Pull-down resets to page 1 and empties the adapter's list, while load-more
 * asks for the next page. postGetBalanceList appends each response to the adapter's list and uses
 * the server's is_last value together with the islast field to stop appending after the final
 * page. On an error code or a network failure the page counter steps back, so the next load-more
 * repeats the same page. BalanceAdapter draws each entry using a view cache kept on each row.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewBalanceDetailBean;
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

public class BalanceDetailActivity extends AppCompatActivity {

    private PullPushListView balanceListview;
    private LoadingDialog loadingDialog;

    private BalanceAdapter balanceAdapter;
    private LinearLayout backLl;

    /**
     * Number of the last page requested. The listener and the response callbacks share it, and the
     * callbacks roll it back on failure. It starts at 1 in initView.
     */
    private int page;
    private int pagesize;
    /**
     * Becomes true once a page whose is_last is "0" has been handled, and while it is true further
     * non-empty pages are not appended. Only pull-to-refresh resets it.
     */
    private boolean islast = false;
    private RelativeLayout nodataRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.act_balancedetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_balancedetail);
        balanceListview = (PullPushListView) findViewById(R.id.lv_balancedetail);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_balance);
        balanceAdapter = new BalanceAdapter(BalanceDetailActivity.this);
        balanceListview.setAdapter(balanceAdapter);
        balanceListview.setDivider(null);
        // Load-more is enabled from the start, and the first page is then requested with pageNo
        // "1" and pageSize "10".
        balanceListview.setPullLoadEnable(true);

        page = 1;
        pagesize = 10;
        dogetBalanceList(page + "");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                islast = false;
                // removeAll empties the list but keeps the same non-null object, so the next
                // response goes through the append branch instead of replacing the list.
                if (balanceAdapter.list != null) {
                    balanceAdapter.list.removeAll(balanceAdapter.list);
                    balanceAdapter.notifyDataSetChanged();
                }
                dogetBalanceList(page + "");
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request. It is rolled back if the request
                // fails, but not on an empty page.
                page = page + 1;
                dogetBalanceList(page + "");
            }
        });
    }

    /**
     * The parameter hides the page field. Callers pass the field's current value as text.
     */
    public void dogetBalanceList(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", page);
        params.put("pageSize", pagesize+"");
        postGetBalanceList(params, CommUtils.getPreference("token"));
    }

    private void postGetBalanceList(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance_detail"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求余额明细列表 返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    NewBalanceDetailBean balanceBean = JSON.parseObject(resultBean.getResultInfo(), NewBalanceDetailBean.class);
                    // An empty page goes to the else branch below, which stops both loading
                    // indicators and marks the list as having no data.
                    if (balanceBean.getList().size() > 0) {
                        // The first response after launch installs the server's list as the
                        // adapter's list, and later responses append to it.
                        if (null == balanceAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceAdapter.list = balanceBean.getList();
                            if (balanceBean.getIs_last().equals("0")) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // With is_last "0", the first such page is appended and islast is set,
                            // and any later non-empty page shows "没有更多数据" and is dropped. For
                            // example, if page 3 is marked last it is appended, and a load-more
                            // for page 4 that returns rows is discarded.
                            if (balanceBean.getIs_last().equals("0")) {
                                if (!islast) {
                                    balanceAdapter.list.addAll(balanceBean.getList());

                                } else {
                                    CommUtils.showToast("没有更多数据");
                                }
                                islast = true;
                            } else {
                                // Any is_last value other than "0" appends the page
                                // unconditionally.
                                balanceAdapter.list.addAll(balanceBean.getList());
                            }
                        }
                        balanceAdapter.notifyDataSetChanged();
                        balanceListview.stopRefresh();
                        balanceListview.stopLoadMore();
                        if (balanceBean.getList().size() <= 0) {
                            balanceListview.setStateForNoData();
                        }
                    }  else {
                        balanceListview.stopRefresh();
                        balanceListview.stopLoadMore();
                        balanceListview.setStateForNoData();
                    }
                }  else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    balanceListview.stopRefresh();
                    balanceListview.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(BalanceDetailActivity.this);
                } else {
                    // Stepping back undoes onLoadMore's increment. For example, a failed request
                    // for page 3 leaves page at 2, so the next load-more asks for 3 again, and
                    // page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    balanceListview.stopRefresh();
                    balanceListview.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed without an isShowing check after every handled response.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page = page - 1;
                }
                balanceListview.stopRefresh();
                balanceListview.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Adapter whose list stays null until the first response, so getCount reports 0 and nothing is
     * drawn. The activity assigns and edits list directly.
     */
    class BalanceAdapter extends MyBaseAdapter {

        /**
         * Scratch fields overwritten on every getView call, not per-row state.
         */
        private View itemView;
        private ViewCache viewCache;
        public List<NewBalanceDetailBean.NewBalanceDetail> list;
        private Context context;

        public BalanceAdapter(Context ctx) {
            super(ctx);
            context = ctx;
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
            if (convertView == null) {
                // Rows are inflated without a parent and reused when the list recycles them
                // through convertView.
                itemView = mInflater.inflate(R.layout.item_balance, null);
            } else {
                itemView = convertView;
            }

            // getViewCache looks up the four text views once per inflated row and stores them as
            // the row's tag, so recycled rows skip the lookups.
            viewCache = getViewCache(itemView);
            final NewBalanceDetailBean.NewBalanceDetail balanceBean = list.get(position);
            // Each field is shown exactly as the server sent it, with no formatting of the amount
            // or the date.
            viewCache.typeTv.setText(balanceBean.getBal_describe());
            viewCache.amtTv.setText(balanceBean.getBal_amt());
            viewCache.dateTv.setText(balanceBean.getUpdate_time());
            viewCache.numberTv.setText(balanceBean.getTrade_no());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return itemView;
        }

        private ViewCache getViewCache(View itemView) {
            ViewCache viewCache = (ViewCache) itemView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(itemView);
                itemView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView typeTv;
            public TextView dateTv;
            public TextView numberTv;
            public TextView amtTv;
            public ViewCache(View itemView) {
                typeTv = (TextView) itemView.findViewById(R.id.tv_itembalance_type);
                numberTv = (TextView) itemView.findViewById(R.id.tv_itembalance_no);
                dateTv = (TextView) itemView.findViewById(R.id.tv_itembalance_date);
                amtTv = (TextView) itemView.findViewById(R.id.tv_itembalance_amt);
            }
        }
    }
}
