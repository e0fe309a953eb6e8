/*
 * Hosts a local search screen: a search box above a sliding tab bar and a ViewPager with eight
 * result pages, one per category label from string resources. Each page is a ResultFragment built
 * from its label plus the latitude and longitude extras of the launching intent, and is stored
 * both in fragmentList, which feeds the adapter, and in localSearchCallbackListeners at the same
 * index. When the keyboard's search action fires, the typed text is sent to every page through
 * that listener list. Channel choices reported by ChooseBindedGCFragment reach only the pages
 * whose type is the robot label.
 */
package com.ixrenia.official.kehuibao.localsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.robot.frag.ChooseBindedGCFragment;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchActivity extends AppCompatActivity implements ChooseBindedGCFragment.CallbackListener {
    private PagerAdapter adapter;
    private LinearLayout backLl;
    private EditText searchEt;
    private SlideTabView tabView;
    private ViewPager viewPager;
    /**
     * Parallel to localSearchCallbackListeners: index i in both lists refers to the same page,
     * which checkInput relies on.
     */
    private List<ResultFragment> fragmentList;
    /**
     * Tab labels in display order; each label is also the type given to its page.
     */
    private List<String> strings = new ArrayList<>();
    private TextView locationTv;

    /**
     * Taken from the launching intent's latitude and longitude extras, null when an extra is
     * absent, and handed unchanged to every result page.
     */
    private String mLatitudeStr;
    private String mLongitudeStr;

    List<LocalSearchCallbackListener> localSearchCallbackListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_localsearch);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // Must run before initEventListener, because the listeners use the views and page lists it
        // sets up.
        initView();

        initEventListener();
    }


    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_localsearch);
        searchEt = (EditText) findViewById(R.id.et_localsearch_search);
        locationTv = (TextView) findViewById(R.id.tv_localsearchact_location);

        Intent intent = getIntent();
        mLatitudeStr = intent.getStringExtra("latitude");
        mLongitudeStr = intent.getStringExtra("longitude");

        // The order of these adds fixes the tab and page order, with the robot label first, then
        // the group, channel and chat record labels.
        strings.add(getResources().getString(R.string.localsearch_robot));
        strings.add(getResources().getString(R.string.localsearch_group));
        strings.add(getResources().getString(R.string.localsearch_channel));
        strings.add(getResources().getString(R.string.localsearch_chatrecord));

        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));

        searchEt.requestFocus();
        // Needs all eight labels to be in place, since it creates one page per label.
        initActView();
//        显示软键盘
        showSoftInputFromWindow(LocalSearchActivity.this, searchEt);
    }

    @Override
    public void chooseChannel(String status) {
        // Matches pages by label string rather than by position, so each page whose type equals
        // the robot label receives the status.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).getType().equals(getResources().getString(R.string.localsearch_robot))){
                fragmentList.get(i).chooseChannel(status);
            }
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommUtils.hideSoftKeyBoard(LocalSearchActivity.this);
                finish();
            }
        });

        //给输入框设置光标监听
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //如果是软键盘上的搜索事件就执行搜索
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideKeyboard(searchEt);
                    checkInput();
                    return false;
                }
                return true;
            }
        });
    }

    private void checkInput() {
        // The text is sent exactly as typed, including an empty string when nothing was entered.
        String input = searchEt.getText().toString();
        //把搜索内容分发给各个结果页
        for (int i = 0; i < fragmentList.size(); i++) {
            try {
                localSearchCallbackListeners.get(i).getSearchString(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 设置焦点可获取并且显示软键盘
     *
     * @param activity activity
     * @param et       edittext
     */
    public static void showSoftInputFromWindow(Activity activity, EditText et) {
        // Makes the field focusable and focused, then sets the window to always show the soft
        // keyboard.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initActView() {
        tabView = (SlideTabView) findViewById(R.id.tab_localsearch);
        viewPager = (ViewPager) findViewById(R.id.viewPager_localsearch);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            ResultFragment fragment = ResultFragment.getInstancePosition(strings.get(i), mLatitudeStr, mLongitudeStr);
            localSearchCallbackListeners.add(fragment);
            fragmentList.add(fragment);
        }

        adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With eight pages the limit is 7, so every page stays created and can receive search text
        // even while off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        tabView.setBackground(R.color.white);
        // Receives the same label list used to build the pages, so tab i and page i match.
        tabView.initTab(strings, viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * 设置焦点为不可获取，并隐藏软键盘
     *
     * @param activity activity
     * @param et       EditText
     */
    public static void hideSoftInputFromWindow(Activity activity, EditText et) {
        // Reverses showSoftInputFromWindow: the field can no longer take focus, its focus is
        // cleared and the window keeps the keyboard hidden.
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.clearFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Serves the prebuilt ResultFragment list by position instead of creating fragments on demand.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<ResultFragment> list;

        public PagerAdapter(FragmentManager fm, List<ResultFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can hand back a restored
            // fragment instead of the one built in initActView; swapping it into both lists keeps
            // search text and channel choices going to the page actually displayed.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ResultFragment && item != list.get(position)) {
                list.set(position, (ResultFragment) item);
                localSearchCallbackListeners.set(position, (ResultFragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * ResultFragment instances are registered as these listeners in initActView; each receives the
     * text to search for.
     */
    public interface LocalSearchCallbackListener {
        void getSearchString(String search);
    }
}
