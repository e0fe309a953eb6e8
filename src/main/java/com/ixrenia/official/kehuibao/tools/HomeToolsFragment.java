/*
 * Hosts the tools home screen: a swipeable pager of five tool fragments with a sliding tab bar,
 * and either a login button or an info area depending on whether a token is stored. onCreateView
 * builds the fragments, hands them with their titles to SlidePagerAdapter and SlideTabView, and
 * restores the page saved in the "homepagenumber" preference. onResume re-checks the token
 * whenever the fragment resumes, and the two refresh methods call it directly along with the
 * file-conversion fragment's onResume. onClickTextview and refreshBottomUi keep a separate row of
 * text labels in step with the pager through currTabIndex and index.
 */
package com.ixrenia.official.kehuibao.tools;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.JoinActFragment;
import com.ixrenia.official.kehuibao.robot.HomeRobotFragment;
import com.ixrenia.official.kehuibao.scrolllabel.SlidePagerAdapter;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

import java.util.ArrayList;
import java.util.List;

public class HomeToolsFragment extends Fragment {

    public static int flag;
    private JoinActFragment joinActFragment;
    private PersonalIdentifyFragment personalIdentifyFragment;
    private CompanyIdentifyFragment companyIdentifyFragment;
    private HomeRobotFragment homeRobotFragment;
    private HomeFiletransformFragment homeFiletransformFragment;
    /**
     * This array holds four pages, without the company fragment, and backs ToolsPagerAdapter. The
     * pager itself is given fragmentList.
     */
    private Fragment fragments[];
    private ViewPager viewPager;
    /**
     * The six labels are indexed 0 to 5, and onClickTextview uses the same numbers.
     */
    private TextView textViews[];
    private Button loginButton;
    private SlideTabView tabView;
    /**
     * currTabIndex is the label that is highlighted now, and index is the one to highlight next.
     * refreshBottomUi copies index into currTabIndex when it finishes.
     */
    private int currTabIndex;
    private int index;
    private LoadingDialog loadingDialog;
    private ToolsPagerAdapter pagerAdapter;
    private LinearLayout infoLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_hometools, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        viewPager = (ViewPager) view.findViewById(R.id.vp_hometoolsfrag);
        tabView = (SlideTabView) view.findViewById(R.id.tab_hometools);
        homeFiletransformFragment = new HomeFiletransformFragment();
        joinActFragment = new JoinActFragment();
        homeRobotFragment= new HomeRobotFragment();
        personalIdentifyFragment = new PersonalIdentifyFragment();
        companyIdentifyFragment = new CompanyIdentifyFragment();
        fragments = new Fragment[]{homeFiletransformFragment,personalIdentifyFragment,homeRobotFragment,joinActFragment};
        textViews = new TextView[6];
        textViews[0] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_transform);
        textViews[1] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_personalidentify);
        textViews[2] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_vincode);
        textViews[3] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_chat);
        textViews[4] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_activity);
        textViews[5] = (TextView) view.findViewById(R.id.tv_hometoolsfrag_answer);
        loginButton= (Button) view.findViewById(R.id.btn_hometoolsfrag_login);
        infoLl = (LinearLayout) view.findViewById(R.id.ll_hometoolsfrag_info);
        currTabIndex=0;
        index=0;
        // titles：
        List<String> titles= new ArrayList<>();
        titles.add("文件转换");
        titles.add("实名验证");
        titles.add("查询");
        titles.add("机器人");
        titles.add("报名工具");
        // fragments：
        List<Fragment> fragmentList= new ArrayList<>();
        fragmentList.add(homeFiletransformFragment);
        fragmentList.add(personalIdentifyFragment);
        fragmentList.add(companyIdentifyFragment);
        fragmentList.add(homeRobotFragment);
        fragmentList.add(joinActFragment);

        SlidePagerAdapter adapter=new SlidePagerAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of size minus one, here 4, keeps all five pages alive, so switching tabs does
        // not rebuild their views.
        viewPager.setOffscreenPageLimit(fragmentList.size()-1);
        // Color resource ids, not resolved colors, are handed to the tab view. The max count of 5
        // matches the five titles.
        tabView.setCurrColor(R.color.greyBlack);
        tabView.setNoCurrColor(R.color.grey);
        tabView.setOffLineColor(R.color.greyBlack);
        tabView.setTxtSize(12);
        tabView.setMaxCount(5);
        tabView.setBackground(R.color.greyline);
        tabView.initTab(titles, viewPager);
        // Restores the saved page. For example, "2" opens the company page. A value that is not a
        // number throws, and the catch leaves the pager on page 0.
        if(null!=CommUtils.getPreference("homepagenumber")&&!CommUtils.getPreference("homepagenumber").equals("")){
            try{
                int position =Integer.valueOf(CommUtils.getPreference("homepagenumber"));
                currTabIndex=position;
                index=currTabIndex;
                viewPager.setCurrentItem(position);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        return view;
    }
    public void refreshHometoolsdata(){
        // Calling onResume directly re-runs the login check, so the login button or info area
        // follows the current token without waiting for a real resume.
        onResume();
        if(null != homeFiletransformFragment) {
            homeFiletransformFragment.onResume();
        }
    }
    public void refreshHometoolsdataLogin(){
        onResume();
        if(null != homeFiletransformFragment) {
            homeFiletransformFragment.onResume();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 判断是否已登录：
        if(null==CommUtils.getPreference("token")||CommUtils.getPreference("token").equals("")){
            loginButton.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            // The listener is set again on each logged-out resume. It opens LoginActivity, and the
            // token is checked again when this fragment resumes afterwards.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentLogin = new Intent(getContext(), LoginActivity.class);
                    startActivity(intentLogin);
                }
            });
        }else{
            loginButton.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
        }

    }


    public void onClickTextview(View v){
        // An id that matches no case leaves index unchanged, so the pager returns to the last
        // chosen page.
        switch (v.getId()){
            case R.id.tv_hometoolsfrag_activity:
                index = 4;
                break;
            case R.id.tv_hometoolsfrag_answer:
                index = 5;
                break;
            case R.id.tv_hometoolsfrag_chat:
                index = 3;
                break;
            case R.id.tv_hometoolsfrag_personalidentify:
                index = 1;
                break;
            case R.id.tv_hometoolsfrag_transform:
                index = 0;
                break;
            case R.id.tv_hometoolsfrag_vincode:
                index = 2;
                break;
        }
        // The second argument jumps to the page without the swipe animation.
        viewPager.setCurrentItem(index,false);
        refreshBottomUi();
    }
    private void refreshBottomUi() {
        // The old label is cleared before the new one is styled, so when index equals currTabIndex
        // the label still ends up selected, dark and bold.
        textViews[currTabIndex].setSelected(false);
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.grey));
        textViews[currTabIndex].setTypeface(null, Typeface.NORMAL);
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTypeface(null, Typeface.BOLD);
        currTabIndex = index;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Pages are served from the fragments array, and the count comes from its length of four.
     */
    class ToolsPagerAdapter extends FragmentPagerAdapter {
        public ToolsPagerAdapter(FragmentManager fm) {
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
}
