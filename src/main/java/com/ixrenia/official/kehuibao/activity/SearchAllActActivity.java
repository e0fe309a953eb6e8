/*
 * Shows a paged, keyword-searchable list of activities for a logged-in user and opens an
 * activity's detail screen when a row is tapped. onCreate requests page 1 directly. refreshData,
 * which the search action calls, and onResume, when the static isrefresh flag is set, reset page
 * to 1 and empty the adapter list before requesting again. Pull-up loading increments page and
 * requests with the same keyword. dogetAllactinfo builds the form parameters and
 * postGetAllActivityInfo posts them with the stored token, then appends the parsed rows, toggles
 * the empty view and stops the refresh layout's indicators. Without a token, searching or opening
 * my activities goes to the login screen.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AllActBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.signup.ActSignupDetailActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchAllActActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private EditText searchEt;
    private RecyclerView dataRecyclerView;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private AllactAdapter allactAdapter;
    private TextView myActTv;

    /**
     * 1-based number of the page last requested. Load more raises it before requesting, and an
     * error or failure response lowers it again.
     */
    private int page;
    /**
     * Rows per page; initView sets it to 10 and every request sends it as pageSize.
     */
    private int pagesize;
    /**
     * Sent as activity_theme for every page. It changes only on a search action, so load more
     * keeps filtering by the last searched word even if the box has been edited since.
     */
    private String keyWordsStr = "";
    /**
     * Set once a response marks the last page (is_last 0). A later last-page response with rows
     * then shows a no-more toast instead of appending those rows.
     */
    private boolean islast = false;

    /**
     * Static and public so it can be set from outside this activity. When it is true and a token
     * exists, onResume reloads from page 1 and then clears it.
     */
    public static boolean isrefresh = false;

    /**
     * Number of the latest activity list request; a response to an earlier request is ignored.
     */
    private int requestSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchallact);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_searchallact);
        searchEt = (EditText) this.findViewById(R.id.et_searchallact_search);
        dataRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerview_searchallact);
        nodataRl = (RelativeLayout) this.findViewById(R.id.rl_nodata_searchallact);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.smartrefresh_searchallact);
        myActTv = (TextView) this.findViewById(R.id.tv_searchallact_myact);

        // Loading more does not start by itself when the list is scrolled to the end; pulling up loads the next page.
        refreshLayout.setEnableAutoLoadMore(false);


        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, and returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);
                    // A missing or empty token opens login without searching, and the list is left
                    // as it was.
                    if ((CommUtils.getPreference("token") == null) || CommUtils.getPreference("token").equals("")) {
                        Intent intent = new Intent(SearchAllActActivity.this, LoginActivity.class);
                        SearchAllActActivity.this.startActivity(intent);
                    } else {//已登录
                        // An empty box clears the keyword, so the reload lists all activities;
                        // either way refreshData restarts from page 1.
                        String keyWord = searchEt.getText().toString();
                        if (TextUtils.isEmpty(keyWord)) {
                            keyWordsStr = "";
                            refreshData();
                        } else {
                            keyWordsStr = keyWord;
                            refreshData();
                        }
                    }
                    return true;
                }

                return false;
            }
        });


        myActTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((CommUtils.getPreference("token") == null) || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(SearchAllActActivity.this, LoginActivity.class);
                    SearchAllActActivity.this.startActivity(intent);
                } else {//已登录
                    Intent intent = new Intent(SearchAllActActivity.this, MyActActivity.class);
                    SearchAllActActivity.this.startActivity(intent);
                }
            }
        });

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        dataRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list, so before the first response only the invisible
        // trailing row is bound (getItemCount returns 1).
        allactAdapter = new AllactAdapter(new ArrayList<>());
        dataRecyclerView.setAdapter(allactAdapter);

        page = 1;
        pagesize = 10;
        // The first page is requested here only for a logged-in user. Without a token the list
        // stays empty until a search, or until onResume runs with isrefresh set.
        if ((CommUtils.getPreference("token")!=null)&&!CommUtils.getPreference("token").equals("")) {
            islast = false;
            CommLogger.d("获取活动列表 oncreate");
            dogetAllactinfo(page, keyWordsStr);
        }



    }


    public void refreshData() {
        if ((CommUtils.getPreference("token")!=null)&&!CommUtils.getPreference("token").equals("")) {
            page = 1;
            islast = false;
            // removeAll with the list itself empties it. Notifying at once clears the shown rows
            // before the new request returns.
            if (null != allactAdapter.dataList)
                allactAdapter.dataList.removeAll(allactAdapter.dataList);
            allactAdapter.notifyDataSetChanged();
            CommLogger.d("获取活动列表 refreshdata");
            dogetAllactinfo(page, keyWordsStr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((CommUtils.getPreference("token")!=null)&&!CommUtils.getPreference("token").equals("")) {
            // Same reset as refreshData, gated on isrefresh. The flag is cleared after the request
            // is sent, so later resumes do not reload.
            if (isrefresh) {
                page = 1;
                islast = false;
                if (null != allactAdapter.dataList)
                    allactAdapter.dataList.removeAll(allactAdapter.dataList);
                allactAdapter.notifyDataSetChanged();
                CommLogger.d("获取活动列表 onresume");
                dogetAllactinfo(page, keyWordsStr);
                isrefresh = false;
            }
        }

    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, and the callbacks lower it again if the
                // request fails. Page 3 failing returns page to 2, so the next pull asks for 3
                // again.
                page++;
                dogetAllactinfo(page, keyWordsStr);
            }
        });
    }


    //请求全部活动
    public void dogetAllactinfo(int pageno, String actTheme) {//actTheme为""时，表示不要做关键字筛选活动
        Map<String, String> params = new HashMap<>();
        params.put("activity_theme", actTheme);
        params.put("pageNo", "" + pageno);
        params.put("pageSize", "" + pagesize);

        // The token is read again when the request is sent and is passed as the header argument,
        // separate from the form map.
        postGetAllActivityInfo(params, CommUtils.getPreference("token"));
    }

    private void postGetAllActivityInfo(Map params, String token) {
        // Shown for each request and dismissed at the end of both the success and the failure
        // callback.
        loadingDialog.show();
        // Each call takes a new number, which the success callback compares with requestSeq. A
        // search started while page 2 is still loading means only the search's response fills the
        // list.
        final int seq = ++requestSeq;
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/query"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (seq != requestSeq) {
                    return;
                }
                // The envelope's resultInfo is itself a JSON string, parsed a second time into
                // AllActBean below.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求全部活动 表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                // 0000 is success, 1414 and 1313 log the user out, and any other code shows the
                // server message and undoes the page increment.
                if (resultBean.getResultCode().equals("0000")) {//成功
                    AllActBean infoBean = JSON.parseObject(resultBean.getResultInfo(), AllActBean.class);
                    if (infoBean.getList().size() > 0) {


                        // A null list is replaced by the response's list itself; otherwise the new
                        // rows are appended.
                        if (null == allactAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            allactAdapter.dataList = infoBean.getList();
                            if (infoBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // is_last 0 marks the last page. The first such response appends its
                            // rows and sets islast, and any later one only shows a toast. With 10
                            // rows per page and 23 activities, page 3 appends 3 rows and sets
                            // islast, and a further pull returning rows with is_last 0 appends
                            // nothing.
                            if (infoBean.getIs_last() == 0) {//last
                                if (islast) {
                                    CommUtils.showToast("没有更多活动");
                                } else {
                                    allactAdapter.dataList.addAll(infoBean.getList());
                                }
                                islast = true;
                            } else {//not last  刷新
                                allactAdapter.dataList.addAll(infoBean.getList());
                            }
                        }

                        allactAdapter.notifyDataSetChanged();

                        // Both finish calls run whatever gesture started the request, so the
                        // pull-down and the load-more indicators both stop.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        if (infoBean.getList().size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        dataRecyclerView.setVisibility(View.VISIBLE);
                    } else {//没有数据

                        // A page past the last one keeps the rows already listed.
                        if (null == allactAdapter.dataList || allactAdapter.dataList.size() <= 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                            dataRecyclerView.setVisibility(View.GONE);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {//token失效
                    // LogoutUtils ends the session before the server's message is shown.
                    LogoutUtils.Logout(SearchAllActActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {//error返回提示
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Stepping back only above 1 keeps page from going below the first page.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                }

                if (null != loadingDialog)
                    loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                if (null != loadingDialog)
                    loadingDialog.dismiss();
            }
        });
    }


    /**
     * Binds AllActBean.AllAct rows to item_allact views. The request callback replaces or appends
     * to dataList, and refreshData and onResume empty it in place.
     */
    private class AllactAdapter extends RecyclerView.Adapter<AllactAdapter.ViewHolder> {
        private List<AllActBean.AllAct> dataList;

        private AllactAdapter(List<AllActBean.AllAct> dataList) {
            this.dataList = dataList;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView authTv;
            TextView addressTv;
            TextView timeTv;
            ImageView posterIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                nameTv = (TextView) itemView.findViewById(R.id.tv_itemallact_title);
                authTv = (TextView) itemView.findViewById(R.id.tv_itemallact_auth);
                addressTv = (TextView) itemView.findViewById(R.id.tv_itemallact_location);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemallact_starttime);
                posterIv = itemView.findViewById(R.id.iv_itemallact_poster);

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allact, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The extra position past the list is bound as a hidden row: with 10 activities,
            // positions 0 to 9 show data and position 10 is invisible.
            if (position <= dataList.size() - 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                AllActBean.AllAct allAct = dataList.get(position);
                holder.nameTv.setText(allAct.getActivity_theme() + "");
                holder.addressTv.setText(allAct.getAddress());
                holder.timeTv.setText(allAct.getStart_time());
                // Auth 1 and 2 show their own labels and any other value hides the label. Text and
                // visibility are set in every branch because a recycled view keeps the values from
                // its previous row.
                if (allAct.getAuth() == 1)//未实名
                {
                    holder.authTv.setText("未实名");
                    holder.authTv.setVisibility(View.VISIBLE);
                } else if (allAct.getAuth() == 2)//已实名
                {
                    holder.authTv.setVisibility(View.VISIBLE);
                    holder.authTv.setText("已实名");

                } else//认证类型为其他 不显示标签
                {
                    holder.authTv.setText("");
                    holder.authTv.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchAllActActivity.this, ActSignupDetailActivity.class);
                        // The detail screen is given only the activity id, under the key
                        // activityid.
                        intent.putExtra("activityid", allAct.getActivity_id());
                        SearchAllActActivity.this.startActivity(intent);

                    }
                });

                // Posters use the memory cache and the full disk cache at high priority, with the
                // loading picture as both placeholder and error image.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.error(R.mipmap.loadingpic);
                requestOptions.placeholder(R.mipmap.loadingpic);

                Glide.with(SearchAllActActivity.this)
                        .load(allAct.getActivity_img())
                        .apply(requestOptions)
                        .into(holder.posterIv);
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size, to make room for the trailing hidden row; 0 only when
            // dataList is null.
            return dataList == null ? 0 : (dataList.size() + 1);
        }
    }

    /**
     * Uses the window token of the given view. The search action calls it with searchEt before the
     * list is reloaded.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }


}
