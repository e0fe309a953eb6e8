/*
 * Shows search results for a topic keyword in six RecyclerViews: groups, channels and robots from
 * one endpoint, plus matching group, channel and one-to-one chat messages from three more
 * endpoints. The keyword arrives as the "topic" intent extra, has every '#' removed and is kept in
 * topicStr. initView and the search box's search action both send the same four POST requests with
 * that keyword and the value CommUtils.getPreference returns for "token". Each response handler
 * parses a ResultBean, replaces one adapter's dataList, puts a freshly inflated header with a
 * "more" link into that adapter's header container, and then shows or hides the list. Every
 * adapter reserves position 0 for its header, and the three chat adapters read topicStr when
 * binding and on click to trim and color message text.
 */
package com.ixrenia.official.kehuibao.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.ixrenia.official.kehuibao.Bean.TopicChannelChatBean;
import com.ixrenia.official.kehuibao.Bean.TopicGroupChatBean;
import com.ixrenia.official.kehuibao.Bean.TopicSinglechatBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.robot.RobotRequestDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * The adapters are inner classes so they can reach topicStr, getResources and the Activity itself
 * directly. Three kinds of state are shared across the network callbacks: the six adapter fields,
 * the single loadingDialog and topicStr. The adapter objects are built once in initView, and
 * afterwards only their dataList and header change.
 */
public class TopicActivity extends AppCompatActivity {
    /**
     * All four requests use this one instance. Each post method shows it before sending, and each
     * success or failure callback dismisses it when its own reply or failure arrives.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout colseRl;
    private EditText searchEt;

    private RecyclerView groupRv;//# 群组搜索到的群组数
    private RecyclerView robotRv;//# 机器人按照 机器人标题和机器人简介
    private RecyclerView channelRv;//# 频道按照频道标题和频道简介
    private RecyclerView groupChatRv;//# 聊天记录-群组
    private RecyclerView channelChatRv;//# 聊天记录-频道
    private RecyclerView singleChatRv;//# 聊天记录-单聊

    /**
     * These are created once in initView and kept for the Activity's whole life. The response
     * handlers only swap dataList and the header and never replace the adapter objects, so the
     * RecyclerViews wired up in initView keep showing them.
     */
    private TopicGroupAdapter topicGroupAdapter;
    private TopicChannelAdapter topicChannelAdapter;
    private TopicRobotAdapter topicRobotAdapter;
    private TopicGroupChatAdapter topicGroupChatAdapter;
    private TopicChannelChatAdapter topicChannelChatAdapter;
    private TopicSingleChatAdapter topicSingleChatAdapter;

    /**
     * The current keyword with '#' removed. Besides the requests, it is read when a header title
     * is set, when a "more" link or chat row is tapped, and when chat rows are bound through
     * getTopicContent and matcherSearchText.
     */
    private String topicStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must be fetched before initView, because initView already starts the four
        // requests and each post method calls loadingDialog.show() straight away.
        // initEventListener comes last because it needs colseRl and searchEt, which initView
        // finds.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        colseRl = findViewById(R.id.rl_topicact_close);
        searchEt = findViewById(R.id.et_topicact_search);

        groupRv = findViewById(R.id.recyclerview_topicgroup);
        robotRv = findViewById(R.id.recyclerview_topicrobot);
        channelRv = findViewById(R.id.recyclerview_topicchannel);
        groupChatRv = findViewById(R.id.recyclerview_topicgroupchat);
        channelChatRv = findViewById(R.id.recyclerview_topicchannelchat);
        singleChatRv = findViewById(R.id.recyclerview_topicsinglechat);

        // The launching intent must carry a "topic" extra, since replaceAll is called on it
        // directly. Every '#' is removed, so "#trip#" becomes "trip". This field keeps that value
        // until a search replaces it.
        topicStr = getIntent().getStringExtra("topic");
        topicStr = topicStr.replaceAll("#","");

        CommLogger.d(" 话题Activity 的topic==：" + topicStr);

        // Both branches send the same four queries in the same order: topic records first, then
        // group, channel and single-chat messages.
        if(!TextUtils.isEmpty(topicStr)){
            // The response handlers write into the adapter fields assigned further down, so those
            // fields must be set by the time any reply is handled.
            doGetTopicRecords("",topicStr);
            doGetGroupTopicMsgs(topicStr);
            doGetChannelTopicMsgs(topicStr);
            doGetSingleTopicMsgs(topicStr);
        }else{
            doGetTopicRecords("","");
            doGetGroupTopicMsgs("");
            doGetChannelTopicMsgs("");
            doGetSingleTopicMsgs("");
        }

        // The search box shows the keyword with one leading '#'. For example, the extra "#trip#"
        // gives topicStr "trip" and the box "#trip". A later search strips every '#' again, so the
        // prefix never reaches the server.
        searchEt.setText("#"+topicStr);

        // Each of the six lists gets its own CustomLinearLayoutManager, because a LayoutManager
        // can be attached to only one RecyclerView. The orientation is passed to the constructor
        // and then set again, and scrolling is switched off separately for each list.
        CustomLinearLayoutManager linearLayoutManager_group = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_group.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_group.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        groupRv.setLayoutManager(linearLayoutManager_group);
        // Each adapter starts with an empty list. getItemCount is therefore 1, and only the empty
        // header container row exists until a reply fills dataList and setHeader adds the inflated
        // header.
        topicGroupAdapter = new TopicGroupAdapter(new ArrayList<>(), TopicActivity.this);
        groupRv.setAdapter(topicGroupAdapter);

        CustomLinearLayoutManager linearLayoutManager_channel = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_channel.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_channel.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        channelRv.setLayoutManager(linearLayoutManager_channel);
        topicChannelAdapter = new TopicChannelAdapter(new ArrayList<>(), TopicActivity.this);
        channelRv.setAdapter(topicChannelAdapter);

        CustomLinearLayoutManager linearLayoutManager_robot = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_robot.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_robot.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        robotRv.setLayoutManager(linearLayoutManager_robot);
        topicRobotAdapter = new TopicRobotAdapter(new ArrayList<>(), TopicActivity.this);
        robotRv.setAdapter(topicRobotAdapter);

        CustomLinearLayoutManager linearLayoutManager_groupchat = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_groupchat.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_groupchat.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        groupChatRv.setLayoutManager(linearLayoutManager_groupchat);
        // The three chat adapters take no Context. They use TopicActivity.this for the header
        // container, Glide and Intents, and they read topicStr and getResources from the enclosing
        // Activity.
        topicGroupChatAdapter = new TopicGroupChatAdapter(new ArrayList<>());
        groupChatRv.setAdapter(topicGroupChatAdapter);

        CustomLinearLayoutManager linearLayoutManager_channelchat = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_channelchat.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_channelchat.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        channelChatRv.setLayoutManager(linearLayoutManager_channelchat);
        topicChannelChatAdapter = new TopicChannelChatAdapter(new ArrayList<>());
        channelChatRv.setAdapter(topicChannelChatAdapter);

        CustomLinearLayoutManager linearLayoutManager_singlechat = new CustomLinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_singlechat.setOrientation(LinearLayoutManager.VERTICAL); // 设置水平方向 HORIZONTAL  竖向 VERTICAL
        linearLayoutManager_singlechat.setScrollEnabled(false); // 设置ItemView 是否可以滑动；false：滑动关闭；true：滑动开启
        singleChatRv.setLayoutManager(linearLayoutManager_singlechat);
        topicSingleChatAdapter = new TopicSingleChatAdapter(new ArrayList<>());
        singleChatRv.setAdapter(topicSingleChatAdapter);

    }


    private void initEventListener() {

        // Tapping the close area finishes this Activity without setting a result.
        colseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.this.finish();
            }
        });

        // Only the keyboard's search action triggers a query; typing on its own sends nothing.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否为搜索动作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 在这里执行搜索操作
                    hideKeyboard(searchEt);
                    // The new keyword replaces the topicStr field, so headers, "more" links, chat
                    // detail extras and keyword highlighting follow what is queried.
                    topicStr = searchEt.getText().toString().replaceAll("#","");
                    // Same order as in initView. Each handler fills only its own adapter and
                    // section, so a reply to one query never touches the other five lists.
                    doGetTopicRecords("", topicStr);
                    doGetGroupTopicMsgs(topicStr);
                    doGetChannelTopicMsgs(topicStr);
                    doGetSingleTopicMsgs(topicStr);
                    // Returning true marks the search action as handled. Any other action returns
                    // false so the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });

    }



    /**
     * 隐藏键盘
     *
     * @param paramView
     */
    public void hideKeyboard(View paramView) {
        // The InputMethodManager comes from the view's own Context, and hiding needs the window
        // token of that attached view. Flag 0 requests no special hide conditions.
        InputMethodManager manager = (InputMethodManager) paramView.getContext().getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        return;
    }


    /**
     * Builds the form body for the combined group, channel and robot query. Both callers in this
     * class pass an empty type, so only keyword varies. The token is read from preferences at call
     * time, so each query uses whatever value is stored then.
     */
    public void doGetTopicRecords(String type, String keyword) {
        //发送http请求 /goods/mimc/queryKeys/v1 查询话题记录
        Map map = new HashMap();
        map.put("type", type);
        map.put("keyword", keyword);
        postTopicRecords(map, CommUtils.getPreference("token"));
    }

    /**
     * Posts the form to the topic query endpoint, with the token passed as the header argument.
     * The group, channel and robot sections are all filled from one TopicBean. Each section is
     * handled on its own: a non-empty list replaces the adapter's data, installs a new header and
     * shows the list, while an empty list only hides it.
     */
    private void postTopicRecords(Map map, String token) {
        // Shown before sending; both callbacks below close it again.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The envelope is parsed first and resultCode picks the path. Only "0000" parses
                // resultInfo as a TopicBean. "1414" and "1313" show the message as a toast and
                // call LogoutUtils.Logout. Any other code only shows the toast.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    TopicBean topicBean = JSON.parseObject(resultBean.getResultInfo(), TopicBean.class);
                    // The log line and the checks below call size() on all three lists, so a
                    // "0000" reply must give non-null group, robot and channel lists.
                    CommLogger.d("话题group size：" + topicBean.getGroup().size() +
                            "  话题robot size：" + topicBean.getRobot().size()
                            + "   话题channel size：" + topicBean.getChannel().size());

                    if (topicBean.getGroup().size() > 0) {
                        // dataList is replaced by reference and notifyDataSetChanged rebinds every
                        // row. With 3 groups, getItemCount becomes 4: the header plus 3 rows.
                        topicGroupAdapter.dataList = topicBean.getGroup();
                        topicGroupAdapter.notifyDataSetChanged();

                        // A new header is inflated for every reply. setHeader removes the previous
                        // one from the container, so repeated searches do not stack headers.
                        // Inflating with a null parent means the XML root's layout params are not
                        // applied, and addView gives the header the container's default params.
                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                // topicStr is read when the link is tapped, not when the header is
                                // built, so the current keyword is sent. The type extra tells
                                // TopicMoreActivity which section to list.
                                intent.putExtra("keywords", topicStr);
                                intent.putExtra("type", "group");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        // The title line shows the keyword, and the second line names the section.
                        titleTv.setText(topicStr);
                        contentTv.setText("群组");
                        // The container is the header row's view, so changing its child updates
                        // the header in place without another notify.
                        topicGroupAdapter.setHeader(headview);

                        groupRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty result hides the list without clearing dataList. The old rows
                        // stay in the adapter, out of sight, until a later non-empty reply
                        // replaces them.
                        groupRv.setVisibility(View.GONE);
                    }

                    // Same steps as the group section, for channels with type "channel". Here
                    // visibility is set before the data, while the group section sets it after;
                    // the state is the same once the handler returns.
                    if (topicBean.getChannel().size() > 0) {
                        channelRv.setVisibility(View.VISIBLE);
                        topicChannelAdapter.dataList = topicBean.getChannel();
                        topicChannelAdapter.notifyDataSetChanged();

                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                intent.putExtra("keywords", topicStr);
                                intent.putExtra("type", "channel");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        titleTv.setText(topicStr);
                        contentTv.setText("频道");
                        topicChannelAdapter.setHeader(headview);

                    } else {
                        channelRv.setVisibility(View.GONE);
                    }

                    // Robots follow the same pattern with type "robot". Rows in this section open
                    // RobotRequestDetailActivity instead of joining anything.
                    if (topicBean.getRobot().size() > 0) {
                        robotRv.setVisibility(View.VISIBLE);
                        topicRobotAdapter.dataList = topicBean.getRobot();
                        topicRobotAdapter.notifyDataSetChanged();

                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                intent.putExtra("keywords", topicStr);
                                intent.putExtra("type", "robot");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        titleTv.setText(topicStr);
                        contentTv.setText("机器人");
                        topicRobotAdapter.setHeader(headview);
                    } else {
                        robotRv.setVisibility(View.GONE);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // These two codes are handled the same way: a toast with the server message,
                    // then LogoutUtils.Logout with this Activity.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached on every handled code, errors included, so the dialog shown in
                // postTopicRecords is closed whatever resultCode came back.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Runs when the request itself fails with an IOException, as opposed to a reply
                // carrying an error code. It shows a fixed network-failure toast and closes the
                // dialog. No list is changed, so earlier results stay visible.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Queries group chat messages that contain the keyword. Unlike doGetTopicRecords, the body
     * carries only keyword.
     */
    public void doGetGroupTopicMsgs(String keywords) {
        //发送http请求 /goods/mimc/queryKeys/groupMsg/v1 查询话题记录
        Map map = new HashMap();
        map.put("keyword", keywords);
        postGroupTopicMsgs(map, CommUtils.getPreference("token"));
    }

    /**
     * Fills the group chat section from a TopicGroupChatBean. Its error handling differs from
     * postTopicRecords: codes other than "0000", "1414" and "1313" show nothing and leave the
     * section as it was.
     */
    private void postGroupTopicMsgs(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/groupMsg/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容群聊消息 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    TopicGroupChatBean topicBean = JSON.parseObject(resultBean.getResultInfo(), TopicGroupChatBean.class);
                    // getList() must be non-null for a "0000" reply. Each element is one
                    // conversation, and the adapter shows either a count or a snippet depending on
                    // its msg_count.
                    if (topicBean.getList().size() > 0) {
                        topicGroupChatAdapter.dataList = topicBean.getList();
                        topicGroupChatAdapter.notifyDataSetChanged();

                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                intent.putExtra("keywords", topicStr);
                                // Type "groupchat" tells TopicMoreActivity to list group chat
                                // hits. Tapping a group chat row instead sends "group" to
                                // TopicChatDetailActivity.
                                intent.putExtra("type", "groupchat");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        titleTv.setText(topicStr);
                        contentTv.setText("聊天记录 - 群组");
                        topicGroupChatAdapter.setHeader(headview);

                        groupChatRv.setVisibility(View.VISIBLE);
                    } else {
                        groupChatRv.setVisibility(View.GONE);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicActivity.this);
                }

                // Closes the dialog on every handled reply, whichever code came back.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The same failure path as the topic records query; the group chat list keeps
                // whatever it last showed.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * Same request shape as doGetGroupTopicMsgs, sent to the channel message endpoint.
     */
    public void doGetChannelTopicMsgs(String keywords) {
        //发送http请求 /goods/mimc/queryKeys/channelMsg/v1 查询话题记录
        Map map = new HashMap();
        map.put("keyword", keywords);
        postChannelTopicMsgs(map, CommUtils.getPreference("token"));
    }

    /**
     * Mirrors postGroupTopicMsgs for channel messages, with type "channelchat" on the "more" link.
     * Codes other than the three handled ones are ignored here as well.
     */
    private void postChannelTopicMsgs(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/channelMsg/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容频道消息 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    TopicChannelChatBean topicBean = JSON.parseObject(resultBean.getResultInfo(), TopicChannelChatBean.class);
                    // A non-empty list swaps the channel chat adapter's rows and header; an empty
                    // one only hides channelChatRv and keeps the previous rows.
                    if (topicBean.getList().size() > 0) {
                        topicChannelChatAdapter.dataList = topicBean.getList();
                        topicChannelChatAdapter.notifyDataSetChanged();

                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                intent.putExtra("keywords", topicStr);
                                intent.putExtra("type", "channelchat");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        titleTv.setText(topicStr);
                        contentTv.setText("聊天记录 - 频道");
                        topicChannelChatAdapter.setHeader(headview);

                        channelChatRv.setVisibility(View.VISIBLE);
                    } else {
                        channelChatRv.setVisibility(View.GONE);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicActivity.this);
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same request shape as the group and channel message queries, for one-to-one chats on the
     * personMsg endpoint.
     */
    public void doGetSingleTopicMsgs(String keywords) {
        Map map = new HashMap();
        map.put("keyword", keywords);
        postSingleTopicMsgs(map, CommUtils.getPreference("token"));
    }

    /**
     * Fills the single chat section. The header's second line reads 私聊 and the "more" link uses
     * type "singlechat". Other handling matches the group and channel message posts.
     */
    private void postSingleTopicMsgs(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/queryKeys/personMsg/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求话题内容单聊消息 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    TopicSinglechatBean topicBean = JSON.parseObject(resultBean.getResultInfo(), TopicSinglechatBean.class);
                    if (topicBean.getList().size() > 0) {
                        topicSingleChatAdapter.dataList = topicBean.getList();
                        topicSingleChatAdapter.notifyDataSetChanged();

                        View headview = LayoutInflater.from(TopicActivity.this).inflate(R.layout.headview_topicitem, null);
                        TextView titleTv = headview.findViewById(R.id.tv_topicitemhead_tv1);
                        TextView contentTv = headview.findViewById(R.id.tv_topicitemhead_tv2);
                        LinearLayout moreLl = headview.findViewById(R.id.ll_topicitem_more);
                        moreLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TopicActivity.this, TopicMoreActivity.class);
                                intent.putExtra("keywords", topicStr);
                                intent.putExtra("type", "singlechat");
                                TopicActivity.this.startActivity(intent);
                            }
                        });
                        titleTv.setText(topicStr);
                        contentTv.setText("聊天记录 - 私聊");
                        topicSingleChatAdapter.setHeader(headview);

                        singleChatRv.setVisibility(View.VISIBLE);
                    } else {
                        singleChatRv.setVisibility(View.GONE);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TopicActivity.this);
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Lists matched groups below one header row. Positions map as follows: 0 is the header
     * container, and n is dataList.get(n - 1). Tapping a row passes the group number to
     * GroupchannelJoinUtils.getJoinGroup, with an empty second argument.
     */
    public class TopicGroupAdapter extends RecyclerView.Adapter<TopicGroupAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        /**
         * Must be an Activity, because the constructor casts it for GroupchannelJoinUtils. Glide
         * loads are also tied to it.
         */
        private Context mContext;
        /**
         * Created once in the constructor and returned as the item view whenever a header view
         * holder is made. Only its children change, through setHeader.
         */
        private RelativeLayout headerContainer;
        /**
         * Public so the response handler can swap the list directly. A null list yields only the
         * header row.
         */
        public List<TopicBean.GroupTopic> dataList;
        private GroupchannelJoinUtils groupchannelJoinUtils;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(mContext);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            // The constructor always calls createHeaderContainer, so after construction this check
            // never returns early.
            if (headerContainer == null) {
                return;
            }
            // Removing the old child first keeps exactly one header in the container when a new
            // reply installs another.
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        public TopicGroupAdapter(List<TopicBean.GroupTopic> dataList, Context mContext) {
            this.mContext = mContext;
            this.dataList = dataList;
            // This cast needs an Activity; this class passes TopicActivity.this.
            this.groupchannelJoinUtils = new GroupchannelJoinUtils((Activity) mContext);
            createHeaderContainer();
        }

        @Override
        public TopicGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                // The header type reuses the single headerContainer instead of inflating a layout,
                // so whatever setHeader placed in it appears at position 0.
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicGroupAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(TopicGroupAdapter.ViewHolder holder, int position) {
            // Row 0 is the header. Its content is managed through setHeader, not by binding.
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }

            // Subtracting 1 skips the header: position 1 binds dataList[0], and position 3 binds
            // dataList[2].
            TopicBean.GroupTopic item = dataList.get(position - 1);
            holder.titleTv.setText(item.getGroup_title());
            holder.contentTv.setText(item.getGroup_notice());

            // Placeholder and error both use loadingpic, so a missing or failing logo URL leaves
            // the loading image in place. Memory and disk caching stay on, and the load runs at
            // high priority.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(mContext).load(item.getGroup_logo()).apply(options).into(holder.iconIv);

            // The listener is set again on every bind, so a recycled row joins the group it now
            // shows, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupchannelJoinUtils.getJoinGroup(item.getGroup_no(),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is the data plus one header: 0 groups gives 1, and 5 groups give 6. With a
            // null list the header row still exists.
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a data row.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


        /**
         * Holds views from item_topicgroupchannelrobot. For a header holder these lookups search
         * the container instead, and the bind step never uses the results.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView contentTv;
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemtopicgcr_title);
                contentTv = itemView.findViewById(R.id.tv_itemtopicgcr_content);
                iconIv = itemView.findViewById(R.id.iv_itemtopicgcr_icon);
            }
        }

    }


    /**
     * Same structure as TopicGroupAdapter, for channels. Row text comes from the channel title and
     * notice, and a tap calls getJoinChannel with the channel number.
     */
    public class TopicChannelAdapter extends RecyclerView.Adapter<TopicChannelAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private Context mContext;
        private RelativeLayout headerContainer;

        public List<TopicBean.ChannelTopic> dataList;
        private GroupchannelJoinUtils groupchannelJoinUtils;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(mContext);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        public TopicChannelAdapter(List<TopicBean.ChannelTopic> dataList, Context mContext) {
            this.mContext = mContext;
            this.dataList = dataList;
            this.groupchannelJoinUtils = new GroupchannelJoinUtils((Activity) mContext);
            createHeaderContainer();
        }

        @Override
        public TopicChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicChannelAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(TopicChannelAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }

            // Same offset as the group list: position n shows channel n - 1.
            TopicBean.ChannelTopic item = dataList.get(position - 1);
            holder.titleTv.setText(item.getChannel_title());
            holder.contentTv.setText(item.getChannel_notice());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(mContext).load(item.getChannel_logo()).apply(options).into(holder.iconIv);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupchannelJoinUtils.getJoinChannel(item.getChannel_no(),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView contentTv;
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemtopicgcr_title);
                contentTv = itemView.findViewById(R.id.tv_itemtopicgcr_content);
                iconIv = itemView.findViewById(R.id.iv_itemtopicgcr_icon);
            }
        }

    }


    /**
     * Robot list with the same header scheme. It needs no join helper, because a tap opens
     * RobotRequestDetailActivity with the row's app_id.
     */
    public class TopicRobotAdapter extends RecyclerView.Adapter<TopicRobotAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private Context mContext;
        private RelativeLayout headerContainer;

        public List<TopicBean.RobotTopic> dataList;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(mContext);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        public TopicRobotAdapter(List<TopicBean.RobotTopic> dataList, Context mContext) {
            this.mContext = mContext;
            this.dataList = dataList;
            createHeaderContainer();
        }

        @Override
        public TopicRobotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicRobotAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(TopicRobotAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }

            // Title and description come from the app fields of RobotTopic. The offset skips the
            // header row as in the other adapters.
            TopicBean.RobotTopic item = dataList.get(position - 1);
            holder.titleTv.setText(item.getApp_title());
            holder.contentTv.setText(item.getApp_describe());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(mContext).load(item.getApp_logo()).apply(options).into(holder.iconIv);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is used both to build the Intent and to start it, so it must be
                    // able to start an Activity; here it is TopicActivity.this.
                    Intent intent = new Intent(TopicRobotAdapter.this.mContext, RobotRequestDetailActivity.class);
                    intent.putExtra("app_id", item.getApp_id());
                    TopicRobotAdapter.this.mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView contentTv;
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemtopicgcr_title);
                contentTv = itemView.findViewById(R.id.tv_itemtopicgcr_content);
                iconIv = itemView.findViewById(R.id.iv_itemtopicgcr_icon);
            }
        }

    }

    /**
     * Group chat hits, one row per conversation. Unlike the three topic adapters, it is private,
     * takes no Context, and binds either a hit count or a trimmed, highlighted message depending
     * on msg_count. Tapping a row opens TopicChatDetailActivity with type "group".
     */
    private class TopicGroupChatAdapter extends RecyclerView.Adapter<TopicGroupChatAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private RelativeLayout headerContainer;

        /**
         * Private, yet the outer handler assigns it directly; Java allows this because both are
         * members of TopicActivity.
         */
        private List<TopicGroupChatBean.TopicGroupChatMsg> dataList;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(TopicActivity.this);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        /**
         * Private constructor, which initView can still call because the enclosing class may reach
         * its nested class's private members.
         */
        private TopicGroupChatAdapter(List<TopicGroupChatBean.TopicGroupChatMsg> dataList) {
            this.dataList = dataList;
            createHeaderContainer();
        }

        @Override
        public TopicGroupChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicGroupChatAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicGroupChatAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }
            // Same offset rule as the other adapters: row n binds conversation n - 1.
            TopicGroupChatBean.TopicGroupChatMsg item = dataList.get(position - 1);
            holder.titleTv.setText(item.getTitle());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TopicActivity.this).load(item.getLogo()).apply(options).into(holder.iconIv);

            // msg_count is text parsed with Integer.valueOf, so it must hold a decimal integer.
            // With "3" the row reads "3条相关的聊天记录" and hides the date. With "1" it shows the
            // message's create_time and a snippet.
            if (Integer.valueOf(item.getMsg_count()) > 1) {
                holder.contentTv.setText(item.getMsg_count() + "条相关的聊天记录");
                holder.dateTv.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because holders are recycled. Without that, a
                // row that last showed a count would keep its date hidden.
                holder.dateTv.setVisibility(View.VISIBLE);
                holder.dateTv.setText(item.getMimcMsg().getCreate_time());
                // getMimcMsg() is used only in this branch, where it must be non-null. The snippet
                // is cut around the first hit, and then every hit inside it is colored.
                String msg_text = getTopicContent(item.getMimcMsg().getMsg_text(), topicStr);
                holder.contentTv.setText(matcherSearchText(getResources().getColor(R.color.topic_itemgreen), msg_text, topicStr));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extras read topicStr at tap time. "no" carries msg_to and "type" is
                    // "group"; the channel and single adapters send "channel" and "single".
                    Intent intent = new Intent(TopicActivity.this, TopicChatDetailActivity.class);
                    intent.putExtra("no", item.getMsg_to());
                    intent.putExtra("type", "group");
                    intent.putExtra("keywords", topicStr);
                    intent.putExtra("logo", item.getLogo());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("account", item.getAccount());
                    TopicActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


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

    /**
     * Same as TopicGroupChatAdapter but for channel messages. Here the snippet is set before the
     * logo loads, which does not change the result, and taps send type "channel".
     */
    private class TopicChannelChatAdapter extends RecyclerView.Adapter<TopicChannelChatAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private RelativeLayout headerContainer;

        private List<TopicChannelChatBean.TopicChannelMsg> dataList;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(TopicActivity.this);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        private TopicChannelChatAdapter(List<TopicChannelChatBean.TopicChannelMsg> dataList) {
            this.dataList = dataList;
            createHeaderContainer();
        }

        @Override
        public TopicChannelChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicChannelChatAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicChannelChatAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }
            // Offset by one for the header, as in the other adapters.
            TopicChannelChatBean.TopicChannelMsg item = dataList.get(position - 1);
            holder.titleTv.setText(item.getTitle());

            // Same count rule as the group chat rows: any msg_count above 1 replaces the snippet
            // with the count text and hides the date.
            if (Integer.valueOf(item.getMsg_count()) > 1) {
                holder.contentTv.setText(item.getMsg_count() + "条相关的聊天记录");
                holder.dateTv.setVisibility(View.GONE);
            } else {
                holder.dateTv.setVisibility(View.VISIBLE);
                holder.dateTv.setText(item.getMimcMsg().getCreate_time());
                String msg_text = getTopicContent(item.getMimcMsg().getMsg_text(), topicStr);
                holder.contentTv.setText(matcherSearchText(getResources().getColor(R.color.topic_itemgreen), msg_text, topicStr));
            }

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TopicActivity.this).load(item.getLogo()).apply(options).into(holder.iconIv);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopicActivity.this, TopicChatDetailActivity.class);
                    intent.putExtra("no", item.getMsg_to());
                    // Apart from this type value, the extras match the group chat rows, including
                    // the keyword read at tap time.
                    intent.putExtra("type", "channel");
                    intent.putExtra("keywords", topicStr);
                    intent.putExtra("logo", item.getLogo());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("account", item.getAccount());
                    TopicActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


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

    /**
     * One-to-one chat hits. Binding is identical to the channel chat adapter, with type "single"
     * in the detail Intent.
     */
    private class TopicSingleChatAdapter extends RecyclerView.Adapter<TopicSingleChatAdapter.ViewHolder> {
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private RelativeLayout headerContainer;

        private List<TopicSinglechatBean.TopicSingleChatMsg> dataList;

        // 创建一个RelativeLayout作为头部容器
        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(TopicActivity.this);
            ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(headerParams);
        }

        // 设置头部
        public void setHeader(View headerView) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews(); // 清除原有的头部
            headerContainer.addView(headerView);
        }

        private TopicSingleChatAdapter(List<TopicSinglechatBean.TopicSingleChatMsg> dataList) {
            this.dataList = dataList;
            createHeaderContainer();
        }

        @Override
        public TopicSingleChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topicgroupchannelrobot, parent, false);
            }
            return new TopicSingleChatAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicSingleChatAdapter.ViewHolder holder, int position) {
            if (position == 0) {
                // 如果是头部，不进行绑定
                return;
            }
            TopicSinglechatBean.TopicSingleChatMsg item = dataList.get(position - 1);
            holder.titleTv.setText(item.getTitle());

            // Count above 1 shows the count text; otherwise the date and the highlighted snippet
            // are shown, with visibility set in both branches for recycled rows.
            if (Integer.valueOf(item.getMsg_count()) > 1) {
                holder.contentTv.setText(item.getMsg_count() + "条相关的聊天记录");
                holder.dateTv.setVisibility(View.GONE);
            } else {
                holder.dateTv.setVisibility(View.VISIBLE);
                holder.dateTv.setText(item.getMimcMsg().getCreate_time());
                String msg_text = getTopicContent(item.getMimcMsg().getMsg_text(), topicStr);
                holder.contentTv.setText(matcherSearchText(getResources().getColor(R.color.topic_itemgreen), msg_text, topicStr));
            }

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(TopicActivity.this).load(item.getLogo()).apply(options).into(holder.iconIv);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopicActivity.this, TopicChatDetailActivity.class);
                    intent.putExtra("no", item.getMsg_to());
                    // "single" tells TopicChatDetailActivity that "no" identifies a one-to-one
                    // conversation, not a group or a channel.
                    intent.putExtra("type", "single");
                    intent.putExtra("keywords", topicStr);
                    intent.putExtra("logo", item.getLogo());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("account", item.getAccount());
                    TopicActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 1;
            }
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }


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


    /**
     * Cuts msg_text to at most 20 characters before the first occurrence of topicStr, followed by
     * the keyword and up to 20 characters after it. Text without the keyword comes back whole. For
     * example, a 50-character text with "trip" at index 30 gives a prefix of characters 10 to 30
     * and, since only 16 characters follow the keyword, a suffix of characters 30 to 50: 40
     * characters in all.
     */
    private String getTopicContent(String msg_text, String topicStr) {
        String text = msg_text;
        // Only the first occurrence anchors the cut. Later occurrences may still fall inside the
        // window, and matcherSearchText colors them too.
        if (msg_text.contains(topicStr)) {
            // 找到关键字第一次出现的索引
            int startIndex = msg_text.indexOf(topicStr);

            // 检查是否有前导的20个字符
            int prefixStartIndex = startIndex - 20;
            String prefix = "";
            // Near the start, fewer than 20 characters may exist. With the keyword at index 5,
            // prefixStartIndex is -15 and the prefix becomes characters 0 to 5.
            if (prefixStartIndex >= 0) {
                prefix = msg_text.substring(prefixStartIndex, startIndex);
            }else{
                prefix = msg_text.substring(0, startIndex);
            }

            int endIndex = msg_text.length();
            // suffixLen counts the characters after the keyword. A length of 50 with a 4-character
            // keyword at index 30 gives 50 - 4 - 30 = 16.
            int suffixLen = endIndex - topicStr.length() - startIndex;

            // 检查关键字之后是否有20个字符
            int suffixStartIndex = startIndex + 20 + topicStr.length();
            String suffix = "";
            // The suffix starts at the keyword itself. With 30 characters after a 4-character
            // keyword at index 10, suffixStartIndex is 10 + 20 + 4 = 34, so the suffix is
            // characters 10 to 34: the keyword plus 20 more.
            if (suffixLen > 20) {
                suffix = msg_text.substring(startIndex, suffixStartIndex);
            }else{
                suffix = msg_text.substring(startIndex, endIndex);
            }

            // 拼接前导字符和后导字符
            text = prefix + suffix;

        }
        // Returned unchanged when topicStr does not occur in msg_text.
        return text;

    }



    /**
     *  将有关键字的字符串调成特殊字体
     * @param color
     * @param content
     * @param keyword
     * @return
     */
    public static SpannableString matcherSearchText(int color, String content, String keyword) {
        // Highlights every occurrence of keyword in content, not just the first. color is handed
        // straight to ForegroundColorSpan as a color value, so callers pass an already resolved
        // color from getResources().getColor.
        SpannableString spannableString = new SpannableString(content);
        // 关键字按普通文本匹配
        String regex = Pattern.quote(keyword);
        // Pattern.quote makes regex characters in the keyword literal. A keyword like "c++"
        // therefore matches the text "c++" instead of being read as a pattern.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spannableString);
        // find() resumes after each match, so matches never overlap: the keyword "aa" in "aaaa"
        // colors characters 0 to 2 and 2 to 4.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A new span object is made for each match, because setting one span instance at a
            // second range moves it instead of adding another.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }




}
