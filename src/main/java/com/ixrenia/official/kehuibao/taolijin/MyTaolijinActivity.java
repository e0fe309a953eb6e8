/*
 * Shows a paged list of the activities that belong to the account whose number arrives as the
 * "tlj_no" Intent extra. initView sets page 1 and page size 10 and sends the first request.
 * Pull-to-refresh empties the adapter's list and asks for page 1 again, and load-more asks for the
 * next page. Both go through doGetTaolijinList, which adds the stored token and posts the form.
 * The response callback appends rows to the adapter's shared list or moves the page counter back,
 * and in every case stops the list's refresh and load indicators. Each row opens either the
 * product page or a detail page for that entry.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyTaolijinBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyTaolijinActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private PullPushListView taolijinListview;
    private RelativeLayout nodataRl;

    /**
     * The 1-based page number of the most recent request; each caller sends it to the server as a
     * string.
     */
    private int page;
    private int pagesize;
    /**
     * Becomes true once a response reports is_last "0", and only a refresh clears it; while it is
     * true, a further non-empty page shows a toast instead of being appended.
     */
    private boolean islast = false;
    private String idStr, tlj_noStr;//隐藏获取 淘红包账号ID
    private LoadingDialog loadingDialog;
    private MytaolijinAdapter mytaolijinAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mytaolijin);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(MyTaolijinActivity.this);
        initView();
        initEventlistener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_mytaolijin);
        taolijinListview = findViewById(R.id.lv_mytaolijin);
        nodataRl = findViewById(R.id.rl_mytaolijin_nodata);

        Intent intent = getIntent();
        tlj_noStr = intent.getStringExtra("tlj_no");
        idStr = intent.getStringExtra("id");

        CommLogger.d("淘红包淘宝账户的 tljid==" + tlj_noStr + "\n idid==" + idStr);
        mytaolijinAdapter = new MytaolijinAdapter(this);
        taolijinListview.setAdapter(mytaolijinAdapter);
        taolijinListview.setPullLoadEnable(true);  //主要是上拉加载

        taolijinListview.setDivider(null);

        // These must be set before the first request, because doGetTaolijinList reads pagesize
        // from the field.
        page = 1;
        pagesize = 10;
        doGetTaolijinList(tlj_noStr, "" + page);
    }

    private void initEventlistener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTaolijinActivity.this.finish();
            }
        });

        taolijinListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                islast = false;
                if (mytaolijinAdapter.list != null) {
                    // The list is emptied but kept non-null, so the refreshed page 1 takes the
                    // append branch in the callback instead of replacing the list.
                    mytaolijinAdapter.list.removeAll(mytaolijinAdapter.list);
                    mytaolijinAdapter.notifyDataSetChanged();
                }
                doGetTaolijinList(tlj_noStr, "" + page);
            }

            @Override
            public void onLoadMore() {
                // The counter moves on before the request is sent; a request that fails or is
                // refused moves it back.
                page++;
                doGetTaolijinList(tlj_noStr, "" + page);
            }
        });

    }

    /**
     * Builds the form fields tlj_no, pageNo and pageSize and posts them with the token stored
     * under "token"; pageNo is sent exactly as the caller passes it.
     */
    public void doGetTaolijinList(String tlj_noStr, String pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("tlj_no", tlj_noStr);
        map.put("pageNo", pageNo);
        map.put("pageSize", "" + pagesize);
        postGetTaolijinList(map, CommUtils.getPreference("token"));
    }

    private void postGetTaolijinList(Map<String, String> map, String token) {
        // The dialog is shown before every request, and each outcome of the callback dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJActivity"), token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // resultInfo is itself a JSON string, so the page data is parsed a second time
                // below.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求淘红包列表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" means success; "1414" and "1313" log the user out first and then show the
                // server message; any other code shows the message.
                if (resultBean.getResultCode().equals("0000")) {
                    MyTaolijinBean myTaolijinBean = JSON.parseObject(resultBean.getResultInfo(), MyTaolijinBean.class);
                    // An empty page leaves the adapter untouched and only switches the list view
                    // to its no-data footer.
                    if (myTaolijinBean.getList().size() > 0) {
                        // The list is null only until the first non-empty response; from then on,
                        // responses take the append branch.
                        if (null == mytaolijinAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            mytaolijinAdapter.list = myTaolijinBean.getList();
                            //myTaolijinBean.getIs_last() 0最后一页  1不是最后一页
                            if (myTaolijinBean.getIs_last().equals("0")) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            //list.is_last 0最后一页  1不是最后一页
                            if (myTaolijinBean.getIs_last().equals("0")) {
                                // Example: page 2 arrives with is_last "0", is appended, and sets
                                // islast; a later load-more that returns a non-empty page with
                                // is_last "0" then only shows the toast.
                                if (islast) {//islast =true  已经是最后一页，可以直接提示（没有更多数据）
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    mytaolijinAdapter.list.addAll(myTaolijinBean.getList());
                                }
                                islast = true;
                            } else {
                                mytaolijinAdapter.list.addAll(myTaolijinBean.getList());
                            }
                        }
                        // Every non-empty response reaches this call, including the toast-only
                        // case, so the list view always redraws.
                        mytaolijinAdapter.notifyDataSetChanged();
                        taolijinListview.stopRefresh();
                        taolijinListview.stopLoadMore();

                        if (myTaolijinBean.getList().size() <= 0) {
                            taolijinListview.setStateForNoData();
                        }
                    } else {
                        taolijinListview.stopRefresh();
                        taolijinListview.stopLoadMore();
                        taolijinListview.setStateForNoData();
                    }
                } else if (resultBean.getResultCode().equals("1414")) {
                    taolijinListview.stopRefresh();
                    taolijinListview.stopLoadMore();
                    // The logout codes leave page unchanged, and the loading dialog is still
                    // dismissed after the switch.
                    LogoutUtils.Logout(MyTaolijinActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1313")) {
                    taolijinListview.stopRefresh();
                    taolijinListview.stopLoadMore();
                    LogoutUtils.Logout(MyTaolijinActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Example: a load-more from page 2 to 3 that is refused here sets page back to
                    // 2, so the next load-more asks for 3 again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    taolijinListview.stopRefresh();
                    taolijinListview.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure moves the counter back the same way as a refused request, but
                // shows a fixed message instead of the server's.
                if (page > 1) {
                    page--;
                }
                taolijinListview.stopRefresh();
                taolijinListview.stopLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The activity assigns, appends to and clears the public list directly and then calls
     * notifyDataSetChanged; while the list is null, getCount reports 0 rows.
     */
    class MytaolijinAdapter extends MyBaseAdapter {
        public List<MyTaolijinBean.Taolijin> list;
        private Context context;
        private ViewCache viewCache;
        private View view;

        public MytaolijinAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        //根据效果可以看到是有ViewCache这个缓存来优化的
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps its ViewCache in its tag, so findViewById runs only once for
            // each inflated row.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mytaolijin, null);
            }
            viewCache = getViewCache(view);

            final MyTaolijinBean.Taolijin data = list.get(i);
            viewCache.titleTv.setText(data.getTlj_name());
            //活动状态 Tlj_status 1结束
            if (data.getTlj_status().equals("1")) {
                viewCache.timeTv.setText("推广结束");
            } else {
                Date nowDate = new Date();
                // The start time string must match "yyyy-MM-dd HH:mm:ss" for the comparison below.
                Date starDate = CommUtils.dateStr2Date(data.getSend_start_time(), "yyyy-MM-dd HH:mm:ss");
                //开始时间早于现在的时间
                if (nowDate.after(starDate)) {
                    viewCache.timeTv.setText("正在推广");
                } else {
                    viewCache.timeTv.setText("开始时间：" + data.getSend_start_time());
                }
            }
            viewCache.zongshuTv.setText(data.getTlj_total_num());
            viewCache.danyonghuxianzhiTv.setText(data.getTlj_user_limit());
            // The price is passed through AmountUtil.changeF2Y before the unit is appended.
            viewCache.priceTv.setText(AmountUtil.changeF2Y(data.getTlj_price()) + "元");
            String sendType = data.getTlj_send_type();
            // Only "1" and "2" set this text; for any other value, a recycled view keeps the text
            // it showed for its previous row.
            if (sendType.equals("1")) {
                viewCache.fafangleixingTv.setText("单链接");
            } else if (sendType.equals("2")) {
                viewCache.fafangleixingTv.setText("多链接");
            }

            // Both listeners are set again on every bind, so on a recycled view they capture this
            // row's data and not the previous row's.
            viewCache.chanpinchakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看产品
                    Intent intent = new Intent(MyTaolijinActivity.this, NewactdetailActivity.class);
                    // The product page receives the entry's SKU id and the platform tag "TB".
                    intent.putExtra("goodsid", data.getTlj_sku_id());
                    intent.putExtra("pt", "TB");
                    startActivity(intent);
                }
            });

            viewCache.chakanxiangqingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看详情
                    Intent intent = new Intent(MyTaolijinActivity.this, TaolijinDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole entry is passed, so MyTaolijinBean.Taolijin must be Serializable
                    // for putSerializable to accept it.
                    bundle.putSerializable("taolijin", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Creates the cache on the first call for a view and stores it as the view's tag; later
         * calls read it back from the tag.
         */
        private ViewCache getViewCache(View parentView) {
            ViewCache viewCache = (ViewCache) parentView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(parentView);
                parentView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView titleTv;//标题
            public TextView timeTv;//开始时间
            public TextView zongshuTv;//总数
            public TextView danyonghuxianzhiTv;//单用户限制
            public TextView fafangleixingTv;//发放类型
            public TextView chanpinchakanTv;//产品查看
            public TextView chakanxiangqingTv;//查看详情
            public TextView priceTv;//面额

            public ViewCache(View baseView) {
                titleTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_name);
                timeTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_time);
                zongshuTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_zongshu);
                danyonghuxianzhiTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_danyonghuxianzhi);
                fafangleixingTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_fafangleixing);
                chanpinchakanTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_chakanshangpin);
                chakanxiangqingTv = (TextView) baseView.findViewById(R.id.tv_itemmytaolijin_chakanxiangqing);
                priceTv = baseView.findViewById(R.id.tv_itemmytaolijin_miane);
            }
        }
    }

}
