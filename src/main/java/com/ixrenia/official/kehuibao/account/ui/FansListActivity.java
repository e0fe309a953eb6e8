/*
 * Shows a paged list of fans fetched from the server, with pull-to-refresh and load-more on a
 * PullPushListView. The fields page and pagesize (10) are shared state: initView requests page 1,
 * onRefresh resets page to 1, empties the adapter's list and refetches, and onLoadMore increments
 * page before fetching. Each reply is parsed into FansBean, whose list either becomes the
 * adapter's list or is appended to it. An is_last of "0" sets islast, so a later reply with
 * is_last "0" shows "没有更多数据" instead of appending. A network failure steps page back, so the next
 * load-more asks for the same page again.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.FansBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class FansListActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private PullPushListView fansListView;
    private FansAdapter fansAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Current page number. It starts at 1, goes up on each load-more and goes down by one on a
     * network failure when above 1.
     */
    private int page;
    /**
     * Fixed at 10 in initView and sent as pageSize on every request.
     */
    private int pagesize;
    /**
     * Set once a reply reports is_last "0", and reset only by onRefresh.
     */
    private boolean islast = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fanslist);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView(){
        backLl = findViewById(R.id.ll_back_fanslist);
        fansListView = findViewById(R.id.lv_fanslist);
        fansAdapter = new FansAdapter(FansListActivity.this);
        fansListView.setAdapter(fansAdapter);
        fansListView.setPullLoadEnable(true);
        fansListView.setDivider(null);
        page = 1;
        pagesize = 10;
        // The first page is requested as soon as the views exist, so no scroll gesture is needed
        // for the initial data.
        doGetFanslist(page + "");
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fansListView.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                islast = false;
                //把原有的数据移除
                if ( fansAdapter.list != null) {
                    // removeAll with the list itself empties it in place. The reference stays
                    // non-null, so the reply after a refresh takes the append branch rather than
                    // the assignment branch.
                    fansAdapter.list.removeAll(fansAdapter.list);
                    fansAdapter.notifyDataSetChanged();
                }
                doGetFanslist(page+"");
            }

            @Override
            public void onLoadMore() {
                page++;
                doGetFanslist(page+"");
            }
        });
    }
    /**
     * 请求粉丝列表
     *
     * @param page
     */
    public void doGetFanslist(String page) {
        Map<String, String> formParmas = new HashMap<>();
        formParmas.put("pageNo", page);
        formParmas.put("pageSize", pagesize+"");
        String token = CommUtils.getPreference("token");
        postGetFanslist(formParmas, token);
    }

    private void postGetFanslist(Map<String, String> formParmas, String token) {
        loadingDialog.show();
        String url = "/goods/user/v1/query_fans";
        final String requestUrl = UrlContainer.getRequestUrl(url);
        NetRequest.postFormRequestwithHead(requestUrl,token, formParmas, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求粉丝列表返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    FansBean fansBean = JSON.parseObject(bean.getResultInfo(), FansBean.class);
                    // An empty list in a "0000" reply leaves the adapter untouched and only stops
                    // both animations and shows the no-data state.
                    if (fansBean.getList().size()>0){
                        // On the very first load the adapter adopts the reply's list object
                        // directly instead of copying it.
                        if (null == fansAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            fansAdapter.list = fansBean.getList();
                            if (fansBean.getIs_last().equals("0")){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example: page 2 returns is_last "0" while islast is false, so its
                            // items are appended and islast becomes true; if a further load-more
                            // also returns is_last "0", only the toast is shown and nothing is
                            // appended, although page has already advanced.
                            if (fansBean.getIs_last().equals("0")){
                                if (islast){
                                    CommUtils.showToast("没有更多数据");
                                }else {
                                    fansAdapter.list.addAll(fansBean.getList());
                                }
                                islast = true;
                            }else {
                                fansAdapter.list.addAll(fansBean.getList());
                            }
                        }
                        fansAdapter.notifyDataSetChanged();
                        fansListView.stopRefresh();
                        fansListView.stopLoadMore();
                        if (fansBean.getList().size() <= 0) {
                            fansListView.setStateForNoData();
                        }
                    }else {
                        fansListView.stopRefresh();
                        fansListView.stopLoadMore();
                        fansListView.setStateForNoData();
                    }
                }else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    // These two codes log out and show the message; unlike the other error branch,
                    // the list's refresh and load-more states are left unchanged.
                    LogoutUtils.Logout(FansListActivity.this);
                    CommUtils.showToast(bean.getResultMsg());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                    fansListView.stopRefresh();
                    fansListView.stopLoadMore();
                    fansListView.setStateForNoData();
                }
                // Dismissed without checking isShowing, after whichever branch ran.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // page here is the field, not the string parameter of doGetFanslist, so the
                // decrement undoes the increment done by onLoadMore.
                if (page > 1) {
                    page--;
                }
                fansListView.stopRefresh();
                fansListView.stopLoadMore();
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });

    }
    /**
     * list is public and filled or mutated directly by the activity's callbacks; while it is null,
     * getCount reports 0.
     */
    class FansAdapter extends MyBaseAdapter {
        public List<FansBean.List> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public FansAdapter(Context context) {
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
            // A new row is inflated only when no recycled view is supplied; mInflater comes from
            // MyBaseAdapter.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_fanslist, null);
            }
            viewCache = getViewCache(convertView);
            FansBean.List item = list.get(position);
            viewCache.nameTv.setText(item.getNickName());
            viewCache.phoneTv.setText(item.getAccount());
            viewCache.dateTv.setText(item.getRegTime());
            // A non-null service number selects the account_fuwushang drawable; a null one selects
            // icon_putong.
            if (item.getService_no()!=null){
                viewCache.iconIv.setBackground(getResources().getDrawable(R.mipmap.account_fuwushang));
            }else {
                viewCache.iconIv.setBackground(getResources().getDrawable(R.mipmap.icon_putong));
            }

            return convertView;
        }

        /**
         * Looks for the holder in the view's tag and creates and stores it on first use, so the
         * four findViewById lookups run once per inflated row.
         */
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
            public TextView phoneTv;
            public TextView dateTv;
            public ImageView iconIv;
            public ViewCache(View view) {
                this.nameTv = view.findViewById(R.id.tv_itemfans_name);
                this.phoneTv = view.findViewById(R.id.tv_itemfans_phone);
                this.dateTv = view.findViewById(R.id.tv_itemfans_date);
                this.iconIv = view.findViewById(R.id.iv_itemfans_icon);
            }
        }
    }
}
