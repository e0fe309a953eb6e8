/*
 * Shows one MyTaolijinBean.Taolijin record, passed in through the "taolijin" intent extra, and
 * pages through its links in a pull-to-refresh list. initView fills the header from the extra and
 * asks for page 1. Pull-to-refresh empties the rows and asks for page 1 again, while load-more
 * asks for page + 1. postGetTljUrls posts the form with the stored token and, on code "0000",
 * records the page it just got and either sets or appends the adapter rows, keeping islast up to
 * date. Each row copies its text to the clipboard or opens TaolijinUrldetailActivity with that
 * row's id.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyTaolijinBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinurlsBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *  查看淘礼金
 */
public class TaolijinDetailActivity extends AppCompatActivity {

    private LinearLayout backLl;
    /**
     * Header text views, each filled once in initView from taolijinbean and not changed by the
     * list requests.
     */
    private TextView titleTv,shangpinbianhaoTv,zongshuTv,danyonghuxianzhiTv,priceTv,fafangstarttimeTv,fafagnendtimeTv,
            shiongstarttimeTv,shiyongendtimeTv,cpsjihuaTv,fafangtypeTv;
    /**
     * Read from the intent in initView and dereferenced with no null check, so the "taolijin"
     * extra must be present before the activity starts.
     */
    private MyTaolijinBean.Taolijin taolijinbean;
    private PullPushListView urlListview;
    private TljUrlAdapter tljUrlAdapter;
    /**
     * page holds the last page the server returned with code "0000", because it is assigned only
     * in the success branch; pagesize stays 10 and is sent as pageSize on every request.
     */
    private int page,pagesize;
    /**
     * Set to true once the server reports is_last "0". After that, another "0" page is not
     * appended and a toast is shown instead. Only onRefresh sets it back to false.
     */
    private boolean islast = false;
    private LoadingDialog loadingDialog;
    /**
     * 剪切板管理工具类
     */
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taolijindetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // One dialog is shown when each request starts and dismissed in both the success and
        // failure callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout)findViewById(R.id.ll_back_taolijindetail);
        urlListview = (PullPushListView)findViewById(R.id.lv_taolijindetail);
        titleTv=(TextView)findViewById(R.id.tv_taolijindetail_title);
        shangpinbianhaoTv=(TextView)findViewById(R.id.tv_taolijindetail_bianhao);
        zongshuTv=(TextView)findViewById(R.id.tv_taolijindetail_zongshu);
        danyonghuxianzhiTv=(TextView)findViewById(R.id.tv_taolijindetail_danyonghuxianzhi);
        priceTv=(TextView)findViewById(R.id.tv_taolijindetail_price);
        fafangstarttimeTv=(TextView)findViewById(R.id.tv_taolijindetail_fafangstarttime);
        fafagnendtimeTv=(TextView)findViewById(R.id.tv_taolijindetail_fafangendtime);
        shiongstarttimeTv=(TextView)findViewById(R.id.tv_taolijindetail_usestarttime);
        shiyongendtimeTv=(TextView)findViewById(R.id.tv_taolijindetail_useendtime);
        cpsjihuaTv=(TextView)findViewById(R.id.tv_taolijindetail_cpsjihua);
        fafangtypeTv=(TextView)findViewById(R.id.tv_taolijindetail_fafangtype);

        taolijinbean = (MyTaolijinBean.Taolijin) getIntent().getSerializableExtra("taolijin");

        titleTv.setText(taolijinbean.getTlj_name());
        shangpinbianhaoTv.setText(taolijinbean.getTlj_sku_id());
        zongshuTv.setText(taolijinbean.getTlj_total_num());
        danyonghuxianzhiTv.setText(taolijinbean.getTlj_user_limit());
        // The price goes through AmountUtil.changeF2Y before it is shown, not as the raw field
        // value.
        priceTv.setText(AmountUtil.changeF2Y(taolijinbean.getTlj_price()));
        fafangstarttimeTv.setText(taolijinbean.getSend_start_time());
        fafagnendtimeTv.setText(taolijinbean.getSend_end_time());
        shiongstarttimeTv.setText(taolijinbean.getUse_start_time());
        shiyongendtimeTv.setText(taolijinbean.getUse_end_time());
       // An empty campaign type shows blank text; "DX", "LINK_EVENT" and "MKT" map to fixed
       // labels; any other value leaves the layout's own text in place.
       if (TextUtils.isEmpty(taolijinbean.getCampaign_type())){
           cpsjihuaTv.setText("");
       }else {
           if (taolijinbean.getCampaign_type().equals("DX")){
               cpsjihuaTv.setText("定向");
           }else if (taolijinbean.getCampaign_type().equals("LINK_EVENT")){
               cpsjihuaTv.setText("鹊桥");
           }else if (taolijinbean.getCampaign_type().equals("MKT")){
               cpsjihuaTv.setText("营销");
           }
       }

        // getTlj_send_type is called without a null check; values other than "1" and "2" leave the
        // layout text unchanged.
        if (taolijinbean.getTlj_send_type().equals("1")){
            fafangtypeTv.setText("单链接");
        }else if (taolijinbean.getTlj_send_type().equals("2")){
            fafangtypeTv.setText("多链接");
        }


        // The adapter starts with a null list, so the first non-empty page is assigned to it
        // directly instead of appended.
        tljUrlAdapter = new TljUrlAdapter(TaolijinDetailActivity.this);
        urlListview.setAdapter(tljUrlAdapter);
        urlListview.setPullLoadEnable(true);
        urlListview.setDivider(null);

        page = 1;
        pagesize = 10;
        // The first load starts here, so its callback can arrive after initEventListener has
        // attached the refresh listeners.
        doGetTljURls(taolijinbean.getActivity_id(),""+page);
    }

    private void initEventListener() {

        backLl.setOnClickListener(view -> finish());

        urlListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // The list is emptied with removeAll, which keeps the same list object, so the
                // page-1 reply then goes down the addAll branch rather than the assignment branch.
                // With islast false, that page is appended, and is_last "0" still sets islast.
                page = 1;
                islast = false;
                if (tljUrlAdapter.list != null){
                    tljUrlAdapter.list.removeAll(tljUrlAdapter.list);
                    tljUrlAdapter.notifyDataSetChanged();
                }

                doGetTljURls(taolijinbean.getActivity_id(),""+page);
            }

            @Override
            public void onLoadMore() {

                // The next page is requested and page advances once that page is returned. The
                // listener's page value and the String parameter of doGetTljURls share a name but
                // are separate.
                doGetTljURls(taolijinbean.getActivity_id(),""+(page + 1));
            }
        });

    }

    /**
     * The page parameter hides the page field; only the string form is put in the request, and the
     * field is updated later from the map.
     */
    public void doGetTljURls(String activity_id,String page){
        Map<String,String> map = new HashMap<>();
        map.put("activity_id",activity_id);
        map.put("pageNo",page);
        map.put("pageSize",""+pagesize);

        postGetTljUrls(map,CommUtils.getPreference("token"));
    }

    /**
     * 请求淘礼金的推广链接
     * */

    private void postGetTljUrls(Map map, String token) {

        // Every call shows the same dialog, whether the request came from initView, refresh or
        // load-more.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJUrl"), token,
                map, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求淘红包推广链接  返回值===status: " + resultBean.getResultCode() + "\n"
                                + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")){
                            // Reading pageNo back from the request map means the field only moves
                            // forward after the server accepts that page, never while the request
                            // is still in flight.
                            page = Integer.parseInt((String) map.get("pageNo"));

                            TaolijinurlsBean urlsBean = JSON.parseObject(resultBean.getResultInfo(),TaolijinurlsBean.class);
                            // The branches below run only for a non-empty page; an empty list goes
                            // to the else branch, which just ends the loading states.
                            if (urlsBean.getList().size() > 0){
                                if (null == tljUrlAdapter.list){
                                    CommLogger.d("null == typeActAdapter.list");
                                    // The server's list object becomes the adapter's list, so
                                    // later pages are appended to it in place.
                                    tljUrlAdapter.list = urlsBean.getList();

                                    if (urlsBean.getIs_last().equals("0")){
                                        islast = true;
                                    }
                                }else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // Trace: 10 rows shown with islast false, then a 4-row page
                                    // with is_last "0" arrives. The rows are appended (14 in all)
                                    // and islast becomes true. A later "0" page only shows the
                                    // "没有更多数据" toast and adds nothing.
                                    if (urlsBean.getIs_last().equals("0")){
                                        if (islast){
                                            CommUtils.showToast("没有更多数据");
                                        }else {
                                            tljUrlAdapter.list.addAll(urlsBean.getList());
                                        }
                                        islast = true;
                                    }else {
                                        tljUrlAdapter.list.addAll(urlsBean.getList());
                                    }
                                }
                                // The list is refreshed before both the pull-down and load-more
                                // indicators are stopped, whichever one started the request.
                                tljUrlAdapter.notifyDataSetChanged();
                                urlListview.stopRefresh();
                                urlListview.stopLoadMore();
                                if (urlsBean.getList().size() <= 0){
                                    urlListview.setStateForNoData();
                                }
                            }else {
                                // An empty page stops both indicators and puts the list in its
                                // no-data state; rows already loaded stay in place.
                                urlListview.stopRefresh();
                                urlListview.stopLoadMore();
                                urlListview.setStateForNoData();
                            }
                        }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                            urlListview.stopRefresh();
                            urlListview.stopLoadMore();
                            LogoutUtils.Logout(TaolijinDetailActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());
                        }else {
                            urlListview.stopRefresh();
                            urlListview.stopLoadMore();
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Reached after every result-code branch, so the dialog closes whatever
                        // the server answered.
                        if (loadingDialog !=null){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A network failure leaves page and islast as they were, so the user can
                        // pull again or load more without any reset.
                        CommUtils.showToast("网络连接失败");
                        urlListview.stopRefresh();
                        urlListview.stopLoadMore();
                        if (loadingDialog !=null){
                            loadingDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * 淘口令列表项的控件缓存
     */
    private final class ViewCache {
        public TextView taokoulingTv;
        public TextView chakanTv;
        public ViewCache(View baseView) {

            taokoulingTv = (TextView) baseView.findViewById(R.id.tv_itemtaolijinurl_tkl);
            chakanTv = (TextView) baseView.findViewById(R.id.tv_itemtaolijinurl_chakan);

        }
    }

    /**
     * The activity reads and changes the public list directly and then calls notifyDataSetChanged;
     * the adapter only turns list entries into rows.
     */
    class TljUrlAdapter extends MyBaseAdapter {

        private ViewCache viewCache;
        private View itemView;
        private Context context;

        /**
         * Null until the first non-empty successful page; after a refresh it is empty but not
         * null.
         */
        public List<TaolijinurlsBean.TaolijinUrl> list ;

        public TljUrlAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // The null check lets the ListView ask for rows before any data has arrived.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                // Inflated with a null parent through mInflater, which comes from MyBaseAdapter;
                // recycled views skip the inflate.
                convertView = mInflater.inflate(R.layout.item_taolijinurl, null);
            }
            viewCache = getViewCache(convertView);

            TaolijinurlsBean.TaolijinUrl data = list.get(position);

            viewCache.taokoulingTv.setText(data.getTlj_tkl());

            // Both listeners are replaced on every getView call, so a recycled row acts on the
            // data for its current position, not an earlier one.
            viewCache.chakanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("id===" + data.getId());
                    Intent intent = new Intent(TaolijinDetailActivity.this, TaolijinUrldetailActivity.class);
                    intent.putExtra("id",data.getId());
                    // The detail screen gets this row's id plus the parent record's name as its
                    // title.
                    intent.putExtra("title",taolijinbean.getTlj_name());
                    startActivity(intent);
                }
            });

            viewCache.taokoulingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommUtils.showToast("已复制淘口令");
                    // Copies tlj_tkl as plain text under the label "text"; the toast is shown
                    // before the clip is set.
                    ClipData clipData = ClipData.newPlainText("text", data.getTlj_tkl());
                    //把clip对象放在剪切板中
                    myClipboard.setPrimaryClip(clipData);
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View baseView) {
            // The first time a view is seen it has no tag, so a ViewCache is built and attached;
            // later calls reuse it.
            ViewCache viewCache = (ViewCache) baseView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(baseView);
                baseView.setTag(viewCache);
            }
            return viewCache;
        }

    }
}
