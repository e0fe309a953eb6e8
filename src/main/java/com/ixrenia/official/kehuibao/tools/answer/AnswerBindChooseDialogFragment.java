/*
 * Shows a bottom-anchored dialog with two tabs in a ViewPager, a group list and a channel list,
 * for binding the titled item. Whichever child list reports a choice, its id goes unchanged to
 * CallBackListener.closeDialog, and the close icon sends an empty string instead. Title, relation
 * code and app id travel in the arguments bundle and are read back in onCreate before onCreateView
 * builds both child fragments with them. Tab taps and page swipes both set index and call refresh,
 * which moves the highlight from currTabIndex to index, so those two fields must track the pager's
 * current page.
 */
package com.ixrenia.official.kehuibao.tools.answer;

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

public class AnswerBindChooseDialogFragment extends DialogFragment implements ChooseGroupForFragFragment.CallBackListener,
        ChooseChannelForfragFragment.CallbackListener{


    private String titleStr;
    private String appidStr;
    private ViewPager viewPager;
    private int index;
    private int currTabIndex;
    private TextView[] textViews;
    private ChooseGroupForFragFragment chooseGroupFragment;
    private ChooseChannelForfragFragment chooseChannelFragment;
    private TextView titleTv;
    private ImageView closeIv;
    private Fragment[] fragments;
    private String relationCodeStr;

    /**
     * The framework uses this no-argument constructor when it recreates the dialog; the fields are
     * then filled only from the restored arguments in onCreate.
     */
    public AnswerBindChooseDialogFragment(){
    }

    public AnswerBindChooseDialogFragment(String s, String relationcode,String appidStr){
        this.titleStr = s;
        this.relationCodeStr = relationcode;
        this.appidStr = appidStr;
        Bundle args = new Bundle();
        args.putString("titleStr", titleStr);
        args.putString("relationCodeStr", relationCodeStr);
        args.putString("appidStr", appidStr);
        setArguments(args);

    }
    /**
     * No relation code is stored here, so onCreate reads null for relationCodeStr and both child
     * fragments are built with null.
     */
    public AnswerBindChooseDialogFragment(String s,String appid){
        this.titleStr = s;
        this.appidStr = appid;
        Bundle args = new Bundle();
        args.putString("titleStr", titleStr);
        args.putString("appidStr", appidStr);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the values back from the arguments, not the fields, keeps them after the
        // fragment is recreated, since only the bundle survives that.
        Bundle args = getArguments();
        if (args != null) {
            titleStr = args.getString("titleStr");
            relationCodeStr = args.getString("relationCodeStr");
            appidStr = args.getString("appidStr");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_robotgroup,null);
        viewPager = view.findViewById(R.id.vp_robotbinddialog);
        closeIv = view.findViewById(R.id.iv_robotbinddialog_close);
        titleTv = view.findViewById(R.id.tv_robotbinddialog_title);


        // The parent fragment (AnswerHomeFragment shows it as its child), or else the host activity,
        // must implement CallBackListener or this cast throws; the close button and both child
        // choices report through it.
        callBackListener = (CallBackListener) (getParentFragment() != null ? getParentFragment() : getActivity());
        titleTv.setText("将【"+titleStr+"】绑定到");

        chooseGroupFragment = new ChooseGroupForFragFragment(relationCodeStr,appidStr);
        chooseChannelFragment = new ChooseChannelForfragFragment(relationCodeStr,appidStr);
        // Order matters: position 0 is the group list and 1 the channel list, matching
        // textViews and the adapter.
        fragments = new Fragment[]{chooseGroupFragment,chooseChannelFragment};
        textViews = new TextView[2];
        textViews[0] = view.findViewById(R.id.tv_robotbinddialog_group);
        textViews[1] = view.findViewById(R.id.tv_robotbinddialog_channel);

        viewPager.setAdapter(new page1rAdapter(getChildFragmentManager()));
        // There are only two pages, so a limit of 2 keeps both child fragments alive while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(2);
        // Tab 0 starts highlighted with currTabIndex and index both 0, so the first refresh clears
        // the highlight from tab 0.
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
                index = i;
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


        // getDialog() is only non-null here because the fragment is shown as a dialog. The window
        // is pinned to the bottom edge at full width, with its height taken from the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        initEventListener(view);
        return view;
    }

    private void initEventListener(View view) {
        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                // setCurrentItem also fires onPageSelected when the page actually changes, so
                // refresh can run twice. On the second run currTabIndex already equals index, so
                // the state does not change.
                viewPager.setCurrentItem(index,false);
                refresh();

            }
        });
        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });

    }

    /**
     * Both child callbacks forward the picked id unchanged, so the listener gets the id with no
     * sign of which list it came from.
     */
    @Override
    public void chooseChannel(String channelid) {
        callBackListener.closeDialog(channelid);
    }

    @Override
    public void chooseGroup(String channelid) {
        callBackListener.closeDialog(channelid);
    }


    public interface CallBackListener{
        void closeDialog(String groupChannelId);//群id/frag id
    }
    private CallBackListener callBackListener;
    /**
     * The adapter returns the prebuilt fragments array by position, so its pages are the same two
     * instances every time and getCount is 2.
     */
    class page1rAdapter extends FragmentPagerAdapter {

        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
    /**
     * Example: on tab 0, tapping tab 1 sets index to 1. Tab 0 loses selection and turns
     * robotchoosered, tab 1 is selected and turns white, and currTabIndex becomes 1. When both
     * indexes are equal, the later calls win and leave that tab selected and white.
     */
    private void refresh(){
        textViews[currTabIndex].setSelected(false);
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.robotchoosered));
        textViews[index].setTextColor(getResources().getColor(R.color.white));
        currTabIndex = index;
    }

}
