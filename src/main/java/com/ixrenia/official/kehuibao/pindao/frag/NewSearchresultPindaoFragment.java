/*
 * Shows channel search results for a query text in a pull-to-refresh list, fetched 10 at a time
 * from the queryChannel endpoint. onResume and the pull-refresh listener both go back to page 1,
 * clear the adapter's list and request again. Load-more raises the page and appends rows, and the
 * islast flag stops appending once a page with is_last "0" has been seen. Tapping a row asks the
 * server whether the user is in that channel, then opens either the channel screen or the join
 * screen. A confirmation dialog path subscribes to a channel and then opens the channel screen,
 * and each request shows the loading dialog first and sends the stored token.
 */
package com.ixrenia.official.kehuibao.pindao.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixrenia.official.kehuibao.Bean.NewSearchPindaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class NewSearchresultPindaoFragment extends Fragment {

    private PullPushListView searchGroupListview;
    private SearchGroupAdapter searchGroupAdapter;

    /**
     * Current 1-based page. onResume and onRefresh set it to 1 and onLoadMore adds one before
     * requesting. A failed request takes one back off when above 1, so the next load-more asks for
     * the same page again.
     */
    private int page;
    /**
     * Page size sent with every list request; it is set to 10 in onCreateView and assigned nowhere
     * else.
     */
    private int pagesize;

    /**
     * Set once a response page carries is_last "0". While it is set, a later page that also
     * carries is_last "0" is not appended and a toast is shown instead. Cleared on resume and
     * refresh.
     */
    private boolean islast = false;
    private LoadingDialog loadingDialog;
    private String mLatitudeStr;
    private String mLongtitudeStr;
    /**
     * Static, so every instance of this fragment shares one query. Each onCreateView overwrites
     * it, as does the activity before calling onResume directly. Each instance searches with its
     * own copy in mContentStr.
     */
    public static String contentStr;
    /**
     * The query this instance actually sends; onResume copies it from contentStr unless it is
     * resuming after onPause.
     */
    private String mContentStr;
    /**
     * True between onPause and the next onResume; it tells onResume whether this is a lifecycle
     * resume or a direct call.
     */
    private boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_newsearchresult_pindao, container, false);

        // The dialog is shown before each request and dismissed in the request callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());

        searchGroupListview = view.findViewById(R.id.lv_newsearchresult_pindao);

        // A missing argument bundle sets the shared query to an empty string instead of keeping
        // whatever text was there before.
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentStr = arguments.getString("contentStr");
        } else {
            contentStr = "";
        }


        page = 1;
        pagesize = 10;
        // The adapter starts with a null list, so getCount reports 0 until the first response
        // fills it.
        searchGroupAdapter = new SearchGroupAdapter(getContext());
        searchGroupListview.setAdapter(searchGroupAdapter);
        searchGroupListview.setDivider(null);

        // Enables pull-up loading, which fires onLoadMore in the listener registered by
        // initEventListener.
        searchGroupListview.setPullLoadEnable(true);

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
        // Starting over: any earlier end-of-data flag and page position are dropped.
        islast = false;
        page = 1;
        // Clearing in place keeps the same list object as the adapter's data, so the next response
        // appends into an empty list instead of replacing it.
        if (null != searchGroupAdapter.list) {
            searchGroupAdapter.list.removeAll(searchGroupAdapter.list);
            searchGroupAdapter.notifyDataSetChanged();
        }
        // The request reads mContentStr, so it has to run after the copy above.
        doGetGroupList(page + "", pagesize + "");

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void initEventListener() {
        // Pull-down refresh repeats the onResume reset but leaves mContentStr as it is. Pull-up
        // load asks for the next page, and the response handler appends its rows.
        searchGroupListview.setXListViewListener(new PullPushListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                islast = false;
                page = 1;
                if (null != searchGroupAdapter.list) {
                    searchGroupAdapter.list.removeAll(searchGroupAdapter.list);
                    searchGroupAdapter.notifyDataSetChanged();
                }
                doGetGroupList(page + "", pagesize + "");


            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if the request fails, the failure callback rolls
                // it back.
                page++;
                doGetGroupList(page + "", pagesize + "");

            }
        });
    }


    /**
     * 请求搜索频道列表
     *
     * @param pageNo   页码
     * @param pagesize 每页条数
     */

    public void doGetGroupList(String pageNo, String pagesize) {

        // Form fields for queryChannel are the query text from mContentStr plus the page number
        // and page size as strings. For example, page 2 with size 10 sends pageNo "2" and pageSize
        // "10".
        Map<String, String> map = new HashMap<String, String>();
        map.put("query_text", mContentStr);
        // pageNo is a 1-based page number.
        map.put("pageNo", pageNo);
        map.put("pageSize", pagesize);
        // The token is read from stored preferences on every call, so a token stored later is used
        // on the next request.
        postGetGroupList(map, CommUtils.getPreference("token"));

    }

    private void postGetGroupList(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannel"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The outer envelope carries a result code, a message and a resultInfo string that
                // holds the page as JSON of its own, which is parsed again below.
                ResultBean resultBeans = JSON.parseObject(result, ResultBean.class);//外部解析
                CommLogger.longlog("longlog", "请求商品列表返回值===" + "status: " + resultBeans.getResultCode() + "\n" + "message: " + resultBeans.getResultMsg() + "\n" + "data: " + resultBeans.getResultInfo());
                // Only result code "0000" leads to parsing the page; any other code shows the
                // server's message and puts the list into its no-data state.
                if (resultBeans.getResultCode().equals("0000")) {

                    NewSearchPindaoBean resultbody = JSON.parseObject(resultBeans.getResultInfo(), NewSearchPindaoBean.class);
                    if (null != resultbody) {
                        // Only a non-empty page changes the adapter's list. An empty page or a
                        // null body just stops the refresh and load indicators and shows the
                        // no-data state, leaving earlier rows in place.
                        if (resultbody.getList().size() > 0) {
                            // Null only before the first successful load after onCreateView, since
                            // onResume and onRefresh clear the list in place; the adapter then
                            // takes the parsed list itself as its data.
                            if (null == searchGroupAdapter.list) {
                                CommLogger.d("null == typeActAdapter.list");
                                searchGroupAdapter.list = resultbody.getList();
                                if (resultbody.getIs_last().equals("0")) {
                                    islast = true;
                                }
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else");
                                // Example: page 1 arrives with is_last "1" and is appended; page 2
                                // arrives with is_last "0", is appended and sets islast. A further
                                // load-more that returns is_last "0" only shows the no-more-data
                                // toast and adds nothing.
                                if (resultbody.getIs_last().equals("0")) {
                                    if (islast) {
                                        CommUtils.showToast("没有更多数据");
                                    } else {
                                        searchGroupAdapter.list.addAll(resultbody.getList());
                                    }

                                    islast = true;
                                } else {
                                    searchGroupAdapter.list.addAll(resultbody.getList());
                                }

                            }
                            // Both indicators are stopped whichever gesture started the request.
                            searchGroupAdapter.notifyDataSetChanged();
                            searchGroupListview.stopRefresh();
                            searchGroupListview.stopLoadMore();
                            if (resultbody.getList().size() <= 0) {
                                searchGroupListview.setStateForNoData();
                            }

                        } else {
                            searchGroupListview.stopRefresh();
                            searchGroupListview.stopLoadMore();
                            searchGroupListview.setStateForNoData();
                        }
                    } else {
                        searchGroupListview.stopRefresh();
                        searchGroupListview.stopLoadMore();
                        searchGroupListview.setStateForNoData();
                    }


                } else {
                    CommUtils.showToast(resultBeans.getResultMsg());
                    searchGroupListview.stopRefresh();
                    searchGroupListview.stopLoadMore();
                    searchGroupListview.setStateForNoData();
                }
                // Reached after every branch above, so the dialog is dismissed whatever the result
                // code.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A failed load-more leaves page one too high, so it is stepped back; page 1 is
                // never lowered. Rows already shown stay, and the no-data state is not set here.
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
     * Row clicks call this with the channel's number, id and title. The number is sent as group_no
     * together with a five-character random string from GetRandomKey.
     */
    public void isJoinorNot(String groupno, String groupid, String groupTitle) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("group_no", groupno);
        map.put("random", GetRandomKey.getRandomString(5));

        postgetIsjoinOrnot(map, CommUtils.getPreference("token"), groupid, groupTitle, groupno);

    }

    private void postgetIsjoinOrnot(Map<String, String> map, String token, String groupid, String groupTitle, String groupno) {

        loadingDialog.show();
        // The channel number is also appended to the endpoint path.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBeans = JSON.parseObject(result, ResultBean.class);//外部解析
                CommLogger.d("请求是否加群" + "  ===" + "status: " + resultBeans.getResultCode() + "message: " + resultBeans.getResultMsg() + "data: " + resultBeans.getResultInfo());
                if (resultBeans.getResultCode().equals("0000")) {
                    // The user may have left the screen while this was pending: nothing to open then.
                    if (!isAdded()) {
                        return;
                    }

                    // resultInfo is read as a JSON object whose "in" field decides which screen
                    // opens.
                    JSONObject jsonObject = new JSONObject(resultBeans.getResultInfo());
                    String inorNot = jsonObject.getString("in");
                    // An "in" value of "0" opens the channel screen with its id and number. Any
                    // other value opens the join screen, which receives only the channel number as
                    // "pd" and an empty "sp".
                    if (inorNot.equals("0")) {

                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelid", groupid);
                        intent.putExtra("channelno", groupno);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), JoinChannelActivity.class);
                        intent.putExtra("pd",groupno);
                        intent.putExtra("sp","");

                        startActivity(intent);
                    }


                } else if (resultBeans.getResultCode().equals("1414") || resultBeans.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBeans.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBeans.getResultMsg());
                }
                // isShowing is checked first, so dismiss is skipped when the dialog has already
                // gone.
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

    /**
     * Subscribes to a channel by number. On result code "0000", the callback opens the channel
     * screen with the id and number passed in here.
     */
    public void dingyuePindao(String channelNo, String channelId) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("channel_no", channelNo);

        postgetDingyue(map, CommUtils.getPreference("token"), channelNo, channelId);

    }

    private void postgetDingyue(Map<String, String> map, String token, String channel_no, String channel_id) {


        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subscribe"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBeans = JSON.parseObject(result, ResultBean.class);//外部解析
                CommLogger.d("请求订阅频道" + "  ===" + "status: " + resultBeans.getResultCode() + "message: " + resultBeans.getResultMsg() + "data: " + resultBeans.getResultInfo());
                if (resultBeans.getResultCode().equals("0000")) {
                    // The user may have left the screen while this was pending: nothing to open then.
                    if (!isAdded()) {
                        return;
                    }

                    Intent intent = new Intent(getContext(), ChannelActivity.class);
                    intent.putExtra("channelid", channel_id);
                    intent.putExtra("channelno", channel_no);
                    startActivity(intent);

                } else if (resultBeans.getResultCode().equals("1414") || resultBeans.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBeans.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBeans.getResultMsg());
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



    /**
     * List adapter for the search results. The response handler reads and replaces its public list
     * directly, and every row click starts the membership check in the enclosing fragment.
     */
    class SearchGroupAdapter extends MyBaseAdapter {
        /**
         * Null until the first non-empty response; after that it is cleared and refilled in place.
         */
        public List<NewSearchPindaoBean.SearchPindaoBean> list;

        public SearchGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position while the list is unset; once a list is present, an
            // out-of-range position throws from List.get.
            return null == list ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.item_searchpindao, null);
            }
            // Recycled rows reuse the ViewCache stored in their tag, so findViewById runs only
            // once per row view.
            viewCache = getViewCache(v);
            final NewSearchPindaoBean.SearchPindaoBean data = list.get(position);


            viewCache.nameTv.setText(data.getChannel_title());

            // The placeholder shows while loading, and the same image replaces a failed load;
            // loaded images are cached in memory and on disk.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);
            Glide.with(NewSearchresultPindaoFragment.this.getContext())
                    .load(data.getChannel_logo())
                    .apply(options)
                    .into(viewCache.imageView);
            viewCache.contentTv.setText(data.getChannel_notice());


            // The listener is set again on each bind so a recycled row always acts on the item it
            // now shows, captured in the final data variable.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    isJoinorNot(
                            data.getChannel_no(),data.getChannel_id(),data.getChannel_title()
                    );

                }
            });


            return v;
        }

        /**
         * One field reused for every bind; it holds only the cache of the row being bound at the
         * moment.
         */
        private SearchGroupAdapter.ViewCache viewCache;
        private View itemView;
        private Context context;

        private ViewCache getViewCache(View v) {
            SearchGroupAdapter.ViewCache cache = (SearchGroupAdapter.ViewCache) v.getTag();
            // The first bind of a fresh row view creates the cache and stores it in the view's
            // tag.
            if (cache == null) {
                cache = new SearchGroupAdapter.ViewCache(v);
                v.setTag(cache);
            }
            return cache;
        }

        /**
         * Row view references, looked up once from the item_searchpindao layout.
         */
        private final class ViewCache {
            public TextView nameTv;
            public TextView contentTv;
            public ImageView imageView;
            public TextView dingyueTv;

            public ViewCache(View v) {

                nameTv = v.findViewById(R.id.tv_itemsearchpindao_name);
                contentTv = v.findViewById(R.id.tv_itemsearchpindao_content);
                imageView = v.findViewById(R.id.iv_itemsearchpindao);
                dingyueTv = v.findViewById(R.id.tv_itemsearchpindao_dingyue);
            }
        }
    }

    /**
     * Asks for confirmation first. The negative button has no listener and just closes the dialog,
     * while the positive one sends the subscribe request for the given channel.
     */
    protected void sureFollowDialog(final String channel_no, final String channel_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定订阅频道？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

                dingyuePindao(channel_no,channel_id);

            }
        });
        builder.create().show();
    }

    /**
     * Returns "1" if any entry's topic id equals channelId and "0" otherwise. For example, topic
     * ids [a, b] with channelId b give "1", and an empty list gives "0". The loop keeps scanning
     * after a match, which does not change the result.
     */
    private String getiscontain(List<YijiaruGroupBean> lists, String channelId) {
        String isconNot = "0";
        for (int i = 0; i < lists.size(); i++) {

            if (lists.get(i).getTopicId().equals(channelId)) {
                isconNot = "1";
            }
        }

        return isconNot;
    }

}
