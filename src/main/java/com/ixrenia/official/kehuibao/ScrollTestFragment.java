/*
 * Hosts a dialog fragment whose layout holds an app bar above a ViewPager of search pages.
 * onCreateView inflates the layout and hands it to initView, which fills the four tab titles from
 * string resources, finds the header views, then builds the pager and finally hooks the app bar.
 * The pager gets one media file page followed by one result page per title, and each result page
 * is also kept in localSearchCallbackListeners so keywords can later be pushed to it. The app bar
 * listener only records, in isHideHeaderLayout, that the header has scrolled far enough away.
 */
package com.ixrenia.official.kehuibao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrenia.official.kehuibao.localsearch.ResultFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollTestFragment extends DialogFragment{
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private PagerAdapter adapter;
    private List<String> strings=new ArrayList<>();
    /**
     * Filled in initView alongside fragmentList; it holds the same ResultFragment instances that
     * become pages one to four.
     */
    List<LocalSearchCallbackListener> localSearchCallbackListeners=new ArrayList<>();
    private AppBarLayout mAppBarLayout;
    private boolean isHideHeaderLayout=false;
    private LinearLayout headerLayout;
    private RelativeLayout titleRl;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the dialog container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.act_scrolltest, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Both lists are cleared first because onCreateView can run again for the same fragment
        // instance, and adding again would double the titles and listeners.
        strings.clear();
        localSearchCallbackListeners.clear();
        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));
        headerLayout = view.findViewById(R.id.ll_header_layout);
        titleRl = view.findViewById(R.id.rl_scrolltest_title);
        initActView(view);
        initAppBarLayout(view);
    }


    private void initActView(View view) {
        viewPager = view.findViewById(R.id.viewPager_scrolltest);
        fragmentList=new ArrayList<Fragment>();
        fragmentList.add(new MediachooseFileFragment());
        // With four titles this yields five pages: index 0 is the file page, and indexes 1 to 4
        // are result pages in title order.
        for (int i=0;i<strings.size();i++){
            ResultFragment resultFragment = ResultFragment.getInstancePosition(strings.get(i), "", "");
            localSearchCallbackListeners.add(resultFragment);
            fragmentList.add(resultFragment);
        }
        // The child fragment manager is used because these pages live inside this fragment rather
        // than directly in the activity.
        adapter=new PagerAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of size minus one (4 here) keeps every page alive, so no result page is
        // destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragmentList.size()-1);
        viewPager.setCurrentItem(0);
    }
    private void initAppBarLayout(View view) {
         int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dm450);
         int headerHeight1 = getResources().getDimensionPixelOffset(R.dimen.dm500);

            mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the bar is fully expanded and goes negative while
                    // it collapses, so its absolute value is the distance scrolled; the flag is
                    // set once that reaches the dm450 height.
                    if (Math.abs(verticalOffset) >= headerHeight) {
                        isHideHeaderLayout=true;
                    }
                }
            });
        }


    private void initEventListener() {

    }

   /**
     * 搜索结果接口 提供自定义未来fragment向搜索arfivity提供关键词
     */
    public interface LocalSearchCallbackListener{
        void getSearchString(String string);
     }


    /**
     * fragment切换适配器
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself, so getItem hands back the already built fragment
         * instances.
         */
        private List<Fragment> list;
        public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.list=fragmentList;
        }
        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }
        @Override
        public int getCount() {
            return list.size();
        }
    }
}
