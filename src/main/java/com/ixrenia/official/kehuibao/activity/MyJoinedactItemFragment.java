/*
 * Shows one tab of the signed-in user's joined activities as a paged list, filtered by a status
 * string that is kept in the fragment arguments. onCreateView builds the views and asks for page
 * 1. Pull-to-refresh, pull-up load-more, refreshList and onResume (when the static isrefresh flag
 * is set) all go through doGetActivitylist, which posts pageNo, pageSize and status with the
 * stored token. Its callback appends each page to the outer adapter's dataList and settles the
 * refresh layout. Each activity row holds a nested ticket list whose buttons either open the
 * ticket screen or post a pay request that opens the payment screen, and both of these set
 * isrefresh so the list reloads on return.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MyJoinedactBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;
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

public class MyJoinedactItemFragment extends Fragment {
    private RecyclerView actRecyclerView;
    private MyJoinedActAdapter myJoinedActAdapter;
    private TextView stateTv;

    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    /**
     * Becomes true once a response carries is_last equal to 0. After that, later pages are not
     * appended and the footer is marked as having no more data. Every reload path sets it back to
     * false together with page = 1.
     */
    private boolean islast = false;
    /**
     * page is the page last requested, starting at 1. pagesize is fixed at 10 in onCreateView and
     * is sent with every request, so requests made before onCreateView would carry 0.
     */
    private int page, pagesize;
    private String stateStr;
    private boolean isShowing = false;
    /**
     * Static, so one flag is shared by every instance of this fragment. The ticket and pay paths
     * set it, and the first instance whose onResume runs reloads its list and clears it, so other
     * instances do not see it.
     */
    public static boolean isrefresh = false;
    public MyJoinedactItemFragment() {
    }

    /**
     * The status also goes into the argument Bundle. When the system recreates the fragment
     * through the no-argument constructor, onCreate can then read it back.
     */
    public MyJoinedactItemFragment(String state) {
        stateStr = state;
        Bundle args = new Bundle();
        args.putString("stateStr", stateStr);
        setArguments(args);
    }

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built with the no-argument constructor and
        // nothing set them; stateStr then stays null and is sent as the status that way.
        Bundle args = getArguments();
        if (args != null) {
            stateStr = args.getString("stateStr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_myjoinedactitem, container, false);
        // Every request method calls show on this dialog, so none of them may run before
        // onCreateView has assigned it.
        loadingDialog = LoadingDialog.getInstance(getContext());
        stateTv = (TextView) view.findViewById(R.id.tv_myjoinedactitmefrag_state);
        actRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_myjoinedactitem);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_myjoinedactitem);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_myjoinedactitem);

        // Shows the raw status string this tab was created with.
        stateTv.setText("状态：：" + stateStr);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(true);
        actRecyclerView.setLayoutManager(manager);
        // The adapter starts with an empty, non-null list. Responses append to that same list
        // object, and reloads empty it in place rather than replacing it.
        myJoinedActAdapter = new MyJoinedActAdapter(new ArrayList<MyJoinedactBean.JoinedActBean>());
        actRecyclerView.setAdapter(myJoinedActAdapter);

        // Turns off SmartRefreshLayout's automatic load-more at the list bottom, so onLoadMore
        // runs only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;
        // The first page is requested as soon as the view exists, before the listeners are
        // attached.
        doGetActivitylist(1);
        initEventListener();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after a ticket view or a successful pay request. The list is rebuilt from page 1 so
        // ticket statuses reflect the server. The flag is cleared only after the request has been
        // started.
        if (isrefresh) {
            page = 1;
            islast = false;
            if (myJoinedActAdapter.dataList != null) {
                // Removing the list from itself empties it, keeping the same list object that the
                // adapter holds.
                myJoinedActAdapter.dataList.removeAll(myJoinedActAdapter.dataList);
                myJoinedActAdapter.notifyDataSetChanged();
            }
            doGetActivitylist(page);
            isrefresh =false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isShowing = true;
        } else {
            isShowing = false;
        }

    }

    /**
     * Public reload path, same steps as pull-to-refresh. It needs onCreateView to have run,
     * because it uses the adapter and the loading dialog.
     */
    public void refreshList() {
        page = 1;
        islast = false;
        if (myJoinedActAdapter.dataList != null) {
            myJoinedActAdapter.dataList.removeAll(myJoinedActAdapter.dataList);
            myJoinedActAdapter.notifyDataSetChanged();
        }
        doGetActivitylist(page);
    }

    private void initEventListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//刷新
                // Pull-to-refresh discards everything loaded so far and the is-last state, then
                // asks for page 1 again.
                page = 1;
                islast = false;
                if (myJoinedActAdapter.dataList != null) {
                    myJoinedActAdapter.dataList.removeAll(myJoinedActAdapter.dataList);
                    myJoinedActAdapter.notifyDataSetChanged();
                }
                doGetActivitylist(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {//加载更多
                // Load-more advances the page number before the request is sent; a failed
                // request steps it back.
                page++;
                doGetActivitylist(page);
            }
        });
    }

    /**
     * Builds the form body from the page number, the fixed page size and this tab's status, and
     * sends it with the token stored in preferences.
     */
    public void doGetActivitylist(int pn) {
        String pageNo = "" + pn;
        String pageSize = "" + pagesize;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("status", stateStr);
        String token = CommUtils.getPreference("token");
        postGetActivitylist(params, token);
    }

    private void postGetActivitylist(Map params, String token) {
        loadingDialog.show();

        // The same callback serves refresh and load-more. What it does with the result depends on
        // the shared page and islast fields at the time the answer arrives.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/list"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The user may have left the screen before the answer came; it has no context then.
                if (!isAdded()) {
                    return;
                }
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动列表 表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                // Only this result code leads to parsing resultInfo as the list payload.
                if (resultBean.getResultCode().equals("0000")) {
                    MyJoinedactBean tempBean = JSON.parseObject(resultBean.getResultInfo(), MyJoinedactBean.class);
                    // A non-empty page is appended and shown. An empty page leaves the loaded rows
                    // as they are, and page is not stepped back in that case.
                    if (tempBean.getList().size() > 0) {
                        // The adapter is built with a non-null list and reloads only empty it, so
                        // this branch runs only if dataList has been set to null elsewhere.
                        if (null == myJoinedActAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            myJoinedActAdapter.dataList = tempBean.getList();
                            if (tempBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example: page 1 returns 10 rows with is_last 1, so they are appended
                            // and islast stays false. Page 2 returns 3 rows with is_last 0: islast
                            // is still false, so the rows are appended and islast becomes true. A
                            // further answer with is_last 0 only shows the "no more data" toast.
                            if (tempBean.getIs_last() == 0) {
                                if (islast == true) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    myJoinedActAdapter.dataList.addAll(tempBean.getList());
                                }
                                islast = true;
                            } else {
                                myJoinedActAdapter.dataList.addAll(tempBean.getList());
                            }
                        }
                        myJoinedActAdapter.notifyDataSetChanged();

                        // Both finish calls run on every outcome, so whichever of refresh or
                        // load-more started the request stops its spinner.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Marks the footer as having no more data, so further pulls no longer fire
                        // onLoadMore.
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        actRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // The empty-state view appears only when nothing has been loaded yet. An
                        // empty load-more page keeps the existing rows on screen.
                        if (myJoinedActAdapter.dataList == null || myJoinedActAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            actRecyclerView.setVisibility(View.GONE);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Undoes the increment made by onLoadMore, so the next pull asks for the same
                    // page again. The guard keeps page at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Network failure is handled like a server error: the page step is undone and both
                // spinners are stopped.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Outer list of joined activities. dataList is public because the fragment's callbacks append
     * to it and clear it directly, then call notifyDataSetChanged.
     */
    private class MyJoinedActAdapter extends RecyclerView.Adapter<MyJoinedActAdapter.ViewHolder> {

        public List<MyJoinedactBean.JoinedActBean> dataList;

        private MyJoinedActAdapter(List<MyJoinedactBean.JoinedActBean> list) {
            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myjoinedact, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.itemView.setVisibility(View.VISIBLE);
            final MyJoinedactBean.JoinedActBean actBean = dataList.get(position);
            holder.titleTv.setText("" + actBean.getActivity_theme());
            holder.timeTv.setText("" + actBean.getStart_time());
            // Status 1 and status 4 each get their own label and a green or grey drawable. Any
            // other value only sets the text.
            if (actBean.getStatus() == 1) {
                holder.stateTv.setText("进行中");
                holder.stateTv.setBackground(getResources().getDrawable(R.drawable.round_leftdown_righttop_green));
            } else if (actBean.getStatus() == 4){
                holder.stateTv.setText("已取消");
                holder.stateTv.setBackground(getResources().getDrawable(R.drawable.round_leftdown_righttop_grey));
            } else {
                holder.stateTv.setText("其他");
            }
            // Only activity_type 1 shows the stored address; every other type shows the
            // online-activity label instead.
            if (actBean.getActivity_type() == 1) {
                holder.locationTv.setText(actBean.getAddress());
            } else {
                holder.locationTv.setText("线上活动");
            }

            // Glide keeps the poster in memory and on disk. The same mipmap is used while loading
            // and when loading fails.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);
            Glide.with(getContext()).load(actBean.getActivity_img()).apply(options).into(holder.posterIv);

            // A new layout manager and ticket adapter are built on every bind, so a recycled row
            // never keeps the previous activity's tickets.
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.setScrollEnabled(true);
            holder.ticketRv.setLayoutManager(manager);
            JoinedTicketAdapter adapter = new JoinedTicketAdapter(new ArrayList<MyJoinedactBean.JoinedActBean.Ticket>());
            holder.ticketRv.setAdapter(adapter);
            // The inner adapter is handed the activity's own ticket list object, not a copy, and
            // getTickets must not be null because its size is read just below.
            adapter.dataList = actBean.getTickets();
            adapter.notifyDataSetChanged();

            // Each bind resets the label to the collapsed text and the arrow to green.
            holder.getTicketTv.setText("您有" + actBean.getTickets().size() + "张票券，点击查看");
            holder.downIv.setColorFilter(getResources().getColor(R.color.act_green));
            holder.downLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whether tickets are expanded is not stored anywhere. It is read back from
                    // the label text, which is the collapse wording only while the tickets are
                    // shown.
                    if (holder.getTicketTv.getText().toString().equals("收起")) {
                        //点击下拉，票券收回去了
                        holder.getTicketTv.setText("您有" + actBean.getTickets().size() + "张票券，点击查看");
                        holder.getTicketTv.setTextColor(getResources().getColor(R.color.act_green));
                        holder.downIv.setColorFilter(getResources().getColor(R.color.act_green));
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_right);
                        // setFillAfter keeps the arrow in its rotated pose after the animation
                        // ends, instead of snapping back.
                        animation.setFillAfter(true);
                        holder.downIv.startAnimation(animation);
                        holder.ticketRv.setVisibility(View.GONE);
                    } else {
                        //点击下拉，露出票券了
                        holder.getTicketTv.setText("收起");
                        holder.getTicketTv.setTextColor(getResources().getColor(R.color.grey6));
                        holder.downIv.setColorFilter(getResources().getColor(R.color.grey6));
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_left);
                        animation.setFillAfter(true);
                        holder.downIv.startAnimation(animation);
                        holder.ticketRv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView can lay out before any data exists.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, locationTv, timeTv, getTicketTv, stateTv;
            ImageView posterIv, downIv;
            LinearLayout downLl;
            RecyclerView ticketRv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedact_title);
                locationTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedact_location);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedact_starttime);
                getTicketTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedact_checkticket);
                stateTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedact_state);
                posterIv = (ImageView) itemView.findViewById(R.id.iv_itemmyjoinedact_poster);
                downIv = (ImageView) itemView.findViewById(R.id.iv_itemmyjoinedact_checkticket);
                downLl = (LinearLayout) itemView.findViewById(R.id.ll_itemmyjoinedact_checkticket);

                ticketRv = (RecyclerView) itemView.findViewById(R.id.recyclerview_itemmyjoinedact_ticket);
            }
        }
    }

    /**
     * Nested ticket list inside one activity row. Its onClick handlers call back into the fragment
     * to start activities or to send the pay request.
     */
    private class JoinedTicketAdapter extends RecyclerView.Adapter<JoinedTicketAdapter.ViewHolder> {
        public List<MyJoinedactBean.JoinedActBean.Ticket> dataList;

        private JoinedTicketAdapter(List<MyJoinedactBean.JoinedActBean.Ticket> list) {
            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myjoinedactticket, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.itemView.setVisibility(View.VISIBLE);
            final MyJoinedactBean.JoinedActBean.Ticket ticket = dataList.get(position);
            holder.titleTv.setText("" + ticket.getSign_name());
            // ticket_price is passed as a string through AmountUtil.changeF2Y, and a yen sign is
            // put in front of the result.
            holder.priceTv.setText("¥" + AmountUtil.changeF2Y("" + ticket.getTicket_price()));
            holder.typeTv.setText("" + ticket.getTicket_title());

            // The ticket status decides the button label, its drawable and what a tap does. Only
            // statuses 3 and 2 do more than log.
            if (ticket.getStatus() == 3) {
                holder.getTv.setText("取电子票");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_actsignupgreen));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                        Intent intent = new Intent(getContext(), ShowTicketActivity.class);
                        intent.putExtra("ticketno", ticket.getTicket_subno());
                        startActivity(intent);
                        // Set after starting the ticket screen, so this fragment's onResume
                        // reloads the list when the user comes back.
                        MyJoinedactItemFragment.isrefresh = true;
                    }
                });
            } else if (ticket.getStatus() == 2) {
                holder.getTv.setText("立即支付");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_actsignupgreen));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                        // Sends the pay request for this ticket's ticket_subno. The payment screen
                        // opens only if the server answers with data.
                        doSignupAct(ticket.getTicket_subno());
                    }
                });
            } else if (ticket.getStatus() == 1) {
                holder.getTv.setText("待审核");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_actsignupgreen));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                    }
                });
            } else if (ticket.getStatus() == 4) {
                holder.getTv.setText("已完成");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_grey6));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                    }
                });
            } else if (ticket.getStatus() == 5) {
                holder.getTv.setText("已取消");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_grey6));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                    }
                });
            } else if (ticket.getStatus() == 6) {
                holder.getTv.setText("已结束");
                holder.getTv.setBackground(getResources().getDrawable(R.drawable.banyuan_grey6));
                holder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommLogger.d("zhuangtai:" + ticket.getStatus());
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, typeTv, priceTv, getTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedactticket_name);
                typeTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedactticket_type);
                priceTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedactticket_price);
                getTv = (TextView) itemView.findViewById(R.id.tv_itemmyjoinedactticket_get);
            }
        }
    }

    /**
     * Posts the ticket_subno with the stored token. Like the list request, it needs the loading
     * dialog from onCreateView.
     */
    public void doSignupAct(String ticketno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket_subno", ticketno);
        String token = CommUtils.getPreference("token");
        postSignupAct(params, token);
    }

    private void postSignupAct(Map params, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/ticket/pay"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The user may have left the screen before the answer came: no payment screen to
                // open from it then.
                if (!isAdded()) {
                    return;
                }
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求参加活动报名  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // Set before the payment screen opens, so the list is rebuilt on resume
                    // whatever the payment outcome.
                    isrefresh = true;
                    // resultInfo is passed on unchanged as the paydata extra, marked with type
                    // "actpay". Without it only the server message is shown.
                    if (resultBean.getResultInfo() != null) {
                        Intent intent = new Intent(getContext(), NewareaquanZhifuActivity.class);
                        intent.putExtra("paydata", resultBean.getResultInfo());
                        intent.putExtra("type", "actpay");
                        // Started from the fragment, so any result for this request code is
                        // delivered to the fragment rather than to the host activity.
                        startActivityForResult(intent, 2109);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Dismisses only a dialog that is still showing, because the list request's
                // callback may already have closed the same dialog.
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

}
