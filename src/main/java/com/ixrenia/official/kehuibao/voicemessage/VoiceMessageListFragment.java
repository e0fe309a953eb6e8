/*
 * Shows one account's voice message history in a dialog anchored to the bottom of the screen,
 * fetched page by page from the server and listed with the newest at the bottom. newInstance
 * stores the account in the arguments; onCreateView reads it back, requests page 1 and wires up
 * the two refresh gestures. Pull-down refresh fetches the next older page and prepends it, while
 * pull-up load-more clears the list and starts again from page 1. postGetMsgList parses each
 * response, inserts the page reversed at the head of the adapter's list, then scrolls either to
 * the newest row or, through handler2, to where the reader was. page, pagesize and islast are
 * shared between these callbacks and the response handler.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VoiceMessageBean;
import com.ixrenia.official.kehuibao.Bean.VoicemessageListBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class VoiceMessageListFragment extends DialogFragment {

    /**
     * Shown before each request and dismissed in both the success and failure callbacks.
     */
    private LoadingDialog loadingDialog;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView messagelistRecyclerView;
    private RelativeLayout nodataRl;
    private ImageView colseIv;

    private VoiceMessageAdapter voiceMessageAdapter;

    /**
     * Server page number, with page 1 holding the newest messages; raised before an older page is
     * requested and lowered again when that request fails.
     */
    private int page;
    private int pagesize;
    private String account;
    /**
     * Set once a response flags the last page, so later pull-downs only close the refresh header
     * instead of inserting the same rows again; only load-more clears it.
     */
    private boolean islast = false;



    /**
     * The account travels in the arguments bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static VoiceMessageListFragment newInstance(String account) {
        VoiceMessageListFragment voiceMessageListFragment = new VoiceMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        voiceMessageListFragment.setArguments(bundle);
        return voiceMessageListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_voicemessagelist, container);
        loadingDialog = LoadingDialog.getInstance(getContext());
        smartRefreshLayout = rootView.findViewById(R.id.smartrefresh_voicemessagelist);
        messagelistRecyclerView = rootView.findViewById(R.id.recyclerview_voicemessagelist);
        nodataRl = rootView.findViewById(R.id.rl_voicelist_nodata);
        colseIv = rootView.findViewById(R.id.iv_voicelist_close);

        colseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        CustomLinearLayoutManager mLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //滑动控制
        //说明：true可以滚动（默认）、false不可滚动
        mLinearLayoutManager.setScrollEnabled(true);
        messagelistRecyclerView.setLayoutManager(mLinearLayoutManager);

        page = 1;
        pagesize = 10;
        voiceMessageAdapter = new VoiceMessageAdapter(new ArrayList<>());
        messagelistRecyclerView.setAdapter(voiceMessageAdapter);

        // Load-more then fires only on an explicit pull-up, which matters because it wipes and
        // reloads the whole list.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            //取出账号
            account = bundle.getString("account");
            // opetype 1 marks a first-page load, which scrolls to the newest row when it arrives.
            doGetMessageList(page + "", account, 1);
        } else {
            dismiss();
        }

        //设置弹窗样式：底部显示
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down means older history: page goes up first, and postGetMsgList lowers
                // it again if the request fails.
                page = page + 1;
                doGetMessageList(page + "", account, 2);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more is a full reload: page and islast are reset and the list emptied
                // before page 1 is requested again.
                page = 1;
                islast = false;
                if (voiceMessageAdapter.dataList != null) {
                    // Removing every element keeps the same list object the adapter reads from, so
                    // the adapter needs only a notify.
                    voiceMessageAdapter.dataList.removeAll(voiceMessageAdapter.dataList);
                    voiceMessageAdapter.notifyDataSetChanged();
                }
                doGetMessageList(page + "", account, 1);
            }
        });
        return rootView;
    }

    /**
     * The account goes through + "" so a null account is sent as the text "null"; the token comes
     * from stored preferences.
     */
    public void doGetMessageList(String pagenum, String name, int opetype) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pagenum);
        map.put("pageSize", pagesize + "");
        map.put("account", name + "");
        String token = CommUtils.getPreference("token");
        postGetMsgList(map, token, opetype);
    }

    /**
     * opetype chooses where the view scrolls after insertion: 1 goes to the newest row, 2 to the
     * row that was at the top before the insert.
     */
    private void postGetMsgList(Map<String, String> map, String token, int opetype) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/voice/list/v1");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求语音消息列表 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                // "0000" is the success code. "1414" and "1313" log the user out. Any other code
                // shows the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    VoicemessageListBean voicemessageListBean = JSON.parseObject(resultBean.getResultInfo(), VoicemessageListBean.class);
                    // An empty page hides the list and shows the no-data view only when nothing is
                    // loaded yet.
                    if (voicemessageListBean.getList().size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                        messagelistRecyclerView.setVisibility(View.VISIBLE);
                        if (opetype == 1) {//加载第一页数据
                            //添加第一页数据  存在尾部
                            if (voicemessageListBean.getIs_last() == 0) {//最后一页
                                if (islast) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    List<VoicemessageListBean.Voicemessage> newdata = voicemessageListBean.getList();
                                    // Reversing in place and inserting at index 0 puts the page
                                    // above the rows already shown: a page [c, b, a] becomes [a,
                                    // b, c], and inserting it before [d, e] gives [a, b, c, d, e].
                                    Collections.reverse(newdata);
                                    voiceMessageAdapter.dataList.addAll(0, newdata);
                                    voiceMessageAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                }
                                islast = true;
                            } else {
                                List<VoicemessageListBean.Voicemessage> newdata = voicemessageListBean.getList();
                                Collections.reverse(newdata);
                                voiceMessageAdapter.dataList.addAll(0, newdata);
                                voiceMessageAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                            }
                            // The last index is the newest message, so a first-page load lands the
                            // reader at the bottom.
                            messagelistRecyclerView.scrollToPosition(voiceMessageAdapter.getItemCount() - 1);
                        } else if (opetype == 2) {
                            //加载其他数据  存在首部
                            if (voicemessageListBean.getIs_last() == 0) {//最后一页
                                if (islast) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    List<VoicemessageListBean.Voicemessage> newdata = voicemessageListBean.getList();
                                    Collections.reverse(newdata);
                                    voiceMessageAdapter.dataList.addAll(0, newdata);
                                    voiceMessageAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    // The 50 ms delay gives the RecyclerView a moment to take in
                                    // the new rows before case 1 of handler2 scrolls to the old
                                    // top row.
                                    handler2.sendEmptyMessageDelayed(1, 50);
                                }
                                islast = true;
                            } else {
                                List<VoicemessageListBean.Voicemessage> newdata = voicemessageListBean.getList();
                                Collections.reverse(newdata);
                                voiceMessageAdapter.dataList.addAll(0, newdata);
                                voiceMessageAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                handler2.sendEmptyMessageDelayed(1, 50);
                            }
                        }
                        // Closing the footer here stops a load-more spinner once its page 1 reload
                        // has been inserted.
                        smartRefreshLayout.finishLoadMore();

                    } else {//接口无数据返回
                        if (voiceMessageAdapter.getItemCount() == 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                            messagelistRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    // Result codes 1414 and 1313 end the session through LogoutUtils, then show
                    // the server's message.
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Stepping back lets the next pull-down ask for the same page again; page
                    // never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Both indicators and the loading dialog are closed here for every result code,
                // including the logout and error branches.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null) {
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
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment and handles messages on that thread.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Scrolls to the newest row at the bottom.
                    messagelistRecyclerView.scrollToPosition(voiceMessageAdapter.dataList.size() - 1);
                    break;
                case 1:
                    // With a pagesize of 10 and three pages of 10, 10 and 5 items, this is
                    // 25 - 2*10 = 5, the first row that was at the top before the newest page was
                    // inserted.
                    int position = voiceMessageAdapter.dataList.size() - (page - 1) * pagesize;
                    messagelistRecyclerView.scrollToPosition(position);
            }
        }
    };

    /**
     * dataList is changed directly by postGetMsgList and the load-more listener, so the adapter
     * keeps no copy and every change must be followed by a notify.
     */
    private class VoiceMessageAdapter extends RecyclerView.Adapter<VoiceMessageAdapter.ViewHolder> {
        private List<VoicemessageListBean.Voicemessage> dataList;

        private VoiceMessageAdapter(List<VoicemessageListBean.Voicemessage> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voicemessagelist, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final VoicemessageListBean.Voicemessage message = dataList.get(position);
            //消息内容转化为对象：
            VoiceMessageBean voiceMessageBean = JSON.parseObject(message.getMsg_content(), VoiceMessageBean.class);
            holder.lengthreceiveTv.setText(voiceMessageBean.getLength());
            String nowusername = CommUtils.getPreference("username");

            // A message whose sender equals the stored username is drawn on the send side, any
            // other on the receive side; only that side is made visible and gets the click
            // listener.
            if (message.getMsg_from().equals(nowusername)) {
                holder.receiveLl.setVisibility(View.GONE);
                holder.sendLl.setVisibility(View.VISIBLE);
                holder.lengthsendTv.setText(voiceMessageBean.getLength() + "″");
                // A new listener is built on every bind with this fragment as its host, so rows
                // rebound after a notify get fresh listeners.
                holder.sendLl.setOnClickListener(new ContactsfragVoicePlayClickListener(message, holder.iconsendIv, voiceMessageAdapter, VoiceMessageListFragment.this, voiceMessageBean.getUrl(), true));
            } else {
                holder.receiveLl.setVisibility(View.VISIBLE);
                holder.sendLl.setVisibility(View.GONE);
                holder.lengthreceiveTv.setText(voiceMessageBean.getLength() + "″");
                holder.receiveLl.setOnClickListener(new ContactsfragVoicePlayClickListener(message, holder.iconreceiveIv, voiceMessageAdapter, VoiceMessageListFragment.this, voiceMessageBean.getUrl(), true));
            }
            String purgeDate = CommUtils.descriptiveDataStr(message.getCreate_time());
            holder.timeTv.setText(purgeDate);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when dataList is null, so an adapter without a list shows no rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconreceiveIv;
            private ImageView iconsendIv;
            private TextView lengthreceiveTv;
            private TextView lengthsendTv;
            private LinearLayout receiveLl;
            private LinearLayout sendLl;
            private TextView timeTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iconreceiveIv = itemView.findViewById(R.id.iv_itemvoicelist_receive);
                iconsendIv = itemView.findViewById(R.id.iv_itemvoicelist_send);
                lengthreceiveTv = itemView.findViewById(R.id.tv_itemvoicelist_receivelength);
                lengthsendTv = itemView.findViewById(R.id.tv_itemvoicelist_sendlength);
                receiveLl = itemView.findViewById(R.id.ll_itemvoicelist_receive);
                sendLl = itemView.findViewById(R.id.ll_itemvoicelist_send);
                timeTv = itemView.findViewById(R.id.tv_itemvoicelist_time);
            }
        }

    }

    public String playMsgId;//当前播放的消息id

}
