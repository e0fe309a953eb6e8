/*
 * Loads and shows the members of one group. The group id and number come from the launching
 * intent. Every resume posts the group number and stored token to the member query endpoint, then
 * fills a header with the owner's avatar and name and hands the member list to the inner adapter.
 * The isOwner flag, set in the response callback by matching the current MIMC user's account to
 * the owner's account, is shared with the adapter and decides what a tap on a row or on the header
 * does. A loading dialog is shown before each request and dismissed in both callbacks.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupmembernewBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.Utility;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GroupMembersActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ImageView qunzhuIcon;
    private TextView qunzhuname;
    private ListView groupmembersLv;
    private View headerView;
    private LoadingDialog loadingDialog;
    private RelativeLayout nomemberRl;
    /**
     * Sent to the server as group_no and passed on, with groupid, to the member detail screen.
     */
    private String groupno;
    private String groupid;
    private MembersAdapter membersAdapter;
    private MIMCUser user;
    /**
     * Starts false, so rows bound before the first successful response get the non-owner click
     * handler; it is set to true only in the success callback.
     */
    private boolean isOwner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupmembers);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        // The dialog is created once here and reused for every request made from onResume.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_groupmembers);
        groupmembersLv = (ListView) findViewById(R.id.lv_groupmembers);
        nomemberRl = (RelativeLayout) findViewById(R.id.rl_groupmembers_nomember);
        membersAdapter = new MembersAdapter(this);
        groupmembersLv.setAdapter(membersAdapter);
        groupmembersLv.setDivider(null);

        headerView = View.inflate(this, R.layout.headview_groupmember, null);
        qunzhuname = headerView.findViewById(R.id.tv_headgroupmember_name);
        qunzhuIcon = headerView.findViewById(R.id.tv_qunzhu_head);

        // The header becomes the list's first row, so it scrolls with the members instead of
        // staying fixed.
        groupmembersLv.addHeaderView(headerView);
        Intent intent = getIntent();
        groupid = intent.getStringExtra("groupid");
        groupno = intent.getStringExtra("groupno");
        // Read once and used later in the response callback and in the adapter to tell the owner's
        // account apart.
        user = UserManager.getInstance().getMIMCUser();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the members each time the screen comes
        // back, for example after returning from a chat or a detail screen.
        getMygroupmembers(groupno);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the form body with the single key group_no and attaches the token saved in
     * preferences as the request header value.
     */
    public void getMygroupmembers(String groupno) {
        Map map = new HashMap<>();

        map.put("group_no", groupno);
        String token = CommUtils.getPreference("token");
        postgetMygroupmembers(map, token);
    }

    /*
     * 请求群成员接口
     * */
    private void postgetMygroupmembers(Map map, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupsMembers"),
                token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                        CommLogger.d("请求群成员  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                        // "0000" is the only code treated as success; only then is resultInfo
                        // parsed again as a GroupmembernewBean.
                        if (resultBean.getResultCode().equals("0000")) {

                            GroupmembernewBean groupmembernewBean = JSON.parseObject(resultBean.getResultInfo(), GroupmembernewBean.class);
                            CommLogger.d("请求我加入的群组      size==  " + groupmembernewBean.getMembers().size());

                            // Only the first entry of the owner list is used; if its account
                            // equals the logged-in account, this user owns the group and the
                            // header keeps no click handler.
                            if (user.getAppAccount().equals(groupmembernewBean.getOwner().get(0).getAccount())) {
                                isOwner = true;



                            } else {
                                // A user who is not the owner can tap the header to open a private
                                // chat, passing the owner's account, conNum as id, and nickname.
                                headerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommLogger.d("私聊群主=============");
                                        Intent intent = new Intent(GroupMembersActivity.this, ChatActivity.class);
                                        intent.putExtra("account", groupmembernewBean.getOwner().get(0).getAccount());
                                        intent.putExtra("id", groupmembernewBean.getOwner().get(0).getConNum());
                                        intent.putExtra("nickname", groupmembernewBean.getOwner().get(0).getNickName());

                                        startActivity(intent);
                                    }
                                });
                            }


                            // Caches the avatar in memory and on disk and shows loadingpic both
                            // while loading and when the load fails.
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            Glide.with(GroupMembersActivity.this).load(groupmembernewBean.getOwner().get(0).getHeadImg()).apply(options).into(qunzhuIcon);

                            qunzhuname.setText(groupmembernewBean.getOwner().get(0).getNickName());

                            // An empty member list shows the no-member panel and resizes the list
                            // through the utility helper; a non-empty list hides the panel.
                            if (groupmembernewBean.getMembers().size() > 0) {
                                nomemberRl.setVisibility(View.GONE);

                            } else {
                                nomemberRl.setVisibility(View.VISIBLE);
                                Utility.setListViewHeightBasedOnChildren(groupmembersLv);
                            }

                            CommLogger.d("请求获取群组信息  size===" + groupmembernewBean.getMembers().size());
                            // The adapter reads this field directly, so the new list replaces the
                            // old one and notifyDataSetChanged redraws the rows.
                            membersAdapter.list = groupmembernewBean.getMembers();
                            membersAdapter.notifyDataSetChanged();


                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(GroupMembersActivity.this );
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Runs after every result-code branch so the dialog closes whatever the
                        // outcome.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Transport failures only show a toast; the list keeps whatever it showed
                        // before.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Renders one row per member in list, which the activity sets from the response; the header is
     * not part of this data.
     */
    class MembersAdapter extends MyBaseAdapter {
        private Context context;
        private View itemView;
        private ViewCache viewCache;


        public List<GroupmembernewBean.Members> list;

        public MembersAdapter(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public int getCount() {
            // While list is still null, before the first response, the count is 0, so only the
            // header is shown.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only when none is offered is a new one inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_groupmembers, null);
            }

            // The holder is shared through a field, but each call reads it back from this row's
            // tag before use.
            viewCache = getViewCache(convertView);

            final GroupmembernewBean.Members data = list.get(position);
            viewCache.nameTv.setText(data.getNickName());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(GroupMembersActivity.this).load(data.getHeadImg()).apply(options).into(viewCache.memeberIcon);

            // A click listener is set on every bind, in each branch, so a recycled row never keeps
            // the handler of the member it showed before.
            if (isOwner) {
                // For the owner, tapping their own row only logs.
                if (user.getAppAccount().equals(data.getAccount())) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommLogger.d("owner");

                        }
                    });
                } else {
                    // For the owner, tapping another member opens MemberDetailActivity with the
                    // group id and number plus the member's account, nickname and conNum as id.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommLogger.d("isowner");
                            Intent intent = new Intent(GroupMembersActivity.this, MemberDetailActivity.class);
                            intent.putExtra("groupid", groupid);
                            intent.putExtra("groupno", groupno);
                            intent.putExtra("account", data.getAccount());
                            intent.putExtra("nickname", data.getNickName());
                            intent.putExtra("id", data.getConNum());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // When the user is not the owner, member rows only log on tap.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("is  not   owner");
                    }
                });
            }

            return convertView;
        }


        /**
         * Looks up the holder kept in the row's tag; on a freshly inflated row it finds none, so
         * it creates one and stores it, meaning the view lookups run once per inflated row.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache mViewCache = (ViewCache) convertView.getTag();
            if (mViewCache == null) {
                mViewCache = new ViewCache(convertView);
                convertView.setTag(mViewCache);
            }
            return mViewCache;
        }

        /**
         * Holds the name and avatar views of one row so getView does not look them up on every
         * bind.
         */
        private final class ViewCache {
            public TextView nameTv;
            private ImageView memeberIcon;

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_itemgroupmember_name);
                memeberIcon = (ImageView) baseView.findViewById(R.id.iv_itemgroupmumbers);
            }
        }
    }

}
