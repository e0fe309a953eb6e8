/*
 * Shows three pages of ZhuanlianFragment, told apart by a "type" argument, under three header
 * TextViews. A cursor bar one third of the screen wide slides beneath the headers as pages scroll.
 * Tapping header i selects page i. Selecting a page makes refresh grey the previously highlighted
 * header and colour the new one pink. onCreate needs its order: InitTextView fills textViews
 * before anything calls refresh, and InitTextBar assigns cursorLinearLayout, which the scroll
 * listener resizes.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuanlianActivity extends AppCompatActivity {

    private ViewPager mPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Position of the selected page; refresh colours the header at this position.
     */
    private int currIndex;
    private LinearLayout backLl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhuanliangongju);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();
        InitTextView();
        InitViewPager();
        InitTextBar();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_zhuanliangongju);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private TextView view1, view2, view3;
    private TextView[] textViews;

    public void InitTextView() {
        view1 = findViewById(R.id.tv_guid1_zhuanlian);
        view2 = findViewById(R.id.tv_guid2_zhuanlian);
        view3 = findViewById(R.id.tv_guid3_zhuanlian);
        // The array lets refresh address headers by page position, so header i matches page i.
        textViews = new TextView[3];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[0].setTextColor(getResources().getColor(R.color.account_pink));
        // 默认为0
        currIndex = 0;
        // Starting index and currIndex both at 0 makes the first refresh leave header 0 pink.
        index = 0;
        refresh();
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));

    }

    private TextView barText;
    /**
     * Header that refresh last coloured; the next refresh greys it.
     */
    private int index;

    /**
     * The order "jd", "tb", "pdd" fixes page positions 0, 1 and 2, matching view1, view2 and
     * view3.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        ZhuanlianFragment zhuanlianFragmentjd = new ZhuanlianFragment();
        Bundle mBundlejd = new Bundle();
        mBundlejd.putString("type", "jd");
        zhuanlianFragmentjd.setArguments(mBundlejd);

        ZhuanlianFragment zhuanlianFragmenttb = new ZhuanlianFragment();
        Bundle mBundletb = new Bundle();
        mBundletb.putString("type", "tb");
        zhuanlianFragmenttb.setArguments(mBundletb);

        ZhuanlianFragment zhuanlianFragmentpdd = new ZhuanlianFragment();
        Bundle mBundlepdd = new Bundle();
        mBundlepdd.putString("type", "pdd");
        zhuanlianFragmentpdd.setArguments(mBundlepdd);


        fragmentList.add(zhuanlianFragmentjd);
        fragmentList.add(zhuanlianFragmenttb);
        fragmentList.add(zhuanlianFragmentpdd);

        return fragmentList;
    }


    private LinearLayout cursorLinearLayout;

    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_zhuanlian);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_zhuanlian);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        // One cursor slot per tab, so the width is a third of the screen; 1080 px gives 360 px.
        int bar_width = dm.widthPixels / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        lp.width = bar_width;
        cursorLinearLayout.setLayoutParams(lp);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    /**
     * 初始化ViewPager
     */

    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_zhuanlian);
        // A limit of 3 covers both other pages, so all three fragments stay alive.
        mPager.setOffscreenPageLimit(3);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//监听
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // margin = (position + offset) × width, e.g. width 360, position 0 and offset 0.5 give
            // 180, whichever way the pages move and however far.
            lp.leftMargin = (int) ((position + positionOffset) * cursorLinearLayout.getWidth());
            cursorLinearLayout.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping from page 0 to page 2 sets currIndex to 2. refresh then greys header 0,
            // colours header 2 and sets index to 2.
            currIndex = position;
            refresh();
        }
    }

    /**
     * 头标点击监听器：用于切换不同的页卡
     */
    public class txListener implements View.OnClickListener {
        /**
         * This field shadows the activity's index: it holds the page to open, not the highlighted
         * header.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 更新头标颜色
     */
    private void refresh() {
        // Greying comes first so that when index equals currIndex the pink applied next wins and
        // that header stays highlighted.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.account_pink));
        index = currIndex;
    }
}
