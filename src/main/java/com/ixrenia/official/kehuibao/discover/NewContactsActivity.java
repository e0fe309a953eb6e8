package com.ixrenia.official.kehuibao.discover;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.AddpersonalitemBean;
import com.ixrenia.official.kehuibao.Bean.ConcernedContactsBean;
import com.ixrenia.official.kehuibao.Bean.OnlineContactsBean;
import com.ixrenia.official.kehuibao.Bean.OnlineStateBean;
import com.ixrenia.official.kehuibao.Bean.RecentStateBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.SqliteUtils.DBDao;
import com.ixrenia.official.kehuibao.SqliteUtils.MessageRecordBean;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.SerializationDefine;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.ui.ContactSearchResultActivity;
import com.ixrenia.official.kehuibao.discover.ui.EditPersonalCardActivity;
import com.ixrenia.official.kehuibao.discover.ui.NearbyActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarViewRectangle;
import com.ixrenia.official.kehuibao.voicemessage.AudioDialogManage;
import com.ixrenia.official.kehuibao.voicemessage.AudioFragManage;
import com.ixrenia.official.kehuibao.voicemessage.TimeUtils;
import com.ixrenia.official.kehuibao.voicemessage.VoiceMessageListFragment;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewContactsActivity extends AppCompatActivity {
    /**
     * Numbers of contacts reported online. The whole list is replaced, not merged, on each
     * online-state answer.
     */
    private List<String> onlineConnumbers=new ArrayList<>();
    private LoadingDialog loadingDialog;
    private View header;
    private RecyclerView localContactsRv,onlineContactsRv,headerOnlineContactsRv;
    private EditText searchEt;
    private ImageView editIv,refreshIv,searchIv,areaIv;
    private LinearLayout backLl;
    private LocalContactsAdapter localContactsAdapter;
    private OnlineContactsAdapter onlineContactsAdapter;
    private ClipboardManager myClipboard;//创建剪贴板管理器
    private TextView refreshTv;
    private RelativeLayout enterChannelRl;
    private PopupWindow popupWindow;
    private String phonenumberStr,smscontentStr;//短信 电话，和文字信息

    /**
     * Followed contacts from the last successful getConcernList call.
     */
    private List<ConcernedContactsBean> concernedContactsBeanspublic=new ArrayList<>();

    // add qiniu upload objects
    private UploadManager uploadManager;

    //创建bdlocatio类
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    //声明AudioManage
    private AudioDialogManage audioDialogManage;
    private AudioFragManage mAudioManage;
    /**
     * Cross-callback state: connumberPublic for the location listener, publicPhonenumber for the
     * dialing permission result, and publicsendaccount for the timed auto-send.
     */
    private String connumberPublic,publicPhonenumber,publicsendaccount="";//用于加入频道

    private boolean mReady;// 是否触发了onlonglick

    private static final int MSG_AUDIO_PREPARED=0x110;
    private static final int MSG_CURRENT_TIME=0X111;
    private static final int MSG_DIALOG_DISMISS=0X112;
    private static final int MSG_COUNT_DOWN_DONE=0X113;

    /**
     * Pixels of slack above and below the speak button before a move counts as a cancel.
     */
    private static final int DISTANCE_Y_CANCEL=50;
    private int mTime;

    private boolean isRecordering=false;
    /**
     * Starts as STATE_NORMAL. changeState ignores a request for the state already held.
     */
    private int mCurState=STATE_NORMAL;
    private static final int STATE_NORMAL=1;
    private static final int STATE_RECORDERING=2;
    private static final int STATE_WANT_TO_CALCEL=3;
    /**
     * Maximum number of entries in one contacts upload request.
     */
    private final int uploadcount=1000;//定一个上限 通讯录 一次只能传固定张数 否则分批次

     /**
      * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
      * thread. The ticker thread and the recorder callback reach views only through these
      * messages.
      */
     private final Handler mHandler=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_AUDIO_PREPARED:
                    audioDialogManage.showRecorderingDialog();
                    // Every dismissal of the recording dialog ends in reset(), including the ones
                    // triggered below. Closing the dialog is therefore enough to clear the
                    // recording state.
                    audioDialogManage.getmDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAudioManage.cancelnotdelete();
                          reset();
                        }
                    });
                    // Set before the ticker starts, otherwise its while loop would exit at once.
                    isRecordering=true;
                    new Thread(mUpdateCurTimeRunnable).start();
                    CommLogger.d("显示dialog");
                    break;
                case MSG_CURRENT_TIME:
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS:
                    audioDialogManage.dismissDialog();
                    break;
                //时间到了 倒计时结束 自动发送
                case MSG_COUNT_DOWN_DONE:
                    // Timed auto-send. The recorder is released before its file path is read and
                    // uploaded, and the length is 60,000 / 1000 = 60 seconds.
                    mAudioManage.release();
                    getRecordfile(mTime / 1000, mAudioManage.getCurrentFilePath(),publicsendaccount);
                    audioDialogManage.dismissDialog();
                    reset();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Ticker for the recording dialog. Every 100 ms it adds 100 to mTime and asks mHandler to
     * redraw the shown time. It stops only when reset() clears isRecordering.
     */
    private Runnable mUpdateCurTimeRunnable=new Runnable() {
        @Override
        public void run() {
            while(isRecordering){
                try {
                    Thread.sleep(100);
                    mTime+=100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    // Exact equality works because mTime grows only in steps of 100 from 0. It
                    // reaches 60,000 once, after 600 ticks.
                    if (mTime==1000*60){
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Sets up views, the upload client, location and audio, then loads the cached registered
     * contacts. With a token it also loads the follow list and asks for the contacts permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newcontacts);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        backLl=findViewById(R.id.ll_back_homecontactsact);
        //dialog
        loadingDialog=LoadingDialog.getInstance(this);

        myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        searchEt=findViewById(R.id.et_newcontactsfrag_search);
        editIv=findViewById(R.id.iv_newcontactsfrag_edit);
        refreshIv=findViewById(R.id.iv_newcontactsfrag_refresh);
        localContactsRv=findViewById(R.id.recyclerview_localcontacts);
        searchIv=findViewById(R.id.iv_newcontactsfrag_search);
        areaIv=findViewById(R.id.iv_newcontactsfrag_area);

        //qiniuyun
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 连接超时10秒
                .useHttps(false) // 是否使用https上传域名
                .responseTimeout(60) // 服务器响应超时60秒
                .dns(null)
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)})) // 上传区域
                .build();
        // Upload client settings: 10 s connect timeout, 60 s response timeout, plain HTTP, and the
        // fixed upload host from qiniu_upload_host.
        uploadManager = new UploadManager(config);

        //百度定位
        bdAbstractLocationListener=new MyFragLocationListener();
        bdLocationUtils=new BDLocationUtils(this,bdAbstractLocationListener);
        // Locating starts as soon as the screen is created.
        bdLocationUtils.doLocation();

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        localContactsRv.setLayoutManager(linearLayoutManager);
        List<PhoneInfo> emptylist=new ArrayList<>();
         localContactsAdapter=new LocalContactsAdapter(emptylist);
        localContactsRv.setAdapter(localContactsAdapter);
        // Inflated without a parent; the header container in LocalContactsAdapter supplies the
        // layout params.
        header= LayoutInflater.from(this).inflate(R.layout.headview_newcontacts,null);
        onlineContactsRv=header.findViewById(R.id.recyclerview_headeronlinecontacts);
        refreshTv=header.findViewById(R.id.tv_refreshcontacts);
        enterChannelRl=header.findViewById(R.id.rl_contacts_enterchannel);
        localContactsAdapter.setHeader(header);
        //在线联系人
        CustomLinearLayoutManager cardLayoutManager = new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        cardLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The online list sits inside the local list's header, so its own scrolling is off and the
        // outer list does the scrolling.
        cardLayoutManager.setScrollEnabled(false);
        onlineContactsRv.setLayoutManager(cardLayoutManager);
        List<OnlineContactsBean> onlinecontactsbeans=new ArrayList<>();
        onlineContactsAdapter=new OnlineContactsAdapter(onlinecontactsbeans);
        onlineContactsRv.setAdapter(onlineContactsAdapter);

        //音频
        audioDialogManage=new AudioDialogManage(this);
        // Voice recordings are written under this folder on external storage.
        String dir=Environment.getExternalStorageDirectory()+ "/ixrenia/VoiceCache";
        mAudioManage=AudioFragManage.getInstance(dir);
        mAudioManage.audioFragStateListener=new AudioFragManage.AudioFragStateListener() {
            @Override
            public void setPrepared() {
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                CommLogger.d("录音准备好了");
            }
        };

        //获取已经注册联系人
        getSavedRegistedContacts();
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token means not logged in. Every action here opens the login
                // screen in that case.
                if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                    Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else{
                    initRefreshPermission();
                }
            }
        });
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                    Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else{
                    initRefreshPermission();
                }
            }
        });
        areaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                    Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else{
                    Intent intent=new Intent(NewContactsActivity.this, NearbyActivity.class);
                    startActivity(intent);
                }
            }
        });
        enterChannelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                   Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                   startActivity(intent);
                   CommUtils.showToast("请先登录");
                }else{
                   dogetPersonalchannel();
                }
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                    Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else{
                    if (ActivityCompat.checkSelfPermission(NewContactsActivity.this, Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED){
                        // The popup is created once and reused. Later taps show it again and focus
                        // its field.
                        if(popupWindow!=null){
                            popupWindow.showAtLocation(searchIv, Gravity.TOP,0,0);
                            View contentView=popupWindow.getContentView();
                            EditText searchpopEt=contentView.findViewById(R.id.et_newcontactspop_search);
                            searchpopEt.requestFocus();
                        }else{
                            showSearchPopupwindow();
                        }
                        forceOpenSoftKeyboard(popupWindow.getContentView().getContext());
                    }else{
                        //没有联系人权限
                        if(popupWindow!=null){
                            popupWindow.showAtLocation(searchIv, Gravity.TOP,0,0);
                            View contentView=popupWindow.getContentView();
                            EditText searchpopEt=contentView.findViewById(R.id.et_newcontactspop_search);
                            searchpopEt.requestFocus();
                        }else{
                            showSearchPopupwindow();
                        }
                        forceOpenSoftKeyboard(popupWindow.getContentView().getContext());
                    }
                }
            }
        });

        // Without login both lists are cleared and only the header stays.
        if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
            onlineContactsAdapter.dataList=new ArrayList<>();
            onlineContactsAdapter.notifyDataSetChanged();
            localContactsAdapter.setHeader(header);
            localContactsAdapter.dataList=new ArrayList<>();
            localContactsAdapter.notifyDataSetChanged();
        }else{
            //获取关注列表
            getConcernList();
            //获取联系人
            onrefresh();
        }



        initEventListener();
    }


    /**
     * Unlike onCreate, this never prompts for the contacts permission. Contacts reload only if it
     * is already granted.
     */
    public void refresh(){

        if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
            onlineContactsAdapter.dataList=new ArrayList<>();
            onlineContactsAdapter.notifyDataSetChanged();
            localContactsAdapter.setHeader(header);
            localContactsAdapter.dataList=new ArrayList<>();
            localContactsAdapter.notifyDataSetChanged();
        }else{
            //获取关注列表
            getConcernList();
            //获取联系人
            if (ActivityCompat.checkSelfPermission(NewContactsActivity.this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED){
                onrefresh();
            }

        }
    }

    private void initEventListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //在线
                if (onlineContactsAdapter!=null){
                    // The same text filters both lists.
                    onlineContactsAdapter.getFilter().filter(charSequence);
                }
                //离线
                if (localContactsAdapter!=null){
                    localContactsAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommUtils.getPreference("token") == null||CommUtils.getPreference("token").equals("")) {
                    Intent intent=new Intent(NewContactsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else{
                    Intent intent=new Intent(NewContactsActivity.this, EditPersonalCardActivity.class);
                    startActivity(intent);
                }
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Goes through XXPermissions, which may prompt; contacts load only after the grant.
     */
    public void onrefresh(){
        initPermission();
    }


    //联系人上传权限
    private void initRefreshPermission(){
        //第一步检测权限
        String permissions[]={Manifest.permission.READ_CONTACTS};

        List<String> mPermissionList=new ArrayList<>();
        mPermissionList.clear();
        // Loops over the one-entry permissions array, so the bound must follow the array length.
        for (int i=0;i<1;i++){
            if (ContextCompat.checkSelfPermission(NewContactsActivity.this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // After a denial, the system dialog is asked for again only if no denial time is stored or
        // the stored one is more than twenty days old. Otherwise only a hint is shown.
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            //不要每次都显示啊
            if (CommUtils.getPreference("contacts_time")==null||CommUtils.getPreference("contacts_time").equals("")){
                ActivityCompat.requestPermissions(NewContactsActivity.this,
                        permissions,1269);
            }else{
                // Expects the millisecond string written on denial. A non-numeric value would make
                // Long.valueOf throw.
                long saveTime=Long.valueOf(CommUtils.getPreference("contacts_time"));
                long goalTime=System.currentTimeMillis()-saveTime;
                CommLogger.d("上次请求权限间隔了 "+goalTime+"ms");
                // 1000*60*60*24*20 is 1,728,000,000 ms, which is twenty days. It still fits in an
                // int, so the product does not overflow before the long comparison.
                if (goalTime>1000*60*60*24*20){
                    ActivityCompat.requestPermissions(NewContactsActivity.this,
                            permissions,1269);
                }else{
                    CommUtils.showToast("未开启联系人权限，如有需要请在设置里允许使用权限");
                }
            }
        }else{
            //解析联系人
            List<PhoneInfo> phoneInfoList=getPhoneNumberFromMobile();
            uploadContacts(phoneInfoList);
        }
    }


    //获取已经注册过的联系人
    private void getSavedRegistedContacts() {
        // Shows the cached registered contacts when the record exists and is non-empty, then
        // refreshes only their online and recent state. With no cache, it loads the full list from
        // the server.
        MessageRecordBean messagebean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSREGISTED");
        if (messagebean!=null){
            //直接访问网络
            if (TextUtils.isEmpty(messagebean.getJsonContent())){
                doGetonlineContacts(1);
            }else{
                List<OnlineContactsBean >onlineContactsBeans= JSON.parseArray(messagebean.getJsonContent(), OnlineContactsBean.class);
                List<String>connumbers=getConnumbers(onlineContactsBeans);
                String  connumbersstr=listConvertToString(connumbers);
                CommLogger.d("获取线上联系人的connumbers "+connumbersstr);
                doGetonlineState(connumbersstr,onlineContactsBeans);
                //获取分割后的列表
                localContactsAdapter.setHeader(header);
            }
        }else{
            //直接访问网络
            doGetonlineContacts(1);
        }
    }

    //存储已经注册过的联系人
    private void saveRegistedContacts(String json) {
        // The record ends up holding json either way: an existing row is updated, and a missing
        // one is inserted. Both update branches write the same thing.
        MessageRecordBean messagebean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSREGISTED");
        if (messagebean!=null){
            if (TextUtils.isEmpty(messagebean.getJsonContent())){
                MessageRecordBean messageBean=new MessageRecordBean();
                messageBean.setRecordId("LOACALCONTACTSREGISTED");
                messageBean.setJsonContent(json);
                DBDao.getInstance().updateMessageBean(messageBean.getRecordId(), messageBean.getJsonContent());
            }else{
                DBDao.getInstance().updateMessageBean("LOACALCONTACTSREGISTED", json);
            }
        }else{
            MessageRecordBean messageBean=new MessageRecordBean();
            messageBean.setRecordId("LOACALCONTACTSREGISTED");
            messageBean.setJsonContent(json);
            DBDao.getInstance().insert(messageBean);
        }
    }

//获取没有注册过的联系人  本地存储
    private void getSavedUnRegistedContacts() {
        // Local-contacts cache. With nothing stored, the phone book is read, shown and saved.
        // Otherwise the stored copy is shown without reading the phone book.
        MessageRecordBean messagebean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");
        if (messagebean!=null){
            if (TextUtils.isEmpty(messagebean.getJsonContent())){
                //解析联系人，存储存储，再渲染界面
                List<PhoneInfo>phoneInfoList=getPhoneNumberFromMobile();
                //获取分割后的列表
                initAdapter(phoneInfoList);
                saveUnRegistedContacts(phoneInfoList);
                localContactsRv.setVisibility(View.VISIBLE);
                CommLogger.d("本地通讯录 是空");
            }else{
                //获取分割后的列表
                List<PhoneInfo>phoneInfoList= SerializationDefine.Str2List(messagebean.getJsonContent(), PhoneInfo.class);
                initAdapter(phoneInfoList);
                CommLogger.d("本地通讯录 不是空");
            }
        }else{
            //解析联系人，存储存储，再渲染界面
            List<PhoneInfo>phoneInfoList=getPhoneNumberFromMobile();
            //获取分割后的列表
            initAdapter(phoneInfoList);
            saveUnRegistedContacts(phoneInfoList);
            localContactsRv.setVisibility(View.VISIBLE);
            CommLogger.d("本地通讯录 是null");
        }
    }


//获取 已注册联系人的 connumbers
    private List<String> getConnumbers(List<OnlineContactsBean> onlineContactsBeans){
        // One number per contact, in the same order as the input.
        List<String>connumbers=new ArrayList<>();
        for (int i=0;i<onlineContactsBeans.size();i++){
            connumbers.add(onlineContactsBeans.get(i).getContact_no());
        }
        return connumbers;
    }

    /**
     * Joins with commas and no trailing comma, so ["a","b","c"] gives "a,b,c". A null or empty
     * list gives "".
     */
    public String listConvertToString(List<String> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        boolean first = true;

        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }


    //存储本地没有注册的通讯录
    private void saveUnRegistedContacts( List<PhoneInfo>phoneInfoList) {
        MessageRecordBean messagebean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");
        // Serialized before the lookup result is checked, so the same string is written in every
        // branch.
        String arryjson= SerializationDefine.List2Str(phoneInfoList);
        if (messagebean!=null){
            if (TextUtils.isEmpty(messagebean.getJsonContent())){
                MessageRecordBean messageBean=new MessageRecordBean();
                messageBean.setRecordId("LOACALCONTACTSUNREGISTED");
                messageBean.setJsonContent(arryjson);
                DBDao.getInstance().updateMessageBean(messageBean.getRecordId(), messageBean.getJsonContent());
            }else{
                DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", arryjson);
            }
        }else{
            MessageRecordBean messageBean=new MessageRecordBean();
            messageBean.setRecordId("LOACALCONTACTSUNREGISTED");
            messageBean.setJsonContent(arryjson);
            DBDao.getInstance().insert(messageBean);
        }
    }




    public void doGetonlineContacts(int type){
        Map<String, String> params = new HashMap<>();
        String token=CommUtils.getPreference("token");
        getOnlineContacts(params,token,type);
    }
    private void getOnlineContacts(Map<String, String> params,String token,int type){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/getContact/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取 线上联系人 " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        // "0000" is success, "1414" and "1313" both log the user out, and any
                        // other code only shows the server message. Every request in this class
                        // uses the same three-way split.
                        if(resultBean.getResultCode().equals("0000")){
                            List<OnlineContactsBean >onlineContactsBeans= JSON.parseArray(resultBean.getResultInfo(), OnlineContactsBean.class);
                            //将注册联系人存入本地
                            saveRegistedContacts(resultBean.getResultInfo());
                            List<String>connumbers=getConnumbers(onlineContactsBeans);
                            String  connumbersstr=listConvertToString(connumbers);
                            CommLogger.d("获取线上联系人的connumbers "+connumbersstr);
                            // Online state is fetched first and recent state after it, so
                            // onlineConnumbers is already filled when the list is bound.
                            doGetonlineState(connumbersstr,onlineContactsBeans);

                            CommLogger.d("线上 获取通讯录 去重");
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // The dialog is closed here even though the follow-up requests are still
                        // running.
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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


    //获取最近动态 并显示
    public void doGetRecentState(String connumbers,List<OnlineContactsBean> onlineContactsBeans){
        Map<String, String> params = new HashMap<>();
        params.put("conNums",connumbers);
        String token=CommUtils.getPreference("token");
        getRecentState(params,token,onlineContactsBeans);
    }
    private void getRecentState(Map<String, String> params, String token,List<OnlineContactsBean> onlineContactsBeans){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserRecentOne"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取 最近动态 " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            List<RecentStateBean> recentStateBeans=JSON.parseArray(resultBean.getResultInfo(), RecentStateBean.class);
                            // recentStateBeans is assigned before dataList and the notify, because
                            // binding reads it for each row.
                            onlineContactsAdapter.recentStateBeans=recentStateBeans;
                            onlineContactsAdapter.dataList=onlineContactsBeans;
                            onlineContactsAdapter.notifyDataSetChanged();
                            localContactsAdapter.setHeader(header);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            // The list is shown without replacing recentStateBeans.
                            onlineContactsAdapter.dataList=onlineContactsBeans;
                            onlineContactsAdapter.notifyDataSetChanged();
                            localContactsAdapter.setHeader(header);
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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


    public void doGetonlineState(String connumbers,List<OnlineContactsBean> onlineContactsBeans){
        Map<String, String> params = new HashMap<>();
        params.put("conNums",connumbers);
        String token=CommUtils.getPreference("token");
        getOnlineState(params,token,onlineContactsBeans,connumbers);
    }
    private void getOnlineState(Map<String, String> params,String token,List<OnlineContactsBean> onlineContactsBeans,String connumbers){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserOnline"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取 在线状态 " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            List<OnlineStateBean> onlineStateBeans=JSON.parseArray(resultBean.getResultInfo(), OnlineStateBean.class);
                            List<String> onlinecons=getonlineConnumber(onlineStateBeans);
                            onlineConnumbers=onlinecons;
                            //获取最近动态
                            doGetRecentState(connumbers,onlineContactsBeans);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                            doGetRecentState(connumbers,onlineContactsBeans);
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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

    private List<String> getonlineConnumber(List<OnlineStateBean> onlineStateBeans){
        List<String>onlineconstates=new ArrayList<>();
        for (int i=0;i<onlineStateBeans.size();i++){
            // Entries whose online flag is "0" are the ones collected. These numbers turn a row's
            // dot green.
            if (onlineStateBeans.get(i).getOnline().equals("0")){
                onlineconstates.add(onlineStateBeans.get(i).getConNum());
            }
        }
        return onlineconstates;
    }



//本地通讯录去重
    private void removeDuplicate(List<OnlineContactsBean>onlineContactsBeans){
        // Removes local entries whose number equals an online contact's mobile, editing the
        // adapter's current list in place.
        List<PhoneInfo>newlocalList=localContactsAdapter.dataList;
        for (int j=0;j<onlineContactsBeans.size();j++){
            String mobile=onlineContactsBeans.get(j).getContact_mobile();
            for (int i=0;i<newlocalList.size();i++){
                if (newlocalList.get(i).getNumber().equals(mobile))
                    newlocalList.remove(newlocalList.get(i));
            }
        }
        for (int i=0;i<newlocalList.size();i++){
            CommLogger.d("新列表的==="+newlocalList.get(i).getNumber());
        }
        localContactsAdapter.dataList=newlocalList;
        localContactsAdapter.notifyDataSetChanged();
    }

    /*  * 将一个迭代器的内容复制到一个list中  */
    public static <T> List<T> copyIterator(Iterator<T> iter) {
        List<T> copy = new ArrayList<T>();
        while (iter.hasNext())
            copy.add(iter.next());
        return copy;
    }

    //联系人读取权限
    private void initPermission(){
        XXPermissions.with(NewContactsActivity.this)
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Both caches load only when every requested permission was granted.
                        if (all) {
                            getSavedRegistedContacts();
                            getSavedUnRegistedContacts();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // After a permanent denial the app's permission settings page is opened.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予联系人权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(NewContactsActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取联系人权限失败");
                        }
                    }
                });
    }


    //回调权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code routes the result: 1268 and 1269 for contacts, 12391 for recording and
        // storage, 41233 for the search popup, and 5222 for dialing.
        if(1268==requestCode){
            boolean denied=false;
            // A single denied result counts as a denial. An empty grantResults leaves denied false
            // and takes the granted branch.
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                    denied=true;
                }
            }
            if (denied){
                CommLogger.d("有权限没允许");
                // This stored denial time drives the twenty-day gap in initRefreshPermission.
                CommUtils.savePreference("contacts_time", ""+System.currentTimeMillis());
            }else{
                getSavedUnRegistedContacts();
                getSavedRegistedContacts();
            }
        }else if (1269==requestCode){
            //刷新通讯录
            boolean denied=false;
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                    denied=true;
                }
            }
            if (denied){
                CommLogger.d("有权限没允许");
                CommUtils.savePreference("contacts_time", ""+System.currentTimeMillis());
            }else{
                //解析联系人，并上传保存
                List<PhoneInfo>phoneInfoList= getPhoneNumberFromMobile();
                // Same path as a refresh with the permission already held: parse the phone book,
                // upload it, then cache and show it.
                uploadContacts(phoneInfoList);
            }
        }else if (12391==requestCode){
            boolean denied=false;
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                    denied=true;
                }
            }
            if (denied){
                CommUtils.showToast("需要开启权限");
                // Starts the twenty-day gap used by the speak button.
                CommUtils.savePreference("speakpermission_time", ""+System.currentTimeMillis());
            }else{
                // Reloading the registered list makes rows rebind, so they show the speak button
                // instead of the no-permission one.
                getSavedRegistedContacts();
            }
        }else if (41233==requestCode){
            boolean denied=false;
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                    denied=true;
                }
            }
            if (denied){
                CommUtils.showToast("需要开启权限");
            }else{
                if(popupWindow!=null){
                    popupWindow.showAtLocation(searchIv, Gravity.TOP,0,0);
                    View contentView=popupWindow.getContentView();
                    EditText searchpopEt=contentView.findViewById(R.id.et_newcontactspop_search);
                    searchpopEt.requestFocus();
                }else{
                    showSearchPopupwindow();
                }
                // popupWindow is set by now in both branches.
                forceOpenSoftKeyboard(popupWindow.getContentView().getContext());
            }
        }else if(requestCode==5222){
            if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                // Dials publicPhonenumber, which the card-detail rows set before asking for the
                // permission.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+publicPhonenumber));
                startActivity(intent);
            }else{
                Toast.makeText(NewContactsActivity.this,"需要开启拨打电话权限",Toast.LENGTH_SHORT).show();
            }
        }
    }




    private void uploadContacts(List<PhoneInfo>phoneInfoList) {
        // Above 1000 entries the list is split into batches of uploadcount. Exactly 1000 entries
        // still go as one request.
        if (phoneInfoList.size()>uploadcount){
            transformContacts1000plus(phoneInfoList);
        }else{
            transformContacts1000(phoneInfoList);
        }
        // The local list is saved and shown right away. The uploads above run asynchronously and
        // are not waited for.
        saveUnRegistedContacts(phoneInfoList);
        // Reads back the list just saved, so the adapter shows exactly what was stored.
        getSavedUnRegistedContacts();
    }

    //1000以上
    private void transformContacts1000plus(List<PhoneInfo>phoneInfoList) {
        // Number of full 1000-entry batches. With 2,500 contacts, count is 2 and the loop runs j =
        // 0, 1, 2.
        int count=phoneInfoList.size()/uploadcount;
        CommLogger.d(" 1000以上的情况"+" count"+count);
        for (int j=0;j<=count;j++){
            //j是第几次上传
            int maxnum=(j+1)*uploadcount-1;
            int minnum=j*uploadcount;
            if (j<count){
                //上传固定数量的
                JSONArray jsonArray=new JSONArray();
                for (int i = minnum; i <= maxnum; i++) {
                    CommLogger.d("1000以上循环的 第"+j+"  轮  "+i +"  个");
                    JSONObject object=new JSONObject();
                    try {
                        // Each entry is sent as {"p": number, "n": name}, the same keys the
                        // single-request path uses.
                        object.put("p",phoneInfoList.get(i).getNumber());
                        object.put("n",phoneInfoList.get(i).getName());
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CommLogger.d("模拟上传通讯录"+"第"+j+"次"+"  内容："+jsonArray.toString());
                // Each batch is its own request, and every successful one triggers a fresh load of
                // the online contacts.
                doUploadContacts(1,jsonArray.toString());
            }else{
                //上传剩下的
                JSONArray jsonArray=new JSONArray();
                // The last pass takes whatever remains, which is 2000 to 2499 in the 2,500
                // example.
                for (int i = minnum; i <= phoneInfoList.size()-1; i++) {
                    CommLogger.d("1000以上循环的 第"+j+"  轮  "+i +"  个");
                    JSONObject object=new JSONObject();
                    try {
                        object.put("p",phoneInfoList.get(i).getNumber());
                        object.put("n",phoneInfoList.get(i).getName());
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CommLogger.d("模拟上传通讯录"+"第"+j+"次"+"  内容："+jsonArray.toString());
                doUploadContacts(1,jsonArray.toString());
            }
        }
    }

    //1000以内
    private void transformContacts1000(List<PhoneInfo>phoneInfoList) {
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<phoneInfoList.size();i++){
            JSONObject object=new JSONObject();
            try {
                object.put("p",phoneInfoList.get(i).getNumber());
                object.put("n",phoneInfoList.get(i).getName());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommLogger.d("转换后的 jsonarray==："+jsonArray.toString());
        doUploadContacts(1,jsonArray.toString());
    }


    /**
     * contacts is the JSON array text of one batch.
     */
    public void doUploadContacts(int type, String contacts ){
        Map<String, String> params = new HashMap<>();
        params.put("contacts",contacts);
        String token=CommUtils.getPreference("token");
        getUploadContacts(params,token,type);
    }
    private void getUploadContacts(Map<String, String> params,String token,int type){
        // Shown here and closed in both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/submitContact/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求同步 线上联系人 " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            doGetonlineContacts(1);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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



    //recyclerview 填充
        public void initAdapter(List<PhoneInfo> datalist){
            // Replaces the list without touching the header.
            localContactsAdapter.dataList=datalist;
            localContactsAdapter.notifyDataSetChanged();
    }


    /**
     * Reads every phone row, giving one entry per number, so a contact with two mobile numbers
     * appears twice. Needs READ_CONTACTS, and every caller here runs only after that permission is
     * granted.
     */
    public List<PhoneInfo> getPhoneNumberFromMobile() {
        List<PhoneInfo> phoneInfoList=new ArrayList<>();
        ContentResolver resolver = NewContactsActivity.this.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null,
                null, null);
        while (cursor.moveToNext()) {
             String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Spaces and dashes are stripped before the mobile check. The stripped form is also
            // what gets shown, uploaded and compared with the followed list.
            number = number.replaceAll(" ", "").replaceAll("-","");
                if (number.contains("+")){
                    // A number starting with "+86" loses those three characters after stripping.
                    // For example, "+86 138-0000-0000" becomes "+8613800000000" and then "13800000000".
                    String new_number = number.startsWith("+86") ? number.substring(3,number.length()) : number;
                    int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // Column 1 is SORT_KEY_PRIMARY because of the order in the projection above,
                    // so reordering that projection changes what is read here.
                    String contain=getSortkey(cursor.getString(1));
                    PhoneInfo info = new PhoneInfo(name, new_number, contain, id);
                    CommLogger.d("老的 sortkeynot contain+"+contain);
                    // Only numbers that CommUtils.isMobileNO accepts are kept, so other entries
                    // never reach the list or the upload.
                    if(CommUtils.isMobileNO(new_number))
                    {
                        phoneInfoList.add(info);
                    }
                }
                else
                {
                    int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String contain=getSortkey(cursor.getString(1));
                    PhoneInfo info = new PhoneInfo(name, number, contain, id);
                    if(CommUtils.isMobileNO(number)){
                        CommLogger.d("老的 sortkey"+contain);
                        phoneInfoList.add(info);
                    }
                }            }
        cursor.close();
        return phoneInfoList;
    }


    /**
     * Returns the uppercase first letter when it is A to Z, and "#" otherwise. For example,
     * "zhang" gives "Z" and "123" gives "#". The key must be non-empty, since substring(0, 1)
     * throws on "".
     */
    private static String getSortkey(String key){
        String letter = "#";
        String sortkey = key.substring(0, 1).toUpperCase();
        if(sortkey.matches("[A-Z]")) {
            letter = sortkey;
        }
        return letter;
    }

    //判断是否已经关注过
    private boolean isConcerned(String number){
        // Exact string match against concerned_mobile, so it only works when both sides use the
        // same stripped number format.
        boolean concernedflag=false;
        for (int i=0;i< concernedContactsBeanspublic.size();i++){
            if ( concernedContactsBeanspublic.get(i).getConcerned_mobile().equals(number)){
                concernedflag=true;
                break;
            }
        }
        return concernedflag;
    }


    /**
     * Only a real change of state reaches the dialog. STATE_NORMAL just records the state.
     */
    private void changeState(int state){
        if (mCurState!=state){
            mCurState=state;
            switch (mCurState){
                case STATE_RECORDERING:
                    // The recording look is shown only once the recorder has reported ready.
                    if (isRecordering){
                        audioDialogManage.recording();
                    }
                    break;
                case STATE_WANT_TO_CALCEL:
                    audioDialogManage.wantToCancel();
                    break;
            }
        }
    }

    /**
     * Cancel zone: outside the button horizontally, or more than DISTANCE_Y_CANCEL px above or
     * below it. With a 120 px high button, y from -50 to 170 still counts as inside.
     */
    private boolean wantToCancel(int x, int y,View view) {
        // 超出按钮的宽度
        if (x < 0 || x > view.getWidth()) {
            CommLogger.d("view .width==="+view.getWidth()+"view.height==="+view.getHeight());
            return true;
        }
        // 超过按钮的高度
        if (y < -DISTANCE_Y_CANCEL || y > view.getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }
    /**
     * Ends the ticker loop and returns to STATE_NORMAL. mTime goes back to 0, so the next
     * recording counts from zero.
     */
    private void reset(){
        isRecordering=false;
        mReady=false;
        mTime=0;
        changeState(STATE_NORMAL);
    }


    /**
     * time is in whole seconds, and account is the receiving contact's mobile number. Type 3 marks
     * a voice file.
     */
    private void getRecordfile(int time,String filepath,String account) {
        String name = filepath;
        CommLogger.d("语音文件为：" + name+"时长："+time);
        File file = new File(name);
        doGetQiniuTOken(3, file, file.getName(),""+time,account);
    }

    public void  doGetQiniuTOken(int type, File file,String filename,String length,String account){
        Map<String, String> params = new HashMap<>();
        postGetQiniuToken(params,type, file,filename,length,account);
    }
    private void postGetQiniuToken(Map<String, String> params,int type, File file,String filename,String length,String account){
        loadingDialog.show();
        // The token request sends an empty string where the other requests send the user token.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "",
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取七牛token " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"   data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            String qiniuTOken=resultBean.getResultInfo();
                            //拿到token 去调用七牛上传
                            if (type==3){//语音文件
                                // The upload key is the voice path prefix plus the local file's
                                // last name.
                                String fileuploadmusicname= CommUtils.getIxreniaVoicePath()+CommUtils.getFileLastName(file.getPath());
                                CommLogger.d("联系人对讲页面的 上传的filename=="+fileuploadmusicname);
                                uploadManager.put(file,fileuploadmusicname, qiniuTOken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        CommLogger.d("qiniuresultinfo",String.valueOf(info));
                                        // Only a successful upload leads to the send request.
                                        if (info.isOK()){
                                            String fileUrl=getString(R.string.qiniu_file_domain)+fileuploadmusicname;
                                            // The message id joins username, account, current
                                            // millis and 4 random digits. For example, user "u"
                                            // and account "a" give "u_a_" followed by the millis
                                            // and then the digits.
                                            String msg_idstr=CommUtils.getPreference("username")+"_"+account+ "_" +System.currentTimeMillis() + GetRandomKey.getRandomnumber(4);
                                            doGetReportMsg(account,fileUrl, length,msg_idstr);
                                        }else{
                                            CommUtils.showToast("语音发送失败");
                                            if(loadingDialog!=null&&loadingDialog.isShowing()){
                                                loadingDialog.dismiss();
                                            }
                                        }
                                    }
                                }, null);
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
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


    /*
    发送语音消息
    request param:
    account
    url
    length
    msg_id
     */
    public void doGetReportMsg(String account,String url,String length,String msgid ){
        Map<String, String> params = new HashMap<>();
        params.put("account",account);
        params.put("url",url);
        params.put("length",length);
        params.put("msg_id",msgid);
        String token=CommUtils.getPreference("token");
        getReportMsg(params,token,account);
    }
    private void getReportMsg(Map<String, String> params, String token,String account){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/voice/send/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求发送语音 消息 " +"status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            // After a successful send, the recorder's cancel() is called.
                            mAudioManage.cancel();
                            if (resultBean.getResultInfo()!=null){
                                try {
                                    JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                                    if (jsonObject.getString("register").equals("0")){
                                    }else{
                                        CommUtils.showToast(resultBean.getResultMsg());
                                    }
                                    if(loadingDialog!=null){
                                        if(loadingDialog.isShowing()){
                                            loadingDialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    if(loadingDialog!=null){
                                        if(loadingDialog.isShowing()){
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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
     * Function name of the first matching entry, or "" when none match.
     */
    private String getRecentStateStr(String connumber,List<RecentStateBean>recentStateBeans){
        String state="";
        for (int i=0;i<recentStateBeans.size();i++){
            if (recentStateBeans.get(i).getConNum().equals(connumber)){
                state = recentStateBeans.get(i).getFunc_name();
                break;
            }
        }
        return state;
    }

    /**
     * Returns {func_appid, id} from the last matching entry, or two nulls when none match. Unlike
     * the helpers around it, it does not stop at the first match.
     */
    final String[] getRecentStateStrs(String connumber, List<RecentStateBean> recentStateBeans){
        String[]recentstates=new String[2];
        for (int i=0;i<recentStateBeans.size();i++){

            CommLogger.d("获取机器人func "+connumber+"   状态："+recentStateBeans.get(i).getFunc_appid()+" item的 connumber "+recentStateBeans.get(i).getConNum());

            if (recentStateBeans.get(i).getConNum().equals(connumber)){
                recentstates[0]= recentStateBeans.get(i).getFunc_appid();
                recentstates[1]=recentStateBeans.get(i).getId();
            }
        }
        return recentstates;
    }

    /**
     * Returns the func code string of the first matching entry, or "" when none match.
     */
    private String  getRecentStateCode(String connumber,List<RecentStateBean> recentStateBeans){
        String  state="";
        for (int i=0;i<recentStateBeans.size();i++){
            if (recentStateBeans.get(i).getConNum().equals(connumber)){
                state = recentStateBeans.get(i).getFunc_code();
                break;
            }
        }
        return state;
    }


    /*
    百度定位
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        /**
         * Only GPS and network fixes lead to getChannel, using connumberPublic as it stands at
         * that moment.
         */
        @Override
        public void onReceiveLocation(BDLocation location){
            StringBuffer sb=new StringBuffer(256);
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
            if (location.getLocType() == BDLocation.TypeGpsLocation){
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
                CommLogger.d("  gps定位成功  "
                        +"用户："+connumberPublic
                        +"  获取定位信息====="+(formatDouble(location.getLatitude())+"::"
                        +formatDouble(location.getLongitude())+"::"+location.getCity()));
                // Longitude goes before latitude, matching getChannel's parameter order. Both are
                // rounded to 8 decimals. No join is sent before a channel row has been tapped.
                if (connumberPublic!=null){
                    getChannel(connumberPublic,""+formatDouble(location.getLongitude()),""+formatDouble(location.getLatitude()));
                }
                // Stopped after the first usable fix, so each start of the client after a channel
                // tap yields one join request.
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                CommLogger.d("  网络定位成功  "
                        +"用户："+connumberPublic
                        +"  获取定位信息====="+(formatDouble(location.getLatitude())+"::"
                        +formatDouble(location.getLongitude())+"::"+location.getCity()));
                if (connumberPublic!=null){
                    getChannel(connumberPublic,""+formatDouble(location.getLongitude()),""+formatDouble(location.getLatitude()));
                }
                bdLocationUtils.mLocationClient.stop();
            } else {
                // Any other location type counts as a failure.
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            if (list != null){
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list)
                {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // The last coordinates, address and city are stored globally on each successful fix;
            // a failed one keeps them.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE =location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i){

        }

    }



    /**
     * Stops locating so no fix arrives while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止定位
        bdLocationUtils.mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localContactsAdapter.onDestroy();
        onlineContactsAdapter.onDestroy();
    }


    /**
     * Rounds half-up to 8 decimal places, so 116.123456789 becomes 116.12345679. The BigDecimal
     * starts from the exact binary value of the double.
     */
    public static Double formatDouble(double d){
        BigDecimal bd =new BigDecimal(d);
        bd = bd.setScale(8, BigDecimal.ROUND_HALF_UP);
        return new Double(bd.doubleValue());
    }


    //访问接口加入频道
    public void getChannel(String conumber,String longitude,String latitude){
        Map<String, String> params = new HashMap<>();
        params.put("conNum",conumber);
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        String token=CommUtils.getPreference("token");
        postgetChannel(params,token);
    }
    private void postgetChannel(Map<String, String> params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/joinPersonChannel/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求加入个人频道  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            String result_data= resultBean.getResultInfo();
                            JSONObject jsonObject=new JSONObject(result_data);
                            String channelNo=jsonObject.getString("channel_no");
                            // The channel number from the join answer is checked for membership
                            // before a screen is opened.
                            isJoinorNot(channelNo);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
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

    //检测是不是已经加入了 普通频道
    public void isJoinorNot(String groupno){
        Map<String, String> params = new HashMap<>();
        params.put("group_no",groupno);
        // Each membership check carries a fresh five-character random string.
        params.put("random",GetRandomKey.getRandomString(5));
        String token=CommUtils.getPreference("token");
        postgetIsjoinOrnot(params,token,groupno);
    }
    private void postgetIsjoinOrnot(Map<String, String> params, String token,String groupno){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求是否加群  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                            String in=jsonObject.getString("in");
                            // "in" equal to "0" opens the channel directly. Any other value opens
                            // the join screen with that channel number.
                            if (in.equals("0")){
                                //已经加入频道
                                Intent intent=new Intent(NewContactsActivity.this, ChannelActivity.class);
                                intent.putExtra("channelno",groupno);
                                startActivity(intent);
                            }else{
                                //还没有加入频道
                                Intent intent=new Intent(NewContactsActivity.this, JoinChannelActivity.class);
                                intent.putExtra("pd",groupno);
                                intent.putExtra("sp","");
                                startActivity(intent);
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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
     * getLaunchIntentForPackage gives null for a package that is not installed. Starting that
     * fails, and the catch shows a hint naming the app.
     */
    private void openOtherApp(String str,String packagename) {
        try {
            startActivity(getPackageManager().getLaunchIntentForPackage(packagename));
        } catch (Exception e) {
            CommUtils.showToast("请检查是否安装了"+str+"APP");
        }
    }



    /**
     * Local contacts list with one header row at position 0 that holds the online-contacts panel.
     * Data item i sits at adapter position i+1.
     */
    private class LocalContactsAdapter extends RecyclerView.Adapter<LocalContactsAdapter.ViewHolder> implements Filterable {
        public List<PhoneInfo> dataList;
        private final Object mLock = new Object();
        private final Object sLock=new Object();
        private Handler sHandler=null;
        private ArrayFilter mFilter;
        public ArrayList<PhoneInfo> mOriginalValues;
        private List<PhoneInfo> mFilteredValues;
        /**
         * One container holds the header view. setHeader swaps its child, so the header can be
         * refilled without creating a new row.
         */
        private RelativeLayout headerContainer;

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;


        /**
         * Lazily starts one background HandlerThread per adapter. sLock makes concurrent first
         * calls share a single thread.
         */
        private Handler getHandler(){
            synchronized (sLock){
                if (sHandler==null){
                    HandlerThread handlerThread=new HandlerThread("url-analysis-work-looper",Process.THREAD_PRIORITY_FOREGROUND);
                    handlerThread.start();
                    sHandler=new Handler(handlerThread.getLooper());
                }
                return sHandler;
            }
        }

        /**
         * Drops every pending post on this adapter's background handler and stops its thread.
         */
        public void onDestroy(){
            getHandler().removeCallbacksAndMessages(null);
            getHandler().getLooper().quit();
        }




        private LocalContactsAdapter(List<PhoneInfo> dataList) {
            this.dataList = dataList;
            createHeaderContainer();
        }

        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(NewContactsActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(params);
        }

        public void setHeader(View view) {
            if (headerContainer == null) {
                return;
            }
            headerContainer.removeAllViews();
            headerContainer.addView(view);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == VIEW_TYPE_HEADER) {
                // The same container instance serves every header holder. This works only because
                // position 0 is the sole header row.
                view = headerContainer;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newcontactslocal, parent, false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The header needs no binding; its content is managed through setHeader.
            if (position==0){
                return;
            }
            // Shifted by one to skip the header.
            final PhoneInfo phoneInfo=dataList.get(position-1);
            holder.nameTv.setText(phoneInfo.getName());
            holder.mAvatarView.setText(phoneInfo.getName());
            holder.phoneTv.setText("电话 "+phoneInfo.getNumber());

            // The label text is captured at bind time and passed to doConcernContact; it is not
            // re-read on click.
            String likeStr=holder.likeTv.getText().toString();
            holder.likeTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //关注接口
                    doConcernContact(phoneInfo.getNumber(),position,likeStr);
                }
            });
            // The followed state is checked on the adapter's background thread after 200 ms and
            // written on the row 100 ms later. The label settles about 300 ms after binding and
            // reflects concernedContactsBeanspublic at that moment.
            getHandler().postDelayed(() -> {
                if (isConcerned(phoneInfo.getNumber())){
                    holder.itemView.postDelayed(() ->  holder.likeTv.setText("已关注"),100L);
                }else{
                    holder.itemView.postDelayed(() ->  holder.likeTv.setText("关注"),100L);
                }
            },200);

        }

        @Override
        public int getItemCount() {
            // Always at least 1 for the header, even when the list is null.
            return dataList == null ? 1 : dataList.size()+1;
        }

        @Override
        public Filter getFilter() {
            if (mFilter==null){
                mFilter=new ArrayFilter();
            }
            return mFilter;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView phoneTv,likeTv;
            CharAvatarViewRectangle mAvatarView;
            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itemnewcontactslocal_name);
                phoneTv = view.findViewById(R.id.tv_itemnewcontactslocal_phone);
                likeTv = view.findViewById(R.id.tv_itemnewcontactslocal_like);
                mAvatarView = view.findViewById(R.id.avatar_itemnewcontactslocal);
            }
        }


        private class ArrayFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results=new FilterResults();
                // The unfiltered snapshot is copied from dataList on the first filtering call and
                // again whenever dataList was replaced by something other than the last filter result.
                if (mOriginalValues==null||dataList!=mFilteredValues){
                    synchronized (mLock){
                        mOriginalValues = new ArrayList<PhoneInfo>(dataList);;
                    }
                }
                // An empty or null query restores a full copy of the snapshot.
                if (prefix==null||prefix.length()==0){
                    ArrayList<PhoneInfo> list;
                    synchronized (mLock){
                        list=new ArrayList<>(mOriginalValues);
                    }
                    results.values=list;
                    results.count=list.size();
                }else{
                    String prefixStr=prefix.toString().toLowerCase();
                    ArrayList<PhoneInfo> values;
                    synchronized (mLock){
                        values=new ArrayList<>(mOriginalValues);
                    }
                    final int count=values.size();
                    final ArrayList<PhoneInfo> newValues = new ArrayList<PhoneInfo>();
                    for (int i=0;i<count;i++){
                        //遍历原始数据 按名字匹配
                        final PhoneInfo value = values.get(i);
                        final String valueText = value.getName().toString().toLowerCase();
                        // Matching is case-insensitive and uses the name only. A name containing
                        // the query anywhere matches, so "li" matches both "Lily" and "Ali".
                        if (valueText.startsWith(prefixStr)||valueText.indexOf(prefixStr.toString()) != -1){
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixStr)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values=newValues;
                    results.count=newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces dataList, so later binds and clicks work on the
                // filtered rows. The header row is unaffected.
                dataList=(List<PhoneInfo>)filterResults.values;
                mFilteredValues=dataList;
                if (filterResults.count>0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size"+((List<PhoneInfo>)filterResults.values).size());
            }
        }

    }


    /**
     * Online contacts shown inside the header panel. Positions map straight to dataList, with no
     * header offset.
     */
    class OnlineContactsAdapter extends RecyclerView.Adapter<OnlineContactsAdapter.ViewHolder> implements Filterable {
        /** The host that the function-row click listener starts its screens from. */
        final NewContactsActivity activity = NewContactsActivity.this;
        public List<OnlineContactsBean> dataList;
        /**
         * Filled by the recent-state request. Rows read it on a background thread after binding.
         */
        public List<RecentStateBean>recentStateBeans;
        private final Object mLock = new Object();
        private final Object sLock=new Object();
        private Handler sHandler=null;
        private ArrayFilter mFilter;
        /**
         * Same snapshot rule as the local adapter's filter.
         */
        public ArrayList<OnlineContactsBean> mOriginalValues;
        private List<OnlineContactsBean> mFilteredValues;


        private Handler getHandler(){
            synchronized (sLock){
                if (sHandler==null){
                    HandlerThread handlerThread=new HandlerThread("url-analysis-work-looper",Process.THREAD_PRIORITY_FOREGROUND);
                    handlerThread.start();
                    sHandler=new Handler(handlerThread.getLooper());
                }
                return sHandler;
            }
        }

        public void onDestroy(){
            getHandler().removeCallbacksAndMessages(null);
            getHandler().getLooper().quit();
        }

        private OnlineContactsAdapter(List<OnlineContactsBean> dataList) {
            this.dataList=dataList;
        }
        @Override
        public OnlineContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newcontacts, parent, false);
            return new OnlineContactsAdapter.ViewHolder(view);
        }



        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final OnlineContactsBean onlineContactsBean=dataList.get(position);
            // Shows the card name with the contact name in brackets when both exist, as in
            // "Card(Contact)". Otherwise it shows whichever one is set.
            if (TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                holder.nameTv.setText(onlineContactsBean.getContact_name());
            }else{
                if (!TextUtils.isEmpty(onlineContactsBean.getContact_name())){
                    holder.nameTv.setText(onlineContactsBean.getCard_name()+"("+onlineContactsBean.getContact_name()+")");
                }else{
                    holder.nameTv.setText(onlineContactsBean.getCard_name());
                }
            }
            //头像加载设置
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            if(!TextUtils.isEmpty(onlineContactsBean.getCard_logo())){
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(NewContactsActivity.this)
                        .load(onlineContactsBean.getCard_logo())
                        .apply(options).into(holder.mAvatarView);
            }
            holder.companyTv.setText(onlineContactsBean.getCard_company());

            //名片信息
            if (TextUtils.isEmpty(onlineContactsBean.getCard_info())&&TextUtils.isEmpty(onlineContactsBean.getCard_company())
            &&TextUtils.isEmpty(onlineContactsBean.getContact_mobile())){
                holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                holder.infoRecyclerview.setVisibility(View.GONE);
            }else{
                // The phone entry is always first in this list, so index 0 below is the phone
                // number.
                List<AddpersonalitemBean> addpersonalitemBeans=getJsonarryWithKeys(onlineContactsBean.getCard_info(),onlineContactsBean.getCard_company(),onlineContactsBean.getContact_mobile());
                if (addpersonalitemBeans.size()>0){
                    holder.phoneTv.setText("电话："+addpersonalitemBeans.get(0).getContent());
                    holder.phoneTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断有没有拨打电话的权限
                            if (ActivityCompat.checkSelfPermission(NewContactsActivity.this, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED){
                                //有权限，拨打电话
                                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+addpersonalitemBeans.get(0).getContent()));
                                startActivity(intent);
                            }else{
                                //没有拨号权限
                                publicPhonenumber=addpersonalitemBeans.get(0).getContent();
                                ActivityCompat.requestPermissions(NewContactsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, 5222);
                            }
                        }
                    });
                    holder.noMoreinfoTv.setVisibility(View.GONE);
                    holder.infoRecyclerview.setVisibility(View.VISIBLE);
                    // Each bind creates a new non-scrolling layout manager and adapter for the
                    // card details. The nested list lays out all its rows inside this row.
                    CustomLinearLayoutManager cardLayoutManager = new CustomLinearLayoutManager(NewContactsActivity.this,RecyclerView.VERTICAL);
                    cardLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    cardLayoutManager.setScrollEnabled(false);
                    holder.infoRecyclerview.setLayoutManager(cardLayoutManager);
                    AddpersonalInfoAdapter adapter=new AddpersonalInfoAdapter(new ArrayList<>());
                    holder.infoRecyclerview.setAdapter(adapter);
                    adapter.dataList=addpersonalitemBeans;
                    adapter.notifyDataSetChanged();
                }else{
                    holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                    holder.infoRecyclerview.setVisibility(View.GONE);
                }
            }
            // Toggles the details section and rotates the arrow to match its new state.
            holder.moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.moreinfoLl.getVisibility()==View.VISIBLE){
                        holder.moreinfoLl.setVisibility(View.GONE);
                        Animation animation= AnimationUtils.loadAnimation(NewContactsActivity.this,R.anim.rotation0);
                        holder.moreIv.startAnimation(animation);
                    }else{
                        holder.moreinfoLl.setVisibility(View.VISIBLE);
                        Animation animation= AnimationUtils.loadAnimation(NewContactsActivity.this,R.anim.rotation180);
                        holder.moreIv.startAnimation(animation);
                    }
                }
            });
            //点击显示语音消息列表
            holder.messagelistTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceMessageListFragment messageListFragment =VoiceMessageListFragment.newInstance(onlineContactsBean.getContact_mobile());
                    messageListFragment.show(getSupportFragmentManager(),"");
                }
            });
            //简介
            holder.introduceTv.setText(onlineContactsBean.getCard_introduce());
            //发送语音
            String permissions[]={
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // The four recording and storage permissions are rechecked on every bind. If any one
            // is missing, the no-permission button replaces the speak button.
            List<String> mPermissionList=new ArrayList<>();
            mPermissionList.clear();
            for (int i=0;i<4;i++){
                if (ContextCompat.checkSelfPermission(NewContactsActivity.this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                holder.speakTv.setVisibility(View.GONE);
                holder.speakNopermissionTv.setVisibility(View.VISIBLE);
            }else{
                holder.speakTv.setVisibility(View.VISIBLE);
                holder.speakNopermissionTv.setVisibility(View.GONE);
            }

            holder.speakNopermissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same twenty-day gap as the contacts permission, tracked in its own
                    // preference, speakpermission_time.
                    if (CommUtils.getPreference("speakpermission_time")==null||CommUtils.getPreference("speakpermission_time").equals("")){
                        ActivityCompat.requestPermissions(NewContactsActivity.this,
                                permissions,12391);
                    }else{
                        long saveTime=Long.valueOf(CommUtils.getPreference("speakpermission_time"));
                        long goalTime=System.currentTimeMillis()-saveTime;
                        CommLogger.d("上次请求权限间隔了 "+goalTime+"ms");
                        if (goalTime>1000*60*60*24*20){
                            ActivityCompat.requestPermissions(NewContactsActivity.this,
                                    permissions,12391);
                        }else{
                            CommUtils.showToast("未开启麦克风、存储权限，如有需要请在设置里允许使用权限");
                        }
                    }


                }
            });
            //长按按钮开始录音
            holder.speakTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommLogger.d("录音按钮的长按按钮");
                    // Set on long-click and cleared only by reset().
                    mReady=true;
                    mAudioManage.prepareAudio();
                    // Stored in a field because the 60-second auto-send in mHandler has no row to
                    // read the receiving account from.
                    publicsendaccount=onlineContactsBean.getContact_mobile();
                    return true;
                }
            });



            holder.speakTv.setOnTouchListener((view, motionEvent) -> {

                int action= motionEvent.getAction();
                int x= (int) motionEvent.getX();
                int y=(int)motionEvent.getY();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        //进入录音状态
                        changeState(STATE_RECORDERING);
                        CommLogger.d("录音按钮 action down");
                        CommLogger.d("down的坐标X="+x+"down的坐标Y"+y);
                        holder.speakTv.setText("正在录音");
                        // Keeps the list and its parents from taking over the held gesture as a
                        // scroll while the finger stays on the button.
                        onlineContactsRv.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecordering){
                            if (wantToCancel(x,y,holder.speakTv)){
                                changeState(STATE_WANT_TO_CALCEL);
                                CommLogger.d("录音按钮 action move取消范围了");
                                holder.speakTv.setText("松开取消");
                            }else{
                                changeState(STATE_RECORDERING);
                                CommLogger.d("录音按钮 action move 正常范围");
                                holder.speakTv.setText("正在录音");
                            }
                        }
                        CommLogger.d("move的坐标X="+x+"move的坐标Y"+y);
                        CommLogger.d("录音按钮 action move not recording");
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.speakTv.setText("按住说话");
                        CommLogger.d("录音按钮 action up");
                        // Sending needs both an active recording and at least 900 ms on the
                        // ticker, which is nine 100 ms ticks. Anything shorter, or a release
                        // before the recorder reported ready, takes the too-short branch.
                        if (isRecordering && mTime>=900){
                            if (mCurState==STATE_RECORDERING){//正常录制结束 发送语音消息
                                audioDialogManage.dismissDialog();
                                mAudioManage.release();
                                // Length goes out in whole seconds by integer division, so 2,350
                                // ms is sent as "2" and 900 to 999 ms as "0".
                                getRecordfile(mTime/1000,mAudioManage.getCurrentFilePath(),onlineContactsBean.getContact_mobile());
                            }else if (mCurState==STATE_WANT_TO_CALCEL){//想要取消
                                audioDialogManage.dismissDialog();
                                mAudioManage.cancel();
                            }
                        }else if (mCurState!=STATE_NORMAL){
                            //提示时间过短 1300ms后关闭
                            audioDialogManage.tooShort();
                            mAudioManage.cancel();
                            // The too-short hint stays visible for 1300 ms before
                            // MSG_DIALOG_DISMISS closes it.
                            mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,1300);
                        }
                        // Runs on every release, whatever branch was taken. isRecordering turns
                        // false, so the ticker thread leaves its loop.
                        reset();
                        break;
                }
                // Returning false lets the view's own touch handling go on. That handling is what
                // still fires the long-click listener that starts recording.
                return false;
            });





            // Checks location permission through GetLocationpermissionUtil with code 423. When
            // granted, the contact number is stored for the location listener and a fix is
            // requested, which leads on to getChannel.
            holder.enterchannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入频道
                    if (GetLocationpermissionUtil.requestLocationPermission(NewContactsActivity.this,423)){
                        //权限开了
                        connumberPublic=onlineContactsBean.getContact_no();
                        bdLocationUtils.mLocationClient.start();
                    }
                }
            });

            // Recent state and the online dot are resolved on the background thread after 200 ms
            // and applied on the row 500 ms later, about 700 ms after binding.
            getHandler().postDelayed(() -> {
                List<RecentStateBean> states=recentStateBeans==null?new ArrayList<>():recentStateBeans;
                String recentstatestr=getRecentStateStr(onlineContactsBean.getContact_no(),states);
                String card_idstr=getRecentStateCode(onlineContactsBean.getContact_no(),states);
                CommLogger.d("最近动态" + onlineContactsBean.getContact_name()+"   使用："+recentstatestr);
                if (!TextUtils.isEmpty(recentstatestr)){
                    holder.itemView.postDelayed(() -> {
                        holder.ingTv.setText("使用了"+recentstatestr+"功能");
                        holder.ingTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }, 500);
                }else{
                    holder.itemView.postDelayed(() -> holder.ingTv.setText(""), 500);
                }

                CommLogger.d(" 在线状态的列表"+onlineConnumbers.toString());
                // onlineConnumbers holds the contact numbers reported online by getOnlineState.
                if (onlineConnumbers.contains(onlineContactsBean.getContact_no())){
                    CommLogger.d("在线状态："+onlineContactsBean.getContact_name() +"在线！");
                    holder.itemView.postDelayed(() -> holder.stateIv.setBackground(NewContactsActivity.this.getResources().getDrawable(R.drawable.circle_green)), 500);
                } else {
                    holder.itemView.postDelayed(() -> {
                        holder.stateIv.setBackground(NewContactsActivity.this.getResources().getDrawable(R.drawable.circle_grey));
                        CommLogger.d("在线状态："+onlineContactsBean.getContact_name() +"不在线！");
                    },500);
                }
            },200);
            holder.mAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat with the contact's mobile as account, the contact number as
                    // id, and the card name as nickname when one is set.
                    Intent intent=new Intent(NewContactsActivity.this, ChatActivity.class);
                    intent.putExtra("account",onlineContactsBean.getContact_mobile());
                    intent.putExtra("id",onlineContactsBean.getContact_no());
                    if (TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                        intent.putExtra("nickname",onlineContactsBean.getContact_name());
                    }else{
                        intent.putExtra("nickname",onlineContactsBean.getCard_name());
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Filter getFilter() {
            if (mFilter==null){
                mFilter=new ArrayFilter();
            }
            return mFilter;
        }



        private class ArrayFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results=new FilterResults();
                if (mOriginalValues==null||dataList!=mFilteredValues){
                    synchronized (mLock){
                        mOriginalValues = new ArrayList<OnlineContactsBean>(dataList);;
                    }
                }
                if (prefix==null||prefix.length()==0){
                    ArrayList<OnlineContactsBean> list;
                    synchronized (mLock){
                        list=new ArrayList<>(mOriginalValues);
                    }
                    results.values=list;
                    results.count=list.size();
                }else{
                    String prefixStr=prefix.toString().toLowerCase();
                    ArrayList<OnlineContactsBean> values;
                    synchronized (mLock){
                        values=new ArrayList<>(mOriginalValues);
                    }
                    final int count=values.size();
                    final ArrayList<OnlineContactsBean> newValues = new ArrayList<OnlineContactsBean>();
                    for (int i=0;i<count;i++){
                        //遍历原始数据 按名片名或联系人名匹配
                        final OnlineContactsBean value = values.get(i);
                        final String valueText;
                        // Filters on the card name when set, else the contact name, which is the
                        // same order used for display.
                        if (TextUtils.isEmpty(value.getCard_name())){
                            valueText=value.getContact_name().toString().toLowerCase();
                        }else{
                            valueText=value.getCard_name().toString().toLowerCase();
                        }
                        if (valueText.startsWith(prefixStr)||valueText.indexOf(prefixStr.toString()) != -1){
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixStr)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values=newValues;
                    results.count=newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                dataList=(List<OnlineContactsBean>)filterResults.values;
                mFilteredValues=dataList;
                if (filterResults.count>0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size"+((List<OnlineContactsBean>)filterResults.values).size());
            }
        }



        class ViewHolder extends RecyclerView.ViewHolder{
            TextView nameTv,wechatTv,emailTv,positionTv,ingTv,messagelistTv;
            TextView companyTv;
            LinearLayout moreLl,moreinfoLl;
            ImageView moreIv;
            ImageView stateIv;
            TextView speakTv,speakNopermissionTv,enterchannelTv,introduceTv,phoneTv,noMoreinfoTv;
            CharAvatarViewRectangle mAvatarView;
            RecyclerView infoRecyclerview;
            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itemnewcontacts_name);
                positionTv = view.findViewById(R.id.tv_itemnewcontacts_position);
                ingTv =view.findViewById(R.id.tv_itemnewcontacts_ing);
                messagelistTv=view.findViewById(R.id.tv_itemnewcontacts_msglist);
                companyTv=view.findViewById(R.id.tv_itemnewcontacts_company);
                moreLl=view.findViewById(R.id.ll_itemnewcontacts_more);
                moreinfoLl=view.findViewById(R.id.ll_itemnewcontacts_moreinfo);
                moreIv=view.findViewById(R.id.iv_itemnewcontacts_more);
                mAvatarView=view.findViewById(R.id.avatar_newcontacts);
                stateIv=view.findViewById(R.id.iv_itemnewcontacts_state);
                speakTv=view.findViewById(R.id.tv_itemnewcontacts_speak);
                enterchannelTv=view.findViewById(R.id.tv_itemnewcontacts_enterchannel);
                introduceTv=view.findViewById(R.id.tv_itemnewcontacts_introduce);
                speakNopermissionTv=view.findViewById(R.id.tv_itemnewcontacts_speak_nopermission);
                infoRecyclerview=view.findViewById(R.id.recyclerview_contactsinfo);
                noMoreinfoTv=view.findViewById(R.id.tv_itemnewcontacts_nomoreinfo);
                phoneTv=view.findViewById(R.id.tv_itemnewcontacts_phone);
            }
        }

    }

    //单个名片信息item处理
    private class AddpersonalInfoAdapter extends RecyclerView.Adapter<AddpersonalInfoAdapter.ViewHolder>{
        /**
         * Card detail rows, each a label and a value. Tapping the row or its value copies the
         * value to the clipboard first and then acts on the label.
         */
        private List<AddpersonalitemBean> dataList;

        private AddpersonalInfoAdapter(List<AddpersonalitemBean> dataList) {
            this.dataList=dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newcontactsinfo, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AddpersonalitemBean addpersonalitemBean=dataList.get(position);
            holder.nameTv.setText(addpersonalitemBean.getName());
            holder.contentTv.setText(addpersonalitemBean.getContent());
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String copystr=addpersonalitemBean.getContent();
                    ClipData myClip = ClipData.newPlainText("text", copystr);
                    myClipboard.setPrimaryClip(myClip);
                    String name=addpersonalitemBean.getName();
                    // Labels come from the card JSON keys. The phone label dials, four labels open
                    // the app for the package given, and the email label and any unknown label
                    // only copy.
                    switch (name){
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "邮箱":
                            break;
                        case "电话":
                            // Stored so the 5222 permission result can dial this number.
                            publicPhonenumber=copystr;
                            //开始调起拨打电话
                            if (ActivityCompat.checkSelfPermission(NewContactsActivity.this, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED){
                                //有权限，拨打电话
                                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+copystr));
                                startActivity(intent);
                            }else{
                                //没有拨号权限
                                ActivityCompat.requestPermissions(NewContactsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, 5222);
                            }
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                    }

                }
            });

            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String copystr=addpersonalitemBean.getContent();
                    ClipData myClip = ClipData.newPlainText("text", copystr);
                    myClipboard.setPrimaryClip(myClip);
                    String name=addpersonalitemBean.getName();
                    switch (name){
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "邮箱":
                            break;
                        case "电话":
                            publicPhonenumber=copystr;
                            //开始调起拨打电话
                            if (ActivityCompat.checkSelfPermission(NewContactsActivity.this, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED){
                                //有权限，拨打电话
                                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+copystr));
                                startActivity(intent);
                            }else{
                                //没有拨号权限
                                ActivityCompat.requestPermissions(NewContactsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, 5222);
                            }
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,contentTv;
            LinearLayout containerLl;
            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itemnewcontactsinfo_name);
                contentTv = view.findViewById(R.id.tv_itemnewcontactsinfo_content);
                containerLl=view.findViewById(R.id.ll_newcontactsinfo);
            }
        }

    }

    /**
     * Builds the detail rows. The phone number always comes first, even when empty, followed by
     * each non-empty value from the card info JSON and then from the company JSON. Each non-empty
     * string must be a JSON object.
     */
    private  List<AddpersonalitemBean> getJsonarryWithKeys(String str1,String str2,String phonenumber){
        CommLogger.d("str1==："+str1+"   str2=："+str2+"    电话："+phonenumber);
        List <AddpersonalitemBean> addpersonalitemBeans=new ArrayList<>();
        AddpersonalitemBean phoneItem=new AddpersonalitemBean();
        phoneItem.setName("电话");
        phoneItem.setContent(phonenumber);
        addpersonalitemBeans.add(phoneItem);
        if(!TextUtils.isEmpty(str1)){
            // OrderedField keeps the JSON key order, so rows appear in the order the keys were
            // written.
            com.alibaba.fastjson.JSONObject jsonObject1= com.alibaba.fastjson.JSONObject.parseObject(str1, Feature.OrderedField);
            Set<Map.Entry<String, Object>> entrySet1 = jsonObject1.entrySet();
            for (Map.Entry<String, Object> entry : entrySet1) {
                CommLogger.d("foreach循环"+entry.getValue());
                if (!TextUtils.isEmpty(entry.getValue().toString())) {
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(entry.getValue().toString());
                    addpersonalitemBeans.add(addpersonalitemBean);
                }
            }
        }
        if (!TextUtils.isEmpty(str2)){
            com.alibaba.fastjson.JSONObject jsonObject2=com.alibaba.fastjson.JSONObject.parseObject(str2,Feature.OrderedField);
            Set<Map.Entry<String, Object>> entrySet2 = jsonObject2.entrySet();
            for (Map.Entry<String, Object> entry : entrySet2) {
                if (!TextUtils.isEmpty(jsonObject2.get(entry.getKey()).toString())) {
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(jsonObject2.get(entry.getKey()).toString());
                    addpersonalitemBeans.add(addpersonalitemBean);
                }
            }
        }
        return addpersonalitemBeans;
    }


    //关注 接口
    public void doConcernContact(String concerned_mobile,int position,String content){
        Map<String, String> params = new HashMap<>();
        params.put("concerned_mobile",concerned_mobile);
        String token=CommUtils.getPreference("token");
        postdoConcernContact(params,token,position,content);
    }
    private void postdoConcernContact(Map<String, String> params, String token,int position,String content){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/concernedCard/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求关注联系人  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            //重新获取关注列表, 更改item 的recyclerview
                            getConcernList();
                            // The label of the tapped row is flipped locally while getConcernList
                            // refreshes the followed list for later binds.
                            changeRecyclerViewitem(position,content);
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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
     * Flips the follow label of the row at this adapter position 300 ms later. The position
     * includes the header offset because it comes from onBindViewHolder.
     */
    private void changeRecyclerViewitem(int position, String content) {
        CommLogger.d("改变recyclerview 的tiem  position=："+position+"   原content：");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View itemView=localContactsRv.getLayoutManager().findViewByPosition(position);
                if (itemView==null){
                    return;
                }
                TextView textView=itemView.findViewById(R.id.tv_itemnewcontactslocal_like);
                if (textView.getText().toString().equals("关注")){
                    textView.setText("已关注");
                }else{
                    textView.setText("关注");
                }
            }
        },300);


    }

    //关注列表 获取
    public void getConcernList(){
        Map<String, String> params = new HashMap<>();
        String token=CommUtils.getPreference("token");
        postgetConcernContactList(params,token);
    }

    private void postgetConcernContactList(Map<String, String> params, String token){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryConcerneds/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求关注联系人列表  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            List<ConcernedContactsBean>concernedContactsBeans= JSON.parseArray(resultBean.getResultInfo(), ConcernedContactsBean.class);
                            // Replaced wholesale; isConcerned reads the new list on the next bind.
                            concernedContactsBeanspublic=concernedContactsBeans;
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(loadingDialog!=null){
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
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


    //点击查询是否加入个人频道
    public void dogetPersonalchannel(){
        Map<String, String> params = new HashMap<>();
        String token=CommUtils.getPreference("token");
        postgetPersonalchannel(params,token);
    }

    private void postgetPersonalchannel(Map<String, String> params, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryPersonChannel/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求查询我的个人频道  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            // Parsing sits outside the try, so only a missing key reaches the
                            // create branch below.
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                            try {
                                // A missing channel_no makes getString throw JSONException. That
                                // is taken to mean there is no personal channel yet, and one is
                                // created.
                                String channelno=jsonObject.getString("channel_no");
                                Intent intent=new Intent(NewContactsActivity.this, ChannelActivity.class);
                                intent.putExtra("channelno",channelno);
                                startActivity(intent);
                                if(loadingDialog!=null){
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                CommLogger.d("尚未创建频道");
                                //去创建一个频道
                                docreatePersonalchannel();
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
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


    public void docreatePersonalchannel(){
        Map<String, String> params = new HashMap<>();
        String token=CommUtils.getPreference("token");
        postcreatePersonalchannel(params,token);
    }

    private void postcreatePersonalchannel(Map<String, String> params, String token){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/createPersonChannel/v1"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求创建我的个人频道  " +"===status: "+resultBean.getResultCode()+"message: "+
                                resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                            try {
                                String channelno=jsonObject.getString("channel_no");
                                Intent intent=new Intent(NewContactsActivity.this, ChannelActivity.class);
                                intent.putExtra("channelno",channelno);
                                startActivity(intent);
                                if(loadingDialog!=null){
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                if(loadingDialog!=null){
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NewContactsActivity.this);
                            if(loadingDialog!=null){
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            }
                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                              if(loadingDialog!=null){
                                  if(loadingDialog.isShowing()){
                                      loadingDialog.dismiss();
                                  }
                              }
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
     * Focusable so its field takes keyboard input; touches outside the popup dismiss it.
     */
    private void showSearchPopupwindow() {
        View contentView =  getLayoutInflater().inflate(R.layout.popupwindow_contactssearch,null);
        LinearLayout searchll=(LinearLayout)contentView;
        popupWindow=new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        //设置可触摸
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.animate_dialog);
        EditText searchpopEt=contentView.findViewById(R.id.et_newcontactspop_search);
        TextView backtv=contentView.findViewById(R.id.tv_newcontactspop_back);
        View backview=contentView.findViewById(R.id.view_newcontactspop_back);

        backtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        searchpopEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Returning false leaves other actions to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //强制隐藏输入法 隐藏软键盘
                    hideKeyboard(searchpopEt);
                    String content=searchpopEt.getText().toString();
                    // An empty query keeps the popup open.
                    if (TextUtils.isEmpty(content)){
                        CommUtils.showToast("请输入搜索内容");
                    }else{
                        //关闭弹出框
                        popupWindow.dismiss();
                        Intent intent=new Intent(NewContactsActivity.this, ContactSearchResultActivity.class);
                        intent.putExtra("content",content);
                        startActivity(intent);
                        CommLogger.d("搜索内容：："+content);
                    }
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(searchIv, Gravity.TOP,0,0);
        searchpopEt.requestFocus();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommLogger.d(" popupwindow的 on dissmiss");
                // Keeps the keyboard hidden once the popup has closed.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }


    //隐藏输入法
    public void hideKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        //0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha runs from 0.0, fully transparent, to 1.0, opaque, and applies to the whole window.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    public void forceOpenSoftKeyboard(Context mContext) {
        // Toggles the keyboard rather than forcing it open, so it closes if it is already showing.
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Inserts an empty raw contact to get its id, then attaches a name row, a mobile phone row and
     * a fixed work email row. The id has to exist first because every data row references it.
     */
    public void addContact(String name, String phone) {
        ContentValues values = new ContentValues();
        //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        //内容类型
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        //联系人名字
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        //向联系人URI添加联系人名字
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        //联系人的电话号码
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        //电话类型
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        //向联系人电话号码URI添加电话号码
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        //联系人的Email地址
        values.put(ContactsContract.CommonDataKinds.Email.DATA, "contact@mail.example");
        //电子邮件的类型
        values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        //向联系人Email URI添加电子Email数据
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private void changeOnlineState(List<String>connumbers){


    }


}
