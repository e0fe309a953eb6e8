/*
 * Lists entries from the /api/memberInfo/queryList endpoint in two RecyclerViews and lets the user
 * bind one of them. onCreate builds the views and starts two requests: a paged request for the
 * main list (30 per page) and a single ten-item request for entries flagged isBeautiful "0". It
 * then wires the pull-to-refresh, load-more, search and navigation listeners. The main list's
 * paging state lives in page, islast, searchStr and isBeautifulStr; refresh and search reset it,
 * and onListRequestFailed rolls the page back on error. Tapping an item opens a dialog that may
 * ask /api/verify/price/get for a price and whose bind button posts the entry id to
 * /api/memberInfo/getMemberInfo; every request shows the shared loading dialog and hides it in
 * both callbacks.
 */
package com.ixrenia.official.kehuibao.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

/**
 * 汇宝号
 */
public class HuibaohaoActivity extends AppCompatActivity {

    /**
     * Drives pull-to-refresh and load-more for the main list only; every outcome of the main list
     * request calls both finishRefresh and finishLoadMore, so whichever indicator is running
     * stops.
     */
    private SmartRefreshLayout refreshLayout;//刷新
    private LinearLayout backLl;
    private RecyclerView normalclerView;
    private HuibaohaoAdapter huibaohaoAdapter;

    /**
     * Becomes true once a main-list response reports getIs_last() == 0 and is reset to false by
     * refresh and search; while true, a further final page is not appended and a toast is shown
     * instead.
     */
    private boolean islast=false;
    private LinearLayout moreLl;
    private RelativeLayout nodataRl;
    private RecyclerView specialRv;
    private EditText searchEt;
    private HuibaohaoAdapter speHuibaohaoAdapter;
    /**
     * Read only in onResume, which closes this activity whenever the flag is true; nothing in this
     * class sets it.
     */
    public static boolean isfinish;
    /**
     * Points at the price label of the most recently created bind dialog, so the price callback
     * writes into whichever dialog showBindDialog built last.
     */
    private TextView electricTv;

    /**
     * Current main-list page, starting at 1; load-more increments it first and onListRequestFailed
     * steps it back, but never below 1.
     */
    private int page;
    private int pagesize;
    /**
     * Trimmed text of the last submitted search; when non-empty it is sent as memberId and the
     * special list is hidden.
     */
    private String searchStr="";
    private LoadingDialog loadingDialog;
    /**
     * Defaults to "1" so the main list asks for isBeautiful=1; a non-empty search clears it, and
     * then doGetHuibaohaolist omits the isBeautiful field altogether.
     */
    private String isBeautifulStr="1";
    /**
     * Replaced by a new Dialog on every item tap; a successful bind dismisses the current one.
     */
    private Dialog bindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_huibaohaolist);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The loading dialog must exist before initView runs, because initView already starts
        // requests that call loadingDialog.show().
        loadingDialog =LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl= (LinearLayout) findViewById(R.id.ll_back_huibaohao);
        normalclerView= (RecyclerView) findViewById(R.id.rv_huibaohao);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.smartrefresh_huibaohao);
        nodataRl= (RelativeLayout) findViewById(R.id.rl_nodata_huibaohao);
        moreLl= (LinearLayout) findViewById(R.id.ll_huibaohao_morespecial);
        specialRv= (RecyclerView) findViewById(R.id.rv_huibaohao_special);
        searchEt= (EditText) findViewById(R.id.et_huibaohao_search);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);

        normalclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so the first page is appended to it
        // instead of replacing it.
        huibaohaoAdapter = new HuibaohaoAdapter(new ArrayList<HuibaohaoBean.Huibaohao>());
        normalclerView.setAdapter(huibaohaoAdapter);

        CustomLinearLayoutManager linearLayoutManager2 = new CustomLinearLayoutManager(this, 2);
        linearLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        linearLayoutManager2.setScrollEnabled(true);

        // The special list uses its own layout manager and adapter instance; the same adapter
        // class serves both lists.
        specialRv.setLayoutManager(linearLayoutManager2);
        speHuibaohaoAdapter = new HuibaohaoAdapter(new ArrayList<HuibaohaoBean.Huibaohao>());
        specialRv.setAdapter(speHuibaohaoAdapter);

        // Auto load-more is off, so the next page is fetched only when the user performs the
        // load-more gesture.
        refreshLayout.setEnableAutoLoadMore(false);
        page=1;
        pagesize=30;
        // Both requests run at once and share one loading dialog, so whichever callback arrives
        // first dismisses it.
        doGetHuibaohaolist(page,pagesize);
        doGetSpecialHuibaohaolist(1,10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isfinish){
            finish();
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh returns to page 1 and clears islast. It also empties the adapter's list
                // in place, so the fresh first page is not appended after stale rows.
                page=1;
                islast=false;
                if(huibaohaoAdapter.dataList != null){
                    // removeAll with the list itself as argument clears every element while
                    // keeping the same list object.
                    huibaohaoAdapter.dataList.removeAll(huibaohaoAdapter.dataList);
                    huibaohaoAdapter.notifyDataSetChanged();
                }
                doGetHuibaohaolist(page,pagesize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number advances before the request is sent, and a failed request steps
                // it back.
                page++;
                doGetHuibaohaolist(page,pagesize);
            }
        });
        moreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(HuibaohaoActivity.this,SpeHuibaohaoActivity.class);
                startActivity(intent);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; any other action returns
                // false so the default editor handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String key = searchEt.getText().toString().trim();

                        searchStr=key;
                        // An empty search restores the isBeautiful "1" filter, and a non-empty one
                        // drops it. For example, typing " 123 " sends memberId=123 with no
                        // isBeautiful field.
                        if(TextUtils.isEmpty(searchStr)){
                            isBeautifulStr="1";
                        }else{
                            isBeautifulStr="";
                        }
                        // Like refresh, a search restarts at page 1 with an emptied list, so
                        // results for the new term do not mix with the old rows.
                        page=1;
                        islast=false;
                        if(huibaohaoAdapter.dataList != null){
                        huibaohaoAdapter.dataList.removeAll(huibaohaoAdapter.dataList);
                        huibaohaoAdapter.notifyDataSetChanged();
                       }
                        doGetHuibaohaolist(page,pagesize);
                        // The keyboard is hidden after the request is sent; the method returns
                        // true to mark the action as consumed.
                        CommUtils.hideKeyboardUseful(v);
                        return true;
                }
                return false;
            }
        });

    }
    /**
     *   获取特殊汇宝号列表
     * @param pageNo:当前页
     * @param pageSize:每页的数量
     */
    public void doGetSpecialHuibaohaolist(int pageNo,int pageSize){
        // Always asks for page 1 with 10 items, isBeautiful "0" and no search term; the pageNo and
        // pageSize arguments are sent as strings.
        Map map = new HashMap();
        map.put("pageNo",pageNo+"");
        map.put("pageSize",pageSize+"");
        map.put("isBeautiful","0");
        String token= CommUtils.getPreference("token");
        postGetSpecial(map,token);
    }

    /**
     * Posts the form with the stored token and fills the special list. The response replaces that
     * adapter's list wholesale rather than appending to it.
     */
    private void postGetSpecial(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/memberInfo/queryList")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求汇宝号表返回值===status: "+resultBean.getResultCode()+"\nmessage: "
                                +resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                        // Code "0000" is success; 1414 or 1313 log the user out before showing the
                        // server message; any other code only shows the message.
                        if(resultBean.getResultCode().equals("0000")){
                            HuibaohaoBean huibaohaoBean = JSON.parseObject(resultBean.getResultInfo(),HuibaohaoBean.class);
                            // Only a non-empty result replaces the special list's data; an empty
                            // one leaves whatever was already shown.
                            if(huibaohaoBean.getList().size()>0){
                                speHuibaohaoAdapter.dataList=huibaohaoBean.getList();
                                speHuibaohaoAdapter.notifyDataSetChanged();
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            LogoutUtils.Logout(HuibaohaoActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog !=null){
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog !=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     *   获取汇宝号列表
     * @param pageNo:当前页
     * @param pageSize:每页的数量
     */
    public void doGetHuibaohaolist(int pageNo, int pageSize){
        // Builds the main-list form. isBeautiful and memberId are added only when non-empty; with
        // no search, page 2 sends pageNo=2, pageSize=30, isBeautiful=1.
        Map map = new HashMap();
        map.put("pageNo",pageNo+"");
        map.put("pageSize",pageSize+"");
        if(!TextUtils.isEmpty(isBeautifulStr)){
            map.put("isBeautiful",isBeautifulStr);
        }
        if(!TextUtils.isEmpty(searchStr)){
            map.put("memberId",searchStr);
        }
        String token= CommUtils.getPreference("token");
        postGetHuibaohaorlist(map,token);
    }

    /**
     * Handles the main-list response. It appends rows according to islast and is_last, toggles the
     * no-data view and special list, and ends the refresh and load-more indicators on every path.
     */
    private void postGetHuibaohaorlist(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/memberInfo/queryList")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求汇宝号表返回值===status: "+resultBean.getResultCode()+"\nmessage: "
                                +resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            HuibaohaoBean huibaohaoBean = JSON.parseObject(resultBean.getResultInfo(),HuibaohaoBean.class);

                            // The special list is shown only when no search is active; the notify
                            // call redraws its existing rows, which this response does not change.
                            if(TextUtils.isEmpty(searchStr)){
                                specialRv.setVisibility(View.VISIBLE);
                                speHuibaohaoAdapter.notifyDataSetChanged();
                            }else{
                                specialRv.setVisibility(View.GONE);
                            }
                            if(huibaohaoBean.getList().size()>0){
                                // A null list takes the page as-is; otherwise rows are appended.
                                if(huibaohaoAdapter.dataList == null){
                                    CommLogger.d("null == typeActAdapter.list");

                                    huibaohaoAdapter.dataList=huibaohaoBean.getList();
                                    if(huibaohaoBean.getIs_last()==0){
                                        islast=true;
                                    }
                                }else{
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // With is_last 0 and islast already true, the rows are dropped
                                    // and a "no more data" toast is shown. For example, after
                                    // refresh, page 1 with is_last 0 is appended and sets islast;
                                    // a later load-more that again gets is_last 0 appends nothing.
                                    if(huibaohaoBean.getIs_last()==0){
                                        if(islast){
                                            CommUtils.showToast("没有更多数据");
                                        }else{
                                            huibaohaoAdapter.dataList.addAll(huibaohaoBean.getList());
                                        }
                                        islast=true;
                                    }else{
                                        huibaohaoAdapter.dataList.addAll(huibaohaoBean.getList());
                                    }
                                }
                                huibaohaoAdapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                if(huibaohaoBean.getList().size()<=0){
                                    CommLogger.d("finishLoadMoreWithNoMoreData111111111");
                                }
                                // A non-empty page always hides the no-data view and shows the
                                // list, undoing an earlier empty result.
                                nodataRl.setVisibility(View.GONE);
                                normalclerView.setVisibility(View.VISIBLE);
                            }else{
                                // An empty page shows the no-data view only when no earlier pages
                                // are listed.
                                if(huibaohaoAdapter.dataList == null || huibaohaoAdapter.dataList.isEmpty()){
                                    nodataRl.setVisibility(View.VISIBLE);
                                    normalclerView.setVisibility(View.GONE);
                                }
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                CommLogger.d("finishLoadMoreWithNoMoreData2222222221");
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            // The failure handler runs first so the page counter and indicators
                            // are reset before logout starts.
                            onListRequestFailed();
                            LogoutUtils.Logout(HuibaohaoActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());
                        }else{
                            onListRequestFailed();
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog !=null){
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        onListRequestFailed();
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog !=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Undoes the page++ done by load-more so the next attempt asks for the same page. For example,
     * a failed move from page 2 to 3 leaves page at 2; page 1 stays 1.
     */
    private void onListRequestFailed() {
        if(page>1){
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Backs both lists. The activity reads, mutates and replaces dataList directly, and
     * getItemCount treats a null list as empty.
     */
    private class HuibaohaoAdapter extends RecyclerView.Adapter<HuibaohaoAdapter.ViewHolder>{
        private List<HuibaohaoBean.Huibaohao> dataList;

        private HuibaohaoAdapter(List<HuibaohaoBean.Huibaohao> dataList) {
            this.dataList = dataList;
        }

        @Override
        public HuibaohaoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huibaohaol, parent,
                    false);
            return new HuibaohaoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HuibaohaoAdapter.ViewHolder holder, int position) {
            HuibaohaoBean.Huibaohao huibaohao=dataList.get(position);
            // Concatenating with "" lets setText receive a String whatever type getMemberId
            // returns.
            holder.noTv.setText(huibaohao.getMemberId()+"");
            // Entries with isBeautiful "0" show the badge; INVISIBLE rather than GONE keeps the
            // badge's space so rows stay aligned.
            if(huibaohao.getIsBeautiful().equals("0")){
                holder.specialNoTv.setVisibility(View.VISIBLE);
            }else{
                holder.specialNoTv.setVisibility(View.INVISIBLE);
            }
            // The click listener is set again on each bind so a recycled view opens the dialog for
            // the item now at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBindDialog(huibaohao);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView noTv;TextView specialNoTv;

            public ViewHolder(View itemView) {
                super(itemView);
                noTv=itemView.findViewById(R.id.tv_itemhuibaohao_no);
                specialNoTv=itemView.findViewById(R.id.tv_itemhuibaohao_specialno);
            }
        }
    }



    /**
     * Builds a fresh dialog per tap, sized to 80% of the display width and centered. Flagged
     * entries also trigger a price request whose result fills electricTv; the bind button posts
     * the entry's getId(), not its memberId.
     */
    private void showBindDialog(HuibaohaoBean.Huibaohao huibaohao) {
        bindDialog = new Dialog(this);
        bindDialog.setContentView(R.layout.dialog_bindhuibaohao);
        Window window = bindDialog.getWindow();
        TextView noTv = (TextView) window.findViewById(R.id.tv_bindhuibaohaodialog_no);
        TextView noCancelTv = (TextView) window.findViewById(R.id.tv_bindhuibaohaodialog_cancel);
        TextView noBindTv = (TextView) window.findViewById(R.id.tv_bindhuibaohaodialog_bind);
        electricTv = (TextView) window.findViewById(R.id.tv_bindhuibaohaodialog_electric);
        LinearLayout electricLl = (LinearLayout) window.findViewById(R.id.ll_bindhuibaohaodialog_electric);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;
        noTv.setText(""+huibaohao.getMemberId());
        noCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
        // The price row and its request apply only to entries with isBeautiful "0"; for any other
        // entry the row is removed from the layout.
        if(huibaohao.getIsBeautiful().equals("0")){
            electricLl.setVisibility(View.VISIBLE);
            doGetNotifyPrice("memberBeautifulID");
        }else{
            electricLl.setVisibility(View.GONE);
        }
        noBindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindHuibaohao(""+huibaohao.getId());
            }
        });
        // Clearing the window background leaves only the dialog layout's own drawing visible.
        bindDialog.getWindow().setBackgroundDrawable(null);

        // The edited width and gravity in lp take effect only once written back to the window, and
        // that happens before show().
        window.setAttributes(lp);
        bindDialog.show();
    }

    /**
     *   查询验证价格，
     * @param code 标记
     */
    public void doGetNotifyPrice( String code ){
        // The code field is sent only when non-empty; otherwise the form carries just the token
        // header.
        Map map = new HashMap();
        if(!TextUtils.isEmpty(code)){
            map.put("code",code);
        }

        String token= CommUtils.getPreference("token");
        getGetNotifyPrice(map,token);
    }
    /**
     * Reads a price string from the response data and writes "消耗" plus that price into the current
     * dialog's label.
     */
    private void getGetNotifyPrice(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/verify/price/get"),
        token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求验证价格 返回值status: "+resultBean.getResultCode()+"message: "
                        +resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    JSONObject jsonObject=JSON.parseObject(resultBean.getResultInfo());
                    String price=jsonObject.getString("price");
                    // A missing or empty price leaves the label text from the layout unchanged.
                    if(!TextUtils.isEmpty(price)){
                        electricTv.setText("消耗"+price);
                    }
                }else if(resultBean.getResultCode().equals("2222")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent =new Intent(HuibaohaoActivity.this,BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HuibaohaoActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // isShowing is checked because another request sharing this dialog may already
                // have dismissed it.
                if(loadingDialog !=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog !=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     *   购买汇宝号
     * @param id 汇宝号的id
     */
    public void doBindHuibaohao(String id ){
        // The entry id goes into the form only when non-empty, and the request is sent either way.
        Map map = new HashMap();
        if(!TextUtils.isEmpty(id)){
            map.put("id",id);
        }
        String token= CommUtils.getPreference("token");
        getGetBindHuibaohao(map,token);
    }
    /**
     * Posts the id with the stored token and reacts to the result code; success is the only
     * outcome that closes the bind dialog and this activity.
     */
    private void getGetBindHuibaohao(Map map, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/memberInfo/getMemberInfo")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("购买汇宝号： 返回值status: "+resultBean.getResultCode()+"message: "
                                +resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        // On success, the message is shown, the bind dialog is dismissed and the
                        // activity finishes. The static AccountV2Fragment.isrefreshAccountInfo
                        // flag is then set to true.
                        if(resultBean.getResultCode().equals("0000")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            if(bindDialog != null && bindDialog.isShowing()){
                                bindDialog.dismiss();
                            }
                            finish();
                            AccountV2Fragment.isrefreshAccountInfo=true;
                        }else if(resultBean.getResultCode().equals("2222")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            Intent intent =new Intent(HuibaohaoActivity.this,BalanceActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(HuibaohaoActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog !=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog !=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
