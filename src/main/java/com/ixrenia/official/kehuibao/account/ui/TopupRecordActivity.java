/*
 * Shows the account's balance transactions as a list, or an empty-data panel when there are none.
 * onCreate sets the layout and status bar, gets the loading dialog, then initView binds the views,
 * attaches the adapter and immediately sends the request. The request posts an empty form with the
 * stored token as header. Its callback either replaces the adapter's list or swaps in the empty
 * panel, and on two result codes it logs the user out. The adapter draws each TopupRecordBean
 * through a holder kept in the row view's tag.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TopupRecordBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 余额交易记录页面
 */
public class TopupRecordActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ListView topuprecordListview;
    private TopupRecordAdapter topupRecordAdapter;
    private RelativeLayout nodataRl;
    private boolean islast = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topuprecord);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // The dialog must exist before initView, because initView starts the request and
        // postGetBalanceList calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(TopupRecordActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_topuprecord);
        topuprecordListview = (ListView) findViewById(R.id.lv_topuprecord);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_topuprecord);

        topupRecordAdapter = new TopupRecordAdapter(TopupRecordActivity.this);
        topuprecordListview.setAdapter(topupRecordAdapter);
        topuprecordListview.setDivider(null);
        // The request starts only after the adapter is attached, so the success callback always
        // finds topupRecordAdapter ready to receive the list.
        dogetBalanceList();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求余额交易记录
     */
    public void dogetBalanceList() {
        // The form body stays empty; the only value sent is the stored token, passed as the header
        // argument.
        Map<String, String> mapsrt = new HashMap<>();
        postGetBalanceList(mapsrt, CommUtils.getPreference("token"));
    }

    /**
     * 请求余额交易记录
     */
    private void postGetBalanceList(Map mapstr, String header) {
        // The dialog opens before the call and is closed at the end of both callbacks, so it stays
        // up until the server answers or the connection fails.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/account_detail"), header, mapstr, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求充值订单列表返回值===" + "status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                // Only result code 0000 is treated as data; its resultInfo is parsed as a JSON
                // array of TopupRecordBean.
                if (bean.getResultCode().equals("0000")) {
                    List<TopupRecordBean> topupRecordBeanList = JSON.parseArray(bean.getResultInfo(), TopupRecordBean.class);
                    // A non-empty array replaces the adapter's list reference as a whole and does
                    // not append to it, then notifyDataSetChanged redraws. For example, 3 records
                    // show a visible list with 3 rows, while 0 records hide the ListView and show
                    // nodataRl instead.
                    if (topupRecordBeanList.size() > 0) {
                        topuprecordListview.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        topupRecordAdapter.list = topupRecordBeanList;
                        topupRecordAdapter.notifyDataSetChanged();
                    } else {
                        topuprecordListview.setVisibility(View.GONE);
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(TopupRecordActivity.this);
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure only a toast is shown; the list and the empty panel keep
                // their current state.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 余额交易记录列表适配器
     */
    class TopupRecordAdapter extends MyBaseAdapter {
        public List<TopupRecordBean> list;
        private Context context;

        /**
         * Holds the holder of the row bound most recently; getView reassigns it on every call.
         */
        private ViewCache viewCache;

        private View itemView;

        public TopupRecordAdapter(Context context) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the ListView offers no recycled view, so existing
                // rows are reused as they scroll.
                convertView = mInflater.inflate(R.layout.item_balance, null);
            }

            viewCache = getViewCache(convertView);

            // getView is only reached for positions below getCount, which means list has already
            // been set.
            final TopupRecordBean bean = list.get(position);

            // Only the trade type "recharge" is labelled 充值; every other type is shown as 其他.
            if (bean.getTradeType().equals("recharge")) {
                viewCache.typeTv.setText("充值");
            } else {
                viewCache.typeTv.setText("其他");
            }
            // The trade money goes through AmountUtil.changeF2Y, and 元 is appended to the result.
            viewCache.amtTv.setText(AmountUtil.changeF2Y(bean.getTradeMoney()) + "元");
            viewCache.dateTv.setText(bean.getUpdateTime());
            viewCache.numberTv.setText(bean.getTradeNum());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        private final class ViewCache {
            public TextView typeTv;
            public TextView numberTv;
            public TextView dateTv;
            public TextView amtTv;

            public ViewCache(View baseView) {
                typeTv = (TextView) baseView.findViewById(R.id.tv_itembalance_type);
                numberTv = (TextView) baseView.findViewById(R.id.tv_itembalance_no);
                dateTv = (TextView) baseView.findViewById(R.id.tv_itembalance_date);
                amtTv = (TextView) baseView.findViewById(R.id.tv_itembalance_amt);
            }
        }

        /**
         * Builds the four findViewById lookups once for each row view and stores them as its tag.
         * A recycled view then returns its cached holder instead of searching again.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }


}
