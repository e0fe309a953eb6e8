/*
 * onCreate reads the extras, wires up the input row (hidden until the channel details arrive) and
 * logs into IM, passing loadChannel as the callback. loadChannel fetches the channel details,
 * fills in channelId, the title and the input row's visibility, then loads the stored history and
 * merges it into the messages list the adapter shows. While the activity is resumed, a listener
 * adds incoming messages for this channel to that list. Text, pictures, voice, files and photos
 * all end up in send, which returns without sending until channelId is known.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.group.frag.AtChannelFragment;
import com.ixrenia.official.kehuibao.group.frag.AtChooseDialogFragment;
import com.ixrenia.official.kehuibao.group.frag.AtContactsFragment;
import com.ixrenia.official.kehuibao.group.frag.AtGroupFragment;
import com.ixrenia.official.kehuibao.group.frag.AtRobotFragment;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.mediachoose.MediaChooseFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;
import com.ixrenia.official.kehuibao.room.chatrecord.ChatmsgDao;
import com.ixrenia.official.kehuibao.voicemessage.AudioRecorderButton;
import com.luck.picture.lib.config.PictureConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Channel chat. Extras: "channelno", "channelid" (the MIMC topic id; read from queryChannelInfo when absent),
 * "scrollmsgid". The owner posts; a subscriber may write only when the channel allows chat (allow_chat "1"),
 * otherwise the input row (text, pictures, voice and the media chooser) is hidden. Messages show as in the group
 * chat, with the quick-menu buttons a message carries.
 */
public class ChannelActivity extends AppCompatActivity implements AtGroupFragment.CallBackListener,
        AtChannelFragment.CallBackListener, AtRobotFragment.CallBackListener, AtContactsFragment.CallBackListener,
        MediaChooseFragment.MediachooseCallback, MediachooseFileFragment.CallBackListener, ImagePickerFragment.SendImageCallback {
    /** Id of the voice message now playing (ChannelVoicePlayClickListener), or null. */
    public String playMsgId;

    /**
     * channelId may start as null and is replaced with the server's value in loadChannel; send,
     * the "@" watcher and the incoming-message filter all depend on it.
     */
    private String channelNo, channelId, scrollMsgId;
    /**
     * The user's own number from preferences; it is compared with the owner's number to decide
     * write access and is sent with each message.
     */
    private String myConNum;
    private TextView titleTv;
    private EditText messageEt;
    private View inputLl;
    private RecyclerView recyclerView;
    /**
     * The one list the adapter was given; it is changed in place with clear and addAll so the
     * adapter keeps the same reference.
     */
    private final List<QunliaoBean.List> messages = new ArrayList<>();
    /**
     * The local store from which a page of stored messages for channelNo is read.
     */
    private ChatmsgDao chatmsgDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel);
        Intent intent = getIntent();
        channelNo = intent.getStringExtra("channelno");
        channelId = intent.getStringExtra("channelid");
        scrollMsgId = intent.getStringExtra("scrollmsgid");
        myConNum = CommUtils.getPreference("connumber");
        chatmsgDao = UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();

        titleTv = findViewById(R.id.tv_channel_title);
        messageEt = findViewById(R.id.et_channel_message);
        inputLl = findViewById(R.id.ll_channel_input);
        // Stays hidden until loadChannel knows whether this user may write.
        inputLl.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_channel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the messages list itself, so every later change needs a notify call on
        // the UI thread.
        recyclerView.setAdapter(new MiGroupMessageAct.MsgAdapter(this, messages, channelNo));
        findViewById(R.id.ll_back_channel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_channel_send).setOnClickListener(v -> sendText());
        // The picked pictures come back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        findViewById(R.id.tv_channel_picture).setOnClickListener(v -> MiGroupMessageAct.pickPicture(this));
        // typing "@" opens the mention picker (send type 3: the channel's)
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 with '@' at start means exactly one character was inserted and it is
                // '@'. Deleting text, or pasting longer text that contains '@', does not open the
                // picker, and nothing opens while channelId is still null.
                if (count == 1 && s.charAt(start) == '@' && channelId != null) {
                    // The chosen name comes back through one of the choose...At callbacks below,
                    // which insert it with putAt.
                    new AtChooseDialogFragment(3, "", "", "", "", channelId, channelNo, MiGroupMessageAct.myNick, MiGroupMessageAct.myLogo, myConNum)
                            .show(getSupportFragmentManager(), "at");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The chooser's results return through openCamera, closeFilechooseDialog and sendphotos.
        findViewById(R.id.tv_channel_media).setOnClickListener(v -> MiGroupMessageAct.chooseMedia(this));
        ((AudioRecorderButton) findViewById(R.id.btn_channel_voice)).setAudioFinishRecorderListener(
                (seconds, path) -> MiGroupMessageAct.sendVoice(seconds, path, this::send));

        // loadChannel is passed as the login callback, so the channel details and history are
        // fetched after login rather than directly here.
        MiGroupMessageAct.loginIm(this, this::loadChannel);
    }

    /** The IM user's messages come to the screen in front. */
    @Override
    protected void onResume() {
        super.onResume();
        // Set here and undone in onPause, so the listener and the shown chat stay on this channel
        // only while the screen is resumed.
        UserManager.getInstance().setHandleMIMCMsgListener(listener);
        UserManager.getInstance().setShownChat(channelNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the two onResume calls in reverse order.
        UserManager.getInstance().setShownChat(null);
        UserManager.getInstance().setHandleMIMCMsgListener(null);
    }

    /** Title, topic id and who may write come from queryChannelInfo. */
    private void loadChannel() {
        Map<String, String> map = new HashMap<>();
        map.put("channel_no", channelNo);
        // A missing topic id is sent as an empty string rather than left out.
        map.put("channel_id", channelId == null ? "" : channelId);
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"),
                CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        ResultBean bean = JSON.parseObject(result, ResultBean.class);
                        // "0000" means success; "1414" and "1313" show the message and log the
                        // user out; any other code only shows the server's message.
                        if (bean.getResultCode().equals("0000")) {
                            ChannelDetailBean channel = JSON.parseObject(bean.getResultInfo(), ChannelDetailBean.class);
                            // Replaces any id that came in the extras with the server's value.
                            channelId = channel.getChannel_id();
                            titleTv.setText(channel.getChannel_title());
                            boolean owner = myConNum.equals(channel.getConNum());
                            // The owner always gets the input row; anyone else gets it only when
                            // allow_chat is "1", so "0" or null hides it, and the constant-first
                            // equals copes with null.
                            inputLl.setVisibility(owner || "1".equals(channel.getAllow_chat()) ? View.VISIBLE : View.GONE);
                            // Loads the first page (PAGE rows) of stored messages for this
                            // channel, then merges it with any messages already in the list before
                            // replacing the list's contents.
                            MiGroupMessageAct.loadHistory(ChannelActivity.this, chatmsgDao, channelNo,
                                    () -> chatmsgDao.getlistWithPagenormal(channelNo, 0, MiGroupMessageAct.PAGE), list -> {
                                        List<QunliaoBean.List> all = MiGroupMessageAct.merge(list, messages);
                                        messages.clear();
                                        messages.addAll(all);
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        // Runs after the list is filled, so the message named by
                                        // the scrollmsgid extra can be found.
                                        MiGroupMessageAct.scrollTo(recyclerView, messages, scrollMsgId);
                                    });
                        } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(bean.getResultMsg());
                            LogoutUtils.Logout(ChannelActivity.this);
                        } else {
                            CommUtils.showToast(bean.getResultMsg());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Only a toast is shown; the input row stays hidden.
                        CommUtils.showToast("网络连接失败");
                    }
                });
    }

    private void sendText() {
        String text = messageEt.getText().toString();
        // Text that is empty or only whitespace is refused with a prompt, and the field keeps what
        // was typed.
        if (TextUtils.isEmpty(text.trim())) {
            CommUtils.showToast("请输入内容");
            return;
        }
        send("TEXT", MiGroupMessageAct.content("content", UnicodeConvertUtil.convert(text)));
        messageEt.setText("");
    }

    void send(String bizType, String content) {
        // Until loadChannel has set a topic id, the message is dropped without sending.
        if (channelId == null) return;
        // channelId must parse as a decimal long, otherwise Long.parseLong throws
        // NumberFormatException; the content goes out as UTF-8 bytes together with its type (TEXT,
        // PIC_FILE and so on).
        UserManager.getInstance().sendGroupMsghoutai(Long.parseLong(channelId), content.getBytes(StandardCharsets.UTF_8), bizType,
                true, MiGroupMessageAct.myNick, MiGroupMessageAct.myLogo, myConNum, channelNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picture-picker results are handled; the URL passed to the upload
        // callback is sent as a PIC_FILE message.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            MiGroupMessageAct.uploadPictures(data, url -> send("PIC_FILE", MiGroupMessageAct.content("url", url)));
        }
    }

    @Override
    public void chooseGroupAt(String groupName) {
        // All four mention callbacks insert the chosen name in the same way.
        MiGroupMessageAct.putAt(messageEt, groupName);
    }

    @Override
    public void chooseChannelAt(String name) {
        MiGroupMessageAct.putAt(messageEt, name);
    }

    @Override
    public void chooseRobotAt(String robotName) {
        MiGroupMessageAct.putAt(messageEt, robotName);
    }

    @Override
    public void chooseContactsAt(String contactName) {
        MiGroupMessageAct.putAt(messageEt, contactName);
    }

    @Override
    public void openCamera(String msg) {
        // Camera entry of the media chooser.
        MiGroupMessageAct.takePhoto(this);
    }

    @Override
    public void closeFilechooseDialog(String url) {
        // A file chosen in the media chooser, including a video tap from MediachooseVideoFragment,
        // is sent by sendFile through send.
        MiGroupMessageAct.sendFile(this, url, this::send);
    }

    @Override
    public void sendphotos(String content, String imagepath, ArrayList<Image> selectedImageList) {
        MiGroupMessageAct.sendPhotos(content, imagepath, selectedImageList, this::send);
    }

    /**
     * Called for group messages whatever their topic; only those for this channel are shown, and
     * runOnUiThread is needed because showNew changes the adapter's list.
     */
    private final MiGroupMessageAct.MsgListener listener = new MiGroupMessageAct.MsgListener() {
        @Override
        public void onHandleGroupMessageWithIdhoutai(QunliaoBean.List chatMsg, String id) {
            // While channelId is still null, id.equals(null) is false, so every incoming message
            // is ignored until loadChannel finishes.
            if (!id.equals(channelId)) return;
            runOnUiThread(() -> MiGroupMessageAct.showNew(recyclerView, messages, chatMsg));
        }
    };
}
