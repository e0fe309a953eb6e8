/*
 * Shows search results for the "content" string from the launching intent on two swipeable pages:
 * online contacts first, then local contacts. Each fragment gets the query in its own arguments.
 * Two labels above the pager act as tabs. Tapping one switches the page, and onPageSelected
 * recolors the labels through refresh, which tracks the last highlighted label in index and the
 * current one in currIndex. A cursor half the screen wide follows the swipe by changing its left
 * margin. Permission results are passed on to both fragments.
 */
package com.ixrenia.official.kehuibao.discover.ui;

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
import com.ixrenia.official.kehuibao.discover.frag.LocalContactsFragment;
import com.ixrenia.official.kehuibao.discover.frag.OnlineContactsFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultActivity extends AppCompatActivity {

    private ViewPager mPager;//页卡内容

    private TextView barText;//动画图片
    private int index;//上次选中的页卡编号
    private int currIndex;//当前页卡编号

    private TextView guideTextView1;
    private TextView guideTextView2;
    private TextView[] textViews;
    private LinearLayout cursorLinearLayout;

    private LinearLayout backLl;
    private OnlineContactsFragment onlineContactsFragment;
    private LocalContactsFragment localContactsFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contactsearchresult);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        String content = getIntent().getStringExtra("content");
        onlineContactsFragment = new OnlineContactsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("content", content);
        onlineContactsFragment.setArguments(bundle1);
        localContactsFragment = new LocalContactsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("content", content);
        localContactsFragment.setArguments(bundle2);
        // The order of these calls matters. backLl must be found before its listener is set, and
        // textViews must exist before refresh runs. The pager comes last because its listener
        // reads cursorLinearLayout and its adapter needs both fragments.
        initView();
        initEventListener();
        InitTextView();
        InitTextBar();
        InitViewPager();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_contactsearchresult);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void InitTextView() {
        guideTextView1 = (TextView) findViewById(R.id.tv_guid1_contactsearchresult);
        guideTextView2 = (TextView) findViewById(R.id.tv_guid2_contactsearchresult);
        textViews = new TextView[2];
        textViews[0] = guideTextView1;
        textViews[1] = guideTextView2;
        textViews[0].setTextColor(getResources().getColor(R.color.account_pink));
        currIndex = 0;
        index = 0;
        // With index and currIndex both 0, refresh greys label 0 and then makes it pink again, so
        // the first label starts out highlighted.
        refresh();
        guideTextView1.setOnClickListener(new txListener(0));
        guideTextView2.setOnClickListener(new txListener(1));
    }

    /**
     * The order of this list sets the page numbers: 0 is online and 1 is local, which matches
     * textViews and the txListener indices.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> lists = new ArrayList<>();
        lists.add(onlineContactsFragment);
        lists.add(localContactsFragment);
        return lists;
    }

    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_contactsearchresult);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_contactsearchresult);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        // Each tab gets one cursor width, so two tabs take half the screen; a display 1080 pixels
        // wide gives 540.
        int lineWidth = dm.widthPixels / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        lp.width = lineWidth;
        cursorLinearLayout.setLayoutParams(lp);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }


    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_contactsearchresult);
        // A limit of 3 is more than the two pages, so the pager keeps both fragments alive while
        // switching between them.
        mPager.setOffscreenPageLimit(3);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // position is the left one of the two visible pages, and positionOffset is how far the
            // view has moved toward the next page. When position is past currIndex, the margin
            // stays as it was.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == position) {
                // Dragging right from the current page: with a cursor width of 540, currIndex 0
                // and offset 0.5, the margin is 270.
                lp.leftMargin = (int) (positionOffset * cursorLinearLayout.getWidth() + currIndex * cursorLinearLayout.getWidth());
            }
            else if (currIndex > position) {
                // Dragging left from page 1, where position is 0: with offset 0.25 the margin is
                // 540 - 0.75 × 540 = 135, which equals (position + offset) × width.
                lp.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int arg0) {
            // Fires both for swipes and for setCurrentItem calls from the labels, so after startup
            // this is where the labels get recolored.
            currIndex = arg0;
            refresh();
        }
    }

    /**
     * Greys the label highlighted before, makes the current one pink, then records it so the next
     * call knows which label to grey.
     */
    private void refresh() {
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.account_pink));
        index = currIndex;
    }

    public class txListener implements View.OnClickListener {
        /**
         * Hides the activity's index field; it holds the fixed page that this label opens.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把接受到的权限申请结果传给两个Fragment进行处理
        if (onlineContactsFragment != null)
            onlineContactsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment receives every result, whichever one made the request, so requestCode is
        // what lets each fragment tell its own requests apart.
        if (localContactsFragment != null)
            localContactsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
