/*
 * Shows a bottom-anchored dialog that lets the user bind the titled item either to a group or to a
 * channel. Two child fragments, both built from the same relation code and app id, sit in a
 * ViewPager. Two tab text views mirror the current page: swipes and tab taps both go through
 * refresh, which moves the selected state and the colors from the previous tab to the new one. The
 * close icon does not dismiss the dialog itself; it reports an empty result through
 * CallBackListener to the host activity, or to the parent fragment when the activity cast fails.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.R;

public class RobotBindChooseDialogFragment extends DialogFragment{
    private Fragment[] fragments;
    private ChooseGroupFragment chooseGroupFragment;
    private ChooseChannelFragment chooseChannelFragment;
    private ViewPager viewPager;
    private TextView[] textViews;
    private CallBackListener callBackListener;
    private String relationCodeStr;
    private String appidStr;
    private String titleStr;
    private ImageView closeIv;
    private TextView titleTv;
    /**
     * index is the page just chosen and currTabIndex is the tab still marked selected; refresh
     * reads both and then makes them equal.
     */
    private int index, currTabIndex;
    /**
     * Implemented by the host, which decides what to do with the result; the close icon passes an
     * empty string.
     */
    public interface CallBackListener {
        void closeDialog(String result);
    }

    /**
     * Needed so the framework can recreate the fragment; the values then come back from the
     * arguments in onCreate.
     */
    public RobotBindChooseDialogFragment() {
    }

    /**
     * Stores the values both in fields and in the arguments bundle, so they survive recreation
     * through the no-argument constructor.
     */
    public RobotBindChooseDialogFragment(String title,String relationCode,String appid) {
        this.titleStr = title;
        this.relationCodeStr = relationCode;
        this.appidStr = appid;
        Bundle args = new Bundle();
        args.putString("titleStr", titleStr);
        args.putString("relationCodeStr", relationCodeStr);
        args.putString("appidStr", appidStr);
        setArguments(args);
    }
    /**
     * Same as above but without a relation code, so onCreate reads null for relationCodeStr and
     * both child pages receive null.
     */
    public RobotBindChooseDialogFragment(String title,String appid) {
        this.titleStr = title;
        this.appidStr = appid;
        Bundle args = new Bundle();
        args.putString("titleStr", titleStr);
        args.putString("appidStr", appidStr);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads from the arguments so that a recreated instance, built with the no-argument
        // constructor, gets the same title, relation code and app id.
        Bundle args = getArguments();
        if (args != null) {
            titleStr = args.getString("titleStr");
            relationCodeStr = args.getString("relationCodeStr");
            appidStr = args.getString("appidStr");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_robotgroup,null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_robotbinddialog);
        closeIv = (ImageView) view.findViewById(R.id.iv_robotbinddialog_close);
        titleTv = (TextView) view.findViewById(R.id.tv_robotbinddialog_title);
        // If the activity does not implement CallBackListener, the cast throws and the parent
        // fragment is used instead; that fragment must then implement the interface, or the second
        // cast throws.
        try {
            callBackListener = (CallBackListener) getActivity();
        }catch (Exception e){
            callBackListener = (CallBackListener) getParentFragment();
        }
        titleTv.setText("将【"+titleStr+"】绑定到");
        chooseGroupFragment = new ChooseGroupFragment(relationCodeStr,appidStr);
        chooseChannelFragment = new ChooseChannelFragment(relationCodeStr,appidStr);
        // Array order sets page order: position 0 is the group page and position 1 is the channel
        // page, matching textViews[0] and textViews[1].
        fragments = new Fragment[]{chooseGroupFragment, chooseChannelFragment};
        textViews = new TextView[2];
        textViews[0]=(TextView) view.findViewById(R.id.tv_robotbinddialog_group);
        textViews[1]=(TextView) view.findViewById(R.id.tv_robotbinddialog_channel);

        viewPager.setAdapter(new ChoosePagerAdapter(getChildFragmentManager()));
        // With two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // rebuilds neither page.
        viewPager.setOffscreenPageLimit(2);
        // Tab 0 starts selected and both indexes start at 0, so the first refresh clears tab 0 as
        // the previous tab.
        textViews[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(0,false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                index=i;
                refresh();
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.closeDialog("");
            }
        });
        Window window = getDialog().getWindow();
        //设置内容背景
        window.setBackgroundDrawableResource(android.R.color.white);
        //去除dialog 默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //动画：从底部进入，且宽度占满
        window.setWindowAnimations(R.style.animate_dialog);
        // Anchors the window at the bottom, full width, with its height fitted to the content.
        WindowManager.LayoutParams mAttributes = window.getAttributes();
        mAttributes.gravity = Gravity.BOTTOM;
        mAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        mAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mAttributes);

        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls refresh directly, because onPageSelected does not fire when the tapped tab
                // is already the current page.
                index=0;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });
        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=1;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });
        return view;
    }
    /**
     * The old tab is cleared before the new one is set, so when index equals currTabIndex the tab
     * still ends up selected and white. Example: moving from tab 0 to tab 1 unselects tab 0 and
     * colors it robotchoosered, then selects tab 1 and colors it white.
     */
    private void refresh() {
        // 把上一个tab设置为未选中状态
        textViews[currTabIndex].setSelected(false);
        // 把当前tab设置为选中状态
        textViews[index].setSelected(true);

        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.robotchoosered));
        textViews[index].setTextColor(getResources().getColor(R.color.white));
        currTabIndex = index;
    }

    /**
     * Serves the prebuilt fragments from the array; FragmentPagerAdapter calls getItem only for a
     * position whose fragment is not already held by the child fragment manager.
     */
    class ChoosePagerAdapter extends FragmentPagerAdapter {
        public ChoosePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
    private void initEventListener(View view) {

    }
}
