/*
 * Bottom-anchored dialog with two tabs, groups and channels, each backed by its own child list
 * fragment in a ViewPager. The type given to the dialog is passed to both children as their
 * sendType. Tab highlighting follows the page through index, currTabIndex and refresh, whether the
 * user swipes or taps a tab title. The add icon opens a chooser that starts a create-group or
 * create-channel activity and sets isrefresh, so onResume reloads both lists on return. The
 * refresh icon reloads both lists at once.
 */
package com.ixrenia.official.kehuibao.moments.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;

/**
 * Name: ChooseMomentGroupChannelFrag
 * Description:朋友圈选择群组频道Fragment
 */
public class ChooseMomentGroupChannelFrag extends DialogFragment  {

    private ImageView closeIv, addIv, refreshIv;
    private TextView[] textViews;
    /**
     * Set just before a create activity starts. onResume reloads both lists once and clears the
     * flag.
     */
    public  boolean isrefresh = false;
    private Fragment[] fragments;      //定义碎片类
    private ChooseGroupFragment chooseGroupFragment;
    private ChooseChannelFragment chooseChannelFragment;
    private ViewPager viewPager;
    private int type;
    /**
     * currTabIndex is the tab currently highlighted and index is the tab to highlight next.
     * refresh moves the highlight from one to the other.
     */
    private int currTabIndex, index;

    public ChooseMomentGroupChannelFrag() {
    }

    /**
     * type is stored in the arguments so it survives recreation, and it is handed to both child
     * fragments as their sendType.
     */
    public ChooseMomentGroupChannelFrag(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogfrag_choosemomentgroupchannel, null);
        viewPager = (ViewPager) v.findViewById(R.id.vp_choosemomentgc);
        closeIv = (ImageView) v.findViewById(R.id.iv_choosemomentgc_close);
        addIv = (ImageView) v.findViewById(R.id.iv_choosemomentgc_add);
        refreshIv = (ImageView) v.findViewById(R.id.iv_choosemomentgc_refresh);
        // Fresh children are built on every call. The loop below swaps in restored instances when
        // they exist.
        chooseGroupFragment = new ChooseGroupFragment(type);
        chooseChannelFragment =  new ChooseChannelFragment(type);
        // After a recreation the pager shows the restored children, so refresh must reach those.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof ChooseGroupFragment) chooseGroupFragment = (ChooseGroupFragment) f;
            if (f instanceof ChooseChannelFragment) chooseChannelFragment = (ChooseChannelFragment) f;
        }
        // Index 0 is groups and index 1 is channels. The pager pages and textViews use the same
        // indices.
        fragments = new Fragment[]{chooseGroupFragment,  chooseChannelFragment};
        textViews = new TextView[2];
        textViews[0] = (TextView) v.findViewById(R.id.tv_choosemomentgc_group);
        textViews[1] = (TextView) v.findViewById(R.id.tv_choosemomentgc_channel);
        viewPager.setAdapter(new page1rAdapter(getChildFragmentManager()));
        // This keeps both pages alive at the same time, so both children build their views and
        // load their lists when the dialog opens.
        viewPager.setOffscreenPageLimit(3);
        // At start only the selected state is set. Text colours stay as the layout defines them
        // until refresh first runs.
        textViews[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The swipe path: store the new page, then move the tab highlight.
                index = arg0;
                refresh();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeChooseDialog();
            }
        });
        // Styles the dialog window as a full-width, content-height panel anchored to the bottom,
        // with a white background and no padding.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        initEventListener(v);
        return v;

    }

    /**
     * Item position 0 opens group creation and 1 opens channel creation, matching the order of
     * items.
     */
    protected void showTypeChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择添加群组或频道");
        final String[] items = {"群组", "频道"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Set before startActivity so that the onResume that follows on return
                        // triggers a reload.
                        isrefresh = true;
                        Intent intent1 = new Intent(getContext(), CreateGroupActivity.class);
                        intent1.putExtra("type", "");
                        startActivity(intent1);
                        break;
                    case 1:
                        isrefresh = true;
                        Intent intent2 = new Intent(getContext(), CreateChannelActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
        builder.create().show();
    }
    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("选择群组频道的onresume");
        if(isrefresh){
            chooseGroupFragment.refreshList();
            chooseChannelFragment.refreshList();
            isrefresh = false;
        }
    }
    /**
     * Example: with currTabIndex 0 and index 1, tab 0 is deselected and turned robotchoosered, tab
     * 1 is selected and turned white, and currTabIndex becomes 1. If both are equal, the same tab
     * ends selected and white.
     */
    private void refresh() {
        textViews[currTabIndex].setSelected(false);
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.robotchoosered));
        textViews[index].setTextColor(getResources().getColor(R.color.white));
        currTabIndex = index;
    }
    private void initEventListener (View v){
        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                // When the page changes, the pager's onPageSelected also calls refresh. The second
                // call here finds index equal to currTabIndex and leaves that tab selected and
                // white.
                viewPager.setCurrentItem(index, false);
                refresh();
            }
        });
        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                viewPager.setCurrentItem(index, false);
                refresh();
            }
        });
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists reload, whichever tab is visible.
                chooseGroupFragment.refreshList();
                chooseChannelFragment.refreshList();
            }
        });
    }

    /**
     * Pages come from the fixed fragments array, so positions 0 and 1 match the tab titles.
     * FragmentPagerAdapter asks getItem only for pages not already held by the child manager.
     */
    class page1rAdapter extends FragmentPagerAdapter {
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
}
