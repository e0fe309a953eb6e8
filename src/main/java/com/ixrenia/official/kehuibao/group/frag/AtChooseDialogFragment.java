/*
 * Bottom-anchored dialog with four tabbed pages for picking the target of an at message: group,
 * channel, robot or contacts. The ten send parameters are kept in the argument Bundle and passed
 * unchanged to every page fragment, and the pages do the sending. A ViewPager shows the pages.
 * Both tab taps and swipes set index and call refresh, which moves the selected state and text
 * color from the previous tab to the new one. The close icon only dismisses the dialog.
 */
package com.ixrenia.official.kehuibao.group.frag;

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

public class AtChooseDialogFragment extends DialogFragment {
    private ViewPager viewPager;
    private ImageView closeIv;

    /*四个板块*/
    private AtContactsFragment atContactsFragment;
    private AtGroupFragment atGroupFragment;
    private AtChannelFragment atChannelFragment;
    private AtRobotFragment atRobotFragment;



    private int currTabIndex;// 当前fragment的index
    private TextView[] textViews;
    /**
     * Tab being switched to; refresh copies it into currTabIndex once the highlight has moved.
     */
    private int index;

    /**
     * Built in onCreateView; a fragment's position in this array is its page position.
     */
    private Fragment[] fragments;

    private String version;
    private String reply;
    private String showType;
    private String showList;

    /**
     * Passed to every page, where it becomes sendType.
     */
    private int type;
    private String sendId;
    private String sendNumber;
    private String nickNameStr;
    private String logoStr;
    private String connumberStr;

    /**
     * Used by the framework on recreation; the fields come back from the arguments in onCreate.
     */
    public AtChooseDialogFragment() {
    }

    /**
     * The value is stored under the key type here, while the pages store the same value as
     * sendType.
     */
    public AtChooseDialogFragment(int type,String version,String reply,String showType,String showList,String sendId,String sendNumber,String nickNameStr,String logoStr,String connumberStr) {
        this.version=version;
        this.reply=reply;
        this.showType=showType;
        this.showList=showList;
        this.sendId=sendId;
        this.sendNumber=sendNumber;
        this.type=type;
        this.nickNameStr=nickNameStr;
        this.logoStr=logoStr;
        this.connumberStr=connumberStr;
        Bundle args=new Bundle();
        args.putInt("type",type);
        args.putString("version",version);
        args.putString("reply",reply);
        args.putString("showType",showType);
        args.putString("showList",showList);
        args.putString("sendId",sendId);
        args.putString("sendNumber",sendNumber);
        args.putString("nickNameStr",nickNameStr);
        args.putString("logoStr",logoStr);
        args.putString("connumberStr",connumberStr);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields so that a recreated dialog passes the same values to its pages.
        Bundle args=getArguments();
        if (args!=null) {
            type=args.getInt("type");
            version=args.getString("version");
            reply=args.getString("reply");
            showType=args.getString("showType");
            showList=args.getString("showList");
            sendId=args.getString("sendId");
            sendNumber=args.getString("sendNumber");
            nickNameStr=args.getString("nickNameStr");
            logoStr=args.getString("logoStr");
            connumberStr=args.getString("connumberStr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window settings at the end of this method size and place
        // it.
        View view=inflater.inflate(R.layout.frag_atchoose,null);
        viewPager=(ViewPager)view.findViewById(R.id.vp_atchoose);
        closeIv=(ImageView)view.findViewById(R.id.iv_atchoose_close);

        // New page fragments are made on each onCreateView, and each receives the same ten values.
        atGroupFragment=new AtGroupFragment(type,version,reply,showType,showList,sendId,sendNumber,nickNameStr,logoStr,connumberStr);
        atChannelFragment=new AtChannelFragment(type,version,reply,showType,showList,sendId,sendNumber,nickNameStr,logoStr,connumberStr);
        atRobotFragment=new AtRobotFragment(type,version,reply,showType,showList,sendId,sendNumber,nickNameStr,logoStr,connumberStr);
        atContactsFragment=new AtContactsFragment(type,version,reply,showType,showList,sendId,sendNumber,nickNameStr,logoStr,connumberStr);
        // This order fixes the page index: 0 group, 1 channel, 2 robot, 3 contacts. textViews
        // must follow the same order.
        fragments = new Fragment[]{atGroupFragment, atChannelFragment,atRobotFragment,atContactsFragment};

        // Tab labels in page order; refresh indexes this array with page positions.
        textViews = new TextView[4];
        textViews[0]=(TextView) view.findViewById(R.id.tv_atchoose_group);
        textViews[1]=(TextView) view.findViewById(R.id.tv_atchoose_channel);
        textViews[2]=(TextView) view.findViewById(R.id.tv_atchoose_robot);
        textViews[3]=(TextView) view.findViewById(R.id.tv_atchoose_contacts);


        // The child fragment manager makes the pages belong to this dialog. With an offscreen
        // limit of 4 and four pages, every page is created and kept while the dialog is open.
        viewPager.setAdapter(new page1rAdapter(getChildFragmentManager()));
        // 设置默认显示第一个
        viewPager.setOffscreenPageLimit(4);
        // Only the selected state is set here; the first tab's starting text color comes from the
        // layout until refresh runs.
        textViews[0].setSelected(true);
        currTabIndex = 0;
        index=0;
        viewPager.setCurrentItem(index, false);
        initEventListener(view);



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step with swipes as well as taps.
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
                dismiss();

            }
        });

        // Needs the dialog to exist, so this fragment has to be shown as a dialog rather than
        // embedded as a plain fragment.
        Window window = getDialog().getWindow();
// 设置弹窗的背景和内衬颜色。
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animate_dialog);
        // Pins the window to the bottom at full screen width, with its height following the
        // content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM; // 设置窗口的显示位置
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return view;
    }

    private void initEventListener(View view) {
        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem also fires onPageSelected when the page changes, so refresh may
                // run twice. On the second run currTabIndex already equals index, and the result
                // is unchanged.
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
        textViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=2;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });
        textViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=3;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });


    }


    /**
     * fragment适配器
     */
    class page1rAdapter extends FragmentPagerAdapter {

        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter calls this only for a position
            // whose fragment the manager does not already hold.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Clears the old tab and marks the new one, giving the old tab the robotchoosered color and
     * the new one white. When index equals currTabIndex the tab still ends selected and white,
     * because the set calls run in this order.
     */
    private void refresh() {

        // 把上一次点击之前的都清掉状态
        textViews[currTabIndex].setSelected(false);


        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.robotchoosered));
        textViews[index].setTextColor(getResources().getColor(R.color.white));

        // 把当前tab设为选中状态
        currTabIndex = index;
    }
}
