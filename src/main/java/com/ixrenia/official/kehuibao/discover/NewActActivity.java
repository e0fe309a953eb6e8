/*
 * Shows a paged product list under a header of shortcut tiles, each tile opening another screen,
 * some only when a token preference is set. initView puts the header on the pull-to-refresh list.
 * It then either fetches page 1 at once when READ_PHONE_STATE is granted, or asks for that
 * permission and fetches from onRequestPermissionsResult whatever the answer. doGetProductList
 * builds the form parameters and postGetProductList posts them, appending parsed items to
 * NewactAdapter.list; the page field is shared with the refresh and load-more callbacks and rolled
 * back on failure. Each row binds an ImageAdapter grid whose image taps open chakanImageDialog, a
 * swipeable or single-picture viewer with dot indicators.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.OrientationHelper;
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
 * 首页、附近活动页面
 */
public class NewActActivity extends AppCompatActivity {
    //附近,淘宝精选,京东精选,拼多多,转链,(天猫超市、饿了么、99)

    private List<PhotoView> imageList;
    /**
     * Index of the dot currently enabled in dotGroup; the viewer and its page listener disable
     * this one before enabling the next, so it must always name the last enabled child.
     */
    private int prePos;


    /**
     * Page number sent as pageNo: reset to 1 on refresh and first load, raised by load-more, and
     * lowered again when a later page fails, never below 1 through that rollback.
     */
    private int page;
    /**
     * Page size sent as pageSize; set to 10 in initView and not changed elsewhere in this class.
     */
    private int pagesize;
    /**
     * Adapter behind newactLv; its public list is read and changed directly by the loading and
     * permission code.
     */
    private NewactAdapter newactAdapter;

    private boolean isdead = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newact);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // The dialog must exist before initView, because initView may call doGetProductList, whose
        // request path calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private LinearLayout backLl;
    private RelativeLayout sousuoRl;
    private LinearLayout rexiaobaokuanLl, taobaoLl, jingdongLl, pddLl,
            baoyou99Ll, tmallchaoshiLl, zhuanlianLl, elemeLl, qiangLl, zhoubianLl;
    /**
     * Pull-to-refresh list whose header holds the tiles and whose rows come from newactAdapter.
     */
    private PullPushListView newactLv;

    /**
     * Looks up views, installs the inflated header and adapter, starts the first load only if the
     * phone-state permission is already held, and attaches listeners last.
     */
    private void initView() {
        newactLv = (PullPushListView) findViewById(R.id.lv_newact);
        newactAdapter = new NewactAdapter(this);
        // The header is inflated with no parent, so its tiles are found through headview; backLl
        // and sousuoRl come from the activity layout instead.
        View headview = LayoutInflater.from(this).inflate(R.layout.headview_newact, null);
        zhoubianLl = (LinearLayout) headview.findViewById(R.id.ll_newact_zhoubian);
        taobaoLl = (LinearLayout) headview.findViewById(R.id.ll_newact_taobao);
        jingdongLl = (LinearLayout) headview.findViewById(R.id.ll_newact_jingdong);
        pddLl = (LinearLayout) headview.findViewById(R.id.ll_newact_pdd);
        zhuanlianLl = (LinearLayout) headview.findViewById(R.id.ll_newact_zhuanlian);
        backLl = (LinearLayout) findViewById(R.id.ll_back_newact);
        baoyou99Ll = (LinearLayout) headview.findViewById(R.id.ll_newact_baoyuo99);
        rexiaobaokuanLl = (LinearLayout) headview.findViewById(R.id.ll_newact_rexiaobaokuan);
        tmallchaoshiLl = (LinearLayout) headview.findViewById(R.id.ll_newact_tianmaochaoshi);
        qiangLl = (LinearLayout) headview.findViewById(R.id.ll_newact_qiang);//抢
        elemeLl = (LinearLayout) headview.findViewById(R.id.ll_newact_eleme);//饿了么

        sousuoRl = (RelativeLayout) findViewById(R.id.rl_newact_sousuo);
        newactLv.addHeaderView(headview);
        newactLv.setAdapter(newactAdapter);
        newactLv.setDivider(null);
        // Enables load-more, which reaches onLoadMore in the listener set in initEventListener.
        newactLv.setPullLoadEnable(true);
        page = 1;
        pagesize = 10;
        // Request code 11111 is matched in onRequestPermissionsResult, which loads page 1 whether
        // or not the user grants the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            page = 1;
            if (newactAdapter.list != null) {
                // removeAll with the list itself empties it in place, so the adapter keeps the
                // same list object.
                newactAdapter.list.removeAll(newactAdapter.list);
            }
            doGetProductList("" + page, "" + pagesize);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 11111);

            CommLogger.d("无获取信息权限");
        }
        // Listeners need every view field assigned above; calling this earlier would hit null
        // fields.
        initEventListener();
    }


    /**
     * 事件监听
     */
    private void initEventListener() {
        // zhuanlianLl, sousuoRl, elemeLl and qiangLl first check the token preference; the other
        // tiles open their screens directly.
        backLl.setOnClickListener((v) -> {
            finish();
        });
        rexiaobaokuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, RexiaoActivity.class);
                startActivity(intent);
            }
        });

        taobaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, TBjingxuanActivity.class);
                startActivity(intent);
            }
        });
        //定位
        zhoubianLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on each tap; when missing, request code 123 is used
                // and onRequestPermissionsResult opens NewareaquanActivity once granted or shows a
                // toast.
                if (ActivityCompat.checkSelfPermission(NewActActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //有权限，直接获取
                    Intent intent = new Intent(NewActActivity.this, NewareaquanActivity.class);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(NewActActivity.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                }
            }
        });
        jingdongLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, JDjingxuanActivity.class);//京东和拼多多是同一个个页面，在页面上做区别处理
                // The same "pindao" key also carries "pdd" and "tmallchaoshi" below, so
                // JDjingxuanActivity must recognise all three values.
                intent.putExtra("pindao", "jd");
                startActivity(intent);
            }
        });
        pddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, JDjingxuanActivity.class);
                intent.putExtra("pindao", "pdd");
                startActivity(intent);
            }
        });
        //天猫超市
        tmallchaoshiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, JDjingxuanActivity.class);
                intent.putExtra("pindao", "tmallchaoshi");
                startActivity(intent);
            }
        });
        //tmallchaoshi
        tmallchaoshiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, JDjingxuanActivity.class);
                intent.putExtra("pindao", "tmallchaoshi");
                startActivity(intent);
            }
        });
        //9.9包邮
        baoyou99Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewActActivity.this, Baoyou99Activity.class);
                // Baoyou99Activity gets "activity99" under the same "pindao" key.
                intent.putExtra("pindao", "activity99");
                startActivity(intent);
            }
        });
        // Refresh resets to page 1 and clears the rows before requesting; load-more only advances
        // page, and postGetProductList appends results in the order responses arrive.
        newactLv.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (newactAdapter.list != null) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                    // Notifying right after clearing empties the visible list while the refresh
                    // request is pending.
                    newactAdapter.notifyDataSetChanged();
                }
                doGetProductList("" + page, "" + pagesize);
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page, page goes from 1 to 2 and "2","10" are sent; if
                // that fails, postGetProductList returns page to 1, so the next load-more asks for
                // 2 again.
                page++;
                doGetProductList("" + page, "" + pagesize);
            }
        });
        zhuanlianLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token sends the user to LoginActivity instead of
                // ZhuanlianActivity; the preference is read again on every tap.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(NewActActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActActivity.this, ZhuanlianActivity.class);
                    startActivity(intent);
                }
            }
        });

        sousuoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same token gate as above, with SousuoActivity as the target.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(NewActActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActActivity.this, SousuoActivity.class);
                    startActivity(intent);
                }
            }
        });
        elemeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(NewActActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActActivity.this, GowebTitleActivity.class);
                    // The URL is the base from UrlContainer.getReqUrl plus a fixed path, with the
                    // current token appended as a query parameter, passed to GowebTitleActivity
                    // under "weburl".
                    intent.putExtra("weburl", UrlContainer.getReqUrl() + "/service/activity/eleme.html" + "?token=" + CommUtils.getPreference("token"));
                    startActivity(intent);
                }
            }
        });

        qiangLl.setOnClickListener(new View.OnClickListener() {//koubei
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(NewActActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewActActivity.this, GowebTitleActivity.class);
                    // Same pattern as the entry above with a different fixed path.
                    intent.putExtra("weburl", UrlContainer.getReqUrl() + "/service/activity/koubei.html" + "?token=" + CommUtils.getPreference("token"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared progress dialog, shown at the start of every product request and dismissed in both
     * callback paths.
     */
    private LoadingDialog loadingDialog;

    /**
     * 获取产品列表
     */
    public void doGetProductList(String startpage, String lenthlimit) {
        // All parameters are strings; callers pass page and size already converted, such as "1"
        // and "10".
        Map<String, String> paramsMap = new HashMap<>();
        // device is whatever MobileInfoUtil.getIMEI returns; it is read on every call, including
        // after the phone-state permission was refused.
        paramsMap.put("device", MobileInfoUtil.getIMEI(this));
        paramsMap.put("pageNo", startpage);
        paramsMap.put("pageSize", lenthlimit);
        // activity is always sent as an empty value.
        paramsMap.put("activity", "");

        // The token may be null when none is stored; it is passed unchanged to the request helper.
        postGetProductList(paramsMap, CommUtils.getPreference("token"));

    }

    /**
     * 获取产品列表，数据请求回调
     *
     * @param paramsMap
     * @param token
     */
    private void postGetProductList(Map paramsMap, String token) {
        // Shown before posting; every branch of the success callback and the failure callback ends
        // by dismissing it if it is still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_main"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                // The body is parsed into ResultBean; its resultInfo is itself a JSON array
                // string, parsed a second time into NewactProductBean items.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表  主页  列表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                // Only code "0000" counts as success; any other code rolls back page and shows the
                // server message.
                if (resultBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> list = JSON.parseArray(resultBean.getResultInfo(), NewactProductBean.class);
                    if (list.size() > 0) {
                        // The first non-empty page adopts the parsed list object as the adapter's
                        // list; later pages and refreshes append to that same object.
                        if (null == newactAdapter.list) {
                            CommLogger.d("null == typeActAdapter.list");
                            newactAdapter.list = list;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            newactAdapter.list.addAll(list);
                        }
                        newactAdapter.notifyDataSetChanged();
                        // Both stop calls run on every outcome, so header and footer leave their
                        // loading states whichever action started the request.
                        newactLv.stopRefresh();
                        newactLv.stopLoadMore();
                        if (list.size() <= 0) {
                            newactLv.setStateForNoData();
                        }
                    } else {
                        // An empty page ends loading and sets the list's no-data state.
                        newactLv.stopRefresh();
                        newactLv.stopLoadMore();
                        newactLv.setStateForNoData();
                    }
                } else {
                    // Undoes the increment from onLoadMore so the failed page is asked for again
                    // next time; page 1 is never rolled back.
                    if (page > 1) {
                        page--;
                    }
                    newactLv.stopRefresh();
                    newactLv.stopLoadMore();
                    // Codes "1414" and "1313" also run LogoutUtils.Logout before the message
                    // toast.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(NewActActivity.this);
                        CommUtils.showToast(resultBean.getResultMsg());
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failure gets the same page rollback and loading reset as a server
                // error, but with a fixed network-failure toast.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                newactLv.stopRefresh();
                newactLv.stopLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Two request codes are handled: 123 comes from the location tile and 11111 from initView;
        // other codes are ignored.
        if (requestCode == 123) {
            // An empty grantResults array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请权限成功
                Intent intent = new Intent(NewActActivity.this, NewareaquanActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "需要开启定位权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请权限成功
                page = 1;
                if (newactAdapter.list != null) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                }
                doGetProductList("" + page, "" + pagesize);
            } else {
                //未授权也照常加载
                page = 1;
                if (newactAdapter.list != null) {
                    newactAdapter.list.removeAll(newactAdapter.list);
                }
                doGetProductList("" + page, "" + pagesize);
            }
        }
    }

    /**
     * Full-screen single-image dialog, rebuilt on each call to showlargeImageDialog.
     */
    private Dialog largeimageDialog;

    /**
     * 显示dialog大图
     *
     * @param imageurl
     */
    private void showlargeImageDialog(String imageurl) {
        // A new Dialog is built each call and stored in the field, so the tap listener dismisses
        // the one shown last.
        largeimageDialog = new Dialog(NewActActivity.this);
        largeimageDialog.setContentView(R.layout.dialog_photo_entry);
        Window largeimageDialogWindow = largeimageDialog.getWindow();
        ImageView largeiageIv = (ImageView) largeimageDialogWindow.findViewById(R.id.large_image);
        // Glide keeps memory and disk caching, loads at high priority, and shows loadingpic both
        // while loading and on error.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .error(R.mipmap.loadingpic)
                .placeholder(R.mipmap.loadingpic);
        Glide.with(NewActActivity.this).load(imageurl).apply(options).into(largeiageIv);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = largeimageDialogWindow.getAttributes();  //获取对话框当前的参数值
        // The values are written into p here but take effect only at setAttributes, just before
        // show.
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的1.0
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        p.gravity = Gravity.CENTER;
        largeiageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                largeimageDialog.dismiss();
            }
        });
        // Removes the window's default background behind the image.
        largeimageDialog.getWindow().setBackgroundDrawable(null);
        largeimageDialogWindow.setAttributes(p);     //设置生效
        largeimageDialog.show();  //显示对话框
    }

    /**
     * Viewer dialog and its views, looked up anew on each chakanImageDialog call; initViewPager
     * reads viewPager, dotGroup and onePicIv, so they must be assigned before it runs.
     */
    private Dialog chakantupianDialog;
    private ViewpagerFixed viewPager;
    private LinearLayout dotGroup;
    private PhotoView onePicIv;
    private FrameLayout bannerContainer;

    /**
     * 查看图片dialog
     *
     * @param imageurl
     */
    private void chakanImageDialog(List<String> imageurl, int dotperisition) {
        chakantupianDialog = new Dialog(NewActActivity.this);
        chakantupianDialog.setContentView(R.layout.dialog_chakantupian);
        Window chakantupianDialogWindow = chakantupianDialog.getWindow();

        viewPager = (ViewpagerFixed) chakantupianDialogWindow.findViewById(R.id.vp_headview_chakandialog);


        dotGroup = (LinearLayout) chakantupianDialogWindow.findViewById(R.id.ll_dot_group_chakandialog);
        onePicIv = (PhotoView) chakantupianDialogWindow.findViewById(R.id.iv_chakandialog_onepic);
        bannerContainer = (FrameLayout) chakantupianDialogWindow.findViewById(R.id.fl_vpcontainer_chakandialog);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = chakantupianDialogWindow.getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.05);   //高度设置为屏幕的1.05
        p.width = d.getWidth() * 1;    //宽度设置为屏幕的1
        p.gravity = Gravity.CENTER;
        // p is only filled here; it is applied below, after the pager and listener are set up.
        p.alpha = 1.0f;   //设置本身透明度

        // Builds pages and dots from the URLs; imageurl must hold at least one entry, because the
        // single-image branch reads index 0.
        initViewPager(imageurl);


        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        viewPager.setLayoutParams(lp);
        // Jumps to the tapped image's index, replacing the start position chosen in initViewPager.
        viewPager.setCurrentItem(dotperisition);
        //处理新的点
        if (dotGroup.getChildAt(prePos) != null) {
            dotGroup.getChildAt(prePos).setEnabled(false);
        }
        if (dotGroup.getChildAt(dotperisition) != null) {
            dotGroup.getChildAt(dotperisition).setEnabled(true);
        }
        prePos = dotperisition;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot index is position modulo the image count, for example 3 images and
                // position 4 give dot 1.
                int newPos = position % imageList.size();
                //处理旧的点
                if (dotGroup.getChildAt(prePos) != null) {
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                //处理新的点
                if (dotGroup.getChildAt(newPos) != null) {
                    dotGroup.getChildAt(newPos).setEnabled(true);
                }
                //记录当前位置
                prePos = newPos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        chakantupianDialog.getWindow().setBackgroundDrawable(null);
        chakantupianDialogWindow.setAttributes(p);     //设置生效
        chakantupianDialog.show();  //显示对话框
        // Dismissing restores a white, light-mode status bar; it is set to black below while the
        // viewer shows.
        chakantupianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusBarUtil.setStatusBarColor(NewActActivity.this.getWindow(), NewActActivity.this.getResources().getColor(R.color.white));
                StatusBarUtil.setStatusBarLightMode(NewActActivity.this.getWindow());
            }
        });

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.black));

    }


    /**
     * More than one URL builds one PhotoView page and one dot per URL for TopHomeAdapter; exactly
     * one URL hides the pager and shows the picture in onePicIv.
     */
    private void initViewPager(List<String> imageurl) {
        if (imageurl.size() > 1) {
            // imageList is replaced on each multi-image call, and old dots are removed first so
            // dotGroup indexes line up with imageList.
            imageList = new ArrayList<>();
            dotGroup.removeAllViews();
            for (int i = 0; i < imageurl.size(); i++) {
                PhotoView imageView = new PhotoView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = imageurl.get(i);
                Glide.with(this).load(url).into(imageView);
                imageList.add(imageView);
                //创建小圆点
                View v = new View(this);
                v.setBackgroundResource(R.drawable.home_point_bg);
                // Dots are 8dp squares converted by CommUtils.dp2px; each dot after the first gets
                // a 10dp left margin, so three dots span 8+10+8+10+8 = 44dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this, 10);
                }
                v.setLayoutParams(params);
                // Every dot starts disabled; only the current one is enabled afterwards.
                v.setEnabled(false);
                //添加到容器
                dotGroup.addView(v);
            }

            viewPager.setAdapter(new TopHomeAdapter());
            //当前位置放到能整除图片数的位置
            int item = 50 - 50 % imageList.size();
            viewPager.setCurrentItem(item, false);//后面的false意思是不做动画
            //记录前一个位置
            prePos = item % imageList.size();
            // This child exists, since one dot was added for each image.
            dotGroup.getChildAt(prePos).setEnabled(true);
        } else {
            // Single image: no dots or pager pages are built, and tapping the picture closes the
            // dialog.
            onePicIv.setVisibility(View.VISIBLE);
            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewPager.setVisibility(View.GONE);
            String url = imageurl.get(0);
            Glide.with(this).load(url).into(onePicIv);
            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    //超级大图：点击即关闭
                    if (null != chakantupianDialog && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Pager over the prebuilt imageList views; it hands back the same PhotoView objects instead of
     * creating new ones.
     */
    class TopHomeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are the views themselves, so an identity comparison is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //把ImageView添加到ViewPager容器中，position是索引值（0，1，2，3，4...）
            PhotoView imageView = imageList.get(position % imageList.size());
            // The tap listener is attached again on every instantiate, so a tap on any page
            // dismisses the viewer.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    //超级大图：点击即关闭
                    if (null != chakantupianDialog && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
            // destroyItem leaves pages attached, so the view is removed before being added,
            // keeping a reused PhotoView from gaining a second parent.
            container.removeView(imageView);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //视图复用，不移除
        }
    }


    /**
     * 展示详情的图片
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ProductHolder> {
        /**
         * Image URLs for one product, plus its id and pt value forwarded to NewactdetailActivity
         * from the load-more cell.
         */
        private List<String> stringList;
        private String goodspt;
        private String goodsid;

        ImageAdapter(List<String> list, String goodsid, String goodspt) {
            this.stringList = list;
            this.goodsid = goodsid;
            this.goodspt = goodspt;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NewActActivity.this).inflate(R.layout.item_homeactimage, parent, false);
            return new ProductHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, final int position) {
            String sb = stringList.get(position);
            // Example: 6 URLs give 4 cells, with positions 0 to 2 showing images and position 3
            // showing the load-more block; exactly 4 URLs show four images.
            if (stringList.size() <= 4) {//不超过4个图就都展示
                Glide.with(NewActActivity.this)
                        .load(stringList.get(position))
                        .into(holder.ivImage);
            } else if (position < 3) {//大于4个就显示3个，第四个显示更多，点击跳转产品详情
                Glide.with(NewActActivity.this)
                        .load(stringList.get(position))
                        .into(holder.ivImage);
            } else {//第四个显示更多，图去掉
                holder.ivImage.setVisibility(View.GONE);
                holder.loadmoreRl.setVisibility(View.VISIBLE);//显示更多
            }

            // Both listeners are set on every bind, so a recycled holder always carries the
            // current position and product.
            generateClickListener(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 cells; the count is capped at 4.
            int count = stringList == null ? 0 : stringList.size();
            if (count > 4) {
                return 4;
            }

            return count;
        }


        /**
         * 查看大图,和查看更多 回调
         *
         * @param holder
         * @param position
         */
        private void generateClickListener(final ProductHolder holder, final int position) {

            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the full URL list, not only the cells shown, starting at
                    // this cell's position.
                    chakanImageDialog(stringList, position);
                }
            });
            holder.loadmoreRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("更多");
                    Intent intent = new Intent(NewActActivity.this, NewactdetailActivity.class);
                    intent.putExtra("goodsid", goodsid);
                    intent.putExtra("pt", goodspt);
                    startActivity(intent);
                }
            });
        }

        /**
         * Holds the image and the load-more block from item_homeactimage; onBindViewHolder
         * switches between them.
         */
        class ProductHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            RelativeLayout loadmoreRl;

            ProductHolder(View itemView) {
                super(itemView);
                this.ivImage = (ImageView) itemView.findViewById(R.id.iv_itemhomeactimage);
                this.loadmoreRl = (RelativeLayout) itemView.findViewById(R.id.rl_itemhomeactimg_loadmore);
            }
        }
    }

    /**
     * 商品列表适配器
     */
    class NewactAdapter extends MyBaseAdapter {

        private View itemView;
        /**
         * Holder for the row being bound; overwritten by each getView call.
         */
        private ViewCache viewCache;
        private Context context;

        /**
         * Rows to show; stays null until the first non-empty page arrives, and getCount returns 0
         * meanwhile.
         */
        public List<NewactProductBean> list;

        public NewactAdapter(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no list is set, so callers must check.
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /**
             * 条目布局item_newact
             * 条目构成：
             * 店铺名，产品描述，价格，图片多张
             */
            if (null == convertView) {
                // A row is inflated only when no view is recycled; getViewCache then reuses the
                // holder kept in the view's tag.
                convertView = mInflater.inflate(R.layout.item_newact, null);
            }
            viewCache = getViewCache(convertView);
            // list is non-null here, because getCount returns 0 without it and no row is then
            // requested.
            final NewactProductBean newactProductBean = list.get(position);
            viewCache.productnameTv.setText(newactProductBean.getGoodsBaseInfo().getGood_title());
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);
            // Both branches set visibility explicitly, because a recycled row may still carry the
            // previous product's state.
            if (TextUtils.isEmpty(newactProductBean.getGoodsBaseInfo().getShop_title())) {//没有店名时隐藏店铺信息
                viewCache.dpiconIv.setVisibility(View.GONE);
                viewCache.dpnameTv.setVisibility(View.GONE);
            } else {
                viewCache.dpiconIv.setVisibility(View.VISIBLE);
                viewCache.dpnameTv.setVisibility(View.VISIBLE);
                Glide.with(NewActActivity.this).load(newactProductBean.getGoodsBaseInfo().getShop_img()).apply(options).into(viewCache.dpiconIv);
                viewCache.dpnameTv.setText(newactProductBean.getGoodsBaseInfo().getShop_title());
            }
            // Amounts come from the bean as they are and are formatted by AmountUtil.changeF2Y
            // before the fixed labels are prefixed.
            viewCache.quanhouTv.setText("券后¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_discount_price()));
            viewCache.priceOldTv.setText("原价¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_price()));
            viewCache.shengTv.setText("购买省¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getRefund_profit()));
            viewCache.fenxiangzhuanTv.setText("分享赚¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getShare_profit()));

            // A new layout manager and ImageAdapter are created on each bind, replacing whatever
            // the recycled row's grid held.
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(NewActActivity.this, 2);//传入的是列数
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);//传入方向
            linearLayoutManager.setScrollEnabled(false);//禁止内部滑动
            viewCache.imageRecycleview.setLayoutManager(linearLayoutManager);
            ImageAdapter imageAdapter = new ImageAdapter(newactProductBean.getGoodsBaseInfo().getGood_imgs(), newactProductBean.getGoodsBaseInfo().getGood_id(), newactProductBean.getGoodsBaseInfo().getGood_pt());
            viewCache.imageRecycleview.setAdapter(imageAdapter);
            //点击跳转详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewActActivity.this, NewactdetailActivity.class);
                    intent.putExtra("goodsid", newactProductBean.getGoodsBaseInfo().getGood_id());
                    intent.putExtra("pt", newactProductBean.getGoodsBaseInfo().getGood_pt());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Creates the holder once per inflated view and stores it as the tag, so later binds skip
         * the findViewById lookups.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache vh = (ViewCache) convertView.getTag();
            if (vh == null) {
                vh = new ViewCache(convertView);
                convertView.setTag(vh);
            }
            return vh;
        }


        /**
         * 缓存封装ViewCache
         */
        private final class ViewCache {
            public TextView dpnameTv;
            public TextView productnameTv;
            public TextView priceOldTv;
            public TextView quanhouTv;
            public TextView fenxiangzhuanTv;
            public TextView shengTv;
            public TextView buyTv;
            private ImageView shoucangiconIv;
            private ImageView dpiconIv;

            private RecyclerView imageRecycleview;


            /**
             * Looks up every row view by id; a missing id in item_newact leaves that field null.
             */
            public ViewCache(View convertView) {
                dpnameTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_title);
                productnameTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_product);
                priceOldTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_yuanjia);
                quanhouTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_quanhou);
                fenxiangzhuanTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_zhuan);
                shengTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_sheng);
                buyTv = (TextView) convertView.findViewById(R.id.tv_itemhomeact_buy);
                shoucangiconIv = (ImageView) convertView.findViewById(R.id.iv_itemhomeact_shoucang);
                dpiconIv = (ImageView) convertView.findViewById(R.id.iv_itemhomeact_dpicon);
                imageRecycleview = (RecyclerView) convertView.findViewById(R.id.rv_itemhomeact_imags);
            }
        }

    }
}
