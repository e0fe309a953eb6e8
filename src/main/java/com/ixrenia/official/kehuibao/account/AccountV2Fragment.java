/*
 * Shows the account tab: when a token is stored it shows a header with account ID, balance,
 * nickname, login phone, huibaohao and avatar; otherwise it shows a login button instead. A
 * non-null, non-empty "token" preference is the login test throughout, and most rows open their
 * screen only when it passes, otherwise starting LoginActivity. Account data is loaded by
 * doGetAccountInfo then getAccountinfo: always from onCreateView when logged in, but from onResume
 * or setUserVisibleHint only while the static isrefreshAccountInfo flag is true. Scans start
 * through the ZXing IntentIntegrator and come back in onActivityResult. Their text is posted by
 * doGetScaninfo then getScaninfo, and the type the server returns picks the screen to open.
 */
package com.ixrenia.official.kehuibao.account;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ScanResultBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AutoLaunchUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.sellbalance.SellBalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.AuthActivity;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.InviteActivityV2;
import com.ixrenia.official.kehuibao.account.ui.NewCollectActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanLoginActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.account.ui.SettingActivity;
import com.ixrenia.official.kehuibao.account.ui.VersionActivity;
import com.ixrenia.official.kehuibao.discover.NewContactsActivity;
import com.ixrenia.official.kehuibao.discover.ui.NearbyActivity;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.moments.goods.GoodsOrderActivity;
import com.ixrenia.official.kehuibao.pengyouquan.MyPengyouquanActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AccountV2Fragment extends Fragment {

    /**
     * Shared by every instance because it is static. Setting it to true makes the next onResume or
     * visible setUserVisibleHint with a token refetch the account data. Those callers reset it to
     * false as soon as the request is started, so a failed request is not retried until something
     * sets it again. The fetch in onCreateView neither reads nor clears it.
     */
    public static boolean isrefreshAccountInfo = false;//用来更新个人信息

    private TextView balanceTv,huibaohaoTv,changeHuibaohaoTv,nickNameTv,useridTv,phoneTv;
    private LinearLayout balanceLl,huibaohaoLl,areaPeopleLl,areaGroupLl,contactsUsLl,contactsLl,inviteLl,collectionLl,orderLl,versionLl,infoLl,myMomentLl,authLl,noticeSetLl,sellGoodsLl;
    private Button loginBtn;
    private LoadingDialog loadingDialog;

    private ImageView copyIv,headIconIv;//复制汇宝号、头像


    private RelativeLayout scanRl;
    private GroupchannelJoinUtils groupchannelJoinUtils;
    /**
     * Used only by the copy icon's listener, which getAccountinfo installs after a successful
     * response.
     */
    private ClipboardManager myClipboard;//复制到剪切板使用

    /**
     * Replaced with a new Dialog on every chakanImageDialog call, so it refers only to the most
     * recently built one.
     */
    private Dialog chakantupianDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.frag_accountv2,container,false);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only getScaninfo ever shows this dialog. Both request callbacks dismiss it only when
        // isShowing is true.
        loadingDialog = LoadingDialog.getInstance(getContext());
        headIconIv = view.findViewById(R.id.iv_accountfragv2_headicon);
        copyIv = view.findViewById(R.id.iv_accountfragv2_copyuserid);
        nickNameTv = view.findViewById(R.id.tv_accountfragv2_nickname);
        phoneTv = view.findViewById(R.id.tv_accountfragv2_phonenumber);
        useridTv = view.findViewById(R.id.tv_accountfragv2_userid);
        balanceTv = view.findViewById(R.id.tv_accountfragv2_balance);
        scanRl = view.findViewById(R.id.rl_accountfragv2_scan);
        balanceLl = view.findViewById(R.id.ll_accountfragv2_balance);
        areaPeopleLl = view.findViewById(R.id.ll_accountfragv2_areapeople);
        areaGroupLl = view.findViewById(R.id.ll_accountfragv2_areagroup);
        contactsLl = view.findViewById(R.id.ll_accountfragv2_contacts);
        inviteLl = view.findViewById(R.id.ll_accountfragv2_invite);
        collectionLl = view.findViewById(R.id.ll_accountfragv2_mycollection);
        contactsUsLl = view.findViewById(R.id.ll_accountfragv2_contactus);
        versionLl = view.findViewById(R.id.ll_accountfragv2_version);
        loginBtn = view.findViewById(R.id.btn_accountfragv2_login);
        infoLl = view.findViewById(R.id.ll_accountfragv2_info);
        myMomentLl = view.findViewById(R.id.ll_accountfragv2_mymoment);
        authLl = view.findViewById(R.id.ll_accountfragv2_auth);
        orderLl = view.findViewById(R.id.ll_accountfragv2_goodsorder);
        sellGoodsLl = view.findViewById(R.id.ll_accountfragv2_sellgoods);
        noticeSetLl = view.findViewById(R.id.ll_accountfragv2_noticeset);
        huibaohaoLl = view.findViewById(R.id.ll_accountfragv2_huibaohao);
        huibaohaoTv = view.findViewById(R.id.tv_accountfragv2_huibaohao);
        changeHuibaohaoTv = view.findViewById(R.id.tv_accountfragv2_huibaohaochange);


        // Used only by the "group_in" branch of getScaninfo to join a group from a scanned code.
        groupchannelJoinUtils = new GroupchannelJoinUtils(getActivity());

        //点击余额
        balanceLl.setOnClickListener(new View.OnClickListener() {
            // Each login test below calls getPreference twice, and the null check comes first so
            // that equals never runs on null. This row and the nearby-groups row send a logged-out
            // user to LoginActivity without a toast. Most other rows also show "请先登录".
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(getContext(),BalanceActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);

                }
            }
        });

        //点击附近的人
        areaPeopleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                   // Opens directly with no location check here, unlike the nearby-groups row
                   // below.
                   Intent intent = new Intent(getContext(), NearbyActivity.class);
                   startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //点击我的朋友圈
        myMomentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                   Intent intent = new Intent(getContext(), MyPengyouquanActivity.class);
                   startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //点击附近的群
        areaGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    // 878 is the request code that onRequestPermissionsResult below matches. When
                    // this call returns false, nothing opens here, and FujindequnActivity can then
                    // be started only from that callback.
                    boolean result = GetLocationpermissionUtil.requestLocationPermissionAllAct(getActivity(),878);
                    if(result){
                        Intent intent = new Intent(getContext(), FujindequnActivity.class);
                        startActivity(intent);
                    }
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //进入通讯录好友

        contactsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    //先判断是否有通讯录权限，如果没有权限，先弹出说明对话框
                    if (XXPermissions.isGranted(getContext(), Manifest.permission.READ_CONTACTS)){
                        // Even when READ_CONTACTS is already granted, the flow goes through
                        // getContactsPermission, because only its onGranted callback starts
                        // NewContactsActivity.
                        getContactsPermission();

                    }
                    else{
                        //提示用户将要使用通讯录权限
                        showGetContactsPermissionDialog();
                    }
                }
                else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


        //进入邀请页

        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(getContext(),InviteActivityV2.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


        //进入我的收藏页
        collectionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(getContext(),NewCollectActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //按钮联系我们
        contactsUsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否有拨打电话权限，如果没有权限，先弹出说明对话框
                if (XXPermissions.isGranted(getContext(), Manifest.permission.CALL_PHONE)){
                    // Already granted: callPhonePermission is still the path to the dialer, since
                    // only its onGranted callback starts it.
                    callPhonePermission();
                }
                else{
                    //提示用户将要使用拨打电话权限
                    showCallphonePermissionDialog();
                }
            }
        });

        //版本按钮
        versionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转到版本详情
                Intent intent = new Intent(getContext(), VersionActivity.class);
                startActivity(intent);
            }
        });

        //点击扫一扫
        scanRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否有相机权限，如果没有权限，先弹出说明对话框
                if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA)){
                    // forSupportFragment makes the scan result return to this fragment's
                    // onActivityResult. The capture screen is the app's CustomCaptureActivity with
                    // rotation left unlocked. showCameraPermissionDialog builds an identical
                    // integrator.
                    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(AccountV2Fragment.this)
                            .setOrientationLocked(false)
                            .setPrompt("请将二维码置于取景框内扫描")
                            .setCaptureActivity(CustomCaptureActivity.class);
                    integrator.initiateScan();
                }
                else{
                    //提示用户将要使用摄像头
                    showCameraPermissionDialog();
                }

            }
        });

        // Author-verification row, gated on the same token test as the rows above.
        authLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    //跳转到认证页
                    Intent intent = new Intent(getContext(), AuthActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //进入订单页
        orderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    //跳转到订单页
                    Intent intent = new Intent(getContext(), GoodsOrderActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


        // Opens the goods-sales balance screen for logged-in users only.
        sellGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经登录
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    //跳转到卖货余额页
                    Intent intent = new Intent(getContext(), SellBalanceActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


        //登陆按钮的显示
        if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            // Sets the initial header from the stored token. This fetch runs on every view
            // creation while logged in, whatever isrefreshAccountInfo holds.
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
            doGetAccountInfo();
        }
        else {
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            // The login button gets its listener only in the logged-out branch. onResume and
            // setUserVisibleHint set an equivalent one again each time they find no token.
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }


        //消息通知设置：显示自启动设置提示图

        noticeSetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the auto-start hint image dialog. This row needs no login.
                chakanImageDialog();
            }
        });

        return view;
    }



    //拨打电话权限
    private void callPhonePermission() {
        // XXPermissions calls onGranted or onDenied with the list of permissions it handled.
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The call is made only when all requested permissions were granted.
                        // ACTION_DIAL only fills in the dialer; the user still has to press call,
                        // which is why no call is placed from here.
                        if (all){
                            //点击拨打客服电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has denied permanently. The app can then
                        // only send them to the system permission settings page, since asking
                        // again would not show a prompt.
                        if (never){
                            CommUtils.showToast("拒绝授权，请手动授予电话权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        }else {
                            CommUtils.showToast("获取电话权限失败");
                        }
                    }
                });
    }


    //权限对话框
    protected void showCameraPermissionDialog() {
        // Explains camera use before scanning. Confirm starts the same scan as the scan row, and
        // the null cancel listener just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("" +"示例APP将使用”摄像头“");
        builder.setMessage("" +"为了您使用扫码登录加群等功能，请允许示例APP使用摄像头,访问图片。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("" +"取消", null);
        builder.setPositiveButton("" +"确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(AccountV2Fragment.this)
                        .setOrientationLocked(false)
                        .setPrompt("请将二维码置于取景框内扫描")
                        .setCaptureActivity(CustomCaptureActivity.class);
                integrator.initiateScan();

            }
        }).create().show();
    }

    //询问拨打电话权限对话框
    protected void showCallphonePermissionDialog() {
        // Explains phone use. Confirm goes to callPhonePermission, which makes the real system
        // request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("" +"示例APP将使用”拨打电话“");
        builder.setMessage("" +"为了您使用拨打电话联系我们的功能，请允许示例APP使用拨打电话权限。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("" +"取消", null);
        builder.setPositiveButton("" +"确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //请求拨打电话权限
                callPhonePermission();
            }
        }).create().show();
    }




    /**
     * Explains contacts use before requesting. Cancel only closes the dialog, and confirm hands
     * off to getContactsPermission.
     */
    protected void showGetContactsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("" +"示例APP将使用”通讯录权限“");
        builder.setMessage("" +"为了您使用联系通讯录好友的功能，请允许示例APP使用通讯录权限。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("" +"取消", null);
        builder.setPositiveButton("" +"确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //请求通讯录权限
               getContactsPermission();
            }
        }).create().show();
    }

    /**
     * Same shape as callPhonePermission, for READ_CONTACTS. Full grant opens the contacts-friends
     * list, permanent denial opens the permission settings page, and any other denial shows a
     * toast.
     */
    private void getContactsPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all){
                            //转到联系人好友列表
                            Intent intent = new Intent(getContext(), NewContactsActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never){
                            CommUtils.showToast("拒绝授权，请手动授予联系人权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        }else {
                            CommUtils.showToast("获取联系人权限失败");
                        }
                    }
                });
    }


    private void chakanImageDialog() {
        // A new Dialog is built on each click, so nothing from an earlier one is reused.
        chakantupianDialog = new Dialog(getContext());
        chakantupianDialog.setContentView(R.layout.dialog_photochecksingle);
        Window dialogWindow = chakantupianDialog.getWindow();
        // Views are looked up on the dialog window, which can only find them after setContentView
        // has inflated the layout.
        PhotoView photoView = dialogWindow.findViewById(R.id.photoview_singledialog);
        TextView goset = dialogWindow.findViewById(R.id.tv_goset);
        // Glide loads a packaged mipmap resource here, so there is no network fetch.
        Glide.with(getContext()).load(R.mipmap.autostarttips).into(photoView);

        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Both sides are 80% of the display. For example, a 1080×2340 screen gives a dialog 864
        // wide and 1872 high, centred on the screen.
        lp.height = (int) (d.getHeight() * 0.8);
        lp.width = (int) (d.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1f;
        // A null background removes the default window background, leaving only what the layout
        // itself draws.
        chakantupianDialog.getWindow().setBackgroundDrawable(null);
        // getAttributes returns the parameters to edit. The new size and gravity take effect only
        // once they are set back on the window.
        dialogWindow.setAttributes(lp);

        goset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The catch covers a failure to build the intent as well as startActivity
                    // throwing ActivityNotFoundException, which happens when the device has no
                    // such settings screen. Either way the user sees a toast instead of a crash.
                    Intent intent = AutoLaunchUtil.getAutostartSettingIntent(getContext());

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommUtils.showToast("打开设置失败，请到设置中修改");
                }
            }
        });






        // The listener is in place before show, so a click cannot arrive before it exists.
        chakantupianDialog.show();


        chakantupianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }


    //当页面显示时判断登录状态
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by a pager-style host when this page becomes visible or hidden. Only the visible
        // case does any work, mirroring onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                //已经登陆
                CommLogger.d("账户页V2 onresume 已经登录");
                loginBtn.setVisibility(View.GONE);
                infoLl.setVisibility(View.VISIBLE);
                //获取登录用户的信息
                if (isrefreshAccountInfo){
                    doGetAccountInfo();
                    isrefreshAccountInfo = false;
                }
            }
            else{
                //未登录
                CommLogger.d("账户页V2 onresume 未登录");
                loginBtn.setVisibility(View.VISIBLE);
                infoLl.setVisibility(View.GONE);
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this fragment, for example after LoginActivity or
        // SettingActivity closes. The header shows the logged-in layout immediately, but its
        // contents are refreshed only when isrefreshAccountInfo is true.
        if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            //已经登陆
            CommLogger.d("账户页V2 onresume 已经登录");
            loginBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
            //获取登录用户的信息
            if (isrefreshAccountInfo){
                doGetAccountInfo();
                isrefreshAccountInfo = false;
            }
        }
        else{
            //未登录
            CommLogger.d("账户页V2 onresume 未登录");
            loginBtn.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    //activity返回扫描结果

    @Override
    public void onActivityResult(final  int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when requestCode is not the integrator's scan request,
        // so a null result means this result came from some other activity.
        super.onActivityResult(requestCode,resultCode,intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            CommLogger.d("Accountactivity requestcode" + resultCode+"");
            // 如果没有匹配的码，则 getContents() 返回 null
            if (result.getContents() == null) {
                //此处添加对应page list result的处理
                if (resultCode == 300 && intent!=null){

                    final String dataincode = intent.getStringExtra("result");
                    CommLogger.d("==========resultcode" + dataincode);
                    doGetScaninfo(dataincode);
                }
            }
            else{
                // The raw scanned string is not interpreted on the device. The server's answer
                // decides what it is.
                String scanresult = result.getContents();
                CommLogger.d("扫描到的字符串---" + scanresult);
                //解析字符串,向服务器发送字符串，获取扫描类型

                doGetScaninfo(scanresult);
            }
        }
        else{
            //如果不是扫描返回的页面，则转到其他页进行onactivity result返回处理
            super.onActivityResult(requestCode, resultCode, intent);
        }

        //跳转到权限设置页后返回后进行权限的读取
        if (XXPermissions.isGranted(getContext(),Manifest.permission.CALL_PHONE)){
            //已经授权
            CommLogger.d("用户已经在权限设置页授予了录音和日历权限");

        }
        else{
            CommLogger.d("用户没有在权限设置页授予权限");
        }

    }


    //解析扫描内容，并且判断扫描内容类型，转到对应页面
    //先请求服务器判断扫描内容类型
    public void doGetScaninfo(String scanresult){
        // The whole scanned string goes under the "url" key whatever it contains. The token comes
        // from the current preference value.
        Map<String, String> param = new HashMap<>();
        param.put("url",scanresult);
        getScaninfo(param,CommUtils.getPreference("token"));
    }
    private void getScaninfo(Map<String, String> params,String token) {
        // Every path through both callbacks ends by dismissing this dialog, except a response that
        // comes after the user has left the fragment. In the "0000" branch dismiss runs twice; the
        // isShowing guard makes the second call a no-op.
        loadingDialog.show();
        // Form POST with the token in the header. Its response reaches requestSuccess as the raw
        // body, and requestFailure receives the IOException.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/qrcode/check/v1"), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The user may have left the fragment before the response came; it has no
                // context or resources then.
                if (!isAdded()) {
                    return;
                }
                //请求成功
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求扫描结果 返回值status: "
                        +resultBean.getResultCode()+"message: "
                        +resultBean.getResultMsg()+"data: "
                        +resultBean.getResultInfo());
                // "0000" means success. ScanResultBean's type picks a branch, and its data is
                // another JSON string that each case parses with org.json for its own keys. A type
                // matching no case opens nothing, and the dialog is simply dismissed.
                if (resultBean.getResultCode().equals("0000")){
                    //扫描结果正确
                    //解析二维码内容，根据不同的扫描类型进行不同的处理
                    ScanResultBean scanResultBean = JSON.parseObject(resultBean.getResultInfo(), ScanResultBean.class);
                    switch (scanResultBean.getType()){
                        //根据类型 跳转不同页面
                        //文本
                        case "text":{
                            // "text": the "text" value is shown as plain content on
                            // ScanResultActivity.
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String content = jsonObject.getString("text");
                            Intent intent = new Intent(getContext(), ScanResultActivity.class);
                            intent.putExtra("content",content);
                            startActivity(intent);
                            break;
                        }
                        //url-in 跳转web,webview
                        case "url_in": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String url = jsonObject.getString("url");
                            // "url_in": the URL opens inside the app, passed under the "weburl"
                            // extra.
                            Intent intent = new Intent(getContext(), GoWebActivity.class);
                            intent.putExtra("weburl",url);
                            startActivity(intent);
                            break;
                        }
                        //url-out 跳转浏览器
                        case "url_out":{
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String url = jsonObject.getString("url");

                            Uri uri = Uri.parse(url);
                            // "url_out": ACTION_VIEW hands the URL to whichever installed app
                            // handles it, outside this app.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        }

                        //web登录 PC登录
                        case "login":{
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String uid = jsonObject.getString("uid");
                            // "login": the "uid" from the code goes to ScanLoginActivity, which
                            // handles signing in on another device.
                            Intent intent = new Intent(getContext(), ScanLoginActivity.class);
                            intent.putExtra("uid",uid);
                            startActivity(intent);
                            break;
                        }
                        //加群
                        case "group_in": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String gNum = jsonObject.getString("no");
                            String sp = jsonObject.getString("sp");
                            // "group_in": "no" is the group number and "sp" is passed along with
                            // it. An empty number shows "无效二维码" instead of joining.
                            if (!TextUtils.isEmpty(gNum)) {
                                groupchannelJoinUtils.getJoinGroup(gNum,sp);
                            }
                            else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        }
                        //关注频道 跳转对应频道页面
                        case "channel_in": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String pdpd = jsonObject.getString("no");
                            String scanpdsp = jsonObject.getString("sp");
                            // "channel_in": a non-empty "no" opens JoinChannelActivity with extras
                            // "pd" and "sp". An empty one gets the same invalid-code toast.
                            if (!TextUtils.isEmpty(pdpd)) {
                                Intent intent = new Intent(getContext(), JoinChannelActivity.class);
                                intent.putExtra("pd", pdpd);
                                intent.putExtra("sp",scanpdsp);
                                startActivity(intent);
                            }
                            else {
                                CommUtils.showToast("无效二维码");
                            }

                            break;
                        }

                    }

                    if (loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // 需要登出账号
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Codes "1414" and "1313" show the server message and then log the user out
                    // through LogoutUtils.
                    LogoutUtils.Logout(getContext());
                }
                else {
                    //扫描结果需要提示
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Every other code shows the server's message only and opens nothing.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Covers only transport failures. A server error still arrives in requestSuccess
                // with a non-"0000" code.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }




    /**    * 请求定位权限回调    允许 拒绝 不在询问*/
    @Override    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {        super.onRequestPermissionsResult(requestCode, permissions, grantResults);        switch (requestCode) {            case 878: {                if (GetLocationpermissionUtil.requestLocationPermissionResult(permissions,grantResults)){
                    //同意          跳转 附近的群
                    Intent intent = new Intent(getContext(),FujindequnActivity.class);
                    // Reached after the user answers the location request started with code 878.
                    // Approval opens the nearby-groups screen, and denial only shows a toast.
                    startActivity(intent);
                }                else {                    CommUtils.showToast("需要开启定位权限");                }                break;            }        }    }



    //根据用户token 获取帐号信息
    public void doGetAccountInfo() {
        // Each call sends a fresh 5-character random string, so no two requests carry the same
        // form body.
        Map<String, String> param = new HashMap<>();
        param.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(param,CommUtils.getPreference("token"));
    }
    private void getAccountinfo(Map<String, String> params,String token) {
        // Posts to the user-home endpoint with the stored token in the header. Only "0000" fills
        // the view, and the logout codes end the session.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The user may have left the fragment before the response came; it has no
                // context or resources then.
                if (!isAdded()) {
                    return;
                }
                //请求成功
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                // Logged before the code check, so every response, including errors, appears in
                // the debug log.
                CommLogger.d("请求账户数据返回值status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    //登录信息正确
                    //解析数据
                    AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                    //将登录用户的账户数据展示
                    useridTv.setText("账户ID: "+accountZiliaoBean.getConNum());
                    // The account ID is kept in the "connumber" preference and registered as the
                    // JPush alias, with MainActivity.sequence as the request sequence number.
                    CommUtils.savePreference("connumber",accountZiliaoBean.getConNum());
                    JPushInterface.setAlias(getContext(), MainActivity.sequence,accountZiliaoBean.getConNum());
                    // Concatenating with "" turns the available balance into text whatever its
                    // numeric type.
                    balanceTv.setText(""+accountZiliaoBean.getBalance().getAvabal());
                    //先判断是否设置了昵称
                    if (TextUtils.isEmpty(accountZiliaoBean.getNick_name())){
                        // An empty or null nickname falls back to the placeholder text "昵称".
                        nickNameTv.setText("昵称");
                    }else{
                        nickNameTv.setText(accountZiliaoBean.getNick_name());
                    }
                    //判断是否登录过电话号
                    //已登录手机号
                    if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                        // The login line shows the "username" preference after its label. It is
                        // hidden only if the token was cleared before this response arrived.
                        String phonenum = CommUtils.getPreference("username");
                        phoneTv.setText("登录账户"+phonenum);
                        phoneTv.setVisibility(View.VISIBLE);
														}
                    else{
                        phoneTv.setVisibility(View.GONE);
										}


                    //判断是否有汇宝号
                    if (!TextUtils.isEmpty(accountZiliaoBean.getMemberId())){
                        // With a member ID, the text turns dark, the copy icon and change link
                        // appear, and the ID is cached in the "huibaohao" preference. The change
                        // link opens HuibaohaoActivity.
                        huibaohaoTv.setText("汇宝号（ID）："+ accountZiliaoBean.getMemberId());
                        huibaohaoTv.setTextColor(getResources().getColor(R.color.greyBlack));
                        copyIv.setVisibility(View.VISIBLE);
                        changeHuibaohaoTv.setVisibility(View.VISIBLE);
                        changeHuibaohaoTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //转到设置汇宝号的页面
                                Intent intent = new Intent(getContext(), HuibaohaoActivity.class);
                                startActivity(intent);
                            }
                        });
                        CommUtils.savePreference("huibaohao",accountZiliaoBean.getMemberId());
                    }
                    else{
                        // Without a member ID, the prompt shows in red and the copy icon is
                        // INVISIBLE, which keeps its space and takes no clicks. Only this branch
                        // makes the whole row open HuibaohaoActivity.
                        huibaohaoTv.setText("暂未设置汇宝号");
                        copyIv.setVisibility(View.INVISIBLE);
                        changeHuibaohaoTv.setVisibility(View.GONE);
                        huibaohaoTv.setTextColor(getResources().getColor(R.color.home_red));
                        huibaohaoLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果登录
                                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                                    Intent intent = new Intent(getContext(), HuibaohaoActivity.class);
                                    startActivity(intent);
                                }
                                else{
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                    CommUtils.showToast("请先登录");
                                }
                            }
                        });
                    }

                    //添加头像
                    RequestOptions options = new RequestOptions();
                    // Memory and disk caching stay on, and the loading image also stands in when
                    // the load fails.
                    options.skipMemoryCache(false);// 不跳过内存缓存
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);// 磁盘缓存所有版本
                    options.priority(Priority.HIGH);// 设置优先级为高
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // Glide keys its caches by the URL string, so the random "?a=" suffix (for
                    // example "...logo.png?a=x7Kq2") gives a new key on each fetch. The avatar is
                    // therefore downloaded again instead of served from cache, despite the cache
                    // options above.
                    Glide.with(getContext()).load(accountZiliaoBean.getUser_logo()+"?a="+ GetRandomKey.getRandomString(5)).apply(options).into(headIconIv);
                    //点击复制汇宝号按钮
                     copyIv.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             //点击图标复制汇宝号
                             ClipData myClip = ClipData.newPlainText("text", accountZiliaoBean.getMemberId());
                             myClipboard.setPrimaryClip(myClip);
                             CommUtils.showToast("已复制汇宝号到剪切板");
                         }
                     });

                     //当点击头像时，或者昵称时 转到个人设置页
                    headIconIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果登录
                            if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                                // Both the avatar and the nickname open SettingActivity. Each
                                // re-checks the token at click time, because the user may have
                                // logged out since this response.
                                Intent intent = new Intent(getContext(), SettingActivity.class);
                                startActivity(intent);
                            }
                            else{
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    nickNameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果登录
                            if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                                Intent intent = new Intent(getContext(), SettingActivity.class);
                                startActivity(intent);
                            }
                            else{
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    //儲存用户ID
                    CommUtils.savePreference("connumber",accountZiliaoBean.getConNum());

                }
                else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // Same logout codes as the scan check: show the server message, then log out.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                // This request never shows the dialog itself. The check only closes it if the scan
                // request left it showing.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure leaves the header as it was. Nothing retries, and isrefreshAccountInfo
                // has already been cleared by the caller.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }



}
