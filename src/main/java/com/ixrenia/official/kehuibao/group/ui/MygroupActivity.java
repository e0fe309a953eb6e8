/*
 * Shows the current user's chat groups in two lists, one filled from the "my" part and one from
 * the "in" part of a single server response. onCreate gets the loading dialog first, then initView
 * builds both adapters and immediately posts the stored token to the queryMyGroups endpoint. The
 * callback puts each part into its adapter's public list field, or shows that list's empty-state
 * layout instead. Tapping a row in either list opens MiGroupMessageAct with the group's id, name
 * and number. The plus icon opens CreateGroupActivity, and the loading dialog is dismissed in both
 * the success and failure callbacks.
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
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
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
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的群
 *
 */
public class MygroupActivity extends AppCompatActivity {
    /**
     * wodegroupLv shows the "my" entries and wojiarudeLv shows the "in" entries; each sits in the
     * layout next to its own empty-state view.
     */
    private ListView wodegroupLv,wojiarudeLv;
    private LinearLayout backLl;
    /**
     * nogroupRl replaces wodegroupLv, and nojiarugroupRl replaces wojiarudeLv, whenever that part
     * of the response is null or empty.
     */
    private RelativeLayout nogroupRl,nojiarugroupRl;
    private MyGroupAdapter myGroupAdapter;
    private InGroupAdapter inGroupAdapter;
    private ImageView plusIv;
    /**
     * Shown at the start of postgetMygroup and dismissed by whichever callback runs.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mygroup);
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        // Must be assigned before initView, because initView starts the request and postgetMygroup
        // calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_mygroup);
        wodegroupLv=findViewById(R.id.lv_mygroup_mygroup);
        wojiarudeLv=findViewById(R.id.lv_mygroup_myjoingroup);
        nogroupRl = findViewById(R.id.rl_nodianpu);
        nojiarugroupRl = findViewById(R.id.rl_nojiarudianpu);
        plusIv= findViewById(R.id.iv_creategroup_plus);
        myGroupAdapter = new MyGroupAdapter(this);
        wodegroupLv.setAdapter(myGroupAdapter);
        // Passing null removes the ListView's default divider lines between rows, so only the row
        // layout itself separates items.
        wodegroupLv.setDivider(null);
        inGroupAdapter=new InGroupAdapter(this);
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);
        // The token comes from stored preferences and is the only value sent with the request; the
        // form parameter map stays empty.
        String token = CommUtils.getPreference("token");
        getMygroup(token);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MygroupActivity.this, CreateGroupActivity.class);
                intent.putExtra("type","");
                startActivity(intent);
            }
        });
    }

    /**
     * Public entry point that builds an empty form map and delegates; calling it again reloads
     * both lists from scratch.
     */
    public void getMygroup(String token) {
        Map<String, String> params = new HashMap();
        postgetMygroup(params,token);
    }

    /**
     * Shows the dialog, then posts the form with the token, and handles the reply on the success
     * or failure callback.
     */
    private void postgetMygroup(Map paramap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, paramap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===" + "status: " + bean.getResultCode()
                        + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // "0000" is the only code that fills the lists; "1414" and "1313" show the message
                // and log the user out; any other code only shows the message and leaves the lists
                // as they were.
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo holds a second JSON string, so it is parsed again into
                    // MygroupBean.
                    MygroupBean groupBean=JSON.parseObject(bean.getResultInfo(),MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  "+(groupBean.getMy() == null ? 0 : groupBean.getMy().size()));
                    // A null list and an empty list are treated the same way: the list is hidden
                    // and its empty-state layout is shown.
                    if (groupBean.getMy()!=null){
                        if (groupBean.getMy().size()>0){
                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);
                            // The adapter takes the response list by reference, and
                            // notifyDataSetChanged makes the ListView fetch getCount and rebind
                            // its rows.
                            myGroupAdapter.list=groupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                        }else {
                            nogroupRl.setVisibility(View.VISIBLE);
                            wodegroupLv.setVisibility(View.GONE);
                        }
                    }else {
                        nogroupRl.setVisibility(View.VISIBLE);
                        wodegroupLv.setVisibility(View.GONE);
                    }
                    // The "in" part is decided on its own. For example, if "my" has 2 entries and
                    // "in" is null, the first list shows two rows while the second list is
                    // replaced by nojiarugroupRl.
                    if (groupBean.getIn()!=null){
                        if (groupBean.getIn().size()>0){
                            nojiarugroupRl.setVisibility(View.GONE);
                            wojiarudeLv.setVisibility(View.VISIBLE);
                            inGroupAdapter.list=groupBean.getIn();
                            inGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                        }else {
                            nojiarugroupRl.setVisibility(View.VISIBLE);
                            wojiarudeLv.setVisibility(View.GONE);
                        }
                    }else {
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    }
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(MygroupActivity.this);
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Dismissing after all the branches means every result code closes the dialog; the
                // isShowing check skips the dismiss when the dialog is not on screen.
                if (loadingDialog != null && loadingDialog.isShowing()){//取消弹窗
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()){//取消弹窗
                    loadingDialog.dismiss();
                }
            }
        });

    }
    /**
     * Returns "1" when any element's topicId equals topicid, otherwise "0". The loop keeps
     * scanning after a match, and an empty list gives "0". For example, with topic ids [a, b] and
     * topicid "b", the result is "1".
     */
    private String getiscontain(List<YijiaruGroupBean> list, String topicid){
        String result = "0";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTopicId().equals(topicid)){
                result = "1";
            }
        }
        return result;
    }
    /**
     * Binds "my" entries to item_mygroup rows. list stays null until the first successful
     * response, and getCount returns 0 for null, so the ListView starts out empty.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private Context context;
        public List<MygroupBean.My> list;

        public MyGroupAdapter(Context context) {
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
            // A new row is inflated only when the ListView passes no recycled view; otherwise the
            // recycled view is rebound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            // The holder is stored in the view's tag, so findViewById runs only once for each
            // inflated row. The viewCache field is simply overwritten on each bind.
            viewCache = getViewCache(convertView);
            // data is final so the click listener below can capture the entry for this position.
            final MygroupBean.My data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());
            // The options keep memory caching, cache all data on disk, give the load high
            // priority, and use loadingpic both while loading and when the load fails.
            RequestOptions myOptions = new RequestOptions();
            myOptions.skipMemoryCache(false);
            myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            myOptions.priority(Priority.HIGH);
            myOptions.error(R.mipmap.loadingpic);
            myOptions.placeholder(R.mipmap.loadingpic);
            // Glide.with(activity) ties the image load to this activity's lifecycle.
            Glide.with(MygroupActivity.this).load(data.getHeadImg()).apply(myOptions).into(viewCache.imageView);
            // The listener is set again on every bind so that a recycled row opens the group it
            // currently shows, not the group it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MygroupActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", data.getGroup_id());
                    intent.putExtra("groupname", data.getGroup_name());
                    intent.putExtra("groupno", data.getGroup_no());
                    startActivity(intent);
                }

            });

            return convertView;
        }

        private View itemView;

        private ViewCache viewCache;

        /**
         * Returns the holder kept in the view's tag, creating and tagging a new one the first time
         * a view is seen.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View baseView) {
                nameTv = baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

    }
    /**
     * Works the same way as MyGroupAdapter, but over MygroupBean.In entries, using the same row
     * layout and view ids, and its rows also open MiGroupMessageAct.
     */
    class InGroupAdapter extends MyBaseAdapter {
        private Context context;
        public List<MygroupBean.In> list;

        public InGroupAdapter(Context context) {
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
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            final MygroupBean.In data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());
            RequestOptions myOptions = new RequestOptions();
            myOptions.skipMemoryCache(false);
            myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            myOptions.priority(Priority.HIGH);
            myOptions.error(R.mipmap.loadingpic);
            myOptions.placeholder(R.mipmap.loadingpic);
            Glide.with(MygroupActivity.this).load(data.getHeadImg()).apply(myOptions).into(viewCache.imageView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MygroupActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", data.getGroup_id());
                    intent.putExtra("groupname", data.getGroup_name());
                    intent.putExtra("groupno", data.getGroup_no());
                    startActivity(intent);
                }

            });

            return convertView;
        }

        private View itemView;

        private ViewCache viewCache;

        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View baseView) {
                nameTv =  baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

    }
}
