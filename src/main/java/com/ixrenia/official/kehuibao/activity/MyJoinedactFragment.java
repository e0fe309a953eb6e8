/*
 * Lists the activities the user has joined, split over five pages of MyJoinedactItemFragment, each
 * built with a state string ("" for all, then "1", "2", "3", "5"), under a row of five labels and
 * a sliding cursor. onCreateView runs InitTextView (labels and their click listeners),
 * InitViewPager (child pager, adapter, page listener) and InitTextBar (cursor width) in that
 * order. Label clicks move the pager, page selection bolds the matching label through refresh, and
 * scrolling shifts the cursor's left margin. The hosting activity calls onrefreshList to reload
 * all five pages at once.
 */
package com.ixrenia.official.kehuibao.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;

import java.util.ArrayList;
import java.util.List;

public class MyJoinedactFragment extends Fragment {
    private ViewPager mPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * 滑动的游标
     */
    private LinearLayout cursorLinearLayout;
    /**
     * 标签栏
     */
    private TextView barText;
    /**
     * 当前选中的页面下标
     */
    private int currIndex;
    /**
     * Label currently bold; refresh sets it back to normal before bolding the one at currIndex.
     */
    private int index;
    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView view4;
    private TextView view5;
    /**
     * Labels in page order, so a page position indexes its own label.
     */
    private TextView[] textViews;


    private MyJoinedactItemFragment allFragment;
    private MyJoinedactItemFragment verifyFragment;
    private MyJoinedactItemFragment payFragment;
    private MyJoinedactItemFragment joinFragment;
    private MyJoinedactItemFragment cancelFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_myjoinedact, container, false);
        InitTextView(view);
        InitViewPager(view);
        InitTextBar(view);
        return view;
    }

    public void InitTextView(View view) {
        view1 = (TextView) view.findViewById(R.id.tv_guid1_myjoinedactfrag);
        view2 = (TextView) view.findViewById(R.id.tv_guid2_myjoinedactfrag);
        view3 = (TextView) view.findViewById(R.id.tv_guid3_myjoinedactfrag);
        view4 = (TextView) view.findViewById(R.id.tv_guid4_myjoinedactfrag);
        view5 = (TextView) view.findViewById(R.id.tv_guid5_myjoinedactfrag);
        textViews = new TextView[5];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[3] = view4;
        textViews[4] = view5;

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
        view5.setOnClickListener(new txListener(4));
    }

    public class txListener implements View.OnClickListener {
        /**
         * Pager position this label selects, fixed when the listener is built.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View arg0) {
            // Scrolls smoothly to the page; the page listener then updates the bold label.
            mPager.setCurrentItem(index);
        }

    }

    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Builds the five item fragments only once per instance, so a recreated view hands the
        // adapter the same fragments again.
        if (allFragment == null) {
            allFragment = itemFragment(0, "");
            verifyFragment = itemFragment(1, "1");
            payFragment = itemFragment(2, "2");
            joinFragment = itemFragment(3, "3");
            // Page 4 passes state "5", so from here the state no longer equals the position.
            cancelFragment = itemFragment(4, "5");
        }
        // Add order sets page positions 0 to 4, matching textViews.
        fragmentList.add(allFragment);
        fragmentList.add(verifyFragment);
        fragmentList.add(payFragment);
        fragmentList.add(joinFragment);
        fragmentList.add(cancelFragment);
        return fragmentList;
    }

    /**
     * After a restore the pager reuses the item fragments kept by the child fragment manager, so
     * pick those up; otherwise a new one for the state.
     */
    private MyJoinedactItemFragment itemFragment(int position, String state) {
        Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_myjoinedactfrag + ":" + position);
        return f instanceof MyJoinedactItemFragment ? (MyJoinedactItemFragment) f : new MyJoinedactItemFragment(state);
    }

    public void onrefreshList(){
        // All five fields start null and are only filled by getFragmentList, so this needs
        // onCreateView to have run first.
        allFragment.refreshList();
        verifyFragment.refreshList();
        payFragment.refreshList();
        joinFragment.refreshList();
        cancelFragment.refreshList();
    }


    public void InitTextBar(View view) {
        barText = (TextView) view.findViewById(R.id.cursor_myjoinedactfrag);
        cursorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_cursor_myjoinedactfrag);
        //获取屏幕的宽度
        Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // One fifth of the screen, one slot per label; for example 1080 px gives 216 px, and
        // integer division drops any remainder.
        int initialWidth = screenWidth / 5;
        LinearLayout.LayoutParams paths = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        paths.width = initialWidth;
        cursorLinearLayout.setLayoutParams(paths);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    public void InitViewPager(View view) {
        mPager = (ViewPager) view.findViewById(R.id.vp_myjoinedactfrag);
        // A limit of 4 from any of the five pages covers every other page, so all five item
        // fragments stay alive.
        mPager.setOffscreenPageLimit(4);
        //使用适配器将ViewPager与Fragment绑定在一起
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        // setOnPageChangeListener replaces any listener set earlier rather than adding another.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // 页面选择响应函数
            currIndex = position;
            refresh();
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            // 滑动中。。。
            LinearLayout.LayoutParams paths = (LinearLayout.LayoutParams) cursorLinearLayout
                    .getLayoutParams();
            // margin = (position + arg1) × width, e.g. width 216, position 1 and arg1 0.5 give
            // 324, whichever way the pages move and however far.
            paths.leftMargin = (int) ((position + arg1) * cursorLinearLayout.getWidth());
            cursorLinearLayout.setLayoutParams(paths);
        }

    }

    /**
     * Moves bold from the old label to the selected one; for example index 0 and currIndex 3 make
     * label 0 normal, label 3 bold, and set index to 3.
     */
    private void refresh(){
        textViews[index].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textViews[currIndex].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        index=currIndex;
    }
}
