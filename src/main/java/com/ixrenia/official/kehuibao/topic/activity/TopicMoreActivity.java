/*
 * Shows a paged, searchable list of matches for one keyword in a single category chosen by the
 * launching intent's "type" extra: groups, channels, bots, or group, channel or one-to-one chat
 * messages. initView picks the adapter and sends page 1, and the search action, pull-to-refresh
 * and load-more handlers then share keywordsStr, page and islast while calling the same doGet*
 * methods. Each doGet* builds a form map with the stored token and hands it to a post* method. The
 * post* method shows the loading dialog, posts to its endpoint, and in its callback parses a
 * ResultBean, appends rows to the live adapter, ends the refresh and load-more animations and
 * dismisses the dialog. Chat-match rows open TopicChatDetailActivity with the row's target and the
 * current keyword.
 */
package com.ixrenia.official.kehuibao.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TopicBean;
import com.ixrenia.official.kehuibao.Bean.TopicGroupChatBean;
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

/**
 * State shared between the UI listeners and the network callbacks lives in the fields below, and
 * every handler switches on the same typeStr chosen once in initView.
 */
public class TopicMoreActivity extends AppCompatActivity {
    /**
     * Shown at the start of every post* call and dismissed in each success branch and in each
     * failure callback.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private RelativeLayout nodataRl;
    private TextView typeTv;
    private EditText searchEt;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Only the adapter that matches typeStr is created in initView and the others stay null; every
     * later switch uses the same typeStr, so it only ever dereferences the adapter that exists.
     */
    private TopicActivity.TopicGroupAdapter topicGroupAdapter;
    private TopicActivity.TopicChannelAdapter topicChannelAdapter;
    private TopicActivity.TopicRobotAdapter topicRobotAdapter;
    /**
     * One adapter class serves all three chat types; its type string ("group", "channel" or
     * "single") is what differs.
     */
    private TopicGroupChatAdapter topicGroupChatAdapter;
    /**
     * Starts as the intent's "keywords" extra and is replaced by the search box text, minus every
     * '#', when the user searches; refresh, load-more and row clicks read the current value.
     */
    private String keywordsStr;
    /**
     * One of "group", "channel", "robot", "groupchat", "channelchat" or "singlechat", read once
     * from the intent; it is not reassigned afterwards.
     */
    private String typeStr;
    /**
     * 1-based page number of the most recent request; search and refresh set it to 1, load-more
     * raises it before sending, and failures step it back when it is above 1.
     */
    private int page;
    /**
     * Fixed at 50 rows per request in initView and sent as the string "50".
     */
    private int pagesize;
    /**
     * Used only by the three chat callbacks: it becomes true once a reply reports is_last == 0,
     * and search and refresh clear it so a new result set can append again.
     */
    private boolean islast = false;

    /**
     * The loading dialog is obtained before initView because initView already sends the first
     * request, whose post* method calls loadingDialog.show(). initView must also run before
     * initEventListener, since the listeners switch on typeStr and use the adapters that initView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topicmore);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_topicmore);
        searchEt = findViewById(R.id.et_topicmore_search);
        recyclerView = findViewById(R.id.recyclerview_topicmore);
        typeTv = findViewById(R.id.tv_topicmore_type);
        nodataRl = findViewById(R.id.rl_topicmore_nodata);
        smartRefreshLayout = findViewById(R.id.smartrefresh_topicmore);
        // With auto load-more off, SmartRefreshLayout fires onLoadMore only when the user pulls up
        // past the footer, not as soon as the list end scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Every list starts at page 1 with 50 rows per page; the values go to the server as the
        // strings "1" and "50".
        page = 1;
        pagesize = 50;
        Intent intent = getIntent();
        typeStr = intent.getStringExtra("type");
        keywordsStr = intent.getStringExtra("keywords");
        // The box shows the keyword with a leading '#', for example "abc" becomes "#abc"; the
        // search handler removes every '#' again, so the prefix never reaches a request.
        searchEt.setText("#" + keywordsStr);

        // TopicGroupAdapter, TopicChannelAdapter and TopicRobotAdapter are inner classes of
        // TopicActivity, so Java needs an enclosing TopicActivity instance to construct them; this
        // instance exists only for that.
        TopicActivity topicActivity = new TopicActivity();
        CommLogger.d("topicMore Type==：" + typeStr);
        // A type outside the six cases matches no branch, leaving the RecyclerView without an
        // adapter or layout manager and sending no request; the later switches then also do
        // nothing.
        switch (typeStr) {
            //群组
            case "group":
                typeTv.setText("群组");
                // Each branch builds its own vertical CustomLinearLayoutManager with scrolling
                // switched on; only the label, adapter and request differ between branches.
                CustomLinearLayoutManager customLinearLayoutManagerGroup = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerGroup.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerGroup.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerGroup);
                // The adapter gets a fresh empty ArrayList, so its dataList is non-null from the
                // start and postTopicRecords can append to it directly.
                topicGroupAdapter = topicActivity.new TopicGroupAdapter(new ArrayList<>(), this);
                recyclerView.setAdapter(topicGroupAdapter);
                // "group" here is both the server's type value and the key postTopicRecords uses
                // to decide which adapter receives the reply.
                doGetTopicRecords("group", keywordsStr, "" + page, "" + pagesize);
                break;

            //频道
            case "channel":
                typeTv.setText("频道");
                CustomLinearLayoutManager customLinearLayoutManagerChannel = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerChannel.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerChannel.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerChannel);
                topicChannelAdapter = topicActivity.new TopicChannelAdapter(new ArrayList<>(), this);
                recyclerView.setAdapter(topicChannelAdapter);
                doGetTopicRecords("channel", keywordsStr, "" + page, "" + pagesize);
                break;

            //机器人
            case "robot":
                typeTv.setText("机器人");
                CustomLinearLayoutManager customLinearLayoutManagerRobot = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerRobot.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerRobot.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerRobot);
                topicRobotAdapter = topicActivity.new TopicRobotAdapter(new ArrayList<>(), this);
                recyclerView.setAdapter(topicRobotAdapter);
                // The UI type is "robot", but the server and postTopicRecords use "bot";
                // postTopicRecords maps "bot" to topicBean.getRobot() and topicRobotAdapter.
                doGetTopicRecords("bot", keywordsStr, "" + page, "" + pagesize);
                break;

            //群组聊天记录
            case "groupchat":
                typeTv.setText("群组聊天记录");
                CustomLinearLayoutManager customLinearLayoutManagerGroupChat = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerGroupChat.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerGroupChat.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerGroupChat);
                // The adapter type "group" is not typeStr's "groupchat"; it is the value this
                // adapter later puts in the "type" extra for TopicChatDetailActivity.
                topicGroupChatAdapter = new TopicGroupChatAdapter(new ArrayList<>(), "group");
                recyclerView.setAdapter(topicGroupChatAdapter);
                // Chat types use their own endpoints and send no "type" field, unlike the three
                // record types.
                doGetGroupTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                break;

            //频道聊天记录
            case "channelchat":
                typeTv.setText("频道聊天记录");
                CustomLinearLayoutManager customLinearLayoutManagerChannelChat = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerChannelChat.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerChannelChat.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerChannelChat);
                topicGroupChatAdapter = new TopicGroupChatAdapter(new ArrayList<>(), "channel");
                recyclerView.setAdapter(topicGroupChatAdapter);
                doGetChannelTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                break;

            //个人聊天记录
            case "singlechat":
                typeTv.setText("个人聊天记录");
                CustomLinearLayoutManager customLinearLayoutManagerSingleChat = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerSingleChat.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManagerSingleChat.setScrollEnabled(true);
                recyclerView.setLayoutManager(customLinearLayoutManagerSingleChat);
                topicGroupChatAdapter = new TopicGroupChatAdapter(new ArrayList<>(), "single");
                recyclerView.setAdapter(topicGroupChatAdapter);
                doGetSingleTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                break;
        }
    }

    //封装虚拟软键盘
    public void hideKeyboard(View v) {
        // Hides the soft keyboard for whatever window holds v, using v's window token; flag 0
        // applies no extra condition on hiding.
        InputMethodManager imm =
                (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Registers the search, back, refresh and load-more handlers; all of them read typeStr, so
     * initView must already have set it.
     */
    private void initEventListener() {
        //搜索栏
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; any other action returns false so
                // the EditText's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);
                    // replaceAll removes every '#', not only the leading one, so "#ab#c" becomes
                    // the keyword "abc"; '#' has no special meaning in a regex.
                    keywordsStr = searchEt.getText().toString().replaceAll("#", "");
                    // Both resets must come before the request so that the request is sent for
                    // pageNo "1" and a chat list that had reached its last page can append again.
                    page = 1;
                    islast = false;
                    switch (typeStr) {
                        //群组
                        case "group":
                            if(topicGroupAdapter.dataList!=null){
                                // removeAll with the list itself empties it in place and keeps the
                                // same list object, so dataList stays non-null and the chat
                                // callbacks take the append branch for the new page 1 instead of
                                // the null branch. The adapter is notified at once, so the rows
                                // shown match the emptied list.
                                topicGroupAdapter.dataList.removeAll(topicGroupAdapter.dataList);
                                topicGroupAdapter.notifyDataSetChanged();
                            }
                            doGetTopicRecords("group", keywordsStr, "" + page, "" + pagesize);
                            break;

                        //频道
                        case "channel":
                            if(topicChannelAdapter.dataList!=null){
                                topicChannelAdapter.dataList.removeAll(topicChannelAdapter.dataList);
                                topicChannelAdapter.notifyDataSetChanged();
                            }
                            doGetTopicRecords("channel", keywordsStr, "" + page, "" + pagesize);
                            break;

                        //机器人
                        case "robot":
                            if(topicRobotAdapter.dataList!=null){
                                topicRobotAdapter.dataList.removeAll(topicRobotAdapter.dataList);
                                topicRobotAdapter.notifyDataSetChanged();
                            }
                            doGetTopicRecords("bot", keywordsStr, "" + page, "" + pagesize);
                            break;

                        //群组聊天记录
                        case "groupchat":
                            if(topicGroupChatAdapter.dataList!=null){
                                topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                                topicGroupChatAdapter.notifyDataSetChanged();
                            }
                            doGetGroupTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                            break;

                        //频道聊天记录
                        case "channelchat":
                            if(topicGroupChatAdapter.dataList!=null){
                                topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                                topicGroupChatAdapter.notifyDataSetChanged();
                            }
                            doGetChannelTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                            break;

                        //个人聊天记录
                        case "singlechat":
                            if(topicGroupChatAdapter.dataList!=null){
                                topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                                topicGroupChatAdapter.notifyDataSetChanged();
                            }
                            doGetSingleTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                            break;
                    }
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whichever activity started it.
                finish();
            }
        });

        // A pull-down refresh repeats the search reset (page 1, islast false, emptied list) but
        // keeps the current keywordsStr instead of rereading the box.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                switch (typeStr) {
                    //群组
                    case "group":
                        if(topicGroupAdapter.dataList!=null){
                            topicGroupAdapter.dataList.removeAll(topicGroupAdapter.dataList);
                            topicGroupAdapter.notifyDataSetChanged();
                        }
                        doGetTopicRecords("group", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //频道
                    case "channel":
                        if(topicChannelAdapter.dataList!=null){
                            topicChannelAdapter.dataList.removeAll(topicChannelAdapter.dataList);
                            topicChannelAdapter.notifyDataSetChanged();
                        }
                        doGetTopicRecords("channel", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //机器人
                    case "robot":
                        if(topicRobotAdapter.dataList!=null){
                            topicRobotAdapter.dataList.removeAll(topicRobotAdapter.dataList);
                            topicRobotAdapter.notifyDataSetChanged();
                        }
                        doGetTopicRecords("bot", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //群组聊天记录
                    case "groupchat":
                        if(topicGroupChatAdapter.dataList!=null){
                            topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                            topicGroupChatAdapter.notifyDataSetChanged();
                        }
                        doGetGroupTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;

                    //频道聊天记录
                    case "channelchat":
                        if(topicGroupChatAdapter.dataList!=null){
                            topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                            topicGroupChatAdapter.notifyDataSetChanged();
                        }
                        doGetChannelTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;

                    //个人聊天记录
                    case "singlechat":
                        if(topicGroupChatAdapter.dataList!=null){
                            topicGroupChatAdapter.dataList.removeAll(topicGroupChatAdapter.dataList);
                            topicGroupChatAdapter.notifyDataSetChanged();
                        }
                        doGetSingleTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;
                }
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request is sent: after the first load it goes from 1 to
                // 2, and pageNo "2" is posted. A failed request steps page back by one.
                page++;
                // The list is not emptied here, so each reply is appended after the rows already
                // shown.
                switch (typeStr) {
                    //群组
                    case "group":
                        doGetTopicRecords("group", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //频道
                    case "channel":
                        doGetTopicRecords("channel", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //机器人
                    case "robot":
                        doGetTopicRecords("bot", keywordsStr, "" + page, "" + pagesize);
                        break;

                    //群组聊天记录
                    case "groupchat":
                        doGetGroupTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;

                    //频道聊天记录
                    case "channelchat":
                        doGetChannelTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;

                    //个人聊天记录
                    case "singlechat":
                        doGetSingleTopicMsgs(keywordsStr, "" + page, "" + pagesize);
                        break;
                }
            }
        });
    }

    /**
     * The page and pagesize parameters are strings that shadow the int fields of the same names;
     * they only fill the form map, while the callback later reads and adjusts the int field page.
     */
    public void doGetGroupTopicMsgs(String keywordsStr, String page, String pagesize) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keywordsStr);
        map.put("pageNo", page);
        map.put("pageSize", pagesize);

        // The token is read from preferences on each call rather than kept in a field.
        String userToken = CommUtils.getPreference("token");
        postGroupTopicMsgs(map, userToken);
    }

    /**
     * Posts the group-chat match query with the token and updates topicGroupChatAdapter, the
     * refresh layout and the page counter from the reply.
     */
    private void postGroupTopicMsgs(Map<String, Object> map, String userToken) {
        loadingDialog.show();
        //建立请求  /goods/mimc/queryKeys/groupMsg/v1
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/groupMsg/v1"), userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容群聊消息 返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only "0000" parses the payload. "1414" and "1313" show the server message and
                // then call LogoutUtils.Logout; any other code shows the message and leaves
                // the list unchanged.
                if (resultBean.getResultCode().equals("0000")) {
                    TopicGroupChatBean topicGroupChatBean = JSON.parseObject(resultBean.getResultInfo(), TopicGroupChatBean.class);
                    // An empty list hides the refresh layout and the list and shows the no-data
                    // view only when no rows are loaded; an empty later page keeps the rows.
                    if (topicGroupChatBean.getList().size() > 0) {
                        // If the adapter had no list, the reply list is installed as the adapter
                        // list itself, and is_last == 0 marks this first page as the last one.
                        if (null == topicGroupChatAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            topicGroupChatAdapter.dataList = topicGroupChatBean.getList();
                            //本次数据加载后是否为最后一页
                            if (topicGroupChatBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {//不为空时进行追加数据
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Worked trace with an existing list: page 1 replies is_last 1, so its
                            // rows are appended and islast stays false; page 2 replies is_last 0,
                            // so its rows are appended and islast becomes true; any later reply
                            // with is_last 0 only shows the no-more-data toast and appends
                            // nothing.
                            if (topicGroupChatBean.getIs_last() == 0) {
                                if (islast) {//如果超过最后一页还要加载数据，提示无更多数据
                                    CommUtils.showToast("没有更多数据");
                                } else {//否则追加数据
                                    topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                                }
                                islast = true;
                            } else {
                                topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                            }
                        }
                        // Both animations are ended because the same callback serves the first
                        // load, a refresh and a load-more, and it does not record which one
                        // started the request.
                        topicGroupChatAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Putting the footer into its no-more-data state stops further pull-ups
                        // from firing onLoadMore.
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The list views are shown again here in case an earlier empty result had
                        // swapped them for the no-data view.
                        nodataRl.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (topicGroupChatAdapter.dataList == null || topicGroupChatAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // page is not stepped back for an empty reply: if load-more asked for page
                        // 4 and got nothing, the next load-more asks for page 5.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(TopicMoreActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Trace: load-more raised page from 2 to 3 and the server refused, so page
                    // returns to 2 and the next pull-up asks for 3 again; a refused page 1 stays
                    // at 1.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                // Runs after whichever branch above was taken, so each reply that reaches this
                // point closes the dialog.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the list untouched and only undoes the page advance and
                // stops the animations.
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

    /**
     * Same form fields as the group-chat query; the results go to topicGroupChatAdapter, built
     * with type "channel".
     */
    public void doGetChannelTopicMsgs(String keywordsStr, String page, String pagesize) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keywordsStr);
        map.put("pageNo", page);
        map.put("pageSize", pagesize);

        String userToken = CommUtils.getPreference("token");
        postChannelTopicMsgs(map, userToken);
    }

    /**
     * Same flow as postGroupTopicMsgs, with the channel-message endpoint.
     */
    private void postChannelTopicMsgs(Map<String, Object> map, String userToken) {
        loadingDialog.show();
        //建立请求  /goods/mimc/queryKeys/channelMsg/v1
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/channelMsg/v1"), userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容频道消息 返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    TopicGroupChatBean topicGroupChatBean = JSON.parseObject(resultBean.getResultInfo(), TopicGroupChatBean.class);
                    // Empty, non-empty, last-page and error handling match the group-chat callback
                    // step for step.
                    if (topicGroupChatBean.getList().size() > 0) {
                        if (null == topicGroupChatAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            topicGroupChatAdapter.dataList = topicGroupChatBean.getList();
                            //本次数据加载后是否为最后一页
                            if (topicGroupChatBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {//不为空时进行追加数据
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (topicGroupChatBean.getIs_last() == 0) {
                                if (islast) {//如果超过最后一页还要加载数据，提示无更多数据
                                    CommUtils.showToast("没有更多数据");
                                } else {//否则追加数据
                                    topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                                }
                                islast = true;
                            } else {
                                topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                            }
                        }
                        topicGroupChatAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (topicGroupChatAdapter.dataList == null || topicGroupChatAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(TopicMoreActivity.this);
                } else {
                    // page is the int field, not a parameter, so this rollback is what the next
                    // load-more builds on.
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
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
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same form fields as the other chat queries; the results go to topicGroupChatAdapter, built
     * with type "single".
     */
    public void doGetSingleTopicMsgs(String keywordsStr, String page, String pagesize) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keywordsStr);
        map.put("pageNo", page);
        map.put("pageSize", pagesize);

        String userToken = CommUtils.getPreference("token");
        postSingleTopicMsgs(map, userToken);
    }

    /**
     * Same flow as postGroupTopicMsgs, with the person-message endpoint.
     */
    private void postSingleTopicMsgs(Map<String, Object> map, String userToken) {
        loadingDialog.show();
        //建立请求  /goods/mimc/queryKeys/personMsg/v1
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/personMsg/v1"), userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容单聊消息 返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Handling matches the other two chat callbacks, including the islast trace and
                // the page rollback.
                if (resultBean.getResultCode().equals("0000")) {
                    TopicGroupChatBean topicGroupChatBean = JSON.parseObject(resultBean.getResultInfo(), TopicGroupChatBean.class);
                    if (topicGroupChatBean.getList().size() > 0) {
                        if (null == topicGroupChatAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            topicGroupChatAdapter.dataList = topicGroupChatBean.getList();
                            //本次数据加载后是否为最后一页
                            if (topicGroupChatBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {//不为空时进行追加数据
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (topicGroupChatBean.getIs_last() == 0) {
                                if (islast) {//如果超过最后一页还要加载数据，提示无更多数据
                                    CommUtils.showToast("没有更多数据");
                                } else {//否则追加数据
                                    topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                                }
                                islast = true;
                            } else {
                                topicGroupChatAdapter.dataList.addAll(topicGroupChatBean.getList());
                            }
                        }
                        topicGroupChatAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (topicGroupChatAdapter.dataList == null || topicGroupChatAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(TopicMoreActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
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
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * One endpoint serves groups, channels and bots; the type goes both into the form and to
     * postTopicRecords, so the reply lands in the matching adapter.
     */
    public void doGetTopicRecords(String type, String keywordsStr, String page, String pagesize) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("keyword", keywordsStr);
        map.put("pageNo", page);
        map.put("pageSize", pagesize);

        String userToken = CommUtils.getPreference("token");
        postTopicRecords(map, userToken, type);
    }

    /**
     * type is captured by the callback; it is never reassigned, which is what lets the anonymous
     * class use it.
     */
    private void postTopicRecords(Map<String, Object> map, String userToken, String type) {
        loadingDialog.show();
        //建立请求  /goods/mimc/queryKeys/v1
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/v1"), userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容 返回值" + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // TopicBean carries a separate list per category, and only the list named by type
                // is read.
                if (resultBean.getResultCode().equals("0000")) {
                    TopicBean topicBean = JSON.parseObject(resultBean.getResultInfo(), TopicBean.class);
                    // The three branches match the only values initView and the handlers pass:
                    // "group", "channel" and "bot".
                    if (type.equals("group")) {
                        // The reply list is appended to the adapter list; search and refresh empty
                        // that list first, so page 1 starts a fresh result set. No no-data view is
                        // toggled on this path.
                        topicGroupAdapter.dataList.addAll(topicBean.getGroup());
                        topicGroupAdapter.notifyDataSetChanged();
                    } else if (type.equals("channel")) {
                        topicChannelAdapter.dataList.addAll(topicBean.getChannel());
                        topicChannelAdapter.notifyDataSetChanged();
                    } else if (type.equals("bot")) {
                        topicRobotAdapter.dataList.addAll(topicBean.getRobot());
                        topicRobotAdapter.notifyDataSetChanged();
                    }
                    // This path never calls finishLoadMoreWithNoMoreData and does not use islast,
                    // so load-more stays available, and an empty page still leaves page advanced.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(TopicMoreActivity.this);
                } else {
                    // Only a refused load-more is undone; page 1 is never decremented.
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure appends nothing and undoes only the page advance.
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

    //话题聊天记录适配器
    private class TopicGroupChatAdapter extends RecyclerView.Adapter<TopicGroupChatAdapter.ViewHolder> {
        /**
         * The outer activity reads, replaces and appends to this list directly; adapter position p
         * shows dataList.get(p - 1), because position 0 is the header row.
         */
        private List<TopicGroupChatBean.TopicGroupChatMsg> dataList;
        /**
         * "group", "channel" or "single"; copied into the "type" extra when a row is tapped.
         */
        private String type;
        /**
         * A single container view serves as the header row; setHeader swaps its child without
         * rebinding.
         */
        private RelativeLayout headerContainer;

        /**
         * createHeaderContainer must run in the constructor because onCreateViewHolder returns
         * headerContainer for the header view type.
         */
        private TopicGroupChatAdapter(List<TopicGroupChatBean.TopicGroupChatMsg> dataList, String type) {
            this.dataList = dataList;
            this.type = type;
            createHeaderContainer();
        }

        /**
         * Full width and wrap-content height; the container holds no child until setHeader adds
         * one.
         */
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(TopicMoreActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(params);
        }

        /**
         * Position 0 uses VIEW_TYPE_HEADER and every other position uses VIEW_TYPE_DATA.
         */
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        /**
         * Removes any earlier header view first, so the container holds at most the one view
         * passed in.
         */
        public void setHeader(View header) {
            if (headerContainer == null) return;
            headerContainer.removeAllViews();
            headerContainer.addView(header);
        }

        @Override
        public int getItemViewType(int position) {
            // The header occupies position 0 even when the list is empty, which is why
            // getItemCount never returns less than 1.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            return VIEW_TYPE_DATA;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Data rows are inflated with attachToRoot false, so the RecyclerView attaches them
            // itself while the parent still supplies their layout params.
            View view = viewType == VIEW_TYPE_HEADER
                    ? headerContainer
                    : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header holder's fields are null because its view has none of the row ids, so
            // binding must stop here.
            if (position == 0) {
                return;
            }
            TopicGroupChatBean.TopicGroupChatMsg topicGroupChatMsg = dataList.get(position - 1);
            holder.titleTv.setText(topicGroupChatMsg.getTitle());

            // The memory cache stays in use and every variant is cached on disk; the same loading
            // image is shown while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);
            Glide.with(TopicMoreActivity.this)
                    .load(topicGroupChatMsg.getLogo())
                    .apply(options)
                    .into(holder.iconIv);

            // A count of 3 shows "3条相关的聊天记录" and hides the date; a count of 1 shows that one
            // message's text and its create time instead.
            if (Integer.valueOf(topicGroupChatMsg.getMsg_count()) > 1) {
                holder.contentTv.setText(topicGroupChatMsg.getMsg_count() + "条相关的聊天记录");
                holder.dateTv.setVisibility(View.GONE);
            } else {
                holder.contentTv.setText(topicGroupChatMsg.getMimcMsg().getMsg_text());
                holder.dateTv.setVisibility(View.VISIBLE);
                holder.dateTv.setText(topicGroupChatMsg.getMimcMsg().getCreate_time());
            }

            // setOnClickListener replaces the listener from any earlier bind, so a recycled holder
            // opens the row it now shows; each listener captures this bind's topicGroupChatMsg.
            switch (type) {
                case "group":
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TopicMoreActivity.this, TopicChatDetailActivity.class);
                            // The detail screen gets the message target as "no", this adapter's
                            // type, the current keyword and the row's logo, title and account.
                            intent.putExtra("no", topicGroupChatMsg.getMsg_to());
                            intent.putExtra("type", "group");
                            // keywordsStr is the activity field read at tap time, so it reflects
                            // the latest search, not the keyword in force when the row was bound.
                            intent.putExtra("keywords",keywordsStr);
                            intent.putExtra("logo", topicGroupChatMsg.getLogo());
                            intent.putExtra("title", topicGroupChatMsg.getTitle());
                            intent.putExtra("account", topicGroupChatMsg.getAccount());
                            startActivity(intent);
                        }
                    });
                    break;
                case "channel":
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TopicMoreActivity.this, TopicChatDetailActivity.class);
                            intent.putExtra("no", topicGroupChatMsg.getMsg_to());
                            intent.putExtra("type", "channel");
                            intent.putExtra("keywords",keywordsStr);
                            intent.putExtra("logo", topicGroupChatMsg.getLogo());
                            intent.putExtra("title", topicGroupChatMsg.getTitle());
                            intent.putExtra("account", topicGroupChatMsg.getAccount());
                            startActivity(intent);
                        }
                    });
                    break;
                case "single":
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TopicMoreActivity.this, TopicChatDetailActivity.class);
                            intent.putExtra("no", topicGroupChatMsg.getMsg_to());
                            intent.putExtra("type", "single");
                            intent.putExtra("keywords",keywordsStr);
                            intent.putExtra("logo", topicGroupChatMsg.getLogo());
                            intent.putExtra("title", topicGroupChatMsg.getTitle());
                            intent.putExtra("account", topicGroupChatMsg.getAccount());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Three messages give 4 items: the header at 0 and rows at 1 to 3; a null list gives
            // only the header.
            return dataList == null ? 1 : dataList.size() + 1;
        }

        /**
         * All four views are looked up once per holder; for the header holder each lookup returns
         * null, since the container holds none of these ids.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView contentTv;
            ImageView iconIv;
            TextView dateTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemtopicgcr_title);
                contentTv = itemView.findViewById(R.id.tv_itemtopicgcr_content);
                iconIv = itemView.findViewById(R.id.iv_itemtopicgcr_icon);
                dateTv = itemView.findViewById(R.id.tv_itemtopicgcr_date);
            }
        }
    }
}
