/*
 * Shows a paged list of activity records fetched from the server with the stored token, with
 * pull-to-refresh and pull-up load-more. The fields page and islast hold the paging state that
 * doGetActivitylist and its callback read and update. Pull-to-refresh, the static isrefreshHomeact
 * flag checked in onResume, and a "refresh" result from PublishActActivity all reset that state,
 * clear the adapter's list and fetch page 1. Each row opens edit, share or manage screens, or a
 * group or channel; a group tap first fetches the group's details and then opens the group chat.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.HomeActivityListBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.activity.actmanage.ActManageActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 类描述：我管理的活动
 */
public class HomeActActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView actRecyclerView;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    private HomeActivityAdapter homeActivityAdapter;
    private ImageView addIv;
    /**
     * Static, so it can be set without a reference to this screen; onResume reloads page 1 when it
     * is true and then clears it.
     */
    public static boolean isrefreshHomeact = false;

    /**
     * 1-based page number sent as pageNo. Load-more increments it before requesting, and failed or
     * rejected requests step it back, but never below 1.
     */
    private int page;
    private int pagesize;
    /**
     * Becomes true once the server reports is_last == 0. After that, the list shows no-more-data
     * and later pages are not appended.
     */
    private boolean islast = false;
    /**
     * Request code shared by the add button and each row's edit button, so onActivityResult
     * handles both returns the same way.
     */
    private final int REFRESHREQUEST = 7101;

    /**
     * One dialog instance is shared by the list request and the group-detail request; each
     * callback dismisses it.
     */
    private LoadingDialog loadingDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homeact);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_homeactact);
        actRecyclerView = findViewById(R.id.recyclerview_homeactact);
        nodataRl = findViewById(R.id.rl_nodata_homeactact);
        refreshLayout = findViewById(R.id.smartrefresh_homeactact);
        addIv = findViewById(R.id.iv_homeactact_add);

        // The orientation is passed to the constructor and set again; scrolling is enabled
        // explicitly on this custom manager.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        actRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts with an empty, non-null list. Because of this, the first successful response
        // takes the append branch in postGetActivitylist rather than the branch that replaces a
        // null list.
        List<HomeActivityListBean.ActBean> list = new ArrayList<>();
        homeActivityAdapter = new HomeActivityAdapter(list);
        actRecyclerView.setAdapter(homeActivityAdapter);
        // With auto load-more off, the next page loads only when the user pulls up at the bottom.
        refreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;

        // The first page is fetched only when a non-empty token is stored; otherwise the list
        // stays empty and no request is made.
        if (null != CommUtils.getPreference("token") && !CommUtils.getPreference("token").equals("")) {
            doGetActivitylist(page);
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActActivity.this, PublishActActivity.class);
                startActivityForResult(intent, REFRESHREQUEST);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting islast re-enables appending; without it, a list that had reached its
                // last page would refuse new rows after refresh.
                page = 1;
                islast = false;
                if (homeActivityAdapter.dataList != null) {
                    // removeAll with the list itself empties it in place, keeping the same list
                    // object the adapter holds; notifying now clears the stale rows before the
                    // reply arrives.
                    homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                    homeActivityAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the failure path and the non-success result path
                // decrement it again, so a retry asks for the same page.
                page++;
                doGetActivitylist(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != CommUtils.getPreference("token") && !CommUtils.getPreference("token").equals("")) {
            // The same reset-and-reload sequence as pull-to-refresh, run only once per set of the
            // flag.
            if (isrefreshHomeact) {
                page = 1;
                islast = false;
                if (homeActivityAdapter.dataList != null) {
                    homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                    homeActivityAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);
                // Cleared right after the request is issued, not when it succeeds, so a failed
                // reload is not retried on the next resume.
                isrefreshHomeact = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the PublishActActivity launch whose "data" extra equals
        // "refresh" reloads the list; any other result leaves it as is.
        if (RESULT_OK == resultCode) {
            if (REFRESHREQUEST == requestCode) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("data");
                CommLogger.d("data:activityresult" + result);
                if (result.equals("refresh")) {
                    page = 1;
                    islast = false;
                    if (homeActivityAdapter.dataList != null) {
                        homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                        homeActivityAdapter.notifyDataSetChanged();
                    }
                    doGetActivitylist(page);
                }
            }
        }
    }

    /**
     * Binds ActBean rows and reports one more row than the list holds; that last position is
     * rendered invisible.
     */
    private class HomeActivityAdapter extends RecyclerView.Adapter<HomeActivityAdapter.ViewHolder> {

        public List<HomeActivityListBean.ActBean> dataList;

        private HomeActivityAdapter(List<HomeActivityListBean.ActBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeacttivity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Positions up to size - 1 are real rows. Position size is the extra row, e.g. with 10
            // items getItemCount is 11 and position 10 is made INVISIBLE, which keeps its space in
            // the layout.
            if (position <= dataList.size() - 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                final HomeActivityListBean.ActBean actBean = dataList.get(position);
                holder.titleTv.setText("" + actBean.getActivity_theme());
                holder.publishDateTv.setText("发布时间：" + actBean.getCreate_time());

                //处理时间
                Date startdate = CommUtils.dateStr2Date(actBean.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                Date enddate = CommUtils.dateStr2Date(actBean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                // Start and end are parsed from "yyyy-MM-dd HH:mm:ss" and shown as "MM/dd
                // HH:mm-MM/dd HH:mm".
                String startstr = CommUtils.formatDate2Str(startdate, "MM/dd HH:mm");
                String endstr = CommUtils.formatDate2Str(enddate, "MM/dd HH:mm");
                holder.startDateTv.setText(startstr + "-" + endstr);
                holder.stateTv.setText(actBean.getMessage());
                // 状态为 -1 时显示编辑按钮
                if (actBean.getStatus() == 1) {
                    // Status 1 and -1 are red, 2 is green, 3 and 4 are grey; only -1 shows the
                    // edit button. Any other status sets neither, so the row keeps whatever color
                    // and edit visibility the recycled holder had.
                    holder.stateTv.setTextColor(getResources().getColor(R.color.home_red));
                    holder.editTv.setVisibility(View.GONE);
                } else if (actBean.getStatus() == 2) {
                    holder.stateTv.setTextColor(getResources().getColor(R.color.act_green));
                    holder.editTv.setVisibility(View.GONE);
                } else if (actBean.getStatus() == 3) {
                    holder.stateTv.setTextColor(getResources().getColor(R.color.grey2));
                    holder.editTv.setVisibility(View.GONE);
                } else if (actBean.getStatus() == 4) {
                    holder.stateTv.setTextColor(getResources().getColor(R.color.grey2));
                    holder.editTv.setVisibility(View.GONE);
                } else if (actBean.getStatus() == -1) {
                    holder.stateTv.setTextColor(getResources().getColor(R.color.home_red));
                    holder.editTv.setVisibility(View.VISIBLE);
                }
                //处理地址
                if (actBean.getActivity_type().equals("1")) {
                    // Only activity_type "1" shows the address; other types clear the text so a
                    // recycled holder does not keep an earlier row's address.
                    holder.locationTv.setText(actBean.getAddress());
                    CommLogger.d("活动参加方式111");
                } else {
                    holder.locationTv.setText("");
                    CommLogger.d("活动参加方式 else");
                }

                //处理图片
                RequestOptions requestOptions = new RequestOptions();
                // Memory and disk caching are both allowed, and the same loading image serves as
                // placeholder and error image.
                requestOptions.skipMemoryCache(false);//允许内存缓存
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.error(R.mipmap.loadingpic);//请求异常是显示的图片
                requestOptions.placeholder(R.mipmap.loadingpic);//占位图
                Glide.with(HomeActActivity.this)
                        .load(actBean.getActivity_img())//引入图片地址
                        .apply(requestOptions)
                        .into(holder.posterIv);

                // Listeners are reassigned on every bind so each click uses the ActBean of the row
                // now shown, not the one the holder was first bound to.
                holder.editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActActivity.this, PublishActActivity.class);
                        // Opening PublishActActivity with an actid and the shared request code
                        // lets an edit return "refresh" and reload the list.
                        intent.putExtra("actid", actBean.getActivity_id());
                        startActivityForResult(intent, REFRESHREQUEST);
                    }
                });
                holder.sharev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActActivity.this, ActShareActivity.class);
                        intent.putExtra("activityid", actBean.getActivity_id());
                        intent.putExtra("poster", actBean.getActivity_img());
                        intent.putExtra("title", actBean.getActivity_theme());
                        startActivity(intent);
                    }
                });
                holder.manageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActActivity.this, ActManageActivity.class);
                        intent.putExtra("activityid", actBean.getActivity_id());
                        startActivity(intent);
                    }
                });

                // An empty group_type hides the button. A non-empty value other than "1" or "2"
                // shows it without setting its text in this bind.
                if (!TextUtils.isEmpty(actBean.getGroup_type())) {
                    holder.groupTv.setVisibility(View.VISIBLE);
                    if (actBean.getGroup_type().equals("1")) {
                        holder.groupTv.setText("群组");
                    } else if (actBean.getGroup_type().equals("2")) {
                        holder.groupTv.setText("频道");
                    }

                    holder.groupTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 1为群，2为频道
                            if (actBean.getGroup_type().equals("1")) {
                                doGetGroupdetailat(actBean.getGroup_no());

                            } else if (actBean.getGroup_type().equals("2")) {
                                Intent intent = new Intent(HomeActActivity.this, ChannelActivity.class);
                                intent.putExtra("channelno", actBean.getGroup_no());
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.groupTv.setVisibility(View.GONE);
                }

            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Null gives 0 rows; otherwise the extra +1 row is the invisible trailing row handled
            // in onBindViewHolder.
            return (dataList == null) ? 0 : dataList.size() + 1;
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView groupTv;
            TextView titleTv;
            TextView manageTv;
            TextView publishDateTv;
            ImageView posterIv;
            TextView startDateTv;
            TextView locationTv;
            TextView stateTv;
            TextView sharev;
            TextView editTv;

            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemhomeactivity_title);
                publishDateTv = view.findViewById(R.id.tv_itemhomeactivity_publishdate);
                startDateTv = view.findViewById(R.id.tv_itemhomeactivity_starttime);
                locationTv = view.findViewById(R.id.tv_itemhomeactivity_location);
                stateTv = view.findViewById(R.id.tv_itemhomeactivity_state);
                sharev = view.findViewById(R.id.tv_itemhomeactivity_share);
                manageTv = view.findViewById(R.id.tv_itemhomeactivity_manage);
                editTv = view.findViewById(R.id.tv_itemhomeactivity_edit);
                groupTv = view.findViewById(R.id.tv_itemhomeactivity_gogroup);
                posterIv = view.findViewById(R.id.iv_itemhomeactivity_poster);
            }
        }
    }

    /**
     * Both values are sent as strings; pageSize is always 10, set in initView.
     */
    public void doGetActivitylist(int page) {

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page + "");
        params.put("pageSize", pagesize + "");

        postGetActivitylist(params, CommUtils.getPreference("token"));

    }

    /**
     * Shows the loading dialog, then merges the returned page into the adapter. On a network
     * failure a toast is shown, the page counter steps back and the current list is kept.
     */
    private void postGetActivitylist(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/list"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动列表 表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is the only success code. "1414" and "1313" log the user out, and any
                // other code shows the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    HomeActivityListBean homeActlist = JSON.parseObject(resultBean.getResultInfo(), HomeActivityListBean.class);
                    // A non-empty page is merged and shown. An empty page only affects the no-data
                    // view.
                    if (homeActlist.getList().size() > 0) {
                        // Taken only if dataList is null; the list from initView is non-null, so
                        // normally the else branch runs.
                        if (null == homeActivityAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            homeActivityAdapter.dataList = homeActlist.getList();
                            if (homeActlist.getIs_last() == 0) {
                                islast = true;
                            }

                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // is_last == 0 marks the final page. If islast is still false, the
                            // page is appended and islast is set. If islast is already true, the
                            // rows are dropped and a no-more-data toast is shown, e.g. for a
                            // repeat load after the final page.
                            if (homeActlist.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    homeActivityAdapter.dataList.addAll(homeActlist.getList());
                                }
                                islast = true;
                            } else {
                                homeActivityAdapter.dataList.addAll(homeActlist.getList());
                            }

                        }
                        homeActivityAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Once the final page is seen, the load-more footer switches to its
                        // no-more-data state, so further pulls do not call onLoadMore.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        actRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // The no-data view replaces the list only when nothing has been loaded; an
                        // empty later page leaves the existing rows visible, and page is not
                        // stepped back here.
                        if (null == homeActivityAdapter.dataList || homeActivityAdapter.dataList.size() <= 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                            actRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Both codes end the session through LogoutUtils before the server message is
                    // shown.
                    LogoutUtils.Logout(HomeActActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                    // The page counter here is the activity field, so a rejected load-more asks
                    // for the same page next time.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Runs after every result branch, so the dialog is dismissed whether the data was
                // merged, empty or rejected.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Mirrors the rejected-result path: the counter steps back, both refresh
                // indicators stop, and the rows already shown stay.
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
     * Fetches the details of a group by its group_no; a successful reply opens the group chat.
     */
    public void doGetGroupdetailat(String group_no) {

        Map<String, Object> params = new HashMap<>();
        params.put("group_no", group_no);

        getGroupdetailat(params, CommUtils.getPreference("token"));

    }

    private void getGroupdetailat(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The chat screen receives the id, title and number from the server's reply,
                    // not from the list row.
                    GroupDetailBean detailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);

                    Intent intent = new Intent(HomeActActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", detailBean.getGroup_id());
                    intent.putExtra("groupname", detailBean.getGroup_title());
                    intent.putExtra("groupno", detailBean.getGroup_no());

                    startActivity(intent);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeActActivity.this);
                }

                // The isShowing check skips dismissing a dialog that was already closed, for
                // example by the list request finishing first.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }
}
