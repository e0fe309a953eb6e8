package com.ixrenia.official.kehuibao.group.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.GroupShareBean;
import com.ixrenia.official.kehuibao.Bean.MiResultBean;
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
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.group.GroupRecordResultFragment;
import com.ixrenia.official.kehuibao.group.HomeGroupFragment;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.pindao.HomeChannelFragment;
import com.ixrenia.official.kehuibao.robot.GroupRobotListActivity;
import com.ixrenia.official.kehuibao.room.DeleteConversationByidTask;
import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;
import com.ixrenia.official.kehuibao.tools.answer.ChooseBindAnswerDialogFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mimc.MIMCUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Also serves as the ChooseBindAnswerDialogFragment callback target, so the answer picked in the
 * dialog opened from the title arrives in chooseAnswer.
 */
public class NewGroupdetailActivity extends AppCompatActivity implements ChooseBindAnswerDialogFragment.CallBackListener {
    /**
     * exitLl, jiesanLl and shareLl get click listeners only inside a successful group-detail
     * reply, so tapping them before the first reply does nothing; backLl gets its listener in
     * initEventListener.
     */
    private LinearLayout backLl,jiesanLl,exitLl,backgroundLl,shareLl;
    private TextView titleTv;
    private TextView numberTv;
    private ImageView maIv;
    /**
     * editLl and chakanLl are shown in turn depending on ownerStr, and both open a screen with the
     * same groupid extra; groupmateLl and joinwayLl are wired only after details load because they
     * also pass the group number.
     */
    private LinearLayout editLl,chakanLl, groupmateLl,joinwayLl;
    private View jiaqunfangshiView;
    /**
     * checkRl and editRl pair up the same way as chakanLl and editLl; robotRl, moreRl and shareRl
     * wait for the detail reply like the other group-number actions, while muteRl is wired at
     * startup.
     */
    private RelativeLayout checkRl,editRl,shareRl,moreRl,muteRl,robotRl;
    private LinearLayout robotLl,recordLl;
    private MIMCUser user;
    /**
     * Receives the nested JSON share body built in the share sheet, through getMygroup for groups
     * or getMyChannel for channels, with 7 as the second argument in both calls.
     */
    private SharetoGpCnUtils sharetoGpCnUtils;
    /**
     * Shared by the quit, destroy, detail and share-URI requests; each of them shows it before
     * posting and closes it in both callbacks if it is still showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * True from the moment getGroupdetail posts until either of its callbacks runs; getAccountinfo
     * reads it so that it does not close the dialog the detail request opened.
     */
    private boolean detailLoading;
    /**
     * Each of these is replaced with a new Dialog every time its screen is opened, so the field
     * always holds the most recently built one.
     */
    private Dialog maDialog,shareDialog,moreDialog;
    private ClipboardManager myClipboard;
    /**
     * ownerStr is the "owner" extra, and the value "1" selects the owner layout here and in the
     * more dialog; the other three are filled only by a successful account reply and stay null
     * until then, even though the share buttons put them into the message's user part.
     */
    private String ownerStr,conNumstr,nickNameStr,logoStr;
    /**
     * groupid comes from the intent and keys both the mute preference and the detail request;
     * chatType and chatNumber are set from the detail reply just before initActView passes them to
     * every pager fragment.
     */
    private String groupid,chatType,chatNumber;
    private ImageView muteIv;
    private TextView muteTv;
    /**
     * tupianBitmap is a full-opacity copy of the group logo and becomes the WeChat thumbnail; it
     * stays null until Glide delivers the logo. tupianbyte holds the same logo as PNG bytes.
     */
    private Bitmap tupianBitmap;
    private byte[] tupianbyte;
    /**
     * Its checked state mirrors the boolean preference "ismiandarao" + groupid, which is read back
     * in initView on the next launch.
     */
    private Switch miandaraoSwitch;
    /**
     * Holds the GroupDetailBean from the latest successful detail reply; an earlier reply is
     * replaced, and a failed one leaves it unchanged.
     */
    private GroupDetailBean groupDetailBeanpublic;

    /**
     * Stays null until the first successful detail reply, and that null test is what keeps later
     * onResume refreshes from building the pager a second time.
     */
    private List<GroupRecordResultFragment> fragmentList;
    private SlideTabView tabView;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * The five tab labels in the order picture, video, music, file, chat record; initActView
     * builds one fragment per label in this order, and the tab strip shows them in the same order.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Every pager fragment is added here as it is created, which compiles only because
     * GroupRecordResultFragment implements GrouprecordCallbackListener.
     */
    List<NewGroupdetailActivity.GrouprecordCallbackListener> grouprecordCallbackListeners = new ArrayList<>();

    private AppBarLayout mAppBarLayout;
    private LinearLayout headerLayout;
    /**
     * Set to true by the app bar listener once the collapse offset reaches the header height.
     */
    private boolean isHideHeaderLayout = false;// 是否完全隐藏, true为隐藏
    /**
     * A new instance is created on every title tap, so this field refers to the dialog opened
     * last.
     */
    private ChooseBindAnswerDialogFragment chooseBindAnswerDialogFragment;


    /**
     * 搜索内容后查询结果回调
     */
    public interface GrouprecordCallbackListener {
        /**
         * Each pager fragment implements this and is kept in grouprecordCallbackListeners, so one
         * string can be passed to any of the five pages through the same type.
         */
        void getSearchString(String getstring);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initEventListener because the listeners are attached to the views it finds; the group
        // details are requested in onResume, which runs after this.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newgroupdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Kept for the share sheet's copy-link button, which places the web URI on the clipboard.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    /**
     * Finds the views, sizes the background, applies the owner or member layout, restores the mute
     * state, starts the account request and fills the tab labels; it does not request the group
     * details.
     */
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_newgroupdetail);
        titleTv = (TextView) findViewById(R.id.tv_newgroupdetail_title);
        numberTv = (TextView) findViewById(R.id.tv_newgroupdetail_groupno);
        maIv = (ImageView) findViewById(R.id.iv_newgroupdetail_ma);
        editLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_edit);
        chakanLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_chakan);
        groupmateLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_mate);
        joinwayLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_joinway);
        shareLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_share);
        exitLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_exit);
        jiesanLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_jiesan);
        backgroundLl = (LinearLayout) findViewById(R.id.ll_background_newgroupdetail);
        jiaqunfangshiView = findViewById(R.id.view_newgroupdetail_jiaqunfangshi);
        miandaraoSwitch = (Switch)findViewById(R.id.switch_newgroupdetail_groupmiandarao);
        robotLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_robot) ;
        recordLl = (LinearLayout) findViewById(R.id.ll_newgroupdetail_msgrecord) ;
        checkRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_check);
        editRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_edit);
        muteRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_mute);
        shareRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_share);
        robotRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_robot) ;
        moreRl = (RelativeLayout) findViewById(R.id.rl_newgroupdetail_more);
        muteTv = (TextView)findViewById(R.id.tv_newgroupdetail_mute);
        muteIv = (ImageView) findViewById(R.id.iv_newgroupdetail_mute);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header_layout_newgroupdetail);

        //设置背景图
        WindowManager wm = this.getWindow().getWindowManager();
        // Only the screen width is used below, so the header background becomes a square as wide
        // as the screen: a 1080-pixel-wide display gives a 1080 by 1080 area.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        //背景高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLl.getLayoutParams();
        layoutParams.height = width;
        backgroundLl.setLayoutParams(layoutParams);

        // Taken from the UserManager singleton once, at layout time.
        user = UserManager.getInstance().getMIMCUser();
        sharetoGpCnUtils = new SharetoGpCnUtils(this);

        Intent intent = getIntent();
        // The launching intent must carry the "owner" extra, since equals is called on ownerStr
        // directly below; a missing "groupid" extra only turns the preference key and request
        // field into values built from null.
        ownerStr = intent.getStringExtra("owner");
        groupid = intent.getStringExtra("groupid");
        // "1" shows the edit row and button, the join-way row and its divider, jiesanLl and the
        // robot row, and hides chakanLl, exitLl and checkRl; any other value flips each of these
        // nine views the other way.
        if (ownerStr.equals("1")){
            editLl.setVisibility(View.VISIBLE);
            chakanLl.setVisibility(View.GONE);
            joinwayLl.setVisibility(View.VISIBLE);
            jiaqunfangshiView.setVisibility(View.VISIBLE);
            jiesanLl.setVisibility(View.VISIBLE);
            exitLl.setVisibility(View.GONE);
            robotLl.setVisibility(View.VISIBLE);
            checkRl.setVisibility(View.GONE);
            editRl.setVisibility(View.VISIBLE);
        }else {
            editLl.setVisibility(View.GONE);
            chakanLl.setVisibility(View.VISIBLE);
            joinwayLl.setVisibility(View.GONE);
            jiaqunfangshiView.setVisibility(View.GONE);
            jiesanLl.setVisibility(View.GONE);
            exitLl.setVisibility(View.VISIBLE);
            robotLl.setVisibility(View.GONE);
            checkRl.setVisibility(View.VISIBLE);
            editRl.setVisibility(View.GONE);
        }

        // The key is built per group, so groupid "42" reads "ismiandarao42". The switch is set
        // here before initEventListener registers its listener, so restoring the state does not
        // write the preference back.
        boolean ismiandarao = CommUtils.getPreferenceBoolean("ismiandarao"+groupid);
        CommLogger.d(" is 免打扰===ismiandarao"+groupid +ismiandarao);
        if (ismiandarao){
            miandaraoSwitch.setChecked(true);
            // The row's label and icon are set to match the switch, since the bottom-bar mute row
            // shows the same state as text and an image.
            muteTv.setText("免打扰(开)");
            muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_mute);
        }else {
            miandaraoSwitch.setChecked(false);
            muteTv.setText("免打扰(关)");
            muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_nomute);
        }

        //获取头像信息
        doGetAccountInfo(CommUtils.getPreference("token"));

        // These labels must be in place before the first successful detail reply, because
        // initActView builds the fragments from this list.
        strings.add(getResources().getString(R.string.localsearch_pic));
        strings.add(getResources().getString(R.string.localsearch_video));
        strings.add(getResources().getString(R.string.localsearch_music));
        strings.add(getResources().getString(R.string.localsearch_file));
        strings.add(getResources().getString(R.string.localsearch_chatrecord));

        // Tapping the title opens the bind-answer dialog, whose choice comes back through
        // chooseAnswer.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindDialog();
            }
        });
    }


    /**
     * Shows a new dialog fragment with the tag " " on the support fragment manager each time it is
     * called.
     */
    private void showBindDialog() {
        chooseBindAnswerDialogFragment = new ChooseBindAnswerDialogFragment();
        chooseBindAnswerDialogFragment.show(getSupportFragmentManager(), " ");
    }

    /**
     * Receives the entry picked in ChooseBindAnswerDialogFragment and only logs it.
     */
    @Override
    public void chooseAnswer(String answer) {
        CommLogger.d("选择的词库：："+answer);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, the first included, so each return to this screen requests the
        // details again and the header text and click listeners are rewritten from the new reply.
        doGetGroupdetail(CommUtils.getPreference("token"),groupid);
    }

    /**
     * Wires only the listeners that need nothing from the server: back, view, edit and the two
     * mute controls.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // chakanLl and checkRl do the same thing; which of the two is visible depends on the owner
        // layout chosen in initView.
        chakanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewGroupdetailActivity.this, ChakanGroupDetailActivity.class);
                intent.putExtra("groupid",groupid);
                startActivity(intent);
            }
        });

        checkRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGroupdetailActivity.this, ChakanGroupDetailActivity.class);
                intent.putExtra("groupid",groupid);
                startActivity(intent);
            }
        });

        // editLl and editRl both open the edit screen; initView makes them visible only for the
        // owner.
        editLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGroupdetailActivity.this, EditGroupDetailActivity.class);
                intent.putExtra("groupid",groupid);
                startActivity(intent);
            }
        });

        editRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGroupdetailActivity.this, EditGroupDetailActivity.class);
                intent.putExtra("groupid",groupid);
                startActivity(intent);
            }
        });

        // Writes the preference on every checked change, including changes made from code with
        // setChecked, because the switch calls this listener whenever its state actually changes.
        miandaraoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    CommUtils.savePreference("ismiandarao"+groupid,true);
                }else {
                    CommUtils.savePreference("ismiandarao"+groupid,false);
                }
            }
        });

        // Toggles from the switch's current state: it writes the new value first, then setChecked,
        // which fires the switch listener and writes the same value a second time, and finally
        // updates the row's label and icon.
        muteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miandaraoSwitch.isChecked()){
                    CommUtils.savePreference("ismiandarao"+groupid,false);
                    miandaraoSwitch.setChecked(false);
                    muteTv.setText("免打扰(关)");
                    muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_nomute);
                }else {
                    CommUtils.savePreference("ismiandarao"+groupid,true);
                    miandaraoSwitch.setChecked(true);
                    muteTv.setText("免打扰(开)");
                    muteIv.setImageResource(R.mipmap.icon_newgroupdetaildialog_mute);
                }
            }
        });
    }


    /**
     * Bottom sheet opened from moreRl after details load; owner is ownerStr and groupno comes from
     * the detail reply, and every action in it dismisses the sheet after starting its own work.
     */
    public void moreDialog(String owner, String groupno) {
        //自定义Dialog对话框界面
        moreDialog = new Dialog(this);
        moreDialog.setContentView(R.layout.dialog_newgroupdetail_more_owner);
        // Anchors the window to the bottom at full width and content height; removing the window
        // background leaves only the layout's own drawing visible.
        WindowManager.LayoutParams params = moreDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        moreDialog.getWindow().setAttributes(params);
        moreDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout mate = (LinearLayout)moreDialog.getWindow().findViewById(R.id.ll_newgroupdetaildialog_mate);
        LinearLayout joinway = (LinearLayout)moreDialog.getWindow().findViewById(R.id.ll_newgroupdetaildialog_joinway);
        LinearLayout jiesan = (LinearLayout)moreDialog.getWindow().findViewById(R.id.ll_newgroupdetaildialog_jiesan);
        LinearLayout exit = (LinearLayout)moreDialog.getWindow().findViewById(R.id.ll_newgroupdetaildialog_exit);
        // owner receives ownerStr, so "1" shows join-way and dissolve and hides exit. Any other
        // value does the reverse.
        if (owner.equals("1")){
            joinway.setVisibility(View.VISIBLE);
            exit.setVisibility(View.GONE);
            jiesan.setVisibility(View.VISIBLE);
        }else {
            joinway.setVisibility(View.GONE);
            exit.setVisibility(View.VISIBLE);
            jiesan.setVisibility(View.GONE);
        }
        // Opens the member list with both the group id and the group number, the same extras the
        // header members row sends.
        mate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGroupdetailActivity.this,GroupMembersActivity.class);
                intent.putExtra("groupid",groupid);
                intent.putExtra("groupno",groupno);
                startActivity(intent);
                moreDialog.dismiss();
            }
        });
        joinway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewGroupdetailActivity.this, ChangeJoinwayActivity.class);
                intent.putExtra("groupid",groupid);
                intent.putExtra("groupno",groupno);
                startActivity(intent);
                moreDialog.dismiss();
            }
        });
        // The confirmation from showjiesanqun is a separate AlertDialog, so dismissing the sheet
        // right after does not close it; exit below works the same way with showtuiqun.
        jiesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showjiesanqun(groupno);
                moreDialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtuiqun(groupno);
                moreDialog.dismiss();
            }
        });
        // The dialog is shown before the panel slides, so the animation runs on a panel that is
        // already on screen and moves it up from one panel-height below.
        moreDialog.show();
        NewGroupdetailActivity.slideToUp(moreDialog.getWindow().findViewById(R.id.ll_newgroupdetaildailog_more));
    }

    /**
     * Asks for confirmation; the negative button only closes the dialog, and the positive one
     * reads the token at tap time and posts the quit request for groupno.
     */
    protected void showtuiqun(String groupno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定退出群？");

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doTuiqun(CommUtils.getPreference("token"),groupno);
            }
        });
        builder.create().show();
    }

    /**
     * 初始化布局View
     */
    private void initActView() {
        tabView = (SlideTabView) findViewById(R.id.tab_newgroupdetail);
        viewPager = (ViewPager) findViewById(R.id.viewPager_newgroupdetail);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            GroupRecordResultFragment fragment = GroupRecordResultFragment.getInstancePosition(strings.get(i),chatType , chatNumber);
            grouprecordCallbackListeners.add(fragment);
            fragmentList.add(fragment);
        }
        adapter = new NewGroupdetailActivity.PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With five labels the limit is 4, so every fragment stays attached while the user pages
        // back and forth and none is rebuilt.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // The colours are set before initTab, which links the tab strip to the pager and the
        // labels.
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.greyBlack);
        tabView.setOffLineColor(R.color.home_red);
        tabView.setBackground(R.color.white);
        tabView.initTab(strings, viewPager);
        viewPager.setCurrentItem(0);
    }

    //退群
    public void doTuiqun(String login_key,String groupNo){
        Map map = new HashMap();
        map.put("group_no",groupNo);
        getTuiqunhoutai(map,login_key,groupNo);
    }

    /**
     * Posts to the quit endpoint with the group number both appended to the path and sent as a
     * form field: "123" gives ".../quitGroup/123". On "0000" it flags the home channel and group
     * lists for refresh and starts MainActivity; either login code shows the message and logs out;
     * any other code only shows the message.
     */
    private void getTuiqunhoutai(Map map, final String token, final String groupNo) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/quitGroup/")+groupNo, token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 退群 status: " + resultBean.getResultCode() + "message: " +
                        resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    HomeChannelFragment.isrefreshChannel = true;
                    HomeGroupFragment.isrefreshGroup = true;
                    Intent intent = new Intent(NewGroupdetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(NewGroupdetailActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // The dialog is closed after every parsed reply; it is checked first because the
                // dialog may already have been closed by another request's callback.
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

    //退群
    public void doTuichuqun(String topicId,String token,String account){
        JSONObject jsonObject = new JSONObject();
        deletetuichuqun(jsonObject,token,account,topicId);
    }

    private void deletetuichuqun(JSONObject jsonObject, final String token, final String account, final String topicId) {
        loadingDialog.show();
        // Fills the URL template: with appId 100 and topicId "t9" the result is the
        // mimc_rest_domain string followed by "/api/topic/100/t9/account".
        String url = getString(R.string.mimc_rest_domain) + "/api/topic/$appId/$topicId/account";
        String delegroupUrl = url.replace("$appId", UserManager.appId + "").replace("$topicId", topicId);
        NetRequest.deleteMIRequestwithHead(delegroupUrl,token,account,jsonObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                CommLogger.d("请求退出店铺！ status: " + miResultBean.getCode() + "    message: " + miResultBean.getMessage() + "    data: " + miResultBean.getData());
                // This API reports success as the number 200 in the body's code field; any other
                // code only shows the server message.
                if (miResultBean.getCode() == 200) {
                    Intent intent = new Intent(NewGroupdetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else {
                    CommUtils.showToast(miResultBean.getMessage());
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

    //解散群
    protected void showjiesanqun(String groupno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定解散群？");

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doJiesanqunhoutai(CommUtils.getPreference("token"),groupno);

            }
        });
        builder.create().show();
    }

    //解散群
    public void doJiesanqunhoutai(String login_key,String groupno){
        Map map = new HashMap();
        map.put("group_no",groupno);
        getjiesanqunHoutai(map,login_key,groupno);
    }

    /**
     * Unlike the quit request, the group number goes only in the form body. On "0000" it also
     * removes the local conversation stored under groupno through DeleteConversationByidTask on
     * the Room conversation DAO, then starts MainActivity; login codes log out and other codes
     * show the message.
     */
    private void getjiesanqunHoutai(Map map, final String token, final String groupno) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/destroyGroup"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 解散群 status: " + resultBean.getResultCode() + "message: " +
                        resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    HomeChannelFragment.isrefreshChannel = true;
                    HomeGroupFragment.isrefreshGroup = true;
                    DeleteConversationByidTask deleteConversationByidTask = new DeleteConversationByidTask(UserApp.getInstanceUserapp().getAppDB().conversationDao());
                    deleteConversationByidTask.execute(groupno);
                    Intent intent = new Intent(NewGroupdetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(NewGroupdetailActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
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
     * Same form as doTuichuqun, but its URL targets the whole topic rather than the account within
     * it.
     */
    public void dojiesanqun(String topicId,String token,String account){
        JSONObject jsonObject = new JSONObject();
        deletejiesanqun(jsonObject,token,account,topicId);
    }

    private void deletejiesanqun(JSONObject jsonObject, final String token, final String account, final String topicId) {
        loadingDialog.show();
        // The template has no "/account" suffix, so appId 100 and topicId "t9" give
        // "/api/topic/100/t9" after the domain.
        String url = getString(R.string.mimc_rest_domain) + "/api/topic/$appId/$topicId";
        String delegroupUrl = url.replace("$appId", UserManager.appId + "").replace("$topicId", topicId);
        NetRequest.deleteMIRequestwithHead(delegroupUrl,token,account,jsonObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                MiResultBean miResultBean = JSON.parseObject(result, MiResultBean.class);
                CommLogger.d("请求解散店铺！ status: " + miResultBean.getCode() + "    message: " + miResultBean.getMessage() + "    data: " + miResultBean.getData());
                if (miResultBean.getCode() == 200) {
                    Intent intent = new Intent(NewGroupdetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }else {
                    CommUtils.showToast(miResultBean.getMessage());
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
     * Share sheet built on each share tap: url is the share URI used for the QR code and WeChat,
     * groupShareBean supplies the web URI, title and description, and groupDetailBean supplies the
     * group's number, notice, logo and title.
     */
    public void onDialog(final String url, final GroupShareBean groupShareBean, final GroupDetailBean groupDetailBean) {
        //自定义Dialog对话框界面
        shareDialog = new Dialog(this);
        shareDialog.setContentView(R.layout.dialog_sharegroup);
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout lianjie = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_lianjie);
        LinearLayout weixin = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_weixin);
        LinearLayout pyq = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_pengyouquan);
        LinearLayout ewm = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_erweima);
        LinearLayout shareGroup = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_group);
        LinearLayout shareChannel = (LinearLayout)shareDialog.getWindow().findViewById(R.id.ll_sharegroup_channel);
        //分享到群
        shareGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("0");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);

                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                info.setAccount(groupDetailBean.getGroup_no());
                info.setDesc(groupDetailBean.getGroup_notice());
                info.setLogo(groupDetailBean.getGroup_logo());
                info.setTitle(groupDetailBean.getGroup_title());

                String logojson = JSON.toJSONString(info);
                shareGroupMsgBean.setUser(JSON.toJSONString(user));
                shareGroupMsgBean.setInfo(logojson);
                String body = JSON.toJSONString(shareGroupMsgBean);
                sharetoGpCnUtils.getMygroup(body,7);
            }
        });
        //分享到频道
        shareChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("0");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);

                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();
                info.setAccount(groupDetailBean.getGroup_no());
                info.setDesc(groupDetailBean.getGroup_notice());
                info.setLogo(groupDetailBean.getGroup_logo());
                info.setTitle(groupDetailBean.getGroup_title());

                String logojson = JSON.toJSONString(info);
                shareGroupMsgBean.setUser(JSON.toJSONString(user));
                shareGroupMsgBean.setInfo(logojson);
                String body = JSON.toJSONString(shareGroupMsgBean);
                sharetoGpCnUtils.getMyChannel(body,7);
            }
        });
        // Opens the QR code dialog for the same share URI on top of the sheet, which stays open.
        ewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(url);
            }
        });
        lianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new text clip to put on the clipboard

                ClipData clip = ClipData.newPlainText("text", groupShareBean.getWeb_uri());
                // Set the clipboard's primary clip.
                myClipboard.setPrimaryClip(clip);
                CommUtils.showToast("已复制链接");
                shareDialog.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String route = url.split("[?]")[1];
                String path = "pages/index/index?"+route;
                // The thumbnail is made from tupianBitmap, so it needs the logo load from the
                // detail reply to have finished first.
                sharexiaochengxu(NewGroupdetailActivity.this,"YOUR_WECHAT_APP_ID",url,path,groupShareBean.getTitle(),CommUtils.bmpToByteArray(tupianBitmap,128),
                        groupShareBean.getDesc());
                shareDialog.dismiss();

            }
        });
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 2 as where, which shareWeb sends to the timeline scene rather than a
                // chat.
                shareWeb(NewGroupdetailActivity.this,"YOUR_WECHAT_APP_ID",url,groupShareBean.getTitle(),groupShareBean.getDesc(),tupianBitmap,2);
                shareDialog.dismiss();

            }
        });
        shareDialog.show();
        NewGroupdetailActivity.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_wechat));
    }

    /**
     * Returns after a toast if WeChat is not installed; otherwise it sends a release-type
     * mini-program card to a chat, with webpageUrl as the page opened where the mini program
     * cannot be, and the user name from XiaomiIdUtils.
     */
    public static void sharexiaochengxu(Context context, String appID, String webpageUrl, String route, String title, byte[] thumbBmp, String description) { // 发送到聊天界面 —— WXSceneSession, 分享到朋友圈 —— WXSceneTimeline, 添加到微信收藏 —— WXSceneFavorite
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        if (!api.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObject.userName = XiaomiIdUtils.getSmallProgramUsername();     // 小程序原始id
        miniProgramObject.path = route;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumbBmp;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }

    /**
     * Returns after a toast if WeChat is not installed; where 1 sends the page to a chat, and 2 or
     * any other value sends it to the timeline.
     */
    public static void shareWeb(Context context, String appID, String url, String title, String description, Bitmap bitmap, int where) { // 发送到聊天界面 —— WXSceneSession, 分享到朋友圈 —— WXSceneTimeline, 添加到微信收藏 —— WXSceneFavorite
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        if (!api.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        if (where == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 朋友圈
        }
        api.sendReq(req);
    }

    /**
     * Moves the view from one of its own heights below its place up to its place over 300 ms;
     * fill-after keeps it at the end position. The listener's three callbacks are empty.
     */
    public static void slideToUp(View view) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });
    }

    /**
     * Sends the intent's group id under "group_id"; the group number used by the other requests
     * comes back in this reply.
     */
    public void doGetGroupdetail(String login_key,String groupId){
        Map map = new HashMap();
        map.put("group_id",groupId);
        getGroupdetail(map,login_key);
    }

    /**
     * Sets detailLoading before showing the dialog so an account reply arriving in between leaves
     * the dialog open.
     */
    private void getGroupdetail(Map map, final String token) {
        detailLoading = true;
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"),token, map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 店铺资料 status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // Every listener set below captures this reply's bean, so a later successful
                    // reply replaces them all with ones carrying the newer values.
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                    //跳转到商店机器人页面
                    robotLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewGroupdetailActivity.this, GroupRobotListActivity.class);
                            intent.putExtra("groupno", groupDetailBean.getGroup_no());
                            intent.putExtra("type", "group");
                            startActivity(intent);
                        }
                    });
                    robotRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewGroupdetailActivity.this, GroupRobotListActivity.class);
                            intent.putExtra("groupno", groupDetailBean.getGroup_no());
                            intent.putExtra("type", "group");
                            startActivity(intent);
                        }
                    });
                    moreRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreDialog(ownerStr,groupDetailBean.getGroup_no());
                        }
                    });

                    // 获取店铺背景图
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(NewGroupdetailActivity.this).asBitmap().load(groupDetailBean.getGroup_logo()).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // drawableToBitmap copies the logo before setAlpha runs, so
                            // tupianBitmap keeps full opacity; the background drawable is drawn at
                            // alpha 120 of 255, about 47 percent.
                            Drawable drawable_home = new BitmapDrawable(resource);
                            tupianBitmap = drawableToBitmap(drawable_home);
                            drawable_home.setAlpha(120);
                            tupianbyte = Bitmap2Bytes(resource);
                            backgroundLl.setBackground(drawable_home);
                        }
                    });
                    // The title and number are rewritten on every successful reply, not only the
                    // first.
                    titleTv.setText(groupDetailBean.getGroup_title());
                    numberTv.setText(groupDetailBean.getGroup_no());
                    chatType="group";
                    chatNumber = groupDetailBean.getGroup_no();
                    // Builds the pager and the app bar listener only while fragmentList is still
                    // null; any exception thrown while doing so is printed and the rest of this
                    // reply is still applied.
                    try {
                        if (fragmentList == null) {
                            initActView();
                            initAppBarLayout();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    maIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sharetype 1 makes the share-URI reply open the QR code dialog.
                            doGetsharecode(CommUtils.getPreference("token"),groupDetailBean.getGroup_no(),1,groupDetailBean);
                        }
                    });
                    joinwayLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(NewGroupdetailActivity.this, ChangeJoinwayActivity.class);
                            intent.putExtra("groupid",groupid);
                            intent.putExtra("groupno",groupDetailBean.getGroup_no());
                            startActivity(intent);
                        }
                    });
                    shareLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // shareLl and shareRl both pass sharetype 2, which opens the share
                            // sheet once the URI arrives.
                            doGetsharecode(CommUtils.getPreference("token"),groupDetailBean.getGroup_no(),2,groupDetailBean);
                        }
                    });
                    shareRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doGetsharecode(CommUtils.getPreference("token"),groupDetailBean.getGroup_no(),2,groupDetailBean);

                        }
                    });
                    jiesanLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showjiesanqun(groupDetailBean.getGroup_no());
                        }
                    });
                    exitLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showtuiqun(groupDetailBean.getGroup_no());
                        }
                    });

                    groupmateLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing while the UserManager singleton has no MIMC user;
                            // otherwise it opens the member list.
                            if(UserManager.getInstance().getMIMCUser()==null){
                                return;
                            }else {
                                Intent intent = new Intent(NewGroupdetailActivity.this,GroupMembersActivity.class);
                                intent.putExtra("groupid",groupid);
                                intent.putExtra("groupno",groupDetailBean.getGroup_no());
                                startActivity(intent);
                            }
                        }
                    });
                    recordLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewGroupdetailActivity.this,GroupchatRecordActivity.class);
                            intent.putExtra("chattype","group");
                            intent.putExtra("chatnumber",groupDetailBean.getGroup_no());
                            startActivity(intent);
                        }
                    });
                    groupDetailBeanpublic = groupDetailBean;
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(NewGroupdetailActivity.this);
                }
                // The flag is cleared before the dialog check, and it is cleared in the failure
                // callback too, so an account reply that comes later may close the dialog again.
                detailLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                detailLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 50 and the bytes carry the full
     * image.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
        return baos.toByteArray();
    }

    /**
     * Draws the drawable onto a new bitmap of its intrinsic size, using ARGB_8888 unless the
     * drawable reports itself fully opaque, in which case RGB_565 is used.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * sharetype picks what getGroupshareUrl opens when the URI arrives: 1 for the QR code dialog,
     * 2 for the share sheet.
     */
    public void doGetsharecode(String login_key,String groupNo,int sharetype,GroupDetailBean groupDetailBean){
        Map map = new HashMap();
        map.put("group_no",groupNo);
        getGroupshareUrl(map,login_key,sharetype,groupDetailBean);
    }

    /**
     * Fetches the share URI for the group, then opens the QR code or share dialog depending on
     * sharetype.
     */
    private void getGroupshareUrl(Map map, final String token,final int sharetype,final GroupDetailBean groupDetailBean) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v2/getShareURI"), token,map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Login codes log out and any other failure code only shows the server message;
                // the dialog is closed after every parsed reply.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群分享链接 status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    GroupShareBean groupShareBean = JSON.parseObject(resultBean.getResultInfo(), GroupShareBean.class);
                    // sharetype 1 opens the QR code dialog and 2 opens the share sheet. Any other
                    // value fetches the URL but shows nothing.
                    if (sharetype==1){
                        showDialog(groupShareBean.getShare_uri());
                    }else if (sharetype==2){
                        onDialog(groupShareBean.getShare_uri(),groupShareBean,groupDetailBean);
                    }
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(NewGroupdetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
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
     * Builds the QR code dialog. The local maIv is the dialog's own image view and hides the
     * header field of the same name inside this method.
     */
    private void showDialog(String url) {
        //自定义Dialog对话框界面
        maDialog = new Dialog(this);
        maDialog.setContentView(R.layout.dialog_groupsharema);
        Window mWindow = maDialog.getWindow();
        ResizableImageView maIv = mWindow.findViewById(R.id.iv_groupsharema);
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mWindow.getAttributes();  //获取对话框当前的参数值
        // The width is 80 percent of the display width, so a 1080-pixel-wide screen gives an
        // 864-pixel dialog.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;     //中央居中
        //二维码
        Bitmap bitmap =  CodeUtils.createQRCode(url, 800);
        maIv.setImageBitmap(bitmap);
        //原始的黑色长方形背景颜色去掉，防止弹出框有多余的白色或者黑色背景。
        maDialog.getWindow().setBackgroundDrawable(null);
        mWindow.setAttributes(p);     //设置生效
        maDialog.show();
    }

    /**
     * Makes a blocking GET with a 6000 ms connect timeout, so it must run off the main thread,
     * where Android throws NetworkOnMainThreadException. It returns the body only for status 200
     * and null for any other status, a malformed URL or an IO error; for 4xx and 5xx statuses
     * getInputStream itself throws before the status check.
     */
    public static byte[] getImageFromURL(String urlStr) {
        byte[] imageBytes = null;
        InputStream fis = null;
        HttpURLConnection connection= null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6 * 1000);
            fis = connection.getInputStream();
            if (connection.getResponseCode() == 200) {
                imageBytes = readInputStream(fis);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return imageBytes;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1: a 2500-byte stream is read as
     * 1024, 1024 and 452. If a read fails, the bytes gathered so far are returned, and the input
     * stream is closed either way.
     */
    public static byte[] readInputStream(InputStream inStream) {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outStream.toByteArray();
        try {
            inStream.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Adds a "random" form field from GetRandomKey.getRandomString(5) to each account request.
     */
    public void doGetAccountInfo(String login_key){
        Map map = new HashMap();
        map.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(map,login_key);
    }

    /**
     * No loading dialog is shown for this request. The dismiss calls below only close one still
     * open from another request, and not while the group details are loading.
     */
    private void getAccountinfo(Map map, final String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"),token, map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                    if (TextUtils.isEmpty(accountZiliaoBean.getNick_name())) {
                        nickNameStr = "用户";
                    }else {
                        nickNameStr = accountZiliaoBean.getNick_name();
                    }
                    logoStr = accountZiliaoBean.getUser_logo()+"?a="+GetRandomKey.getRandomString(5);
                    conNumstr = accountZiliaoBean.getConNum();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(NewGroupdetailActivity.this);
                }
                if (!detailLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (!detailLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads dm450 as the header height. verticalOffset is 0 when the bar is expanded and goes
     * negative as it collapses, so its absolute value is compared with the header height.
     */
    private void initAppBarLayout() {
        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dm450);
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.dm500);
        mAppBarLayout  = (AppBarLayout) findViewById(R.id.appbar_newgroupdetail);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= headerHeight) {
                    // 属于隐藏
                    isHideHeaderLayout = true;
                }
            }
        });
    }

    /**
     * Non-static inner adapter that returns the prebuilt fragments by position;
     * FragmentPagerAdapter calls getItem only for a page that has no fragment attached yet, so the
     * same instances from fragmentList are reused.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<GroupRecordResultFragment> list;

        public PagerAdapter(FragmentManager fm, List<GroupRecordResultFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
