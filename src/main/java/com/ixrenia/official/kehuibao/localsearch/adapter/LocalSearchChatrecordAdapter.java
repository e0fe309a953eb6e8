/*
 * Shows local chat-record search results in a RecyclerView whose position 0 is a header slot and
 * whose later positions map to dataList at position minus one. Each data row parses the message
 * JSON, trims the text to a window around keywordsStr and colours every keyword match, then tags
 * the sender name with the message kind. Tapping a row opens the matching one-to-one chat, group
 * or channel, passing the message id so the view can scroll to it. A one-to-one message sent by
 * the current user first fetches the other party's profile over the network, showing loadingDialog
 * until the reply arrives.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserinfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalSearchChatrecordAdapter extends RecyclerView.Adapter<LocalSearchChatrecordAdapter.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA = 1;
    public List<QunliaoBean.List> dataList;
    private Activity mActivity;
    /**
     * Read on every bind, so a keyword assigned here takes effect for rows bound after the change.
     */
    public String keywordsStr;
    private LoadingDialog loadingDialog;

    private GroupchannelJoinUtils groupchannelJoinUtils;


    /**
     * Single wrapper view used as the header row; setHeader swaps its child, so the header content
     * can change without changing the item count.
     */
    private RelativeLayout headerContainer;
    // 创建头布局容器
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(params);
    }

    //后期可设置外布局
    public void setHeader(View headerView) {
        if (headerContainer == null) {
            return;
        }
        // Clearing first keeps at most one header child; ViewGroup.addView throws
        // IllegalStateException if the view still has another parent.
        headerContainer.removeAllViews();
        headerContainer.addView(headerView);
    }

    public LocalSearchChatrecordAdapter(List<QunliaoBean.List> dataList, Activity mActivity, String keywordsStr, LoadingDialog loadingDialog) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
        // Must run here so headerContainer exists before onCreateViewHolder hands it out for
        // position 0 and before setHeader is called.
        createHeaderContainer();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // 根据ViewType加载不同的布局文件
        if (viewType==VIEW_TYPE_HEADER) {
            // The header holder wraps the shared container, so its ViewHolder lookups may find
            // none of the row ids; onBindViewHolder never touches them because it returns early
            // for position 0.
            view = headerContainer;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topicgroupchannelrobot, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 根据ViewType和position进行数据绑定逻辑
        if (position == VIEW_TYPE_HEADER) {
            // Position 0 is the header, compared against VIEW_TYPE_HEADER because both are 0; it
            // has no data to bind.
            return;
        }
        // Subtract one for the header row: adapter position 1 reads dataList index 0.
        QunliaoBean.List chatMsg = dataList.get(position- 1);
        holder.titleTv.setText(chatMsg.getMsg_from_nick());
        try {
            // msg_content holds a JSON object whose "content" string is the message text; a
            // missing key or malformed JSON lands in the catch and shows the unsupported-message
            // text.
            JSONObject content = new JSONObject(chatMsg.getMsg_content());
            holder.contentTv.setText(UnicodeConvertUtil.revert(content.getString("content")));
            String contentStrTemp = getTopicContent(UnicodeConvertUtil.revert(content.getString("content")), keywordsStr);
            // The trimmed text is what gets highlighted, so matches outside the window around the
            // first occurrence are not shown at all.
            SpannableString spString = matcherSearchText(mActivity.getResources().getColor(R.color.topic_itemgreen), contentStrTemp, keywordsStr);
            holder.contentTv.setText(spString);
        } catch (JSONException e) {
            holder.contentTv.setText("暂不支持显示的消息");
            e.printStackTrace();
        }
        // Caches in memory and on disk, and shows the loadingpic image both while loading and when
        // loading fails.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);
        Glide.with(mActivity).load(chatMsg.getMsg_from_logo()).apply(options).into(holder.iconIv);
        holder.dateTv.setText(chatMsg.getCreate_time());
        holder.dateTv.setVisibility(View.VISIBLE);
        // titleTv was reset by setText above, so appending the kind does not pile up suffixes when
        // a recycled holder is bound again.
        switch (chatMsg.getMsg_type()) {
            case "p2p":
                holder.titleTv.append("(个人)");
                break;
            case "p2t":
                holder.titleTv.append("(群)");
                break;
            case "p2c":
                holder.titleTv.append("(频道)");
                break;
            default:
                holder.titleTv.append("(无)");
                break;
        }
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than these three have no branch, so tapping such a row does nothing.
                switch (chatMsg.getMsg_type()) {
                    case "p2p":
                        // When the current user sent the message, msg_from is the user's own
                        // number, so the chat partner is msg_to and their account and nickname
                        // must be fetched first; otherwise the sender fields already describe the
                        // partner.
                        if (chatMsg.getMsg_from().equals(CommUtils.getPreference("connumber"))) {
                            doGetContactsDetail(chatMsg.getMsg_to(), chatMsg.getMsg_id());
                        } else {
                            Intent chatIntent1 = new Intent(mActivity, ChatActivity.class);
                            chatIntent1.putExtra("account",chatMsg.getMsg_from_account());
                            chatIntent1.putExtra("id",chatMsg.getMsg_from());
                            chatIntent1.putExtra("nickname",chatMsg.getMsg_from_nick());
                            chatIntent1.putExtra("scrollmsgid",chatMsg.getMsg_id());
                            mActivity.startActivity(chatIntent1);
                        }
                        break;
                    case "p2t":
                        // Groups and channels are opened by msg_to with msg_id to scroll to.
                        groupchannelJoinUtils.getJoinGroupScroll(chatMsg.getMsg_to(),"",chatMsg.getMsg_id());
                        break;
                    case "p2c":
                        groupchannelJoinUtils.getJoinChannelScroll(chatMsg.getMsg_to(),"",chatMsg.getMsg_id());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row alone.
        if (dataList == null) {
            return 1;
        }
        // One extra item for the header: 3 results give 4 items.
        return dataList.size() + 1;
    }

    /**
     * Only position 0 is a header; every other position is a data row.
     */
    @Override
    public int getItemViewType(int position) {
        // 根据位置或其他条件决定视图类型
        return position == VIEW_TYPE_HEADER ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
    }

    //展示相应数据项的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        //主体内容
        TextView titleTv;//标题
        TextView contentTv;//内容
        ImageView iconIv;//图标
        TextView dateTv;//日期
        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_itemtopicgcr_title);
            contentTv = view.findViewById(R.id.tv_itemtopicgcr_content);
            iconIv = view.findViewById(R.id.iv_itemtopicgcr_icon);
            dateTv = view.findViewById(R.id.tv_itemtopicgcr_date);
        }
    }

    // 截取关键词前后各最多20个字符的内容
    private String getTopicContent(String contentStr, String contentSearch) {
        // Keeps up to 20 characters before the first match plus the match and up to 20 characters
        // after it. For 60 characters with a 3-character keyword at index 30: the part before is
        // substring(10, 30); 27 characters follow the match, more than 20, so the rest is
        // substring(30, 53), giving 43 characters. Text without the keyword is returned whole.
        if (contentStr.contains(contentSearch)) {
            int indexStart = contentStr.indexOf(contentSearch);
            // A match within the first 20 characters keeps everything before it, e.g. index 5
            // keeps substring(0, 5).
            String contentStr1 = (indexStart<20)?contentStr.substring(0, indexStart):contentStr.substring(indexStart - 20, indexStart);
            // If 20 or fewer characters follow the match, everything up to the end is kept.
            String contentStrTemp =(contentStr.length() - indexStart - contentSearch.length())>20? contentStr.substring(indexStart, indexStart + 20 + contentSearch.length()):contentStr.substring(indexStart, contentStr.length());
            contentStr = contentStr1 + contentStrTemp;
        }
        return contentStr;
    }
    // 关键词高亮变色
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        // Pattern.quote makes the keyword match literally, so characters such as '.' or '(' in a
        // search are not treated as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Every non-overlapping occurrence gets its own span; EXCLUSIVE_EXCLUSIVE leaves text
            // inserted at either edge uncoloured.
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }



    //获取联系人详情
    public void doGetContactsDetail(String conNum, String idscroll) {
        Map<String,String> textParmaMap = new HashMap<>();
        textParmaMap.put("conNum",conNum);
        // The token preference authenticates the request; idscroll is passed through so the opened
        // chat can scroll to the tapped message.
        getContactsDetail(textParmaMap, CommUtils.getPreference("token"), idscroll);
    }
    private void getContactsDetail(Map parma, String token, String idscroll) {
        // Shown before the request and dismissed in both callbacks below.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"), token, parma, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取联系人资料 群资料"+" status: "+resultBean.getResultCode()+"message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // 0000 means success; resultInfo is itself a JSON string parsed into UserinfoBean.
                if (resultBean.getResultCode().equals("0000")) {

                    UserinfoBean userinfo = JSON.parseObject(resultBean.getResultInfo(),UserinfoBean.class);


                    Intent chatIntent = new Intent(mActivity, ChatActivity.class);
                    chatIntent.putExtra("account",userinfo.getAccount());
                    chatIntent.putExtra("id",userinfo.getConNum());
                    chatIntent.putExtra("nickname",userinfo.getNick_name());
                    chatIntent.putExtra("scrollmsgid",idscroll);
                    mActivity.startActivity(chatIntent);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    //登录信息过期 退出到登录界面
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Codes 1414 and 1313 end the session; any other code only closes the dialog,
                    // with no message.
                    LogoutUtils.Logout(mActivity);
                }
                // Dismissal runs after either branch and for any other result code.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
