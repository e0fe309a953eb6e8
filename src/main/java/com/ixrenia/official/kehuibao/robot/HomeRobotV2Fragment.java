/*
 * Hosts a two-tab header above a ViewPager whose adapter serves a single HomeRobotFragment, plus a
 * button that opens a LoginDialog. Tab taps and page swipes both set index and then call refresh,
 * which compares it with currTabIndex. onrefresh and doCreategroup forward to the hosted
 * HomeRobotFragment, which is created in onCreateView.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.dialog.LoginDialog;

/**
 * A tab strip of two text views above a ViewPager. Selecting a tab, by tap or swipe, moves the
 * bold dark styling to the tab of the page then shown; a tab with no page leaves it where it was.
 */
public class HomeRobotV2Fragment extends Fragment {
    private TextView[] textViews;
    private ViewPager viewPager;
    private HomeRobotFragment homeRobotFragment;
    private page1rAdapter page1rAdapter;
    /**
     * index is the tab to highlight next and currTabIndex the one highlighted now; refresh reads
     * both and then makes them equal.
     */
    private int index;
    private int currTabIndex;
    private Fragment[] fragments;
    private Button loginButton;
    public static int flag = 0;
    private LoadingDialog loadingDialog;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // 初始化布局
        View view = inflater.inflate(R.layout.frag_homerobotv2, container, false);
        loadingDialog = com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog.getInstance(getContext());
        viewPager = (ViewPager) view.findViewById(R.id.vp_homerobotv2frag);
        homeRobotFragment = new HomeRobotFragment();
        // One page only, so the adapter's count is 1 and position 0 is the only valid page,
        // although there are two tab views.
        fragments = new Fragment[]{homeRobotFragment};
        textViews = new TextView[2];
        textViews[0] = (TextView) view.findViewById(R.id.tv_homerobotv2frag_tools);
        textViews[1] = (TextView) view.findViewById(R.id.tv_homerobotv2frag_robot);
        loginButton = (Button) view.findViewById(R.id.btn_homerobotv2frag_login);
        page1rAdapter = new page1rAdapter(getChildFragmentManager());
        viewPager.setAdapter(page1rAdapter);
        viewPager.setOffscreenPageLimit(4);
        // Both start at 0, matching the pager's first page, so the first change of tab unstyles
        // tab 0.
        currTabIndex = 0;
        index = 0;

        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTextview(v);
            }
        });
        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTextview(v);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog loginDialog = new LoginDialog(getContext());
                loginDialog.show();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes report a real page position, so index here is always within fragments.
                index = position;
                refresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    public void onClickTextview(View v) {
        switch (v.getId()) {
            case R.id.tv_homerobotv2frag_tools:
                index = 0;
                break;
            case R.id.tv_homerobotv2frag_robot:
                index = 1;
                break;
        }
        // ViewPager limits the requested item to the last page. Tapping the robot tab sets index
        // 1, the pager stays on 0, and reading getCurrentItem back turns index into 0, so refresh
        // keeps tab 0 styled.
        viewPager.setCurrentItem(index, false);
        index = viewPager.getCurrentItem();
        refresh();
    }
    public void onrefresh(){
        // homeRobotFragment is assigned in onCreateView, so this and doCreategroup must be called
        // only after the view exists.
        homeRobotFragment.refresh();
    }

    public void doCreategroup(String userlist){
        homeRobotFragment.doCreategroup(userlist);
    }
    private void refresh() {
        // The old tab is cleared before the new one is set. When index equals currTabIndex, that
        // same tab therefore still ends up selected, dark and bold.
        textViews[currTabIndex].setSelected(false);
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.grey));
        textViews[currTabIndex].setTypeface(null, Typeface.NORMAL);
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTypeface(null, Typeface.BOLD);
        currTabIndex = index;
    }

    class page1rAdapter extends FragmentPagerAdapter {
        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instances from fragments rather than creating new ones, so the
            // same HomeRobotFragment that onrefresh and doCreategroup reach is handed to the
            // pager.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
