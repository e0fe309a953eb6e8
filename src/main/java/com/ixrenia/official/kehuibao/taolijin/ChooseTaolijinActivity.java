/*
 * Lets the user pick one taolijin activity and hands its name and id back to the calling screen.
 * Setup first posts the "account" and "type" extras to queryTLJAccount to find the account's
 * tlj_no. That number then drives paged calls to queryTLJActivity, page 1 at once and later pages
 * through the pull-to-refresh and load-more listener, which is attached only after the account
 * lookup succeeds. Each page is merged into the adapter's list, and the page counter and the
 * islast flag are shared by the listener and the list callback. Tapping a row opens a confirm
 * dialog, and confirming sets RESULT_OK with "name" and "no" and finishes.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyTaolijinBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinAccountBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChooseTaolijinActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    //控件
    private LinearLayout backLl;
    private PullPushListView taolijinListview;
    private MytaolijinAdapter mytaolijinAdapter;
    /**
     * Set once the server has sent a page whose is_last is "0"; after that, further non-empty
     * final pages are not appended. Only a refresh clears it.
     */
    private boolean islast = false;
    //参数
    private String accountStr;
    /**
     * Passed unchanged with "account" to the account lookup.
     */
    private String typeStr;


    //分页
    private int page;
    /**
     * Fixed at 10 in initView and sent as "pageSize" with every list request.
     */
    private int pagesize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choosesendtaolijin);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_choosesendtaolijin);
        taolijinListview = findViewById(R.id.lv_choosetaolijin);
        //获取参数
        Intent intent = getIntent();
        accountStr = intent.getStringExtra("account");
        typeStr = intent.getStringExtra("type");
        //listview
        mytaolijinAdapter = new MytaolijinAdapter(this);
        taolijinListview.setAdapter(mytaolijinAdapter);
        // Load-more is switched on from the start, but nothing loads until the listener is
        // attached in the account callback.
        taolijinListview.setPullLoadEnable(true);
        taolijinListview.setDivider(null);
        page = 1;
        pagesize = 10;
        // Page and page size have to be set before this call, because its success callback at once
        // requests the page held in page.
        doGetTaolijinAccount(accountStr,typeStr);


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void doGetTaolijinAccount(String account,String type){
        Map map = new HashMap();
        map.put("account", account);
        // Both values come from intent extras and are posted as the form for the account lookup.
        map.put("type",type);

        String token = CommUtils.getPreference("token");
        getTaolijinaccount(map,token);
    }
    private void getTaolijinaccount(Map map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJAccount"), token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 淘礼金账户 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    final TaolijinAccountBean taolijinAccountBean = JSON.parseObject(resultBean.getResultInfo(), TaolijinAccountBean.class);
                    // Loads the first page for the account; page is still 1 here.
                    doGetTaolijinList(taolijinAccountBean.getTlj_no(),page+"");
                    // The listener captures this response's tlj_no, so refresh and load-more
                    // always query the same account.
                    taolijinListview.setXListViewListener(new PullPushListView.IXListViewListener() {
                        @Override
                        public void onRefresh() {
                            page = 1;
                            islast = false;
                            //判断列表是否为空，不为空执行清空
                            if(null != mytaolijinAdapter.list){
                                //清空list
                                mytaolijinAdapter.list.removeAll(mytaolijinAdapter.list);
                                // removeAll on itself empties the list but keeps the same list
                                // object, so the next page goes through the append branch of the
                                // list callback, not the first-load branch.
                                mytaolijinAdapter.notifyDataSetChanged();
                            }
                            doGetTaolijinList(taolijinAccountBean.getTlj_no(),page+"");
                        }

                        @Override
                        public void onLoadMore() {
                            // The page number goes up before the request, and back if it fails. For
                            // example, after the first load page is 1, so the first load-more asks
                            // for pageNo 2.
                            page++;
                            doGetTaolijinList(taolijinAccountBean.getTlj_no(),page+"");
                        }


                    });
                    // Returns before the dismiss below on purpose: the list request just started
                    // has shown the dialog again, and its callback closes it on success and on
                    // failure.
                    return;
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Logout codes end the flow here; no list is loaded and no listener is
                    // attached.
                    LogoutUtils.Logout(ChooseTaolijinActivity.this);
                }else if(resultBean.getResultCode().equals("1111")){
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    public void doGetTaolijinList(String taolijinaccountnoStr,String pageNoStr){
        Map map = new HashMap();
        map.put("tlj_no",taolijinaccountnoStr);
        map.put("pageNo",pageNoStr);
        // pageNo is sent as the caller passes it, while pageSize always comes from the field.
        map.put("pageSize",pagesize+"");
        String token = CommUtils.getPreference("token");
        postGetTaolijinList(map,token);
    }
    private void postGetTaolijinList(Map map,String token) {
        loadingDialog.show();
        // The callback merges the page into the adapter, stops the pull states, and closes the
        // loading dialog on every path.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJActivity"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求淘礼金列表返回值===status: " + resultBean.getResultCode() + "\n" + "message: "
                        + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    MyTaolijinBean myTaolijinBean = JSON.parseObject(resultBean.getResultInfo(), MyTaolijinBean.class);
                    // A page with items is merged; an empty page only stops the pull states and
                    // marks the list as having no data.
                    if (myTaolijinBean.getList().size() > 0) {
                        if(null == mytaolijinAdapter.list){
                            CommLogger.d("null == typeActAdapter.list");
                            // First load: the adapter takes the response's list object itself and
                            // later pages are added into it.
                            mytaolijinAdapter.list = myTaolijinBean.getList();
                            if(myTaolijinBean.getIs_last().equals("0")){
                                islast = true;
                            }
                        }
                        else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            // is_last "0" marks a final page. For example, page 1 arrives with
                            // is_last "0" and sets islast; a later load-more for page 2 that
                            // returns items with is_last "0" only shows the no-more-data toast and
                            // adds nothing.
                            if(myTaolijinBean.getIs_last().equals("0")) {
                                if(islast){
                                    CommUtils.showToast("没有更多数据");
                                }
                                else {
                                    mytaolijinAdapter.list.addAll(myTaolijinBean.getList());
                                }
                                islast = true;
                            }
                            else {
                                // Pages that are not final are always appended, whatever islast
                                // holds.
                                mytaolijinAdapter.list.addAll(myTaolijinBean.getList());
                            }
                        }
                        mytaolijinAdapter.notifyDataSetChanged();
                        taolijinListview.stopRefresh();
                        taolijinListview.stopLoadMore();
                        if(myTaolijinBean.getList().size()<=0){
                            taolijinListview.setStateForNoData();
                        }
                    } else {
                        taolijinListview.stopRefresh();
                        taolijinListview.stopLoadMore();
                        taolijinListview.setStateForNoData();
                    }
                } else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // On the logout codes the pull states stop and the user is logged out, and
                    // page keeps its raised value.
                    taolijinListview.stopRefresh();
                    taolijinListview.stopLoadMore();
                    LogoutUtils.Logout(ChooseTaolijinActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    // Rolls back the load-more step; page never drops below 1. For example, a
                    // failed request for page 3 leaves page at 2, so the next load-more asks for
                    // page 3 again.
                    if (page > 1) {
                        page--;
                    }
                    taolijinListview.stopRefresh();
                    taolijinListview.stopLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Closed unconditionally here, unlike the account callback, which checks isShowing
                // first.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                taolijinListview.stopRefresh();
                taolijinListview.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Renders one title per taolijin and opens the send confirmation when a row is tapped. Its
     * list is public and is filled, appended to and cleared directly by the activity, so every
     * change must be followed by notifyDataSetChanged.
     */
    class MytaolijinAdapter extends MyBaseAdapter {
        private Context context;
        /**
         * Null until the first non-empty page arrives; getCount and getItem treat null as an empty
         * list.
         */
        public List<MyTaolijinBean.Taolijin> list;
        private ViewCache viewCache;
        private View itemView;
        public MytaolijinAdapter(Context context) {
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
            if(null == convertView){
                // Rows are reused when the list view passes one in, so only new rows are inflated,
                // through the base adapter's inflater.
                convertView = mInflater.inflate(R.layout.item_choosesendtaolijin,null);
            }
            // The cached holder replaces the findViewById lookup for a reused row.
            viewCache = getViewCache(convertView);
            final MyTaolijinBean.Taolijin data = list.get(position);
            viewCache.titleTv.setText(data.getTlj_name());
            // The listener is set again on every bind, so a reused row always confirms the
            // taolijin it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the display name and the activity id; the id is what comes back as
                    // the "no" result extra.
                    showSimpleDialog(data.getTlj_name(),data.getActivity_id());
                }
            });
            return convertView;
        }

        /**
         * Builds the holder on the first use of a row view and stores it as the view's tag; later
         * binds read it back from the tag.
         */
        private ViewCache getViewCache(View itemView) {
            ViewCache vCache = (ViewCache)itemView.getTag();
            if(vCache==null){
                vCache = new ViewCache(itemView);
                itemView.setTag(vCache);
            }
            return vCache;
        }
        private final class ViewCache {
            public TextView titleTv;

            public ViewCache(View view) {
                titleTv = (TextView)view.findViewById(R.id.tv_itemchoosetaolijin_title);

            }
        }
    }

    /**
     * The negative button has no listener, so cancel just closes the dialog and the screen stays
     * open.
     */
    protected void showSimpleDialog(final String name,final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定发送？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("name",name);
                intent.putExtra("no",number);
                // The calling screen reads "name" and "no" from this result; "no" is the same key
                // ChatTaolijinDetailActivity reads as its activity id.
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        builder.create().show();
    }
}
