/*
 * Shows a contacts screen with two stacked lists. The header holds the contacts the server reports
 * as registered, each with an online dot, latest activity, card details, unread count and a
 * push-to-talk button. Below it are the phone's own address-book mobile numbers, each with a
 * follow button. Both lists are cached in the local message-record table under fixed record ids
 * and refreshed through a chain of requests: contacts, then online state, then recent activity,
 * each step passing the contact list on until getRecentState hands it to the adapter. A refresh
 * reads the address book, uploads it in batches of at most 1000 and fetches the registered list
 * again, while voice clips go from a long press through AudioFragManage, a timer thread and
 * mHandler into an upload and a report request, with mTime, isRecordering and mCurState shared by
 * the touch listener, the handler and the timer thread.
 */
package com.ixrenia.official.kehuibao.discover;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.ixrenia.official.kehuibao.Bean.MyConversationList;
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
import com.ixrenia.official.kehuibao.Rxjavaqiniu.RxjavaUtils;
import com.ixrenia.official.kehuibao.SqliteUtils.DBDao;
import com.ixrenia.official.kehuibao.SqliteUtils.MessageRecordBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.SerializationDefine;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.ui.ContactSearchResultActivity;
import com.ixrenia.official.kehuibao.discover.ui.EditPersonalCardActivity;
import com.ixrenia.official.kehuibao.discover.ui.NearbyActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.NewChannelDetailActivity;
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
import java.math.RoundingMode;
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

/**
 * Views are built in onCreateView, which also starts a location request and ends with initData;
 * data reloads again each time setUserVisibleHint reports the fragment visible. The fields below
 * are shared by the two inner adapters, the network callbacks and the recording handler, so a
 * value one callback writes is read by later binds.
 */
public class NewContactsFragment extends Fragment {
    /**
     * Filters both lists on screen as the user types; the popup opened by searchIv has its own
     * EditText that searches the server instead.
     */
    private EditText searchEt;
    private ImageView editIv, refreshIv, searchIv, addContanctsIv, areaIv;
    /**
     * The outer list; LocalContactsAdapter reserves its position 0 for the header that holds the
     * online contacts list, so address-book rows start at position 1.
     */
    private RecyclerView localContactsRv;
    private OnlineContactsAdapter onlineContactsAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Created on the first search tap and then reused, so its listeners and its EditText survive
     * between searches.
     */
    private PopupWindow popupWindow;
    /**
     * Built once in onCreateView with the fixed-zone configuration and used by postGetQiniuToken
     * for every voice clip.
     */
    private UploadManager uploadManager;
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * Created in onCreateView; its mLocationClient is started again on channel taps and stopped by
     * every location result and by onStop.
     */
    private BDLocationUtils bdLocationUtils;
    //在线联系人的 connumber
    private List<String> onlineConnumbers = new ArrayList<>();
    /**
     * Inflated once without a parent and placed into LocalContactsAdapter's header container by
     * setHeader, which several load paths call again to reattach it.
     */
    private View header;
    /**
     * onlineContactsRv lives inside the header view and lays out all of its rows at once, because
     * its layout manager has scrolling turned off.
     */
    private RecyclerView onlineContactsRv, headerOnlineContactsRv;
    private RelativeLayout enterChannelRl;
    private TextView refreshTv;
    /**
     * Contact number of a pending channel join. It is set when a row's enter-channel text is
     * tapped with location permission, then consumed and set back to null by
     * MyFragLocationListener on the next GPS or network result, so one tap sends at most one join
     * request.
     */
    private String connumberPublic;
    private LocalContactsAdapter localContactsAdapter;

    private String smscontentStr, phonenumberStr;
    private ClipboardManager myClipboard;
    /**
     * Number from the last tapped phone entry in the info list, kept so that a CALL_PHONE grant
     * arriving under request code 5222 can still open the dialer for it.
     */
    private String publicPhonenumber;
    private AudioDialogManage audioDialogManage;//自定义Dialog
    private AudioFragManage mAudioManage;//语音录制类
    /**
     * Set true on long press and cleared by reset.
     */
    private boolean mReady;//录音准备ok

    /**
     * Allowed drift in pixels above or below the speak button before a drag counts as cancel;
     * horizontal drift gets no margin, see wantToCancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Gesture states; changeState moves between them, and only the recording and cancel states
     * change the dialog.
     */
    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDERING = 2;//正在录音的状态
    private static final int STATE_WANT_TO_CALCEL = 3;//取消状态
    /**
     * Message codes handled by mHandler; the timer thread and the AudioFragManage callback send
     * them so that the dialog work runs on mHandler's thread.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_CURRENT_TIME = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private static final int MSG_COUNT_DOWN_DONE = 0x113;
    /**
     * Elapsed recording time in milliseconds, raised by 100 per tick on the timer thread and read
     * on the UI thread. It is volatile so each side sees the other's writes, and reset sets it
     * back to zero.
     */
    private volatile int mTime;
    private int mCurState = STATE_NORMAL;
    /**
     * True from MSG_AUDIO_PREPARED until reset; the timer loop runs only while it stays true, and
     * ACTION_MOVE ignores drags until it is set.
     */
    private volatile boolean isRecordering = false;
    /**
     * Set when the 60 s cap has already sent the clip, so the following release does nothing.
     */
    private boolean mCountDownSent = false;
    /**
     * Recipient mobile saved on long press, because the 60-second send in mHandler has no row to
     * read the contact from.
     */
    private String publicsendaccount="";

    /**
     * Largest number of contacts sent in one upload request; transformContacts1000plus splits
     * longer lists into slices of this size.
     */
    private final int uploadcount=1000;
    /**
     * Replaced as a whole by each successful follow-list reply. isConcerned scans it when local
     * rows bind, so rows bound before the first reply show the not-followed label.
     */
    private List<ConcernedContactsBean> concernedContactsBeanspublic=new ArrayList<>();

    /**
     * Sets up the views, the upload manager, the location client, both adapters and the recorder,
     * then registers click handlers and calls initEventListener and initData last. The order
     * matters because initData's logged-out branch uses both adapters directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_newcontacts, container, false);
        // A shared dialog from LoadingDialog.getInstance. Network methods show it before a request
        // and dismiss it only if it is still showing, so any request in a chain can close it.
        loadingDialog = LoadingDialog.getInstance(getContext());

        // Used by AddpersonalInfoAdapter, which copies a tapped info value here before acting on
        // it.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        searchEt = (EditText) view.findViewById(R.id.et_newcontactsfragfrag_search);
        editIv = (ImageView) view.findViewById(R.id.iv_newcontactsfrag_edit);
        refreshIv = (ImageView) view.findViewById(R.id.iv_newcontactsfrag_refresh);
        localContactsRv = (RecyclerView) view.findViewById(R.id.recyclerview_localcontacts);
        searchIv = (ImageView) view.findViewById(R.id.iv_newcontactsfrag_search);
        addContanctsIv = (ImageView) view.findViewById(R.id.iv_newcontactsfrag_addcontacts);
        areaIv = (ImageView) view.findViewById(R.id.iv_newcontactsfrag_area);


        // Timeouts are in seconds: 10 to connect and 60 for the response. Uploads always go to the
        // fixed upload host from qiniu_upload_host over plain HTTP.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)//链接超时
                .useHttps(false)//是否使用https上传域名
                .responseTimeout(60)//服务器响应超时
                .dns(null)//指定dns
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))//设置指定上传的Zone信息
                .build();

        // Every voice upload in postGetQiniuToken goes through this manager and its configuration.
        uploadManager = new UploadManager(config);

        // Location starts at once. MyFragLocationListener stops the client after every result, so
        // this first request only refreshes the shared coordinates in BaiduConst unless a channel
        // join is already pending.
        bdAbstractLocationListener = new MyFragLocationListener();
        bdLocationUtils = new BDLocationUtils(getActivity(), bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        localContactsRv.setLayoutManager(linearLayoutManager);
        localContactsAdapter = new LocalContactsAdapter(new ArrayList<>());
        // Starts empty; getSavedUnRegistedContacts and initAdapter fill it later.
        localContactsRv.setAdapter(localContactsAdapter);

        // Inflated with a null parent so the view can go into the adapter's header container
        // rather than into a layout parent.
        header = LayoutInflater.from(getContext()).inflate(R.layout.headview_newcontacts, null);
        onlineContactsRv = (RecyclerView) header.findViewById(R.id.recyclerview_headeronlinecontacts);
        refreshTv = (TextView) header.findViewById(R.id.tv_refreshcontacts);
        enterChannelRl=(RelativeLayout)header.findViewById(R.id.rl_contacts_enterchannel);



        localContactsAdapter.setHeader(header);

        // Scrolling is off so the inner list measures and shows all its rows inside the header
        // while the outer list does the scrolling.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(false);
        onlineContactsRv.setLayoutManager(customLinearLayoutManager);
        onlineContactsAdapter = new OnlineContactsAdapter(new ArrayList<>());
        onlineContactsRv.setAdapter(onlineContactsAdapter);

        // Voice files are cached under the external storage directory. AudioFragManage.getInstance
        // takes that directory and returns the recorder that the touch listener and mHandler
        // drive.
        audioDialogManage = new AudioDialogManage(getActivity());
        String dir = Environment.getExternalStorageDirectory() + "/ixrenia/VoiceCache";
        mAudioManage = AudioFragManage.getInstance(dir);
        // The prepared callback only posts MSG_AUDIO_PREPARED, so showing the dialog and starting
        // the timer happen in mHandler.handleMessage on the handler's thread.
        mAudioManage.audioFragStateListener = new AudioFragManage.AudioFragStateListener() {
            @Override
            public void setPrepared() {
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);

                CommLogger.d("录音准备好了");
            }
        };

        // A non-null, non-empty "token" preference counts as logged in. With it, type 2 reads the
        // address book and uploads it; without it, the login screen opens.
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

                    initRefreshPermission(2);
                } else {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });

        // Same behavior as the refresh icon, for the refresh text inside the header.
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

                    initRefreshPermission(2);
                } else {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });

        // Opens NearbyActivity for logged-in users and the login screen otherwise.
        areaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    Intent nearbyIntent = new Intent(getContext(), NearbyActivity.class);
                    startActivity(nearbyIntent);
                } else {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });

        // Opens the user's own channel: dogetPersonalchannel queries it and creates one when the
        // reply has no channel number.
        enterChannelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

                    dogetPersonalchannel();
                }else {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        // Opens whichever app handles ACTION_INSERT for contacts. No login or contacts permission
        // is checked, because the new contact is written by that app.
        addContanctsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent insertContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                startActivity(insertContactIntent);

            }
        });

        // Search needs both a login and READ_CONTACTS. Without the permission it asks with request
        // code 41233, and onRequestPermissionsResult repeats the popup steps below once access is
        // granted.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

                    int hasPhonePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS);
                    if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {


                        // The popup is built once and shown again on later taps; in both branches
                        // popupWindow is set before the keyboard call below reads its content
                        // view.
                        if (popupWindow != null) {
                            popupWindow.showAtLocation(searchIv, Gravity.TOP, 0, 0);
                            popupWindow.getContentView().findViewById(R.id.et_newcontactspop_search).requestFocus();
                        } else {
                            showSearchPopupwindow();
                        }

                        forceOpenSoftKeyboard(popupWindow.getContentView().getContext());


                    } else {

                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 41233);
                    }


                } else {

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });


        // initEventListener attaches the search filter before initData starts loading any data.
        initEventListener();
        initData();

        return view;
    }

    /**
     * Rebinding the online rows re-runs each row's unread-count query, so counts that changed
     * while the fragment was in the background show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("NewContactsFragment onresume!");


        if (onlineContactsAdapter != null) {

            onlineContactsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * When logged in, loads the follow list and, once READ_CONTACTS is granted, both cached lists
     * (type 1). When logged out, both adapters get fresh empty lists and the header is reattached.
     * The local list then still shows the header row plus one blank trailing row.
     */
    public void initData() {

        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {


            getConcernList();
            // Type 1 shows cached data first. The registered list is still followed by fresh
            // online-state and activity requests.
            initRefreshPermission(1);

            if (onlineContactsAdapter != null) {

                onlineContactsAdapter.notifyDataSetChanged();
            }
        } else {

            onlineContactsAdapter.dataList = new ArrayList<>();
            onlineContactsAdapter.notifyDataSetChanged();

            localContactsAdapter.setHeader(header);

            localContactsAdapter.dataList = new ArrayList<>();
            localContactsAdapter.notifyDataSetChanged();
        }



    }

    /**
     * Repeats initData's steps whenever the fragment becomes visible to the user, so each visit
     * reloads the follow list and the contacts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //fragment可见时执行加载数据或者进度条等
            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {


                getConcernList();
                initRefreshPermission(1);

                if (onlineContactsAdapter != null) {

                    onlineContactsAdapter.notifyDataSetChanged();
                }
            } else {

                onlineContactsAdapter.dataList = new ArrayList<>();
                onlineContactsAdapter.notifyDataSetChanged();

                localContactsAdapter.setHeader(header);

                localContactsAdapter.dataList = new ArrayList<>();
                localContactsAdapter.notifyDataSetChanged();
            }
        }
    }

    //刷新最新 未读消息列表
    public void refreshUnreadCounts() {


        // Public hook for the host. A rebind runs the unread lookup in onBindViewHolder again for
        // every visible online row.
        if (onlineContactsAdapter != null) {

            onlineContactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One TextWatcher feeds the same text to both filters. Each filter works on its own adapter's
     * snapshot, so clearing the text restores each full list.
     */
    private void initEventListener() {

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (onlineContactsAdapter != null) {
                    // Filtering runs asynchronously; the results replace dataList in
                    // publishResults.
                    onlineContactsAdapter.getFilter().filter(s);
                }
                if (localContactsAdapter != null) {
                    localContactsAdapter.getFilter().filter(s);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Opens the personal card editor for logged-in users and the login screen otherwise.
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), EditPersonalCardActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });

    }

    /**
     * Type 1 loads the cached lists; any other value reads the address book and uploads it. Both
     * paths run only when READ_CONTACTS is fully granted. A permanent denial opens the app's
     * permission settings page, and a plain denial only shows a toast.
     */
    private void initRefreshPermission(int type) {
        /**
         * 获取通讯录 联系人信息 权限检测
         */

        XXPermissions.with(getActivity())
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        if(all){
                            if (type == 1) {

                                // The registered path waits on network replies even when cached,
                                // while the local list loaded next fills synchronously, so the
                                // address-book rows appear before the header rows change.
                                getSavedRegistedContacts();
                                getSavedUnRegistedContacts();

                            } else {

                                uploadContacts(getPhoneNumberFromMobile());

                            }
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予联系人权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            CommUtils.showToast("获取联系人权限失败");

                        }
                    }
                });



    }

    /**
     * Record "LOACALCONTACTSREGISTED" caches the raw registered-contacts JSON. With no row or an
     * empty one, the list comes from the server, which also fills the cache. With a cached list,
     * only online state and recent activity are requested, and the cached contacts appear once
     * those replies arrive.
     */
    private void getSavedRegistedContacts() {

        MessageRecordBean messageRecordBean = DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSREGISTED");

        if (messageRecordBean != null) {

            if (TextUtils.isEmpty(messageRecordBean.getJsonContent())) {


                doGetonlineContacts(1);
            } else {

                List<OnlineContactsBean> list = JSON.parseArray(messageRecordBean.getJsonContent(), OnlineContactsBean.class);
                // Example: cached contacts with numbers "c1" and "c2" give the request text
                // "c1,c2".
                List<String> connumbers=getConnumbers(list);
                String connumberStr=listConvertToString(connumbers);
                CommLogger.d("获取线上联系人的connumbers "+connumberStr);

                doGetonlineState(connumberStr,list);
                localContactsAdapter.setHeader(header);


            }

        } else {


            doGetonlineContacts(1);
        }
    }

    /**
     * Upserts the registered cache: an existing row, empty or not, is overwritten with contents,
     * and a missing row is inserted. Callers pass the server's raw resultInfo text.
     */
    private void saveRegistedContacts(String contents) {


        MessageRecordBean messageRecordBean = DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSREGISTED");

        if (messageRecordBean != null) {


            if (TextUtils.isEmpty(messageRecordBean.getJsonContent())) {


                MessageRecordBean messageRecordBean1 = new MessageRecordBean();
                messageRecordBean1.setRecordId("LOACALCONTACTSREGISTED");
                messageRecordBean1.setJsonContent(contents);

                DBDao.getInstance().updateMessageBean(messageRecordBean1.getRecordId(), messageRecordBean1.getJsonContent());
            } else {


                DBDao.getInstance().updateMessageBean("LOACALCONTACTSREGISTED", contents);
            }

        } else {


            MessageRecordBean messageRecordBean1 = new MessageRecordBean();
            messageRecordBean1.setRecordId("LOACALCONTACTSREGISTED");
            messageRecordBean1.setJsonContent(contents);

            DBDao.getInstance().insert(messageRecordBean1);
        }
    }

    /**
     * Record "LOACALCONTACTSUNREGISTED" caches the address-book list. With no row or an empty one,
     * the phone is read, shown and cached; otherwise the cached list is shown as it is. Contacts
     * added to the phone later therefore appear only after a refresh rewrites the cache.
     */
    private void getSavedUnRegistedContacts() {


        MessageRecordBean messageRecordBean = DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");

        if (messageRecordBean != null) {

            if (TextUtils.isEmpty(messageRecordBean.getJsonContent())) {



                List<PhoneInfo> phonenumbers = getPhoneNumberFromMobile();
                initAdapter(phonenumbers);

                saveUnRegistedContacts(phonenumbers);
                // Only the branches that read the phone set the list visible; the cached branch
                // leaves visibility as it was.
                localContactsRv.setVisibility(View.VISIBLE);
                CommLogger.d("本地通讯录 是空");
            } else {


                // Read with the helper that pairs with List2Str in saveUnRegistedContacts, so the
                // format stays the same on both sides.
                List<PhoneInfo> phonenumbers = SerializationDefine.Str2List(messageRecordBean.getJsonContent(), PhoneInfo.class);
                initAdapter(phonenumbers);
                CommLogger.d("本地通讯录 不是空");
            }
        } else {

            List<PhoneInfo> phonenumbers = getPhoneNumberFromMobile();
            initAdapter(phonenumbers);

            saveUnRegistedContacts(phonenumbers);
            localContactsRv.setVisibility(View.VISIBLE);
            CommLogger.d("本地通讯录 是null");
        }
    }

    /**
     * One entry per contact in list order; duplicates and null numbers are kept as they come.
     */
    private List<String> getConnumbers(List<OnlineContactsBean> list) {

       List<String> connumbers=new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            connumbers.add(list.get(i).getContact_no());

        }

        return connumbers;

    }


    /**
     * Joins with commas and no trailing comma; the flag skips the separator before the first item.
     * Example: ["a","b","c"] gives "a,b,c", ["a"] gives "a", and null or empty gives "".
     */
    public String listConvertToString(List<String> list)
    {
        if (list == null || list.size() <= 0)
        {
            return "";
        }
        else
        {
            StringBuilder result = new StringBuilder();
            boolean flag = false;
            for (String string : list)
            {
                if (flag)
                {
                    result.append(",");
                }
                else
                {
                    flag = true;
                }
                result.append(string);
            }
            return result.toString();
        }
    }

    /**
     * Serializes the list with SerializationDefine.List2Str and upserts it under the unregistered
     * record id, inserting a row when none exists.
     */
    private void saveUnRegistedContacts(List<PhoneInfo> contacts) {


        MessageRecordBean messageRecordBean = DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");

        String jsonArrayStr = SerializationDefine.List2Str(contacts);

        if (messageRecordBean != null) {


            if (TextUtils.isEmpty(messageRecordBean.getJsonContent())) {


                MessageRecordBean messageRecordBean1 = new MessageRecordBean();
                messageRecordBean1.setRecordId("LOACALCONTACTSUNREGISTED");
                messageRecordBean1.setJsonContent(jsonArrayStr);

                DBDao.getInstance().updateMessageBean(messageRecordBean1.getRecordId(), messageRecordBean1.getJsonContent());
            } else {


                DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", jsonArrayStr);
            }

        } else {


            MessageRecordBean messageRecordBean1 = new MessageRecordBean();
            messageRecordBean1.setRecordId("LOACALCONTACTSUNREGISTED");
            messageRecordBean1.setJsonContent(jsonArrayStr);

            DBDao.getInstance().insert(messageRecordBean1);
        }


    }


    /**
     * Sends no form fields; the request carries only the token header.
     */
    public void doGetonlineContacts(int type) {
        Map<String, String> params = new HashMap<>();

        getOnlineContacts(params, CommUtils.getPreference("token"), type);
    }

    private void getOnlineContacts(Map params, String heardtoken, int type) {

        // Shown here and dismissed at the end of this callback, even though the online-state and
        // activity requests started from it may still be running.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/getContact/v1"), heardtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 线上联系人 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {


                    List<OnlineContactsBean> list = JSON.parseArray(resultBean.getResultInfo(), OnlineContactsBean.class);

                    // The raw text is cached, not the parsed list, so the next type-1 load takes
                    // the cache path and parses it again into the same class.
                    saveRegistedContacts(resultBean.getResultInfo());

                   List<String> connumbers=getConnumbers(list);
                   String connumberStr=listConvertToString(connumbers);
                    CommLogger.d("获取线上联系人的connumbers "+connumberStr);

                    doGetonlineState(connumberStr,list);

                    CommLogger.d("线上 获取通讯录 去重");
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    // Codes "1414" and "1313" get the same handling in every request here: show
                    // the server message and log out.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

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



    //获取 机器人 最近动态

    public void doGetRecentState( String connumbers, List<OnlineContactsBean> onlineContactsBeans) {
        // conNums carries the comma-joined contact numbers built by listConvertToString.
        Map<String, String> params = new HashMap<>();

        params.put("conNums",connumbers);


        getRecentState(params, CommUtils.getPreference("token"),onlineContactsBeans);
    }

    /**
     * Last step of the contacts chain. On success, recentStateBeans and dataList are both set
     * before a single notify, so each bind sees both. On other non-logout codes the contacts are
     * shown without activity text. A network failure or a logout code leaves the previous list on
     * screen.
     */
    private void getRecentState(Map params, String heardtoken,List<OnlineContactsBean> onlineContactsBeans) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserRecentOne"), heardtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 最近动态 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {


                    List<RecentStateBean> list=JSON.parseArray(resultBean.getResultInfo(),RecentStateBean.class);

                    // Must be set before the notify, because each row reads its activity text from
                    // this list in a delayed background task.
                    onlineContactsAdapter.recentStateBeans=list;
                    onlineContactsAdapter.dataList=onlineContactsBeans;
                    onlineContactsAdapter.notifyDataSetChanged();

                    localContactsAdapter.setHeader(header);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                } else {
                    onlineContactsAdapter.dataList=onlineContactsBeans;
                    onlineContactsAdapter.notifyDataSetChanged();

                    localContactsAdapter.setHeader(header);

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



    //获取 机器人 在线状态

    public void doGetonlineState( String connumbers, List<OnlineContactsBean> onlineContactsBeans) {
        Map<String, String> params = new HashMap<>();

        params.put("conNums",connumbers);


        getOnlineState(params, CommUtils.getPreference("token"),onlineContactsBeans,connumbers);
    }

    /**
     * Middle step of the chain. On success the online numbers replace onlineConnumbers before
     * doGetRecentState runs, so rows bound after the last step read the new set. On other
     * non-logout codes the chain continues with the old set, while a network failure ends the
     * chain and leaves the list as it was.
     */
    private void getOnlineState(Map params, String heardtoken,List<OnlineContactsBean> onlineContactsBeans,String connumbers) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserOnline"), heardtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 在线状态 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    List<OnlineStateBean> list=JSON.parseArray(resultBean.getResultInfo(),OnlineStateBean.class);

                    List<String> onlineconnumbers=getonlineConnumber(list);
                    // Replaced, not merged, so contacts that have gone offline drop out of the
                    // set.
                    onlineConnumbers=onlineconnumbers;

                    doGetRecentState(connumbers,onlineContactsBeans);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    doGetRecentState(connumbers,onlineContactsBeans);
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
     * Keeps the numbers whose online value is exactly "0"; rows whose contact number is in the
     * result get the green dot. Example: [{A, "0"}, {B, "1"}] gives ["A"].
     */
    private List<String> getonlineConnumber(List<OnlineStateBean> list) {

        List<String> connumbers=new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            if(list.get(i).getOnline().equals("0")){
                connumbers.add(list.get(i).getConNum());
            }

        }

        return connumbers;

    }

    /**
     * 去重
     */
    private void removeDuplicate(List<OnlineContactsBean> onlinecontacts) {

        // Works on the adapter's current list in place, comparing each local number with each
        // server contact's mobile by exact string equality.
        List<PhoneInfo> rawarray = localContactsAdapter.dataList;

        for (int i = 0; i < onlinecontacts.size(); i++) {

            String onlineContactPhNum = onlinecontacts.get(i).getContact_mobile();
            for (int j = 0; j < rawarray.size(); j++) {

                if (rawarray.get(j).getNumber().equals(onlineContactPhNum)) {

                    rawarray.remove(rawarray.get(j));
                }
            }

        }


        for (int i = 0; i < rawarray.size(); i++) {

            CommLogger.d("新列表的===" + rawarray.get(i).getNumber());
        }

        localContactsAdapter.dataList = rawarray;

        localContactsAdapter.notifyDataSetChanged();
    }

    /**
     * Drains the iterator into a new list in iteration order; the iterator is exhausted
     * afterwards.
     */
    public static <T> List<T> copyIterator(Iterator<T> iter) {
        List<T> copy = new ArrayList<T>();
        while (iter.hasNext())
            copy.add(iter.next());
        return copy;
    }


    //权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code is handled separately. 41233 comes from the search icon, 12391 from a
        // row's missing-permission speak text, and 5222 from the info list's phone entry, while
        // 1268 reloads and 1269 uploads the contacts. In the loops below, an empty grantResults
        // array leaves hasAllGranted true.
        if (1268 == requestCode) {
            // 判断是否有拒绝授予权限
            boolean hasAllGranted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;

                }
            }
            if (hasAllGranted) {

                getSavedUnRegistedContacts();
                getSavedRegistedContacts();

            } else {

                CommLogger.d("有权限没允许");
            }
        } else if (1269 == requestCode) {
            // 判断是否有拒绝授予权限
            boolean hasAllGranted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;

                }
            }
            if (hasAllGranted) {

                List<PhoneInfo> contacts = getPhoneNumberFromMobile();
                uploadContacts(contacts);

            } else {

                CommLogger.d("有权限没允许");
            }
        }  else if (12391 == requestCode) {
            // 判断是否有拒绝授予权限
            boolean hasAllGranted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;

                }
            }
            if (hasAllGranted) {

                // Reloading the registered contacts ends in a rebind. Each bind checks the audio
                // permissions again, so the speak button replaces the missing-permission text.
                getSavedRegistedContacts();

            } else {

                CommUtils.showToast("需要开启权限");
            }
        } else if (41233 == requestCode) {
            // 判断是否有拒绝授予权限
            boolean hasAllGranted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;

                }
            }
            if (hasAllGranted) {

                if (popupWindow != null) {
                    popupWindow.showAtLocation(searchIv, Gravity.TOP, 0, 0);
                    popupWindow.getContentView().findViewById(R.id.et_newcontactspop_search).requestFocus();
                } else {
                    showSearchPopupwindow();
                }

                forceOpenSoftKeyboard(popupWindow.getContentView().getContext());

            } else {

                CommUtils.showToast("需要开启权限");
            }
        } else if (requestCode == 5222) {
            // Only the first result is checked, since 5222 is requested for CALL_PHONE alone.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + publicPhonenumber));
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "需要开启拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The uploads run asynchronously, while the cache write and local reload below happen at once.
     * The local list therefore shows the freshly read address book before any upload reply.
     */
    private void uploadContacts(List<PhoneInfo> contacts) {

        if (contacts.size() > uploadcount) {
            // Lists over 1000 contacts are split; 1000 or fewer go in one request.
            transformContacts1000plus(contacts);
        } else {

            transformContacts1000(contacts);
        }

        saveUnRegistedContacts(contacts);
        getSavedUnRegistedContacts();


    }

    /**
     * count is size / 1000 by integer division. Rounds 0 to count - 1 send full slices from start
     * to end inclusive, and round count sends the remainder when there is one. Example: 2500
     * contacts give count 2 and slices 0–999, 1000–1999 and 2000–2499; exactly 2000 give start
     * 2000 in the last round, which is not below the size, so nothing more is sent.
     */
    private void transformContacts1000plus(List<PhoneInfo> contacts) {

        int count = contacts.size() / uploadcount;
        CommLogger.d(" 1000以上的情况 count" + count);

        for (int i = 0; i <= count; i++) {


            int start = i * uploadcount;
            int end = (i + 1) * uploadcount - 1;

            if (i < count) {
                JSONArray jsonArray = new JSONArray();


                for (int j = start; j <= (end); j++) {
                    CommLogger.d("1000以上循环的 第" + i + "  轮  " + j + "  个");

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Each contact becomes {"p": number, "n": name} inside the array sent in
                        // the contacts field.
                        jsonObject.put("p", contacts.get(j).getNumber());
                        jsonObject.put("n", contacts.get(j).getName());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                CommLogger.d("模拟上传通讯录第" + i + "次" + "  内容：" + jsonArray.toString());
                // Each slice is its own request, and each success calls doGetonlineContacts again,
                // so an upload in three slices fetches the registered list three times.
                doUploadContacts(1, jsonArray.toString());
            } else if (start < contacts.size()) {
                JSONArray jsonArray = new JSONArray();
                for (int j = start; j <= (contacts.size() - 1); j++) {
                    CommLogger.d("1000以上循环的 第" + i + "  轮  " + j + "  个");

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("p", contacts.get(j).getNumber());
                        jsonObject.put("n", contacts.get(j).getName());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                CommLogger.d("模拟上传通讯录第" + i + "次" + "  内容：" + jsonArray.toString());
                doUploadContacts(1, jsonArray.toString());
            }


        }


    }

    /**
     * Sends every contact in one array; an empty list still sends "[]".
     */
    private void transformContacts1000(List<PhoneInfo> contacts) {


        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contacts.size(); i++) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("p", contacts.get(i).getNumber());
                jsonObject.put("n", contacts.get(i).getName());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        CommLogger.d("转换后的 jsonarray==：：" + jsonArray.toString());

        doUploadContacts(1, jsonArray.toString());
    }


    /**
     * contracts is the JSON array text built by the transform methods; type is passed on
     * unchanged.
     */
    public void doUploadContacts(int type, String contracts) {
        Map<String, String> params = new HashMap<>();
        params.put("contacts", contracts);

        getUploadContacts(params, CommUtils.getPreference("token"), type);
    }

    /**
     * On "0000" the registered list is fetched again. That rewrites the registered cache and
     * restarts the online-state and activity chain.
     */
    private void getUploadContacts(Map params, String heardtoken, int type) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/submitContact/v1"), heardtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求同步 线上联系人 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    doGetonlineContacts(1);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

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
     * dataList is replaced, not copied. A filter snapshot in mOriginalValues, once taken, is
     * replaced with a copy of the new list.
     */
    public void initAdapter(List<PhoneInfo> list) {


        localContactsAdapter.dataList = list;
        if (localContactsAdapter.mOriginalValues != null) {
            localContactsAdapter.mOriginalValues = new ArrayList<>(list);
        }

        localContactsAdapter.notifyDataSetChanged();


    }

    /**
     * Produces one entry per phone row, so a contact with two mobile numbers yields two entries
     * sharing a contact id. Spaces and dashes are removed before matching, so "138 0000-0000"
     * becomes "13800000000", and only numbers that CommUtils.isMobileNO accepts are kept.
     */
    public List<PhoneInfo> getPhoneNumberFromMobile() {

        List<PhoneInfo> mobileContacts = new ArrayList<>();
        Cursor cursor = null;
        // Column order matters: the loop reads SORT_KEY_PRIMARY by the fixed index 1.
        String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER

        };
        // No selection and no sort order, so every phone row in the provider comes back in the
        // provider's default order.
        cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null,
                null, null);

        try {
        while (cursor.moveToNext()) {
            // 取得联系人名字
            int nameFieldColumnIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            int numberFieldColumnIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Rows without a number or without a sort key are skipped before any string work,
            // since both values are used below.
            if (cursor.getString(numberFieldColumnIndex) == null || cursor.getString(1) == null) {
                continue;
            }
            String number = cursor.getString(numberFieldColumnIndex).replaceAll(" ", "").replaceAll("-", "");

            // Numbers containing "+" take a separate path; one whose "+" is not part of a leading
            // "+86" stays unchanged and is then tested by isMobileNO as it is.
            if (number.contains("+")) {


                // A number starting with "+86" loses those three characters. Example:
                // "+8613800000000" becomes "13800000000". It is kept only if the result passes
                // isMobileNO.
                String number2 = number.startsWith("+86") ? number.substring(3, number.length()) : number;
                // 取得联系人id
                int contactIndex = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int contactId = cursor.getInt(contactIndex);

                String sortKey = getSortkey(cursor.getString(1));

                PhoneInfo contact = new PhoneInfo(name, number2, sortKey, contactId);

                CommLogger.d("老的 sortkeynot contain+"+sortKey);

                if (CommUtils.isMobileNO(number2)) {
                    mobileContacts.add(contact);
                }
                continue;
            } else {


                // 取得联系人id
                int contactIndex = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int contactId = cursor.getInt(contactIndex);

                String sortKey = getSortkey(cursor.getString(1));

                PhoneInfo contact = new PhoneInfo(name, number, sortKey, contactId);

                if (CommUtils.isMobileNO(number)) {

                    CommLogger.d("老的 sortkey"+sortKey);
                    mobileContacts.add(contact);
                }
            }

        }
        } finally {
            // The cursor is closed even when reading a row fails.
            cursor.close();
        }
        return mobileContacts;
    }

    //取首字母作为分组，非A-Z的归为#
    private static String getSortkey(String displayname) {

        // Takes the first character of the sort key in upper case; A–Z keep their letter and
        // everything else groups under "#". Example: "apple" gives "A" and "9a" gives "#".
        String key = displayname.substring(0, 1).toUpperCase();

        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    /**
     * Exact string match against each followed mobile; returns false while the follow list is
     * still empty.
     */
    private boolean isConcerned(String mobile) {

        for (int i = 0; i < concernedContactsBeanspublic.size(); i++) {

            if (concernedContactsBeanspublic.get(i).getConcerned_mobile().equals(mobile)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Position 0 is the header container and data rows fill positions 1 to size, so row p shows
     * dataList.get(p - 1). getItemCount adds 2: one for the header and one trailing position bound
     * invisible. Example: 3 contacts give 5 positions, with rows at 1–3 and an invisible row at 4.
     */
    private class LocalContactsAdapter extends RecyclerView.Adapter<LocalContactsAdapter.ViewHolder> implements Filterable {

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;
        /**
         * A lasting wrapper for the header, so the header view itself can be reattached without
         * changing the holder at position 0.
         */
        private RelativeLayout headerContainer;
        private ArrayFilter mFilter;
        /**
         * Null until the first filter call; after that it holds the unfiltered list that every
         * later filter result is copied from.
         */
        public ArrayList<PhoneInfo> mOriginalValues;
        /**
         * mLock guards copies of the snapshot made on the filter thread; sLock guards the lazy
         * creation of sHandler.
         */
        private final Object mLock = new Object();
        private final Object sLock = new Object();
        private Handler sHandler = null;

        /**
         * Starts one HandlerThread per adapter on first use and returns a Handler on its looper;
         * bind uses it to run follow-state lookups off the main thread.
         */
        private Handler getHandler() {

            synchronized (sLock) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("url-analysis-work-looper", android.os.Process.THREAD_PRIORITY_FOREGROUND);
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }

                return sHandler;
            }
        }

        /**
         * This drops pending posts and quits the looper thread started in getHandler.
         */
        public void onDestroy() {

            // getHandler creates the thread if no bind ever did, then the looper quits so the
            // thread ends; tasks posted after this no longer run.
            getHandler().removeCallbacksAndMessages(null);
            getHandler().getLooper().quit();
        }

        public List<PhoneInfo> dataList;

        private LocalContactsAdapter(List<PhoneInfo> list) {
            this.dataList = list;
            createHeaderContainer();
        }

        private void createHeaderContainer() {
            headerContainer = new RelativeLayout(getContext());
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(p);

        }

        /**
         * removeAllViews detaches the header from this container first, because a view that
         * already has a parent cannot be added again. Calling setHeader repeatedly with the same
         * view therefore works.
         */
        public void setHeader(View v) {
            if (headerContainer == null) return;
            headerContainer.removeAllViews();
            headerContainer.addView(v);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every header holder wraps the same headerContainer instance; data holders inflate
            // their own row.
            View v = viewType != VIEW_TYPE_HEADER ? LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.item_newcontactslocal, parent, false)
                    : headerContainer;
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The header has nothing to bind; its content is managed through setHeader.
            if (position == 0) return;

            // The trailing position, one past the last data row, is bound invisible instead of
            // being removed.
            if (position <= dataList.size()) {

                holder.itemView.setVisibility(View.VISIBLE);
                PhoneInfo phoneInfo = dataList.get(position - 1);

                holder.nameTv.setText(phoneInfo.getName());
                holder.mAvatarView.setText(phoneInfo.getName());
                holder.phoneTv.setText("电话 " + phoneInfo.getNumber());

                // The label as shown at bind time. It travels through doConcernContact to
                // changeRecyclerViewitem, which decides by the row's current text instead.
                String likestr = holder.likeTv.getText().toString();

                holder.likeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position includes the header offset, which matches the layout position
                        // that changeRecyclerViewitem later looks up.
                        doConcernContact(phoneInfo.getNumber(),position,likestr);
                    }
                });

                // isConcerned runs on the adapter's worker thread after 200 ms. The label change
                // is sent back through the row view's own postDelayed with a further 100 ms, since
                // views may only be changed on the main thread.
                getHandler().postDelayed(() ->{


                    if (isConcerned(phoneInfo.getNumber())) {
                        holder.itemView.postDelayed(
                                () -> {
                        holder.likeTv.setText("已关注");


                                },100);
                    }else {
                        holder.itemView.postDelayed(
                                () -> {
                        holder.likeTv.setText("关注");


                                },100);
                    }
                },200);

                // With CALL_PHONE granted, ACTION_DIAL opens the dialer with the number filled in;
                // the user places the call.
                holder.phoneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        XXPermissions.with(getActivity())
                                .permission(Manifest.permission.CALL_PHONE)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {

                                        if (all) {

                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneInfo.getNumber()));
                                            startActivity(intent);
                                        }

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            CommUtils.showToast("拒绝授权，请手动授予电话权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                                        } else {
                                            CommUtils.showToast("获取电话权限失败");

                                        }
                                    }
                                });
                    }
                });
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            // Two more than the data size, or 2 for a null list: the header plus the trailing
            // blank row.
            return dataList == null ? 2 : dataList.size() + 2;
        }

        @Override
        public Filter getFilter() {
            // One filter per adapter, created on first use, so every filter call shares the
            // adapter's snapshot.
            if (mFilter == null) {

                mFilter = new ArrayFilter();
            }
            return mFilter;
        }


        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The unfiltered list is captured on the first filter call and then reused.
                // publishResults does not change this snapshot; initAdapter replaces it with the
                // new list.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        // 首次筛选时保存原始数据
                        mOriginalValues = new ArrayList<>(dataList);
                    }
                }
                // 如果空格和空，先筛选
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<PhoneInfo> list;
                    synchronized (mLock) {
                        // An empty prefix returns a copy of the full snapshot.
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();

                } else {
                    // Matching ignores case: a name containing the text anywhere matches, and
                    // otherwise a space-separated word starting with it does. Example: the text
                    // "App" lowercases to "app" and matches the name "red apple".
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<PhoneInfo> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }
                    int count = values.size();

                    ArrayList<PhoneInfo> newValues = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        PhoneInfo value = values.get(i);
                        String valueText = value.getName().toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {

                            newValues.add(value);
                        } else {
                            // 否则按空格拆分后逐词匹配


                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {


                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }


            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // 将过滤的结果更新
                dataList = (List<PhoneInfo>) results.values;

                // Both branches notify; the adapter then shows the filtered list with the header
                // still at position 0.
                if (results.count > 0) {
                    localContactsAdapter.notifyDataSetChanged();

                } else {
                    localContactsAdapter.notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size" + ((List<PhoneInfo>) results.values).size());

            }
        }


        /**
         * Each field is found by id in the row layout; for the header holder the same lookups run
         * against headerContainer.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView phoneTv;
            TextView likeTv;
            CharAvatarViewRectangle mAvatarView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontactslocal_name);
                phoneTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontactslocal_phone);
                likeTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontactslocal_like);
                mAvatarView = (CharAvatarViewRectangle) itemView.findViewById(R.id.avatar_itemnewcontactslocal);
            }
        }
    }


    /**
     * One row per registered contact with no header, so a position maps straight to dataList. Each
     * bind sets up the name, card info, push-to-talk, channel entry and avatar chat. It then posts
     * delayed background lookups for the activity text and the online dot and queries the unread
     * count.
     */
    class OnlineContactsAdapter extends RecyclerView.Adapter<OnlineContactsAdapter.ViewHolder> implements Filterable {
        /** The host that the function-row click listener starts its screens from. */
        final NewContactsFragment fragment = NewContactsFragment.this;


        private ArrayFilter mFilter;
        /**
         * Filter snapshot, taken from dataList on the first filter call and reused after that.
         */
        public ArrayList<OnlineContactsBean> mOriginalValues;
        private final Object mLock = new Object();
        private final Object sLock = new Object();
        private Handler sHandler = null;
        /**
         * Set by getRecentState at the end of the contacts chain. It is null before the first
         * reply, which the lookup helpers treat as no activity.
         */
        public List<RecentStateBean> recentStateBeans;

        /**
         * The same lazy worker thread as in LocalContactsAdapter, one per adapter.
         */
        private Handler getHandler() {
            synchronized (sLock) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("url-analysis-work-looper", android.os.Process.THREAD_PRIORITY_FOREGROUND);
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }

                return sHandler;
            }
        }

        /**
         * Called from onDestroyView; quits this adapter's worker looper.
         */
        public void onDestroy() {

            getHandler().removeCallbacksAndMessages(null);
            getHandler().getLooper().quit();
        }

        public List<OnlineContactsBean> dataList;

        /**
         * Starts with the list passed in; getRecentState and initData later replace it.
         */
        private OnlineContactsAdapter(List<OnlineContactsBean> list) {

            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so getItemViewType keeps its default.
            View v = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.item_newcontacts, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }


        @Override
        public void onBindViewHolder(OnlineContactsAdapter.ViewHolder holder, int position) {

            // Name rule: an empty card name shows the contact name, an empty contact name shows
            // the card name, and both present show "card(contact)". Example: card "Card1" and
            // contact "Con1" show "Card1(Con1)".
            OnlineContactsBean onlineContactsBean = dataList.get(position);
            if(TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                holder.nameTv.setText(onlineContactsBean.getContact_name());}else {

                if(TextUtils.isEmpty(onlineContactsBean.getContact_name())){
                    holder.nameTv.setText(onlineContactsBean.getCard_name());
                }else {
                    holder.nameTv.setText(onlineContactsBean.getCard_name()+"("+onlineContactsBean.getContact_name()+")");
                }

            }

            // Glide caches on disk and in memory at high priority and shows the loading picture
            // while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);

            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            // The load is skipped when the card has no logo.
            if(!TextUtils.isEmpty(onlineContactsBean.getCard_logo())){
            Glide.with(getContext()).load(onlineContactsBean.getCard_logo()).apply(options).into(holder.mAvatarView);}
            holder.companyTv.setText(onlineContactsBean.getCard_company());

            // The no-info text shows only when card info, company and mobile are all empty.
            if (TextUtils.isEmpty(onlineContactsBean.getCard_info()) && TextUtils.isEmpty(onlineContactsBean.getCard_company()) && TextUtils.isEmpty(onlineContactsBean.getContact_mobile())) {

                holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                holder.infoRecyclerview.setVisibility(View.GONE);

            } else {

                // getJsonarryWithKeys always puts the phone entry first, so entry 0 is the mobile
                // used for phoneTv and its dial action.
                List<AddpersonalitemBean> addpersonalitemBeans = getJsonarryWithKeys(onlineContactsBean.getCard_info(), onlineContactsBean.getCard_company(), onlineContactsBean.getContact_mobile());
                for(int i=0;i<addpersonalitemBeans.size();i++){

                    CommLogger.d("更多信息循环：第"+i+"个："+addpersonalitemBeans.get(i).getName());
                }


                if (addpersonalitemBeans.size() > 0) {

                    holder.phoneTv.setText("电话：" + addpersonalitemBeans.get(0).getContent());

                    holder.noMoreinfoTv.setVisibility(View.GONE);
                    holder.infoRecyclerview.setVisibility(View.VISIBLE);
                    // A fresh layout manager and inner adapter are made on every bind, so a
                    // recycled holder never keeps the previous contact's entries.
                    CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
                    customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    customLinearLayoutManager.setScrollEnabled(false);
                    holder.infoRecyclerview.setLayoutManager(customLinearLayoutManager);
                    AddpersonalInfoAdapter addpersonalInfoAdapter = new AddpersonalInfoAdapter(new ArrayList<>());
                    holder.infoRecyclerview.setAdapter(addpersonalInfoAdapter);

                    addpersonalInfoAdapter.dataList = addpersonalitemBeans;
                    addpersonalInfoAdapter.notifyDataSetChanged();

                    holder.phoneTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                            if (all) {

                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + addpersonalitemBeans.get(0).getContent()));
                                                startActivity(intent);
                                            }

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                CommUtils.showToast("拒绝授权，请手动授予电话权限");
                                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                                            } else {
                                                CommUtils.showToast("获取电话权限失败");

                                            }
                                        }
                                    });

                        }
                    });
                } else {

                    holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                    holder.infoRecyclerview.setVisibility(View.GONE);
                }
            }

            // Toggles the extra-info block and rotates the arrow to match, with one animation for
            // collapsing and another for expanding.
            holder.moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.moreinfoLl.getVisibility() == View.VISIBLE) {
                        holder.moreinfoLl.setVisibility(View.GONE);


                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation0);
                        holder.moreIv.startAnimation(animation);
                    } else {
                        holder.moreinfoLl.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation180);
                        holder.moreIv.startAnimation(animation);
                    }

                }
            });

            holder.messagelistTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows this contact's voice-message list as a dialog owned by the child
                    // fragment manager.
                    VoiceMessageListFragment voiceMessageListFragment = VoiceMessageListFragment.newInstance(onlineContactsBean.getContact_mobile());
                    voiceMessageListFragment.show(getChildFragmentManager(), "");
                }
            });

            holder.introduceTv.setText(onlineContactsBean.getCard_introduce());

            // All four audio and storage permissions are checked on every bind; if any is missing,
            // the no-permission text replaces the speak button.
            String[] permissions = new String[]{

                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,

            };


            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.clear();//清空没有通过的权限
            for (int j = 0; j < permissions.length; j++) {
                if (ContextCompat.checkSelfPermission(getContext(), permissions[j]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[j]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请

                holder.speakTv.setVisibility(View.GONE);
                holder.speakNopermissionTv.setVisibility(View.VISIBLE);
            } else {
                //说明权限都已经通过

                holder.speakTv.setVisibility(View.VISIBLE);
                holder.speakNopermissionTv.setVisibility(View.GONE);
            }

            holder.speakNopermissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asked with code 12391; onRequestPermissionsResult then reloads the
                    // registered list so these rows rebind with the new permissions.
                    requestPermissions(permissions, 12391);

                }
            });

            // The long press starts preparation. AudioFragManage then calls setPrepared, which
            // leads to MSG_AUDIO_PREPARED, the dialog and the timer. Returning true consumes the
            // long click.
            holder.speakTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommLogger.d("录音按钮的长按按钮");
                    mReady = true;
                    mAudioManage.prepareAudio();
                    // Saved for the 60-second path in mHandler, which has no row to read the
                    // recipient from.
                    publicsendaccount=onlineContactsBean.getContact_mobile();
                    return true;
                }
            });

            holder.speakTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Coordinates are relative to the speak button, so wantToCancel compares them
                    // with its width and height.
                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:

                            changeState(STATE_RECORDERING);
                            // Cleared on every new press so that an earlier 60-second send does
                            // not swallow this gesture's release.
                            mCountDownSent = false;
                            CommLogger.d("录音按钮 action down");

                            CommLogger.d("down的坐标X=" + x + "down的坐标Y" + y);
                            holder.speakTv.setText("正在录音");
                            // Stops onlineContactsRv and its parents from taking over the touch
                            // while the finger is down, so vertical drags still reach ACTION_MOVE.
                            onlineContactsRv.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Drag handling waits until recording starts; before
                            // MSG_AUDIO_PREPARED, moves change nothing.
                            if (isRecordering) {

                                if (wantToCancel(x, y, holder.speakTv)) {

                                    changeState(STATE_WANT_TO_CALCEL);
                                    CommLogger.d("录音按钮 action move取消范围了");
                                    holder.speakTv.setText("松开取消");

                                } else {
                                    changeState(STATE_RECORDERING);
                                    CommLogger.d("录音按钮 action move 正常范围");
                                    holder.speakTv.setText("正在录音");
                                }
                            }

                            CommLogger.d("move的坐标X=" + x + "move的坐标Y" + y);
                            CommLogger.d("录音按钮 action move not recording");

                            break;

                        case MotionEvent.ACTION_UP:
                            holder.speakTv.setText("按住说话");
                            CommLogger.d("录音按钮 action up");

                            // Release outcomes, in order: already sent by the 60-second cap; not
                            // recording or under 900 ms, discarded as too short with the dialog
                            // closed 1300 ms later; recording state, sent; cancel state,
                            // discarded. reset runs after each of them.
                            if (mCountDownSent) {
                                // The clip was already sent when the 60 s cap was reached.
                            } else if (!isRecordering || mTime < 900) {
                                audioDialogManage.tooShort();
                                mAudioManage.cancel();
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);//延迟关闭dialog

                            } else if (mCurState == STATE_RECORDERING) {//正常录制

                                audioDialogManage.dismissDialog();
                                mAudioManage.release();
                                // The length is in whole seconds by integer division, so 2500 ms
                                // sends "2".
                                getRecordfile(mTime / 1000, mAudioManage.getCurrentFilePath(),onlineContactsBean.getContact_mobile()
                                );


                            } else if (mCurState == STATE_WANT_TO_CALCEL) {//想要取消
                                audioDialogManage.dismissDialog();
                                mAudioManage.cancel();
                            }
                            reset();
                            break;
                    }

                    // Returning false leaves the event to the view, which keeps long-click
                    // detection working.
                    return false;
                }
            });

            holder.enterchannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With coarse location granted, the contact number is stored and the location
                    // client started; the join request goes out from MyFragLocationListener once a
                    // position arrives.
                    int hasLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {


                        connumberPublic = onlineContactsBean.getContact_no();
                        bdLocationUtils.mLocationClient.start();


                    } else {

                        // Requested through the activity with code 423, so the result goes to the
                        // activity's callback and not to this fragment's
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 423);
                    }
                }
            });

            // After 200 ms on the worker thread the activity text and code are looked up; view
            // updates are posted back with a further 500 ms.
            getHandler().postDelayed(() ->{

                String state= getRecentStateStr(onlineContactsBean.getContact_no(),recentStateBeans);
                // getRecentStateCode returns the function code as a string. A code of "2" makes the
                // activity text open the channel detail page.
                String code=getRecentStateCode(onlineContactsBean.getContact_no(),recentStateBeans);

                CommLogger.d("最近动态"+onlineContactsBean.getContact_name()+"   使用："+state);

                if (!TextUtils.isEmpty(state)) {

                    holder.itemView.postDelayed(
                            () -> {

                                        // The function name is wrapped in fixed text, and the
                                        // click handler tests the code captured above.
                                        holder.ingTv.setText("使用了"+state+"功能");
                                holder.ingTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(code.equals("2")){
                                            Intent intent = new Intent(getContext(), NewChannelDetailActivity.class);
                                            intent.putExtra("channelno", onlineContactsBean.getContact_no());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                    ,500);
                    } else {
                    holder.itemView.postDelayed(
                            () -> {

                                holder.ingTv.setText("");

            }
                    ,500);
                    }

                    CommLogger.d(" 在线状态的列表" + onlineConnumbers.toString() + "");
                    // onlineConnumbers is read when this task runs, so the dot reflects the set
                    // from the latest online-state reply.
                    if (onlineConnumbers.contains(onlineContactsBean.getContact_no())) {

                        CommLogger.d("在线状态：" + onlineContactsBean.getContact_name() + "在线！");
                        try {
                            holder.itemView.postDelayed(
                                    () -> {

                                        // isAdded guards getResources, which needs the fragment
                                        // attached; a row bound just before the fragment detached
                                        // skips the update.
                                        if(isAdded()){
                                        holder.stateIv.setBackground(getResources().getDrawable(R.drawable.circle_green));}


                                    },500);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {


                        try {
                            holder.itemView.postDelayed(
                                    () -> {

                                        if(isAdded()){
                                        holder.stateIv.setBackground(getResources().getDrawable(R.drawable.circle_grey));
                                        CommLogger.d("在线状态：" + onlineContactsBean.getContact_name() + "不在线！");}


                                    },500);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

},200);

            // The avatar opens the chat screen with the contact's mobile as account, the contact
            // number as id, and the card name as nickname, or the contact name when the card name
            // is empty.
            holder.mAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);

                    intent.putExtra("account",onlineContactsBean.getContact_mobile());
                    intent.putExtra("id",onlineContactsBean.getContact_no());

                   if(TextUtils.isEmpty(onlineContactsBean.getCard_name())){

                       intent.putExtra("nickname",onlineContactsBean.getContact_name());

                   }else {

                       intent.putExtra("nickname",onlineContactsBean.getCard_name());
                   }
                    startActivity(intent);
                }
            });

            // The unread badge comes from the conversation matched by contact number. A count
            // above 0 shows it, 0 or no conversation hides it, and an error leaves the badge as it
            // was.
            RxjavaUtils.getConversationWithkhaccount(onlineContactsBean.getContact_no() , new RxjavaUtils.GetConversationCallback() {
                @Override
                public void onSuccess(MyConversationList.Conversation conversation) {


                    if (conversation != null ) {


                        CommLogger.d("客汇account：查询" + conversation.getUnread_num());
                        if(Integer.valueOf(conversation.getUnread_num())>0){

                            holder.unreadCountTv.setVisibility(View.VISIBLE);
                            holder.unreadCountTv.setText(conversation.getUnread_num());
                        }
                        else {
                            holder.unreadCountTv.setVisibility(View.GONE);
                        }

                    }else {
                        holder.unreadCountTv.setVisibility(View.GONE);
                        CommLogger.d("客汇account：查询 null");
                    }



                }

                @Override
                public void onError(String errmsg) {

                }
            });

       }

        @Override
        public int getItemCount() {
            // No header here, so the count is the data size, or 0 for a null list.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {

                mFilter = new ArrayFilter();
            }
            return mFilter;
        }


        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        // 首次筛选时保存原始数据
                        mOriginalValues = new ArrayList<>(dataList);
                    }
                }
                // 如果空格和空，先筛选
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<OnlineContactsBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();

                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<OnlineContactsBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }
                    int count = values.size();

                    ArrayList<OnlineContactsBean> newValues = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        OnlineContactsBean value = values.get(i);
                        // The matched text is the card name when present and otherwise the contact
                        // name; the other name is not searched.
                        String valueText;
                        if(TextUtils.isEmpty(value.getCard_name())){
                            valueText= value.getContact_name().toString().toLowerCase();
                        }else{
                            valueText= value.getCard_name().toString().toLowerCase();
                        }


                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {


                            newValues.add(value);
                        } else {
                            // 否则按空格拆分后逐词匹配
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {

                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }


            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // 将过滤的结果更新
                dataList = (List<OnlineContactsBean>) results.values;

                // Both branches notify; the outer list keeps showing the header row that holds
                // this list.
                if (results.count > 0) {
                    onlineContactsAdapter.notifyDataSetChanged();

                } else {
                    onlineContactsAdapter.notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size" + ((List<OnlineContactsBean>) results.values).size());

            }
        }


        /**
         * Holder for one contact row; each field is found by id in the row layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {


            TextView nameTv;
            TextView positionTv;

            TextView ingTv;
            TextView messagelistTv;
            TextView companyTv;
            LinearLayout moreLl;
            LinearLayout moreinfoLl;
            ImageView moreIv;
            CharAvatarViewRectangle mAvatarView;
            ImageView stateIv;
            TextView speakTv;
            TextView enterchannelTv;
            TextView introduceTv;
            TextView speakNopermissionTv;
            RecyclerView infoRecyclerview;
            TextView noMoreinfoTv;
            TextView unreadCountTv;
            TextView wechatTv;
            TextView emailTv;
            TextView phoneTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_name);
                positionTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_position);

                ingTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_ing);
                messagelistTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_msglist);
                companyTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_company);
                moreLl = (LinearLayout) itemView.findViewById(R.id.ll_itemnewcontacts_more);
                moreinfoLl = (LinearLayout) itemView.findViewById(R.id.ll_itemnewcontacts_moreinfo);
                moreIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcontacts_more);
                mAvatarView = (CharAvatarViewRectangle) itemView.findViewById(R.id.avatar_newcontacts);
                stateIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcontacts_state);
                speakTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_speak);
                enterchannelTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_enterchannel);
                introduceTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_introduce);
                speakNopermissionTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_speak_nopermission);
                infoRecyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerview_contactsinfo);
                noMoreinfoTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_nomoreinfo);
                unreadCountTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_unreadcounts);
                phoneTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontacts_phone);

            }
        }
    }


    /**
     * Label and value rows built by getJsonarryWithKeys. A tap on the row or on its value copies
     * the value to the clipboard and then acts on the label.
     */
    private class AddpersonalInfoAdapter extends RecyclerView.Adapter<AddpersonalInfoAdapter.ViewHolder> {

        private List<AddpersonalitemBean> dataList;

        private AddpersonalInfoAdapter(List<AddpersonalitemBean> list) {
            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.item_newcontactsinfo, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(AddpersonalInfoAdapter.ViewHolder holder, int position) {

            AddpersonalitemBean addpersonalitemBean = dataList.get(position);

            holder.nameTv.setText(addpersonalitemBean.getName());
            holder.contentTv.setText(addpersonalitemBean.getContent());

            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String text = addpersonalitemBean.getContent();
                    ClipData myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);


                    int returnvalue=-1;

                    // Labels map to codes 0 to 5, and any other label gives -1. Code 0 dials,
                    // codes 1, 3, 4 and 5 launch an app by package name, and codes 2 and -1 stop
                    // after the clipboard copy.
                    switch (addpersonalitemBean.getName()){
                        case "电话":
                            returnvalue=0;
                            break;
                        case "微信":
                            returnvalue=1;
                            break;
                        case "邮箱":
                            returnvalue=2;
                            break;
                        case "抖音":
                            returnvalue=3;
                            break;
                        case "快手":
                            returnvalue=4;
                            break;
                        case "知乎":
                            returnvalue=5;
                            break;
                    }

                    switch (returnvalue){
                        case 1:
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case 2:

                            break;
                        case 3:
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case 4:
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case 5:
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                        case 0 :

                            // Stored before the permission check so that a grant under code 5222
                            // can dial the same number.
                            publicPhonenumber = text;

                            int hasPhonePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                            if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {


                                // ACTION_DIAL only opens the dialer with the number filled in.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text));
                                startActivity(intent);

                            } else {

                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 5222);
                            }
                            break;
                    }

                }
            });

            // Same steps as the row click above, so a tap on the value text behaves like a tap on
            // the row.
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = addpersonalitemBean.getContent();
                    ClipData myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);


                    int returnvalue=-1;

                    switch (addpersonalitemBean.getName()){
                        case "电话":
                            returnvalue=0;
                            break;
                        case "微信":
                            returnvalue=1;
                            break;
                        case "邮箱":
                            returnvalue=2;
                            break;
                        case "抖音":
                            returnvalue=3;
                            break;
                        case "快手":
                            returnvalue=4;
                            break;
                        case "知乎":
                            returnvalue=5;
                            break;
                    }

                    switch (returnvalue){
                        case 1:
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case 2:

                            break;
                        case 3:
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case 4:
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case 5:
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                        case 0 :

                            publicPhonenumber = text;

                            int hasPhonePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                            if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {


                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text));
                                startActivity(intent);

                            } else {

                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 5222);
                            }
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

            TextView nameTv;
            TextView contentTv;
            LinearLayout containerLl;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontactsinfo_name);
                contentTv = (TextView) itemView.findViewById(R.id.tv_itemnewcontactsinfo_content);
                containerLl = (LinearLayout) itemView.findViewById(R.id.ll_newcontactsinfo);
            }
        }

    }

    /**
     * Bound to the looper of the thread that creates the fragment, so all dialog updates run
     * there. MSG_AUDIO_PREPARED starts a recording session, MSG_CURRENT_TIME redraws the elapsed
     * time, MSG_DIALOG_DISMISS closes the dialog, and MSG_COUNT_DOWN_DONE sends the clip at the
     * 60-second cap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    //显示应该是在audio end prepared以后
                    audioDialogManage.showRecorderingDialog();
                    // Closing the dialog by any path stops the recorder without deleting the file
                    // and resets the gesture state.
                    audioDialogManage.getmDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAudioManage.cancelnotdelete();
                            reset();
                        }
                    });

                    // Set once the dialog is up. A new timer thread starts for each session and
                    // loops while this stays true, ending on its own when reset clears it.
                    isRecordering = true;
                    //启动一个线程每隔0.1秒更新录音时长
                    new Thread(mUpdateCurTimeRunnable).start();
                    CommLogger.d("显示dialog");
                    break;

                case MSG_CURRENT_TIME:
                    // mTime is formatted by TimeUtils.formatTimeToSecond for the dialog.
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS:
                    audioDialogManage.dismissDialog();
                    break;
                case MSG_COUNT_DOWN_DONE:
                    // Set first so that the finger's later ACTION_UP takes the already-sent branch
                    // instead of sending again.
                    mCountDownSent = true;
                    mAudioManage.release();
                    // mTime is read before reset zeroes it; at the cap it is 60000 ms, sent as
                    // length "60".
                    getRecordfile(mTime / 1000, mAudioManage.getCurrentFilePath(),publicsendaccount
                    );
                    audioDialogManage.dismissDialog();
                    reset();

                    break;

            }
        }
    };

    /**
     * 改变状态
     *
     * @param state
     */
    private void changeState(int state) {
        // Does nothing when the state is unchanged. Entering the recording state updates the
        // dialog only once recording has started, while the cancel state always tells the dialog.
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    break;
                case STATE_RECORDERING:
                    if (isRecordering) {
                        audioDialogManage.recording();
                    }
                    break;
                case STATE_WANT_TO_CALCEL:
                    audioDialogManage.wantToCancel();
                    break;
            }
        }
    }


    //判断是否想要取消
    private boolean wantToCancel(int x, int y, View recordbtn) {


        // 判断是否超出按钮左右范围
        if (x < 0 || x > recordbtn.getWidth()) {

            CommLogger.d("view .width===" + recordbtn.getWidth() + "view.height===" + recordbtn.getHeight());
            return true;
        }
        // 判断是否超出录音按钮上下范围

        if (y < -DISTANCE_Y_CANCEL || y > recordbtn.getHeight() + DISTANCE_Y_CANCEL) {


            return true;
        }


        // Reaching here means 0 ≤ x ≤ width and -50 ≤ y ≤ height + 50. Example with a 300 by 120
        // px button: (150, 170) keeps recording, while (150, 171) or (-1, 60) cancels.
        return false;
    }


    /**
     * Sleeps 100 ms per tick, adds 100 to mTime while recording and posts MSG_CURRENT_TIME every
     * tick. After 600 ticks mTime equals 60000 and MSG_COUNT_DOWN_DONE is posted; the loop ends
     * when reset clears isRecordering.
     */
    private Runnable mUpdateCurTimeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecordering) {
                try {
                    Thread.sleep(100);
                    // Locks the fragment, the same monitor reset uses, so a reset between the
                    // sleep and the add cannot leave 100 ms on a zeroed timer.
                    synchronized (NewContactsFragment.this) {
                        if (isRecordering) {
                            mTime += 100;
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if (mTime == 60000) {
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 释放资源，恢复默认状态
     */
    private void reset() {
        // Clears the flags under the fragment lock shared with the timer thread, then returns the
        // gesture state to normal.
        synchronized (this) {
            isRecordering = false;
            mReady = false;
            mTime = 0;
        }
        changeState(STATE_NORMAL);
   }

    /**
     * type 3 selects the voice branch in postGetQiniuToken; timelength is sent as text in seconds.
     */
    private void getRecordfile(int timelength, String imagepath, String account) {

        CommLogger.d("语音文件为：" + imagepath + "时长：" + timelength);


        File file = new File(imagepath);
        int type = 3;
        String filename = file.getName();
        doGetQiniuTOken(type, file, filename, timelength + "", account);
    }

    public void doGetQiniuTOken(int type, File file, String filename, String length, String account) {
        Map<String, String> params = new HashMap<>();

        postGetQiniuToken(params, type, file, filename, length, account);
    }

    /**
     * The token request carries an empty header token. On success, resultInfo is the upload token,
     * the file is uploaded under a key built from the voice path prefix and the file's name, and a
     * successful upload leads to doGetReportMsg. The loading dialog stays up through the upload
     * and is closed by the report callback or by an upload failure.
     */
    private void postGetQiniuToken(Map params, int type, File file, String filename, String length, String account) {


        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛token status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "   data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {


                    String uploadtoken = resultBean.getResultInfo();

                    switch (type) {
                        case 3:

                            // The key is CommUtils.getIxreniaVoicePath() followed by the file's
                            // last name; the same key is appended to the file domain to form the
                            // audio URL.
                            String fileuploadmusicname = CommUtils.getIxreniaVoicePath() + CommUtils.getFileLastName(file.getPath());
                            CommLogger.d("联系人对讲页面的 上传的filename==" + fileuploadmusicname);
                            uploadManager.put(file, fileuploadmusicname, uploadtoken,
                                    new UpCompletionHandler() {
                                        @Override

                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                                            CommLogger.d("qiniuresultinfo", String.valueOf(info));

                                            // Only a successful upload is reported. On failure
                                            // a message is shown and the dialog is closed.
                                            if (info.isOK()) {


                                                String audiourl = getString(R.string.qiniu_file_domain) + fileuploadmusicname;

                                                // The message id is the username, "_", the
                                                // recipient, "_" and the current milliseconds,
                                                // followed by GetRandomKey.getRandomnumber(4) with
                                                // no separator.
                                                String server_msgid = CommUtils.getPreference("username") + "_" + account + "_" + System.currentTimeMillis() + GetRandomKey.getRandomnumber(4);

                                                doGetReportMsg(account,audiourl,length,server_msgid);



                                            } else {
                                                CommUtils.showToast("语音发送失败");
                                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                            }

                                        }
                                    }, null);
                            break;


                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {

                    CommUtils.showToast(resultBean.getResultMsg());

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

    /**
     * 发送报告 通知服务器 消息id 等信息
     */


    public void doGetReportMsg(  String account,  String url,  String lenght,  String msgid) {
        Map<String, String> params = new HashMap<>();

        params.put("account",account);
        params.put("url",url);
        params.put("length",lenght);
        params.put("msg_id",msgid);


        getReportMsg(params, CommUtils.getPreference("token"),account);
    }

    /**
     * Last step of a voice send: reports the recipient, URL, length in seconds and message id. On
     * success the server message is shown and AudioFragManage.cancel clears the local clip. When
     * resultInfo carries a "register" value other than "0", the message is shown a second time.
     */
    private void getReportMsg(Map params, String heardtoken,String account) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/voice/send/v1"), heardtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求发送语音 消息 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    mAudioManage.cancel();


                    if (resultBean.getResultInfo() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());

                            String register = jsonObject.getString("register");

                            if (!register.equals("0")) {

                                CommUtils.showToast(resultBean.getResultMsg());
                            }

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                        } catch (JSONException e) {

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }


                        }
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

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
     * Returns the function name of the first activity entry whose contact number matches, or ""
     * when the list is null or nothing matches.
     */
    private String getRecentStateStr(String connumber, List<RecentStateBean> recentStateBeans) {

        if (recentStateBeans == null) {
            return "";
        }

        for(int i=0;i<recentStateBeans.size();i++){

            if(recentStateBeans.get(i).getConNum().equals(connumber)){

                return recentStateBeans.get(i).getFunc_name();
            }

        }

        return "";
    }
    /**
     * Unlike the other lookups, this loop does not stop at a match, so the last matching entry
     * wins, and with no match both slots stay null. Slot 0 holds the app id and slot 1 the entry
     * id.
     */
    final String[] getRecentStateStrs(String connumber, List<RecentStateBean> recentStateBeans) {

        final String[] results=new String[2];

        for(int i=0;i<recentStateBeans.size();i++){
            CommLogger.d("获取机器人func "+connumber+"   状态："+recentStateBeans.get(i).getFunc_appid()+" item的 connumber "+recentStateBeans.get(i).getConNum());
            if(recentStateBeans.get(i).getConNum().equals(connumber)){

                results[0]=recentStateBeans.get(i).getFunc_appid();
                results[1]=recentStateBeans.get(i).getId();
            }

        }

        return results;
    }

    /**
     * Returns the function code as a string. The same rules as getRecentStateStr apply.
     */
    private String getRecentStateCode(String connumber, List<RecentStateBean> recentStateBeans) {

        if (recentStateBeans == null) {
            return "";
        }

        for(int i=0;i<recentStateBeans.size();i++){

            if(recentStateBeans.get(i).getConNum().equals(connumber)){

                return recentStateBeans.get(i).getFunc_code();
            }

        }

        return "";
    }

    /**
     * Handles results from the Baidu location client. GPS and network results send a pending
     * channel join with rounded coordinates, and every result type then stops the client, so each
     * start yields a single result. The failure types show a retry message.
     */
    class MyFragLocationListener extends BDAbstractLocationListener {

        /**
         * 接收异步返回的定位结果，参数是BDLocation类型参数。
         *
         * @param location
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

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
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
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

                CommLogger.d("  gps定位成功  用户："+connumberPublic+"  获取定位信息====="+formatDouble(location.getLatitude())+"::"+formatDouble(location.getLongitude())+"::"+location.getCity());

                if (connumberPublic != null) {
                    // Longitude goes before latitude, matching getChannel's parameter order.
                    getChannel(connumberPublic, formatDouble(location.getLongitude()) + "", formatDouble(location.getLatitude()) + "");
                    // Cleared right after sending so that a later result cannot join the same
                    // channel again.
                    connumberPublic = null;
                }
                // Stopped after a single result; the next channel tap starts it again.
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
                CommLogger.d("  网络定位成功  用户："+connumberPublic+"  获取定位信息====="+formatDouble(location.getLatitude())+"::"+formatDouble(location.getLongitude())+"::"+location.getCity());


                if (connumberPublic != null) {
                    getChannel(connumberPublic, formatDouble(location.getLongitude()) + "", formatDouble(location.getLatitude()) + "");
                    connumberPublic = null;
                }
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            } else {
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }

            // The shared coordinates are updated on a successful fix only, so a failed one keeps
            // the last good values.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();

                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }


        }

        @Override
        public void onConnectHotSpotMessage(String hotSpotMessage, int connectState) {

        }

    }

    /**
     * new BigDecimal(double) uses the exact binary value, and HALF_UP rounds it to 8 decimal
     * places. Example: 116.123456789 becomes 116.12345679. Callers append "" to turn the boxed
     * result into request text.
     */
    public static Double formatDouble(double d) {
        // 四舍五入保留8位小数
        BigDecimal bg = new BigDecimal(d).setScale(8, RoundingMode.HALF_UP);
        return bg.doubleValue();
    }


    /**
     * The adapters' worker threads are quit together with the view; onCreateView builds new
     * adapters when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localContactsAdapter.onDestroy();
        onlineContactsAdapter.onDestroy();
    }

    /**
     * Stopping here keeps location from running while the fragment is stopped; a pending
     * connumberPublic stays set until the next result.
     */
    @Override
    public void onStop() {
        super.onStop();

        bdLocationUtils.mLocationClient.stop();
    }

    /**
     * conNum names the contact whose channel to join; the coordinates are sent as text.
     */
    public void getChannel(String connumber, String longitude, String latitude) {
        Map<String, String> params = new HashMap<>();

        params.put("conNum", connumber);
        params.put("longitude", longitude);
        params.put("latitude", latitude);

        postgetChannel(params, CommUtils.getPreference("token"));
    }

    /**
     * On success, channel_no is read from resultInfo and isJoinorNot checks membership; the
     * loading dialog stays up until that check's callback closes it.
     */
    private void postgetChannel(Map params, String token) {

        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/joinPersonChannel/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求加入个人频道  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());

                    String channelno = jsonObject.getString("channel_no");

                    isJoinorNot(channelno);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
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

    /**
     * The channel number is sent both as group_no and in the URL path, together with a
     * five-character random string from GetRandomKey.
     */
    public void isJoinorNot(String channelno) {
        Map<String, String> params = new HashMap<>();

        params.put("group_no", channelno);
        params.put("random", GetRandomKey.getRandomString(5));

        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), channelno);
    }

    private void postgetIsjoinOrnot(Map params, String token, String channelno) {


        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + channelno), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());

                    String json = jsonObject.getString("in");

                    // An "in" value of "0" opens the channel screen directly; any other value
                    // opens the join screen with the channel number under "pd" and an empty "sp".
                    if (json.equals("0")) {

                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelno", channelno);
                        startActivity(intent);
                    } else {


                        Intent intent = new Intent(getContext(), JoinChannelActivity.class);
                        intent.putExtra("pd", channelno);
                        intent.putExtra("sp", "");
                        startActivity(intent);
                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getActivity());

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
     * Any exception while resolving or starting the package's launch intent shows a toast naming
     * the app; the caller supplies the package name.
     */
    private void openOtherApp(String thisapp,String packagename) {
        try {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packagename);
            startActivity(intent);
        } catch (Exception e) {
            CommUtils.showToast("请检查是否安装了"+thisapp+"APP");
        }
    }

    /**
     * Builds the info list: the phone entry first, then the non-empty entries of str1, then those
     * of str2, each key becoming a label. Both strings are JSON objects parsed with
     * Feature.OrderedField, so entries keep their order in the text. Example: phone "13800000000"
     * and str1 {"邮箱":"v1","k":""} give [电话: 13800000000, 邮箱: v1].
     */
    private List<AddpersonalitemBean> getJsonarryWithKeys(String str1, String str2, String phone) {
        CommLogger.d("str1==："+str1+"   str2=："+str2+"    电话："+phone);

        List<AddpersonalitemBean> addpersonalitemBeans=new ArrayList<>();

        AddpersonalitemBean phoneBean=new AddpersonalitemBean();

        phoneBean.setName("电话");
        phoneBean.setContent(phone);

        addpersonalitemBeans.add(phoneBean);

        if (!TextUtils.isEmpty(str1)) {


            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(str1, Feature.OrderedField);


            Set entryseta = jsonObject.entrySet();
            for (Object entry : entryseta) {

                CommLogger.d("foreach循环" + ((Map.Entry) entry).getValue());


                if (!TextUtils.isEmpty(((Map.Entry) entry).getValue().toString())) {

                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();

                    addpersonalitemBean.setName(((Map.Entry) entry).getKey().toString());
                    addpersonalitemBean.setContent(((Map.Entry) entry).getValue().toString());

                    addpersonalitemBeans.add(addpersonalitemBean);

                }
            }

        }



        if (!TextUtils.isEmpty(str2)) {
            com.alibaba.fastjson.JSONObject jsonObject2 = com.alibaba.fastjson.JSONObject.parseObject(str2, Feature.OrderedField);

            Set entrysetb = jsonObject2.entrySet();

            for (Object s : entrysetb) {

                // Reads the value back through get(key), which yields the same value as the
                // entry's own getValue.
                if (!TextUtils.isEmpty(jsonObject2.get(((Map.Entry) s).getKey()).toString())) {
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();

                    addpersonalitemBean.setName(((Map.Entry) s).getKey().toString());
                    addpersonalitemBean.setContent(jsonObject2.get(((Map.Entry) s).getKey()).toString());

                    addpersonalitemBeans.add(addpersonalitemBean);

                }
            }
        }


        return addpersonalitemBeans;
    }

    /**
     * concerned_mobile is the address-book number; position and content are only carried through
     * to changeRecyclerViewitem.
     */
    public void doConcernContact(String concerned_mobile,int position,String content) {
        Map<String, String> params = new HashMap<>();

        params.put("concerned_mobile", concerned_mobile);
        postdoConcernContact(params, CommUtils.getPreference("token"),position,content);
    }

    /**
     * On success the follow list is fetched again for later binds, and the tapped row's label is
     * toggled directly so the change shows at once.
     */
    private void postdoConcernContact(Map params, String token, int position, String content) {

        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/concernedCard/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求关注联系人  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    getConcernList();
                    changeRecyclerViewitem(position,content);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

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
     * Toggles the label between followed and not followed, based on the text the row shows 300 ms
     * later.
     */
    private void changeRecyclerViewitem(int position,String content) {

        CommLogger.d("改变recyclerview 的tiem  position=："+position+"   原content：");

        // new Handler() binds to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // findViewByPosition resolves only rows that are laid out; a row that is no longer
                // on screen is left to its next bind.
                View itemView = localContactsRv.getLayoutManager().findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                TextView view = (TextView) itemView.findViewById(R.id.tv_itemnewcontactslocal_like);
                if (view.getText().toString().equals("关注")) {
                    view.setText("已关注");

                } else {
                    view.setText("关注");

                }
            }
        }, 300);
    }


    /**
     * Fetches every followed contact; the reply replaces concernedContactsBeanspublic, which
     * isConcerned reads on later binds.
     */
    public void getConcernList() {
        Map<String, String> params = new HashMap<>();


        postgetConcernContactList(params, CommUtils.getPreference("token"));
    }

    /**
     * No loading dialog is shown here, but the callback still closes it if another request left it
     * showing.
     */
    private void postgetConcernContactList(Map params, String token) {


        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryConcerneds/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求关注联系人列表  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                   List<ConcernedContactsBean> list=JSON.parseArray(resultBean.getResultInfo(), ConcernedContactsBean.class);
                    concernedContactsBeanspublic=list;

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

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
     * Opens the user's own channel, creating it first when none exists yet.
     */
    public void dogetPersonalchannel(){

        Map<String, String> params = new HashMap<>();


        postgetPersonalchannel(params, CommUtils.getPreference("token"));
    }

    private void postgetPersonalchannel(Map params, String token) {




        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryPersonChannel/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求查询我的个人频道  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    try {
                        // getString throws JSONException when "channel_no" is absent, and that
                        // case creates a channel; the loading dialog stays up until the create
                        // callback closes it.
                        String channelno = jsonObject.getString("channel_no");

                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelno", channelno);
                        startActivity(intent);


                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        CommLogger.d("尚未创建频道");
                        docreatePersonalchannel();
                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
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

    public void docreatePersonalchannel(){

        Map<String, String> params = new HashMap<>();


        postcreatePersonalchannel(params, CommUtils.getPreference("token"));
    }

    /**
     * On success it opens the channel screen with the returned channel number; a reply without
     * "channel_no" only closes the dialog.
     */
    private void postcreatePersonalchannel(Map params, String token) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/createPersonChannel/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求创建我的个人频道  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    try {
                        String channelno = jsonObject.getString("channel_no");

                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelno", channelno);
                        startActivity(intent);


                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (JSONException e) {

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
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


    /**
     * Full-width popup at the top of the window. It is focusable so its EditText receives the
     * keyboard, and an outside touch, the back text or the back view dismisses it. The search key
     * with non-empty text closes it and opens ContactSearchResultActivity with the text under
     * "content".
     */
    private void showSearchPopupwindow() {

        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_contactssearch, null);

        popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(ll);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animate_dialog);

        EditText searchpopEt = (EditText) ll.findViewById(R.id.et_newcontactspop_search);
        TextView backTv = (TextView) ll.findViewById(R.id.tv_newcontactspop_back);
        View backView = ll.findViewById(R.id.view_newcontactspop_back);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        searchpopEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets other editor actions
                // keep their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideKeyboard(searchpopEt);

                    String searchContent = searchpopEt.getText().toString();
                    if (TextUtils.isEmpty(searchContent)) {

                        CommUtils.showToast("请输入搜索内容");
                    } else {

                        popupWindow.dismiss();

                        Intent intent = new Intent(getContext(), ContactSearchResultActivity.class);
                        intent.putExtra("content", searchContent);
                        startActivity(intent);

                        CommLogger.d("搜索内容：：" + searchContent);
                    }

                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(searchIv, Gravity.TOP, 0, 0);
        searchpopEt.requestFocus();

        // On dismiss, the activity's soft input mode is set to always hidden so the keyboard does
        // not stay open after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommLogger.d(" popupwindow的 on dissmiss");
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    //隐藏软键盘
    public void hideKeyboard(View view) {
        // Uses the token of the view's window, so the view must be attached for the keyboard to
        // close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, which closes a keyboard opened for any view in the
        // activity window.
        imm.hideSoftInputFromWindow(getActivity().getWindow()
                        .getDecorView().getWindowToken(),
                0);
    }

    private void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // alpha is the window's opacity, from 0 for fully clear to 1 for opaque.
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 强制帮用户打开软键盘
     *
     * @param mContext
     */
    public void forceOpenSoftKeyboard(Context mContext) {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it opens the keyboard only when the
        // keyboard is hidden at call time.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void changeOnlineState(List<String> strings) {

    }



}
