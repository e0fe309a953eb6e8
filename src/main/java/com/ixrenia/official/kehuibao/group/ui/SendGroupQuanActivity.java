/*
 * Lists coupons fetched from the queryShopCoupInfo endpoint and hands the coupon the user confirms
 * back to the calling activity as its result. onCreate gets the loading dialog, then initView sets
 * up the adapter and calls doGetGroupQuan, which reads the token and posts the request. The
 * success callback shows exactly one of three views: the list, the no-data layout, or the
 * open-shop layout. Tapping a row opens a confirm dialog, whose positive button sets RESULT_OK
 * with the coupon's fields and finishes. The open-shop button opens a web page, with the token as
 * a query parameter, through an ACTION_VIEW intent.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewGroupsendquanBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 发送群券
 *
 */
public class SendGroupQuanActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ListView groupquanLv;
    private QuanAdapter quanAdapter;
    private RelativeLayout nodataRl;
    private RelativeLayout opendianpuRl;
    private Button opendianpuBtn;
    /**
     * Shown when the request starts and dismissed in both callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sendgroupquan);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be assigned before initView, because doGetGroupQuan calls loadingDialog.show() from
        // inside initView.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_sendgroupquan);
        groupquanLv = findViewById(R.id.lv_sendgroupquan);
        nodataRl = findViewById(R.id.rl_sendgroupquan_nodata);
        opendianpuBtn = findViewById(R.id.btn_sendgroupquan_opendianpu);
        opendianpuRl= findViewById(R.id.rl_sendgroupquan_opendianpu);
        quanAdapter = new QuanAdapter(this);
        groupquanLv.setAdapter(quanAdapter);
        groupquanLv.setDivider(null);
        doGetGroupQuan();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        opendianpuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is appended to the page URL as a query parameter, and ACTION_VIEW lets
                // the system pick the app that opens it. The log line below leaves the token out.
                Uri uri = Uri.parse(UrlContainer.getReqUrl() + "/service/appShop/index.html?token=" + CommUtils.getPreference("token"));
                CommLogger.d(" 开通店铺  url" + UrlContainer.getReqUrl() + "/service/appShop/index.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends an empty form map together with the stored token, and can be called again to reload
     * the list.
     */
    public void doGetGroupQuan() {
        Map<String, String> params = new HashMap();
        String token = CommUtils.getPreference("token");
        postGetShopdetail(params, token);
    }

    private void postGetShopdetail(Map paramap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v2/queryShopCoupInfo"), token, paramap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求发送券列表返回值===" + "status: " + bean.getResultCode()
                        + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                // On "0000", the list is shown when it has entries and the no-data layout when it
                // is empty. Any other code hides both of those, shows the open-shop layout, and
                // toasts the server message.
                if (bean.getResultCode().equals("0000")) {
                    NewGroupsendquanBean quanBean=JSON.parseObject(bean.getResultInfo(),NewGroupsendquanBean.class);
                    if (quanBean.getList().size()>0){
                        groupquanLv.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        opendianpuRl.setVisibility(View.GONE);
                    }else {
                        groupquanLv.setVisibility(View.GONE);
                        nodataRl.setVisibility(View.VISIBLE);
                        opendianpuRl.setVisibility(View.GONE);
                    }
                    // The list is assigned in both the empty and non-empty cases, so an empty
                    // response leaves getCount at 0 and any earlier rows are cleared.
                    quanAdapter.list=quanBean.getList();
                    quanAdapter.notifyDataSetChanged();
                } else {
                    groupquanLv.setVisibility(View.GONE);
                    nodataRl.setVisibility(View.GONE);
                    opendianpuRl.setVisibility(View.VISIBLE);
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Dismissed after every branch so the dialog closes whatever result code comes
                // back.
                if (loadingDialog != null){//取消弹窗
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null){//取消弹窗
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * Binds coupons to item_sendgroupquan rows. list is null until the first successful response,
     * which makes getCount 0.
     */
    class QuanAdapter extends MyBaseAdapter {
        private Context context;
        public List<NewGroupsendquanBean.Quans> list;

        public QuanAdapter(Context context) {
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
                convertView = mInflater.inflate(R.layout.item_sendgroupquan, null);
            }
            viewCache = getViewCache(convertView);
            final NewGroupsendquanBean.Quans data = list.get(position);
            viewCache.daijinquanTv.setText(data.getCoupon_title());
            // Builds the validity text as "有效期：" + start + "-" + end. showSuredialog builds the
            // same string for the "qianggoujia" extra.
            viewCache.qianggouTv.setText("有效期：" + data.getCoupon_start_time() + "-" + data.getCoupon_end_time());
            // Cleared on every bind so that a recycled row never keeps text left over from an
            // earlier binding.
            viewCache.xiaoshoujiaTv.setText("");
            // The listener is set again on each bind so that a recycled row confirms the coupon it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSuredialog(data);
                }
            });

            return convertView;
        }

        private View itemView;

        private ViewCache viewCache;

        /**
         * Reuses the holder stored in the view's tag, and creates and stores a new one only on the
         * first bind of a newly inflated view.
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
            public TextView daijinquanTv;
            public TextView qianggouTv;
            public TextView xiaoshoujiaTv;

            public ViewCache(View baseView) {
                daijinquanTv = baseView.findViewById(R.id.tv_itemsendgroupquan_name);
                qianggouTv =  baseView.findViewById(R.id.tv_itemsendgroupquan_qianggoujia);
                xiaoshoujiaTv = baseView.findViewById(R.id.tv_itemsendgroupquan_xiaoshoujia);
            }
        }

    }

    /**
     * The negative button has no listener, so it only closes the dialog. The positive button
     * returns the title as "name", the validity text as "qianggoujia", the description as
     * "xiaoshoujia" and the coupon number as "quannumber" with RESULT_OK. It then finishes, so the
     * caller receives the coupon in onActivityResult if it started this activity for a result.
     */
    protected void showSuredialog(NewGroupsendquanBean.Quans data) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("确定发送？");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("name", data.getCoupon_title());
                intent.putExtra("qianggoujia", "有效期：" + data.getCoupon_start_time() + "-" + data.getCoupon_end_time());
                intent.putExtra("xiaoshoujia", data.getCoupon_desc());
                intent.putExtra("quannumber", data.getCoupon_no());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        alertDialog.create().show();
    }
}
