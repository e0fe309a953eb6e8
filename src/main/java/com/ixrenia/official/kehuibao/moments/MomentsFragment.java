/*
 * Hosts a six-page ViewPager of moment lists under a tab strip. Page 0 is an AreaMomentsFragment
 * and pages 1 to 5 are ItemMomentsFragments, and each page gets callbacks that send its scroll
 * amount into scrollRefresh and its refresh requests into onrefresh. scrollRefresh acts only for
 * the page at currIndex, which the page listener keeps current, and it squeezes the cursor row and
 * fades the search box as that page scrolls. The token preference decides whether the login button
 * or the info row shows, both at creation and on each refresh. The static flags isrefreshData and
 * isrefreshitems let other code ask for one full refresh on the next resume or the next page
 * change.
 */
package com.ixrenia.official.kehuibao.moments;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.moments.view.AnimationScrollView;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

import java.util.ArrayList;
import java.util.List;

public class MomentsFragment extends Fragment {
    /**
     * Pages in pager order. onrefresh, onRequestPermissionsResult and onResume cast entry 0 to
     * AreaMomentsFragment and every later entry to ItemMomentsFragment, so this order is a rule.
     * The field outlives the view, so onCreateView fills it only while it is empty.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private int currIndex;// 当前页面的下标
    private int index;// 当前文本下标
    private LinearLayout cursorLinearLayout;
    private TextView barText;
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView view4;
    private TextView view5;
    private TextView view6;

    private LoadingDialog loadingDialog;
    private ImageView addIv,searchIv,rightIv;
    /**
     * Static, so every instance shares it. onResume reloads all pages once while it is set and
     * then clears it.
     */
    public static boolean isrefreshData;
    private Button loginBtn;
    private LinearLayout infoLl;
    private ViewPager mPager;
    private SlideTabView tabView;
    /**
     * Static flag read by the pager's onPageSelected. The next page change runs onrefresh and then
     * clears it.
     */
    public static boolean isrefreshitems;

    private EditText searchEt;
    private LinearLayout cursorLl;
    private AnimationScrollView animationScrollView;
    private int mDistance = 0;
    private int maxDistance = 255;

    private PagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_moments, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());
        loginBtn = view.findViewById(R.id.btn_momentsfrag_login);
        infoLl = view.findViewById(R.id.ll_momentsfrag_info);
        addIv = view.findViewById(R.id.iv_homemoments_add);
        searchIv = view.findViewById(R.id.iv_homemoments_search);
        tabView = view.findViewById(R.id.tab_momenttab);
        mPager = view.findViewById(R.id.vp_homemoments);
        searchEt = view.findViewById(R.id.et_momentfrag_search);
        cursorLl = view.findViewById(R.id.ll_momentsfrag_cursor);
        rightIv = view.findViewById(R.id.iv_momentsfrag_right);

        // Built on every view creation. When fragmentList already holds pages, this instance is
        // simply dropped.
        AreaMomentsFragment areaMomentsFragment = new AreaMomentsFragment("附近", new AreaMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                //搜索框滑动
                scrollRefresh(1,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });
        // The order must match stringList below. Page i gets title i and reports scroll as tabId
        // i+1. A recreated view keeps the pages built the first time, which the child fragment
        // manager still holds.
        if (fragmentList.isEmpty()) {
            fragmentList.add(areaMomentsFragment);
            fragmentList.addAll(getFragmentList());
            // After a restore the pager reuses the pages kept by the child fragment manager, so
            // pick those up and give them the callbacks built here.
            for (int i = 0; i < fragmentList.size(); i++) {
                // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<item
                // id>, and its default item id is the position. So this finds the page restored
                // for slot i, or null on a first creation.
                Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_homemoments + ":" + i);
                if (f instanceof AreaMomentsFragment) {
                    ((AreaMomentsFragment) f).scrollCallback = areaMomentsFragment.scrollCallback;
                    fragmentList.set(i, f);
                } else if (f instanceof ItemMomentsFragment) {
                    ((ItemMomentsFragment) f).scrollCallback = ((ItemMomentsFragment) fragmentList.get(i)).scrollCallback;
                    fragmentList.set(i, f);
                }
            }
        }
        List<String> stringList = new ArrayList<String>();
        stringList.add("附近");
        stringList.add("购物卡");
        stringList.add("礼品卡");
        stringList.add("充值卡");
        stringList.add("积分权益");
        stringList.add("点卡");

        // Must run after fragmentList is filled, because the adapter and the off-screen limit both
        // read it.
        initActView(stringList);

        // A null or empty token counts as logged out. onrefresh repeats the same check, so the
        // header follows later login changes.
        if (CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")){
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
        }else {
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddMomentActivity.class);
                startActivity(intent);
            }
        });

        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MomentSearchActivity.class);
                startActivity(intent);
            }
        });

        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MomentSearchActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Maps a page's scroll amount onto the header. The cursor row rises from maxTopMargin toward
     * minTopMargin and narrows from minWid toward maxWid, while the search box moves up by a tenth
     * of the scroll and its background fades. Only the page on screen drives it, because the check
     * compares tabId with currIndex+1.
     */
    private void scrollRefresh(int tabId, float scroll){
        if (currIndex+1!=tabId){
            return;
        }

        LinearLayout.MarginLayoutParams cursorParams = (LinearLayout.MarginLayoutParams) cursorLl.getLayoutParams();
        LinearLayout.MarginLayoutParams searchParams = (LinearLayout.MarginLayoutParams) searchEt.getLayoutParams();
        float minTopMargin,maxTopMargin,minWid,maxWid,minSearch,maxSearch;
        minTopMargin = CommonUtil.dp2px(getContext(),4.5f);
        maxTopMargin = CommonUtil.dp2px(getContext(),50);
        minWid = CommonUtil.getScreenWidth(getContext())- CommonUtil.dp2px(getContext(),30);
        maxWid = CommonUtil.getScreenWidth(getContext())- CommonUtil.dp2px(getContext(),100);
        minSearch = CommonUtil.dp2px(getContext(),2.5f);


        // Width drops three units per unit of scroll and the top margin drops one. The width
        // reaches its floor maxWid once 3*scroll exceeds minWid-maxWid, and the margin reaches
        // minTopMargin once scroll exceeds maxTopMargin-minTopMargin.
        float cursorTopMargin = maxTopMargin-scroll;
        float cursorWid = minWid-scroll*3;
        // This value has no clamp, so it can fall below zero and lift the search box above its
        // start. Only the alpha derived from it is floored.
        float searchTopMargin = (float) (minSearch-scroll*0.1);

        if (cursorTopMargin<minTopMargin){
            cursorTopMargin=minTopMargin;
        }
        if (cursorWid<maxWid){
            cursorWid=maxWid;
        }
        // Alpha is the share of minSearch that remains, scaled to 255. If minSearch were 5, a
        // scroll of 20 gives searchTopMargin 3 and alpha 153, and a scroll of 50 or more gives 0.
        float alpha = searchTopMargin*255/minSearch;
        if (alpha<0){
            alpha=0;
        }
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background drawable.
        searchEt.getBackground().mutate().setAlpha((int)alpha);
        // The hint turns white once the box is fully transparent. Any remaining opacity keeps the
        // grey hint.
        if (alpha==0){
            searchEt.setHintTextColor(getResources().getColor(R.color.white));
        }else {
            searchEt.setHintTextColor(getResources().getColor(R.color.grey2));
        }
        // The search icon fades in as the box fades out. With alpha 153 the icon gets 102.
        searchIv.setAlpha((int) (255-alpha));

        // The layout params are edited in place and then set again, so the views lay out with the
        // new margins and width.
        searchParams.topMargin = (int) searchTopMargin;
        searchEt.setLayoutParams(searchParams);
        cursorParams.topMargin= (int) cursorTopMargin;
        cursorParams.width = (int) cursorWid;
        cursorLl.setLayoutParams(cursorParams);
    }

    /**
     * Updates the login header and asks every page to reload. Each page's onRefreshData calls back
     * here, so one page's request also reloads its siblings and itself.
     */
    public void onrefresh() {
        if (CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")){
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
        }else {
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
        }
        // Index 0 holds the AreaMomentsFragment and every other index an ItemMomentsFragment.
        // Reordering fragmentList would make these casts throw ClassCastException.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i==0){
                AreaMomentsFragment fragment = (AreaMomentsFragment) fragmentList.get(i);
                fragment.onrefresh();
            }else {
                ItemMomentsFragment fragment = (ItemMomentsFragment) fragmentList.get(i);
                fragment.onrefresh();
            }

        }
    }

    /**
     * Wires the adapter, the tab strip and the page listener. The titles must line up with
     * fragmentList by index.
     */
    private void initActView(List<String> titles){
        // Uses the child fragment manager so the pages belong to this fragment. That is what lets
        // onCreateView find restored pages by tag.
        adapter = new PagerAdapter(getChildFragmentManager(),fragmentList);
        mPager.setAdapter(adapter);
        // A limit of size-1, which is 5 here, keeps all six pages within range of any position. So
        // the pager creates every page and tears none down while swiping.
        mPager.setOffscreenPageLimit(fragmentList.size()-1);
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        tabView.setBackground(R.color.white);
        tabView.initTab(titles,mPager);
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // scrollRefresh checks currIndex, so from here on scroll reports follow the
                // selected page.
                currIndex = i;
                CommLogger.d("滑动到了第"+i+"个 "+"是否刷新"+isrefreshitems);
                // Each request refreshes only once, because the flag is cleared right after.
                if (isrefreshitems){
                    onrefresh();
                    isrefreshitems=false;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 is the last index of the six pages, so the arrow does nothing on the last
                // page. currIndex is advanced here and set again by onPageSelected.
                if (currIndex<5){
                    currIndex++;
                    mPager.setCurrentItem(currIndex);
                }
            }
        });
    }

    /**
     * Binds six label views into textViews and colours the first one as selected. refresh and
     * MyOnPageChangeListener.onPageSelected index textViews, so this must run before either of
     * them.
     */
    public void InitTextView(View v) {
        view1 = v.findViewById(R.id.tv_guid1_homemoments);
        view2 = v.findViewById(R.id.tv_guid2_homemoments);
        view3 = v.findViewById(R.id.tv_guid3_homemoments);
        view4 = v.findViewById(R.id.tv_guid4_homemoments);
        view5 = v.findViewById(R.id.tv_guid5_homemoments);
        view6 = v.findViewById(R.id.tv_guid6_homemoments);

        textViews = new TextView[6];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[3] = view4;
        textViews[4] = view5;
        textViews[5] = view6;
        textViews[0].setTextColor(getResources().getColor(R.color.momnet_red));
        currIndex = 0;
        index = currIndex;
        refresh();

        // Each label selects its page by index. The pager's listener then moves the highlight.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
        view5.setOnClickListener(new txListener(4));
        view6.setOnClickListener(new txListener(5));
    }

    private TextView[] textViews;

    /**
     * Builds the five ItemMomentsFragments in title order. The local list shadows the field, and
     * onCreateView appends it to the field.
     */
    private List<Fragment> getFragmentList() {// 初始化viewpager页面集合
        List<Fragment> fragmentList = new ArrayList<>();
        ItemMomentsFragment mf1 = new ItemMomentsFragment("购物卡", new ItemMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                scrollRefresh(2,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });
        ItemMomentsFragment mf2 = new ItemMomentsFragment("礼品卡", new ItemMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                scrollRefresh(3,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });
        ItemMomentsFragment mf3 = new ItemMomentsFragment("充值卡", new ItemMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                scrollRefresh(4,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });
        ItemMomentsFragment mf4 = new ItemMomentsFragment("积分权益", new ItemMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                scrollRefresh(5,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });
        ItemMomentsFragment mf5 = new ItemMomentsFragment("点卡", new ItemMomentsFragment.ScrollCallback() {
            @Override
            public void onScrollChanged(int scrollY, float scroll) {
                scrollRefresh(6,scroll);
            }

            @Override
            public void onRefreshData() {
                onrefresh();
            }
        });

        fragmentList.add(mf1);
        fragmentList.add(mf2);
        fragmentList.add(mf3);
        fragmentList.add(mf4);
        fragmentList.add(mf5);
        return fragmentList;
    }

    /**
     * Sets the cursor row's width to an eighth of the display width. MyOnPageChangeListener then
     * slides the row by multiples of that width.
     */
    public void InitTextBar(View v) {
        barText = v.findViewById(R.id.cursor_homemoments);
        cursorLinearLayout = v.findViewById(R.id.ll_cursor_homemoments);
        // getActivity() is dereferenced here, so this works only while the fragment is attached.
        Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);

        int width = dm.widthPixels / 8;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        layoutParams.width = width;
        cursorLinearLayout.setLayoutParams(layoutParams);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    /**
     * Uses the activity's fragment manager rather than the child one. It installs
     * MyOnPageChangeListener, whose callbacks need InitTextBar and InitTextView to have run first.
     * setOnPageChangeListener fills ViewPager's single listener slot and leaves listeners added
     * with addOnPageChangeListener in place.
     */
    public void InitViewPager(View v) {
        mPager.setOffscreenPageLimit(5);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i==0){
                AreaMomentsFragment fragment = (AreaMomentsFragment) fragmentList.get(i);
                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }else {
                ItemMomentsFragment fragment = (ItemMomentsFragment) fragmentList.get(i);
                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // The cursor sits at (position + offset) widths, whichever way the pages move and
            // however far. For example, a width of 135, position 2 and offset 0.4 give 324.
            layoutParams.leftMargin = (int) ((position + positionOffset) * cursorLinearLayout.getWidth());
            cursorLinearLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Both this listener and the one in initActView write currIndex, which scrollRefresh
            // and the arrow button read.
            currIndex = position;
            refresh();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Holds a fixed page index. Its index field shadows the outer one, so clicks leave refresh's
     * record of the previous label untouched.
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
     * 刷新文本颜色
     */
    private void refresh() {
        // index is the label highlighted before and currIndex the new one. Greying first means the
        // label still ends red when both are equal, as on the first call from InitTextView.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.momnet_red));
        index = currIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onrefresh, this path reloads the pages but leaves the login header as it is.
        if (isrefreshData){
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i==0){
                    AreaMomentsFragment fragment = (AreaMomentsFragment) fragmentList.get(i);
                    fragment.onrefresh();
                }else {
                    ItemMomentsFragment fragment = (ItemMomentsFragment) fragmentList.get(i);
                    fragment.onrefresh();
                }

            }
            isrefreshData=false;
        }

    }

    /**
     * Serves pages from the shared list by position. FragmentPagerAdapter calls getItem only when
     * its manager has no page under that position's tag, so after a restore it reuses the restored
     * instances that onCreateView put into the list.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        /**
         * Keeps the list reference itself, so any change to fragmentList shows through getItem and
         * getCount.
         */
        public PagerAdapter(FragmentManager fm, List<Fragment> list) {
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
}
