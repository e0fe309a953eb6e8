/*
 * Hosts a two-tab screen: a ViewPager showing a HomeActFragment and a MyJoinedactFragment, under
 * two TextView tabs whose colour marks the selected page. onCreate inflates the layout, then
 * initView builds the pager and picks the starting tab, then initEventListener wires the back, add
 * and page-change handlers. Tab colour is kept in step through index (tab to highlight) and
 * currTabIndex (tab highlighted now), which refresh reconciles. The add button opens
 * PublishActActivity for a result, and a "refresh" reply makes both fragments reload their lists.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;

public class MyActActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ImageView addIv;
    private ViewPager viewPager;
    /**
     * Page order for the adapter: position 0 is the home fragment and 1 the joined fragment, the
     * same positions textViews uses.
     */
    private Fragment[] fragments;
    private LoadingDialog loadingDialog;

    private TextView textViews[];
    /**
     * Tab currently painted green; refresh greys it before painting the tab at index.
     */
    private int currTabIndex;
    private HomeActFragment homeActFragment;
    private int index;
    /**
     * Request code for PublishActActivity, matched again in onActivityResult.
     */
    private final int REFRESHREQUEST=7101;
    private MyJoinedactFragment myJoinedactFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myact);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_myact);
        addIv=findViewById(R.id.iv_myact_add);
        viewPager = findViewById(R.id.vp_myact);
        // After a restore the pager reuses the fragments kept by the fragment manager, so pick those up.
        Fragment f0 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_myact + ":0");
        Fragment f1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_myact + ":1");
        homeActFragment = f0 instanceof HomeActFragment ? (HomeActFragment) f0 : new HomeActFragment();
        myJoinedactFragment = f1 instanceof MyJoinedactFragment ? (MyJoinedactFragment) f1 : new MyJoinedactFragment();
        fragments = new Fragment[]{homeActFragment,myJoinedactFragment};
        textViews=new TextView[2];
        textViews[0] = findViewById(R.id.tv_myact_my);
        textViews[1] = findViewById(R.id.tv_myact_myjoin);
        viewPager.setAdapter(new page1rAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive, so their views survive
        // switching between tabs.
        viewPager.setOffscreenPageLimit(2);
        // Colours tab 0 directly rather than through refresh, because currTabIndex is only set on
        // the next line.
        textViews[0].setTextColor(getResources().getColor(R.color.act_green));
        currTabIndex=0;
        index=0;
        viewPager.setCurrentItem(0,false);
        // Only the "type" extra "2" opens the joined tab; a missing, empty or other value leaves
        // tab 0 selected.
        String ty=getIntent().getStringExtra("type");
        if(!TextUtils.isEmpty(ty)){
            if(ty.equals("2")){
                index=1;
                viewPager.setCurrentItem(1,false);
                // index is 1 and currTabIndex is 0 here, so tab 0 turns grey and tab 1 green.
                refresh();
            }
        }

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyActActivity.this,PublishActActivity.class);
                startActivityForResult(intent,REFRESHREQUEST);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reached by swipes and also by setCurrentItem from onViewClick when the page
                // changes, so refresh may run twice; the second call has index equal to
                // currTabIndex and leaves that tab green.
                index=position;
                refresh();
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    //处理接收的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results for other request codes.
        if(resultCode == RESULT_OK && requestCode==REFRESHREQUEST){
            Bundle bundle = data.getExtras();//通过getExtras方法获取Bundle
            String dataStr=bundle.getString("data");
            CommLogger.d("data:activityresult"+dataStr);
            // Only the exact string "refresh" reloads both lists.
            if(dataStr.equals("refresh")){
                homeActFragment.refreshList();
                myJoinedactFragment.onrefreshList();
            }
        }
    }



    /**
     * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", which is
     * the tag initView searches for on restore.
     */
    class  page1rAdapter extends FragmentPagerAdapter {
        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Greys the old tab, greens the new one, then records it; for example currTabIndex 1 and index
     * 0 turn tab 1 grey, tab 0 green, and set currTabIndex to 0.
     */
    private void refresh(){
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTextColor(getResources().getColor(R.color.act_green));
        currTabIndex=index;
    }
    /**
     * Routes taps on the two tab labels by view id; any other id does nothing.
     */
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.tv_myact_my:
                index=0;
                viewPager.setCurrentItem(0,false);
                refresh();
                break;
            case R.id.tv_myact_myjoin:
                index=1;
                viewPager.setCurrentItem(1,false);
                refresh();
                break;
        }
    }
}
