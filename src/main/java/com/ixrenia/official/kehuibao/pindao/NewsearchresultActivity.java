/*
 * Shows search results in a two-page ViewPager, a group page and a channel page, with two tab
 * labels and a sliding cursor above them. onCreate must run initView first, because it reads the
 * type, content and coordinates that tab and pager setup depend on: type "1" opens page 0 and any
 * other value opens page 1. The tab label indexes, txListener indexes and fragment order all use 0
 * for groups and 1 for channels. A new search from the text box writes the text into each fragment
 * class's static contentStr and re-runs both fragments' onResume.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.pindao.frag.NewSearchresultGroupFragment;
import com.ixrenia.official.kehuibao.pindao.frag.NewSearchresultPindaoFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsearchresultActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private EditText contentEt;
    /**
     * Only view1 and view2 are assigned; textViews holds them at indexes 0 and 1.
     */
    private TextView view1, view2, view3, view4;//页面标题的标签

    private LinearLayout cursorLinearLayout;//滚动条
    private TextView barText;//滚动条
    private ViewPager mPager;
    private TextView[] textViews;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Both are created in getFragmentList during InitViewPager, and checkInput relies on that
     * having run.
     */
    NewSearchresultGroupFragment newSearchresultGroupFragment;
    NewSearchresultPindaoFragment newSearchresultPindaoFragment;
    /**
     * currIndex is the selected page and index the tab currently bold; refresh moves the bold
     * style from index to currIndex.
     */
    private int currIndex = 0;

    private String typeStr;
    private String contentStr;
    private String mLatitudeStr;
    private String mLongtitudeStr;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newsearchresult);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        initView();
        initEventListener();
        // Order matters: InitTextView and InitViewPager read typeStr, which initView sets, and
        // InitTextBar sizes the cursor that the page listener later moves.
        InitTextView();
        InitViewPager();
        InitTextBar();

    }


    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_newgroupsearchresult);
        contentEt = (EditText) findViewById(R.id.et_newgroupsearchresult);


        Intent resultintent = getIntent();
        typeStr  = resultintent.getStringExtra("type");
        contentStr  = resultintent.getStringExtra("content");
        mLatitudeStr  = resultintent.getStringExtra("latitude");
        mLongtitudeStr  = resultintent.getStringExtra("longtitude");

        // The box starts with the text searched on the previous page, so the user can edit it and
        // search again from here.
        contentEt.setText(contentStr);

    }


    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsearchresultActivity.this.finish();
            }
        });


        contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索键对应的id为3
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理事件
                    hideKeyboard(contentEt);

                    checkInput();
                    // Here the search action returns true and counts as consumed; other actions
                    // return false.
                    return true;
                }
                return false;
            }
        });



    }

    /**
     * 检查设置后从新获取
     */
    private void checkInput() {
        String contentStr = contentEt.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            CommUtils.showToast("请输入搜索内容");
        } else {

            // The new text reaches the fragments through static fields on their classes, not
            // through their argument Bundles, which still hold the first search text.
            NewSearchresultGroupFragment.contentStr = contentStr;
            NewSearchresultPindaoFragment.contentStr = contentStr;
            // onResume is called directly on both instances, so whatever each does on resume runs
            // again with the new text, including the page not on screen.
            newSearchresultGroupFragment.onResume();
            newSearchresultPindaoFragment.onResume();
        }
    }


    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 初始化文本headbar
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_guid1_newsearchgroupresult);
        view2 = (TextView) findViewById(R.id.tv_guid2_newsearchgroupresult);
        textViews = new TextView[2];
        textViews[0] = view1;
        textViews[1] = view2;


        // typeStr must be non-null here, because a missing type extra makes equals throw. Both
        // indexes get the same value, so refresh just makes that tab bold.
        if (typeStr.equals("1")){
            textViews[0].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            currIndex = 0;
            index = 0;
            refresh();


        } else {
            textViews[1].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            currIndex = 1;
            index = 1;
            refresh();
        }

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));

    }


    /**
     * Page order is fixed: group results at 0 with the text and coordinates, channel results at 1
     * with the text only.
     */
    List<Fragment> getFragmentList() {
        List fList = new ArrayList<Fragment>();
        newSearchresultGroupFragment = new NewSearchresultGroupFragment();
        Bundle data = new Bundle();//数据
        data.putString("contentStr", contentStr);
        data.putString("latitude", mLatitudeStr);
        data.putString("longtitude", mLongtitudeStr);
        newSearchresultGroupFragment.setArguments(data);


        newSearchresultPindaoFragment = new NewSearchresultPindaoFragment();
        Bundle data2 = new Bundle();//数据
        data2.putString("contentStr", contentStr);
        newSearchresultPindaoFragment.setArguments(data2);

        fList.add(newSearchresultGroupFragment);
        fList.add(newSearchresultPindaoFragment);
        return fList;
    }


    public void InitTextBar() {

        barText = (TextView) findViewById(R.id.cursor_newsearchgroupresult);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_newsearchgroupresult);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;

        //根据屏幕的宽度动态设置item宽度
        LinearLayout.LayoutParams cursorLp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        // The cursor is one sixth of the screen width, for example 180 px on a 1080 px screen, and
        // starts at the left.
        cursorLp.width = displayWidth / 6;
        cursorLinearLayout.setLayoutParams(cursorLp);
        cursorLinearLayout.setGravity(Gravity.LEFT);

    }

    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_newsearchgroupresult);
        //预加载fragment界面，能够保证fragment界面状态被保存，不会被重新回调初始化函数
        mPager.setOffscreenPageLimit(4);

        //传递fragment的集合
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        // Uses the same type test as InitTextView, so the opening page and the bold tab agree.
        if (typeStr.equals("1")){
            mPager.setCurrentItem(0);
        }else {
            mPager.setCurrentItem(1);
        }
        //注册一个监听器
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }




    //头部标签点击事件
    public class txListener implements View.OnClickListener {
        /**
         * The page index this tab opens; it shadows the activity's index field, which this class
         * does not touch.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the bold tab changes when the pager reports onPageSelected.
            mPager.setCurrentItem(index);

        }

    }


    //页面切换事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == position) {
                // While dragging from the current page, leftMargin = (currIndex + positionOffset)
                // × width. Example: currIndex 0, offset 0.5 and width 180 give 90.
                ll.leftMargin = (int) ((currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth()));
            } else if (currIndex > position) {
                // While dragging toward the previous page, leftMargin = (currIndex − (1 − offset))
                // × width. Example: currIndex 1, position 0, offset 0.25 and width 180 give 45.
                // When position is above currIndex, the margin stays as it was.
                ll.leftMargin = (int) ((currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth()));
            }
            cursorLinearLayout.setLayoutParams(ll);
        }

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            currIndex = position;//当前位置标签index
            refresh();

        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * 头布局修改标签背景
     */
    private void refresh() {
        // Example: index 0 and a swipe to page 1 set currIndex to 1, so tab 0 turns normal, tab 1
        // turns bold, and index becomes 1 for the next change. When both are equal, the tab simply
        // ends up bold.
        textViews[index].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textViews[currIndex].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        index = currIndex;
    }
}
