/*
 * Shows four tab labels above a ViewPager of four ShouyimingxiFragment pages, each given a
 * different "type" argument, and keeps the highlighted label in step with the visible page.
 * onCreate must run InitTextView before InitViewPager, because the page listener calls refresh,
 * which indexes textViews. Tapping a label moves the pager through txListener, and every page
 * change lands in onPageSelected, which records the page in currIndex and calls refresh. The two
 * index fields are the only shared tab state, so refresh redraws just the old and new labels.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.account.ShouyimingxiFragment;

import java.util.ArrayList;
import java.util.List;

public class ShouyimingxiActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;

    private ViewPager mPager;
    private TextView view1, view2, view3, view4;
    private TextView[] textViews;
    /**
     * currIndex is the page that should be highlighted and index is the label highlighted last;
     * refresh copies currIndex into index after redrawing, and both start at 0 for the first tab.
     */
    private int currIndex, index;

    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shouyimingxi);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

        InitTextView();
        InitViewPager();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_shouyimingxi);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouyimingxiActivity.this.finish();
            }
        });
    }

    /**
     * 初始化头标
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.shouyimingxi_tb);
        view2 = (TextView) findViewById(R.id.shouyimingxi_jd);
        view3 = (TextView) findViewById(R.id.shouyimingxi_pdd);
        view4 = (TextView) findViewById(R.id.shouyimingxi_bd);

        textViews = new TextView[4];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[3] = view4;

        textViews[0].setBackground(getResources().getDrawable(R.drawable.biankuang_fangred));
        currIndex = 0;
        index = 0;
        // With index and currIndex both 0, refresh gives tab 0 the plain shape and then the red
        // border again, so tab 0 ends up highlighted, matching the pager's first page.
        refresh();

        // Each listener carries a fixed page position, which must match the fragment order built
        // in getFragmentList.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
    }

    /**
     * Builds four fragments of one class, told apart only by the "type" string in their arguments;
     * list order sets page order, so position 0 is "TB", 1 "JD", 2 "PDD" and 3 "BD", lining up
     * with textViews.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();
        ShouyimingxiFragment f1 = new ShouyimingxiFragment();
        Bundle b1 = new Bundle();
        b1.putString("type", "TB");
        f1.setArguments(b1);
        ShouyimingxiFragment f2 = new ShouyimingxiFragment();
        Bundle b2 = new Bundle();
        b2.putString("type", "JD");
        f2.setArguments(b2);
        ShouyimingxiFragment f3 = new ShouyimingxiFragment();
        Bundle b3 = new Bundle();
        b3.putString("type", "PDD");
        f3.setArguments(b3);

        ShouyimingxiFragment f4 = new ShouyimingxiFragment();
        Bundle b4 = new Bundle();
        b4.putString("type", "BD");
        f4.setArguments(b4);

        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        return fragments;
    }

    /**
     * 初始化ViewPager
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_shouyimingxi);
        // A limit of 4 covers all three other pages, so once created every fragment stays alive
        // and is not rebuilt when the user swipes.
        mPager.setOffscreenPageLimit(4);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial page raises no
        // selection callback; that is why InitTextView highlights tab 0 itself.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 头标点击监听
     */
    public class txListener implements View.OnClickListener {
        /**
         * Shadows the activity's index field; this one is only the page this label jumps to.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Switching pages raises onPageSelected, which redraws the labels, so no tab styling
            // is done here.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            currIndex = arg0;
            refresh();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 刷新tab
     **/
    private void refresh() {
        // Clears the old label before marking the new one, so when both indices are equal the
        // label still ends red. Example: index 0, currIndex 3 gives tab 0 the plain shape and tab
        // 3 the red border, then index becomes 3.
        textViews[index].setBackground(getResources().getDrawable(R.drawable.round_shape));
        textViews[currIndex].setBackground(getResources().getDrawable(R.drawable.biankuang_fangred));
        index = currIndex;
    }
}
