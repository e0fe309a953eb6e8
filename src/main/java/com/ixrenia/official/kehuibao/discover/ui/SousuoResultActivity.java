/*
 * Shows results for one query in four swipeable tabs, each a SearchresultFragment with its own
 * "pt" value ("", TB, JD, PDD), plus the caller's original "pt" as "pt2" and the query text. The
 * incoming "pt" picks the starting tab. onCreate builds the cursor bar, then the tab titles, then
 * the pager, because the page listener reads the cursor and the title array that the first two set
 * up. Tapping a title moves the pager, and the pager's callbacks then recolor the titles through
 * refresh and slide the quarter-width cursor under them.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixrenia.official.kehuibao.discover.frag.SearchresultFragment;

import java.util.ArrayList;
import java.util.List;

public class SousuoResultActivity extends AppCompatActivity {
    //title布局
    private LinearLayout backLl;


    private TextView view1,view2,view3,view4;//四个标题
    /**
     * index is the title currently painted highlighted and currIndex is the selected page; refresh
     * greys the first, highlights the second and then makes them equal.
     */
    private int index, currIndex;//理解成当前页
    private LinearLayout cursorLinearLayout;// 滑块
    private TextView barText;
    private TextView[] textViews;// 4个textview
    private ViewPager mPager;//页卡内容
    private MyFragmentPagerAdapter myFragmentPagerAdapter;


    private String ptStr;
    private String queryTextStr;
    /**
     * Starting tab; must follow the same order as the fragments built in getFragmentList.
     */
    private int indexPublic=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sousuoresult);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        Intent intent=getIntent();
        ptStr=intent.getStringExtra("pt");
        queryTextStr=intent.getStringExtra("query_text");

        // Null or empty maps to 0, and any value other than TB, JD or PDD also leaves the default
        // 0.
        if(TextUtils.isEmpty(ptStr)){
            indexPublic=0;
        }else if(ptStr.equals("TB")){
            indexPublic=1;
        }else if(ptStr.equals("JD")){
            indexPublic=2;
        }else if (ptStr.equals("PDD")){
            indexPublic=3;
        }

        initView();
        initEventListener();

        InitTextBar();
        InitTextView();
        InitViewPager();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_sousuoresultact);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SousuoResultActivity.this.finish();
            }
        });
    }


    /**
     * 初始化头标
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_guid1_sousuoresultact);
        view2 = (TextView) findViewById(R.id.tv_guid2_sousuoresultact);
        view3 = (TextView) findViewById(R.id.tv_guid3_sousuoresultact);
        view4 = (TextView) findViewById(R.id.tv_guid4_sousuoresultact);

        textViews = new TextView[4];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[3]=view4;

        textViews[indexPublic].setTextColor(getResources().getColor(R.color.account_pink));



        index =indexPublic;
        currIndex = indexPublic;


        // With index and currIndex both equal to indexPublic, refresh greys and then re-highlights
        // the same title, so the starting tab ends up highlighted.
        refresh();

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
    }

    List<Fragment> getFragmentList() {
        List<Fragment> fList = new ArrayList<>();
        SearchresultFragment fragment = new SearchresultFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pt", "");
        // Only pt varies per page; pt2 and query_text are the same across all four fragments.
        bundle.putString("pt2", ptStr);
        bundle.putString("query_text", queryTextStr);

        fragment.setArguments(bundle);

        SearchresultFragment fragment1 = new SearchresultFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putString("pt", "TB");
        bundle1.putString("pt2", ptStr);
        bundle1.putString("query_text", queryTextStr);

        fragment1.setArguments(bundle1);

        SearchresultFragment fragment2 = new SearchresultFragment();

        Bundle bundle2 = new Bundle();
        bundle2.putString("pt", "JD");
        bundle2.putString("pt2", ptStr);
        bundle2.putString("query_text", queryTextStr);

        fragment2.setArguments(bundle2);

        SearchresultFragment fragment3 = new SearchresultFragment();

        Bundle bundle3 = new Bundle();
        bundle3.putString("pt", "PDD");
        bundle3.putString("pt2", ptStr);
        bundle3.putString("query_text", queryTextStr);

        fragment3.setArguments(bundle3);



        // Added in the order 0 untagged, 1 TB, 2 JD, 3 PDD, matching the indexPublic mapping in
        // onCreate and the txListener positions.
        fList.add(fragment);
        fList.add(fragment1);
        fList.add(fragment2);
        fList.add(fragment3);


        return fList;
    }


    public class txListener implements View.OnClickListener {
        /**
         * Shadows the activity's index; here it is only the page this title jumps to.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            // Changing the item fires onPageSelected, which does the recoloring, so this listener
            // never touches the titles itself.
            mPager.setCurrentItem(index);
        }
    };


    /**
     * 初始化头标的位置滑块
     */
    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_sousuoresultact);
        cursorLinearLayout =(LinearLayout)findViewById(R.id.ll_cursor_sousuoresultact);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);

        // One quarter of the screen width per tab, e.g. a 1080-pixel screen gives a 270-pixel
        // cursor.
        int widthBar=dm.widthPixels / 4;


        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)cursorLinearLayout.getLayoutParams();
        param.width =widthBar;
        cursorLinearLayout.setLayoutParams(param);
        cursorLinearLayout.setGravity(Gravity.LEFT);

    }


    /**
     * 初始化ViewPager
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_sousuoresultact);
        // With four pages, a limit of 3 keeps every page alive, so swiping between tabs never
        // destroys a fragment.
        mPager.setOffscreenPageLimit(3);
        myFragmentPagerAdapter =new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        // Set before the listener is attached, so this initial jump does not go through
        // onPageSelected; the starting highlight comes from InitTextView instead.
        mPager.setCurrentItem(indexPublic);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * textView 颜色刷新
     */
    private void refresh() {

        // Greys the old title before highlighting the new one, so equal indices still end
        // highlighted; moving from 1 to 3 greys textViews[1], highlights textViews[3] and sets
        // index to 3.
        textViews[index].setTextColor(getResources().getColor(
                R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.account_pink));
        index = currIndex;

    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // getWidth() below is the cursor's laid-out width, which is the quarter set in
            // InitTextBar.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)cursorLinearLayout.getLayoutParams();
            //滚动动画效果
            // margin = (position + offset) × width, e.g. width 270, position 1 and offset 0.5 give
            // 405, whichever way the pages move and however far.
            param.leftMargin = (int) ((position + positionOffset) * cursorLinearLayout.getWidth());


            // Reassigning the params requests a new layout, so the margin change shows while the
            // page is being dragged.
            cursorLinearLayout.setLayoutParams(param);
        }

        @Override
        public void onPageSelected(int arg0) {
            currIndex = arg0;

            refresh();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


}
