/*
 * Shows a paged list of groups that match a search text and a location, and opens a chat or join
 * screen for the tapped group. onCreateView reads the text, latitude and longitude from the
 * arguments. onResume and pull-to-refresh clear the list and request page 1, and load-more
 * requests the next page. postGetGroupList appends each page to SearchGroupAdapter's list and uses
 * islast to stop appending once the server has sent is_last "0". A tap asks the server whether the
 * user is in that group, then starts MiGroupMessageAct or JoinGroupActivity; every request shows
 * the loading dialog until a callback dismisses it.
 */
package com.ixrenia.official.kehuibao.pindao.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @describe 搜索结果圈搜索结果界面。
 */

public class NewSearchresultGroupFragment extends Fragment {
    /**
     * Static, so all instances share one search text: the value from the most recently created
     * fragment, or the new text the activity sets before calling onResume directly. Each instance
     * searches with its own copy in mContentStr.
     */
    public static String contentStr;
    private String mContentStr;
    /**
     * True between onPause and the next onResume, which tells onResume whether it follows a real
     * pause or a direct call.
     */
    private boolean paused;
    private PullPushListView searchGroupListview;
    private SearchGroupAdapter searchGroupAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Counts from 1; onResume and onRefresh set it back to 1.
     */
    private int page;
    private int pagesize;


    private String mLongtitudeStr;//经度
    private String mLatitudeStr;//纬度
    /**
     * Becomes true once a response with is_last "0" has been merged; after that, another such
     * response only shows a toast. Each fresh page-1 load resets it.
     */
    private boolean islast = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_newsearchresult_group, container, false);
        searchGroupListview = view.findViewById(R.id.lv_searchgrouplistview_frag);
        loadingDialog = LoadingDialog.getInstance(getContext());

        Bundle arguments = getArguments();

        // Missing arguments leave an empty search text. If arguments exist but a key is absent,
        // Bundle.getString yields null, and that null is later put into the request map.
        contentStr = arguments!=null?arguments.getString("contentStr"):"";

        mLatitudeStr = arguments!=null?arguments.getString("latitude"):"";
        mLongtitudeStr = arguments!=null?arguments.getString("longtitude"):"";

        page =  1;//当前页
        pagesize = 10;//一页显示数量
        // The adapter starts with a null list, so the first successful page assigns the server's
        // list directly.
        searchGroupAdapter = new SearchGroupAdapter(getContext());
        searchGroupListview.setAdapter(searchGroupAdapter);
        searchGroupListview.setDivider(null);//去掉分割线
        searchGroupListview.setPullLoadEnable(true);//上下拉加载更多刷新
        // The first request is not sent here but from onResume, which the fragment lifecycle runs
        // after onCreateView.
        initEventListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A direct call from the activity takes its new text; a resume after onPause keeps this
        // screen's own query, which a later results screen may have overwritten in contentStr.
        if (!paused) {
            mContentStr = contentStr;
        }
        paused = false;
        islast = false;
        page = 1;
        // The list is emptied in place rather than set to null, so later responses take the addAll
        // branch; islast was reset just above so that page 1 is still added.
        if ( searchGroupAdapter.searchGroup!=null){
            searchGroupAdapter.searchGroup.removeAll(searchGroupAdapter.searchGroup);
            searchGroupAdapter.notifyDataSetChanged();
        }

        // page and pagesize go to the server as strings, for example "1" and "10".
        doGetGroupList(""+page,""+pagesize);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void initEventListener() {
        //上下刷新
        searchGroupListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                islast = false;
                page = 1;
                // Same reset as onResume: clear in place, start again from page 1 with islast
                // false.
                if ( searchGroupAdapter.searchGroup!=null){
                    searchGroupAdapter.searchGroup.removeAll(searchGroupAdapter.searchGroup);
                    searchGroupAdapter.notifyDataSetChanged();
                }

                doGetGroupList(""+page,""+pagesize);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request and is stepped back in requestFailure.
                page++;
                doGetGroupList(""+page,""+pagesize);
            }
        });
    }


    /*****
     * 通过索引获取列表数据
     */

    public void doGetGroupList(String pageNo,String pageSize) {
        Map<String, String> maps = new HashMap<>();
        maps.put("query_text",mContentStr);//搜索条件
        maps.put("pageNo",pageNo);//第几页
        maps.put("pageSize",pageSize);//每一页多少
        maps.put("group_longitude",mLongtitudeStr);//经度
        maps.put("group_latitude",mLatitudeStr);//纬度

        // The token is fetched through CommUtils.getPreference on each call and passed along with
        // the form map.
        postGetGroupList(maps, CommUtils.getPreference("token"));
    }

    /**
     * Posts the form map to the queryGroups address from UrlContainer.getRequestUrl. Every path
     * through the callbacks dismisses the dialog and stops the list's refresh and load-more
     * indicators.
     */
    private void postGetGroupList(Map Contentmaps, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl( "/goods/mimc/v1/queryGroups");
        NetRequest.postFormRequestwithHead(url, token,
                Contentmaps, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // fastjson parses the envelope first; its resultInfo is itself a JSON
                        // string that is parsed a second time below.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.longlog("longlog","请求商品列表返回值"+"===status: " +resultBean.getResultCode()+
                                "\nmessage: " +resultBean.getResultMsg()+
                                "\ndata: " +resultBean.getResultInfo());

                        // Only result code "0000" reaches the parsing branch; any other code shows
                        // the server's message and sets the list to its no-data state.
                        if (resultBean.getResultCode().equals("0000")) {
                            SearchGroupBean searchGroupBean = JSON.parseObject(resultBean.getResultInfo(), SearchGroupBean.class);
                            if (searchGroupBean!=null) {
                                if (searchGroupBean.getList().size() > 0) {
                                    // A null list happens only before the first successful page,
                                    // because refresh and resume empty the list in place instead
                                    // of clearing the reference.
                                    if (null == searchGroupAdapter.searchGroup) {
                                        CommLogger.d("null == typeActAdapter.list");
                                        searchGroupAdapter.searchGroup = searchGroupBean.getList();
                                        if (searchGroupBean.getIs_last().equals("0")) {
                                            islast = true;
                                        }
                                    } else {
                                        CommLogger.d("null == typeActAdapter.list   else");
                                        // Example: pages 1 and 2 arrive with is_last "1" and page
                                        // 3 with "0", so page 3 is appended and islast is set; a
                                        // further load-more whose reply also has is_last "0" only
                                        // shows the toast, and its items are not added.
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

                                    // Indicators are stopped on every path so the list can be
                                    // pulled again.
                                    searchGroupAdapter.notifyDataSetChanged();
                                    //提示信息
                                    searchGroupListview.stopRefresh();
                                    searchGroupListview.stopLoadMore();
                                    if (searchGroupBean.getList().size() <= 0) {
                                        searchGroupListview.setStateForNoData();
                                    }
                                } else {
                                    // An empty page sets the no-data state, but rows already shown
                                    // from earlier pages stay in the list.
                                    searchGroupListview.stopRefresh();
                                    searchGroupListview.stopLoadMore();
                                    searchGroupListview.setStateForNoData();
                                }
                            }else {
                                searchGroupListview.stopRefresh();
                                searchGroupListview.stopLoadMore();
                                searchGroupListview.setStateForNoData();
                            }
                        }
                        else{
                            CommUtils.showToast(resultBean.getResultMsg());//请求失败
                            searchGroupListview.stopRefresh();
                            searchGroupListview.stopLoadMore();
                            searchGroupListview.setStateForNoData();
                        }

                        // Dismissed after all result branches, so the dialog closes whether or not
                        // the list changed.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");//请求失败
                        // Example: a failed load of page 3 sets page back to 2, so the next
                        // load-more asks for page 3 again; page 1 is never lowered to 0.
                        if (page > 1) {
                            page--;
                        }
                        searchGroupListview.stopRefresh();
                        searchGroupListview.stopLoadMore();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Inner class, so getView can reach the fragment's context and isJoinorNot. searchGroup is
     * public so the fragment fills and empties it directly.
     */
    class SearchGroupAdapter extends MyBaseAdapter {

        public List<SearchGroupBean.SearchGroup> searchGroup;
        private View itemView;
        private ViewCache viewCache;
        private Context context;
        public SearchGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows no rows, so getView is not called before the first page arrives.
            return searchGroup == null ? 0 : searchGroup.size();
        }

        @Override
        public Object getItem(int i) {
            return searchGroup == null ? null : searchGroup.get(i);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflated without a parent, so the root layout params in item_myhuihua are not
                // applied; recycled views skip this step.
                view = mInflater.inflate(R.layout.item_myhuihua, null);
            }
            // The ViewCache is kept in the view's tag, so findViewById runs once per inflated view
            // rather than on every bind.
            viewCache = getViewCache(view);

            final  SearchGroupBean.SearchGroup data = searchGroup.get(i);
            viewCache.nameTv.setText(data.getGroup_title());

            // Divides by 10, rounds to a whole number, then divides by 100. Example: a distance of
            // 12345 becomes 1234.5, rounds to 1235, and becomes 12.35, shown as "12.35km".
            float response_length = Math.round(data.getDistance() / 10.0) / 100.0F;//四舍五入


            // The pattern always prints two decimals, so 3.5 shows as "3.50".
            DecimalFormat df =new DecimalFormat("0.00");//格式化小数
            String s = df.format(response_length);//返回的是String类型的
            s += "km";
            viewCache.timeTv.setText(s);

            // The memory cache stays enabled, all variants are cached on disk, and the same mipmap
            // is shown while loading and when loading fails.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(NewSearchresultGroupFragment.this.getContext()).load(data.getGroup_logo()).apply(options).into(viewCache.imageView);

            viewCache.messageTv.setVisibility(View.VISIBLE);
            viewCache.messageTv.setText(data.getGroup_notice());//暂时放摘要

            // A new listener is set on every bind, so a recycled view opens the group now shown in
            // it and not the one it held before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到大圈群聊天界面
                    //之前需要判断用户是否已经加入这个群
                    isJoinorNot(data.getGroup_no(),data.getGroup_id(),data.getGroup_title());
                }
            });

            return view;
        }



        private ViewCache getViewCache(View view) {

            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;

        }


        private final class ViewCache {



            public TextView nameTv;
            public TextView timeTv;
            public TextView messageTv;
            public ImageView imageView;


            public ViewCache(View view) {


                nameTv = view.findViewById(R.id.tv_itemmyhuihua_name);
                timeTv = view.findViewById(R.id.tv_itemmyhuihua_time);
                messageTv = view.findViewById(R.id.tv_itemmyhuihua_message);
                imageView = view.findViewById(R.id.iv_itemmyhuihua);

            }
        }
    }



    /**
     * group_no is sent both in the form body and as the last segment of the URL path; topicId and
     * groupname are only passed on to the activity that is started.
     */
    public void isJoinorNot(String group_no,String topicId,String groupname){

        Map<String, String> maps = new HashMap<>();
        maps.put("group_no",group_no);
        postgetIsjoinOrnot(maps, CommUtils.getPreference("token"), topicId,groupname,group_no);
    }

    private void postgetIsjoinOrnot(Map maps, String token, String topicId,String groupname,String groupno) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl( "/goods/mimc/v1/queryInGroup/"+groupno);
        NetRequest.postFormRequestwithHead(url, token,
                maps, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求是否加群  ===status: " +resultBean.getResultCode()+"message: " +resultBean.getResultMsg()+"data: " +resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")) {

                            // This reply is read with org.json rather than fastjson. Its "in"
                            // field picks the screen: "0" opens MiGroupMessageAct with the id,
                            // name and number, and any other value opens JoinGroupActivity with
                            // the id only.
                            JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                            String isjoin = jsonObject.getString("in");
                            if(isjoin.equals("0")){

                                Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                                intent.putExtra("groupid",topicId);
                                intent.putExtra("groupname",groupname);
                                intent.putExtra("groupno",groupno);
                                startActivity(intent);
                            }else{
                                //跳转到加群信息界面
                                CommLogger.d("未加入群");
                                Intent intent = new Intent(getContext(), JoinGroupActivity.class);
                                intent.putExtra("groupid",topicId);
                                startActivity(intent);
                            }
                        }
                        else  if (resultBean.getResultCode().equals("1414") ||resultBean.getResultCode().equals("1313") ){
                            // Codes "1414" and "1313" also run LogoutUtils.Logout after the toast.
                            CommUtils.showToast(resultBean.getResultMsg());//请求失败
                            LogoutUtils.Logout(getContext());
                        }
                        else{
                            CommUtils.showToast(resultBean.getResultMsg());//请求失败
                        }

                        // Unlike the list request, this checks isShowing, so a dialog that is
                        // already closed is not dismissed again.
                        if (loadingDialog != null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");//请求失败

                        if (loadingDialog != null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Returns "1" if any element's topicId equals topicId1 and "0" otherwise. The loop scans the
     * whole list without stopping at a match, and an empty list gives "0".
     */
    private String getiscontain(List<YijiaruGroupBean> list, String topicId1) {
        String iscontain = "0";
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getTopicId().equals(topicId1)){
                iscontain = "1";

            }
        }
        return iscontain;
    }
}
