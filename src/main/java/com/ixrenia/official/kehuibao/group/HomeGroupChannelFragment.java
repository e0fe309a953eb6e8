/*
 * Hosts the home screen's group and channel lists as two pages of a ViewPager, with two text tabs
 * kept in step with the page through index, currTabIndex and refresh(). The create, nearby-groups
 * and search buttons first check for a stored token and open LoginActivity when it is null or
 * empty. The search path requests both location permissions and starts the Baidu location client.
 * MyFragLocationListener then turns a GPS, network or offline fix into a NewSearchGroupActivity
 * launch and stops the client. The create button's target follows the selected page, and onStop
 * stops the client.
 */
package com.ixrenia.official.kehuibao.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;
import com.ixrenia.official.kehuibao.pindao.HomeChannelFragment;
import com.ixrenia.official.kehuibao.pindao.NewSearchGroupActivity;

import java.util.List;

/**
 * 主页面的群/频道
 */
public class HomeGroupChannelFragment extends Fragment{
    private TextView groupTv;
    private TextView channelTv;
    private RelativeLayout addRl;
    private RelativeLayout searchRl;
    private RelativeLayout areaGroupRl;
    private ViewPager viewPager;
    private Fragment[] fragments;
    /**
     * Position of the page being shown; tab clicks and onPageSelected write it, and refresh() then
     * restyles the tabs from it.
     */
    private int index;
    /**
     * Tab currently drawn as selected; refresh() unstyles this one, styles index, then copies
     * index into it.
     */
    private int currTabIndex;
    private TextView[] textViews;
    private HomeGroupFragment homeGroupFragment;
    private HomeChannelFragment homeChannelFragment;
    private LoadingDialog loadingDialog;
    /**
     * Owns mLocationClient, which getLocationPermission starts and which the listener's branches
     * and onStop stop.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_home_groupchannel,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());

        groupTv=view.findViewById(R.id.tv_homegroupchannelfrag_group);
        channelTv=view.findViewById(R.id.tv_homegroupchannelfrag_channel);
        addRl=view.findViewById(R.id.rl_homegroupchannelfrag_plus);
        areaGroupRl=view.findViewById(R.id.rl_homegroupchannelfrag_area);
        viewPager=view.findViewById(R.id.vp_homegroupchannelfrag);
        searchRl=view.findViewById(R.id.rl_homegroupchannelfrag_search);

        //配置适配器
        homeGroupFragment=new HomeGroupFragment();
        homeChannelFragment=new HomeChannelFragment();
        // Page positions, fragment indices and textViews indices must line up: 0 is groups and
        // 1 is channels.
        fragments=new Fragment[]{homeGroupFragment,homeChannelFragment};
        textViews=new TextView[2];
        textViews[0]=view.findViewById(R.id.tv_homegroupchannelfrag_group);
        textViews[1]=view.findViewById(R.id.tv_homegroupchannelfrag_channel);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // hosting activity.
        viewPager.setAdapter(new page1rAdapter(getChildFragmentManager()));
        //通过下面的代码来控制缓冲区的多少
        viewPager.setOffscreenPageLimit(4);

        // Start on the group tab with index and currTabIndex both 0, so the first refresh() has a
        // consistent previous tab to unstyle.
        textViews[0].setSelected(true);
        currTabIndex = 0;
        index=0;

        //定位(用于定位搜索群/频道)
        bdAbstractLocationListener=new MyFragLocationListener();
        bdLocationUtils=new BDLocationUtils(getContext(),bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        //群按钮
        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=0;
                // If the page actually changes, onPageSelected also sets index and calls
                // refresh(), and the refresh() below then finds index equal to currTabIndex and
                // only reapplies the selected style. Tapping the tab already shown fires no page
                // change, so this call is the only restyle.
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });
        //频道按钮
        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=1;
                viewPager.setCurrentItem(index,false);
                refresh();
            }
        });

        //加号按钮
        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty stored token counts as logged out, so the user goes to login
                // with a toast instead of the create screen. This listener serves page 0 until
                // onPageSelected rebinds it.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")){//判断是否有token
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                    CommUtils.showToast("请先登录");
                }else {

                    Intent intent = new Intent(getContext(), CreateGroupActivity.class);
                    intent.putExtra("type","");
                    startActivity(intent);
                }

            }
        });
        //附近的群
        areaGroupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")){//判断是否有token
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }else {

                    // Even with both permissions held, requestLocationPermissionAllAct is still
                    // called with request code 278. A true return opens the nearby groups screen
                    // at once; otherwise the screen can open from onRequestPermissionsResult when
                    // that code comes back granted.
                    if (XXPermissions.isGranted(getContext(), Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)) {
                        if (GetLocationpermissionUtil.requestLocationPermissionAllAct(getActivity(),278)){
                            Intent intent= new Intent(getContext(), FujindequnActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        // Type 1 routes the dialog's confirm button to the nearby groups path.
                        showLocationPermissionDialog(1);
                    }
                }
            }
        });

        //查看群/频道
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")){//判断是否有token
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }else {
                    //已有定位权限则直接定位
                    if (XXPermissions.isGranted(getContext(), Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)){
                        // getLocationPermission is used even when permission is held because it is
                        // the place that starts the location client, whose listener then opens the
                        // search screen.
                        getLocationPermission();
                    }else {
                        // Type 2 routes the dialog's confirm button to getLocationPermission and
                        // the location search.
                        showLocationPermissionDialog(2);
                    }
                }
            }
        });

        viewPager.setCurrentItem(0,false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //这个方法会在屏幕滚动过程中不断被调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            //选中新页面时调用  PS:  position当前返回位置
            @Override
            public void onPageSelected(int position) {

                // Keeps index in step with swipes as well as tab taps, so refresh() below styles
                // the right tab.
                index=position;
                if (position==0){
                    //刷新列表
                    homeGroupFragment.refreshList();
                    // The create button is rebound on each selection: page 0 opens group creation
                    // with an empty type extra, page 1 opens channel creation. These are the only
                    // two positions, so every selection replaces the listener.
                    addRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")){//判断是否有token
                                Intent intent1 = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent1);
                                CommUtils.showToast("请先登录");
                            }else {
                                Intent intent = new Intent(getContext(), CreateGroupActivity.class);
                                intent.putExtra("type","");
                                startActivity(intent);
                            }
                        }
                    });
                }else if (position==1){
                    //刷新列表
                    homeChannelFragment.refreshList();
                    addRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")){//判断是否有token
                                Intent intent1 = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent1);
                                CommUtils.showToast("请先登录");
                            }else {
                                Intent intent = new Intent(getContext(), CreateChannelActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Runs for both positions after the rebind, moving the bold style to the newly
                // selected tab.
                refresh();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        return view;
    }
    /**
     * 群组的定位监听
     */
    class MyFragLocationListener extends BDAbstractLocationListener {

        /**
         * Called with each location result while the client runs. GPS, network and offline fixes
         * each format latitude and longitude with FujindequnActivity.formatDouble, pass them with
         * type "1" to NewSearchGroupActivity and stop the client. Any other location type shows a
         * failure toast and stops it too.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());




            if (location.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection()); //获取方向信息，单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

                String latitudetext = "";
                latitudetext = latitudetext + FujindequnActivity.formatDouble(location.getLatitude());
                String longtitudetext = "";
                longtitudetext = longtitudetext + FujindequnActivity.formatDouble(location.getLongitude());

                // The coordinates travel as formatted strings, not doubles, under the keys
                // "latitude" and "longtitude", so the receiving screen must read these exact keys.
                Intent intent=new Intent(getContext(), NewSearchGroupActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("latitude",latitudetext);
                intent.putExtra("longtitude",longtitudetext);
                startActivity(intent);

                // Stopping here ends locating once a fix has been handed to the search screen; the
                // next search tap starts it again.
                bdLocationUtils.mLocationClient.stop();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");

                String latitudetext = "";
                latitudetext = latitudetext + FujindequnActivity.formatDouble(location.getLatitude());
                String longtitudetext = "";
                longtitudetext = longtitudetext + FujindequnActivity.formatDouble(location.getLongitude());

                Intent intent=new Intent(getContext(), NewSearchGroupActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("latitude",latitudetext);
                intent.putExtra("longtitude",longtitudetext);
                startActivity(intent);

                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果

                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");

                String latitudetext = "";
                latitudetext = latitudetext + FujindequnActivity.formatDouble(location.getLatitude());
                String longtitudetext = "";
                longtitudetext = longtitudetext + FujindequnActivity.formatDouble(location.getLongitude());

                Intent intent=new Intent(getContext(), NewSearchGroupActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("latitude",latitudetext);
                intent.putExtra("longtitude",longtitudetext);
                startActivity(intent);

                bdLocationUtils.mLocationClient.stop();

            } else {
                // Any other location type, such as an error result, opens nothing and only reports
                // failure.
                CommUtils.showToast("定位失败，请重新再试");
                bdLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());//位置语义化信息

            // Runs for successful fixes only, so BaiduConst keeps the last good fix when a
            // callback fails.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE=location.getLongitude();
                BaiduConst.LATITUDE=location.getLatitude();
                BaiduConst.ADDRESS=location.getAddrStr();
                BaiduConst.CITYNAME=location.getCity();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiList, int result){
        }
    }
    /**
     * Explains the location need before asking for it. On confirm, type 1 continues to the nearby
     * groups screen and type 2 to the location search; any other type makes confirm do nothing,
     * and cancel just closes the dialog.
     */
    protected void showLocationPermissionDialog(int type) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("示范通APP将使用”位置权限“");
        builder.setMessage("为了您使用搜索查看附近的群功能，请允许示范通APP使用位置权限。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type==1){
                    if (GetLocationpermissionUtil.requestLocationPermissionAllAct(getActivity(),278)){
                        Intent intent= new Intent(getContext(), FujindequnActivity.class);
                        startActivity(intent);
                    }
                }else if (type==2){
                    getLocationPermission();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Reloads both lists; callable only after onCreateView has created the child fragments, since
     * both fields are null before that.
     */
    public void refreshUI()
    {
        homeGroupFragment.refreshList();
        homeChannelFragment.refreshList();
    }
    /**
     * 获取定位权限
     */
    private void getLocationPermission() {
        // Asks for coarse and fine location together. The client starts only when all requested
        // permissions are granted, so a partial grant does nothing. A permanent denial shows a
        // toast and opens the app's permission settings; any other denial shows only a toast.
        XXPermissions.with(getContext())
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        if (all) {
                            bdLocationUtils.mLocationClient.start();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予定位权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            CommUtils.showToast("获取定位权限失败");
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 278 matches the request code passed to requestLocationPermissionAllAct; other codes get
        // only the superclass handling.
        if (requestCode == 278) {
            if (GetLocationpermissionUtil.requestLocationPermissionResult(permissions,grantResults)){
                Intent intent= new Intent(getContext(), FujindequnActivity.class);
                startActivity(intent);
            }else{
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to both child pages so their own onResume work runs whenever this
        // fragment resumes; the null checks skip pages not yet created.
        if (homeChannelFragment!=null)
        {
            homeChannelFragment.onResume();
        }

        if (homeGroupFragment!=null)
        {
            homeGroupFragment.onResume();
        }
    }

    /**
     * 页面操作类
     */
    class page1rAdapter extends FragmentPagerAdapter {
        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions index the array directly, so position 0 is the group page and position 1
            // the channel page, and getCount reports 2.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Moves the selected look from currTabIndex to index. Example: currTabIndex 0 and index 1
     * gives tab 0 grey normal text, tab 1 grey-black bold text, then sets currTabIndex to 1. When
     * both are equal the later style calls win, so that tab stays selected and bold.
     */
    private void refresh() {
        //index改变
        textViews[currTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.grey));
        textViews[currTabIndex].setTypeface(null, Typeface.NORMAL);
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTypeface(null, Typeface.BOLD);
        currTabIndex = index;
    }

    @Override
    public void onStop() {
        // Locating stops whenever the fragment stops; the search button restarts the client
        // through getLocationPermission.
        super.onStop();
        //停止定位
        bdLocationUtils.mLocationClient.stop();
    }
}
