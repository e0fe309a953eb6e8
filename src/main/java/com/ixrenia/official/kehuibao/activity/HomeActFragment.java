/*
 * Shows the signed-in user's activities as a paged list inside a pull-to-refresh layout, and
 * offers a login button when no token is saved. onCreateView builds the views and loads page 1 if
 * a token exists. Pull-to-refresh, refreshList, onResume (when isrefreshHomeact is set) and
 * onActivityResult (after an edit) each reset page and islast, empty the adapter's list and call
 * doGetActivitylist, which posts the list request and appends the results. The fields page and
 * islast and the adapter's dataList are shared by all of these paths. From each row the user can
 * open share, manage or edit screens, or a group or channel; a group first needs a group-details
 * request before its chat screen opens.
 */
package com.ixrenia.official.kehuibao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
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

public class HomeActFragment extends Fragment {

    private RecyclerView actRecyclerView;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number of the most recent list request; load-more raises it before the
     * request, and the error paths lower it again so the same page is asked for next time.
     */
    private int page;
    /**
     * Page size sent as pageSize; onCreateView fixes it at 10.
     */
    private int pagesize;
    /**
     * Becomes true once a response reports is_last equal to 0; it then stops load-more and blocks
     * a second append of a final page.
     */
    private boolean islast = false;
    private HomeActivityAdapter homeActivityAdapter;
    private LoadingDialog loadingDialog;

    private LinearLayout infoLl;
    private Button loginBtn;
    private ImageView addIv;

    /**
     * Request code for the edit screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private final int REFRESHREQUEST = 7101;
    /**
     * Public and static, so it can be set without a reference to this fragment; onResume reloads
     * the list once when it is true and then clears it.
     */
    public static boolean isrefreshHomeact = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homeactact, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());
        actRecyclerView = view.findViewById(R.id.recyclerview_homeactfrag);
        nodataRl = view.findViewById(R.id.rl_nodata_homeactfrag);
        refreshLayout = view.findViewById(R.id.smartrefresh_homeactfrag);
        addIv = view.findViewById(R.id.iv_homeactfrag_add);
        loginBtn = view.findViewById(R.id.btn_homeactivity_login);
        infoLl= view.findViewById(R.id.ll_homeactivity_info);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        actRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, and the fragment later clears and fills
        // that same list object in place.
        homeActivityAdapter = new HomeActivityAdapter(new ArrayList<HomeActivityListBean.ActBean>());
        actRecyclerView.setAdapter(homeActivityAdapter);
        // With auto load-more off, the load-more listener runs only when the user pulls up at the
        // bottom of the list, not simply on scrolling there.
        refreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;

        // The first page is fetched only when a non-empty token is stored; without one, onResume
        // shows the login button instead of the list.
        if (!(CommUtils.getPreference("token") == null) && !CommUtils.getPreference("token").equals("")) {
            doGetActivitylist(page);
        }
        initEventListener();
        return view;
    }

    private void initEventListener() {
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Pull-down reset: back to page 1 and clear islast so load-more works again. Emptying the
        // list through removeAll keeps the adapter's list object, and the adapter is notified
        // before the new request goes out.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                if (null != homeActivityAdapter.dataList) {
                    homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                    homeActivityAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);
            }
        });
        // The page number goes up before the request; if the request fails, its callbacks lower it
        // again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                doGetActivitylist(page);
            }
        });
    }

    /**
     * Public entry point that runs the same reset-and-reload sequence as pull-down refresh.
     */
    public void refreshList() {
        page = 1;
        islast = false;
        if (null != homeActivityAdapter.dataList) {
            homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
            homeActivityAdapter.notifyDataSetChanged();
        }
        doGetActivitylist(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取登录token，没有token时显示登录布局
        if (!(CommUtils.getPreference("token") == null) && !CommUtils.getPreference("token").equals("")) {
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
            //刷新
            if (isrefreshHomeact) {
                page = 1;
                islast = false;
                if (null != homeActivityAdapter.dataList) {
                    homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                    homeActivityAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);
                // Cleared right after the request starts, so each setting of the flag causes a
                // single reload.
                isrefreshHomeact = false;
            }
        }else {
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            // The listener is set again on every logged-out resume; it opens the login screen.
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REFRESHREQUEST) {
            // Reads the "data" string extra that the edit screen returned; only the value
            // "refresh" triggers a reload of page 1.
            String result = data.getExtras().getString("data");//得到新Activity 关闭后返回的数据
            CommLogger.d("data:activityresult" + result);
            if (result.equals("refresh")) {
                page = 1;
                islast = false;
                if (null != homeActivityAdapter.dataList) {
                    homeActivityAdapter.dataList.removeAll(homeActivityAdapter.dataList);
                    homeActivityAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);
            }
        }
    }


    /**
     * Turns the page into form fields sent as strings, for example page 3 with pagesize 10 gives
     * pageNo "3" and pageSize "10". The request uses the stored token.
     */
    public void doGetActivitylist(int page) {
        Map map = new HashMap();
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pagesize);
        postGetActivitylist(map, CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog and posts the form with the token. A result code of "0000" means
     * success; on any other code the page number is rolled back, the server message is shown, and
     * the user may be logged out.
     */
    private void postGetActivitylist(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/list"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动列表 表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    HomeActivityListBean homeActivityListBean = JSON.parseObject(resultBean.getResultInfo(), HomeActivityListBean.class);
                    // Data is merged and shown only when the page has items; an empty page goes to
                    // the else branch below.
                    if (homeActivityListBean.getList().size() > 0) {
                        if (null == homeActivityAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            homeActivityAdapter.dataList = homeActivityListBean.getList();
                            // This branch runs only if the adapter has no list yet. The returned
                            // list then becomes the adapter's list, and is_last 0 marks it as the
                            // final page.
                            if (homeActivityListBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // When is_last is 0 and islast is already true, the page is a repeat
                            // of the final page. It is not appended, and a "no more data" toast is
                            // shown instead; otherwise it is appended and islast is set.
                            if (homeActivityListBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    homeActivityAdapter.dataList.addAll(homeActivityListBean.getList());
                                }
                                islast = true;
                            } else {
                                homeActivityAdapter.dataList.addAll(homeActivityListBean.getList());
                            }
                        }
                        homeActivityAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // After the usual finish calls, this switches the footer to its
                        // no-more-data state, so further pull-ups do not fire the load-more
                        // listener until a refresh resets it.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        actRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the no-data view only when nothing is loaded yet; if
                        // earlier pages are on screen, they stay visible and islast is left
                        // unchanged.
                        if (null == homeActivityAdapter.dataList || homeActivityAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            actRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // Here page is the fragment's field, so undoing the increment means the next
                    // load-more asks for the same page again; page 1 is never lowered below 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Result codes 1414 and 1313 log the user out through LogoutUtils before the
                    // server message is shown; any other error code only shows the message.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(getContext());
                        CommUtils.showToast(resultBean.getResultMsg());
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }
                // The dialog is dismissed at the end of every success-callback branch, whether the
                // result code was good or bad.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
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
     * Called when a row's group entry of type "1" is tapped; it sends the group number with the
     * stored token.
     */
    public void doGetGroupdetailat(String group_no) {
        Map map = new HashMap();
        map.put("group_no", group_no);
        getGroupdetailat(map, CommUtils.getPreference("token"));
    }

    /**
     * On "0000" it parses the group details and opens MiGroupMessageAct with the group id, title
     * and number. Codes 1414 and 1313 show the message and log out; any other code only closes the
     * dialog.
     */
    private void getGroupdetailat(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);

                    Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                    intent.putExtra("groupid", groupDetailBean.getGroup_id());
                    intent.putExtra("groupname", groupDetailBean.getGroup_title());
                    intent.putExtra("groupno", groupDetailBean.getGroup_no());
                    startActivity(intent);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                }
                // Dismisses only while the dialog is showing, so an extra dismiss is skipped if it
                // was already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Logs the URL of the request that failed.
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Row adapter whose public dataList the fragment changes directly. Every change there is
     * followed by notifyDataSetChanged from the fragment.
     */
    private class HomeActivityAdapter extends RecyclerView.Adapter<HomeActivityAdapter.ViewHolder> {

        public List<HomeActivityListBean.ActBean> dataList;

        private HomeActivityAdapter(List<HomeActivityListBean.ActBean> actBeans) {
            this.dataList = actBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeacttivity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount reports one position beyond the data, and that last position is bound
            // as an invisible blank row. For example, 10 items give 11 positions, and position 10
            // is hidden.
            if (position <= dataList.size() - 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                HomeActivityListBean.ActBean actBean = dataList.get(position);
                holder.titleTv.setText("" + actBean.getActivity_theme());
                holder.publishDateTv.setText("发布时间：" + actBean.getCreate_time());

                // Start and end times are parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM/dd
                // HH:mm - MM/dd HH:mm", joined by a hyphen.
                Date startDate = CommUtils.dateStr2Date(actBean.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                Date endDate = CommUtils.dateStr2Date(actBean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                String start = CommUtils.formatDate2Str(startDate, "MM/dd HH:mm");
                String end = CommUtils.formatDate2Str(endDate, "MM/dd HH:mm");
                holder.startDateTv.setText(start + "-" + end);
                holder.stateTv.setText(actBean.getMessage());
                //按状态设置文字颜色，仅状态 -1 显示编辑按钮
                if (actBean.getStatus() == 1) {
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
                //活动类型为 1 时显示地址
                if (actBean.getActivity_type().equals("1")) {
                    holder.locationTv.setText(actBean.getAddress());
                    CommLogger.d("活动参与方式111");
                }else {
                    holder.locationTv.setText("");
                    CommLogger.d("活动参与方式 else");
                }
                // Posters use both the memory cache and the disk cache, load at high priority, and
                // show loadingpic both while loading and when loading fails.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);       //  不跳过内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);  //缓存所有版本的图像
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(getContext()).load(actBean.getActivity_img()).apply(options).into(holder.posterIv);

                // The edit screen is opened for a result with REFRESHREQUEST, so returning
                // "refresh" makes onActivityResult reload the first page. Listeners are set on
                // each bind so they capture the actBean of this row.
                holder.editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转编辑
                        Intent intent = new Intent(getContext(), PublishActActivity.class);
                        intent.putExtra("actid", actBean.getActivity_id());
                        startActivityForResult(intent,REFRESHREQUEST);
                    }
                });

                // The share screen gets the activity id, poster URL and title of this row.
                holder.sharev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), ActShareActivity.class);
                        intent.putExtra("activityid", actBean.getActivity_id());
                        intent.putExtra("poster", actBean.getActivity_img());
                        intent.putExtra("title", actBean.getActivity_theme());
                        startActivity(intent);
                    }
                });
                // The manage screen gets only the activity id.
                holder.manageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActManageActivity.class);
                        intent.putExtra("activityid", actBean.getActivity_id());
                        startActivity(intent);
                    }
                });

                //群组类型不为空时显示入口，并设置跳转逻辑
                if (!TextUtils.isEmpty(actBean.getGroup_type())) {
                    holder.groupTv.setVisibility(View.VISIBLE);
                    if (actBean.getGroup_type().equals("1")) {
                        holder.groupTv.setText("群组");
                    } else if (actBean.getGroup_type().equals("2")) {
                        holder.groupTv.setText("频道");
                    }
                    holder.groupTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (actBean.getGroup_type().equals("1")) {
                                doGetGroupdetailat(actBean.getGroup_no());
                            } else if (actBean.getGroup_type().equals("2")) {
                                Intent intent = new Intent(getContext(), ChannelActivity.class);
                                intent.putExtra("channelno", actBean.getGroup_no());
                                startActivity(intent);
                            }

                        }
                    });

                }else {
                  holder.groupTv.setVisibility(View.GONE);
                }

            } else {
                holder.itemView.setVisibility(View.INVISIBLE); //如果是空白的view
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows at all; otherwise the count is one extra, which adds the
            // blank trailing row handled in onBindViewHolder.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        /**
         * Holds the row's views, looked up once by id when the holder is created.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView publishDateTv;
            TextView startDateTv;
            TextView locationTv;
            TextView stateTv;
            TextView sharev;
            TextView manageTv;
            TextView editTv;
            //跳转群组或频道
            TextView groupTv;
            ImageView posterIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemhomeactivity_title);
                publishDateTv = itemView.findViewById(R.id.tv_itemhomeactivity_publishdate);
                startDateTv = itemView.findViewById(R.id.tv_itemhomeactivity_starttime);
                locationTv = itemView.findViewById(R.id.tv_itemhomeactivity_location);
                stateTv = itemView.findViewById(R.id.tv_itemhomeactivity_state);
                sharev = itemView.findViewById(R.id.tv_itemhomeactivity_share);
                manageTv = itemView.findViewById(R.id.tv_itemhomeactivity_manage);
                editTv = itemView.findViewById(R.id.tv_itemhomeactivity_edit);
                groupTv = itemView.findViewById(R.id.tv_itemhomeactivity_gogroup);
                posterIv = itemView.findViewById(R.id.iv_itemhomeactivity_poster);
            }

        }

    }

}
