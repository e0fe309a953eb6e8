/*
 * Shows the detail screen for one channel, named by the "channelid" and "channelno" intent extras,
 * and lets the viewer act on it. On creation it builds five chat-record tabs, restores the mute
 * switches from a per-channel preference and starts two requests: channel details, which decide
 * ownership and which controls appear, and the viewer's own account, whose name, logo and number
 * feed in-app share messages. Owners can edit title, notice, logo and discussion group; a newly
 * picked logo is first uploaded with a fetched Qiniu token and its URL then goes into the same
 * update request, after which details are fetched again. Sharing first queries share data, then
 * offers copy, QR code, WeChat and in-app targets in a bottom dialog. Fields carry results between
 * steps: iconFilepublic from picker to save, tupianBitmap from logo load to WeChat thumbnail, and
 * detailLoading between the two startup callbacks.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.ChannelShareBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShareGroupMsgBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.group.GroupRecordResultFragment;
import com.ixrenia.official.kehuibao.group.HomeGroupFragment;
import com.ixrenia.official.kehuibao.group.ui.GroupDetailActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupchatRecordActivity;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.robot.GroupRobotListActivity;
import com.ixrenia.official.kehuibao.room.DeleteConversationByidTask;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mimc.MIMCUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Every server action follows one pattern: a public do* method builds a form map and reads the
 * stored "token" preference, and a private method shows a loading dialog, posts the map with
 * NetRequest.postFormRequestwithHead and closes the dialog in both callbacks. Responses are parsed
 * as ResultBean; resultCode 0000 takes the success branch, 1414 or 1313 toast the message and call
 * LogoutUtils.Logout, and most other codes only toast the message.
 */
public class NewChannelDetailActivity extends AppCompatActivity{

    private LinearLayout backLl;
    private RelativeLayout editRl;
    private LinearLayout headerLayout;
    private RelativeLayout editSureRl;
    private ImageView channelIconIv,muteIv;
    private TextView channelTitleTv,muteTv;
    /**
     * tongzhiSwitch and tongzhiSwitch2 both read and write the preference "ismiandarao" +
     * channelidStr; chatSwitch mirrors the server's allow_chat value and searchSwitch its
     * allow_search value, both set from the detail response and chatSwitch also after a successful
     * setLimit call.
     */
    private  Switch tongzhiSwitch,tongzhiSwitch2,chatSwitch,searchSwitch;
    private AppBarLayout mAppBarLayout;

    /**
     * channelidStr only builds the mute preference key and the member-screen extras, while
     * channelnoStr names the channel in every request. iconUrlpublic starts empty and holds the
     * logo URL of the last detail response, which a save without a new picture sends back
     * unchanged. nickNameStr, logoStr and conNumstr stay null until the account request succeeds
     * and are read only when an in-app share message is built.
     */
    private String channelidStr,channelnoStr,iconUrlpublic = "",nickNameStr,logoStr,conNumstr;
    /**
     * Set to true only in the detail callback, when the MIMC account equals the channel owner's
     * account; nothing in this class sets it back to false.
     */
    private boolean isOwner = false;
    /**
     * loadingDialog covers single requests; loadingDialog2 covers the token fetch and upload that
     * precede a logo change, and the setLimit and updateChannel callbacks close both.
     */
    private LoadingDialog loadingDialog,loadingDialog2;
    /**
     * True from the start of the channel detail request until one of its callbacks clears it; the
     * account callback checks it so it does not close loadingDialog while details are still
     * loading.
     */
    private boolean detailLoading;
    private RelativeLayout shareRl;
    private RelativeLayout muteRl;
    private LinearLayout msgRecordLl1,msgRecordLL2;

    private ViewPager viewPager;
    private SlideTabView tabView;
    private PagerAdapter adapter;
    /**
     * Captured once in onCreate from UserManager; when it is null the ownership check is skipped,
     * so the screen stays in subscriber mode unless an earlier response set isOwner.
     */
    private MIMCUser user;
    private LinearLayout managerLl,paySetLl,editChannelLl,memberLl,controlerLl,guanliyuanLl,fenxiangLl1,fenxiangLl2;
    private TextView xiugaitaolunqunTv,taolunqunTv,guanliyuanshuTv,dingyueshuTv,
    weishezhitaolunqunTv,canceleditTv,shareUrlTv,shareUrlTv2,managerChannelintroTv,memberChannelintroTv;
    private FrameLayout choosePicFl;
    private RelativeLayout feeRl,locationRl,moreRl,exitRl;
    private ImageView iconIv;
    private EditText nameEt,contentEt,taolunqunEt;
    private LinearLayout deleteChannelLl ,quxiaodingyueLl, robotLl,dingyuezheLl,positionLl;
    /**
     * chatType is always "channel" and chatNumber copies channelnoStr; both are fixed in initView
     * before the tabs are built, because every tab fragment and the record screen receive them.
     */
    private String chatNumber;
    private String chatType;
    private Dialog shareDialog,maDialog,moreDialog;
    private UploadManager uploadManager;
    /**
     * Filled asynchronously once the logo has loaded as a bitmap in the detail callback;
     * tupianBitmap becomes the WeChat share thumbnail and stays null until that load finishes.
     */
    private Bitmap tupianBitmap;
    private byte[] tupianbyte;
    private SharetoGpCnUtils sharetoGpCnUtils;
    /**
     * Set by the picker callback to the cropped or original file; checkInput uploads it when
     * non-null. It is not cleared after a save, so a later save uploads the same file again.
     */
    private File iconFilepublic;
    private ClipboardManager myClipboard;

    /**
     * Tab titles, filled in onCreate before initView runs; their count and order fix the number
     * and order of record fragments and tabs.
     */
    private List<String> strings = new ArrayList<>();
    private List<GroupRecordResultFragment> fragmentList;
    /**
     * Each tab fragment is registered here as it is created, so the list holds the same five
     * objects as fragmentList, in the same order.
     */
    List<GrouprecordCallbackListener> grouprecordCallbackListeners = new ArrayList<>();
    /**
     * Becomes true once the app bar has scrolled at least headerHeight pixels; no code here resets
     * it.
     */
    private boolean isHideHeaderLayout=false;

    /**
     * Order matters: the upload manager, clipboard and tab titles must exist before initView
     * builds tabs and starts requests, and initView must find the views before initEventListener
     * attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newchanneldetail);
        StatusBarUtilOld.getStatusBarLightMode(NewChannelDetailActivity.this.getWindow());
        // Both dialogs come from LoadingDialog.getInstance with this activity; the upload path
        // shows loadingDialog2 and the plain requests show loadingDialog.
        loadingDialog = LoadingDialog.getInstance(NewChannelDetailActivity.this);
        loadingDialog2 = LoadingDialog.getInstance(NewChannelDetailActivity.this);
        user = UserManager.getInstance().getMIMCUser();
        // Uploads go to the single host named by R.string.qiniu_upload_host over plain http, with
        // a connect timeout of 10 and a response timeout of 60; this one manager serves every logo
        // upload from postGetQiniuToken.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .useHttps(false)               // (the upload host setting is plain http) 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .dns(null) // 设置DNS
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))        // 设置区域
                .build();
        uploadManager = new UploadManager(config);
        sharetoGpCnUtils = new SharetoGpCnUtils(NewChannelDetailActivity.this);
        // Used only by the copy-link option of the share dialog.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // Five titles in fixed order; the first becomes page 0 and the default tab.
        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));
        strings.add(getResources().getString(R.string.localsearch_chatrecord));
        initView();

        initEventListener();
    }

    /**
     * Binds every view, reads the channel extras, builds the tabs and app bar listener once,
     * restores the mute controls and starts the detail and account requests. It runs before
     * initEventListener, so the setChecked calls here fire no listener and write no preference.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_channeldetail);
        editRl = findViewById(R.id.rl_channeldetail_edit);
        editSureRl = findViewById(R.id.rl_channeldetail_editsure);
        channelIconIv = findViewById(R.id.iv_channelicon_detail);
        channelTitleTv = findViewById(R.id.tv_channeltitle_detail);
        managerLl = findViewById(R.id.ll_channeldetail_manager);
        paySetLl = findViewById(R.id.ll_channeldetail_payset);
        editChannelLl = findViewById(R.id.ll_channeldetail_edit);
        memberLl = findViewById(R.id.ll_channeldetail_member);
        managerChannelintroTv = findViewById(R.id.tv_channeldetail_introduce1);
        dingyueshuTv = findViewById(R.id.tv_channeldetail_dingyueshu);
        guanliyuanshuTv = findViewById(R.id.tv_channeldetail_guanliyuanshu);
        memberChannelintroTv = findViewById(R.id.tv_channeldetail_introduce2);
        shareUrlTv = findViewById(R.id.tv_channeldetail_shareurl);
        shareUrlTv2 = findViewById(R.id.tv_channeldetail_shareurl2);
        controlerLl = findViewById(R.id.ll_newchanneldetail_controler);
        tongzhiSwitch = findViewById(R.id.switch_channeldetail_notice);
        tongzhiSwitch2 = findViewById(R.id.switch_channeldetail_notice2);
        quxiaodingyueLl = findViewById(R.id.ll_channeldetail_cancelfollow);
        choosePicFl = findViewById(R.id.fl_changechannel_icon);
        iconIv = findViewById(R.id.iv_changechannel_icon);
        nameEt = findViewById(R.id.et_changechannel_name);
        contentEt = findViewById(R.id.et_changechannel_content);
        taolunqunEt = findViewById(R.id.et_channeldetail_taolunqun);
        weishezhitaolunqunTv = findViewById(R.id.tv_channeldetail_taolunqunshezhi);
        xiugaitaolunqunTv = findViewById(R.id.tv_channeldetail_taolunqunxiugai);
        taolunqunTv = findViewById(R.id.tv_channeldetail_taolunqun);
        deleteChannelLl = findViewById(R.id.ll_channeldetail_delete);
        canceleditTv = findViewById(R.id.tv_channeldetail_canceledit);
          robotLl = findViewById(R.id.ll_robot);
         dingyuezheLl = findViewById(R.id.ll_channeldetail_dingyuezhe);
        guanliyuanLl = findViewById(R.id.ll_channeldetail_guanliyuan);
        chatSwitch = findViewById(R.id.switch_channeldetail_chat);
        positionLl = findViewById(R.id.ll_channeldetail_position);
        fenxiangLl1 = findViewById(R.id.ll_fenxiangpindao1);
        fenxiangLl2 = findViewById(R.id.ll_fenxiangpindao2);
        searchSwitch = findViewById(R.id.switch_channeldetail_search);
        msgRecordLl1 = findViewById(R.id.ll_msgrecord1);
        msgRecordLL2 = findViewById(R.id.ll_msgrecord2);
        headerLayout = findViewById(R.id.ll_header_layout_newchanneldetail);
        shareRl = findViewById(R.id.rl_newchanneldetail_share);
        locationRl = findViewById(R.id.rl_newchanneldetail_location);
        feeRl = findViewById(R.id.rl_newchanneldetail_fee);
        muteRl = findViewById(R.id.rl_newchanneldetail_mute);
        moreRl = findViewById(R.id.rl_newchanneldetail_more);
        exitRl = findViewById(R.id.rl_newchanneldetail_exit);
        muteTv = findViewById(R.id.tv_newchanneldetail_mute);
        muteIv = findViewById(R.id.iv_newchanneldetail_mute);
        Intent intent = getIntent();
        channelidStr=intent.getStringExtra("channelid");
        channelnoStr =intent.getStringExtra("channelno");
        chatType="channel";
        chatNumber=channelnoStr;
        try {
            // fragmentList is null on the first call, so tabs are built once; any exception from
            // tab or app bar setup is printed and swallowed so the mute state and the requests
            // below still run.
            if(fragmentList == null){
                //标签栏
                initActView();
               initAppBarLayout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //初始化 免打扰开关
        boolean ismiandarao = CommUtils.getPreferenceBoolean("ismiandarao"+channelidStr);
        CommLogger.d(" is 免打扰==="+"ismiandarao"+channelidStr+ismiandarao);
        // Checked shows the muted label with icon_newgroupdetaildialog_mute, unchecked the other
        // label with the nomute icon, the same pairs the mute row sets when tapped.
        if(ismiandarao){
            tongzhiSwitch.setChecked(true);
            muteTv.setText("免打扰(开)");
            muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_mute);
        }else{
            tongzhiSwitch.setChecked(false);
            muteTv.setText("免打扰(关)");
            muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_nomute);

        }

        if(ismiandarao){
            tongzhiSwitch2.setChecked(true);
        }else{
            tongzhiSwitch2.setChecked(false);
        }


        //拉取频道信息
        doGetChanneldetail(channelnoStr);
        doGetAccountInfo(CommUtils.getPreference("token"));
    }

    /**
     * 初始化Activity ViewPager组件
     */
    private void initActView() {
        // One GroupRecordResultFragment per title in strings, each built with chatType and
        // chatNumber, so fragment i always belongs to tab i.
        tabView = findViewById(R.id.tab_newchanneldetail);
        viewPager = findViewById(R.id.viewPager_newchanneldetail);
        fragmentList = new ArrayList<>();
        //设置viewPager适配器
        for (int i = 0;i<strings.size();i++){
            GroupRecordResultFragment groupRecordResultFragment = GroupRecordResultFragment.getInstancePosition(strings.get(i),chatType, chatNumber);
            grouprecordCallbackListeners.add(groupRecordResultFragment);
            fragmentList.add(groupRecordResultFragment);
        }

        // The adapter receives the finished list; it never creates fragments itself, so the list
        // must be complete before this line.
        adapter = new PagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
        // The limit is size minus one, here 5 - 1 = 4, so all five pages stay alive once created
        // instead of being rebuilt when swiped away.
        viewPager.setOffscreenPageLimit(fragmentList.size()-1);
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        tabView.setBackground(R.color.white);
        // initTab takes the same strings list as the fragments, keeping tab labels aligned with
        // pages.
        tabView.initTab(strings,viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * verticalOffset is zero when the app bar is fully expanded and negative as it collapses,
     * hence the absolute value; if headerHeight resolves to 450 px, an offset of -460 gives 460 ≥
     * 450 and sets isHideHeaderLayout.
     */
    private void initAppBarLayout() {
        final int headerHeight=getResources().getDimensionPixelOffset(R.dimen.dm450);
        final int headerHeight2=getResources().getDimensionPixelOffset(R.dimen.dm500);
        mAppBarLayout = findViewById(R.id.appbar_newchanneldetail);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if(Math.abs(verticalOffset)>=headerHeight){
                    isHideHeaderLayout = true;

                }

            }
        });
    }

    /**
     * Serves the prebuilt fragments by index; getItem returns the stored instance and getCount the
     * list size, so adding or removing a tab means changing strings before initActView runs.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<GroupRecordResultFragment> list;

        public PagerAdapter(FragmentManager fm, List<GroupRecordResultFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * Attaches every click and switch listener on the main layout; several controls share a
     * target, e.g. the exit row and the cancel-follow row both open the unsubscribe dialog and
     * both record rows open GroupchatRecordActivity.
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        exitRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               cancelFollowDialog();
            }
        });

        quxiaodingyueLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               cancelFollowDialog();
            }
        });

        deleteChannelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteChannelDialog();
            }
        });

        //编辑资料按钮
        editRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter edit mode: swap the edit button for the confirm button, show the edit form
                // and hide the controls, tabs and pager; the cancel handler and a successful
                // update reverse exactly these changes.
                editRl.setVisibility(View.GONE);
                editSureRl.setVisibility(View.VISIBLE);
                canceleditTv.setVisibility(View.VISIBLE);
                editChannelLl.setVisibility(View.VISIBLE);
                managerLl.setVisibility(View.GONE);
                controlerLl.setVisibility(View.GONE);

                viewPager.setVisibility(View.GONE);
                tabView.setVisibility(View.GONE);
            }
        });

        canceleditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode without saving; the form keeps whatever was typed until the
                // next detail response overwrites it.
                editRl.setVisibility(View.VISIBLE);
                editSureRl.setVisibility(View.GONE);
                canceleditTv.setVisibility(View.GONE);
                editChannelLl.setVisibility(View.GONE);
                managerLl.setVisibility(View.GONE);
                controlerLl.setVisibility(View.VISIBLE);

                viewPager.setVisibility(View.VISIBLE);
                tabView.setVisibility(View.VISIBLE);

            }
        });

        editSureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation and the save request both happen in checkInput; the screen stays in
                // edit mode until the update succeeds.
                checkInput();
            }
        });

        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 is the request code onRequestPermissionsResult checks before opening the
                // picker.
                checkStoragePermission(3);
            }
        });

        tongzhiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Writes the mute preference whenever the switch changes, including changes made
                // by setChecked from the mute row.
                if(b){
                    CommUtils.savePreference("ismiandarao"+channelidStr,true);
                }else{

                    CommUtils.savePreference("ismiandarao"+channelidStr,false);
                }
            }
        });

        muteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored mute state from tongzhiSwitch: it writes the opposite value,
                // then setChecked fires the listener above, which writes the same value again, and
                // finally the label and icon are updated.
                if(tongzhiSwitch.isChecked()){
                    CommUtils.savePreference("ismiandarao"+channelidStr,false);

                    tongzhiSwitch.setChecked(false);
                    muteTv.setText("免打扰(关)");
                    muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_nomute);

                }else{
                    CommUtils.savePreference("ismiandarao"+channelidStr,true);

                    tongzhiSwitch.setChecked(true);
                    muteTv.setText("免打扰(开)");
                    muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_mute);

                }


            }
        });

        tongzhiSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Uses the same key as tongzhiSwitch, so the two switches share one stored mute
                // flag.
                if(b){
                    CommUtils.savePreference("ismiandarao"+channelidStr,true);
                }else{

                    CommUtils.savePreference("ismiandarao"+channelidStr,false);
                }
            }
        });

        chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        searchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        guanliyuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChannelMembersActivity receives the channel id and number under the extras
                // "groupid" and "groupno"; the subscriber row below and the members entry in
                // moreDialog start it the same way.
                Intent intent = new Intent(NewChannelDetailActivity.this , ChannelMembersActivity.class);
                intent.putExtra("groupid",channelidStr);
                intent.putExtra("groupno",channelnoStr);
                startActivity(intent);
            }
        });
        dingyuezheLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , ChannelMembersActivity.class);
                intent.putExtra("groupid",channelidStr);
                intent.putExtra("groupno",channelnoStr);
                startActivity(intent);
            }
        });

        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the robot list for this channel number with type "channel"; moreDialog's
                // robot entry sends the same extras.
                Intent intent = new Intent(NewChannelDetailActivity.this , GroupRobotListActivity.class);
                intent.putExtra("groupno",channelnoStr);
                intent.putExtra("type","channel");
                startActivity(intent);
            }
        });

        positionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position row and locationRl both open ChangeChannelpositionActivity with
                // only the channel number.
                Intent intent = new Intent(NewChannelDetailActivity.this , ChangeChannelpositionActivity.class);
                intent.putExtra("channelno",channelnoStr);
                startActivity(intent);
            }
        });
        locationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , ChangeChannelpositionActivity.class);
                intent.putExtra("channelno",channelnoStr);
                startActivity(intent);
            }
        });

        paySetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay-setting row and feeRl both open ChannelPaysetActivity with only the
                // channel number.
                Intent intent = new Intent(NewChannelDetailActivity.this , ChannelPaysetActivity.class);
                intent.putExtra("channelno",channelnoStr);
                startActivity(intent);
            }
        });

        feeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , ChannelPaysetActivity.class);
                intent.putExtra("channelno",channelnoStr);
                startActivity(intent);
            }
        });

        msgRecordLl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record screen gets chattype "channel" and the channel number, the same pair
                // the tab fragments were built with.
                Intent intent = new Intent(NewChannelDetailActivity.this , GroupchatRecordActivity.class);
                intent.putExtra("chattype",chatType);
                intent.putExtra("chatnumber",channelnoStr);
                startActivity(intent);
            }
        });

        msgRecordLL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , GroupchatRecordActivity.class);
                intent.putExtra("chattype",chatType);
                intent.putExtra("chatnumber",channelnoStr);
                startActivity(intent);
            }
        });

        moreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreDialog();
            }
        });


    }

    /**
     * Builds a fresh bottom dialog on each call and keeps it in moreDialog. The chat switch inside
     * is set from chatSwitch first and its listener attached afterwards, so opening the dialog
     * sends no request; each user toggle sends allow_chat "1" or "0" through setLimit.
     */
    public void moreDialog(){
        moreDialog = new Dialog(this);
        moreDialog.setContentView(R.layout.dialog_newchanneldetail_more);
        // The window is pinned to the bottom at full width and content height, and its background
        // drawable is removed so only the layout's own background shows.
        WindowManager.LayoutParams params =moreDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        moreDialog.getWindow().setAttributes(params);
        moreDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout membersLl,robotLl2;
        SwitchCompat chatSwitch2;

        membersLl = moreDialog.getWindow().findViewById(R.id.ll_newchanneldetaildialog_member);
        robotLl2 = moreDialog.getWindow().findViewById(R.id.ll_newchanneldetaildialog_robot);
        chatSwitch2 = moreDialog.getWindow().findViewById(R.id.switch_newchanneldetaildialog_chat);


        robotLl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , GroupRobotListActivity.class);
                intent.putExtra("groupno",channelnoStr);
                intent.putExtra("type","channel");
                startActivity(intent);
            }
        });
        membersLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewChannelDetailActivity.this , ChannelMembersActivity.class);
                intent.putExtra("groupid",channelidStr);
                intent.putExtra("groupno",channelnoStr);
                startActivity(intent);
            }
        });

        if(chatSwitch.isChecked()){
            //开启聊天是true
            chatSwitch2.setChecked(true);
        }else{
            chatSwitch2.setChecked(false);
        }

        // Attached after the initial setChecked above, so only user toggles reach
        // doChangeChannelInfoisallowChect.
        chatSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    doChangeChannelInfoisallowChect(channelnoStr,"1");
                }else{
                    doChangeChannelInfoisallowChect(channelnoStr,"0");
                }
            }
        });

        moreDialog.show();
        // The slide animation starts after show, on the dialog's root layout, which is attached by
        // then.
        slideToUp(moreDialog.getWindow().findViewById(R.id.ll_newchanneldetaildialog));
    }

    //获取群聊详情
    public void doGetGroupdetail(String groupNo) {
        Map<String,String> map = new HashMap<>();
        map.put("group_no", groupNo);
        getGroupdetail(map,CommUtils.getPreference("token"));
    }
    private void getGroupdetail(Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean groupdetailBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 群资料 status: "+ groupdetailBean.getResultCode()+ "message: "+ groupdetailBean.getResultMsg()+ "data: "+ groupdetailBean.getResultInfo());
                if(groupdetailBean.getResultCode().equals("0000")){
                    GroupDetailBean groupDetailBean = JSON.parseObject(groupdetailBean.getResultInfo(), GroupDetailBean.class);

                }else if(groupdetailBean.getResultCode().equals("1414")||groupdetailBean.getResultCode().equals("1313")){
                    CommUtils.showToast(groupdetailBean.getResultMsg());
                   LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(groupdetailBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * An empty title stops with a toast and sends nothing. With a picked icon the save goes
     * through the Qiniu token and upload first; otherwise it updates at once with iconUrlpublic,
     * which is "" if no detail response has arrived yet. Notice and discussion group text are sent
     * as typed, empty or not.
     */
    private void checkInput() {

        final String hutonggroupnoStr = taolunqunEt.getText().toString();
        String titleStr = nameEt.getText().toString();
        String contentStr = contentEt.getText().toString();
        if(TextUtils.isEmpty(titleStr)){
            CommUtils.showToast("请输入频道名称");
        }else{
            if(iconFilepublic !=null){
                doGetQiniuTOken(1,iconFilepublic,titleStr,contentStr,hutonggroupnoStr );
            }else{
                doChangeChannelDetailInfo(channelnoStr,titleStr,iconUrlpublic,contentStr,hutonggroupnoStr);
            }
        }
    }

    //获取七牛token
    public void doGetQiniuTOken(int type , File iconFile,String titleStr,String contentStr,String qunhaoStr) {
        Map<String,String> map = new HashMap<>();
        postGetQiniuToken(map,type , iconFile,titleStr,contentStr,qunhaoStr);
    }

    /**
     * type 1 是上传频道头像到七牛
     */
    private void postGetQiniuToken(Map params, final int type , File iconFile, String titleStr,String contentStr,String qunhaoStr) {
        // loadingDialog2 stays up through token fetch and upload; after a successful upload the
        // update request takes over and its callback closes both dialogs, while every failure path
        // here closes loadingDialog2 itself. The token request is posted with an empty token
        // argument.
        loadingDialog2.show();
        String url = UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken");
        NetRequest.postFormRequestwithHead(url, "",params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean qiniutokenBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取七牛 创建 频道 token "+"status: "+ qiniutokenBean.getResultCode()+ "message: "+ qiniutokenBean.getResultMsg()+"   data: "+ qiniutokenBean.getResultInfo() );
                if(qiniutokenBean.getResultCode().equals("0000")){
                    String qiniutokenStr = qiniutokenBean.getResultInfo();
                    if(type ==1 ){
                        // The storage key is CommUtils.getIxreniaImgPath() followed by
                        // CommUtils.getFileLastName of the file path, and the public URL below is
                        // R.string.qiniu_file_domain plus that same key, so the logo sent to
                        // updateChannel points at the uploaded object.
                        final String name = CommUtils.getIxreniaImgPath()+ CommUtils.getFileLastName(iconFile.getPath());
                        // The null last argument passes no upload options; complete runs once the
                        // upload ends, whether it succeeded or not, and info.isOK() tells the two
                        // apart.
                        uploadManager.put(iconFile, name ,qiniutokenStr,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                       CommLogger.d("qiniuresultinfo",String.valueOf(info));
                                       if(info.isOK()){
                                            String iconUrl =getString(R.string.qiniu_file_domain) +name;

                                           doChangeChannelDetailInfo(channelnoStr,titleStr,iconUrl ,contentStr,qunhaoStr);
                                       }else{
                                           CommUtils.showToast("上传失败");
                                           if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                                               loadingDialog2.dismiss();
                                           }
                                       }

                                    }
                                }, null);
                    }

                }else if(qiniutokenBean.getResultCode().equals("1414")||qiniutokenBean.getResultCode().equals("1313")){
                          CommUtils.showToast(qiniutokenBean.getResultMsg());
                        LogoutUtils.Logout(NewChannelDetailActivity.this);
                        if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                            loadingDialog2.dismiss();
                        }
                } else {
                    CommUtils.showToast(qiniutokenBean.getResultMsg());
                    if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                        loadingDialog2.dismiss();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    //获取存储权限
    private void checkStoragePermission(int requestCode){
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if(checkPermissionAllGranted(permissions)){

            shipinnew();

        }else{
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }

    }

    /**
     * Stops at the first permission not granted; an empty array counts as all granted.
     */
    private boolean checkPermissionAllGranted(String[] permissions){
        for (String permission :permissions){
            if(ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 matches checkStoragePermission(3) from the icon tap. The picker opens only if both
        // storage permissions are held now and the first result is a grant. A denial leaves the
        // icon as it was.
        if(requestCode==3){
            if(checkPermissionAllGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    shipinnew();

                }
            }
        }

    }

    /**
     * Opens the gallery for a single image with a 1:1 crop at output quality 100. The first result
     * wins: its crop path when isCut is true, else its real path, becomes iconFilepublic and is
     * previewed in iconIv; cancelling keeps any earlier pick.
     */
    private void shipinnew() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)//主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isEnableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .cutOutQuality(100)// 裁剪输出质量
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        if(result.get(0).isCut()){
                            iconFilepublic = new File( result.get(0).getCutPath());
                            CommLogger.d(" 选择完图片的 path=="+ result.get(0).getCutPath()+"length=="+ iconFilepublic.length() );
                            Glide.with(NewChannelDetailActivity.this).load(result.get(0).getCutPath()).into(iconIv);
                        }else{
                            iconFilepublic = new File( result.get(0).getRealPath());
                            CommLogger.d(" 选择完图片的 path=="+ result.get(0).getRealPath()+"length=="+ iconFilepublic.length() );
                            Glide.with(NewChannelDetailActivity.this).load(result.get(0).getRealPath()).into(iconIv);
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    //编辑频道是否允许聊天
    public void doChangeChannelInfoisallowChect(String channelno,String isallow) {
        Map<String,String> map = new HashMap<>();
        map.put("allow_chat", isallow);
        map.put("channel_no", channelno);
        getChangechannelInfoallow(map,CommUtils.getPreference("token"));
    }
    //编辑频道搜索信息
    public void doChangeChannelInfoisallowSearch(String channelno,String isallow) {
        Map<String,String> map = new HashMap<>();
        map.put("allow_search", isallow);
        map.put("channel_no", channelno);
        getChangechannelInfoallow(map,CommUtils.getPreference("token"));
    }

    /**
     * One endpoint serves both flags, so the success branch inspects the sent map to tell which
     * one changed; a call carrying only allow_search leaves every switch untouched. Both loading
     * dialogs are closed in either callback.
     */
    private void getChangechannelInfoallow(final Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/setLimit");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean channelinfoBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 修改频道是否开启聊天资料 status: "+ channelinfoBean.getResultCode()+ "message: "+ channelinfoBean.getResultMsg()+ "data: "+ channelinfoBean.getResultInfo());
                // On success the main chatSwitch is set to the allow_chat value that was sent.
                if(channelinfoBean.getResultCode().equals("0000")){
                    //频道是否开启聊天改变
                    if(params.containsKey("allow_chat")){
                        // Comparing from the constant makes a missing value uncheck the switch
                        // instead of throwing.
                        chatSwitch.setChecked("1".equals(params.get("allow_chat")));
                    }

                }else if(channelinfoBean.getResultCode().equals("1414")||channelinfoBean.getResultCode().equals("1313")){
                    CommUtils.showToast(channelinfoBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(channelinfoBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                    loadingDialog2.dismiss();
                }
            }
        });

    }

    //编辑频道信息
    public void doChangeChannelDetailInfo(String channelno,String titleStr,String iconUrl,String contentStr,String hutonggroupnoStr) {
        Map<String,String> map = new HashMap<>();
        map.put("channel_no", channelno);
        map.put("title", titleStr);
        map.put("logo", iconUrl);
        map.put("notice", contentStr);
        map.put("group_no", hutonggroupnoStr);
        getChangechannelInfo(map,CommUtils.getPreference("token"));
    }

    /**
     * On success it restores the same view state as cancelling edit mode and fetches details
     * again, which refills the header, title, logo and edit form from the saved values.
     */
    private void getChangechannelInfo(Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/updateChannel");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean channelinfoBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 修改频道资料 status: "+ channelinfoBean.getResultCode()+ "message: "+ channelinfoBean.getResultMsg()+ "data: "+ channelinfoBean.getResultInfo());
                if(channelinfoBean.getResultCode().equals("0000")){
                    //修改成功

                    editChannelLl.setVisibility(View.GONE);
                    managerLl.setVisibility(View.GONE);
                    controlerLl.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    tabView.setVisibility(View.VISIBLE);
                    editRl.setVisibility(View.VISIBLE);
                    editSureRl.setVisibility(View.GONE);
                    canceleditTv.setVisibility(View.GONE);
                    doGetChanneldetail(channelnoStr);
                }else if(channelinfoBean.getResultCode().equals("1414")||channelinfoBean.getResultCode().equals("1313")){
                    CommUtils.showToast(channelinfoBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(channelinfoBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(loadingDialog2!=null&&loadingDialog2.isShowing()){
                    loadingDialog2.dismiss();
                }
            }
        });
    }


    /**
     * 返回上一页面 并且给上一页面设置了一个finish 代码
     */
    private void finishActWithcode() {
        Intent intent = new Intent();
        intent.putExtra("finish","finish");
        // The caller sees resultCode 212 in its result callback only if it started this activity
        // for a result.
        NewChannelDetailActivity.this.setResult(212, intent);
        finish();
    }

    /**
     * Adds a fresh five-character random value to each request, so repeated detail requests differ
     * in their parameters.
     */
    public void doGetChanneldetail(String channelno) {
        Map<String,String> map = new HashMap<>();
        map.put("channel_no",channelno);
        map.put("random", GetRandomKey.getRandomString(5));
        getChanneldetail(map,CommUtils.getPreference("token"));
    }
    /**
     * The success branch drives the whole screen: it binds the share handlers to the fetched bean,
     * sets the chat and search switches, loads the logo three ways, decides ownership and toggles
     * controls. Codes other than 0000, 1414 and 1313 are ignored without a toast, and
     * detailLoading is cleared in both callbacks.
     */
    private void getChanneldetail(Map params, final String token) {
        detailLoading = true;
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean channelinfoBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 频道资料 status: "+ channelinfoBean.getResultCode()+ "message: "+ channelinfoBean.getResultMsg()+ "data: "+ channelinfoBean.getResultInfo());
                if(channelinfoBean.getResultCode().equals("0000")){
                    final ChannelDetailBean channelDetailBean = JSON.parseObject(channelinfoBean.getResultInfo(), ChannelDetailBean.class);

                    // Share rows get listeners only here, so sharing does nothing before the first
                    // successful detail response, and each later response rebinds them to its new
                    // bean.
                    fenxiangLl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          doGetShareInfo(channelnoStr,channelDetailBean);
                        }
                    });

                    fenxiangLl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doGetShareInfo(channelnoStr,channelDetailBean);
                        }
                    });

                    shareRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doGetShareInfo(channelnoStr,channelDetailBean);
                        }
                    });

                    // Only "0" and "1" change the switch; any other value leaves it as it was. The
                    // search flag below follows the same rule.
                    if(channelDetailBean.getAllow_chat().equals("0")){
                        //频道是否开启聊天改变
                            chatSwitch.setChecked(false);

                    }else if(channelDetailBean.getAllow_chat().equals("1")){
                        chatSwitch.setChecked(true);
                    }

                    if(channelDetailBean.getAllow_search().equals("0")){
                        //频道是否允许搜索
                        searchSwitch.setChecked(false);

                    }else if(channelDetailBean.getAllow_search().equals("1")){
                        searchSwitch.setChecked(true);
                    }

                // One options object serves all three logo loads: memory and disk caching, high
                // priority, and loadingpic both while loading and on error.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(NewChannelDetailActivity.this).load(channelDetailBean.getChannel_logo()).apply(options).into(channelIconIv);
                // Remembered so a save without a new picture resends the current logo.
                iconUrlpublic = channelDetailBean.getChannel_logo();

                if(user !=null){
                    CommLogger.d(" 群聊user==="+user.getAppAccount()+"|| 群主=="+channelDetailBean.getChannel_ownerAccount());
                    // The viewer owns the channel when the MIMC app account matches the owner
                    // account; with no MIMC user isOwner keeps its earlier value.
                    if(user.getAppAccount().equals(channelDetailBean.getChannel_ownerAccount())){
                        isOwner = true;
                    }
                }
                //Glide 将网络图片转成bitmap传入wxshare分享方法
                Glide.with(NewChannelDetailActivity.this).asBitmap().load(channelDetailBean.getChannel_logo()).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        tupianBitmap = GroupDetailActivity.drawableToBitmap(drawable);
                        tupianbyte = GroupDetailActivity.Bitmap2Bytes(resource);
                    }
                });

                // The edit form is refilled on every successful response, overwriting anything
                // typed but not saved.
                nameEt.setText(channelDetailBean.getChannel_title());
                contentEt.setText(channelDetailBean.getChannel_notice());
                Glide.with(NewChannelDetailActivity.this).load(channelDetailBean.getChannel_logo()).apply(options).into(iconIv);

                    // With no discussion group the input and the not-set label show; with one, the
                    // input is prefilled and the label hidden. taolunqunTv and xiugaitaolunqunTv
                    // are hidden either way.
                    if(TextUtils.isEmpty(channelDetailBean.getChannel_group())){
                        taolunqunEt.setVisibility(View.VISIBLE);
                        weishezhitaolunqunTv.setVisibility(View.VISIBLE);
                        taolunqunTv.setVisibility(View.GONE);
                        xiugaitaolunqunTv.setVisibility(View.GONE);
                    }else{
                        taolunqunEt.setText(channelDetailBean.getChannel_group());
                        taolunqunTv.setVisibility(View.GONE);
                        xiugaitaolunqunTv.setVisibility(View.GONE);
                        taolunqunEt.setVisibility(View.VISIBLE);
                        weishezhitaolunqunTv.setVisibility(View.GONE);

                    }

                // Owners see the edit, location, fee and more rows and no exit row; subscribers
                // get the reverse. managerLl and memberLl are hidden in both cases, and
                // managerChannelintroTv shows the notice, or a fixed fallback text when the notice
                // is empty.
                if(isOwner){
                    //如果是自己的频道
                    managerLl.setVisibility(View.GONE);
                    memberLl.setVisibility(View.GONE);
                    editRl.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(channelDetailBean.getChannel_notice())){
                        managerChannelintroTv.setText("暂无");
                    }else{
                        managerChannelintroTv.setText(channelDetailBean.getChannel_notice());
                    }
                    exitRl.setVisibility(View.GONE);
                    locationRl.setVisibility(View.VISIBLE);
                    feeRl.setVisibility(View.VISIBLE);
                    moreRl.setVisibility(View.VISIBLE);
                }else{
                    //不是自己的频道
                    exitRl.setVisibility(View.VISIBLE);
                    locationRl.setVisibility(View.GONE);
                    feeRl.setVisibility(View.GONE);
                    moreRl.setVisibility(View.GONE);
                    managerLl.setVisibility(View.GONE);
                    memberLl.setVisibility(View.GONE);
                    editRl.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(channelDetailBean.getChannel_notice())){
                        managerChannelintroTv.setText("暂无");
                    }else{
                        managerChannelintroTv.setText(channelDetailBean.getChannel_notice());
                    }

                }
                    channelTitleTv.setText(channelDetailBean.getChannel_title());
                }else if(channelinfoBean.getResultCode().equals("1414")||channelinfoBean.getResultCode().equals("1313")){
                    CommUtils.showToast(channelinfoBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                }
                // Cleared before the dismiss, so an account callback arriving later is free to
                // close the dialog.
                detailLoading = false;
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                detailLoading = false;
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Fetches share links for the channel; the already loaded detail bean is carried through so
     * the dialog can build in-app messages without another detail request.
     */
    public void doGetShareInfo(String channelno,ChannelDetailBean channelDetailBean) {
        Map<String,String> map = new HashMap<>();
        map.put("channel_no",channelno);
        getShareInfo(map,CommUtils.getPreference("token"),channelDetailBean);
    }
    /**
     * On 0000 the share bean opens the dialog with share_uri as its main URL, before loadingDialog
     * is closed; other codes only toast or log out.
     */
    private void getShareInfo(Map params, final String token, final ChannelDetailBean channelDetailBean) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryShare");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean shareinfoBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 频道分享资料 status: "+ shareinfoBean.getResultCode()+ "message: "+ shareinfoBean.getResultMsg()+ "data: "+ shareinfoBean.getResultInfo());
                if(shareinfoBean.getResultCode().equals("0000")){
                    ChannelShareBean channelShareBean = JSON.parseObject(shareinfoBean.getResultInfo(),ChannelShareBean.class);

                    onshowshareDialog(channelShareBean.getShare_uri(),channelShareBean,channelDetailBean);
                }else if(shareinfoBean.getResultCode().equals("1414")||shareinfoBean.getResultCode().equals("1313")){
                    CommUtils.showToast(shareinfoBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(shareinfoBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * URL is the share_uri used for the QR code, the mini program and the timeline link, while
     * copy link uses web_uri. The two in-app options build the same JSON message and differ only
     * in passing it to getMygroup or getMyChannel; copy and both WeChat options close the dialog,
     * the in-app and QR options leave it open.
     */
    public void onshowshareDialog(final String URL, final ChannelShareBean channelShareBean, final ChannelDetailBean channelDetailBean){

        shareDialog = new Dialog(this);
        shareDialog.setContentView(R.layout.dialog_sharegroup);
        WindowManager.LayoutParams params =shareDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout copyurlLL,wechatLL,wechatPYQLL,erweimaLL,shareGroupLl,shareChannelLl;
        copyurlLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_lianjie);
        wechatLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_weixin);
        wechatPYQLL= shareDialog.getWindow().findViewById(R.id.ll_sharegroup_pengyouquan);
        erweimaLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_erweima);
        shareGroupLl = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_group);
        shareChannelLl = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_channel);
        shareGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Message layout: reply and show_list empty, show_type "all", version and type
                // "1", user holding the viewer's account number, logo and nickname from the
                // account request, info holding the channel number, notice, logo and title; user
                // and info are nested as JSON strings, not as objects.
                ShareGroupMsgBean sharegroupMsgObject = new ShareGroupMsgBean();
                sharegroupMsgObject.setReply("");
                sharegroupMsgObject.setShow_list("");
                sharegroupMsgObject.setShow_type("all");
                sharegroupMsgObject.setVersion("1");
                sharegroupMsgObject.setType("1");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                info.setAccount(channelDetailBean.getChannel_no());
                info.setDesc(channelDetailBean.getChannel_notice());
                info.setLogo(channelDetailBean.getChannel_logo());
                info.setTitle(channelDetailBean.getChannel_title());
                String infoJson = JSON.toJSONString(info);
                String userJson = JSON.toJSONString(user);
                sharegroupMsgObject.setUser(userJson);
                sharegroupMsgObject.setInfo(infoJson);
                String sharegroupMsgJsonStr = JSON.toJSONString(sharegroupMsgObject);

                // The JSON string and 7 are handed unchanged to SharetoGpCnUtils, which the
                // activity created in onCreate.
                sharetoGpCnUtils.getMygroup(sharegroupMsgJsonStr,7);
            }
        });

        shareChannelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareGroupMsgBean sharegroupMsgObject = new ShareGroupMsgBean();
                sharegroupMsgObject.setReply("");
                sharegroupMsgObject.setShow_list("");
                sharegroupMsgObject.setShow_type("all");
                sharegroupMsgObject.setVersion("1");
                sharegroupMsgObject.setType("1");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                info.setAccount(channelDetailBean.getChannel_no());
                info.setDesc(channelDetailBean.getChannel_notice());
                info.setLogo(channelDetailBean.getChannel_logo());
                info.setTitle(channelDetailBean.getChannel_title());
                String infoJson = JSON.toJSONString(info);
                String userJson = JSON.toJSONString(user);
                sharegroupMsgObject.setUser(userJson);
                sharegroupMsgObject.setInfo(infoJson);
                String sharegroupMsgJsonStr = JSON.toJSONString(sharegroupMsgObject);

                sharetoGpCnUtils.getMyChannel(sharegroupMsgJsonStr,7);
            }
        });
        erweimaLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showerweimaDialog(URL);
            }
        });
        copyurlLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies web_uri, not URL, as plain text with the label "text", then closes the
                // dialog.
                ClipData myClip = ClipData.newPlainText("text", channelShareBean.getWeb_uri());
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("已复制链接");
                shareDialog.dismiss();
            }
        });
        wechatLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String path = "pages/index/index?" + URL.split("[?]")[1];
                // The thumbnail bytes come from CommUtils.bmpToByteArray with tupianBitmap and
                // 128; the card's title and description are the server's share values, not the
                // channel fields.
                sharexiaochengxu(NewChannelDetailActivity.this,"WECHAT_APP_ID_PLACEHOLDER",URL, path,channelShareBean.getTitle(),CommUtils.bmpToByteArray(tupianBitmap,128),channelShareBean.getDesc());
                shareDialog.dismiss();
            }
        });
        wechatPYQLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 2 is not 1, so shareWeb posts the link to the WeChat timeline.
                shareWeb(NewChannelDetailActivity.this,"WECHAT_APP_ID_PLACEHOLDER",URL, channelShareBean.getTitle(),channelShareBean.getDesc(),tupianBitmap,2);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
        // The slide animation runs on ll_share_wechat once the dialog is showing.
        slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_wechat));

    }

    //bitmap 转码
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //给bitmap进行压缩处理
        bmp.compress(Bitmap.CompressFormat.PNG, 20, output);
        byte[] result = output.toByteArray();
        if (needRecycle) {
            bmp.recycle();//回收bitmap空间
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Scales to newWidth keeping the aspect ratio: a 400×300 bitmap scaled to 200 gets factor 0.5
     * and height 150, and fractional heights are truncated, so 300×199 to 100 gives 66. The source
     * is recycled unless createScaledBitmap returned it unchanged, so callers must use only the
     * returned bitmap; null or recycled input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        int newHeight = (int) (height * scaleWidth); //等比例缩放
        Bitmap newBM = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
        if (newBM == origin) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * 分享微信小程序到对话
     * @param context 上下文
     * @param appid 微信appid
     * @param pagePath 网页链接
     * @param miniProgramPath 小程序路径
     * @param title 标题
     * @param thumbnail 缩略图数据
     * @param description 介绍
     */
    public static void sharexiaochengxu(Context context,String appid,String pagePath, String miniProgramPath, String title, byte[] thumbnail, String description) {

        // A new IWXAPI is created per call with the given appid. The method returns with a toast
        // when WeChat is not installed, and otherwise sends a release-type mini program card to a
        // chat, with pagePath as its webpage URL and the mini program user name from
        // XiaomiIdUtils.
        IWXAPI api = WXAPIFactory.createWXAPI(context,appid);

        //判断是否安装微信
        if(!api.isWXAppInstalled()){
            CommUtils.showToast("您还没有安装微信");
            return;
        }

        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = pagePath;//自己网页的url
        object.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;//小程序类型： 0 正式版  1体验版  2开发版
        object.userName = XiaomiIdUtils.getSmallProgramUsername();
        object.path = miniProgramPath;//小程序的地址 路径
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbnail;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }
    /**
     * 分享链接到对话或朋友圈
     *
     * @param context
     * @param appid   微信appid
     * @param URL     原网页
     * @param title   标题
     * @param detail  描述
     * @param thumbBmp 图片
     * @param flag    1：分享到微信好友，其他：分享到微信朋友圈
     */
    public static void shareWeb(Context context,String appid, String URL, String title, String detail, Bitmap thumbBmp, int flag) {
        // Same install check as sharexiaochengxu; here the thumbnail is passed as a Bitmap through
        // setThumbImage instead of as a prepared byte array.
        IWXAPI api = WXAPIFactory.createWXAPI(context,appid);
        //判断是否安装微信
        if(!api.isWXAppInstalled()){
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = URL;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = detail;
        msg.setThumbImage(thumbBmp);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        if (flag == 1) {
            //分享到对话
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 实现从下到上跳出的动画
     *
     * @param v             动画view
     */
    public static void slideToUp(View v){
        // The view starts one full own height below its place, Y moving from 1.0 to 0.0 relative
        // to itself, and rises over 300 ms while X stays put.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true); // 设置一个动画效果执行完毕后，View对象保留在终止的位置。
        // 让layout可以保留在动画定义的终止状态
        animation.setFillEnabled(true);
        v.startAnimation(animation);
        // 监听动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Renders the QR code for the given content via CodeUtils.createQRCode with 800 and centres
     * the dialog at 80% of the display width, e.g. 864 px on a 1080 px screen; the attributes are
     * applied with setAttributes before show.
     */
    private void showerweimaDialog(String QRCONTENT){
        maDialog = new Dialog(this);
        maDialog.setContentView(R.layout.dialog_groupsharema);
        Window window = maDialog.getWindow();
        ResizableImageView toweimaIv = window.findViewById(R.id.iv_groupsharema);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();//手机宽度
        WindowManager.LayoutParams params =window.getAttributes();
        params.width = (int) (width*0.8);
        params.gravity = Gravity.CENTER;
        toweimaIv.setImageBitmap(CodeUtils.createQRCode(QRCONTENT,800));
        maDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);
        maDialog.show();
    }

    /**
     * Only the positive button unsubscribes; the negative button has no listener and just closes
     * the dialog.
     */
    protected void cancelFollowDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewChannelDetailActivity.this);
        builder.setTitle("确定取消订阅？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
             //取消订阅频道
                doCancelFollow(channelnoStr);
            }
        });
        builder.create().show();
    }

    public void doCancelFollow(String channelno) {
        Map<String,String> map = new HashMap<>();
        map.put("channel_no", channelno);
        getCancelFollow(map,CommUtils.getPreference("token"));
    }
    /**
     * On success it sets the static refresh flags of HomeChannelFragment and HomeGroupFragment and
     * starts MainActivity; this screen itself is not finished here.
     */
    private void getCancelFollow(Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subquit");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean cancelfollowBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 取消关注频道 status: "+ cancelfollowBean.getResultCode()+ "message: "+ cancelfollowBean.getResultMsg()+ "data: "+ cancelfollowBean.getResultInfo());
                if(cancelfollowBean.getResultCode().equals("0000")){
                       //取消关注成功
                    HomeChannelFragment.isrefreshChannel = true;
                    HomeGroupFragment.isrefreshGroup = true;
                    Intent intent = new Intent(NewChannelDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if(cancelfollowBean.getResultCode().equals("1414")||cancelfollowBean.getResultCode().equals("1313")){
                    CommUtils.showToast(cancelfollowBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(cancelfollowBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same confirmation pattern as cancelFollowDialog; only the positive button reaches
     * doDeleteChannel.
     */
    protected void deleteChannelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewChannelDetailActivity.this);
        builder.setTitle("确定删除频道？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除频道
                doDeleteChannel(channelnoStr);
            }
        });
        builder.create().show();
    }

    public void doDeleteChannel(String channelno) {
        Map<String,String> map = new HashMap<>();
        map.put("channel_no", channelno);
        getDeleteChannel(map,CommUtils.getPreference("token"));
    }
    /**
     * Success passes channelnoStr to DeleteConversationByidTask, built on the app database's
     * conversation DAO, then sets the same refresh flags and starts MainActivity as unsubscribing
     * does.
     */
    private void getDeleteChannel(Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/destroyChannel");
        NetRequest.postFormRequestwithHead(url, token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean cancelfollowBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 删除频道 status: "+ cancelfollowBean.getResultCode()+ "message: "+ cancelfollowBean.getResultMsg()+ "data: "+ cancelfollowBean.getResultInfo());
                if(cancelfollowBean.getResultCode().equals("0000")){
                    //删除频道成功

                    HomeChannelFragment.isrefreshChannel = true;
                    HomeGroupFragment.isrefreshGroup = true;
                    new DeleteConversationByidTask(UserApp.getInstanceUserapp().getAppDB().conversationDao()).execute(channelnoStr);
                    Intent intent = new Intent(NewChannelDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if(cancelfollowBean.getResultCode().equals("1414")||cancelfollowBean.getResultCode().equals("1313")){
                    CommUtils.showToast(cancelfollowBean.getResultMsg());
                    LogoutUtils.Logout(NewChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(cancelfollowBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取账户信息
    public void doGetAccountInfo(String token) {
        Map<String, String> map = new HashMap<>();
        getAccountinfo(map, token);
    }

    /**
     * Shows no loading dialog itself but closes loadingDialog if one is up and the channel details
     * are not loading. The name, logo and account fields are set only on code 0000.
     */
    private void getAccountinfo(Map params, String token) {

        String url = UrlContainer.getRequestUrl("/goods/user/v2/user_home");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean accountBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + accountBean.getResultCode() + "message: " + accountBean.getResultMsg() + "data: " + accountBean.getResultInfo());
                if (accountBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean2 = JSON.parseObject(accountBean.getResultInfo(), AccountZiliaoBean2.class);
                    // An empty nickname is replaced by a fixed default text, so in-app shares
                    // carry a non-empty title once this request has succeeded.
                    if(TextUtils.isEmpty(accountZiliaoBean2.getNick_name())){
                        nickNameStr = "用户";

                    }else{
                        nickNameStr = accountZiliaoBean2.getNick_name();
                    }

                    logoStr = accountZiliaoBean2.getUser_logo()+"?a="+GetRandomKey.getRandomString(5);
                    conNumstr = accountZiliaoBean2.getConNum();

                } else if(accountBean.getResultCode().equals("1414")||accountBean.getResultCode().equals("1313")){
                    CommUtils.showToast(accountBean.getResultMsg());
                   LogoutUtils.Logout(NewChannelDetailActivity.this);

                } else {
                    CommUtils.showToast(accountBean.getResultMsg());
                }
                if(!detailLoading&&loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(!detailLoading&&loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Implemented by GroupRecordResultFragment, since each tab fragment is added to
     * grouprecordCallbackListeners; getSearchString receives a search string.
     */
    public interface GrouprecordCallbackListener {
          void  getSearchString(String s);
    }
}
