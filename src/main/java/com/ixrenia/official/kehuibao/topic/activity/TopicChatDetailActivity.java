/*
 * Lists the chat messages of one group, channel or one-to-one conversation that contain a topic
 * keyword, below a header row. onResume, a keyboard search, pull-to-refresh and load-more all set
 * the shared page counter and call one of three form builders, which post through postTopicMsgs.
 * That callback appends rows, records whether the last page arrived and swaps between the list and
 * the no-data view. A not-joined code starts a join flow once per screen; for groups it chains a
 * group details request and a membership request. Each row shows a coloured keyword excerpt and
 * opens its message when tapped.
 */
package com.ixrenia.official.kehuibao.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TopicChatRecordBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the paging state shared by every request path. typeStr and noStr come from the intent and
 * stay fixed, while keywordsStr starts from the intent and is replaced by each keyboard search.
 */
public class TopicChatDetailActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private TopicChatDetailAdapter topicChatDetailAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * page is the 1-based number sent as pageNo, and pagesize stays 50 after initView; both go
     * into the form as strings by concatenating with an empty string.
     */
    private int page,pagesize;
    private LinearLayout backLl;
    private LinearLayout topLl;
    private ImageView iconIv;
    private TextView topTitleTv;
    private EditText searchEt;
    private String keywordsStr;
    private String typeStr;
    private String noStr;
    private RelativeLayout nodataRl;
    /**
     * Set once a response carries an is_last of 0 and cleared whenever the list restarts from page
     * 1. While it is set, a further last-page response adds no rows and load-more is marked as
     * having no more data.
     */
    private boolean islast = false;
    private String accountStr;//单聊点击上排的 账号
    /**
     * Helper bound to this activity; the header row and row taps hand it the group or channel
     * number for its join or open flow.
     */
    private GroupchannelJoinUtils groupchannelJoinUtils;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and helpers are set up before initView, because initView reads the views and
        // extras that initEventListener's listeners and the first load in onResume rely on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topicchatdetail);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // This one dialog object is shown by every request on this screen and dismissed by the
        // request callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        groupchannelJoinUtils = new GroupchannelJoinUtils(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_topicchatdetail);
        topLl = findViewById(R.id.ll_topicchatdetail_top);
        iconIv = findViewById(R.id.iv_topicchatdetail_icon);
        topTitleTv = findViewById(R.id.tv_topicchatdetail_title);
        recyclerView = findViewById(R.id.recyclerview_topicchatdetail);
        searchEt = findViewById(R.id.et_topicchatdetail_search);
        nodataRl = findViewById(R.id.rl_topicchatdetail_nodata);
        smartRefreshLayout = findViewById(R.id.smartrefresh_topicchatdetail);
        // Paging starts at page 1 with 50 messages per request; onResume sets page back to 1
        // before the first load anyway.
        page = 1;
        pagesize = 50;

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty, non-null list, so the first response appends to this
        // list instead of adopting the server's list.
        topicChatDetailAdapter = new TopicChatDetailAdapter(new ArrayList<TopicChatRecordBean.ChatMsg>());
        recyclerView.setAdapter(topicChatDetailAdapter);

        smartRefreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时触发加载事件

        // type selects the request and tap behaviour (group, channel or single), no is the
        // conversation number sent to the server, keywords is the topic, logo and title fill the
        // header, and account is used only to open a one-to-one chat.
        Intent intent = getIntent();
        typeStr = intent.getStringExtra("type");
        noStr = intent.getStringExtra("no");
        keywordsStr = intent.getStringExtra("keywords");
        String logo = intent.getStringExtra("logo");
        title = intent.getStringExtra("title");
        accountStr = intent.getStringExtra("account");

        // The header logo may be served from the memory and disk caches, and the loadingpic image
        // shows while it loads or if loading fails.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);
        Glide.with(this).load(logo).apply(options).into(iconIv);

        topTitleTv.setText(title);

        // Row taps branch on this copy of the type; until this line it holds all, which matches
        // none of the tap cases, so a tap does nothing.
        topicChatDetailAdapter.type = typeStr;
        // The search box shows the keyword with a leading #, which a search strips again before
        // querying.
        searchEt.setText("#" + keywordsStr);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The "type" extra must not be null, since a switch on a null String throws
        // NullPointerException. A value other than these three leaves the header row without a
        // click listener and sends no request. This runs on every resume, so coming back from
        // another screen reloads the list from the first page.
        page = 1;
        islast = false;
        if (topicChatDetailAdapter.dataList != null) {
            // Clearing in place and notifying before the request keeps rows from an earlier visit
            // off screen while page 1 loads.
            topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
        }
        topicChatDetailAdapter.notifyDataSetChanged();
        switch (typeStr) {//group  channel  single
            case "group":
                // Each resume installs a fresh header click listener, replacing the one from the
                // previous resume.
                topLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupchannelJoinUtils.getJoinGroup(noStr, "");
                    }
                });
                doGetGroupTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                break;
            case "channel":
                topLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupchannelJoinUtils.getJoinChannel(noStr, "");
                    }
                });
                doGetChannelTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                break;
            case "single":
                topLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A one-to-one chat opens directly, passing the account, the conversation
                        // number as id and the header title as nickname.
                        Intent intent = new Intent(TopicChatDetailActivity.this, ChatActivity.class);
                        intent.putExtra("account", accountStr);
                        intent.putExtra("id", noStr);
                        intent.putExtra("nickname", title);
                        startActivity(intent);
                    }
                });
                doGetSingleTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                break;
        }
    }

    public void hideKeyboard(View view) {
        // The input method service is looked up from the given view's context on each call, and
        // the keyboard attached to that view's window is closed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initEventListener() {

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; any other action returns
                // false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideKeyboard(searchEt);
                    // Every # is removed from the typed text, so #abc and abc query the same
                    // keyword; this new keyword is also what the rows later highlight.
                    keywordsStr = searchEt.getText().toString().replaceAll("#", "");
                    page = 1;
                    islast = false;

                    // Unlike onResume, this does not set the header listener again, because the
                    // conversation type cannot change while the screen is open.
                    switch (typeStr) {//group  channel  single
                        case "group":
                            if (topicChatDetailAdapter.dataList != null) {
                                // removeAll on the list itself empties it in place, so the adapter
                                // keeps the same list object. The view is notified once the
                                // request is sent.
                                topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                            }
                            doGetGroupTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                            break;
                        case "channel":
                            if (topicChatDetailAdapter.dataList != null) {
                                topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                            }
                            doGetChannelTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                            break;
                        case "single":
                            if (topicChatDetailAdapter.dataList != null) {
                                topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                            }
                            doGetSingleTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                            break;
                    }
                    topicChatDetailAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh repeats the page-1 reload with the current keyword, which may
                // come from a later search rather than from the intent.
                page = 1;
                islast = false;

                switch (typeStr) {//group  channel  single
                    case "group":
                        if (topicChatDetailAdapter.dataList != null) {
                            topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                        }
                        doGetGroupTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                    case "channel":
                        if (topicChatDetailAdapter.dataList != null) {
                            topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                        }
                        doGetChannelTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                    case "single":
                        if (topicChatDetailAdapter.dataList != null) {
                            topicChatDetailAdapter.dataList.removeAll(topicChatDetailAdapter.dataList);
                        }
                        doGetSingleTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                }
                topicChatDetailAdapter.notifyDataSetChanged();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page is advanced before the request and is rolled back on a network
                // failure or an error code, but not on an empty response.
                page++;
                // Nothing is cleared here, because the callback appends the new page to the rows
                // already shown.
                switch (typeStr) {//group  channel  single
                    case "group":
                        doGetGroupTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                    case "channel":
                        doGetChannelTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                    case "single":
                        doGetSingleTopicMsgList(keywordsStr, noStr, "" + page, "" + pagesize);
                        break;
                }
            }
        });
    }


    /**
     * Builds the group form from keyword, group_no, pageNo and pageSize, then posts it with the
     * token stored under the token preference.
     */
    public void doGetGroupTopicMsgList(String keywords, String groupno, String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keywords);
        params.put("group_no", groupno);
        params.put("pageNo", page);
        params.put("pageSize", size);
        String url = "/goods/mimc/queryKeys/groupMsg/list/v1";
        postTopicMsgs(params, CommUtils.getPreference("token"), url, "group");
    }

    /**
     * Same form as the group request, except that the conversation number is sent as channel_no
     * and the post goes to the channel query path.
     */
    public void doGetChannelTopicMsgList(String keywords, String channelno, String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keywords);
        params.put("channel_no", channelno);
        params.put("pageNo", page);
        params.put("pageSize", size);
        String url = "/goods/mimc/queryKeys/channelMsg/list/v1";
        postTopicMsgs(params, CommUtils.getPreference("token"), url, "channel");
    }

    /**
     * Same form again, with the conversation number from the no extra sent as conNum and the post
     * going to the person query path.
     */
    public void doGetSingleTopicMsgList(String keywords,  String conNum, String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keywords);
        params.put("conNum", conNum);
        params.put("pageNo", page);
        params.put("pageSize", size);
        String url = "/goods/mimc/queryKeys/personMsg/list/v1";
        postTopicMsgs(params, CommUtils.getPreference("token"), url, "single");
    }

    /**
     * Lets the not-joined flow start only once per activity instance: the first 2001 response
     * clears it, and nothing in this class sets it back to true.
     */
    private boolean showDingyue = true;
    /**
     * Shared by the three list requests. It shows the loading dialog and posts the form with the
     * token as a header. Every branch of the response, and a failure, finishes the refresh and
     * load-more animations and dismisses the dialog.
     */
    private void postTopicMsgs(Map<String, String> params, final String token, String url, final String type) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容群聊消息 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" fills the list. "2001" leads to the join or subscribe flow. "1414"/"1313"
                // log out. Any other code shows the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo holds a JSON string that is parsed again into the page bean
                    // carrying the message list and is_last.
                    TopicChatRecordBean topicChatRecordBean = JSON.parseObject(resultBean.getResultInfo(), TopicChatRecordBean.class);
                    if (topicChatRecordBean.getList().size() > 0) {
                        // A null list would adopt the page's list as its own. The adapter is built
                        // with an empty list and only cleared in place, so responses normally take
                        // the append branch.
                        if (null == topicChatDetailAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            topicChatDetailAdapter.dataList = topicChatRecordBean.getList();

                            if (topicChatRecordBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Trace: page 1 returns 50 rows with is_last 1, and they are appended.
                            // Page 2 returns 12 rows with is_last 0, so they are appended and
                            // islast becomes true. A further is_last 0 response while islast is
                            // still true adds nothing and shows the no-more-data toast.
                            if (topicChatRecordBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    topicChatDetailAdapter.dataList.addAll(topicChatRecordBean.getList());
                                }
                                islast = true;
                            } else {
                                topicChatDetailAdapter.dataList.addAll(topicChatRecordBean.getList());
                            }
                        }
                        topicChatDetailAdapter.notifyDataSetChanged();

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Once the last page is reached, the footer is switched to its
                        // no-more-data state, after the plain finish calls end the current
                        // animation.
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // A non-empty page always brings the list back, undoing an earlier no-data
                        // state.
                        nodataRl.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    //无数据情况
                    } else {
                        // An empty list hides the list and shows the no-data view only when no
                        // rows are loaded; an empty load-more page keeps the rows.
                        if (topicChatDetailAdapter.dataList == null || topicChatDetailAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                //未订阅   未加入频道
                }else if (resultBean.getResultCode().equals("2001")) {
                    if(showDingyue) {
                        // Only channel and group start a flow. For single nothing opens, but
                        // showDingyue is still cleared below.
                        if (typeStr.equals("channel")) {
                            // For a channel, the join-channel screen opens with the channel number
                            // as pd and an empty sp.
                            Intent intent =new Intent(TopicChatDetailActivity.this, JoinChannelActivity.class);
                            intent.putExtra("pd", noStr);
                            intent.putExtra("sp","");
                            startActivity(intent);
                        }else if (typeStr.equals("group")){
                            CommLogger.d("未加入群");
                            // For a group, the group details are requested first, and that
                            // response then checks membership before choosing which screen to
                            // open.
                            doGetGroupdetail(noStr,"","");
                        }
                    }

                    showDingyue = false;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(TopicChatDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Example: if load-more raised page to 3 and the server rejects it, page
                    // returns to 2, so the next pull asks for 3 again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                // The dialog is dismissed once per response, whatever the result code.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the rows are left unchanged, and the page counter steps
                // back as it does for an error code.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetGroupdetail(String no,String sp,String msgid) {
        // Starts the group chain with only group_no in the form. sp and msgid are carried through
        // to the membership step and to the screen it opens; this screen passes both as empty
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("group_no", no);
        getGroupdetail(params, CommUtils.getPreference("token"),sp, msgid);
    }

    private void getGroupdetail(Map<String, String> params, String token,final String sp,final String msgid) {
        // The shared loading dialog is shown again at each step of the chain. Each step dismisses
        // it when its response arrives, except a found group, whose membership check keeps it.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                    //1.请求判断是否加入群
                    isJoinorNot(groupDetailBean.getGroup_no(),groupDetailBean.getGroup_id(),groupDetailBean.getGroup_title(),sp,msgid);
                    return;

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicChatDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void isJoinorNot(String group_no,String groupid,String groupname,String sp,String msgid) {
        // group_no is sent both in the form and, below, as the last path segment of the URL.
        Map<String, String> params = new HashMap<>();
        params.put("group_no", group_no);
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"),groupid,
                groupname,group_no,sp, msgid);
    }

    private void postgetIsjoinOrnot(Map<String, String> params, String token,
                                    final String groupid,
                                    final String groupname,
                                    final String groupno,
                                    final String sp, final String msgid) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());

                    // Only an in value of exactly 0 opens the group chat, scrolled to msgid; any
                    // other value opens the join screen with the group id and sp.
                    if (jsonObject.getString("in").equals("0")) {
                        Intent intent = new Intent(TopicChatDetailActivity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno", groupno);
                        intent.putExtra("scrollmsgid", msgid);

                        startActivity(intent);
                    } else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(TopicChatDetailActivity.this, JoinGroupActivity.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("sp", sp);
                        startActivity(intent);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicChatDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds one header row before the messages: adapter position 0 is the header and position n
     * shows dataList item n-1, so every count and index is offset by one.
     */
    private class TopicChatDetailAdapter extends RecyclerView.Adapter<TopicChatDetailAdapter.ViewHolder> {
        /**
         * Shared with the activity, which clears this list in place and appends pages to it
         * directly before calling notifyDataSetChanged.
         */
        private List<TopicChatRecordBean.ChatMsg> dataList;

        public String type = "all";

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;
        /**
         * One container view per adapter is returned for the header row; setHeader swaps the view
         * it holds.
         */
        private RelativeLayout headerContainer;

        private TopicChatDetailAdapter(List<TopicChatRecordBean.ChatMsg> list) {
            dataList = list;
            createHeaderContainer();
        }

        private void createHeaderContainer() {
            // The container is built with the activity as context, full width and wrap-content
            // height, so while empty it wraps to no content.
            headerContainer = new RelativeLayout(TopicChatDetailActivity.this);
            // 设置headerContainer的布局参数
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            headerContainer.setLayoutParams(layoutParams);
        }

        /**
         * Replaces any earlier header view, and does nothing if the container has not been built.
         */
        public void setHeader(View header) {
            // 直接将header添加到headerContainer中
            if (headerContainer == null) return;
            headerContainer.removeAllViews();
            headerContainer.addView(header);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                // 返回包含header的容器
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header row has nothing to bind.
            if (position == 0) {
                return;
            }
            // Example: with three messages getItemCount is 4, and position 3 binds
            // dataList.get(2).
            final TopicChatRecordBean.ChatMsg chatMsg = dataList.get(position - 1);
            holder.titleTv.setText(chatMsg.getMsg_from_nick());
            try {
                // msg_content must parse as a JSON object with a content field, whose value is
                // passed through UnicodeConvertUtil.revert. A body that is not JSON, or that lacks
                // content, shows the fixed unsupported-message text instead.
                JSONObject jsonObject = new JSONObject(chatMsg.getMsg_content());
                holder.contentTv.setText(UnicodeConvertUtil.revert(jsonObject.getString("content")));
                String t_content = getTopicContent(UnicodeConvertUtil.revert(jsonObject.getString("content")), keywordsStr);
                // The text that remains is the keyword excerpt from getTopicContent, with each
                // occurrence of the keyword coloured topic_itemgreen; it replaces the plain text
                // set just above.
                holder.contentTv.setText(matcherSearchText(TopicChatDetailActivity.this.getResources().getColor(R.color.topic_itemgreen), t_content, keywordsStr));
            } catch (JSONException e) {
                holder.contentTv.setText("暂不支持显示的消息");
                e.printStackTrace();
            }

            // Avatars use the same caching, priority and loadingpic placeholder as the header
            // logo.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TopicChatDetailActivity.this).load(chatMsg.getMsg_from_logo()).apply(options).into(holder.iconIv);

            holder.dateTv.setText(chatMsg.getCreate_time());
            holder.dateTv.setVisibility(View.VISIBLE);

            // Taps pass the message id so the opened conversation can scroll to it. Group and
            // channel go through the join helper, and single opens the chat with the header's
            // extras plus scrollmsgid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {//group  channel  single
                        case "group":
                            groupchannelJoinUtils.getJoinGroupScroll(noStr, "", chatMsg.getMsg_id());
                            break;
                        case "channel":
                            groupchannelJoinUtils.getJoinChannelScroll(noStr, "", chatMsg.getMsg_id());
                            break;
                        case "single":
                            Intent intent3 = new Intent(TopicChatDetailActivity.this, ChatActivity.class);
                            intent3.putExtra("account", accountStr);
                            intent3.putExtra("id", noStr);
                            intent3.putExtra("nickname", title);
                            intent3.putExtra("scrollmsgid", chatMsg.getMsg_id());
                            startActivity(intent3);
                            break;
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list still yields the header row on its own.
            if (null == dataList) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return VIEW_TYPE_HEADER;
            else
                return VIEW_TYPE_DATA;
        }

        /**
         * The header holder also runs these lookups on the container, which find nothing unless
         * the header view carries these ids. Position 0 returns before binding, so those fields
         * are not used.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView contentTv;
            ImageView iconIv;
            TextView dateTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemtopicgcr_title);
                contentTv = (TextView) itemView.findViewById(R.id.tv_itemtopicgcr_content);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemtopicgcr_icon);
                dateTv = (TextView) itemView.findViewById(R.id.tv_itemtopicgcr_date);
            }
        }

    }

    /**
     * Cuts content down to at most 20 characters before the first occurrence of topic, the topic
     * itself and at most 20 characters after it; content without the topic is returned whole.
     */
    private String getTopicContent(String org_content, String topic) {
        if (org_content.contains(topic)) {
            int index = org_content.indexOf(topic);
            String topic_content1, topic_content2;
            // Example: content of 100 characters with a 2-character topic at index 50 gives
            // substring(30, 50) plus substring(50, 72), 42 characters in all. With the topic at
            // index 5, the left part is only the first 5 characters.
            if (index < 20) {
                topic_content1 = org_content.substring(0, index);
            } else {
                topic_content1 = org_content.substring(index - 20, index);
            }
            // The text left after the topic is length minus index minus topic length. When that is
            // 20 or less, everything to the end is kept. An empty topic matches at index 0, giving
            // the first 20 characters, or all of a shorter text.
            if ((org_content.length() - index - topic.length()) > 20) {
                topic_content2 = org_content.substring(index, index + 20 + topic.length());
            } else {
                topic_content2 = org_content.substring(index, org_content.length());
            }
            return topic_content1.concat(topic_content2);
        } else {
            return org_content;
        }
    }

    /**
     * Colours every non-overlapping occurrence of key in text with a ForegroundColorSpan of the
     * given colour and returns the spannable, ready to set on a TextView.
     */
    public static SpannableString matcherSearchText(int color, String text, String key) {
        SpannableString spannableString = new SpannableString(text);
        // the keyword is user input, so it is matched literally
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(spannableString);
        //循环遍历该内容字符串，将所有的符合搜索关键字的内容全部变色
        while (matcher.find()) {
            // The match end is exclusive, like the span end. Example: key cat in cat and cat gives
            // spans [0,3) and [8,11). EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
            // inserted at either edge.
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
