/*
 * Builds a screen with a server-fed banner carousel, a horizontal row of hot-search keywords and a
 * two-tab fragment pager, plus back, search and order buttons. onCreate calls initView, which
 * starts a location request, sizes the banner, fires the banner and hot-search requests and sets
 * up the tab labels and cursor; initEventListener then wires the clicks. When the banner response
 * arrives, initViewPager builds the indicator dots and starts an auto-scroll loop that runs
 * through mainHandler and TopHomeRunnable every 3000 ms. Each location result stores the
 * coordinates in the static latitude and longitude fields and builds the tab pager. The fields
 * banelVos, prePos, index, currIndex and isdead are shared between these callbacks.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.home.Bannerbean;
import com.ixrenia.official.kehuibao.newareaquan.frag.NewareadianpuFragment;
import com.ixrenia.official.kehuibao.newareaquan.frag.NewareaquanFragment;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaSearchActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanSearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NewareaquanActivity extends AppCompatActivity {
    private LinearLayout dotGroup;
    private List<Bannerbean> banelVos;
    // 轮播图区域
    private ViewPager viewPager;
    /**
     * Dot index that is currently enabled, so onPageSelected can disable it before enabling the
     * new one.
     */
    private int prePos;
    private ImageView onePicIv;
    private RelativeLayout bannerContainerRl;
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private LinearLayout searchLl;
    private LinearLayout orderLl;
    private RecyclerView resouRecyclerView;
    private ResouAdapter resouAdapter;
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;

    /**
     * The two tab labels, in the same order as the fragments returned by getFragmentList.
     */
    private TextView[] textViews;
    private TextView barText;
    private ViewPager mPager;//页卡内容
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Label that is highlighted now; refresh greys it before highlighting currIndex.
     */
    private int index;
    /**
     * Page last reported by the tab pager's onPageSelected; it also drives the cursor position in
     * onPageScrolled.
     */
    private int currIndex;
    private TextView view1;
    private TextView view2;
    private LinearLayout cursorLinearLayout;
    /**
     * Written by the location listener on every callback and read as strings by the search button;
     * they stay 0.0 until the first location arrives.
     */
    public static double latitude;
    public static double longitude;

    /**
     * Set in onDestroy so that a TopHomeRunnable already queued sends no further auto-scroll
     * message.
     */
    private boolean isdead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquan);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();

        initEventListener();
    }

    @Override
    protected void onDestroy() {
        isdead = true;
        // Drops queued auto-scroll runnables and messages so the loop cannot touch the banner
        // pager after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_newareaquan);
        viewPager = (ViewPager) findViewById(R.id.vp_newareaquan);
        dotGroup = (LinearLayout) findViewById(R.id.ll_dot_group);
        bannerContainerRl = (RelativeLayout) findViewById(R.id.rl_bannercontainer);
        onePicIv = (ImageView) findViewById(R.id.iv_newareaquan_onepic);
        searchLl = (LinearLayout) findViewById(R.id.ll_newareaquan_search);
        orderLl = (LinearLayout) findViewById(R.id.ll_newareaquan_order);
        resouRecyclerView = (RecyclerView) findViewById(R.id.rv_newareaquan_resou);

        // 当前位置
        bdAbstractLocationListener = new MyFragLocationListener();
        // The location result arrives later in MyFragLocationListener, which also builds the tab
        // pager, so mPager is only set after the first callback.
        bdLocationUtils = new BDLocationUtils(this, bdAbstractLocationListener);
        bdLocationUtils.doLocation();
        bdLocationUtils.mLocationClient.start();

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）;
        ViewGroup.LayoutParams params = bannerContainerRl.getLayoutParams();
        // The banner height is a quarter of the screen width, e.g. 1080 px wide gives a 270 px
        // tall banner.
        params.height = screenWidth / 4;
        bannerContainerRl.setLayoutParams(params);

        doGetBanner();

        InitTextView();

        InitTextBar();

        // Built as vertical and then switched to horizontal, so the keyword chips scroll sideways.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        resouRecyclerView.setLayoutManager(layoutManager);

        doGetResou();

    }

    private void initEventListener() {
        backLl.setOnClickListener(view -> finish());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Banner adapter positions run far beyond the list size, so the modulo maps them
                // back to a dot, e.g. position 49 with 3 banners selects dot 1.
                int pos = i % banelVos.size();

                // getChildAt returns null when no dots were built, which happens on the
                // single-image path.
                if (dotGroup.getChildAt(prePos) != null) {
                    // 让上一个集合下的某个位置，false
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                if (dotGroup.getChildAt(pos) != null) {
                    dotGroup.getChildAt(pos).setEnabled(true);
                }

                prePos = pos;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewareaquanActivity.this, NewareaquanSearchActivity.class);
                // The coordinates are sent as strings through concatenation, e.g. "0.0" before any
                // location has arrived.
                intent.putExtra("latitude", latitude + "");
                intent.putExtra("longitude", longitude + "");
                startActivity(intent);
            }
        });

        orderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty stored token counts as logged in; otherwise the user is sent to the
                // login screen instead of the order screen.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(NewareaquanActivity.this, NewareaquanOrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewareaquanActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    public void doGetBanner() {
        Map params = new HashMap();
        // The channel value chooses which banner set the server returns.
        params.put("chart_channel", "coupon_index");
        postGetBanner(params);
    }

    private void postGetBanner(Map params) {
        // The banner request and the hot-search request share this one dialog instance, and each
        // result path below dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/system/v1/getChartImg"), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                    CommLogger.longlog("longlog", "请求banner 图===status: " + baseBean.getResultCode() + "\nmessage: " + baseBean.getResultMsg() + "\ndata: " + baseBean.getResultInfo());

                    // "0000" is the only code handled as success; resultInfo then holds a JSON
                    // array that is parsed into the banner list.
                    if (baseBean.getResultCode().equals("0000")) {
                        CommLogger.d("请求拼多多主题 json字符串----+++" + baseBean.getResultInfo());
                        banelVos = JSON.parseArray(baseBean.getResultInfo(), Bannerbean.class);
                        initViewPager();
                    } else {
                        CommUtils.showToast(baseBean.getResultMsg());
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetResou() {
        Map params = new HashMap();
        // The token goes in a request header rather than in the form parameters.
        String token = CommUtils.getPreference("token");
        postGetResou(params, token);
    }

    private void postGetResou(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryHotSearch"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求热搜关键词 列表返回值===status: " + baseBean.getResultCode() + "\nmessage: " + baseBean.getResultMsg() + "\ndata: " + baseBean.getResultInfo());

                if (baseBean.getResultCode().equals("0000")) {
                    List<String> dataList = JSON.parseArray(baseBean.getResultInfo(), String.class);
                    CommLogger.d("热搜关键词的 size===" + dataList.size());

                    // A list holding a single empty string is treated as having no keywords, so no
                    // adapter is attached and the row stays empty.
                    if (dataList.size() == 1 && (TextUtils.isEmpty(dataList.get(0)))) {
                        ;
                    } else {
                        resouAdapter = new ResouAdapter(dataList);
                        resouRecyclerView.setAdapter(resouAdapter);
                    }
                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(NewareaquanActivity.this);
                    CommUtils.showToast(baseBean.getResultMsg());
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
                }

                // The isShowing check matters because the banner request may already have
                // dismissed the shared dialog.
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
     * The first label starts highlighted with index and currIndex both 0, so refresh keeps it
     * pink.
     */
    public void InitTextView() {
        view1 = findViewById(R.id.tv_guid1_newareaquan);
        view2 = findViewById(R.id.tv_guid2_newareaquan);
        textViews = new TextView[]{view1, view2};
        textViews[0].setTextColor(getResources().getColor(R.color.account_pink));
        currIndex = 0;
        index = 0;
        refresh();

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }

    /**
     * The order here must match textViews: page 0 pairs with view1 and page 1 pairs with view2.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();

        Fragment f1 = new NewareadianpuFragment();
        Fragment f2 = new NewareaquanFragment();

        fragmentList.add(f1);
        fragmentList.add(f2);
        return fragmentList;
    }

    public void InitTextBar() {
        barText = findViewById(R.id.cursor_newareaquan);
        cursorLinearLayout = findViewById(R.id.ll_cursor_newareaquan);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The cursor is a quarter of the screen wide, e.g. 270 px on a 1080 px screen;
        // onPageScrolled moves it in steps of that width.
        int len = screenWidth / 4;

        ViewGroup.LayoutParams params = cursorLinearLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = len;
        cursorLinearLayout.setLayoutParams(params);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    /**
     * Called from the location callback, so a new adapter is set each time a location arrives;
     * setOnPageChangeListener replaces the previous listener rather than adding another.
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_newareaquan_quan);
        // With only two fragments, a limit of 4 keeps both alive while the user switches tabs.
        mPager.setOffscreenPageLimit(4);

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The grey is applied before the pink, so when index equals currIndex the label still ends up
     * pink.
     */
    private void refresh() {
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.account_pink));
        index = currIndex;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // While dragging from the current page toward the next, the margin grows from
            // currIndex widths, e.g. width 270, page 0, offset 0.5 gives 135.
            if (currIndex == arg0) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + arg1 * cursorLinearLayout.getWidth());
            } else if (currIndex > arg0) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - arg1) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int arg0) {
            // The highlight follows the settled page, whether the change came from a swipe or from
            // a label click.
            currIndex = arg0;
            refresh();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Each label gets its own listener holding that label's page number.
     */
    public class txListener implements View.OnClickListener {

        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The highlight is updated later, when the pager reports the new page to
            // MyOnPageChangeListener.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * Needs banelVos to be set by the banner response before it runs.
     */
    private void initViewPager() {
        /**
         * 如果轮播图大于1显示轮播图，否则显示一个图片
         */
        if (banelVos.size() > 1) {
            //清空图的指示器，清空自己的子view
            dotGroup.removeAllViews();

            // 循环生成 轮播图对应的点
            for (int i = 0; i < banelVos.size(); i++) {
                // 创建点对应的view
                View dot = new View(this);
                dot.setBackgroundResource(R.drawable.home_point_bg);
                // 指定 点view 的宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this, 10);
                }

                dot.setLayoutParams(params);
                // 把view 所对应的view 放到对应的集合中
                dot.setEnabled(false);

                dotGroup.addView(dot);
            }
            // 设置viewPager适配器
            viewPager.setAdapter(new NewareaquanActivity.TopHomeAdapter());

            // Starts at 50 rounded down to a multiple of the list size, so the first page shows
            // banner 0 and the user can swipe left, e.g. 3 banners: 50 % 3 = 2, item 48, and 48 %
            // 3 = 0.
            int item = 50;
            int remain = item % banelVos.size();
            item = item - remain;
            viewPager.setCurrentItem(item, false);

            //默认第一个选中
            int index = item % banelVos.size();
            prePos = index;
            dotGroup.getChildAt(index).setEnabled(true);

            // 实现轮播图自动轮播
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new NewareaquanActivity.TopHomeRunnable(), 3000);

        } else {
            onePicIv.setVisibility(View.VISIBLE);
            onePicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            viewPager.setVisibility(View.GONE);
            // With one banner, the pager is hidden and that single image is loaded into the static
            // view.
            Glide.with(this).load(Uri.parse(banelVos.get(0).getChart_img())).into(onePicIv);
        }
    }

    // 定义一个Handler，核心作用：发送异步消息与处理异步消息
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2222) {
                if (banelVos != null) {
                    // 如果轮播图有图片就会进来
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    mainHandler.postDelayed(new NewareaquanActivity.TopHomeRunnable(), 3000);

                }
            }
        }
    };

    /**
     * 定时器，让 handler 对应的 mainHandler 来发送消息
     */
    class TopHomeRunnable implements Runnable {

        @Override
        public void run() {
            // 如果页面没有销毁掉，才发出消息
            if (!isdead) {
                // 让mainHandler发出一个异步消息
                mainHandler.sendEmptyMessage(2222);
            }

        }
    }

    /**
     * 轮播图片 对应的 触摸事件
     */
    class TopHomeTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Holding a banner pauses the loop by clearing the queue, and lifting or cancelling
            // restarts it after 3000 ms.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按住
                    mainHandler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:
                    // 松开
                    mainHandler.postDelayed(new NewareaquanActivity.TopHomeRunnable(), 3000);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 取消
                    mainHandler.postDelayed(new NewareaquanActivity.TopHomeRunnable(), 3000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动
                    break;
            }
            // Returning false lets the pager still receive the touch for swiping and clicks.
            return false;
        }
    }

    /**
     * 轮播图片 对应的 viewPager的适配器
     */
    class TopHomeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is effectively endless so the banner can be swiped in either direction.
            // Real images are picked by position modulo banelVos.size().
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // 取模（集合里的数量） 避免一直数组越界
            ImageView imageView = new ImageView(NewareaquanActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The same modulo as onPageSelected, so the image shown and the dot enabled always
            // match for a given position.
            Glide.with(NewareaquanActivity.this).load(banelVos.get(position % banelVos.size()).getChart_img()).into(imageView);
            imageView.setOnTouchListener(new NewareaquanActivity.TopHomeTouchListener());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // 添加view
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager hands back the ImageView created in instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }

    class MyFragLocationListener extends BDAbstractLocationListener {
        //异步获取定位结果
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            /**
             * location.getTime() 是指服务端出本次结果的时间
             */
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");

            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Log.i("BaiduLocationApiDem", sb.toString());

            // The shared BaiduConst values change only when isFix accepts the result, while this
            // activity's own coordinates below are updated on every callback.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }

            CommLogger.d("location===============================listener" + location.getCity());

            // Both values pass through FujindequnActivity.formatDouble before the search button
            // sends them on.
            latitude = FujindequnActivity.formatDouble(location.getLatitude());
            longitude = FujindequnActivity.formatDouble(location.getLongitude());

            // The tab pager is built here, not in initView, so it only exists after a location
            // result has arrived.
            InitViewPager();

            CommLogger.d("获取定位信息=====" + location.getLatitude() + "::" + location.getLongitude() + "::" + location.getCity());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private class ResouAdapter extends RecyclerView.Adapter<ResouAdapter.ViewHolder> {
        private List<String> dataList;

        private ResouAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouyeresou, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The position captured at bind time picks the keyword that the click passes on as
            // "content".
            holder.contentTv.setText(dataList.get(position));

            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewareaquanActivity.this, NewareaSearchActivity.class);
                    intent.putExtra("content", dataList.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView contentTv;

            public ViewHolder(View itemView) {
                super(itemView);
                contentTv = (TextView) itemView.findViewById(R.id.tv_itemshouyeresou_content);
            }
        }
    }
}
