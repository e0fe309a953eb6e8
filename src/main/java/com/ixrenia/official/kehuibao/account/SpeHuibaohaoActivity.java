/*
 * Shows a paged two-column list of numbers fetched from /api/memberInfo/queryList with isBeautiful
 * set to "0", and lets the user bind one of them through a dialog. initView starts the first
 * fetch. The SmartRefreshLayout listeners drive later fetches by changing the shared page and
 * islast fields. A single request callback appends rows to the adapter's list and settles the
 * refresh and load-more states. Tapping a row opens showBindDialog, which may fetch a price into
 * the dialog and, on confirm, posts the row's id to /api/memberInfo/getMemberInfo. Each request
 * shows the shared loadingDialog first and dismisses it in both its success and failure callbacks.
 */
package com.ixrenia.official.kehuibao.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.HuibaohaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SpeHuibaohaoActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private RecyclerView normalclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout nodataRl;
    private HuibaohaoAdapter huibaohaoAdapter;
    /**
     * 1-based number of the last requested list page. Load-more raises it and refresh resets it to
     * 1. The callbacks step it back by one when a request for a page above 1 fails, so the next
     * pull-up asks for that same page again.
     */
    private int page;
    /**
     * Fixed at 40 in initView and sent as pageSize with every list request.
     */
    private int pagesize;
    /**
     * Set once a page whose is_last is 0 has been handled. While it is true, further pages with
     * is_last 0 are not appended and the layout is told there is no more data; only
     * pull-to-refresh clears it.
     */
    private boolean islast = false;
    // 为true时在onResume中关闭页面
    public static boolean isfinish;

    /**
     * Replaced on every showBindDialog call. The cancel button and a successful bind dismiss
     * whichever dialog the field holds at that moment.
     */
    private Dialog bindDialog;
    /**
     * Price label of the most recently built bind dialog; the price request's callback writes into
     * it.
     */
    private TextView electricTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spehuibaohaolist);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_spehuibaohao);
        normalclerView = findViewById(R.id.rv_spehuibaohao);
        refreshLayout = findViewById(R.id.smartrefresh_spehuibaohao);
        nodataRl = findViewById(R.id.rl_nodata_spehuibaohao);
        // 把RecyclerView显示为GridView, 第二个参数为列数
        CustomLinearLayoutManager gridLayoutManager = new CustomLinearLayoutManager(this, 2);
        // 把RecyclerView显示为垂直的
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // 设置可以滑动
        gridLayoutManager.setScrollEnabled(true);
        normalclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with an empty, mutable ArrayList, so later pages can be appended with
        // addAll and the refresh listener can empty it in place.
        huibaohaoAdapter = new HuibaohaoAdapter(new ArrayList<HuibaohaoBean.Huibaohao>());
        normalclerView.setAdapter(huibaohaoAdapter);
        // With auto load-more off, the next page is requested only by an explicit pull-up, through
        // onLoadMore below.
        refreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 40;
        // Page 1 with 40 rows is requested here, before initEventListener attaches the listeners;
        // the callback only touches views already found above.
        doGetHuibaohaolist(page, pagesize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from another screen, such as the
        // BalanceActivity opened by the callbacks below, so a flag raised meanwhile closes this
        // page at that point.
        if (isfinish) {
            finish();
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging: page goes back to 1, islast is cleared, and the list
                // empties itself through removeAll. The grid is notified so it is blank before the
                // new page 1 is appended to the empty list.
                page = 1;
                islast = false;
                if (huibaohaoAdapter.dataList != null) {
                    huibaohaoAdapter.dataList.removeAll(huibaohaoAdapter.dataList);
                    huibaohaoAdapter.notifyDataSetChanged();
                }
                doGetHuibaohaolist(page, pagesize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only advances page; if the request fails or returns a non-success
                // code, the callbacks step it back.
                page = page + 1;
                doGetHuibaohaolist(page, pagesize);
            }
        });
    }

    private class HuibaohaoAdapter extends RecyclerView.Adapter<HuibaohaoAdapter.ViewHolder> {

        /**
         * Shared with the activity's request callback, which appends each page and calls
         * notifyDataSetChanged; the refresh listener empties it.
         */
        private List<HuibaohaoBean.Huibaohao> dataList;

        private HuibaohaoAdapter(List<HuibaohaoBean.Huibaohao> dataList) {
            this.dataList = dataList;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView noTv;
            TextView specialNoTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                noTv = itemView.findViewById(R.id.tv_itemhuibaohao_no);
                specialNoTv = itemView.findViewById(R.id.tv_itemhuibaohao_specialno);

            }
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_huibaohaol, parent, false);
            HuibaohaoAdapter.ViewHolder holder = new HuibaohaoAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull HuibaohaoAdapter.ViewHolder holder, int position) {
            HuibaohaoBean.Huibaohao huibaohao = dataList.get(position);
            // Concatenating with "" turns the member id into text whatever its type.
            holder.noTv.setText("" + huibaohao.getMemberId());
            // "0" is the same literal the list request sends as isBeautiful. It shows the
            // specialNoTv label, while any other value hides it with INVISIBLE, which keeps the
            // label's space in the row layout.
            if (huibaohao.getIsBeautiful().equals("0")) {
                holder.specialNoTv.setVisibility(View.VISIBLE);
            } else {
                holder.specialNoTv.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on every bind, so a recycled holder opens the dialog for
            // the row it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBindDialog(huibaohao);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * The parameters shadow the fields of the same names. pageNo and pageSize are sent as strings,
     * isBeautiful is always "0", and the token is read from the stored preference.
     */
    public void doGetHuibaohaolist(int page, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", page + "");
        params.put("pageSize", pagesize + "");
        params.put("isBeautiful", "0");
        postGetHuibaohaorlist(params, CommUtils.getPreference("token"));
    }

    /**
     * 汇保号列表
     *
     * @param params
     * @param token
     */
    private void postGetHuibaohaorlist(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/memberInfo/queryList"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求汇宝号表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Only "0000" is treated as success; every other code reaches the block further
                // down that rolls page back.
                if (resultBean.getResultCode().equals("0000")) {
                    HuibaohaoBean huibaohaoBean = JSON.parseObject(resultBean.getResultInfo(), HuibaohaoBean.class);
                    // Worked example: a load-more for page 2 returns rows with is_last 0 while
                    // islast is false. The rows are appended, islast becomes true, and
                    // finishLoadMoreWithNoMoreData stops further pull-ups. A later reply with
                    // is_last 0 while islast is already true only shows the toast.
                    if (huibaohaoBean.getList().size() > 0) {
                        if (null == huibaohaoAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            //赋值
                            huibaohaoAdapter.dataList = huibaohaoBean.getList();
                            //最后一页在刷新走这
                            if (huibaohaoBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (huibaohaoBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    huibaohaoAdapter.dataList.addAll(huibaohaoBean.getList());
                                }
                                islast = true;//判断上拉加载是否还有新数据
                            } else {
                                huibaohaoAdapter.dataList.addAll(huibaohaoBean.getList());
                            }
                        }
                        //数据加载完成后更新页面
                        huibaohaoAdapter.notifyDataSetChanged();
                        // This one callback ends both a refresh and a load-more, so both are
                        // finished here.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Switches back to the list, undoing any no-data state left by an earlier
                        // empty reply.
                        nodataRl.setVisibility(View.GONE);
                        normalclerView.setVisibility(View.VISIBLE);
                    } else {
                        // A page with no rows shows the no-data layout and hides the list when no
                        // rows are loaded.
                        if (huibaohaoAdapter.dataList == null || huibaohaoAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            normalclerView.setVisibility(View.GONE);
                        }
                        // An empty page ends the refresh and load-more states but leaves islast
                        // and page as they are. For example, an empty page 3 leaves page at 3, so
                        // the next pull-up requests page 4.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    //清除数据,跳转到登录
                    LogoutUtils.Logout(SpeHuibaohaoActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Every non-success code, the logout codes included, also steps page back when it
                // is above 1 and ends both states. For example, a rejected request for page 3
                // leaves page at 2.
                if (!resultBean.getResultCode().equals("0000")) {
                    if (page > 1) {
                        page = page - 1;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The loading dialog is dismissed on every code, after all branches have run.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure gets the same page rollback as a non-success code, but leaves
                // the list and islast untouched.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page = page - 1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showBindDialog(HuibaohaoBean.Huibaohao huibaohao) {
        // A new Dialog is built on each tap, and the field then points to it.
        bindDialog = new Dialog(this);
        bindDialog.setContentView(R.layout.dialog_bindhuibaohao);
        Window window = bindDialog.getWindow();
        TextView noTv = window.findViewById(R.id.tv_bindhuibaohaodialog_no);
        TextView cancelTv = window.findViewById(R.id.tv_bindhuibaohaodialog_cancel);
        TextView bindTv = window.findViewById(R.id.tv_bindhuibaohaodialog_bind);
        // electricTv is assigned before doGetNotifyPrice is called below, so the price reply lands
        // in this dialog's label.
        electricTv = window.findViewById(R.id.tv_bindhuibaohaodialog_electric);
        LinearLayout electricLl = window.findViewById(R.id.ll_bindhuibaohaodialog_electric);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 80% of the display width; on a 1080 px wide display that is 864 px. The
        // size and centring take effect through setAttributes just before show.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.gravity = Gravity.CENTER;
        noTv.setText("" + huibaohao.getMemberId());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindDialog.dismiss();
            }
        });
        // Only "0" items show the price row and trigger a price fetch; other items hide the row
        // and can be bound without a price lookup.
        if (huibaohao.getIsBeautiful().equals("0")) {
            electricLl.setVisibility(View.VISIBLE);
            //请求绑定汇宝号费用
            doGetNotifyPrice("memberBeautifulID");
        } else {
            electricLl.setVisibility(View.GONE);
        }
        // Binding sends the row's getId, not the member id shown in the dialog.
        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //绑定汇宝号
                doBindHuibaohao("" + huibaohao.getId());
            }
        });
        bindDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(layoutParams);
        bindDialog.show();
    }

    /**
     * 请求绑定汇保号费用
     *
     * @param code
     */
    public void doGetNotifyPrice(String code) {
        Map<String, String> params = new HashMap<>();
        // code is sent only when non-empty; the sole caller here passes "memberBeautifulID".
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        getGetNotifyPrice(params, CommUtils.getPreference("token"));
    }

    /**
     * 请求绑定汇保号费用
     *
     * @param params
     * @param token
     */
    private void getGetNotifyPrice(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/verify/price/get"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求验证价格 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is parsed as a JSON object and price is read as a string. For
                    // example, a price of "5" gives "消耗5", while an absent or empty price leaves
                    // the label as the layout set it.
                    JSONObject jsonObject = JSON.parseObject(resultBean.getResultInfo());
                    final String price = jsonObject.getString("price");
                    if (!TextUtils.isEmpty(price)) {
                        electricTv.setText("消耗" + price);
                    }
                } else if (resultBean.getResultCode().equals("2222")) {
                    // "2222" shows the server message and opens BalanceActivity with type "2"; the
                    // bind callback handles this code the same way.
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(SpeHuibaohaoActivity.this, BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //清除数据,跳转到登录
                    LogoutUtils.Logout(SpeHuibaohaoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // isShowing is checked before dismissing because the loading dialog is shared with
                // the other requests, whose callbacks may already have closed it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doBindHuibaohao(String id) {
        Map<String, String> params = new HashMap<>();
        // The caller here passes "" + getId(), which is never an empty string, so from that path
        // id is always sent.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        getGetBindHuibaohao(params, CommUtils.getPreference("token"));
    }

    /**
     * 绑定汇保号
     *
     * @param params
     * @param token
     */
    private void getGetBindHuibaohao(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/memberInfo/getMemberInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求验证价格 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (bindDialog != null && bindDialog.isShowing()) {
                        bindDialog.dismiss();
                    }
                    // finish() does not stop this callback, so the two static flags on the other
                    // screens are still raised after it. This happens only on success.
                    finish();
                    HuibaohaoActivity.isfinish = true;
                    AccountV2Fragment.isrefreshAccountInfo = true;
                } else if (resultBean.getResultCode().equals("2222")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(SpeHuibaohaoActivity.this, BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //清除数据,跳转到登录
                    LogoutUtils.Logout(SpeHuibaohaoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the bind dialog stays open, so tapping
                // bind again repeats the request.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
