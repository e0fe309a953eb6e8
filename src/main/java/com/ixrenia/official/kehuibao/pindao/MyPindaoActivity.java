/*
 * Shows the signed-in user's channels in two stacked lists, the ones they created and the ones
 * they joined, and each list has its own empty-state layout. Every onResume reads the stored token
 * and posts a group_type=channel query. The response's my and in lists go to MyGroupAdapter and
 * InGroupAdapter, which bind a name and head image per row and open ChannelActivity with the row's
 * group id and number on tap. The loading dialog is shown before each request and dismissed after
 * the response or failure has been handled. The plus icon opens CreateChannelActivity, and coming
 * back triggers onResume again, so the lists reload.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Description:我的频道页面
 */


public class MyPindaoActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private ListView wodegroupLv;
    private ListView wojiarudeLv;
    private ImageView plusIv;//右上角加号
    private LoadingDialog loadingDialog;
    private MyGroupAdapter myGroupAdapter;
    private InGroupAdapter inGroupAdapter;
    private RelativeLayout nogroupRl;//我的频道为空时显示
    private RelativeLayout nojiarugroupRl;//我加入的频道为空时显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mypindao);
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        // Created once here and reused by every request; postgetMygroup shows it and both callback
        // paths dismiss it.
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_mypindao);
        wodegroupLv = (ListView) findViewById(R.id.lv_mypindao_mypindao);
        wojiarudeLv = (ListView) findViewById(R.id.lv_mypindao_myjoinpindao);
        nogroupRl = (RelativeLayout) findViewById(R.id.rl_nopindao);
        nojiarugroupRl = (RelativeLayout) findViewById(R.id.rl_nojoinpindao);
        plusIv = (ImageView) findViewById(R.id.iv_createchannel_plus);
        // Both adapters start with a null list, so neither list shows rows until the first
        // successful response assigns one.
        myGroupAdapter = new MyGroupAdapter(MyPindaoActivity.this);
        wodegroupLv.setAdapter(myGroupAdapter);
        // No divider line is drawn between rows in either list.
        wodegroupLv.setDivider(null);
        inGroupAdapter = new InGroupAdapter(MyPindaoActivity.this);
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads both lists each time the page comes
        // back into view, for example after returning from CreateChannelActivity.
        String token = CommUtils.getPreference("token");
        getMygroup(token);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPindaoActivity.this.finish();
            }
        });

        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelintent = new Intent(MyPindaoActivity.this, CreateChannelActivity.class);
                MyPindaoActivity.this.startActivity(channelintent);
            }
        });
    }


    /**
     * 获取自己的群列表
     *
     * @param token
     */
    public void getMygroup(String token) {

        // This is the only form field; the token is passed to postFormRequestwithHead separately
        // instead of going into params.
        Map<String, String> params = new HashMap<>();
        params.put("group_type", "channel");//群组类型  channel:频道

        postgetMygroup(params, token);
    }


    private void postgetMygroup(Map params, final String token) {

        // Shown before the call; the success path dismisses it after all result-code branches, and
        // the failure path dismisses it after its toast.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的频道" + "  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                // Only result code 0000 leads to resultInfo being parsed as a second JSON document
                // into MygroupBean; any other code shows the server's message.
                if (resultBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);

                    CommLogger.d("请求我加入的频道" + "      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));

                    /*
                    我创建的
                     */
                    if (mygroupBean.getMy() != null) {
                        // A null list and an empty list are treated alike. Example: my = [] gives
                        // nogroupRl VISIBLE and wodegroupLv GONE, and the adapter keeps whatever
                        // list it held before.
                        if (mygroupBean.getMy().size() > 0) {

                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);

                            // The field is reassigned to the bean's own list, so the adapter reads
                            // that list directly; notifyDataSetChanged must follow for the
                            // ListView to rebind its rows.
                            myGroupAdapter.list = mygroupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            //这个方法设置listview的高度
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                        } else {
                            nogroupRl.setVisibility(View.VISIBLE);
                            wodegroupLv.setVisibility(View.GONE);
                        }
                    } else {
                        nogroupRl.setVisibility(View.VISIBLE);
                        wodegroupLv.setVisibility(View.GONE);
                    }

                    /*
                    我加入的
                     */

                    if (mygroupBean.getIn() != null) {
                        // Same handling as the created list, using nojiarugroupRl and wojiarudeLv:
                        // null or zero items show the empty layout instead of the list.
                        if (mygroupBean.getIn().size() > 0) {

                            nojiarugroupRl.setVisibility(View.GONE);
                            wojiarudeLv.setVisibility(View.VISIBLE);

                            inGroupAdapter.list = mygroupBean.getIn();
                            inGroupAdapter.notifyDataSetChanged();
                            //这个方法设置listview的高度
                            Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                        } else {
                            nojiarugroupRl.setVisibility(View.VISIBLE);
                            wojiarudeLv.setVisibility(View.GONE);
                        }

                    } else {
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // For codes 1414 and 1313 the server message is shown and then
                    // LogoutUtils.Logout runs with this activity.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPindaoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Guarded so dismiss is only called on a dialog that exists and is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // A network failure only shows a toast; both lists keep their previous contents
                // and visibility.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Binds the rows for channels the user created; InGroupAdapter repeats the same logic for
     * MygroupBean.In items.
     */
    class MyGroupAdapter extends MyBaseAdapter {

        private Context context;
        /**
         * Public and assigned directly by postgetMygroup; null means zero rows.
         */
        public List<MygroupBean.My> list;
        /**
         * Shared across getView calls and overwritten on each one, so it only refers to the row
         * currently being bound.
         */
        private View itemView;
        private ViewCache viewCache;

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
            // Returns null while no list is set; with a list, an out-of-range position throws from
            // List.get.
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                // A new row is inflated only when the ListView has no recycled view to pass in.
                itemView = mInflater.inflate(R.layout.item_mygroup, null);//页面
            } else {
                itemView = convertView;
            }
            // Recycled rows carry their ViewCache in the view tag, so the findViewById lookups run
            // once per inflated row rather than on every bind.
            viewCache = getViewCache(itemView);

            final MygroupBean.My data = list.get(position);

            viewCache.nameTv.setText(data.getGroup_name());
            RequestOptions requestOptions = new RequestOptions();
            // Memory cache stays on, every disk cache strategy is allowed, and loadingpic is shown
            // both while loading and when the load fails.
            requestOptions.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
            Glide.with(MyPindaoActivity.this)
                    .load(data.getHeadImg())
                    .apply(requestOptions)
                    .into(viewCache.imageView);


            // The listener is set again on every bind, so a recycled row opens the channel of the
            // item it now shows, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent channelActivity = new Intent(MyPindaoActivity.this, ChannelActivity.class);
                    // ChannelActivity receives the group id under channelid and the group number
                    // under channelno.
                    channelActivity.putExtra("channelid", data.getGroup_id());
                    channelActivity.putExtra("channelno", data.getGroup_no());
                    startActivity(channelActivity);
                }
            });
            return itemView;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;


            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

        /**
         * Creates and stores a ViewCache the first time a view is seen; later calls with the same
         * view return the stored one.
         */
        private MyGroupAdapter.ViewCache getViewCache(View convertView) {
            MyGroupAdapter.ViewCache viewCache = (MyGroupAdapter.ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new MyGroupAdapter.ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }


    /**
     * Same row layout, view cache and click behaviour as MyGroupAdapter, bound to the joined
     * channels from MygroupBean.In.
     */
    class InGroupAdapter extends MyBaseAdapter {
        private Context context;
        /**
         * Set by postgetMygroup from the response's in list; null yields zero rows.
         */
        public List<MygroupBean.In> list;
        private View itemView;
        private ViewCache viewCache;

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

            if (null == convertView) {
                itemView = mInflater.inflate(R.layout.item_mygroup, null);//页面
            } else {
                itemView = convertView;
            }
            viewCache = getViewCache(itemView);

            // position stays below getCount, so list is non-null whenever the ListView asks for a
            // row.
            final MygroupBean.In data = list.get(position);

            viewCache.nameTv.setText(data.getGroup_name());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
            Glide.with(MyPindaoActivity.this)
                    .load(data.getHeadImg())
                    .apply(requestOptions)
                    .into(viewCache.imageView);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent channelActivity = new Intent(MyPindaoActivity.this, ChannelActivity.class);
                    channelActivity.putExtra("channelid", data.getGroup_id());
                    channelActivity.putExtra("channelno", data.getGroup_no());
                    startActivity(channelActivity);
                }
            });
            return itemView;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;


            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }


    /**
     * 检测是不同的id里面是否包含
     *
     * @param list_yijiaru
     * @param id
     * @return
     */
    private String getiscontain(List<YijiaruGroupBean> list_yijiaru, String id) {
        // Scans the whole list without stopping at the first match and returns "1" if any item's
        // topic id equals id, otherwise "0". Example: topic ids [a, b] with id b give "1"; an
        // empty list gives "0". A null list, or an item whose getTopicId returns null, throws
        // NullPointerException.
        String iscontain = "0";//默认不包含
        for (int i = 0; i < list_yijiaru.size(); i++) {
            if (list_yijiaru.get(i).getTopicId().equals(id)) {
                iscontain = "1";//包含
            }
        }
        return iscontain;
    }
}
