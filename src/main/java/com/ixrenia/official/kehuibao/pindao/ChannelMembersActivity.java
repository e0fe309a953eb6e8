/*
 * Shows a channel's members by reusing the group member layout with its titles relabelled: a
 * header row for the administrator, then a ListView of subscribers. The group number from the
 * launching Intent is sent to the member query in onResume, so the list is fetched again every
 * time the screen comes to the front. The reply fills the header from the first owner entry and
 * decides whether the current IM user is that owner. It then hands the member list to
 * MembersAdapter, which chooses each row's click listener by that ownership flag. Row and header
 * clicks only write log lines.
 */
package com.ixrenia.official.kehuibao.pindao;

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
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChannelMembersActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView qunzhuname;
    private ImageView qunzhuIcon;
    private TextView qunzhuTv;
    private TextView qunyuanTv;
    private ListView groupmembersLv;
    private MembersAdapter membersAdapter;
    private LoadingDialog loadingDialog;
    private View headerView;
    private String groupid;
    private String groupno;
    private RelativeLayout nomemberRl;
    /**
     * Hidden in initView, since channel members have no detail page to open.
     */
    private ImageView arrowTv;//頻道成員的不需要箭頭
    private MIMCUser user;
    /**
     * Set to true in the query callback when the logged-in IM account equals the first owner's
     * account. MembersAdapter reads it while binding rows, and nothing here sets it back to false.
     */
    private boolean isOwner=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group member layout is reused, and initView changes its titles to channel wording.
        setContentView(R.layout.act_groupmembers);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Created in onCreate so it exists when onResume starts the first query.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_groupmembers);
        groupmembersLv = (ListView) findViewById(R.id.lv_groupmembers);
        nomemberRl = (RelativeLayout) findViewById(R.id.rl_groupmembers_nomember);
        membersAdapter = new MembersAdapter(ChannelMembersActivity.this);
        groupmembersLv.setAdapter(membersAdapter);
        groupmembersLv.setDivider(null);
        // The header is inflated on its own and added to the ListView, so it scrolls with the
        // member rows. The adapter's getView still receives positions counted from zero in its own
        // list.
        headerView= View.inflate(ChannelMembersActivity.this, R.layout.headview_groupmember,null);
        qunzhuname=headerView.findViewById(R.id.tv_headgroupmember_name);
        qunzhuIcon = headerView.findViewById(R.id.tv_qunzhu_head);
        arrowTv=(ImageView) headerView.findViewById(R.id.tv_qunzhu_head_arrow);
        qunzhuTv=headerView.findViewById(R.id.tv_qunzhu_title);
        qunyuanTv=(TextView) headerView.findViewById(R.id.tv_qunyuan_title);
        TextView groupmemberstv=(TextView) this.findViewById(R.id.tv_groupmumbers_title);
        groupmemberstv.setText("频道成员");
        qunzhuTv.setText("管理员");
        qunyuanTv.setText("订阅者");
        groupmembersLv.addHeaderView(headerView);
        arrowTv.setVisibility(View.GONE);
        Intent intent=getIntent();
        groupid=intent.getStringExtra("groupid");
        groupno=intent.getStringExtra("groupno");
        // The current IM user, whose app account is compared with the owner's and with each
        // member's account.
        user = UserManager.getInstance().getMIMCUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the members after returning from another
        // screen, at the cost of a request and a loading dialog each time.
        getMygroupmembers(groupno);
    }

    private void initEventListener(){

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    public void getMygroupmembers(String groupno) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_no", groupno);
        postgetMygroupmembers(params, CommUtils.getPreference("token"));
    }

    private void postgetMygroupmembers(Map<String, Object> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupsMembers"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求群成员  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The result info is parsed into GroupmembernewBean. The first owner entry is
                    // read for the account check, the avatar and the name, so the reply must
                    // contain at least one owner.
                    GroupmembernewBean groupmemberbeans = JSON.parseObject(resultBean.getResultInfo(), GroupmembernewBean.class);
                    CommLogger.d("请求我加入的群组      size==  " + groupmemberbeans.getMembers().size());
                    // Only a non-owner gets a header click listener, and it only writes a log
                    // line.
                    if(user.getAppAccount().equals(groupmemberbeans.getOwner().get(0).getAccount())){
                        isOwner=true;
                    }else{
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommLogger.d("私聊群主=============");
                            }
                        });
                    }

                    // The owner avatar is loaded through Glide with the disk cache and high
                    // priority. loadingpic is shown while loading and on error.
                    RequestOptions qunzhuheadoption = new RequestOptions();
                    qunzhuheadoption.skipMemoryCache(false);
                    qunzhuheadoption.diskCacheStrategy(DiskCacheStrategy.ALL);
                    qunzhuheadoption.priority(Priority.HIGH);
                    qunzhuheadoption.error(R.mipmap.loadingpic);
                    qunzhuheadoption.placeholder(R.mipmap.loadingpic);
                    Glide.with(ChannelMembersActivity.this).load(groupmemberbeans.getOwner().get(0).getHeadImg()).apply(qunzhuheadoption).into(qunzhuIcon);
                    qunzhuname.setText(groupmemberbeans.getOwner().get(0).getNickName());
                    // An empty member list shows the no-member panel and passes the list to
                    // Utility.setListViewHeightBasedOnChildren.
                    if(groupmemberbeans.getMembers().size()>0){
                        nomemberRl.setVisibility(View.GONE);
                    }else {
                        nomemberRl.setVisibility(View.VISIBLE);
                        Utility.setListViewHeightBasedOnChildren(groupmembersLv);
                    }

                    CommLogger.d("请求获取群组信息  size===" + groupmemberbeans.getMembers().size());
                    // The adapter's public list is replaced directly, and notifyDataSetChanged
                    // redraws the rows. Because isOwner was set above, the rows bind with the
                    // current ownership flag.
                    membersAdapter.list = groupmemberbeans.getMembers();
                    membersAdapter.notifyDataSetChanged();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(ChannelMembersActivity.this);
                } else {
                    CommUtils.showToast( resultBean.getResultMsg());
                }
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


    /*填充内容*/
    class MembersAdapter extends MyBaseAdapter {

        /**
         * Set by the query callback and null before the first successful reply. While it is null,
         * getCount returns 0, so no rows are requested.
         */
        public List<GroupmembernewBean.Members> list;
        private View itemView;
        private ViewCache viewCache;
        private Context context;

        public MembersAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView inflates a new item layout, through the inflater inherited
            // from MyBaseAdapter. Recycled rows keep their views and tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_groupmembers, null);
            }
            viewCache = getViewCache(convertView);
            GroupmembernewBean.Members groupmemberbean = list.get(position);
            // The arrow is hidden on every row, since members open nothing.
            viewCache.arrowIv.setVisibility(View.GONE);
            viewCache.nameTv.setText(groupmemberbean.getNickName());
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            // Member avatars use the same cache, priority and placeholder settings as the owner's.
            Glide.with(ChannelMembersActivity.this).load(groupmemberbean.getHeadImg()).apply(options).into(viewCache.memeberIcon);
            // A new click listener is set on every bind, replacing any listener left from the
            // row's earlier use. The three branches differ only in their log text.
            if(isOwner){
                //群主代表个人
                if(user.getAppAccount().equals(groupmemberbean.getAccount())){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommLogger.d("owner");
                        }
                    });
                }else {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommLogger.d("isowner");
                        }
                    });
                }
            }else{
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
         * Holds a row's name, avatar and arrow views, so findViewById runs once per inflated row.
         */
        private final class ViewCache {
            private ImageView memeberIcon;
            public TextView nameTv;
            private ImageView arrowIv;
            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_itemgroupmember_name);
                memeberIcon = (ImageView) view.findViewById(R.id.iv_itemgroupmumbers);
                arrowIv=(ImageView)view.findViewById(R.id.iv_itemgroupmumbers_arrow);
            }
        }

        private ViewCache getViewCache(View convertView) {
            // A new view has no tag, so the cache is built and stored as its tag. Later binds of
            // the same view reuse it.
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }

}
