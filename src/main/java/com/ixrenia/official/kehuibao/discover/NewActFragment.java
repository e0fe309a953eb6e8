/*
 * Shows a paged, pull-to-refresh list of product cards under a header of shortcut entries, and
 * opens a full-screen image viewer when a product image is tapped. Each shortcut starts another
 * screen; the search bar and three of the entries first check for a stored token and send the user
 * to LoginActivity when it is null or empty. Product pages are fetched by a form POST through
 * NetRequest, parsed with fastjson and appended to the adapter's list, while the shared page
 * counter is moved by resume, pull-to-refresh, load-more, the phone-state permission result and
 * failed responses. Each card nests a RecyclerView of at most four images; tapping one builds a
 * dialog whose ViewPager of PhotoViews and row of dots are kept in step through the prePos field.
 * On the first resume without READ_PHONE_STATE, loading waits for the permission answer instead of
 * starting at once.
 */
package com.ixrenia.official.kehuibao.discover;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewactProductBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.GowebTitleActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.MobileInfoUtil;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.XiaomiIM.ViewpagerFixed;
import com.ixrenia.official.kehuibao.discover.ui.Baoyou99Activity;
import com.ixrenia.official.kehuibao.discover.ui.JDjingxuanActivity;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.discover.ui.RexiaoActivity;
import com.ixrenia.official.kehuibao.discover.ui.SousuoActivity;
import com.ixrenia.official.kehuibao.discover.ui.TBjingxuanActivity;
import com.ixrenia.official.kehuibao.discover.ui.ZhuanlianActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Views are built in onCreateView, listeners are wired by initEventListener, and data is loaded
 * from onResume or the permission callback, so the fields below are shared by all of those paths
 * and by the asynchronous request callbacks.
 */
public class NewActFragment extends Fragment {


    /**
     * Pull-to-refresh list that holds the header and the product rows; every response path calls
     * both stopRefresh and stopLoadMore so neither spinner is left running.
     */
    private PullPushListView newactLv;
    private NewactAdapter newactAdapter;

    private LinearLayout taobaoLl;
    private LinearLayout jingdongLl;
    private LinearLayout pddLl;
    private LinearLayout tmallchaoshiLl;
    private LinearLayout zhoubianLl;
    private RelativeLayout sousuoRl;
    private LinearLayout zhuanlianLl;

    /**
     * One-based page index sent as pageNo. Load-more increments it before the request and error or
     * failure callbacks step it back, so a retry asks for the same page: at page 3 a failed call
     * returns it to 2, and the next load-more asks for 3 again.
     */
    private int page;
    /**
     * Page size, fixed at 10 in onCreateView and sent as a string with every request.
     */
    private int pagesize;
    /**
     * Shared loading dialog from LoadingDialog.getInstance; postGetProductList shows it before
     * each request and both callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout elemeLl;
    private LinearLayout qiangLl;
    private LinearLayout baoyou99Ll;
    private LinearLayout rexiaobaokuanLl;
    /**
     * Becomes true once onResume has asked for READ_PHONE_STATE, so later resumes load even if the
     * user refused.
     */
    private boolean phoneStateAsked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_newact, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        newactLv = view.findViewById(R.id.lv_newact);
        newactAdapter = new NewactAdapter(getContext());

        // Header with the shortcut entries, inflated with no parent; all the entry views below are
        // found inside it rather than in the fragment layout.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.headview_newact, null);

        zhoubianLl = headView.findViewById(R.id.ll_newact_zhoubian);
        taobaoLl = headView.findViewById(R.id.ll_newact_taobao);
        jingdongLl = headView.findViewById(R.id.ll_newact_jingdong);
        pddLl = headView.findViewById(R.id.ll_newact_pdd);
        zhuanlianLl = headView.findViewById(R.id.ll_newact_zhuanlian);
        baoyou99Ll = headView.findViewById(R.id.ll_newact_baoyuo99);
        rexiaobaokuanLl = headView.findViewById(R.id.ll_newact_rexiaobaokuan);
        tmallchaoshiLl = headView.findViewById(R.id.ll_newact_tianmaochaoshi);
        qiangLl = headView.findViewById(R.id.ll_newact_qiang);
        elemeLl = headView.findViewById(R.id.ll_newact_eleme);


        // The search bar is looked up on the fragment's root view, not on the header.
        sousuoRl = view.findViewById(R.id.rl_newact_sousuo);

        // The header is registered before the adapter is set, which keeps the shortcut entries
        // above the first product row.
        newactLv.addHeaderView(headView);
        newactLv.setAdapter(newactAdapter);
        newactLv.setDivider(null);
        // Enables pull-up loading, which calls onLoadMore set in initEventListener.
        newactLv.setPullLoadEnable(true);


        // Starting values; onResume and the permission callback reset page to 1 again before each
        // fresh load.
        page = 1;
        pagesize = 10;

        // Checks READ_PHONE_STATE and logs the device id; in the else branch the logging runs
        // straight after the request is sent, before the user has answered.
        view.findViewById(R.id.btn_newacttest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    CommLogger.d("获取的ime===" + MobileInfoUtil.getDeviceID(UserApp.context));
                    CommLogger.d("you !!!获取信息权限++++++++++ceshijava");
                } else {
                    // This request goes through the host activity, unlike the fragment-level
                    // requestPermissions calls used elsewhere in this class.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 11111);

                    CommLogger.d("获取的ime===" + MobileInfoUtil.getDeviceID(UserApp.context));
                    CommLogger.d("无获取信息权限++++++++++ceshijava");
                }
            }
        });


        // Must run after the header and search views have been found, because every listener is
        // attached to one of those fields.
        initEventListener();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This reloads from page 1 on every resume, because doGetProductList sends the device
        // IMEI. Without the READ_PHONE_STATE grant, the first resume asks once and the load waits
        // for the 11111 result below; later resumes load without asking again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED || phoneStateAsked) {
            page = 1;
            if (null != newactAdapter.list) {
                // removeAll with the list itself empties it in place, so the adapter keeps the
                // same List object and later responses append to it with addAll.
                newactAdapter.list.removeAll(newactAdapter.list);
                newactAdapter.notifyDataSetChanged();
            }
            doGetProductList(page + "", pagesize + "");
        } else {
            phoneStateAsked = true;
            // The fragment-level request delivers its answer to this fragment's
            // onRequestPermissionsResult under code 11111, where loading starts whatever the
            // answer is.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 11111);
            CommLogger.d("无获取信息权限");
        }

    }

    /**
     * Attaches click handlers to the header entries and the search bar, plus refresh and load-more
     * callbacks to the list; views must already be assigned.
     */
    private void initEventListener() {

        rexiaobaokuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RexiaoActivity.class);
                startActivity(intent);
            }
        });

        taobaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TBjingxuanActivity.class);
                startActivity(intent);
            }
        });

        // Opens NewareaquanActivity only with ACCESS_COARSE_LOCATION granted; otherwise it asks
        // with code 123, and the permission callback opens the same screen if the grant arrives.
        zhoubianLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(getContext(), NewareaquanActivity.class);
                    startActivity(intent);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                }

            }
        });
        // This entry and the two that follow all open JDjingxuanActivity and differ only in the
        // string passed as the pindao extra.
        jingdongLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JDjingxuanActivity.class);
                intent.putExtra("pindao", "jd");
                startActivity(intent);
            }
        });
        pddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JDjingxuanActivity.class);
                intent.putExtra("pindao", "pdd");
                startActivity(intent);
            }
        });
        tmallchaoshiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JDjingxuanActivity.class);
                intent.putExtra("pindao", "tmallchaoshi");
                startActivity(intent);
            }
        });

        tmallchaoshiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JDjingxuanActivity.class);
                intent.putExtra("pindao", "tmallchaoshi");
                startActivity(intent);
            }
        });

        // Opens Baoyou99Activity with its own pindao extra value.
        baoyou99Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Baoyou99Activity.class);
                intent.putExtra("pindao", "activity99");
                startActivity(intent);
            }
        });

        newactLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and clears the rows first, so the response
                // replaces the list instead of being appended to stale rows.
                page = 1;
                if (null != newactAdapter.list) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                    newactAdapter.notifyDataSetChanged();
                }
                doGetProductList(page + "", pagesize + "");
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; the callbacks lower it again on error or
                // failure so the same page can be retried.
                page++;
                doGetProductList(page + "", pagesize + "");
            }
        });


        zhuanlianLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as logged out; the same check guards the search
                // bar, eleme and qiang entries below.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ZhuanlianActivity.class);
                    startActivity(intent);
                }
            }
        });

        sousuoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), SousuoActivity.class);
                    startActivity(intent);
                }
            }
        });

        elemeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GowebTitleActivity.class);
                    // The web screen gets a URL built from UrlContainer.getReqUrl with the current
                    // token appended as a query parameter, passed as the weburl extra.
                    intent.putExtra("weburl", UrlContainer.getReqUrl() + "/service/activity/eleme.html?token="+CommUtils.getPreference("token"));
                    startActivity(intent);
                }
            }
        });

        qiangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GowebTitleActivity.class);
                    // Same pattern as the entry above, pointing at a different page path under the
                    // same base URL.
                    intent.putExtra("weburl", UrlContainer.getReqUrl() + "/service/activity/koubei.html?token="+CommUtils.getPreference("token"));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds the form body for one page: the device id from MobileInfoUtil.getIMEI, pageNo and
     * pageSize as strings, and activity sent as an empty string, then posts it with the stored
     * token, which may be null.
     */
    public void doGetProductList(String pn, String size) {
        Map<String, String> data = new HashMap<>();
        data.put("device", MobileInfoUtil.getIMEI(getContext()));
        data.put("pageNo", pn);
        data.put("pageSize", size);
        data.put("activity", "");
        postGetProductList(data, CommUtils.getPreference("token"));
    }

    private void postGetProductList(Map<String, String> data, String token) {
        // Shown before every request; each callback dismisses it only if it is still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_main"), token, data,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The response is a ResultBean whose resultInfo is itself a JSON string;
                        // only the code and message are read here before branching.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求产品列表  主页  列表返回值===status: " + resultBean.getResultCode() + "\n" +
                                "message: " + resultBean.getResultMsg() + "\n" +
                                "data: " + resultBean.getResultInfo());
                        // "0000" is the only code treated as success; resultInfo is then parsed as
                        // an array of NewactProductBean.
                        if (resultBean.getResultCode().equals("0000")) {
                            List<NewactProductBean> result1 = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                            // For a non-empty page, the first success adopts the parsed list as
                            // the adapter's list while later ones append; page 1 with 10 items
                            // then page 2 with 10 gives 20 rows.
                            if (result1.size() > 0) {
                                if (null == newactAdapter.list) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    newactAdapter.list = result1;
                                } else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    newactAdapter.list.addAll(result1);
                                }
                                newactAdapter.notifyDataSetChanged();
                                newactLv.stopRefresh();
                                newactLv.stopLoadMore();
                                if (result1.size() <= 0) {
                                    newactLv.setStateForNoData();
                                }
                            } else {
                                // An empty page stops both spinners and marks the list as having
                                // no more data; page is not stepped back here.
                                newactLv.stopRefresh();
                                newactLv.stopLoadMore();
                                newactLv.setStateForNoData();
                            }
                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            // Codes 1414 and 1313 log the user out through LogoutUtils and show
                            // the server message; page is left unchanged.
                            newactLv.stopRefresh();
                            newactLv.stopLoadMore();
                            LogoutUtils.Logout(getContext());
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else {
                            newactLv.stopRefresh();
                            newactLv.stopLoadMore();
                            // Any other code steps page back (never below 1) so the next load-more
                            // asks for the page that failed; at page 4 it returns to 3.
                            if (page > 1) {
                                page--;
                            }
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Runs after every branch of the success path so the dialog is closed
                        // whatever the result code was.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A network failure is handled like a server error: spinners stop and page
                        // steps back, then the dialog closes.
                        CommUtils.showToast("网络连接失败");
                        newactLv.stopRefresh();
                        newactLv.stopLoadMore();
                        if (page > 1) {
                            page--;
                        }
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes must match the ones passed to requestPermissions in this class: 123 for
        // location, 11111 for phone state.
        if (requestCode == 123) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getContext(), NewareaquanActivity.class));
            } else {
                Toast.makeText(getContext(), "需要开启定位权限", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == 11111) {
            // Granted and refused both reset to page 1, clear the rows and load, so the list is
            // filled either way; the rows are redrawn when a successful response calls
            // notifyDataSetChanged.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //成功后做的事
                page = 1;
                if (null != newactAdapter.list) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                }
                doGetProductList(page + "", pagesize + "");
            } else {
                page = 1;
                if (null != newactAdapter.list) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                }
                doGetProductList(page + "", pagesize + "");
            }
        }
    }


    /**
     * ListView adapter for product cards; the fragment mutates its public list directly and calls
     * notifyDataSetChanged itself.
     */
    class NewactAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private Context context;
        /**
         * Null until the first non-empty successful response; after that the same instance is
         * cleared and appended to.
         */
        public List<NewactProductBean> list;

        public NewactAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is never asked for a position before data
            // arrives.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null == list ? null : list.get(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent, so the row's root layout params come from the list, not
                // from the XML.
                convertView = mInflater.inflate(R.layout.item_newact, null);
            }
            // Holds only the cache of the row being bound at this moment; each call overwrites it.
            viewCache = getViewCache(convertView);
            final NewactProductBean bean = list.get(position);

            viewCache.productnameTv.setText(bean.getGoodsBaseInfo().getGood_title());
            // Only the shop icon uses these options: disk cache for all data, high priority, and
            // the same loading image as placeholder and error picture.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);


            //logo
            if (TextUtils.isEmpty(bean.getGoodsBaseInfo().getShop_title())) {
                // A null or empty shop title hides both the shop icon and name; each branch sets
                // visibility explicitly because a recycled row may carry the opposite state.
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            } else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bean.getGoodsBaseInfo().getShop_img()).apply(requestOptions).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(bean.getGoodsBaseInfo().getShop_title());
            }
            //券后价
            viewCache.quanhouTv.setText("券后¥" + AmountUtil.changeF2Y(bean.getGoodsBaseInfo().getGood_discount_price()));
            //原价
            viewCache.priceOldTv.setText("原价¥" + AmountUtil.changeF2Y(bean.getGoodsBaseInfo().getGood_price()));
            //省
            viewCache.shengTv.setText("购买省¥" + AmountUtil.changeF2Y(bean.getGoodsCommissionInfo().getRefund_profit()));
            //分享赚
            viewCache.fenxiangzhuanTv.setText("分享赚¥" + AmountUtil.changeF2Y(bean.getGoodsCommissionInfo().getShare_profit()));

            // A new layout manager and image adapter are built on every bind, so a recycled row
            // never keeps another product's images; scrolling is turned off for the nested list.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 2);
            layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(false);
            //recycleView设置
            viewCache.imageRecycleview.setLayoutManager(layoutManager);
            //创建并设置Adapter
            ImageAdapter imageAdapter = new ImageAdapter(bean.getGoodsBaseInfo().getGood_imgs(), bean.getGoodsBaseInfo().getGood_id(), bean.getGoodsBaseInfo().getGood_pt());
            // The nested adapter gets this product's image URLs plus its id and pt so its
            // load-more tile can open the detail screen.
            viewCache.imageRecycleview.setAdapter(imageAdapter);

            // A fresh listener is set on every bind so the click always uses this position's bean;
            // it opens NewactdetailActivity with goodsid and pt extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NewactdetailActivity.class);
                    intent.putExtra("goodsid", bean.getGoodsBaseInfo().getGood_id());
                    intent.putExtra("pt", bean.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Returns the ViewCache stored in the view's tag, creating and storing one the first time
         * a row view is seen, so findViewById runs once per inflated row.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache cache = (ViewCache) convertView.getTag();
            if (null == cache) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }
            return cache;
        }

        /**
         * Holds the child views of one product row so binding does not search the view tree each
         * time.
         */
        private final class ViewCache {

            public TextView dpnameTv;
            public TextView productnameTv;
            public TextView quanhouTv;
            public TextView priceOldTv;
            public TextView shengTv;
            public TextView fenxiangzhuanTv;
            public TextView buyTv;
            private ImageView shoucangiconIv;
            private ImageView dpiconIv;
            private RecyclerView imageRecycleview;

            public ViewCache(View baseView) {
                dpnameTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_title);
                productnameTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_product);
                priceOldTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_yuanjia);
                quanhouTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_quanhou);
                fenxiangzhuanTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_zhuan);
                shengTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_sheng);
                buyTv = (TextView) baseView.findViewById(R.id.tv_itemhomeact_buy);
                shoucangiconIv = (ImageView) baseView.findViewById(R.id.iv_itemhomeact_shoucang);
                dpiconIv = (ImageView) baseView.findViewById(R.id.iv_itemhomeact_dpicon);
                imageRecycleview = (RecyclerView) baseView.findViewById(R.id.rv_itemhomeact_imags);
            }
        }
    }

    /**
     * ImageAdapter
     * 用于RecycleView中展示产品图片
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ProductHolder> {

        /**
         * Image URLs of one product; may be null, which getItemCount treats as no images.
         */
        private List<String> stringList;
        private String goodsid;
        private String goodspt;

        /**
         * Stores the product's image list together with the id and pt that the load-more tile
         * passes on to the detail screen.
         */
        ImageAdapter(List<String> stringList, String goodSid, String goodspt1) {
            this.stringList = stringList;
            goodsid = goodSid;
            this.goodspt = goodspt1;
        }

        @NonNull
        @Override
        public ProductHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false; the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homeactimage, viewGroup, false);
            return new ProductHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductHolder productHolder, final int i) {
            String url = stringList.get(i);
            // Up to four URLs are all shown. With more, positions 0 to 2 show images and position
            // 3 hides its image and shows the load-more tile: 7 URLs give 4 cells, the last one
            // being the tile.
            if (stringList.size() <= 4) {
                Glide.with(getContext()).load(stringList.get(i)).into(productHolder.ivImage);
            } else {
                if (i < 3) {
                    Glide.with(getContext()).load(stringList.get(i)).into(productHolder.ivImage);
                } else {
                    productHolder.ivImage.setVisibility(View.GONE);
                    productHolder.loadmoreRl.setVisibility(View.VISIBLE);
                }
            }

            // Opens the viewer with the full URL list, not only the cells shown, starting at the
            // tapped index.
            productHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chakanImageDialog(stringList, i);
                }
            });

            // The tile opens the same detail screen as tapping the whole row, using the id and pt
            // from the constructor.
            productHolder.loadmoreRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("更多");
                    Intent intent = new Intent(getContext(), NewactdetailActivity.class);
                    intent.putExtra("goodsid", goodsid);
                    intent.putExtra("pt",goodspt);
                    startActivity(intent);
                }
            });
        }

        /**
         * Caps the cell count at four, since the fourth cell becomes the load-more tile when more
         * images exist; a null list gives 0.
         */
        @Override
        public int getItemCount() {

            int result;
            int size = stringList == null ? 0 : stringList.size();
            if (size > 4) {
                result = 4;
            } else {
                result = size;
            }

            return result;
        }

        /**
         * Holds the image view and the load-more tile of one cell; onBindViewHolder chooses which
         * of the two is visible.
         */
        class ProductHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            RelativeLayout loadmoreRl;

            ProductHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.iv_itemhomeactimage);
                loadmoreRl = itemView.findViewById(R.id.rl_itemhomeactimg_loadmore);
            }
        }
    }

    /**
     * Index of the dot currently enabled in the viewer; initViewPager, chakanImageDialog and
     * onPageSelected all read and update it.
     */
    private int prePos = 0;


    /**
     * Builds a new viewer dialog on every call and reassigns the shared viewPager, dotGroup,
     * onePicIv and bannerContainer fields, so the views must be looked up after setContentView and
     * before initViewPager uses them.
     */
    private void chakanImageDialog(List<String> imgurllist, int pos) {
        chakantupianDialog = new Dialog(getContext());
        chakantupianDialog.setContentView(R.layout.dialog_chakantupian);

        Window window = chakantupianDialog.getWindow();
        viewPager = window.findViewById(R.id.vp_headview_chakandialog);
        dotGroup = window.findViewById(R.id.ll_dot_group_chakandialog);
        onePicIv = window.findViewById(R.id.iv_chakandialog_onepic);
        bannerContainer = window.findViewById(R.id.fl_vpcontainer_chakandialog);

        // Sizes the window from the display: height is 1.05 times the screen height, so a
        // 1920-pixel screen gives 2016, and width equals the screen width. The values take effect
        // only when setAttributes runs below.
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.05);
        p.width = d.getWidth() * 1;
        p.gravity = Gravity.CENTER;
        p.alpha = 1.0f;


        // Fills imageList and the dots, or sets up the single-picture view, before the pager
        // position is chosen.
        initViewPager(imgurllist);

        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels;


        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        viewPager.setLayoutParams(layoutParams);

        // Overrides the start page chosen in initViewPager with the tapped index; the adapter
        // count is the list size, so that index is in range.
        viewPager.setCurrentItem(pos);
        // Moves the enabled dot from prePos to the tapped index; the null checks cover the
        // single-image case, where the new dialog's dot row has no children.
        if (dotGroup.getChildAt(prePos) != null) {
            dotGroup.getChildAt(prePos).setEnabled(false);
        }
        if (dotGroup.getChildAt(pos) != null) {
            dotGroup.getChildAt(pos).setEnabled(true);
        }
        prePos = pos;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // getCount equals imageList.size(), so position is already below the size and the
                // modulo returns it unchanged.
                int newPosition = position % imageList.size();

                if (dotGroup.getChildAt(prePos) != null) {
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                if (dotGroup.getChildAt(newPosition) != null) {
                    dotGroup.getChildAt(newPosition).setEnabled(true);
                }
                prePos = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Removes the window background, and the attributes are applied before show so the dialog
        // opens at the computed size.
        chakantupianDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        chakantupianDialog.show();
        // Closing the viewer puts the status bar back to white in light mode, undoing the black
        // color set just below while the viewer is open.
        chakantupianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //设置StatusBar 为light 模式,字体都是黑色
                StatusBarUtil.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.white));
                StatusBarUtil.setStatusBarLightMode(getActivity().getWindow());
            }
        });
        StatusBarUtil.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.black));
    }


    /**
     * These fields point at the views of the most recently built viewer dialog; each
     * chakanImageDialog call replaces them.
     */
    private ViewpagerFixed viewPager;
    private LinearLayout dotGroup;
    /**
     * PhotoViews for the multi-image viewer, rebuilt on each such call; TopHomeAdapter and the
     * page listener read it for the count and the modulo.
     */
    private List<PhotoView> imageList;
    private PhotoView onePicIv;
    private FrameLayout bannerContainer;
    private Dialog chakantupianDialog;

    /**
     * Expects at least one URL. With more than one it builds a PhotoView and a dot for each; with
     * exactly one it hides the pager and shows onePicIv instead. The single branch reads index 0
     * directly.
     */
    private void initViewPager(List<String> imgurllist) {

        if (imgurllist.size() > 1) {

            imageList = new ArrayList<>();
            // Clears any dots before adding one per image so the dot count matches imageList.
            dotGroup.removeAllViews();
            for (int i = 0; i < imgurllist.size(); i++) {
                PhotoView photoView = new PhotoView(getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String imgUrl = imgurllist.get(i);
                Glide.with(getContext()).load(imgUrl).into(photoView);
                imageList.add(photoView);

                //小点
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.home_point_bg);
                // Each dot is 8dp square; every dot after the first gets a 10dp left margin as
                // spacing.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommUtils.dp2px(getContext(), 8), CommUtils.dp2px(getContext(), 8));
                if (i != 0) {
                    layoutParams.leftMargin = CommUtils.dp2px(getContext(), 10);
                }
                view.setLayoutParams(layoutParams);
                // All dots start disabled; the enabled state marks the current page, and exactly
                // one is enabled at a time.
                view.setEnabled(false);
                dotGroup.addView(view);
            }
            TopHomeAdapter adapter = new TopHomeAdapter();
            viewPager.setAdapter(adapter);

            // index is the largest multiple of the list size not above 50, so index % size is
            // always 0 and the first dot is enabled: with 3 images, 50 % 3 = 2 gives index 48 and
            // prePos 0.
            int initCount = 50;
            int index = initCount - initCount % imageList.size();
            viewPager.setCurrentItem(index, false);
            prePos = index % imageList.size();
            dotGroup.getChildAt(prePos).setEnabled(true);
        } else {

            // Single-image mode: tapping the picture closes the dialog, matching the tap handling
            // on pager pages.
            onePicIv.setVisibility(View.VISIBLE);
            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            viewPager.setVisibility(View.GONE);
            String imgUrl = imgurllist.get(0);
            Glide.with(getContext()).load(imgUrl).into(onePicIv);
            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if (null != chakantupianDialog && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Pager over the prebuilt PhotoViews; one page per image, with destroyItem left empty so views
     * stay attached until instantiateItem moves them.
     */
    class TopHomeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the pager position to a list index; the same PhotoView object is returned each
            // time that index is shown.
            int newPosition = position % imageList.size();
            PhotoView photoView = imageList.get(newPosition);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if (null != chakantupianDialog && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
            //如果View已经在之前添加过了，我们需要先移除
            container.removeView(photoView);
            // addView throws if the view still has a parent, which is why the removal above must
            // come first, given that destroyItem never detaches anything.
            container.addView(photoView);
            return photoView;
        }
    }


    /**
     * Shows one image in a dialog the size of the screen; tapping the image closes it. The dialog
     * is kept in largeimageDialog so the click handler can dismiss it.
     */
    private void showlargeImageDialog(String imgurl) {

        largeimageDialog = new Dialog(getContext());
        largeimageDialog.setContentView(R.layout.dialog_photo_entry);


        Window window = largeimageDialog.getWindow();
        ImageView imageView = (ImageView) window.findViewById(R.id.large_image);

        // Same loading options as the shop icon in product rows: full disk cache, high priority
        // and the loading image as placeholder and error picture.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        requestOptions.error(R.mipmap.loadingpic);
        requestOptions.placeholder(R.mipmap.loadingpic);
        Glide.with(getContext()).load(imgurl).apply(requestOptions).into(imageView);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width and height equal the screen's, taken from the display and applied by setAttributes
        // before show.
        p.height = d.getHeight() * 1;
        p.width = d.getWidth() * 1;
        p.gravity = Gravity.CENTER;


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                largeimageDialog.dismiss();
            }
        });


        largeimageDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        largeimageDialog.show();

    }

    /**
     * Dialog built by showlargeImageDialog; replaced on each call and dismissed by its image's
     * click handler.
     */
    private Dialog largeimageDialog;
    private boolean isdead;
}
