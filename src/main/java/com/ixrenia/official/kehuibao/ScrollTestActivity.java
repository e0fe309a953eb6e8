/*
 * Shows four tabbed ResultFragment pages under a collapsible header, with SlideTabView tied to a
 * ViewPager. The tab titles are filled in first, since the pager loop builds one fragment per
 * title. Each fragment is also stored as a LocalSearchCallbackListener. A listener on the
 * AppBarLayout records whether the header has collapsed past a threshold. The back key reads that
 * flag to choose between re-expanding the header and closing the screen.
 */
package com.ixrenia.official.kehuibao;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrenia.official.kehuibao.localsearch.ResultFragment;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

import java.util.ArrayList;
import java.util.List;

public class ScrollTestActivity extends AppCompatActivity {
    private SlideTabView tabView;
    private ViewPager viewPager;
    /**
     * Holds the four tab titles from resources, in order. Its order sets both the tab order and
     * the page order.
     */
    private List<String> strings = new ArrayList<>();
    private List<ResultFragment> fragmentList;
    private PagerAdapter adapter;
    /**
     * Holds the same fragment objects as fragmentList, seen as callback listeners.
     */
    List<LocalSearchCallbackListener> localSearchCallbackListeners=new ArrayList<>();
    private LinearLayout headerLayout;
    private RelativeLayout titleRl;
    private AppBarLayout mAppBarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scrolltest);
        initView();
        initEventListener();
    }
    private void initView(){
        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));
        headerLayout=(LinearLayout) findViewById(R.id.ll_header_layout);
        titleRl=(RelativeLayout) findViewById(R.id.rl_scrolltest_title);
        // Must run after the titles are added, since initActView loops over strings.
        initActView();
        initAppBarLayout();
    }
    private void initActView() {
        tabView=(SlideTabView)findViewById(R.id.tab_scrolltest);
        viewPager=(ViewPager) findViewById(R.id.viewPager_scrolltest);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            ResultFragment resultFragment = ResultFragment.getInstancePosition(strings.get(i),"","");
            localSearchCallbackListeners.add(resultFragment);
            fragmentList.add(resultFragment);
        }
        // The adapter keeps a reference to fragmentList rather than its own list.
        adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        //预加载其余所有页面
        viewPager.setOffscreenPageLimit(fragmentList.size()-1);
        //通过代码设置颜色值
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        //设置tab选项整体的背景色
        tabView.setBackground(R.color.white);
        tabView.initTab(strings,viewPager);
        viewPager.setCurrentItem(0);
    }
    private void initAppBarLayout() {
        // headerHeight is the collapse depth, in pixels, that marks the header as hidden.
        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dm450);
        int headerHeight1 = getResources().getDimensionPixelOffset(R.dimen.dm500);
        mAppBarLayout = findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses, so abs gives the collapse depth.
                int offset = Math.abs(verticalOffset);
                // The flag is set once collapsed past headerHeight and cleared when fully expanded
                // again, or by the back key.
                if (offset >= headerHeight){
                    // Offsets from 1 up to headerHeight minus 1 leave the flag untouched, so
                    // partial scrolls keep whatever state was last recorded.
                    isHideHeaderLayout = true;
                } else if (offset == 0){
                    isHideHeaderLayout = false;
                }
            }
        });
    }
    private boolean isHideHeaderLayout = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先判断headerLayout是否已经隐藏
            if (isHideHeaderLayout){
                // The header is expanded and made visible at once, while its scroll flags are
                // reapplied 300 ms later.
                isHideHeaderLayout = false;
                headerLayout.setVisibility(View.VISIBLE);
                mAppBarLayout.setExpanded(true, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This cast needs headerLayout to be a direct child of the AppBarLayout,
                        // otherwise its params are some other type.
                        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
                        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED|
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                        headerLayout.setLayoutParams(layoutParams);
                    }
                },300);
            }else {
                // Reached only when the header is not recorded as hidden.
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void initEventListener() {
    }
    /**
     * getItem hands back the fragment already built at that index instead of creating one. The
     * count is the size of the shared list.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<ResultFragment> list;

        public PagerAdapter(FragmentManager fm, List<ResultFragment> list) {
            super(fm);
            this.list = list;
        }
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
        @Override
        public int getCount() {
            return list.size();
        }
    }
    /**
     * Each ResultFragment in this screen is stored as one of these listeners, which receive a
     * search string.
     */
    public interface LocalSearchCallbackListener {
        void getSearchString(String seleSearchStr);
    }
}
