/*
 * Commission screen with two tabs: a ViewPager holds YijiesuanYongjinFragment at page 0 and
 * WeijiesuanyongjinFragment at page 1, and two title views switch to them on click. InitTextBar
 * sizes a cursor bar to half the screen width, onPageScrolled slides it by changing its left
 * margin, and onPageSelected updates currIndex and calls refresh to move the pink highlight.
 * onCreate must call InitTextView before InitViewPager, because the page listener's refresh reads
 * textViews.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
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
import com.ixrenia.official.kehuibao.account.WeijiesuanyongjinFragment;
import com.ixrenia.official.kehuibao.account.YijiesuanYongjinFragment;

import java.util.ArrayList;
import java.util.List;

public class YongjinshouyiActivity extends AppCompatActivity {

    /**
     * Page currently selected; changed in InitTextView and onPageSelected.
     */
    private int currIndex; //选项卡的id
    /**
     * Tab highlighted before the latest change; refresh greys it before colouring currIndex.
     */
    private int index;
    private TextView barText;
    private TextView[] textViews;

    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView view4;

    private LoadingDialog loadingDialog;

    //fragment
    private ViewPager mPager;
    private LinearLayout cursorLinearLayout;

    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    private LinearLayout backLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yongjinmingxi);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
        // The cursor's layout width is set here, before the pager exists to scroll it.
        InitTextBar();
        InitTextView();
        InitViewPager();
    }

    private void initView() {

        backLl = (LinearLayout) findViewById(R.id.ll_back_yongjinmingxi);

    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Registers the two title views in textViews by page index and starts with page 0 highlighted.
     */
    public void InitTextView() {
         view1 = (TextView) findViewById(R.id.tv_guid1_yongjinshouyi);
         view2 = (TextView) findViewById(R.id.tv_guid2_yongjinshouyi);

        textViews = new TextView[2];
        textViews[0] = view1;
        textViews[1] = view2;

        textViews[0].setTextColor(this.getResources().getColor(R.color.account_pink));
        currIndex = 0;
        index = 0;
        // With index and currIndex both 0, refresh greys textViews[0] and then colours it pink
        // again, leaving the first title highlighted.
        refresh();

        // The click listeners call mPager, which InitViewPager assigns later in onCreate; clicks
        // can only arrive after onCreate returns.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }

    /**
     * Maps a title click to a page number; its own index field shadows the activity's index.
     */
    public class txListener implements View.OnClickListener {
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
     * List order fixes the page indexes, which must match the order of textViews.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();

        YijiesuanYongjinFragment yijiesuanFragment = new YijiesuanYongjinFragment();
        WeijiesuanyongjinFragment weijiesuanFragment = new WeijiesuanyongjinFragment();

        fragmentList.add(yijiesuanFragment);
        fragmentList.add(weijiesuanFragment);

        return fragmentList;
    }

    /**
     * 初始化BarImageView ，获取字条栏长度等数据
     */

    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_yongjinshouyi);//移动的线
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_yongjinshouyi);//移动的线

        Display currentDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        // Two tabs, so the cursor takes half the screen: on a 1080-pixel-wide display it is 540
        // pixels.
        int lineWidth = dm.widthPixels / 2;

        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        cursorParams.width = lineWidth;
        cursorLinearLayout.setLayoutParams(cursorParams);
        cursorLinearLayout.setGravity(Gravity.LEFT);

    }

    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_yongjinshouyi);//  定义viewpager
        // With only two pages, a limit of 4 keeps both fragments loaded.
        mPager.setOffscreenPageLimit(4);// 加载页数

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);

        mPager.setCurrentItem(0);//初始化显示第一个页面
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 滑动状态改变
         */
        @Override
        public void onPageScrollStateChanged(int paramInt) {

        }

        /**
         * 滑动中
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // position is the page at the left edge of the scroll, so dragging towards the next
            // page gives currIndex == position and dragging back gives currIndex > position.
            LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == position) {
                // Example with a cursor width of 540, currIndex 0 and offset 0.5: leftMargin = 0 *
                // 540 + 0.5 * 540 = 270.
                cursorParams.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                // Example with currIndex 1, position 0 and offset 0.3: leftMargin = 540 - 0.7 *
                // 540 = 162, so the bar moves left as the offset falls.
                cursorParams.leftMargin = (int) ((currIndex) * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }

            cursorLinearLayout.setLayoutParams(cursorParams);

        }

        /**
         * 滑动后
         */
        @Override
        public void onPageSelected(int position) {

            // currIndex changes only here and in InitTextView, so the margin maths above measures
            // from the last selected page.
            currIndex = position;
            refresh();

        }

    }

    /**
     * Greys the previous tab, colours the current one and records it as previous; when both are
     * the same view it ends up pink.
     */
    private void refresh() {
        textViews[index].setTextColor(this.getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(this.getResources().getColor(R.color.account_pink));
        index = currIndex;
    }

}
