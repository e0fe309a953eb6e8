/*
 * Shows a paged list of groups that match a search text near a given location, and opens either a
 * group chat screen or a join screen when a row is tapped. The search text and coordinates arrive
 * as intent extras, and initView loads page 1 at once. Pull-to-refresh and load-more both go
 * through doGetGroupList, which builds the form fields and hands them to postGetGroupList. That
 * method's callback fills the adapter's list and reads and writes the islast flag and the page
 * counter, which the listeners also reset. Tapping a row runs isJoinorNot, and the server's answer
 * there decides which screen opens next.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SearchGroupBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class GroupSearchStep2Activity extends AppCompatActivity {
    private LinearLayout backLl;
    /**
     * Shown at the start of each request in this class and dismissed at the end of both callbacks
     * of that request.
     */
    private LoadingDialog loadingDialog;
    private PullPushListView searchGroupListview;
    private SearchGroupAdapter searchGroupAdapter;
    /**
     * Read once from the intent and sent unchanged with every page request.
     */
    private String contentStr;
    private String mLatitudeStr, mLongtitudeStr;
    /**
     * Number of the page most recently requested, counted from 1; onRefresh sets it back to 1 and
     * onLoadMore adds one.
     */
    private int page;
    private int pagesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchgroupstep2);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_searchgroupstep2);
        searchGroupListview = findViewById(R.id.lv_searchgrouplistview);

        Intent intent = getIntent();
        contentStr = intent.getStringExtra("searchcontent");
        mLatitudeStr = intent.getStringExtra("latitude");
        mLongtitudeStr = intent.getStringExtra("longtitude");

        // Pages are numbered from 1 and hold ten groups each, so the first load-more asks for page
        // 2, which is groups 11 to 20.
        page = 1;
        pagesize = 10;

        // The adapter starts with a null list, so getCount returns 0 until the first non-empty
        // page arrives.
        searchGroupAdapter = new SearchGroupAdapter(this);
        searchGroupListview.setAdapter(searchGroupAdapter);
        searchGroupListview.setDivider(null);
        searchGroupListview.setPullLoadEnable(true);
        doGetGroupList(page + "", pagesize + "");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchGroupListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag lets the next page marked as last be appended instead of being
                // dropped with a toast.
                islast = false;
                page = 1;
                if (null != searchGroupAdapter.searchGroup) {
                    // The list is emptied in place rather than set to null, so the reload's
                    // response takes the append branch in postGetGroupList, not the assignment
                    // branch. The notify shows an empty list while the reload runs.
                    searchGroupAdapter.searchGroup.removeAll(searchGroupAdapter.searchGroup);
                    searchGroupAdapter.notifyDataSetChanged();
                }
                doGetGroupList(page + "", pagesize + "");
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; an error code or a failed request rolls it back.
                page++;
                doGetGroupList(page + "", pagesize + "");
            }
        });
    }

    /**
     * Each page goes out as strings: query text, page number, page size and the two coordinates.
     * The stored token travels with them to postGetGroupList.
     */
    public void doGetGroupList(String page, String pagesize) {
        Map<String, String> map = new HashMap<>();
        map.put("query_text", contentStr);
        map.put("pageNo", page);
        map.put("pageSize", pagesize);
        map.put("group_longitude", mLongtitudeStr);
        map.put("group_latitude", mLatitudeStr);

        String token = CommUtils.getPreference("token");

        postGetGroupList(map, token);
    }

    private void postGetGroupList(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.longlog("longlog", "请求商品列表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Code "0000" marks success, and resultInfo is parsed a second time into
                // SearchGroupBean. A null bean and an empty list are handled the same way: both
                // stop the pull indicators and switch to the no-data state, and page is not rolled
                // back.
                if (resultBean.getResultCode().equals("0000")) {
                    SearchGroupBean searchGroupBean = JSON.parseObject(resultBean.getResultInfo(), SearchGroupBean.class);
                    if (null == searchGroupBean) {
                        searchGroupListview.stopRefresh();
                        searchGroupListview.stopLoadMore();
                        searchGroupListview.setStateForNoData();
                    } else {
                        if (searchGroupBean.getList().size() <= 0) {
                            searchGroupListview.stopRefresh();
                            searchGroupListview.stopLoadMore();
                            searchGroupListview.setStateForNoData();
                        } else {
                            // On the first non-empty page the server's list becomes the adapter's
                            // list directly, and an is_last of "0" marks it as the last page.
                            if (null == searchGroupAdapter.searchGroup) {
                                CommLogger.d("null == typeActAdapter.list");
                                searchGroupAdapter.searchGroup = searchGroupBean.getList();
                                if (searchGroupBean.getIs_last().equals("0")) {
                                    islast = true;
                                }
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else");

                                // On later pages with is_last "0", the first such page is appended
                                // and sets islast; after that, such pages are dropped with a "no
                                // more data" toast and page keeps its incremented value. Example:
                                // pages 2 and 3 come back with is_last "1" and are appended, page
                                // 4 comes back "0" and is appended, and a later load-more that
                                // also returns "0" only shows the toast.
                                if (searchGroupBean.getIs_last().equals("0")) {
                                    if (islast) {
                                        CommUtils.showToast("没有更多数据");
                                    } else {
                                        searchGroupAdapter.searchGroup.addAll(searchGroupBean.getList());
                                    }
                                    islast = true;
                                } else {
                                    searchGroupAdapter.searchGroup.addAll(searchGroupBean.getList());
                                }
                            }
                            searchGroupAdapter.notifyDataSetChanged();

                            searchGroupListview.stopRefresh();
                            searchGroupListview.stopLoadMore();

                            if (searchGroupBean.getList().size() <= 0) {
                                searchGroupListview.setStateForNoData();
                            }
                        }
                    }
                } else {
                    // Any code other than "0000" shows the server's message, stops both indicators
                    // and sets the no-data state.
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (page > 1) page--;

                    searchGroupListview.stopRefresh();
                    searchGroupListview.stopLoadMore();
                    searchGroupListview.setStateForNoData();
                }

                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Page 1 is never decremented, so page stays at least 1. Unlike the error-code
                // path, the no-data state is not set here, so rows already on screen stay.
                if (page > 1) page--;
                searchGroupListview.stopRefresh();
                searchGroupListview.stopLoadMore();

                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * 判断是否加过群
     */
    public void isJoinorNot(String group_no, String topicid, String groupname) {
        // The group number is sent twice: as this form field and, in postgetIsjoinOrnot, as the
        // last segment of the request path.
        Map<String, String> map = new HashMap<>();
        map.put("group_no", group_no);
        String token = CommUtils.getPreference("token");
        postgetIsjoinOrnot(map, token, topicid, groupname, group_no);
    }

    private void postgetIsjoinOrnot(Map map, String token, final String topicid, final String groupname, final String groupno) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject js = new JSONObject(resultBean.getResultInfo());
                    // An "in" value of "0" opens the group message screen with the topic id, name
                    // and number. Any other value opens JoinGroupActivity with only the topic id.
                    if (js.getString("in").equals("0")) {
                        Intent intent = new Intent(GroupSearchStep2Activity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid", topicid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno", groupno);
                        startActivity(intent);
                    } else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(GroupSearchStep2Activity.this, JoinGroupActivity.class);
                        intent.putExtra("groupid", topicid);
                        startActivity(intent);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupSearchStep2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");

                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns "1" when any entry's topic id equals topicid and "0" otherwise. The loop checks
     * every entry without stopping at a match, and an empty list gives "0".
     */
    private String getiscontain(List<YijiaruGroupBean> numbes, String topicid) {
        String iscontain = "0";
        for (int i = 0; i < numbes.size(); i++) {
            if (numbes.get(i).getTopicId().equals(topicid)) {
                iscontain = "1";
            }
        }
        return iscontain;
    }

    /**
     * Binds each group to a row. The activity reads, assigns and appends to the public searchGroup
     * list directly, then calls notifyDataSetChanged itself.
     */
    class SearchGroupAdapter extends MyBaseAdapter {
        private View itemView;
        private ViewCache viewCache;
        /**
         * Null until the first non-empty page arrives; after a refresh it stays an empty list
         * rather than returning to null.
         */
        public List<SearchGroupBean.SearchGroup> searchGroup;
        private Context context;

        public SearchGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return (searchGroup == null ? 0 : searchGroup.size());
        }

        @Override
        public Object getItem(int position) {
            return (searchGroup == null ? null : searchGroup.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; the ViewCache kept in the
            // view's tag saves repeating the findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_myhuihua, null);
            }

            viewCache = getViewCache(convertView);
            final SearchGroupBean.SearchGroup searchGroup1 = searchGroup.get(position);
            /**
             * 设置标题
             */
            viewCache.nameTv.setText(searchGroup1.getGroup_title());

            /**
             * 设置距离
             */
            float distance = Math.round(searchGroup1.getDistance() / 10.0) / 100.0F;
            // The distance above is divided by 1000 with two decimals kept. For example, 12345
            // becomes 1234.5, rounds to 1235, then becomes 12.35 and shows as "12.35km". The
            // "0.00" pattern pads whole values, so 2000 shows "2.00km".
            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
            String distance1 = df.format(distance);// 返回的是String类型的
            viewCache.timeTv.setText(distance1 + "km");

            // The same loading picture is used as placeholder and as error image, caching is on
            // for disk (all variants) and memory, and the load runs at high priority.
            final RequestOptions options = new RequestOptions();

            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(GroupSearchStep2Activity.this).load(searchGroup1.getGroup_logo()).apply(options).into(viewCache.imageView);

            // Set visible on every bind, so any row, recycled or new, shows its group notice.
            viewCache.messageTv.setVisibility(View.VISIBLE);
            viewCache.messageTv.setText(searchGroup1.getGroup_notice());

            // A new listener is set on each bind and captures this row's group, so a recycled view
            // always opens the group it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isJoinorNot(searchGroup1.getGroup_no(), searchGroup1.getGroup_id(), searchGroup1.getGroup_title());
                }
            });
            return convertView;
        }

        /**
         * Creates the holder the first time a view is seen and stores it in the tag; later binds
         * of that view reuse it.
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
            public TextView timeTv;
            public TextView messageTv;
            public ImageView imageView;

            public ViewCache(View convertView) {
                nameTv = (TextView) convertView.findViewById(R.id.tv_itemmyhuihua_name);
                timeTv = (TextView) convertView.findViewById(R.id.tv_itemmyhuihua_time);
                messageTv = (TextView) convertView.findViewById(R.id.tv_itemmyhuihua_message);
                imageView = (ImageView) convertView.findViewById(R.id.iv_itemmyhuihua);
            }
        }
    }

    /**
     * Shared by onRefresh and the list callback. It becomes true once a page with is_last "0" has
     * been received since the first load or the last refresh.
     */
    private boolean islast = false;
}
