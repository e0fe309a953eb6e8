/*
 * Hosts four order tabs: a ViewPager of MyordernewFragment pages, a row of four title views and a
 * sliding cursor under them. InitTextView must run before the other init calls, because refresh
 * reads textViews. Tapping a title only moves the pager. The pager's listener then stores the new
 * position in currIndex, and refresh recolours the titles. onPageScrolled slides the cursor one
 * cursor-width for each page.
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

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.account.MyordernewFragment;

import java.util.ArrayList;
import java.util.List;

public class MyordernewActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ViewPager mPager;//页卡内容
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private TextView view1, view2, view3, view4;//页卡头标名称

    /**
     * The four titles in page order, indexed by page position 0 to 3.
     */
    private  TextView[] textViews;
    /**
     * currIndex is the page now selected, and index is the title coloured as selected; refresh
     * needs both so it can grey the old title before colouring the new one.
     */
    private int currIndex = 0;//当前页卡编号
    private TextView barText;//页卡条
    private LinearLayout cursorLinearLayout;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myordernew);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();
        InitTextView();
        InitViewPager();
        InitTextBar();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_myordernew);

    }
    private void initEventListener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyordernewActivity.this.finish();
            }
        });
    }

    /**
     * 顶部页卡标题
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_guid1_myordernew);
        view2 = (TextView) findViewById(R.id.tv_guid2_myordernew);
        view3 = (TextView) findViewById(R.id.tv_guid3_myordernew);
        view4 = (TextView) findViewById(R.id.tv_guid4_myordernew);

        textViews =new TextView[4];
        textViews[0]=view1;
        textViews[1]=view2;
        textViews[2]=view3;
        textViews[3]=view4;

        // refresh runs right after this with both indexes at 0, greying title 0 and then colouring
        // it again, so title 0 ends up pink.
        textViews[0].setTextColor(getResources().getColor(R.color.account_pink));
        currIndex = 0;
        index = currIndex;
       refresh();


        // Each listener holds the position of its title, from 0 to 3, matching the order of the
        // fragment list.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
    }

    /**
     * 传递Fragment所需要的内容
     * @return 各页卡的Fragment列表
     */

    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        MyordernewFragment fragment=new MyordernewFragment();
        Bundle bundle = new Bundle();
        // Each page gets a "type" argument: empty for the first tab, then "1", "2" and "3"; the
        // order of the list is the tab order.
        bundle.putString("type","");
        fragment.setArguments(bundle);
        MyordernewFragment fragment1=new MyordernewFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type","1");
        fragment1.setArguments(bundle1);
        MyordernewFragment fragment2=new MyordernewFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type","2");
        fragment2.setArguments(bundle2);
        MyordernewFragment fragment3=new MyordernewFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type","3");
        fragment3.setArguments(bundle3);

        fragmentList.add(fragment);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        return fragmentList;
    }

    /**
     * 设置滑动条
     */
    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_myordernew);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_myordernew);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The cursor spans a quarter of the screen, e.g. 1080 pixels gives 270, one slot per tab.
        int lineWidth = screenWidth / 4;
        LinearLayout.LayoutParams cursorLayoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        cursorLayoutParams.width = lineWidth;
        cursorLinearLayout.setLayoutParams(cursorLayoutParams);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    /**
     * ViewPager初始化
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_myordernew);
        // A limit of 4 covers the other three pages from any position, so no tab's fragment is
        // torn down when switching tabs.
        mPager.setOffscreenPageLimit(4);//缓存
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Greys the title selected before, colours the current one, then records it; when the two
     * indexes match, that title simply ends up coloured.
     */
    private  void refresh(){
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.account_pink));
        index = currIndex;
    }
    /**
     * 绑定监听
     */
    public class txListener implements View.OnClickListener {
        /**
         * Hides the activity's index field; here it is the page that this title opens.
         */
        private int index = 0;
        public txListener(int i) {
            index = i;

        }

        @Override
        public void onClick(View v) {

            // Does not recolour the titles itself; onPageSelected does that once the page changes.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // margin = (position + offset) × width, e.g. position 1, offset 0.5, width 270 gives
            // 405, whichever way the pages move and however far.
            layoutParams.leftMargin = (int) ((position + positionOffset) * cursorLinearLayout.getWidth());
            cursorLinearLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Records the new page so that refresh can colour it.
            currIndex = position;
            refresh();
        }
    }
}
