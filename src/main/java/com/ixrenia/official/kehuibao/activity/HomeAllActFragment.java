/*
 * Shows a paged, searchable list of activities from the server, and sends users with no stored
 * token to the login screen instead. Every load goes through dogetAllactinfo, which passes the
 * current keyword, page number and page size to postGetAllActivityInfo. That method's callback
 * appends the returned rows to the adapter's list and sets the refresh layout's finish and
 * no-more-data states. The fields page, islast and keyWordsStr are shared by the search box,
 * pull-to-refresh, load-more, onResume and refreshData. Each reset path sets page to 1, clears
 * islast and empties the adapter list before requesting, so the callback's append leaves only the
 * new first page.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.signup.ActSignupDetailActivity;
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

public class HomeAllActFragment extends Fragment {
    private RecyclerView dataRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView myActTv;
    private RelativeLayout nodataRl;
    private Button loginBtn;
    private LinearLayout infoLl;

    private EditText searchEt;
    private AllactAdapter allactAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Page number of the latest request; load-more raises it before requesting, and a failed or
     * rejected response lowers it again, but never below 1.
     */
    private int page;
    /**
     * Rows per request, sent as pageSize; set to 10 in onCreateView.
     */
    private int pagesize;
    /**
     * Keyword sent as activity_theme on every request, load-more included, so later pages keep the
     * same search; empty after a blank search submit.
     */
    private String keyWordsStr = "";
    /**
     * Set once a response reports is_last 0. After that the footer is put into its no-more-data
     * state, and a further last-page response gives a toast instead of more rows.
     */
    private boolean islast = false;
    /**
     * Static, so it can be set without a reference to this fragment; when true, the next onResume
     * reloads from page 1 and then clears it.
     */
    public static boolean isrefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homeallact, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());

        searchEt = view.findViewById(R.id.et_homeallactfrag_search);
        dataRecyclerView = view.findViewById(R.id.recyclerview_homeallactfrag);
        nodataRl = view.findViewById(R.id.rl_nodata_homeallactfrag);
        refreshLayout = view.findViewById(R.id.smartrefresh_homeallactfrag);
        myActTv = view.findViewById(R.id.tv_homeallactfrag_myact);
        loginBtn = view.findViewById(R.id.btn_homeallactfrag_login);
        infoLl = view.findViewById(R.id.ll_homeallactfrag_info);

        // Load-more runs only when the user pulls up, not on its own when the list reaches its
        // end.
        refreshLayout.setEnableAutoLoadMore(false);

        //搜索框enter回车 键盘点击搜索
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it;
                // other actions return false so their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);

                    // A null or empty token means not logged in, so the search opens the login
                    // screen and loads nothing.
                    if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        String searchStr = searchEt.getText().toString();
                        // A blank search clears the keyword, so the reload sends an empty
                        // activity_theme.
                        if (TextUtils.isEmpty(searchStr)) {
                            keyWordsStr = "";
                            refreshData();
                        } else {
                            keyWordsStr = searchStr;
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
                if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyActActivity.class);
                    startActivity(intent);
                }
            }
        });

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        dataRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, which the response handler appends to.
        allactAdapter = new AllactAdapter(new ArrayList<AllActBean.AllAct>());
        dataRecyclerView.setAdapter(allactAdapter);

        page = 1;
        pagesize = 10;
        // The first page is requested only when logged in; otherwise onResume shows the login
        // button instead.
        if (null != CommUtils.getPreference("token") && !CommUtils.getPreference("token").equals("")) {
            islast = false;
            CommLogger.d("获取活动列表 oncreate");
            dogetAllactinfo(page, keyWordsStr);
        }

        initEventListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the login button and the info area follow the
        // current token, for example after logging in elsewhere.
        if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);

            // Reloads only when the flag was set, so an ordinary resume keeps the pages already
            // loaded.
            if (isrefresh) {
                page = 1;
                islast = false;
                if (allactAdapter.dataList != null) {
                    // Removing the list from itself empties it in place. The adapter keeps the
                    // same list object, so the null branch in the response handler is not taken.
                    // The screen is redrawn now and again when the response arrives.
                    allactAdapter.dataList.removeAll(allactAdapter.dataList);
                    allactAdapter.notifyDataSetChanged();
                }
                CommLogger.d("获取活动列表 onresume");
                dogetAllactinfo(page, keyWordsStr);
                // Cleared right after the request starts, so the next resume does not reload
                // again.
                isrefresh = false;
            }
        }
    }

    private void initEventListener() {
        // Pull-to-refresh restarts at page 1 with the current keyword and empties the list first,
        // so the response does not land after the old rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                islast = false;
                if (allactAdapter.dataList != null) {
                    allactAdapter.dataList.removeAll(allactAdapter.dataList);
                    allactAdapter.notifyDataSetChanged();
                }
                dogetAllactinfo(page, keyWordsStr);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The field is raised before the request; the response handler lowers it again if
                // the request fails or the server rejects it.
                page++;
                dogetAllactinfo(page, keyWordsStr);
            }
        });
    }

    /**
     * The same reset and reload as onResume but with no flag; when logged out it only shows the
     * login button and loads nothing.
     */
    public void refreshData() {
        if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);

            page = 1;
            islast = false;
            if (allactAdapter.dataList != null) {
                allactAdapter.dataList.removeAll(allactAdapter.dataList);
                allactAdapter.notifyDataSetChanged();
            }
            CommLogger.d("获取活动列表 refreshdata");
            dogetAllactinfo(page, keyWordsStr);
        }
    }

    /**
     * The page parameter shadows the field; values go as strings in a form body, so page 3 sends
     * pageNo "3" and pageSize "10".
     */
    public void dogetAllactinfo(int page, String keyWords) {
        Map requestMap = new HashMap();
        requestMap.put("activity_theme", keyWords);
        requestMap.put("pageNo", "" + page);
        requestMap.put("pageSize", "" + pagesize);
        postGetAllActivityInfo(requestMap, CommUtils.getPreference("token"));
    }

    private void postGetAllActivityInfo(Map requestMap, String token) {
        // Shown for every request and dismissed at the end of both callbacks.
        loadingDialog.show();
        String reqUrl = UrlContainer.getRequestUrl("/api/activity/info/query");
        NetRequest.postFormRequestwithHead(reqUrl, token, requestMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求全部活动 表返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                // 0000 is the success code; 1414 and 1313 log the user out; any other code shows
                // the server's message.
                if (resultBean.getResultCode().equals("0000")) {
                    AllActBean allActBean = JSON.parseObject(resultBean.getResultInfo(), AllActBean.class);
                    if (allActBean.getList().size() > 0) {
                        if (null == allactAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            allactAdapter.dataList = allActBean.getList();
                            // is_last 0 marks the final page.
                            if (allActBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // With 10 rows per page, page 1 with is_last 1 is appended and
                            // load-more stays on. Page 2 with is_last 0 is appended and islast
                            // becomes true. A later response with is_last 0 is dropped and shown
                            // as a no-more-activities toast.
                            if (allActBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多活动");
                                } else {
                                    allactAdapter.dataList.addAll(allActBean.getList());
                                }
                                islast = true;
                            } else {
                                allactAdapter.dataList.addAll(allActBean.getList());
                            }
                        }

                        allactAdapter.notifyDataSetChanged();

                        // Both finish calls are made because one handler serves both
                        // pull-to-refresh and load-more and does not record which one started the
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Puts the footer into its no-more-data state once the final page has
                        // arrived.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        //显示
                        nodataRl.setVisibility(View.GONE);
                        dataRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        //空数据显示提示
                        if (null == allactAdapter.dataList || allactAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            dataRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") ||
                        resultBean.getResultCode().equals("1313")) {
                    // These two codes end the session through LogoutUtils before showing the
                    // server's message.
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
                // Runs for every result code, so the indicators also stop after a logout or an
                // error response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure also rolls back the load-more page so that page is asked for
                // again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds activity rows; the fragment replaces or appends to dataList directly and then calls
     * notifyDataSetChanged.
     */
    private class AllactAdapter extends RecyclerView.Adapter<AllactAdapter.ViewHolder> {
        private List<AllActBean.AllAct> dataList;

        private AllactAdapter(List<AllActBean.AllAct> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allact, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount adds one position past the last row; that position's row is made
            // invisible but still takes up space.
            if (position <= dataList.size() - 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                final AllActBean.AllAct actbean = dataList.get(position);
                holder.nameTv.setText("" + actbean.getActivity_theme());
                holder.addressTv.setText(actbean.getAddress());
                holder.timeTv.setText(actbean.getStart_time());

                // auth 1 shows the not-verified label, 2 the verified label, and any other value
                // hides it. Every branch sets visibility, because a recycled holder keeps the
                // state of the row it showed before.
                if (actbean.getAuth() == 1) {
                    holder.authTv.setText("未实名");
                    holder.authTv.setVisibility(View.VISIBLE);
                } else if (actbean.getAuth() == 2) {
                    holder.authTv.setVisibility(View.VISIBLE);
                    holder.authTv.setText("已实名");
                } else {
                    holder.authTv.setText("");
                    holder.authTv.setVisibility(View.GONE);
                }

                // Opening a row passes its activity id as the activityid extra to the signup
                // detail screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ActSignupDetailActivity.class);
                        intent.putExtra("activityid", actbean.getActivity_id());
                        startActivity(intent);
                    }
                });

                // The poster loads at high priority with memory and disk caching, and shows the
                // loading image while loading and on error.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(getContext()).load(actbean.getActivity_img()).apply(options).into(holder.posterIv);
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size: 10 rows give 11 positions, and the last one is the
            // invisible row. An empty list still gives one position.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView posterIv;
            TextView nameTv, authTv, addressTv, timeTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemallact_title);
                authTv = itemView.findViewById(R.id.tv_itemallact_auth);
                addressTv = itemView.findViewById(R.id.tv_itemallact_location);
                timeTv = itemView.findViewById(R.id.tv_itemallact_starttime);
                posterIv = itemView.findViewById(R.id.iv_itemallact_poster);
            }
        }
    }

    /**
     * Uses the given view's window token to hide the soft keyboard.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }
}
