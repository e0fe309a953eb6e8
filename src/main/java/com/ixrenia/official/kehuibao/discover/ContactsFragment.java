/*
 * Shows the phone's contacts whose numbers pass a mobile-number check in an index-lettered list
 * that can be filtered by name. Each row lets the user hold a button to record a voice clip for
 * that contact. A finished recording is uploaded to Qiniu storage with a token fetched from the
 * server, then reported to a send endpoint. If the server says the recipient is unregistered, an
 * SMS invitation is offered. Incoming voice messages from the MIMC listener are appended to an
 * ACache list under "localvoicemessage", and the newest is shown in a banner that can play it,
 * scroll to its sender or remove it. Recording state (mReady, isRecordering, mTime, mCurState,
 * publicsendaccount) is shared by all rows and driven by mHandler and a timer thread.
 */
package com.ixrenia.official.kehuibao.discover;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.ixrenia.official.kehuibao.Acache.ACache;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VoiceMessageBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;
import com.ixrenia.official.kehuibao.discover.indexcontacts.CharacterParser;
import com.ixrenia.official.kehuibao.discover.indexcontacts.PinyinComparator;
import com.ixrenia.official.kehuibao.discover.indexcontacts.SortModel;
import com.ixrenia.official.kehuibao.discover.view.OnItemEnterOrExitVisibleHelper;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarView;
import com.ixrenia.official.kehuibao.voicemessage.AudioDialogManage;
import com.ixrenia.official.kehuibao.voicemessage.AudioFragManage;
import com.ixrenia.official.kehuibao.voicemessage.MyVoiceMediaManager;
import com.ixrenia.official.kehuibao.voicemessage.TimeUtils;
import com.ixrenia.official.kehuibao.voicemessage.VoiceMessageListFragment;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.common.MIMCConstant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人功能主页面
 */

public class ContactsFragment extends Fragment implements UserManager.OnHandleMIMCMsgListener {

    /**
     * Indexed list whose inner RecyclerView positions are used by scrollHandler and the scroll
     * helper; it counts one letter title row before each group of contacts.
     */
    private IndexableLayout indexableLayout;
    /**
     * Stays null until the contacts permission is granted and initAdapter runs, so the search
     * watcher and initPermission check it for null before use.
     */
    private ContactsAdapter mAdapter;
    /**
     * Contact-reading permissions checked in initPermission and requested with mRequestCode; this
     * array holds only READ_CONTACTS.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
    };
    /**
     * Cache holding the list of not-yet-dismissed incoming voice messages under the key
     * "localvoicemessage". The list is read, changed and written back whole by the message
     * callback, the visibility hook and the banner's close button.
     */
    private ACache mCache;

    /**
     * Rebuilt on each initPermission call with the permissions not yet granted; only its size
     * decides whether to request.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Routed in onRequestPermissionsResult next to 1239 for recording and mRequestCodeSms (1240)
     * for SMS, so the three codes must stay distinct.
     */
    private final int mRequestCode = 1238;//权限请求码
    private Button getContactsBtn;
    private BannerHeaderAdapter mBannerHeaderAdapter;
    private EditText searchEt;
    private ImageView searchIv;
    private TextView titleTv;
    private LinearLayout newvoicemsgLl;
    private ImageView redpointIv;
    private AudioDialogManage audioDialogManage;
    private AudioFragManage mAudioManage;
    /**
     * Elapsed recording time in milliseconds, advanced by 100 per tick in mUpdateCurTimeRunnable
     * and zeroed by reset(). A release below 900 counts as too short, and reaching 60000 triggers
     * the automatic stop.
     */
    private int mTime;
    /**
     * Set when a row's long click has asked mAudioManage to prepare. A too-short release uses it
     * to decide whether there is a recording to cancel.
     */
    private boolean mReady;// 是否触发longclick
    private int yfirst = 0;
    /**
     * Number of the contact whose row was long-pressed. The one-minute auto-stop path in mHandler
     * has no row entity, so it sends to this number.
     */
    private String publicsendaccount = "";
    private TextView newvoiceLengthTv;
    private ImageView headiconIv;
    private ImageView voiceIv;
    /**
     * Speaker animation taken from voiceIv's background when playback starts, and stopped on
     * completion or when the banner is closed during playback.
     */
    private AnimationDrawable drawable;
    /**
     * Close button of the new-voice-message banner; its listener is rebound in every
     * showNewmsesage call.
     */
    private ImageView closeIv;//关闭新语音消息提醒
    /**
     * Shown when the token request starts and left open through the upload and report steps. Every
     * failure path, and the end of the report callback, dismisses it.
     */
    private LoadingDialog loadingDialog2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_contacts, container, false);
        loadingDialog2 = LoadingDialog.getInstance(getContext());
        // mCache must be set here before setUserVisibleHint or the message callback read the
        // cached voice list.
        mCache = ACache.get(getActivity());
        //构造一个带指定Zone对象的配置类,不同的七牛云存储区域调用不同的zone
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 连接超时10秒
                .useHttps(false) // 是否使用https上传域名
                .responseTimeout(60) // 服务器响应超时60秒
                .dns(null)
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))
                .build();
        // One UploadManager per created view, reused by postGetQiniuToken for every voice upload;
        // the zone pins uploads to the host named in the string resource.
        uploadManager = new UploadManager(config);

        indexableLayout = (IndexableLayout) rootView.findViewById(R.id.indexableLayout);
        getContactsBtn = (Button) rootView.findViewById(R.id.btn_getcontacts);
        indexableLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        searchIv = rootView.findViewById(R.id.iv_contactsfrag_search);
        titleTv = rootView.findViewById(R.id.tv_contactsfrag_title);
        searchEt = rootView.findViewById(R.id.et_contactsfrag_search);
        newvoicemsgLl = rootView.findViewById(R.id.ll_contactsfrag_newvoicemsg);
        newvoiceLengthTv = rootView.findViewById(R.id.tv_contactsfrag_newvoicemsglength);
        redpointIv = (ImageView) rootView.findViewById(R.id.iv_contactsfrag_newvoicemsgpoint);
        voiceIv = (ImageView) rootView.findViewById(R.id.iv_contactsfrag_voice);
        headiconIv = rootView.findViewById(R.id.iv_contactsfrag_newvoiceheadicon);
        closeIv = rootView.findViewById(R.id.iv_contactsfrag_newvoiceclose);
        indexableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        indexableLayout.setStickyEnable(false);
        indexableLayout.showAllLetter(false);
        // The button is only visible while contact access is refused, and tapping it reruns the
        // whole permission check.
        getContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPermission();
            }
        });

        // Dialog manager that shows the recording, cancel and too-short states driven by
        // changeState and mHandler.
        audioDialogManage = new AudioDialogManage(getActivity());
        String dir = Environment.getExternalStorageDirectory() + "/ixrenia/VoiceCache";
        // The recorder singleton receives a directory under external storage; its current file
        // path is read later by getRecordfile callers.
        mAudioManage = AudioFragManage.getInstance(dir);
        // The prepared callback only posts MSG_AUDIO_PREPARED, so showing the dialog and starting
        // the timer happen in mHandler on the thread that created the fragment.
        mAudioManage.audioFragStateListener = new AudioFragManage.AudioFragStateListener() {
            @Override
            public void setPrepared() {
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                CommLogger.d("录音准备好了");

            }
        };
        // Parser used only by filledDatanew, where its result is logged but not used for the sort
        // letter.
        characterParser = CharacterParser.getInstance();

        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each keystroke re-runs the adapter's name filter; typing before the adapter exists is
        // ignored.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // With an empty string the filter restores the full original list, so clearing the
                // field shows every contact again.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the search icon focuses the field first so the forced soft keyboard targets it.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEt.requestFocus();
                showSoftInput(getActivity(), searchEt);
            }
        });
        // The helper watches the recycler's scrolling and reports rows entering view to
        // scorlllistener. That listener finishes a highlight that scrollHandler could not apply
        // because the row was not yet laid out.
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(indexableLayout.getRecyclerView());
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(scorlllistener);

        //注册监听事件
        registerbroadcastreceiver();
        return rootView;
    }

    private List<SortModel> filledData(List<PhoneInfo> list) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i).getName());
            sortModel.setNumber(list.get(i).getNumber());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                addIndex(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
                addIndex("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Converts the whole string to pinyin with no separator and uppercases it; non-Chinese
     * characters are kept as they are, so "bob" gives "BOB". A null input gives an empty string.
     */
    public static String  getPingYin(String inputString) {
        if(inputString == null){
            return "";
        }
        return Pinyin.toPinyin(inputString,"").toUpperCase();
    }

    /**
     * Builds one SortModel per contact with its name, number and a sort letter, and records every
     * letter seen in indexList through addIndex. The letter is the first character of
     * getPingYin(name) if it is A to Z, otherwise "#". For example "bob" becomes "BOB" and so "B",
     * while "123" becomes "#".
     */
    private List<SortModel> filledDatanew(List<PhoneInfo> list) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i).getName());
            sortModel.setNumber(list.get(i).getNumber());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            CommLogger.d("获取 old拼音 pinyin" + pinyin + "   sortstring" + sortString);

            // Only this pinyin result decides the sort letter; the characterParser value above is
            // only logged.
            String pinyin1 = getPingYin(list.get(i).getName());
            String sortString1 = pinyin1.substring(0, 1).toUpperCase();
            CommLogger.d("获取 拼音 pinyin" + pinyin1 + "   sortstring" + sortString1);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString1.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString1.toUpperCase());
                addIndex(sortString1.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
                addIndex("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private CharacterParser characterParser;

    /**
     * Registers this fragment as the MIMC message listener on every resume, so incoming voice
     * messages reach onHandleMessagehoutai while it is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        //注册消息监听
        UserManager.getInstance().setHandleMIMCMsgListener(this);
    }

    /**
     * Distinct sort letters gathered by filledDatanew. getPositionWithview sorts it in place and
     * looks letters up in it; it is only ever added to, never cleared.
     */
    private List<String> indexList = new ArrayList<>();

    /**
     * 初始化 联系人索引的适配器
     */
    public void initAdapter(List<PhoneInfo> list) {

        // Builds a fresh adapter each call and shows the given contacts. mOriginalValues receives
        // its own copy because the filter later replaces the adapter's data with subsets and must
        // always start from the full list.
        mAdapter = new ContactsAdapter(getContext());
        indexableLayout.setAdapter(mAdapter);
        indexableLayout.setOverlayStyle_Center();
        mAdapter.setDatas(list);
        mAdapter.mOriginalValues = new ArrayList<>(list);
        indexableLayout.setCompareMode(0);
        //模拟header
        List<String> header = new ArrayList<>();
        header.add("");
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<PhoneInfo>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, PhoneInfo entity) {
                CommLogger.d( " 当前的position =====" + currentPosition + "    name==" + entity.getName());
            }
        });
    }

    /**
     * 联系人列表适配器，支持按姓名筛选
     */
    public class ContactsAdapter extends IndexableAdapter<PhoneInfo> implements Filterable {
        /**
         * Filter is created lazily once by getFilter and reused for every search.
         */
        private ArrayFilter mFilter;
        /**
         * Full unfiltered contact list. The filter reads copies of it under mLock and never
         * changes it, so any search can be undone.
         */
        public ArrayList<PhoneInfo> mOriginalValues;
        /**
         * Guards lazy creation and copying of mOriginalValues, because android.widget.Filter runs
         * performFiltering on a worker thread.
         */
        private final Object mLock = new Object();
        private LayoutInflater mInflater;
        private Context context;
        /**
         * Clipboard manager fetched for this adapter; nothing in the shown adapter code reads it.
         */
        private ClipboardManager myClipboard;//单独为此页面创建剪切板管理者

        public ContactsAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        /**
         * Letter title rows use item_index_contact and are bound to IndexVH.
         */
        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_index_contact, parent, false);
            return new IndexVH(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_contacts, parent, false);
            return new ContentVH(view);
        }

        /**
         * Title rows only display the index letter, such as "B" or "#".
         */
        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexVH vh = (IndexVH) holder;
            vh.tv.setText(indexTitle);
        }

        /**
         * Every bind rewires all listeners with this row's entity, so a recycled holder never acts
         * on the contact it showed before.
         */
        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final PhoneInfo entity) {
            final ContentVH vh = (ContentVH) holder;
            vh.tvName.setText(entity.getName());
            vh.numberTv.setText(entity.getNumber());
            vh.mAvatarView.setText(entity.getName());
            //语音消息列表
            vh.msgListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the message list for this contact's number as a child dialog fragment.
                    VoiceMessageListFragment.newInstance(entity.getNumber()).show(getChildFragmentManager(), "");
                }
            });
            //长按开始录音
            vh.speakTv.setOnLongClickListener(new View.OnLongClickListener() {
                // The long press starts recording preparation. The prepared callback then posts
                // MSG_AUDIO_PREPARED, which shows the dialog, sets isRecordering and starts the
                // timer. Returning true consumes the long click.
                @Override
                public boolean onLongClick(View view) {
                    CommLogger.d("录音按钮的长按按钮");
                    mReady = true;
                    mAudioManage.prepareAudio();
                    // Remembered so that the automatic one-minute stop can send to this contact.
                    publicsendaccount = entity.getNumber();
                    return true;
                }
            });
            // The touch listener returns false so the view still gets the events and can detect
            // the long press. Touch handling and the long click run side by side on the same
            // gesture.
            vh.speakTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (action) {
                        // Setting STATE_RECORDERING here only updates mCurState; the dialog's
                        // recording view appears only after preparation has set isRecordering.
                        case MotionEvent.ACTION_DOWN:
                            changeState(STATE_RECORDERING);
                            CommLogger.d("录音按钮 action down");
                            CommLogger.d("down的坐标X=" + x + "down的坐标Y" + y);
                            yfirst = y;
                            vh.speakTv.setText("正在录音");
                            // Stops the RecyclerView from taking over the gesture as a scroll, so
                            // MOVE and UP keep arriving at this button.
                            indexableLayout.getRecyclerView().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves are ignored until recording has actually started; changeState
                            // does nothing when the state is unchanged, so repeated moves in the
                            // same zone cost nothing.
                            if (isRecordering) {
                                // 根据x,y的坐标，判断是否想要取消
                                if (wantToCancel(x, y, vh.speakTv)) {
                                    changeState(STATE_WANT_TO_CALCEL);
                                    CommLogger.d("录音按钮 action move取消范围了");
                                    vh.speakTv.setText("松开取消");
                                } else {
                                    changeState(STATE_RECORDERING);
                                    CommLogger.d("录音按钮 action move 正常范围");
                                    vh.speakTv.setText("正在录音");
                                }
                            }
                            CommLogger.d("move的坐标X=" + x + "move的坐标Y" + y);
                            CommLogger.d("录音按钮 action move not recording");
                            break;
                        case MotionEvent.ACTION_UP:
                            vh.speakTv.setText("按住 录音");
                            CommLogger.d("录音按钮 action up");
                            // A clip counts only if recording started and lasted at least 900 ms.
                            // Example: releasing at mTime 1900 sends 1900 / 1000 = 1 second, while
                            // 800 takes the too-short branch.
                            if (isRecordering && mTime >= 900) {
                                if (mCurState == STATE_RECORDERING) {
                                    // 正常录制结束，上传录音
                                    audioDialogManage.dismissDialog();
                                    // The recorder is released before its file path is read and
                                    // handed to the upload.
                                    mAudioManage.release();
                                    getRecordfile(mTime / 1000, mAudioManage.getCurrentFilePath(), entity.getNumber());
                                } else if (mCurState == STATE_WANT_TO_CALCEL) {
                                    // Releasing in the cancel zone dismisses the dialog and
                                    // cancels the recording, so nothing is uploaded.
                                    audioDialogManage.dismissDialog();
                                    mAudioManage.cancel();
                                }
                            } else {
                                // 录音时间过短
                                audioDialogManage.tooShort();
                                // Cancel is called only when a long click had started preparation;
                                // a quick tap never prepared anything.
                                if (mReady) {
                                    mAudioManage.cancel();
                                }
                                // The delay keeps the too-short notice visible for 1300 ms before
                                // MSG_DIALOG_DISMISS closes it.
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                            }
                            // Every release ends in reset(), which clears isRecordering and so
                            // ends the timer thread's loop.
                            reset();
                            break;
                    }
                    return false;
                }
            });
            //检查录音所需权限
            final String[] permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            // If any of the four recording permissions is missing, the hold-to-record frame is
            // hidden and a tap-to-request text is shown instead. Granting them rebinds the rows,
            // and this check then swaps the views back.
            List<String> voicePermissionList = new ArrayList<>();
            voicePermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    voicePermissionList.add(permissions[i]);
                }
            }
            if (voicePermissionList.size() > 0) {
                vh.speakFramlayout.setVisibility(View.GONE);
                vh.tvSpeak.setVisibility(View.VISIBLE);
            } else {
                vh.speakFramlayout.setVisibility(View.VISIBLE);
                vh.tvSpeak.setVisibility(View.GONE);
            }
            // Requests with code 1239; the result handler refreshes the adapter so this bind runs
            // again.
            vh.tvSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //发送语音 权限请求码
                    requestPermissions(permissions, 1239);
                }
            });
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * 按姓名筛选联系人
         */
        private class ArrayFilter extends Filter {
            /**
             * Matching is case-insensitive on the lowercased name. An empty or null prefix returns
             * a copy of the full list; otherwise a contact is kept when its name contains the
             * prefix anywhere, so "an" keeps "Dan Smith". Results are always new lists, never
             * mOriginalValues itself.
             */
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // Lazily gives the filter an empty source if initAdapter has not set one, so the
                // copies below have something to read.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<>();
                    }
                }

                if (prefix == null || prefix.length() == 0) {
                    ArrayList<PhoneInfo> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<PhoneInfo> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<PhoneInfo> newValues = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        final PhoneInfo value = values.get(i);
                        final String valueText = value.getName().toLowerCase();

                        // 姓名以输入开头或包含输入
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1) {
                            newValues.add(value);
                        } else {
                            // 按空格拆分后任一部分以输入开头
                            final String[] words = valueText.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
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

            /**
             * Replaces the adapter's visible data with the filtered list and redraws;
             * mOriginalValues is left alone so later searches start from all contacts.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mAdapter.setDatas((List<PhoneInfo>) results.values);
                mAdapter.notifyDataSetChanged();
                CommLogger.d("筛选后的数据size" + ((List) results.values).size());
            }
        }
    }

    class BannerHeaderAdapter extends IndexableHeaderAdapter {
        private static final int TYPE = 1;

        public BannerHeaderAdapter(String index, String indexTitle, List datas) {
            super(index, indexTitle, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_contactshead, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
            VH vh = (VH) holder;
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }

        private class VH extends RecyclerView.ViewHolder {
            TextView tongbuTv;

            public VH(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Holder for a letter title row; tv shows the index letter.
     */
    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holder for a contact row. speakFramlayout holds the hold-to-record button and tvSpeak is the
     * permission-request text shown in its place when recording permissions are missing.
     */
    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSpeak;
        TextView speakTv;
        FrameLayout speakFramlayout;
        TextView msgListTv;
        TextView numberTv;
        CharAvatarView mAvatarView;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_contactsitem_name);
            tvSpeak = (TextView) itemView.findViewById(R.id.tv_contactsitem_pushspeak);
            speakTv = (TextView) itemView.findViewById(R.id.speakTv);
            speakFramlayout = (FrameLayout) itemView.findViewById(R.id.fl_contactsitem_sendvoice);
            msgListTv = (TextView) itemView.findViewById(R.id.tv_contactsitem_msglist);
            numberTv = (TextView) itemView.findViewById(R.id.tv_contactsitem_number);
            mAvatarView = (CharAvatarView) itemView.findViewById(R.id.avatar_contacts);
        }

    }

    @Override
    public void onHandleMessage(ChatMsg chatMsg) {

    }

    @Override
    public void onHandleMessagehoutai(QunliaoBean.List chatmsg) {
        // Called for server-pushed chat messages. Only voice messages from someone other than the
        // current user (the "connumber" preference) are kept.
        CommLogger.d("发现页面 handle messagehoutai  " + chatmsg);
        //只处理语音消息
        if (chatmsg.getBiz_type().equals("VOICE")) {
            // The sender is compared with the stored "connumber" preference so the user's own
            // voice messages are skipped.
            CommLogger.d("chatmessage from" + chatmsg.getMsg_from() + "   当前用户的username" + CommUtils.getPreference("connumber"));
            //不是自己发给自己的才处理
            if (!chatmsg.getMsg_from().equals(CommUtils.getPreference("connumber"))) {
                CommLogger.d("发现页面 handle messagehoutai  biztype===voice");
                //将收到的语音消息存入缓存中
                List<QunliaoBean.List> chatMsgs = (List<QunliaoBean.List>) mCache.getAsObject("localvoicemessage");
                // The cached list is read, appended to and written back whole; the first message
                // creates the list.
                if (chatMsgs != null) {
                    chatMsgs.add(chatmsg);
                    mCache.put("localvoicemessage", (Serializable) chatMsgs);
                } else {
                    chatMsgs = new ArrayList<>();
                    chatMsgs.add(chatmsg);
                    mCache.put("localvoicemessage", (Serializable) chatMsgs);
                }

                //判断是否处于正在播放的状态
                Activity activity = getActivity();
                // The banner is updated only when no voice is playing and the fragment is
                // attached, and always on the UI thread. A skipped message stays cached and is
                // shown the next time the page becomes visible.
                if (!MyVoiceMediaManager.isPlaying() && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNewmsesage(chatmsg);
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onHandleGroupMessage(ChatMsg groupMessage) {

    }

    @Override
    public void onHandleGroupMessageWithId(ChatMsg groupMessage, String groupId) {

    }

    @Override
    public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List groupMessage, String groupId) {

    }

    @Override
    public void onHandleCreateGroup(String token, boolean success) {

    }

    @Override
    public void onHandleJoinGroup(String token, boolean success) {

    }

    @Override
    public void onHandleQuitGroup(String token, boolean success) {

    }

    @Override
    public void onHandleDismissGroup(String token, boolean success) {

    }

    @Override
    public void onHandleUpdateGroup(String token, boolean success) {

    }

    @Override
    public void onHandleQueryGroupInfo(String token, boolean success) {

    }

    @Override
    public void onHandleQueryGroupsOfAccount(String token, boolean success) {

    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage message) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck serverAck) {

    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    @Override
    public void onHandleKickGroup(String token, boolean success) {

    }

    @Override
    public void onHandlePullP2PHistory(String token, boolean success) {
    }

    @Override
    public void onHandlePullP2THistory(String token, boolean success) {
    }

    @Override
    public void onHandleQueryUnlimitedGroups(String token, boolean success) {
    }

    @Override
    public void onHandleDismissUnlimitedGroup(String token, boolean success) {
    }

    @Override
    public void onHandleJoinUnlimitedGroup(long topicId, int code, String errMsg) {
    }

    @Override
    public void onHandleQuitUnlimitedGroup(long topicId, int code, String errMsg) {
    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String token, boolean success) {
    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String token, boolean success) {
    }

    /**
     * 最近的滑动item
     */
    private int scrollPosition = -1;
    /**
     * msg.what carries the target recycler position rather than a message type. The handler
     * scrolls there and records it as pending. If the row is already laid out, it gets a new
     * highlight animation as background, which is started at once; otherwise scorlllistener starts
     * it when the row scrolls in.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // scrollPosition is set even when the row is visible now, so it also matches if the
            // row enters view again afterwards.
            indexableLayout.getRecyclerView().scrollToPosition(msg.what);
            scrollPosition = msg.what;
            //动画
            if (indexableLayout.getRecyclerView().getLayoutManager().findViewByPosition(msg.what) != null) {
                RelativeLayout view = (RelativeLayout) indexableLayout.getRecyclerView().getLayoutManager().
                        findViewByPosition(msg.what).findViewById(R.id.rl_contactsitem_container);
                view.clearAnimation();
                Drawable backgroundnew = getResources().getDrawable(R.drawable.recycleviewchoosenanim);
                AnimationDrawable chooseanim = (AnimationDrawable) backgroundnew;
                view.setBackground(backgroundnew);
                chooseanim.start();
            }

        }
    };

    /**
     * When the pending row enters view, starts the animation already set as its container
     * background and clears scrollPosition to -1, meaning no highlight is pending. The cast needs
     * that background to be an AnimationDrawable.
     */
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scorlllistener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int enterposition) {
            if (scrollPosition == enterposition) {
                CommLogger.d("选择的position 显示了" + enterposition);
                RelativeLayout view = (RelativeLayout) indexableLayout.getRecyclerView().getLayoutManager().
                        findViewByPosition(enterposition).findViewById(R.id.rl_contactsitem_container);
                AnimationDrawable chooseanim = (AnimationDrawable) view.getBackground();
                chooseanim.start();
                scrollPosition = -1;
            }

        }

        @Override
        public void onSelectExitPosition(int exitposition) {

        }
    };

    /**
     * 延时恢复成初始状态
     */
    private void delayrecover(final int position) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //1秒后播放背景动画
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RelativeLayout view = (RelativeLayout) indexableLayout.getRecyclerView().getLayoutManager().
                        findViewByPosition(position).findViewById(R.id.rl_contactsitem_container);
                AnimationDrawable chooseanim = (AnimationDrawable) view.getBackground();
                chooseanim.start();
                final RelativeLayout finalView = view;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //再过1秒 置为初始状态
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalView.setBackground(getResources().getDrawable(R.drawable.recycleviewchoosenanim));
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the banner for one cached message. It parses msg_content as a VoiceMessageBean for the
     * length and URL and loads the sender's logo with Glide. It then rebinds the three click
     * listeners, each capturing this message.
     */
    private void showNewmsesage(final QunliaoBean.List chatmsg) {
        newvoicemsgLl.setVisibility(View.VISIBLE);
        redpointIv.setVisibility(View.VISIBLE);
        final VoiceMessageBean voiceMessageBean = JSON.parseObject(chatmsg.getMsg_content(), VoiceMessageBean.class);
        // The length from the message bean is shown followed by a seconds mark.
        newvoiceLengthTv.setText(voiceMessageBean.getLength() + "″");
        Glide.with(getContext()).load(chatmsg.getMsg_from_logo()).into(headiconIv);
        // Tapping the avatar rebuilds and pinyin-sorts the contact list from the phone, then
        // locates the sender by number. The row position is the sender's index, plus the number of
        // letter titles before its group, plus one for its own title. Example: sorted Ann (A), Bob
        // (B), Cal (B), sender Cal gives 2 + 1 + 1 = 4, matching rows A, Ann, B, Bob, Cal.
        headiconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //每次重新刷新数据
                List<SortModel> listnew = filledDatanew(getPhoneNumberFromMobile());
                CommLogger.d(" 初始的 通讯录size==" + getPhoneNumberFromMobile().size() + "筛选添加sortkeyletters 以后的size" + listnew.size());
                //按拼音排序
                Collections.sort(listnew, new PinyinComparator());
                // -1 here means the sender's number is not in the phone's contacts, which leads to
                // the toast below instead of scrolling.
                int index = getPosition(listnew, chatmsg.getMsg_from_account());
                String index2 = getPositionfistletter(listnew, chatmsg.getMsg_from_account());
                int index3 = getPositionWithview(index2);
                // The 50 ms delay below gives the list time before scrollHandler scrolls to this
                // position.
                int scrollposition = index3 + index + 1;
                CommLogger.d("第一个index1==：：" + index + "  第二个index2==：：" + index3 + "最终position==:" + scrollposition);
                //滚动到该联系人的位置
                if (index != -1) {
                    //给50毫秒的延时
                    scrollHandler.sendEmptyMessageDelayed(scrollposition, 50);
                } else {
                    CommUtils.showToast("暂无此联系人");
                }

            }
        });
        //点击消息框播放语音
        newvoicemsgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing the message starts the speaker animation and hides the unread dot. On
                // completion the player is released and a new voiceanim drawable replaces the
                // stopped one.
                drawable = (AnimationDrawable) voiceIv.getBackground();
                drawable.start();
                redpointIv.setVisibility(View.INVISIBLE);
                MyVoiceMediaManager.playSound(getContext(), voiceMessageBean.getUrl(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        CommLogger.d("播放完了");

                        MyVoiceMediaManager.release();
                        drawable.stop();
                        voiceIv.setBackground(getResources().getDrawable(R.drawable.voiceanim));
                    }
                });
            }
        });
        //点击关闭
        closeIv.setOnClickListener(new View.OnClickListener() {
            // Closing stops any playback, removes this message from the cache by id and writes the
            // list back. The banner hides when none remain; otherwise it shows the newest message
            // left.
            @Override
            public void onClick(View v) {
                if (MyVoiceMediaManager.isPlaying()) {
                    MyVoiceMediaManager.release();
                    drawable.stop();
                    voiceIv.setBackground(getResources().getDrawable(R.drawable.voiceanim));
                }
                //删除缓存中的数据

                List<QunliaoBean.List> chatMsgs = (List<QunliaoBean.List>) mCache.getAsObject("localvoicemessage");
                // The cached list is changed and written back before the emptiness check, so the
                // next visibility check sees the same state.
                List<QunliaoBean.List> chatmsgstorecover = removeMsgwithid(chatMsgs, chatmsg);
                mCache.put("localvoicemessage", (Serializable) chatmsgstorecover);
                CommLogger.d("删除后 没重新赋值的 chatmsgs 。size" + chatmsgstorecover.size());
                if (chatmsgstorecover.size() == 0) {
                    newvoicemsgLl.setVisibility(View.GONE);
                } else {
                    List<QunliaoBean.List> chatMsgs1 = (List<QunliaoBean.List>) mCache.getAsObject("localvoicemessage");
                    showNewmsesage(chatMsgs1.get(chatMsgs1.size() - 1));
                }

            }
        });
    }

    /**
     * Removes only the first message whose id equals the current one, and returns the same changed
     * list. A list without a match comes back unchanged.
     */
    private List<QunliaoBean.List> removeMsgwithid(List<QunliaoBean.List> chatmsgs, final QunliaoBean.List currentChatMsg) {
        for (int i = 0; i < chatmsgs.size(); i++) {
            if (chatmsgs.get(i).getMsg_id().equals(currentChatMsg.getMsg_id())) {
                chatmsgs.remove(chatmsgs.get(i));
                return chatmsgs;
            }
        }
        return chatmsgs;
    }

    /**
     * Sorts indexList in place in natural String order, so "#" comes before "A", then returns the
     * position of the given letter. Example: [B, #, A] becomes [#, A, B] and "B" gives 2. A letter
     * that is not present gives 0.
     */
    private int getPositionWithview(final String fistlettersort) {
        //先排序
        Collections.sort(indexList, (obj1, obj2) -> obj1.compareTo(obj2));
        //需要排序完才能转换到位置哦。
        int callet = 0;
        for (int i = 0; i < indexList.size(); i++) {

            CommLogger.d("循环 适配器里的 首字母" + indexList.get(i));
            if (indexList.get(i).equals(fistlettersort)) {
                callet = i;
            }
        }

        return callet;
    }

    /**
     * Returns the sort letter of the last contact with this number, or an empty string when none
     * matches.
     */
    private String getPositionfistletter(List<SortModel> list, String phonenumber) {
        String callet = "";
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getNumber().equals(phonenumber)) {
                callet = list.get(i).getSortLetters();
            }
        }

        return callet;
    }

    /**
     * Returns the index of the last contact with this number, or -1 when none matches; a number
     * listed twice resolves to its later entry.
     */
    private int getPosition(List<SortModel> list, String phonenumber) {
        int callet = -1;
        for (int i = 0; i < list.size(); i++) {
            CommLogger.d("循环的当前电话" + i + " 个" + list.get(i).getNumber() + "姓名：" + list.get(i).getName() + "首字母" + list.get(i).getSortLetters() + " sizi()==:" + list.size());
            if (list.get(i).getNumber().equals(phonenumber)) {
                callet = i;
            }
        }
        return callet;
    }

    /**
     * 显示软件盘
     */
    private void showSoftInput(Context mContext, final View et) {
        // SHOW_FORCED opens the keyboard even though the focus change came from a click on another
        // view.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 使用mediaplayer播放语音
     */
    private void playVoice(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);//播放地址
            mediaPlayer.prepareAsync();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onCreateView before any recording can finish, so postGetQiniuToken always has it.
     */
    private UploadManager uploadManager;

    /**
     * 获取语音文件并上传到七牛
     *
     * @param duration 时长
     * @param filePath 文件路径
     * @param tonumber 接收方号码
     */
    private void getRecordfile(int duration, String filePath, String tonumber) {
        // The duration is whole seconds, and type 3 is the only upload type postGetQiniuToken acts
        // on.
        CommLogger.d("语音文件为：" + filePath + "时长：" + duration);
        File file = new File(filePath);
        doGetQiniuTOken(3, file, file.getName(), duration + "", tonumber);
    }

    // 手指移出录音按钮上下的取消距离
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Starts as STATE_NORMAL; changeState only acts when the state really changes, and reset()
     * returns it here.
     */
    private int mCurState = STATE_NORMAL;// 当前的状态
    private static final int STATE_NORMAL = 1;// 默认状态
    private static final int STATE_RECORDERING = 2;// 正在录制
    private static final int STATE_WANT_TO_CALCEL = 3;// 想要取消


    /**
     * The what codes mHandler handles; scrollHandler uses its own handler, so its position values
     * cannot clash with these.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;// 录音准备完毕
    private static final int MSG_CURRENT_TIME = 0x111;// 当前录制时间时间
    private static final int MSG_DIALOG_DISMISS = 0x112;// Dialog延迟取消
    private static final int MSG_COUNT_DOWN_DONE = 0x113;// 一分钟倒计时结束
    private boolean isRecordering = false;//是否在录音中

    /**
     * 录音状态消息处理
     */
    private Handler mHandler = new Handler() {
        // MSG_AUDIO_PREPARED shows the dialog and starts timing. MSG_CURRENT_TIME refreshes the
        // elapsed time, MSG_DIALOG_DISMISS closes the dialog, and MSG_COUNT_DOWN_DONE ends a
        // one-minute recording and sends it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 声音准备完毕后，开始显示dialog
                case MSG_AUDIO_PREPARED:
                    audioDialogManage.showRecorderingDialog();
                    //dialog关闭时取消录制
                    audioDialogManage.getmDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // Any dismissal of this dialog, however caused, calls cancelnotdelete and
                        // reset.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAudioManage.cancelnotdelete();
                            reset();
                        }
                    });
                    // isRecordering must be true before the timer thread starts, or its loop would
                    // exit at once.
                    isRecordering = true;
                    new Thread(mUpdateCurTimeRunnable).start();
                    CommLogger.d("显示dialog");
                    break;

                case MSG_CURRENT_TIME:
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS:
                    audioDialogManage.dismissDialog();
                    break;
                case MSG_COUNT_DOWN_DONE://倒计时录音一分钟结束 自动停止录音并立即传输。
                    // The auto-stop has no row entity, so it sends to publicsendaccount from the
                    // long press; reset() then ends the timer loop.
                    mAudioManage.release();
                    //去获取录音文件并上传
                    getRecordfile((mTime / 1000), mAudioManage.getCurrentFilePath(), publicsendaccount);
                    audioDialogManage.dismissDialog();
                    reset();
                    break;
            }
        }
    };
    /**
     * 每100毫秒更新录音时长，满1分钟自动结束
     */
    private Runnable mUpdateCurTimeRunnable = new Runnable() {
        // Ticks every 100 ms while isRecordering is true, adding 100 to mTime and posting the time
        // to the dialog. Since mTime starts at 0 and rises in steps of 100, it equals 60000
        // exactly on the 600th tick, which posts the auto-stop.
        @Override
        public void run() {
            while (isRecordering) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if (mTime == 1000 * 60) {
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 判断手指是否移出录音按钮的范围，移出即取消录音
     */

    private boolean wantToCancel(int x, int y, View btn) {
        // Coordinates are relative to the button, so with width 200 any x below 0 or above 200
        // cancels.
        if (x < 0 || x > btn.getWidth()) {
            CommLogger.d("view .width==="+btn.getWidth()+"view.height==="+btn.getHeight());
            return true;
        }
        // Vertically there is a 50 px margin: with height 60, y from -50 to 110 keeps recording
        // and 111 cancels.
        if (y < -DISTANCE_Y_CANCEL || y > btn.getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }

        return false;
    }

    /**
     * Clears every shared recording flag; the timer thread stops at its next check of
     * isRecordering.
     */
    private void reset() {
        isRecordering = false;
        mReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * 改变状态
     *
     * @param state 新状态
     */
    private void changeState(int state) {
        // Repeated calls with the current state do nothing. STATE_RECORDERING updates the dialog
        // only once recording has begun, and STATE_NORMAL changes no view.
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

    /**
     * 缺权限处理
     */
    private void initPermission() {
        // Rebuilds the missing list on each call, so a permission granted in system settings is
        // noticed.
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限,有权限没有通过，需要申请
        if (mPermissionList.size() > 0) {
            // The full permission array is requested with mRequestCode, and
            // onRequestPermissionsResult finishes the setup.
            requestPermissions(permissions, mRequestCode);
        } else {
            //说明权限都已经通过

            //获取电话通讯录//可以初始化
            if (mAdapter == null) {
                // The adapter is built only once here; later calls just show the list and hide the
                // button.
                initAdapter(getPhoneNumberFromMobile());
            }
            getContactsBtn.setVisibility(View.GONE);
            indexableLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the contact permission is rechecked and the newest
        // cached voice message, if any, is shown.
        if (isVisibleToUser) {//页面可见时

            initPermission();
            //检查缓存中是否有有存的语音消息
            List<QunliaoBean.List> chatMsgs = (List<QunliaoBean.List>) mCache.getAsObject("localvoicemessage");
            // The last element is the most recently received message because new ones are
            // appended.
            if (chatMsgs != null && chatMsgs.size() > 0) {
                showNewmsesage(chatMsgs.get(chatMsgs.size() - 1));
            }
            //检查token

            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //读取通讯录 权限
        if (mRequestCode == requestCode) {
            // All three branches treat any denied result as a refusal of the whole request.
            boolean isrefuse = false;
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial counts as a refusal.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//权限拒绝
                    isrefuse = true;
                }
            }
            // Denial keeps the retry button visible and hides the list.
            if (isrefuse) {
                CommLogger.d("有权限没允许");
                getContactsBtn.setVisibility(View.VISIBLE);
                indexableLayout.setVisibility(View.GONE);

            } else {
                //权限同意了，可以初始化
                initAdapter(getPhoneNumberFromMobile());
                // This branch builds a new adapter from the phone's contacts even if one already
                // exists.
                getContactsBtn.setVisibility(View.GONE);
                indexableLayout.setVisibility(View.VISIBLE);
            }
        } else if (1239 == requestCode) {//发送语音 权限
            boolean isrefuse = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//权限拒绝
                    isrefuse = true;
                }
            }
            if (isrefuse) {
                CommUtils.showToast("需要开启权限");
            } else {
                // Granting the recording permissions refreshes the rows, so each bind rechecks
                // permissions and shows the hold-to-record button.
                mAdapter.setDatas(getPhoneNumberFromMobile());
                mAdapter.notifyDataSetChanged();
            }
        } else if (mRequestCodeSms == requestCode) {//发送短信 权限
            boolean isrefuse = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//权限拒绝
                    isrefuse = true;
                }
            }
            // The number and text come from fields saved in getReportMsg, because the permission
            // result carries no data.
            if (isrefuse) {
                CommUtils.showToast("需要开启权限");
            } else {
                //短信收发权限已经授予，则直接发短信。
                doSendSMSTo(phonenumberStr, smscontentStr);
            }
        }
    }

    /**
     * 获取手机通讯录
     * 1.获取联系人姓名 用于展示
     * 2.获取联系人电话 作为发送语音的 account
     * 3.获取联系人首字母 用于滑动到对应首字母
     */
    public List<PhoneInfo> getPhoneNumberFromMobile() {
        // Queries every phone-number row, not every contact, so a contact with two mobile numbers
        // yields two entries. The "sort_key" column is read by position 1, so the projection order
        // must stay as it is.
        List<PhoneInfo> phoneInfos = new ArrayList<>();
        ContentResolver cr = getContext().getContentResolver();
        Cursor pCur = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        "sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null,
                null,
                null);

        while (pCur.moveToNext()) {
            String name = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            // Spaces and hyphens are removed before checks; for example "+86 123-4567" becomes
            // "+861234567".
            String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "").replaceAll("-", "");
            // A leading "+86" is stripped, giving "1234567" in the example. Other "+" numbers are
            // kept as they are and still have to pass isMobileNO.
            if (number.contains("+")) {
                //去掉国家区号前缀
                String substring = number.startsWith("+86") ? number.substring(3, number.length()) : number;
                int contactid = pCur.getInt(pCur.getColumnIndex("contact_id"));
                // The sort key's first character, uppercased, gives a letter from A to Z or "#".
                String sortKey = getSortkey(pCur.getString(1));
                PhoneInfo phoneInfo = new PhoneInfo(name, substring, sortKey, contactid);
                CommLogger.d("老的 sortkeynot contain+" + sortKey);
                if (CommUtils.isMobileNO(substring)) {
                    phoneInfos.add(phoneInfo);
                }
            } else {

                int contactid = pCur.getInt(pCur.getColumnIndex("contact_id"));
                String sortKey = getSortkey(pCur.getString(1));
                PhoneInfo phoneInfo = new PhoneInfo(name, number, sortKey, contactid);
                if (CommUtils.isMobileNO(number)) {
                    CommLogger.d("老的 sortkey" + sortKey);
                    phoneInfos.add(phoneInfo);
                }
            }

        }
        // The cursor is closed once every row has been read.
        pCur.close();//注意关闭游标

        return phoneInfos;
    }

    /**
     * Uppercases the first character and returns it when it is a letter from A to Z, otherwise
     * "#". For example "bob" gives "B" and "3a" gives "#".
     */
    private static String getSortkey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else
            return "#";
    }

    /**
     * Keeps indexList free of duplicates, so each letter counts once when positions are worked
     * out.
     */
    private void addIndex(String s) {
        if (!indexList.contains(s)) {
            indexList.add(s);
        }
    }

    /**
     * 获取七牛token
     */

    public void doGetQiniuTOken(int type, File file, String filename, String length, String tonumber) {
        //接口输入参数
        Map<String, Object> params = new HashMap<>();
        // The token request sends no parameters; the upload details travel on to
        // postGetQiniuToken.
        postGetQiniuToken(params, type, file, filename, length, tonumber);
    }

    /**
     * get七牛token
     */
    private void postGetQiniuToken(Map params, int uploadType, File file, String filename, String length, String tonumber) {
        // The file domain is read before the request so the completion callback can build the
        // public file URL.
        final String fileDomain = getString(R.string.qiniu_file_domain);
        loadingDialog2.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean baseentity = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛token status: " + baseentity.getResultCode()
                        + "message: " + baseentity.getResultMsg()
                        + "   data: " + baseentity.getResultInfo());
                // Result code "0000" means success, and the result info is then the upload token
                // itself.
                if (baseentity.getResultCode().equals("0000")) {
                    String uploadtoken = "";

                    uploadtoken = baseentity.getResultInfo();
                    if (uploadType == 3) {//录音文件 进行上传。

                        // The storage key is the voice path prefix plus the local file's last
                        // name, and the same key forms the URL after upload.
                        String fileuploadmusicname = CommUtils.getIxreniaVoicePath() + CommUtils.getFileLastName(file.getPath());
                        CommLogger.d("联系人对讲页面的 上传的filename==" + fileuploadmusicname);
                        uploadManager.put(file, fileuploadmusicname, uploadtoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                // On a good upload the loading dialog stays open; the report step
                                // closes it. A failed upload closes it here.
                                if (info.isOK()) {
                                    String qiniufileurl = fileDomain + fileuploadmusicname;
                                    //发送运营平台上报接口信息
                                    String msg_id = CommUtils.getPreference("username") + "_" + tonumber + "_" + System.currentTimeMillis() + GetRandomKey.getRandomnumber(4);
                                    // The message id joins the username, the recipient number, the
                                    // current time in milliseconds and a random suffix from
                                    // GetRandomKey.
                                    doGetReportMsg(tonumber, qiniufileurl, length, msg_id);
                                } else {
                                    CommUtils.showToast("语音发送失败");
                                    if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                                        loadingDialog2.dismiss();
                                    }
                                }
                            }
                        }, null);
                    }
                } else if (baseentity.getResultCode().equals("1414") || baseentity.getResultCode().equals("1313")) {//token 过期或者在其他设备登陆了。强制退出
                    // Codes 1414 and 1313 log the user out after showing the server's message.
                    CommUtils.showToast(baseentity.getResultMsg());
                    //根据返回码退出登陆。
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog2 != null) {
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                    }
                } else {
                    CommUtils.showToast(baseentity.getResultMsg());
                    if (loadingDialog2 != null) {
                        if (loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                    }
                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Recipient and text of a pending SMS invitation, saved so the SMS permission result can still
     * send it.
     */
    private String phonenumberStr;
    private String smscontentStr;

    /**
     * 上传语音消息
     *
     * @param tonumber 接收方号码
     * @param fileurl  语音文件地址
     * @param length   时长
     * @param msg_id   消息id
     */
    public void doGetReportMsg(String tonumber, String fileurl, String length, String msg_id) {

        //接口输入参数
        Map<String, Object> params = new HashMap<>();
        // The report carries the recipient number, the uploaded file URL, the length in seconds
        // and the message id.
        params.put("account", tonumber);
        params.put("url", fileurl);
        params.put("length", length);
        params.put("msg_id", msg_id);
        // The stored login token is passed as the request header value; the token request itself
        // sent an empty one.
        String token = CommUtils.getPreference("token");
        getReportMsg(params, token, tonumber);
    }

    /**
     * 语音消息上报
     */
    private void getReportMsg(Map params, String token, String tonumber) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/voice/send/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean baseentity = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求发送语音 消息 status: " + baseentity.getResultCode()
                        + "message: " + baseentity.getResultMsg()
                        + "data: " + baseentity.getResultInfo());
                // On success the local recording is cancelled, and the result info, when present,
                // is parsed as JSON.
                if (baseentity.getResultCode().equals("0000")) {
                    CommUtils.showToast(baseentity.getResultMsg());
                    mAudioManage.cancel();
                    if (baseentity.getResultInfo() != null) {
                        try {
                            JSONObject re = new JSONObject(baseentity.getResultInfo());
                            // A "register" value of "0" means the recipient is not registered, so
                            // the invitation text is saved and offered by SMS.
                            if (re.getString("register").equals("0")) {
                                //对方未注册，邀请
                                smscontentStr = re.getString("content");
                                phonenumberStr = tonumber;
                                showSureSendsmsDialog(tonumber, smscontentStr);
                            } else {
                                CommUtils.showToast(baseentity.getResultMsg());
                            }
                            if (loadingDialog2 != null) {
                                if (loadingDialog2.isShowing()) {
                                    loadingDialog2.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed result is ignored apart from closing the loading dialog.
                            if (loadingDialog2 != null) {
                                if (loadingDialog2.isShowing()) {
                                    loadingDialog2.dismiss();
                                }
                            }
                        }
                    }
                } else if (baseentity.getResultCode().equals("1414") ||
                        baseentity.getResultCode().equals("1313")) {//token 过期或者在其他设备登陆了。强制退出
                    CommUtils.showToast(baseentity.getResultMsg());
                    //根据返回码退出登陆。
                    LogoutUtils.Logout(getContext());
                } else {

                    CommUtils.showToast(baseentity.getResultMsg());
                }

                // Every successful response that does not throw closes the loading dialog here.
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog2 != null) {
                    if (loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 调起系统短信界面发送邀请短信
     *
     * @param phonenumber 接收方号码
     * @param smscontent  短信内容
     */
    public void doSendSMSTo(String phonenumber, String smscontent) {
        // Only numbers accepted by PhoneNumberUtils.isGlobalPhoneNumber open the composer; others
        // are dropped silently.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phonenumber)) {
        Uri smsToUri = Uri.parse("smsto:" + phonenumber);
        // ACTION_SENDTO with an smsto URI opens the system SMS app with the text pre-filled; the
        // user still sends it there.
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", smscontent);
        startActivity(mIntent);
        }

    }

    /**
     * 短信邀请弹框
     *
     * @param phonenumber 接收方号码
     * @param smscontent  短信内容
     */
    protected void showSureSendsmsDialog(final String phonenumber, final String smscontent) {
        // Declining does nothing, while confirming runs the SMS permission check and then opens
        // the composer.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("对方还不是示例宝用户，确定发送短信邀请？");
        builder.setMessage("本软件将调用短信功能，发送给好友提醒信息，所产生的短信费用将由用户自行承担。");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                initPermissionSendsms(phonenumber, smscontent);
            }
        });
        builder.create().show();
    }

    /**
     * 短信权限处理
     */

    String[] smspermissions = new String[]{
            Manifest.permission.SEND_SMS,
    };
    /**
     * Request code for SEND_SMS, handled in onRequestPermissionsResult with the saved
     * phonenumberStr and smscontentStr.
     */
    private final int mRequestCodeSms = 1240;//权限请求码
    /**
     * Rebuilt on each check with the SMS permissions not yet granted; only its size is used.
     */
    List<String> SmsmPermissionList = new ArrayList<>();

    /**
     * If SEND_SMS is missing it is requested with mRequestCodeSms, and the result handler opens
     * the composer. Otherwise the composer opens at once.
     */
    private void initPermissionSendsms(String phonenumber, String smscontent) {
        SmsmPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < smspermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), smspermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                SmsmPermissionList.add(smspermissions[i]);//添加还未授予的权限
            }
        }
        //申请权限,有权限没有通过，需要申请
        if (SmsmPermissionList.size() > 0) {
            requestPermissions(smspermissions, mRequestCodeSms);
        } else {
            //说明权限都已经通过
            doSendSMSTo(phonenumber, smscontent);
        }
    }

    public void sendinviteSMS(String tonumber, String sendcontent) {
        SmsManager smsManager = SmsManager.getDefault();
        //短信内容过长时拆分发送
        List<String> divideContents = smsManager.divideMessage(sendcontent);
        for (String text : divideContents) {
            smsManager.sendTextMessage(tonumber, null, text, sentPI, deliverPI);
        }

    }


    PendingIntent sentPI;
    PendingIntent deliverPI;
    private BroadcastReceiver sentReceiver;
    private BroadcastReceiver deliverReceiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receivers registered in onCreateView, and nulls them so a repeated call
        // does not unregister twice.
        if (sentReceiver != null) {
            getActivity().unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
        if (deliverReceiver != null) {
            getActivity().unregisterReceiver(deliverReceiver);
            deliverReceiver = null;
        }
    }

    private void registerbroadcastreceiver() {
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Both PendingIntents broadcast fixed action strings, which the receivers below listen
        // for.
        sentPI = PendingIntent.getBroadcast(getActivity(), 0, sentIntent, 0);
        // register the Broadcast Receivers
        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);

        deliverPI = PendingIntent.getBroadcast(getActivity(), 0, deliverIntent, 0);
        //---when the SMS has been sent---
        getActivity().registerReceiver(sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a successful send and a generic failure show a toast; other result codes
                // are ignored.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        CommUtils.showToast("短信发送成功");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        CommUtils.showToast("短信发送失败");
                        break;
                }
            }
        }, new IntentFilter(SENT_SMS_ACTION));

        //---when the SMS has been delivered---
        getActivity().registerReceiver(deliverReceiver = new BroadcastReceiver() {
            // Every delivery broadcast shows the same confirmation toast.
            @Override
            public void onReceive(Context context, Intent intent) {
                CommUtils.showToast("收信人已经成功接收");
            }
        }, new IntentFilter(DELIVERED_SMS_ACTION));
    }

}
