/*
 * Runs the group chat screen and holds the static helpers and adapter that the three chat screens
 * share. onCreate reads the extras, binds the adapter to the messages list, registers the IM
 * listener and calls loginIm, which signs in and runs loadMe; only then does the screen run
 * loadGroup, loadMessages and loadHistory. loadHistory stores the server's latest page on the
 * single-thread DB executor and reads the chat database back on that same thread, so the read sees
 * those rows; merge then keeps any live messages that arrived meanwhile. Outgoing messages go
 * through send as a bizType plus JSON content, after QiNiuUtils uploads any media; incoming ones
 * reach showNew through the listener. myNick and myLogo are static and shared by every screen;
 * loadMe fills them.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VoiceMessageBean;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.group.frag.AtChannelFragment;
import com.ixrenia.official.kehuibao.group.frag.AtChooseDialogFragment;
import com.ixrenia.official.kehuibao.group.frag.AtContactsFragment;
import com.ixrenia.official.kehuibao.group.frag.AtGroupFragment;
import com.ixrenia.official.kehuibao.group.frag.AtRobotFragment;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.mediachoose.MediaChooseFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;
import com.ixrenia.official.kehuibao.musicplay.MusicPlayUtils;
import com.ixrenia.official.kehuibao.musicplay.SaveMusicListUtils;
import com.ixrenia.official.kehuibao.robot.RobotWordsDialogFragment;
import com.ixrenia.official.kehuibao.room.chatrecord.ChangeChatRecordUtils;
import com.ixrenia.official.kehuibao.room.chatrecord.ChatmsgDao;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;
import com.ixrenia.official.kehuibao.voicemessage.AudioRecorderButton;
import com.ixrenia.official.kehuibao.voicemessage.GroupVoicePlayClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Group chat. Extras: "groupno" (always), "groupid" (the MIMC topic id; looked up with queryGroupInfo when a caller
 * has only the number), "groupname", "scrollmsgid" (scroll to that message) and "firstjoin" ("1" right after
 * joining: the group is told that this member joined). Shows the messages kept in the chat database and the
 * server's history, sends text, pictures, @-mentions, voice and what the media chooser gives to the topic, puts a
 * robot's wake word (RobotWordsDialogFragment) into the input, and plays voice and music messages.
 */
public class MiGroupMessageAct extends AppCompatActivity implements AtGroupFragment.CallBackListener,
        AtChannelFragment.CallBackListener, AtRobotFragment.CallBackListener, AtContactsFragment.CallBackListener,
        MediaChooseFragment.MediachooseCallback, MediachooseFileFragment.CallBackListener,
        ImagePickerFragment.SendImageCallback, RobotWordsDialogFragment.MyDialogFragment_Listener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen, so an
     * older screen being destroyed cannot wipe a newer one; getInstance returns null when no group
     * screen exists.
     */
    private static MiGroupMessageAct instance;
    /** Id of the voice message now playing (GroupVoicePlayClickListener), or null. */
    public String playMsgId;

    /**
     * All of these come from the intent extras; loadGroup may fill groupId and groupName later.
     * firstJoin is set to null after the join TIP is sent, so that TIP goes out at most once per
     * screen.
     */
    private String groupNo, groupId, groupName, scrollMsgId, firstJoin;
    /**
     * The signed-in user's "connumber" preference; it is compared with the group owner's number in
     * showRobotWords and passed to the mention picker and to each send.
     */
    private String myConNum;
    private TextView titleTv;
    private EditText messageEt;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so every change here needs a notify call. It is
     * kept oldest first, with the newest message at the end.
     */
    private final List<QunliaoBean.List> messages = new ArrayList<>();
    private MsgAdapter adapter;
    /**
     * Used only inside loadHistory, which runs its queries and inserts on the DB executor and not
     * on the UI thread.
     */
    private ChatmsgDao chatmsgDao;

    public static MiGroupMessageAct getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_migroupmessage);
        // Set before the login and history requests start, so getInstance already returns this
        // screen while they run.
        instance = this;
        Intent intent = getIntent();
        groupNo = intent.getStringExtra("groupno");
        groupId = intent.getStringExtra("groupid");
        groupName = intent.getStringExtra("groupname");
        scrollMsgId = intent.getStringExtra("scrollmsgid");
        firstJoin = intent.getStringExtra("firstjoin");
        myConNum = CommUtils.getPreference("connumber");
        chatmsgDao = UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();

        titleTv = findViewById(R.id.tv_migroup_title);
        messageEt = findViewById(R.id.et_migroup_message);
        recyclerView = findViewById(R.id.rv_migroup);
        // A vertical linear layout; scrollTo casts the layout manager to LinearLayoutManager and
        // depends on this.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(this, messages, groupNo);
        recyclerView.setAdapter(adapter);
        titleTv.setText(groupName == null ? "" : groupName);

        // The back button only finishes the screen; onPause and onDestroy then clear the listener,
        // the shown chat and instance.
        findViewById(R.id.ll_back_migroup).setOnClickListener(v -> finish());
        findViewById(R.id.btn_migroup_send).setOnClickListener(v -> sendText());
        findViewById(R.id.tv_migroup_picture).setOnClickListener(v -> pickPicture(this));
        findViewById(R.id.tv_migroup_media).setOnClickListener(v -> chooseMedia(this));
        findViewById(R.id.tv_migroup_robot).setOnClickListener(v -> showRobotWords());
        ((AudioRecorderButton) findViewById(R.id.btn_migroup_voice)).setAudioFinishRecorderListener((seconds, path) -> sendVoice(seconds, path, this::send));
        // typing "@" opens the mention picker
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted at start; typing "hi@" gives
                // start 2, count 1, and charAt(2) is '@'. Pasting "@x" gives count 2 and opens
                // nothing. The picker stays closed until groupId is known.
                if (count == 1 && s.charAt(start) == '@' && groupId != null) {
                    // myNick and myLogo are read at the moment of typing, so they still hold their
                    // defaults if loadMe has not finished.
                    new AtChooseDialogFragment(2, "", "", "", "", groupId, groupNo, myNick, myLogo, myConNum)
                            .show(getSupportFragmentManager(), "at");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // listens before the history is asked for, so a message that comes meanwhile is not lost
        UserManager.getInstance().setHandleMIMCMsgListener(listener);
        // loadGroup runs only after login succeeds and loadMe ends. If the token request fails, or
        // login() returns false, no history loads and groupId can stay null, so send keeps
        // returning false.
        loginIm(this, this::loadGroup);
    }

    /** The IM user's messages come to the screen in front. */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered again here because onPause clears it; setShownChat marks this group number as
        // the chat on screen.
        UserManager.getInstance().setHandleMIMCMsgListener(listener);
        UserManager.getInstance().setShownChat(groupNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserManager.getInstance().setShownChat(null);
        // While the screen is paused, incoming group messages do not reach this list, and onResume
        // does not reload history.
        UserManager.getInstance().setHandleMIMCMsgListener(null);
    }

    /** The topic id and name come from queryGroupInfo when a caller gave only the number. */
    private void loadGroup() {
        // The request is skipped only when both id and name are present; an id without a name
        // still asks the server.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupName)) {
            loadMessages();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("group_no", groupNo);
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"),
                CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        // "0000" is the only code treated as success; "1414" and "1313" show the
                        // message and log the user out, and any other code only shows it.
                        if (bean.getResultCode().equals("0000")) {
                            GroupDetailBean group = JSON.parseObject(bean.getResultInfo(), GroupDetailBean.class);
                            groupId = group.getGroup_id();
                            groupName = group.getGroup_title();
                            titleTv.setText(groupName);
                            // Called only after groupId is set, so the join TIP that loadMessages
                            // may send has a topic to go to.
                            loadMessages();
                        } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(MiGroupMessageAct.this);
                        } else {
                            CommUtils.showToast(bean.getResultMsg());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                    }
                });
    }

    private void loadMessages() {
        // The query reads the first PAGE rows of this group from the database; loadHistory
        // reverses whatever it returns, so the adapter shows index 0 at the top.
        loadHistory(this, chatmsgDao, groupNo, () -> chatmsgDao.getlistWithPagenormal(groupNo, 0, PAGE), list -> {
            // Live messages that the listener added while the history was loading are kept. For
            // example, history ids [a,b,c] plus shown [c,d] become [a,b,c,d].
            List<QunliaoBean.List> all = merge(list, messages);
            messages.clear();
            messages.addAll(all);
            adapter.notifyDataSetChanged();
            // Runs after the notify so the positions exist; scrollTo falls back to the newest
            // message when scrollMsgId is null or not found.
            scrollTo(recyclerView, messages, scrollMsgId);
            if ("1".equals(firstJoin)) {
                // Cleared before sending, so another call to loadMessages cannot announce the join
                // twice.
                firstJoin = null;
                send("TIP", content("content", myNick + " 加入了群聊"));
            }
        });
    }

    private void sendText() {
        String text = messageEt.getText().toString();
        // Text that is only whitespace is refused, but text that passes is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            CommUtils.showToast("请输入内容");
            return;
        }
        // The text is encoded with UnicodeConvertUtil.convert, and showText reverts it for
        // display. The input is cleared only when send returns true, which means groupId was
        // known.
        if (send("TEXT", content("content", UnicodeConvertUtil.convert(text)))) messageEt.setText("");
    }

    /** Sends a message of this type to the group; false when the IM user is not online. */
    boolean send(String bizType, String content) {
        // The only check made here is whether groupId is set. Long.parseLong throws
        // NumberFormatException for an id that is not a decimal number.
        if (groupId == null) return false;
        // The content is sent as UTF-8 bytes together with the sender's nick, logo, number and
        // group number; nothing is added to messages here.
        UserManager.getInstance().sendGroupMsghoutai(Long.parseLong(groupId), content.getBytes(StandardCharsets.UTF_8), bizType,
                false, myNick, myLogo, myConNum, groupNo);
        return true;
    }

    /** A picked picture is uploaded, then sent as PIC_FILE {"url"}. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery (pickPicture) and the camera (takePhoto) both use CHOOSE_REQUEST, so both
        // results arrive here.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Each picked file gets its own upload and its own PIC_FILE message; a failed upload
            // shows a toast and sends nothing.
            uploadPictures(data, url -> send("PIC_FILE", content("url", url)));
        }
    }

    /** Plays or pauses the music started from a music message (notification button, PlayBroadcastReceiver). */
    public void playMusic() {
        // Depends on MainActivity.getInstance() being non-null; nothing happens while no music URL
        // has been set on the shared player.
        MusicPlayUtils musicPlayUtils = MainActivity.getInstance().musicPlayUtils;
        if (!TextUtils.isEmpty(musicPlayUtils.musicUrlpublicStr)) {
            musicPlayUtils.playMusic();
        }
    }

    @Override
    public void openCamera(String msg) {
        // The chooser's message argument is not used; the photo comes back through
        // onActivityResult like a picked picture.
        takePhoto(this);
    }

    @Override
    public void closeFilechooseDialog(String url) {
        // sendFile also closes the chooser sheet that chooseMedia showed under the tag "media".
        sendFile(this, url, this::send);
    }

    @Override
    public void sendphotos(String content, String imagepath, ArrayList<Image> selectedImageList) {
        sendPhotos(content, imagepath, selectedImageList, this::send);
    }

    /** The group's robots and their wake words; the binding entry shows when I own the group (queryGroupInfo). */
    private void showRobotWords() {
        // Group info is fetched again on every tap, so the owner check reflects the server and not
        // the extras.
        Map<String, String> map = new HashMap<>();
        map.put("group_no", groupNo);
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"),
                CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        if (bean.getResultCode().equals("0000")) {
                            GroupDetailBean group = JSON.parseObject(bean.getResultInfo(), GroupDetailBean.class);
                            Bundle args = new Bundle();
                            args.putString("groupno", groupNo);
                            // "1" when my connumber equals the owner's conNum, else "0";
                            // RobotWordsDialogFragment reads these arguments.
                            args.putString("isowner", myConNum.equals(group.getConNum()) ? "1" : "0");
                            args.putString("type", "group");
                            RobotWordsDialogFragment words = new RobotWordsDialogFragment();
                            words.setArguments(args);
                            words.show(getSupportFragmentManager(), "robotwords");
                        } else {
                            CommUtils.showToast(bean.getResultMsg());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                    }
                });
    }

    /** The chosen wake word goes into the input field. */
    @Override
    public void getDataFrom_DialogFragment(String word) {
        // The word is appended at the end of the text whatever the cursor position; the cursor
        // then moves to the end.
        messageEt.setText(messageEt.getText() + word);
        messageEt.setSelection(messageEt.getText().length());
    }

    @Override
    public void chooseGroupAt(String groupName) {
        // Each of the four mention callbacks replaces the text after the last '@' through putAt.
        putAt(messageEt, groupName);
    }

    @Override
    public void chooseChannelAt(String name) {
        putAt(messageEt, name);
    }

    @Override
    public void chooseRobotAt(String robotName) {
        putAt(messageEt, robotName);
    }

    @Override
    public void chooseContactsAt(String contactName) {
        putAt(messageEt, contactName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares before clearing so that a newer instance stays in place.
        if (instance == this) instance = null;
    }

    private final MsgListener listener = new MsgListener() {
        @Override
        public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List chatMsg, String id) {
            // Callbacks for other groups are dropped. Until loadGroup sets groupId,
            // id.equals(null) is false and every callback is dropped.
            if (!id.equals(groupId)) return;
            // The callback may arrive off the UI thread, so the list and adapter change only on
            // the UI thread.
            runOnUiThread(() -> showNew(recyclerView, messages, chatMsg));
        }
    };

    // ---- shared by the three chat screens ----

    public static final int PAGE = 50;
    /** The signed-in user's nickname and logo as the account page gives them (user_home), sent with each message. */
    public static String myNick = "", myLogo = "";
    /**
     * A single thread, so the inserts that loadHistory queues when the server answers always run
     * before the read queued after them, and the read sees those rows.
     */
    private static final Executor DB = Executors.newSingleThreadExecutor();

    /**
     * Called on the UI thread with the list already reversed to oldest first.
     */
    public interface Loaded {
        void show(List<QunliaoBean.List> oldestFirst);
    }

    /**
     * Runs on the DB executor; it must not touch views.
     */
    public interface Query {
        List<QunliaoBean.List> run();
    }

    public interface Uploaded {
        void done(String url);
    }

    /** A chat screen's send(bizType, content). */
    public interface Sender {
        void send(String bizType, String content);
    }

    /** JSON content {"key": value} of a message. */
    public static String content(String key, String value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o.toJSONString();
    }

    /**
     * Logs the signed-in user into MIMC with the token the backend issues (getParseToken), unless that user is
     * online already; then runs next.
     */
    public static void loginIm(Activity a, Runnable next) {
        String username = CommUtils.getPreference("username");
        MIMCUser user = UserManager.getInstance().getMIMCUser();
        // The fast path needs an online MIMC user whose app account equals the stored username; a
        // different account triggers a new token request and login.
        if (user != null && user.isOnline() && username.equals(user.getAppAccount())) {
            next.run();
            return;
        }
        Map<String, String> map = new HashMap<>();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getParseToken"),
                CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        if (bean.getResultCode().equals("0000")) {
                            // resultInfo holds a "parseToken" string that is itself JSON with a
                            // "token"; the token is stored as "mitoken", and the whole parseToken
                            // string goes to newMIMCUser2. A missing key throws
                            // org.json.JSONException out of this callback.
                            String parseToken = new org.json.JSONObject(bean.getResultInfo()).getString("parseToken");
                            CommUtils.savePreference("mitoken", new org.json.JSONObject(parseToken).getString("token"));
                            MIMCUser mimcUser = UserManager.getInstance().newMIMCUser2(username, parseToken);
                            // next runs only through loadMe after a successful login() call; a
                            // null user or a failed login ends here without running next.
                            if (mimcUser != null && mimcUser.login()) {
                                loadMe(next);
                            }
                        } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(a);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                    }
                });
    }

    /** Reads the nickname and logo of the signed-in user (user_home), then runs next; without them the phone shows. */
    private static void loadMe(Runnable next) {
        // The defaults are set before the request, so a failure or an answer other than "0000"
        // leaves the username as the nick and an empty logo.
        myNick = CommUtils.getPreference("username");
        myLogo = "";
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"),
                CommUtils.getPreference("token"), new HashMap<String, String>(), new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        if (bean.getResultCode().equals("0000")) {
                            AccountZiliaoBean2 me = JSON.parseObject(bean.getResultInfo(), AccountZiliaoBean2.class);
                            if (!TextUtils.isEmpty(me.getNick_name())) myNick = me.getNick_name();
                            if (me.getUser_logo() != null) myLogo = me.getUser_logo();
                        }
                        // next runs on every response as well as on failure, so loading continues
                        // even without profile data.
                        next.run();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        next.run();
                    }
                });
    }

    /**
     * Keeps the server's latest history of chat {@code no} (queryMsgList) in the chat database, then shows what
     * {@code query} reads from it, oldest first. Without the network only the kept messages show.
     */
    public static void loadHistory(Activity a, ChatmsgDao dao, String no, Query query, Loaded loaded) {
        Map<String, String> map = new HashMap<>();
        // Page 1 with size PAGE asks the server for the latest PAGE messages of this chat.
        map.put("pageNo", "1");
        map.put("pageSize", String.valueOf(PAGE));
        // The list is copied so that the reverse works on a list owned here, whatever type the
        // query returns; the result goes back to the UI thread for loaded.
        Runnable read = () -> DB.execute(() -> {
            List<QunliaoBean.List> list = new ArrayList<>(query.run());
            Collections.reverse(list);
            a.runOnUiThread(() -> loaded.show(list));
        });
        // The chat number is appended to a path that ends with '/', so no separator needs to be
        // added.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMsgList/") + no,
                CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        if (bean.getResultCode().equals("0000")) {
                            QunliaoBean page = JSON.parseObject(bean.getResultInfo(), QunliaoBean.class);
                            // A null server list is treated as empty; otherwise the entries pass
                            // through ChangeChatRecordUtils.getList before they are stored.
                            List<QunliaoBean.List> kept = page.getList() == null ? new ArrayList<>()
                                    : ChangeChatRecordUtils.getList(page.getList());
                            DB.execute(() -> {
                                for (QunliaoBean.List m : kept) {
                                    // A row is inserted only when no row with that id exists (the
                                    // id is turned into a string by + ""); rows already kept are
                                    // never overwritten.
                                    if (dao.loadChatmsgById(m.getId() + "") == null) dao.insertOneChatmsg(m);
                                }
                            });
                        } else {
                            CommLogger.d("聊天记录 " + bean.getResultMsg());
                        }
                        // Runs whatever the result code, so cached messages still show; because
                        // read is queued after the inserts on the same thread, it sees them.
                        read.run();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On failure only the messages already kept in the database are shown.
                        read.run();
                    }
                });
    }

    /** The history (oldest first) followed by the shown messages it does not hold, by message id. */
    public static List<QunliaoBean.List> merge(List<QunliaoBean.List> history, List<QunliaoBean.List> shown) {
        List<QunliaoBean.List> all = new ArrayList<>(history);
        for (QunliaoBean.List m : shown) {
            boolean kept = false;
            // A shown message with a null msg_id never matches, so it is always appended;
            // duplicates inside shown are not removed. The check is a nested loop over both lists.
            for (QunliaoBean.List h : history) kept |= m.getMsg_id() != null && m.getMsg_id().equals(h.getMsg_id());
            if (!kept) all.add(m);
        }
        return all;
    }

    /** Shows a message that was sent or received just now and keeps the server's copy in the chat database. */
    public static void showNew(RecyclerView rv, List<QunliaoBean.List> messages, QunliaoBean.List msg) {
        // A message already in the list (same msg_id) is ignored completely, which also stops the
        // server copy from being stored twice.
        if (msg.getMsg_id() != null) {
            for (QunliaoBean.List m : messages) {
                if (msg.getMsg_id().equals(m.getMsg_id())) return;
            }
            // Runs only on the first sighting of a message with an id; messages without an id skip
            // this and are added to the list without any check.
            new SendRequsetUtils(msg.getMsg_id()).sendMsg();
        }
        messages.add(msg);
        // Only the new position is notified, and the list scrolls to it so the latest message is
        // visible.
        rv.getAdapter().notifyItemInserted(messages.size() - 1);
        rv.scrollToPosition(messages.size() - 1);
    }

    /** Scrolls to the message with this id ("scrollmsgid"), else to the newest. */
    public static void scrollTo(RecyclerView rv, List<QunliaoBean.List> messages, String msgId) {
        // The default is the last index; for an empty list that is -1 and no scroll happens. When
        // several messages share the id, the last match wins.
        int at = messages.size() - 1;
        for (int i = 0; msgId != null && i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).getMsg_id())) at = i;
        }
        // An offset of 0 puts the target message at the top of the list.
        if (at >= 0) ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(at, 0);
    }

    public static void pickPicture(Activity a) {
        // The picker allows one image, but uploadPictures still loops over every result it gets.
        PictureSelector.create(a)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Uploads each picked picture and hands its address on. */
    public static void uploadPictures(Intent data, Uploaded uploaded) {
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // The real path is used when the picker gives one; otherwise its path is used.
            String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
            QiNiuUtils.putImageSingle(path, then(uploaded));
        }
    }

    /** The media chooser over a chat screen, which takes its callbacks. */
    public static void chooseMedia(AppCompatActivity a) {
        // The tag "media" is what sendFile looks up to dismiss the sheet.
        new MediaChooseFragment().show(a.getSupportFragmentManager(), "media");
    }

    /** The chooser's camera: the photo comes back as a picked picture (onActivityResult). */
    public static void takePhoto(Activity a) {
        PictureSelector.create(a)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Calls uploaded only on success; progress is ignored, and an error shows a toast without
     * calling uploaded.
     */
    private static QiNiuUtils.QiNiuSingleCallback then(Uploaded uploaded) {
        return new QiNiuUtils.QiNiuSingleCallback() {
            @Override
            public void onSuccess(String url) {
                uploaded.done(url);
            }

            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onError(String msg) {
                CommUtils.showToast("上传失败");
            }
        };
    }

    /** The chooser's pictures (or the one edited): each uploaded and sent as PIC_FILE, then the sheet's caption as TEXT. */
    public static void sendPhotos(String caption, String imagepath, List<Image> images, Sender sender) {
        List<String> paths = new ArrayList<>();
        // The edited image, if any, goes first, followed by the chooser's images in their list
        // order.
        if (!TextUtils.isEmpty(imagepath)) paths.add(imagepath);
        for (Image image : images) paths.add(image.getPath());
        // All paths are uploaded as one batch; on error nothing is sent, not even the caption.
        QiNiuUtils.putImgsnew(paths, new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                // The URLs are sent in the order the callback gives them, and then the caption as
                // TEXT when it is not blank.
                for (String url : urls) sender.send("PIC_FILE", content("url", url));
                if (!TextUtils.isEmpty(caption.trim())) sender.send("TEXT", content("content", UnicodeConvertUtil.convert(caption)));
            }

            @Override
            public void onError(String reason) {
                CommUtils.showToast("上传失败");
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    /**
     * A video (told by its extension, as AddMomentActivity does) or another file chosen in the media chooser: the
     * chooser closes, the file is uploaded and sent as VIDEO_FILE {"url"} or FILE {"url","name"}.
     */
    public static void sendFile(AppCompatActivity a, String path, Sender sender) {
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("media");
        // The chooser may already be closed; in that case nothing is dismissed.
        if (sheet != null) sheet.dismiss();
        String name = new File(path).getName();
        // "clip.MP4" gives "mp4" and is sent as VIDEO_FILE. A name without a dot, such as
        // "README", has lastIndexOf -1, so substring(0) gives "readme", which is not in the list,
        // so it is sent as FILE.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (Arrays.asList("3gp", "mp4", "wmv", "avi", "flv", "mkv", "mov", "mpg", "rmvb", "swf", "vob", "rtsp").contains(ext)) {
            QiNiuUtils.putVideo(path, name, then(url -> sender.send("VIDEO_FILE", content("url", url))));
        } else {
            QiNiuUtils.putFile(path, name, then(url -> {
                JSONObject o = new JSONObject();
                o.put("url", url);
                o.put("name", name);
                // The name is the local file name, which showText prefers over the name taken from
                // the URL.
                sender.send("FILE", o.toJSONString());
            }));
        }
    }

    /** A file message's tap: the file is downloaded and opened (SaveNetPhotoUtils, as the other file lists do). */
    public static void openFile(Activity a, String url) {
        // The file name is the URL's last segment after '/'; for ".../a/b.pdf" it is "b.pdf".
        com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils.downFileCancancel(a, url, url.substring(url.lastIndexOf('/') + 1));
    }

    /** A voice recorded with AudioRecorderButton (which refuses too short a press): uploaded, sent as VOICE {"url","length"}. */
    public static void sendVoice(int seconds, String path, Sender sender) {
        QiNiuUtils.putFile(path, new File(path).getName(), then(url -> {
            JSONObject o = new JSONObject();
            o.put("url", url);
            // The length is stored as a string of seconds; showText and the voice bubble read it
            // back as "length".
            o.put("length", String.valueOf(seconds));
            sender.send("VOICE", o.toJSONString());
        }));
    }

    /** The chosen name goes into the message in place of the typed "@". */
    public static void putAt(EditText et, String name) {
        String text = et.getText().toString();
        // Everything after the last '@' is replaced. For "hi @to" with the name "Ann", at is 3 and
        // the result is "hi @Ann ". Text without an '@' gets "@Ann " appended.
        int at = text.lastIndexOf('@');
        et.setText((at < 0 ? text + "@" : text.substring(0, at + 1)) + name + " ");
        et.setSelection(et.getText().length());
    }

    /** Text of a message for its bubble and for notifications. */
    public static String showText(QunliaoBean.List m) {
        // A null type becomes "", which falls through to the default and shows the raw content.
        String type = m.getBiz_type() == null ? "" : m.getBiz_type();
        try {
            // Content that is not JSON makes fastjson throw a RuntimeException. Null content gives
            // a null object, and the cases that call getString on it then throw; both paths are
            // caught below and return the raw content.
            JSONObject o = JSON.parseObject(m.getMsg_content());
            switch (type) {
                case "TEXT":
                case "TIP":
                    return UnicodeConvertUtil.revert(o.getString("content"));
                case "ATSEND":
                    return "@" + o.getString("at_title");
                case "MUSIC":
                    return "[音乐] " + o.getString("song_title");
                case "VOICE":
                    return "[语音] " + o.getString("length") + "\"";
                case "FILE":
                    String url = o.getString("url");
                    // Falls back to a name derived from the URL through CommUtils.getFileLastName
                    // when the message has no "name".
                    return "[文件] " + (o.getString("name") != null ? o.getString("name") : CommUtils.getFileLastName(url));
                default:
                    return m.getMsg_content();
            }
        } catch (RuntimeException e) {
            return m.getMsg_content();
        }
    }

    /**
     * Bubbles of a group or channel: the sender, then text, picture, video, voice (played by the screen's voice
     * listener), file or music; a channel text may carry quick-menu buttons (CallbackBtnAdapter).
     */
    public static class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {
        /**
         * list is the same instance that the screen fills and notifies; chatNo goes to the
         * quick-menu buttons.
         */
        private final Activity activity;
        private final List<QunliaoBean.List> list;
        private final String chatNo;

        public MsgAdapter(Activity activity, List<QunliaoBean.List> list, String chatNo) {
            this.activity = activity;
            this.list = list;
            this.chatNo = chatNo;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_imsg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            QunliaoBean.List m = list.get(position);
            String type = m.getBiz_type() == null ? "" : m.getBiz_type();
            // A message counts as mine when its msg_from equals my connumber preference; mine
            // messages align to the end, others to the start.
            boolean mine = CommUtils.getPreference("connumber").equals(m.getMsg_from());
            h.container.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);
            // The conditional binds looser than +, so a TIP gets an empty header and every other
            // message gets "nick  time".
            h.nickTv.setText("TIP".equals(type) ? "" : (m.getMsg_from_nick() == null ? "" : m.getMsg_from_nick())
                    + "  " + CommUtils.descriptiveData(m.getMsg_timestamp()));
            // Holders are recycled, so every part is hidden first and only the part that fits this
            // type is shown again.
            h.textTv.setVisibility(View.GONE);
            h.picIv.setVisibility(View.GONE);
            h.voiceLl.setVisibility(View.GONE);
            h.menuRv.setVisibility(View.GONE);
            if (type.equals("PIC_FILE") || type.equals("VIDEO_FILE")) {
                h.picIv.setVisibility(View.VISIBLE);
                String url = JSON.parseObject(m.getMsg_content()).getString("url");
                // a video shows its first frame (the storage's vframe, as ChatAdapter asks for it) and plays on a tap
                Glide.with(activity).load(type.equals("PIC_FILE") ? url : url + "?vframe/jpg/offset/1").into(h.picIv);
                // A picture clears any listener left over from a recycled video bubble; a video
                // opens VideoPlayActivity with its URL.
                h.picIv.setOnClickListener(type.equals("PIC_FILE") ? null
                        : v -> activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("url", url)));
            } else if (type.equals("VOICE")) {
                VoiceMessageBean voice = JSON.parseObject(m.getMsg_content(), VoiceMessageBean.class);
                h.voiceLl.setVisibility(View.VISIBLE);
                h.voiceTv.setText(voice.getLength() + "\"");
                h.voiceIv.setBackgroundResource(mine ? R.drawable.voiceanim_right : R.drawable.voiceanim);
                // The group screen uses the group voice listener, and any other host activity uses
                // the channel one; both get this adapter and the bubble's icon.
                if (activity instanceof MiGroupMessageAct) {
                    h.voiceLl.setOnClickListener(new GroupVoicePlayClickListener(m, h.voiceIv, this, activity, voice.getUrl(), mine));
                } else {
                    h.voiceLl.setOnClickListener(new com.ixrenia.official.kehuibao.voicemessage.ChannelVoicePlayClickListener(
                            m, h.voiceIv, this, activity, voice.getUrl(), mine));
                }
            } else {
                h.textTv.setVisibility(View.VISIBLE);
                h.textTv.setText(showText(m));
                if (type.equals("MUSIC")) {
                    // played on the app's shared player (the messages home's now-playing bar) and kept in its list
                    MusicSendBean music = JSON.parseObject(m.getMsg_content(), MusicSendBean.class);
                    // A tap saves the message to the music list first, then starts it on
                    // MainActivity's shared player; this needs MainActivity.getInstance() to be
                    // non-null.
                    h.textTv.setOnClickListener(v -> {
                        SaveMusicListUtils.saveData(m);
                        MainActivity.getInstance().musicPlayUtils.showNotificationMusic(
                                music.getSong_title(), music.getSong_url(), music.getSong_logo(), music.getSinger_title());
                    });
                } else if (type.equals("FILE")) {
                    String url = JSON.parseObject(m.getMsg_content()).getString("url");
                    h.textTv.setOnClickListener(v -> openFile(activity, url));
                } else {
                    // Cleared so that a recycled music or file bubble does not keep its old tap
                    // action.
                    h.textTv.setOnClickListener(null);
                }
                if (type.equals("TEXT")) {
                    // A TEXT message's JSON is parsed again as a TextMenuBean; only a non-empty
                    // btn list shows the horizontal button row. The row's adapter gets the chat
                    // number, timestamp, sender and message id.
                    com.ixrenia.official.kehuibao.Bean.TextMenuBean menu =
                            JSON.parseObject(m.getMsg_content(), com.ixrenia.official.kehuibao.Bean.TextMenuBean.class);
                    if (menu.getBtn() != null && !menu.getBtn().isEmpty()) {
                        h.menuRv.setVisibility(View.VISIBLE);
                        h.menuRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        h.menuRv.setAdapter(new com.ixrenia.official.kehuibao.pindao.adapter.CallbackBtnAdapter(menu.getBtn(),
                                menu.getUrl(), com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog.getInstance(activity),
                                chatNo, String.valueOf(m.getMsg_timestamp()), m.getMsg_from(), m.getMsg_id()));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the views of item_imsg once per holder, so binding does not look them up again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final LinearLayout container, voiceLl;
            final TextView nickTv, textTv, voiceTv;
            final ImageView picIv, voiceIv;
            final RecyclerView menuRv;

            Holder(View v) {
                super(v);
                container = v.findViewById(R.id.ll_imsg_container);
                nickTv = v.findViewById(R.id.tv_imsg_nick);
                textTv = v.findViewById(R.id.tv_imsg_text);
                picIv = v.findViewById(R.id.iv_imsg_pic);
                voiceLl = v.findViewById(R.id.ll_imsg_voice);
                voiceIv = v.findViewById(R.id.iv_imsg_voice);
                voiceTv = v.findViewById(R.id.tv_imsg_voicelength);
                menuRv = v.findViewById(R.id.rv_imsg_menu);
            }
        }
    }

    /** Empty handlers of the IM callbacks; each chat screen overrides those it shows. */
    public abstract static class MsgListener implements UserManager.OnHandleMIMCMsgListener {
        @Override
        public void onHandleMessage(com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg chatMsg) {
        }

        @Override
        public void onHandleMessagehoutai(QunliaoBean.List chatMsg) {
        }

        @Override
        public void onHandleGroupMessage(com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg chatMsg) {
        }

        @Override
        public void onHandleGroupMessageWithId(com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg chatMsg, String groupId) {
        }

        /**
         * The only callback that this screen's listener field overrides; its groupId argument is
         * compared with the topic id.
         */
        @Override
        public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List chatMsg, String groupId) {
        }

        @Override
        public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {
        }

        @Override
        public void onHandleCreateGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQueryGroupInfo(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQueryGroupsOfAccount(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleJoinGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQuitGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleKickGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleUpdateGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleDismissGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandlePullP2PHistory(String json, boolean isSuccess) {
        }

        @Override
        public void onHandlePullP2THistory(String json, boolean isSuccess) {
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
        public void onHandleJoinUnlimitedGroup(long topicId, int code, String errMsg) {
        }

        @Override
        public void onHandleQuitUnlimitedGroup(long topicId, int code, String errMsg) {
        }

        @Override
        public void onHandleDismissUnlimitedGroup(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQueryUnlimitedGroups(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQueryUnlimitedGroupMembers(String json, boolean isSuccess) {
        }

        @Override
        public void onHandleQueryUnlimitedGroupOnlineUsers(String json, boolean isSuccess) {
        }
    }
}
