/*
 * Drives the message tab: with no "token" preference it shows a login button, and with one it
 * shows a pager of conversation pages, a mini music bar tied to MainActivity's player, and header
 * icons that open group, channel, search and scan screens. Each resume while logged in asks the
 * server for a chat token, builds a MIMC user through UserManager and logs it in, then installs
 * the icon listeners. A location lookup started at view creation opens the local search screen
 * with the coordinates it finds. Scanned QR text comes back through onActivityResult and is routed
 * either into a chain of group requests (group info, then membership, then chat or join screen) or
 * to the channel join screen. The auto-reply entry queries whether the service is paid, shows a
 * recharge dialog if not, and posts the payment.
 */
package com.ixrenia.official.kehuibao.group;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.AutoAnswerChargeBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.NetWorkUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;
import com.ixrenia.official.kehuibao.XiaomiIM.dialog.CreateGroupDialog;
import com.ixrenia.official.kehuibao.XiaomiIM.dialog.LoginDialog;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.discover.NewContactsInFragmentActivity;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.MygroupActivity;
import com.ixrenia.official.kehuibao.localsearch.LocalSearchActivity;
import com.ixrenia.official.kehuibao.musicplay.MusicListDialog;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.MyPindaoActivity;
import com.ixrenia.official.kehuibao.tools.answer.AnswerHomeActivity;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Registered with UserManager in onCreateView as the receiver of MIMC events, so the callbacks
 * near the end of the class run on chat activity even while another tab is shown.
 */
public class MessageFragment extends Fragment implements UserManager.OnHandleMIMCMsgListener {
    /**
     * Bound in onCreateView; no code shown here writes to it afterwards.
     */
    private TextView textViewstate;
    private ViewPager viewPager;
    private MyhuihuaFragment myhuihuaFragment;
    private List<ChatMsg> mDatas;

    /**
     * Index of the tab currently drawn as selected; refresh() restyles this tab as unselected
     * before switching to index.
     */
    private int currTabIndex;

    /**
     * Target tab index, set by tab taps and page changes and then applied by refresh().
     */
    private int index;
    //联系人，聊天
    private TextView[] textViews;
    /**
     * Pages handed to page1rAdapter; built in onCreateView with myhuihuaFragment as its only
     * element, so the pager holds one page.
     */
    private Fragment[] fragments;
    private page1rAdapter page1rAdapter;
    /**
     * Shared by every network call below; each call shows it and each success or failure path
     * dismisses it when it is still showing.
     */
    private LoadingDialog loadingDialog;
    private Button loginButton;
    private PopupWindow popupWindow;//弹出框
    private FrameLayout vpFl;
    private LinearLayout addLl, keyBoardLl, wodepindaoLl;
    private TextView autoSendAnswerTv;
    private Dialog autoAnswerChargeDialog;
    public static int flag;
    private ImageView searchIv, scanIv, plusIv, fujindequnIv, mygroupIv, pindaoIv;
    private LinearLayout topmusicLl;
    private TextView topsongNameTv, topsingerNameTv;
    private ImageView topmusicPlayTv, topmusicColseTv;
    /**
     * Receives the results of the location lookups started through bdLocationUtils; see
     * MyFragLocationListener.
     */
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * Its mLocationClient is started after location permission is granted and stopped after each
     * result and in onStop.
     */
    private BDLocationUtils bdLocationUtils;
    /**
     * Created lazily on the first tap of the music bar and reused afterwards; cancelled and set
     * back to null when the player reports the bar should hide.
     */
    private MusicListDialog musicListDialog;

    /**
     * mDatas is created here so getDatas never returns null, even before the view exists.
     */
    public MessageFragment() {
        mDatas = new ArrayList<>();
    }


    /**
     * Everything that needs the view is bound here, so the lifecycle methods that touch these
     * fields (onResume, onrefresh, onStop) depend on onCreateView having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_message, container, false);
        // The same dialog instance is later shown and dismissed by all request callbacks in this
        // fragment.
        loadingDialog = LoadingDialog.getInstance(getContext());
        // Replaces whatever handler UserManager held before; only the two background message
        // callbacks act, by refreshing myhuihuaFragment.
        UserManager.getInstance().setHandleMIMCMsgListener(this);
        textViewstate = (TextView) view.findViewById(R.id.tv_message_state);
        viewPager = (ViewPager) view.findViewById(R.id.vp_message);//pager view
        plusIv = (ImageView) view.findViewById(R.id.iv_group_plus);
        scanIv = (ImageView) view.findViewById(R.id.iv_group_scan);
        searchIv = (ImageView) view.findViewById(R.id.iv_messagefrag_search);
        fujindequnIv = (ImageView) view.findViewById(R.id.iv_group_fujindequn);
        mygroupIv = (ImageView) view.findViewById(R.id.iv_group_mygroup);
        wodepindaoLl = (LinearLayout) view.findViewById(R.id.ll_wodepindao);
        pindaoIv=(ImageView)view.findViewById(R.id.iv_group_wodepindao);
        topmusicLl = (LinearLayout) view.findViewById(R.id.ll_messagefrag_topmusiccontainer);
        topsongNameTv = (TextView) view.findViewById(R.id.tv_messagefrag_topmusicname);
        topsingerNameTv = (TextView) view.findViewById(R.id.tv_messagefrag_topmusicsinger);
        topmusicPlayTv = (ImageView) view.findViewById(R.id.iv_messagefrag_topmusicplay);
        topmusicColseTv = (ImageView) view.findViewById(R.id.iv_messagefrag_topmusicclose);
        vpFl = (FrameLayout) view.findViewById(R.id.fl_messagefrag_vp);
        addLl = (LinearLayout) view.findViewById(R.id.ll_messagefrag_add);
        keyBoardLl = (LinearLayout) view.findViewById(R.id.ll_messagefrag_keyboard);
        autoSendAnswerTv = (TextView) view.findViewById(R.id.tv_messagefrag_autosendanswer);
        // Created before the adapter so fragments is filled when page1rAdapter is first asked for
        // its pages.
        myhuihuaFragment = new MyhuihuaFragment();
        fragments = new Fragment[]{myhuihuaFragment,};
        // Two tab labels although the pager has one page; onClickTextview reads the pager back
        // after switching so the styling follows the page actually shown.
        textViews = new TextView[2];
        textViews[0] = (TextView) view.findViewById(R.id.tv_messagefrag_myhuihua);
        textViews[1] = (TextView) view.findViewById(R.id.tv_messagefrag_contacts);
         loginButton = (Button) view.findViewById(R.id.btn_groupfrag_login);
         // The child fragment manager is used because the pages live inside this fragment rather
         // than directly in the activity.
         page1rAdapter = new page1rAdapter(getChildFragmentManager());
        addLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission already granted, getContactsPermission still goes through
                // the request call, whose onGranted opens the contacts screen; without it, the
                // explanation dialog comes first and only its confirm button continues.
                if(XXPermissions.isGranted(getContext(), Manifest.permission.READ_CONTACTS)){//如果有权限就执行
                    getContactsPermission();
                }else {  //如果无权限就弹出提示框提示开启权限
                    showGetContactsPermissionDialog();
                }
            }
        });
        keyBoardLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CallContactsActivity.class);
                startActivity(intent);
            }
        });
        viewPager.setAdapter(page1rAdapter);

        // Also keeps myhuihuaFragment alive when off screen, so the background-message callbacks
        // can refresh it at any time.
        viewPager.setOffscreenPageLimit(4);//设置viewpager 加载的页面数
        // Both indices start at 0, so the first refresh() deselects and reselects the same first
        // tab.
        currTabIndex = 0;
        index = 0;

        textViews[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTextview(v);
            }
        });

        textViews[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTextview(v);
            }
        });



        view.findViewById(R.id.btn_message_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoginDialog(getContext()).show();
            }
        });

        view.findViewById(R.id.btn_message_create).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new CreateGroupDialog(getContext()).show();
            }
        });

        view.findViewById(R.id.btn_message_mygroup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network is checked first, then the MIMC online status; the group query is only
                // sent when both pass, otherwise a toast explains which check failed.
                if (!NetWorkUtils.isNetwork(getContext())) {
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (UserManager.getInstance().getStatus() != MIMCConstant.OnlineStatus.ONLINE) {
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserManager.getInstance().queryGroupsOfAccount();
            }
        });

        view.findViewById(R.id.tv_homegroup_test).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        autoSendAnswerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the paid-or-not query; the answer decides between the recharge dialog and
                // the auto-reply home screen.
                doGetIsPaidForAutoAnswer();
            }
        });
        //百度地图-获取地理位置
        bdAbstractLocationListener = new MyFragLocationListener();
        // The listener is handed in here, so any location result from bdLocationUtils lands in
        // MyFragLocationListener, which opens LocalSearchActivity.
        bdLocationUtils = new BDLocationUtils(getContext(), bdAbstractLocationListener);
        bdLocationUtils.doLocation();


        return view;
    }//创建view结束

    //弹出获取通讯录权限的对话框提示
    protected void showGetContactsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("示例APP将使用”通讯录权限“");
        builder.setMessage("为了您使用联系通讯录好友的功能，请允许示例APP使用通讯录权限。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContactsPermission();
            }
        });
        builder.create().show();
    }
    //获取通讯录权限
    private void getContactsPermission() {
        XXPermissions.with(getActivity())
                // 申请单个权限
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Intent intent = new Intent(getContext(), NewContactsInFragmentActivity.class);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予联系人权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(),permissions);
                        } else {
                            CommUtils.showToast("获取联系人权限失败");
                        }
                    }
                });
    }
    //弹出提示框-获取定位权限
    protected void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("示例APP将使用”位置权限“");
        builder.setMessage("为了您使用搜索查看附近的群功能，请允许示例APP使用位置权限。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getLocationPermission();
            }
        });
        builder.create().show();
    }
    //获取定位权限
    private void getLocationPermission() {
        //申请定位权限
        XXPermissions.with(getContext())
                // 申请单个权限
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                // 申请多个权限
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Starting the client here is what eventually opens
                            // LocalSearchActivity, because every result delivered to the listener
                            // launches it.
                            bdLocationUtils.mLocationClient.start();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予定位权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(),permissions);
                        } else {
                            CommUtils.showToast("获取定位权限失败");
                        }
                    }
                });
    }
//定位
    class MyFragLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Collects a readable dump of the result's fields; the branches below append the
            // fields that apply to each location type.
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
            // GPS, network and offline results count as success; any other location type falls
            // through to the failure branch.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // Example: a latitude of 39.123456789 becomes 39.12345679 after rounding to 8
                // places, and the string extra is "39.12345679".
                String latitude = "" + formatDouble(location.getLatitude());
                String lontitude = "" + formatDouble(location.getLongitude());
                Intent intent = new Intent(getContext(), LocalSearchActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", lontitude);
                startActivity(intent);
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                String latitude = "" + formatDouble(location.getLatitude());
                String lontitude = "" + formatDouble(location.getLongitude());
                Intent intent = new Intent(getContext(), LocalSearchActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", lontitude);
                startActivity(intent);
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                String latitude = "" + formatDouble(location.getLatitude());
                String lontitude = "" + formatDouble(location.getLongitude());
                Intent intent = new Intent(getContext(), LocalSearchActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", lontitude);
                startActivity(intent);
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                // 定位失败，
                CommUtils.showToast("定位失败，请重新再试");
                // On failure the search screen still opens, but with empty strings for both
                // coordinates, so LocalSearchActivity receives the extras in every case.
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(getContext(), LocalSearchActivity.class);
                intent.putExtra("latitude", "");
                intent.putExtra("longitude", "");
                startActivity(intent);
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            //将定位信息进行期存入常量类中便于一直保存
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();//经度
                BaiduConst.LATITUDE = location.getLatitude();//纬度
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    //小数的格式化
    public static Double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d);
        // Example: 116.4074281234 gives 116.40742812. When the result is turned into a string,
        // Double.toString switches to exponent form for magnitudes below 0.001, so 0.0001 prints
        // as "1.0E-4".
        double num = bg.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
        return new Double(num);
    }


    //滑出界面的重写
    @Override
    public void onStop() {
        super.onStop();
        // Stops any lookup still running when the fragment leaves the screen, so a late result
        // cannot start LocalSearchActivity from the background.
        bdLocationUtils.mLocationClient.stop();
    }

    //    获取推送，群/人，消息，更新
    public void onrefresh() {
        if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
            loginButton.setVisibility(View.VISIBLE);
            vpFl.setVisibility(View.GONE);
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            loginButton.setVisibility(View.GONE);
            vpFl.setVisibility(View.VISIBLE);
            myhuihuaFragment.onrefresh();

        }
    }
    /**
     * Installs this fragment's callback on the shared music player, replacing any earlier one,
     * then syncs the bar once with the player's current state. playState 0 maps to the pause
     * drawable and any other value to the play drawable, both in the callback and in the initial
     * sync.
     */
    private void showTopmusicLinearLayout(){
        // The callback can fire after this fragment has left its activity; getResources then
        // throws IllegalStateException, which the try blocks inside swallow so only the icon
        // update is skipped.
        MainActivity.getInstance().musicPlayUtils.musicPlayInterface= (isVisible, songName, singerName, playState) -> {
          if(isVisible){
              topmusicLl.setVisibility(View.VISIBLE);

          }else{
              topmusicLl.setVisibility(View.GONE);
              // Hiding the bar also cancels the song list dialog and forgets it, so the next tap
              // on the bar creates a fresh one.
              if(musicListDialog!=null){
                  musicListDialog.cancel();
                  musicListDialog=null;
              }

          }
            topsingerNameTv.setText(singerName);
            topsongNameTv.setText(" - "+songName);
            if (playState==0){
                try {
                    topmusicPlayTv.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                }catch (Exception e){

                }
            }else{
                try {
                    topmusicPlayTv.setImageDrawable(getResources().getDrawable(R.drawable.play));
                }catch (Exception e){

                }
            }

        };
        String titlepublic=MainActivity.getInstance().musicPlayUtils.titlePublicStr;
        if (MainActivity.getInstance().musicPlayUtils.playstate==0){
            topmusicPlayTv.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        }else{
            topmusicPlayTv.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
        // An empty public title means nothing is loaded in the player, so the bar stays hidden;
        // otherwise it shows the singer and " - " followed by the title.
        if(TextUtils.isEmpty(titlepublic)){//没音乐
            topmusicLl.setVisibility(View.GONE);
        }else{
            topmusicLl.setVisibility(View.VISIBLE);
            topsingerNameTv.setText(MainActivity.getInstance().musicPlayUtils.singerNamepublicStr);
            topsongNameTv.setText(" - "+MainActivity.getInstance().musicPlayUtils.titlePublicStr);
        }
        topmusicColseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().musicPlayUtils.clearMusic();
            }
        });
        topmusicPlayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().musicPlayUtils.playMusic();
            }
        });
        topmusicLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached dialog is reused when present; a new one starts with an empty list.
                if(musicListDialog!=null){
                    musicListDialog.show();
                }else{
                    musicListDialog=new MusicListDialog(getContext(),new ArrayList<>());
                    musicListDialog.show();
                }


            }
        });
    }
    //被滑出后重新滑回来刷新，
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

            }else{
                if (myhuihuaFragment!=null){
                    myhuihuaFragment.setUserVisibleHint(true);
                }
            }
        }
    }

    /**
     * Runs the logged-in setup on every resume: music bar, pager, chat token request and icon
     * listeners. Because of this, logging in elsewhere and returning is enough to bring the tab
     * into its logged-in state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
            loginButton.setVisibility(View.VISIBLE);
            vpFl.setVisibility(View.GONE);
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            //刷新//如果有音乐显示音乐图标
            if(myhuihuaFragment!=null) {
                // showTopmusicLinearLayout calls getResources, which throws IllegalStateException
                // when the fragment is not attached; the catch keeps the rest of onResume running
                // in that case.
                try {
                    showTopmusicLinearLayout();
                }catch (IllegalStateException e){

                }

            }
            loginButton.setVisibility(View.GONE);
            vpFl.setVisibility(View.VISIBLE);
            // Reads "token" and "username" from preferences; the server's answer creates and logs
            // in the MIMC user.
            doGetmitoken(CommUtils.getPreference("token"), CommUtils.getPreference("username"));
            // Listeners are installed only on the logged-in path, after the pager is visible.
            initEventListener();
        }
    }


    /**
     * 顶部添加按钮的内容
     */
    private void showPopupWindow2() {
        //设置contentView 将view加载到布局文件里面
        LinearLayout ll_addLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_home_plus, null);
        // The popup is a drop-down menu under the plus icon with three entries; each entry starts
        // its screen and then dismisses the popup.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置布局
        popupWindow.setContentView(ll_addLayout);
        //设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Touches outside the popup are not handled as dismiss taps; the popup closes when an
        // entry is chosen.
        popupWindow.setOutsideTouchable(false);
        LinearLayout searchLl = (LinearLayout) ll_addLayout.findViewById(R.id.ll_popupwindow_search);
        LinearLayout createLl = (LinearLayout) ll_addLayout.findViewById(R.id.ll_popupwindow_creategroup);
        LinearLayout pindaocreateLl = (LinearLayout) ll_addLayout.findViewById(R.id.ll_popupwindow_createchannel);
        searchLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GroupSearchActivity.class);
                startActivity(intent);
                CommLogger.d("searchll=============");
                popupWindow.dismiss();
            }
        });
        createLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateGroupActivity.class);
                intent.putExtra("type", "");
                // Launched for result with code 700. IntentIntegrator.parseActivityResult only
                // recognises the scanner's own request code, so this result reaches the else
                // branch of onActivityResult.
                startActivityForResult(intent, 700);
                CommLogger.d("createLl=============");
                popupWindow.dismiss();
            }
        });
        pindaocreateLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(getContext(), CreateChannelActivity.class);
               startActivity(intent);
               popupWindow.dismiss();
            }
        });
        //设置弹出窗体显示位置
        popupWindow.showAsDropDown(plusIv, 0, 0);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * 设置屏幕背景透明
     */
    private void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the activity's whole window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //因为上面的代码获取权限之后，就继续执行之前该执行的操作，即无弹出框
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

         // Each request code matches a requestPermissions call: 456 from the plus icon opens the
         // popup menu, 878 from the nearby-groups icon opens FujindequnActivity, and 3789 opens
         // GroupSearchActivity. Only the first result is checked, since each request asks for
         // coarse location alone.
         if (requestCode == 456) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPopupWindow2();
            } else {
                // 获取定位权限失败
                CommUtils.showToast("需要开启定位权限");
            }
        }else if (requestCode == 878) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getContext(), FujindequnActivity.class));
            } else {
                // 获取定位权限失败
                CommUtils.showToast("需要开启定位权限");
            }
        } else if (requestCode == 3789) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               startActivity(new Intent(getContext(), GroupSearchActivity.class));
            } else {
                // 获取定位权限失败
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    /**
     * Deselects the old tab before selecting the new one; when both indices are equal, the
     * selected style is written last, so the tab still ends up bold and selected.
     */
    private void refresh() {

        textViews[currTabIndex].setSelected(false);
        textViews[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.grey));
        textViews[currTabIndex].setTypeface(null, Typeface.NORMAL);
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTypeface(null, Typeface.BOLD);
        currTabIndex = index;
    }

    /**
     * Maps the tapped label to a page index, switches the pager without animation, then reads the
     * page back. ViewPager clamps the index to its page count, so with one page, tapping the
     * contacts label (index 1) reads back 0 and the first tab stays selected.
     */
    public void onClickTextview(View view) {
        switch (view.getId()) {
            case R.id.tv_messagefrag_myhuihua:
                index = 0;
                break;
            case R.id.tv_messagefrag_contacts:
                index = 1;
                break;
            default:
                break;
        }

        // 设置viewpager的切换事件setCurrentItem(index,boolean smoothscroll)
        viewPager.setCurrentItem(index, false);
        index = viewPager.getCurrentItem();
        refresh();
    }


    /**
     * Called from onResume on each resume, so these listeners are installed again each time. Every
     * icon except search first checks the "token" preference and sends a logged-out user to
     * LoginActivity.
     */
    protected void initEventListener() {
        //上
        plusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Only coarse location is checked; when missing, the request result comes back
                    // to onRequestPermissionsResult with code 456, which opens the popup on grant.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        showPopupWindow2();
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                        },456);
                    }

                }
            }
        });
        // 搜索
        searchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both location permissions granted leads straight to getLocationPermission, whose
                // onGranted starts the location client; otherwise the explanation dialog runs
                // first.
                if(XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){//如果有权限就执行
                    getLocationPermission();
                }else {  //如果无权限就弹出提示框提示开启权限
                    showLocationPermissionDialog();
                }

            }
        });
        //扫描
        scanIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Starts the QR scanner through IntentIntegrator with the custom capture
                    // screen and unlocked orientation; the scan result is parsed in
                    // onActivityResult.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity()).setOrientationLocked(false);
                    //提示文字
                    String prompt = "请将二维码置于取景框内扫描";
                    intentIntegrator.setPrompt(prompt);
                    //设置自定义扫描框
                    Class<? extends Activity> customClass = CustomCaptureActivity.class;
                    intentIntegrator.setCaptureActivity(customClass).initiateScan();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Swipes update index too, so tab styling follows the page; the search icon is
                // shown on page 0 and hidden on page 1.
                index = position;
                if (index == 0) {//群页面
                    searchIv.setVisibility(View.VISIBLE);

                } else if (index == 1) {//通讯录页面
                    searchIv.setVisibility(View.GONE);

                }
                refresh();
            }

        });
        //个人pindao功能
        wodepindaoLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyPindaoActivity.class);
                    startActivity(intent);
                }
            }
        });
        pindaoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyPindaoActivity.class);
                    startActivity(intent);
                }
            }
        });
        //附近的群
        fujindequnIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //判断设备是否开通定位权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), FujindequnActivity.class);
                        startActivity(intent);
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                        },878);
                    }

                }

            }
        });
        //我的群
        mygroupIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否登录
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MygroupActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns non-null only for the scanner's request code; other results, such as code 700
        // from the group creation screen, go to the final else.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
            // Null contents means no code was scanned; a result code of 300 with data only logs
            // its "result" extra.
            if (contents == null) {
                if (resultCode == 300 && intent != null) {
                    String extra = intent.getStringExtra("result");
                    CommLogger.d("==========resultcode" + extra);
                    if (extra != null && extra.equals("")) {
                    }
                }
            } else {
                CommLogger.d("扫描到的字符串---" + contents);

                String groupnum = "";
                String sp = "";
                // The scanned text is matched by substring, with the group path tested first, so
                // text containing both paths is treated as a group. Everything after the first "?"
                // is parsed by CommUtils.getQueryMap.
                if (contents.contains("/goods/mimc/jq")) {
                    Map map = CommUtils.getQueryMap(contents);
                    // A missing "gn" leaves groupnum empty, which shows the invalid-code toast.
                    // Example: a query map holding gn "123" and sp "abc" starts the group lookup
                    // with those two values.
                    if (map.get("gn") != null) {
                        groupnum = map.get("gn").toString();
                    }
                    if (map.get("sp") != null) {
                        sp = map.get("sp").toString();
                    }
                    if (!TextUtils.isEmpty(groupnum)) {
                        doGetGroupdetail(CommUtils.getPreference("token"), groupnum, sp);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }
                    CommLogger.d("gn===:" + groupnum + "   sp===" + sp);

                } else if (contents.contains("/goods/mimc/dypd")) {
                    // Channel codes carry "pd" for the channel and an optional "sp"; without "pd"
                    // the same invalid-code toast is shown.
                    Map map = CommUtils.getQueryMap(contents);
                    String pd = "";
                    if (map.get("pd") != null) {
                        pd = map.get("pd").toString();
                    }
                    if (map.get("sp") != null) {
                        sp = map.get("sp").toString();
                    }
                    if (!TextUtils.isEmpty(pd)) {
                        Intent intent1 = new Intent(getContext(), JoinChannelActivity.class);
                        intent1.putExtra("pd", pd);
                        intent1.putExtra("sp", sp);
                        startActivity(intent1);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }
                } else {
                    CommUtils.showToast("无效二维码");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }



    /**
     * Sends an empty form; the server identifies the user from the token passed as a header.
     */
    public void doGetIsPaidForAutoAnswer() {
        Map<String, Object> map = new HashMap<>();
        getIsPaidForAutoAnswer(map, CommUtils.getPreference("token"));
    }

    private void getIsPaidForAutoAnswer(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/automaticReply/QueryRachargeInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 是否开通自动回复功能 status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // On "0000" the result info is parsed again as AutoAnswerChargeBean; Is_Recharge
                // "1" shows the recharge dialog with RechargeCost, any other value opens
                // AnswerHomeActivity.
                if (bean.getResultCode().equals("0000")) {
                    AutoAnswerChargeBean chargebean = JSON.parseObject(bean.getResultInfo(), AutoAnswerChargeBean.class);
                    if (chargebean.getIs_Recharge().equals("1")){//1是没有充值过，显示充值界面
                        showRechargeDialog(chargebean.getRechargeCost());
                    }else{
                        Intent intent=new Intent(getContext(),AnswerHomeActivity.class);
                        startActivity(intent);
                    }
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Reached after every branch above, so the loading dialog closes whatever the
                // result code was.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }
    /**
     * Builds a new dialog on each call and keeps it in autoAnswerChargeDialog so a successful
     * payment can close it. The width is 90% of the display width: on a 1080-pixel-wide screen,
     * 1080 times 0.9 gives 972.
     */
    private void showRechargeDialog(String cost){
        autoAnswerChargeDialog=new Dialog(getContext());
       autoAnswerChargeDialog.setContentView(R.layout.dialog_autoanswerrecharge);
        Window dialogWindow =autoAnswerChargeDialog. getWindow();
        RelativeLayout rl=(RelativeLayout)dialogWindow.findViewById(R.id.rl_autoanswerchargedialog_electric);
        TextView tv=(TextView)dialogWindow.findViewById(R.id.tv_autoanswerchargedialog_electric);
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp =dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        lp.gravity = Gravity.CENTER;
        tv.setText(cost);
        // Tapping the price area posts the payment; the dialog stays open until the server answers
        // "0000".
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               //点击充值，开通服务
                doGetPayForAutoAnswer();
            }
        });
        // Removing the window background lets the layout's own background be the only visible
        // frame.
        autoAnswerChargeDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity written to lp only take effect once the attributes are set back on
        // the window here.
        dialogWindow.setAttributes(lp);
        autoAnswerChargeDialog.show();

    }

    public void doGetPayForAutoAnswer() {
        Map<String, Object> map = new HashMap<>();
        getPayForAutoAnswer(map,CommUtils.getPreference("token"));
    }

    private void getPayForAutoAnswer(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/automaticReply/Recharge")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 开通自动回复 status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                        // Success closes the recharge dialog if it is still up; code 2222 shows
                        // the message and opens BalanceActivity with type "2"; any other code just
                        // shows the message.
                        if (bean.getResultCode().equals("0000")) {
                            if (autoAnswerChargeDialog!=null&&autoAnswerChargeDialog.isShowing()){
                                autoAnswerChargeDialog.dismiss();
                            }
                            CommUtils.showToast(bean.getResultMsg());
                        } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        }  else if (bean.getResultCode().equals("2222")) {
                            CommUtils.showToast(bean.getResultMsg());
                            Intent intent=new Intent(getContext(), BalanceActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }else {
                            CommUtils.showToast(bean.getResultMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }
    //获取群详情对象
    public void doGetGroupdetail(String token, String groupno, String sp) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_no", groupno);
        getGroupdetail(map, token, sp);

    }

    //获取群详细
    private void getGroupdetail(Map map, String token, String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean gd = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 群资料 status: " + gd.getResultCode() + "message: " + gd.getResultMsg() + "data: " + gd.getResultInfo());
                        // The return skips the dismiss below, so the loading dialog stays up while
                        // the membership request runs; that request's callbacks dismiss it.
                        if (gd.getResultCode().equals("0000")) {
                            GroupDetailBean groupDetailBean = JSON.parseObject(gd.getResultInfo(), GroupDetailBean.class);
                            isJoinorNot(groupDetailBean.getGroup_no(), groupDetailBean.getGroup_id(), groupDetailBean.getGroup_title(), sp);
                            return;

                        } else if (gd.getResultCode().equals("1414") || gd.getResultCode().equals("1313")) {
                            CommUtils.showToast(gd.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(gd.getResultMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Sends the group number both as a form field and at the end of the URL path.
     */
    public void isJoinorNot(String groupno, String groupid, String groupname, String sp) {
        Map<String, Object> mapweb = new HashMap<>();
        mapweb.put("group_no", groupno);//这里是group_no
        postgetIsjoinOrnot(mapweb, CommUtils.getPreference("token"), groupid, groupname, groupno, sp);

    }

    private void postgetIsjoinOrnot(Map map,String token,String groupid,String groupname,String groupno,String sp){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno)
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求是否加群  ===status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                        if (bean.getResultCode().equals("0000")) {
                            JSONObject object = new JSONObject(bean.getResultInfo());

                            String is = object.getString("in");
                            // "in" equal to "0" opens the group chat with id, name and number; any
                            // other value opens JoinGroupActivity with the group id and the sp
                            // from the scanned code.
                            if (is.equals("0")) {
                                Intent intent1 = new Intent(getContext(), MiGroupMessageAct.class);
                                intent1.putExtra("groupid", groupid);
                                intent1.putExtra("groupname", groupname);
                                intent1.putExtra("groupno", groupno);
                                startActivity(intent1);
                            } else {//未加入群
                                CommLogger.d("未加入群");
                                Intent intent2 = new Intent(getContext(), JoinGroupActivity.class);
                                intent2.putExtra("groupid", groupid);
                                intent2.putExtra("sp", sp);
                                startActivity(intent2);
                            }

                        } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(bean.getResultMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }
    //将token发给服务器解析，返回小米的token
    public void doGetmitoken(String token, final String username) {
        Map<String, Object> map = new HashMap<>();
        map.put("random",GetRandomKey.getRandomString(5));
        getAccountinfo(map, token, username);
    }

    /**
     * Does not show the loading dialog itself, only dismisses it if another request left it
     * showing.
     */
    private void getAccountinfo(Map map, String token, final String username) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getParseToken")
                , token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        try {
                            ResultBean bean = JSON.parseObject(result, ResultBean.class);
                            CommLogger.d("请求获取小米 token  ===status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                            if (bean.getResultCode().equals("0000")) {
                                // The result info holds "parseToken", which is itself a JSON
                                // string: its "token" field is saved as the "mitoken" preference,
                                // and the whole string is passed to UserManager to build the user,
                                // who is logged in when one is returned.
                                JSONObject object = new JSONObject(bean.getResultInfo());
                                String parseToken = object.getString("parseToken");
                                JSONObject object2=new JSONObject(parseToken);
                                String mitoken=object2.getString("token");
                                CommUtils.savePreference("mitoken", mitoken);

                                MIMCUser mimcUser = UserManager.getInstance().newMIMCUser2(username, parseToken);
                                if (mimcUser != null) {
                                    mimcUser.login();
                                }

                            } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                                CommUtils.showToast(bean.getResultMsg());
                                LogoutUtils.Logout(getContext());
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A MIMC user exists only after a token request has succeeded, so before that no status is
        // pushed.
        if (UserManager.getInstance().getMIMCUser() != null) {
            updateOnlineStatus(UserManager.getInstance().getMIMCUser().getOnlineStatus());
        }
    }


    public void updateOnlineStatus(MIMCConstant.OnlineStatus status) {

    }
    /**
     * From here on, the listener callbacks have empty bodies except the two background-message
     * ones, so those events do not change this screen.
     */
    @Override
    public void onHandleMessage(ChatMsg message) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleMessagehoutai(QunliaoBean.List message) {
        CommLogger.d("messagefragmenthandle  handlemessagehoutai");
        // A background chat message reloads the conversation list; it reads myhuihuaFragment
        // directly, which is set in onCreateView.
        myhuihuaFragment.onrefresh();

    }

    @Override
    public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List message, String groupId) {
        CommLogger.d("messagefragmenthandle  handlemessagehoutai with id");
        myhuihuaFragment.onrefresh();
    }


    /**
     * Returns the live list held by this fragment, not a copy.
     */
    public List<ChatMsg> getDatas() {
        return mDatas;
    }


    @Override
    public void onHandleGroupMessage(ChatMsg message) {

    }

    @Override
    public void onHandleGroupMessageWithId(ChatMsg message,String groupId) {

    }

    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    @Override
    public void onHandleCreateGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleJoinGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleKickGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleQuitGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleDismissGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleDismissUnlimitedGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long topicId, int code, String msg) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long topicId, int code, String msg) {

    }

    @Override
    public void onHandleQueryUnlimitedGroups(String topicId, boolean success) {

    }

    @Override
    public void onHandleUpdateGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryGroupsOfAccount(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryGroupInfo(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String topicId, boolean success) {

    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage message) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck serverAck) {

    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck message) {

    }
    @Override
    public void onHandlePullP2PHistory(String account, boolean success) {

    }

    @Override
    public void onHandlePullP2THistory(String topicId, boolean success) {

    }
    /**
     * Serves the pages from the fragments array by position; the page count is the array length.
     */
    class page1rAdapter extends FragmentPagerAdapter {

        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];

        }


        @Override
        public int getCount() {
            return fragments.length;
        }


    }
    /**
     * Hands back the token given at construction on every fetchToken call, without contacting any
     * server.
     */
    class MyTokenFetcher implements MIMCTokenFetcher {
        String token;

        public MyTokenFetcher(String token) {
            this.token = token;
        }

        @Override
        public String fetchToken() throws Exception {
            return this.token;
        }
    }
    public void refreshUnreadCounts() {

    }

}
