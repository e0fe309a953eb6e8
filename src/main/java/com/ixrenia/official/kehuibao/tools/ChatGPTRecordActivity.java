/*
 * Shows a paged list of the user's chat records and returns the chosen record's session id to the
 * activity that opened this one. onCreate builds the views, and initView sets up the list and asks
 * for page 1. Pull-to-refresh clears the list and asks for page 1 again, and load-more asks for
 * the next page. Each request goes through doGeChatRecordInfo, which builds the form fields, and
 * getChatRecordinfo, which posts them and merges the reply into the adapter's dataList. The page
 * and islast fields are shared by the listeners and the reply callback, and each reply branch
 * finishes both refresh indicators.
 */
package com.ixrenia.official.kehuibao.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ChatRecordBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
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

public class ChatGPTRecordActivity extends AppCompatActivity{
    private LinearLayout backLl;
    private RecyclerView recordRecyclerView;
    private RelativeLayout nodataRl;
    private ChatGptRecordAdapter chatGptRecordAdapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    /**
     * page is the last page number requested, starting at 1. It goes up on load-more, steps back
     * when that request fails, and goes back to 1 on pull-to-refresh.
     */
    private int page;
    private int pagesize;
    /**
     * islast becomes true once a reply has getIs_last() equal to 0, the case the code treats as
     * the final page. From then on the footer shows no more data, and a further final-page reply
     * shows a toast instead of appending rows. Only pull-to-refresh sets it back to false.
     */
    private boolean islast=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chatgptrecord);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        // The same dialog is shown at the start of every request and dismissed at the end of each
        // reply branch.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView(){
        backLl = (LinearLayout) findViewById(R.id.ll_back_chatgptrecord);
        recordRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_chatgptrecord);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_chatgptrecord);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh_chatgptrecord);
        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(ChatGPTRecordActivity.this,LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        recordRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so on the first load the callback takes
        // the append branch rather than the null branch. Later pages are appended to this same
        // list object.
        chatGptRecordAdapter = new ChatGptRecordAdapter(new ArrayList<ChatRecordBean.ChatRecord>());
        recordRecyclerView.setAdapter(chatGptRecordAdapter);
        // With auto load-more off, the next page is requested only by the user's pull-up gesture,
        // not by scrolling to the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        page=1;
        pagesize= 10;
        // The first page is fetched here, so the loading dialog appears while the activity is
        // still being created.
        doGeChatRecordInfo(1);
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                islast = false;
                if(null != chatGptRecordAdapter.dataList)
                    chatGptRecordAdapter.dataList.removeAll(chatGptRecordAdapter.dataList);
                // The adapter is notified at once, so the old rows disappear before the reply
                // arrives rather than staying on screen during the request.
                chatGptRecordAdapter.notifyDataSetChanged();
                doGeChatRecordInfo(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page goes up before the request is sent. It is rolled back when the request
                // fails, but not when it comes back empty.
                page+=1;
                doGeChatRecordInfo(page);

            }
        });
    }
    // 请求指定页的聊天记录
    public void doGeChatRecordInfo(int pageNo){
        // All values are sent as strings. For example, the third load gives pageNo "3" and
        // pageSize "10".
        Map map = new HashMap();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pagesize);
        // The stored token is sent as a request header. If the server rejects it with code 1414 or
        // 1313, the callback logs the user out.
        String token = CommUtils.getPreference("token");
        getChatRecordinfo(map,token);
    }
    // getChatRecordinfo 聊天记录数据信息
    private void getChatRecordinfo(Map map, String token) {
        loadingDialog.show();
        String url= UrlContainer.getRequestUrl("/goods/user/getListBySession");
        NetRequest.postFormRequestwithHead(url, token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求chat 聊天记录 status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // "0000" is the only code treated as success. Any other code rolls back page, and
                // the codes 1414 and 1313 also show the server's message and log out.
                if (resultBean.getResultCode().equals("0000")){
                    ChatRecordBean chatRecordBean = JSON.parseObject(resultBean.getResultInfo(), ChatRecordBean.class);
                    // An empty page switches to the no-data view only when no rows are loaded.
                    if(chatRecordBean.getList().size()>0) {
                        if (null == chatGptRecordAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            chatGptRecordAdapter.dataList = chatRecordBean.getList();
                            // This branch is reached only when dataList is null. The rows replace
                            // it outright, and islast is set straight away on a final page.
                            if(chatRecordBean.getIs_last() == 0){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // 刚好到最后一页
                            if(chatRecordBean.getIs_last() == 0){
                                if(islast){
                                    CommUtils.showToast("没有更多数据");
                                }else{
                                    chatGptRecordAdapter.dataList.addAll(chatRecordBean.getList());
                                }
                                islast = true;
                            }else{
                                chatGptRecordAdapter.dataList.addAll(chatRecordBean.getList());
                            }
                        }
                        // notifyDataSetChanged rebinds every row, because rows may have been
                        // appended or the list replaced.
                        chatGptRecordAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Marking no more data makes the footer stop offering load-more until a
                        // refresh.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        //隐藏没有内容图标
                        nodataRl.setVisibility(View.GONE);
                        recordRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        //显示没有内容图标
                        if (chatGptRecordAdapter.dataList == null || chatGptRecordAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            recordRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                }else{
                    // Stepping back undoes the increment done in onLoadMore, so the failed page is
                    // asked for again next time. Page 1 is never lowered.
                    if(page>1) page--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(ChatGPTRecordActivity.this);
                    }
                }
                // The dialog is dismissed here for all three outcomes of a successful HTTP reply:
                // rows, empty page and error code.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A toast is shown and the indicators are finished. The list stays as it is, and
                // page is stepped back, so the next load-more asks for the failed page again.
                CommUtils.showToast("网络连接失败");
                if(page>1) page--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    //聊天记录adapter
    private class ChatGptRecordAdapter extends RecyclerView.Adapter<ChatGptRecordAdapter.ViewHolder> {
        /**
         * The activity reads, replaces and mutates this list directly from its listeners and the
         * reply callback, and each change is followed by notifyDataSetChanged.
         */
        public List<ChatRecordBean.ChatRecord> dataList;
        private ChatGptRecordAdapter(List<ChatRecordBean.ChatRecord> chatRecord){
            this.dataList = chatRecord;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatgptrecord, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.itemView.setVisibility(View.VISIBLE);
            final ChatRecordBean.ChatRecord chatRecordBean = dataList.get(position);
            holder.titleTv.setText(chatRecordBean.getQuestion());
            holder.timeTv.setText(chatRecordBean.getUpdateTime());
            holder.elecCostTv.setText("消耗"+ chatRecordBean.getConsume());
            // Tapping a row hands that record's session id back under "sid" with RESULT_OK and
            // closes the list. The caller reads it in its activity-result handling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("sid", chatRecordBean. getSessionId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can be laid out before any data
            // arrives.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView timeTv;
            TextView elecCostTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptrecord_title);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptrecord_date);
                elecCostTv= (TextView) itemView.findViewById(R.id.tv_itemchatgptrecord_electric);
            }
        }
    }
}
