/*
 * Searches one chat's records across five tabs: pictures, videos, music, files and chat text. Each
 * tab is a GroupRecordResultFragment built with its tab title and the chat type and number from
 * the intent. The same fragment object is kept both as a pager page and as a
 * GrouprecordCallbackListener at the same index. When the keyboard's search action fires, the text
 * in the search box is passed to every listener. The pager adapter writes back whichever fragment
 * instance the FragmentManager actually supplies, so these calls reach the pages that are
 * attached.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Activity;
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
import com.ixrenia.official.kehuibao.group.GroupRecordResultFragment;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录本地查找页
 * 点击搜索后把搜索内容回调给各个 fragment
 */
public class GroupchatRecordActivity extends AppCompatActivity {
    private EditText searchEt;
    private LinearLayout backLl;

    /**
     * Tab titles in display order; their count sets how many fragments and listeners are created.
     */
    private List<String> strings = new ArrayList<String>();
    private SlideTabView tabView;
    private ViewPager viewPager;
    private List<GroupRecordResultFragment> fragmentList;
    private PagerAdapter adapter;
    private String chatNumber;
    private String chatType;
    private TextView locationTv;
    /**
     * Entry i is the listener for page i. initActView fills it in step with fragmentList, and
     * instantiateItem keeps the two lists matched.
     */
    List<GrouprecordCallbackListener> grouprecordCallbackListeners = new ArrayList<GrouprecordCallbackListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupchatrecord);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_groupchatrecord);
        searchEt = findViewById(R.id.et_grouprecord_search);

        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));
        strings.add(getResources().getString(R.string.localsearch_chatrecord));

        Intent intent = getIntent();
        // Both extras are passed unchanged to every tab's fragment.
        chatType = intent.getStringExtra("chattype");
        chatNumber = intent.getStringExtra("chatnumber");

        initActView();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommUtils.hideSoftKeyBoard(GroupchatRecordActivity.this);
                finish();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs the query, and returning false lets the editor
                // continue its default handling. All other actions return true and are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);
                    checkInput();
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 实现回调，获取搜索的值
     */
    private void checkInput() {
        String content = searchEt.getText().toString();
        // The loop bound comes from fragmentList while the index goes into the listener list,
        // which relies on both lists having one entry per tab. Each call sits in its own try, so a
        // failing tab does not stop the others from getting the text.
        for (int i = 0; i < fragmentList.size(); i++) {
            try {
                grouprecordCallbackListeners.get(i).getSearchString(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Makes the field focusable again, gives it focus and sets the window to keep the soft
     * keyboard shown.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initActView() {
        tabView = findViewById(R.id.tab_grouprecord);
        viewPager = findViewById(R.id.viewPager_grouprecord);
        fragmentList = new ArrayList<GroupRecordResultFragment>();
        for (int i = 0; i < strings.size(); i++) {
            GroupRecordResultFragment fragment = GroupRecordResultFragment.getInstancePosition(strings.get(i), chatType, chatNumber);
            grouprecordCallbackListeners.add(fragment);
            fragmentList.add(fragment);
        }

        // The adapter gets the same list object as fragmentList, so list.set in instantiateItem
        // also changes fragmentList.
        adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The limit is one less than the page count, 4 for five tabs, so every other page stays
        // alive next to the current one and can take the search text.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        tabView.setBackground(R.color.white);
        tabView.initTab(strings, viewPager);
        viewPager.setCurrentItem(0);
    }

    //清除焦点并隐藏软键盘
    public static void hideSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Serves the tab fragments to the ViewPager by position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<GroupRecordResultFragment> list;

        public PagerAdapter(FragmentManager childFragmentManager, List<GroupRecordResultFragment> list2) {
            super(childFragmentManager);
            this.list = list2;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds for this
            // position, such as one restored after the activity was recreated, instead of the one
            // in the list. Writing that instance back into both lists keeps later search calls
            // going to the attached fragment.
            Object item = super.instantiateItem(container, position);
            if (item instanceof GroupRecordResultFragment) {
                GroupRecordResultFragment fragment = (GroupRecordResultFragment) item;
                list.set(position, fragment);
                grouprecordCallbackListeners.set(position, fragment);
            }
            return item;
        }
    }

    //定义接口
    public interface GrouprecordCallbackListener {
        void getSearchString(String content);
    }
}
