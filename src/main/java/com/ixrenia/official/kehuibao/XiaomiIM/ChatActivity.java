/*
 * Ties a one-to-one chat screen to the IM UserManager and to static helpers in MiGroupMessageAct.
 * onCreate registers the message listener, then signs in and loads stored and server history; its
 * callback installs a ChatAdapter subclass and rebuilds two parallel lists from the merged result.
 * Every kind of outgoing message ends in send, which encodes the content as UTF-8 and passes it to
 * UserManager with this pair's ids. Incoming messages pass through listener, which keeps only this
 * conversation, drops repeated msg_ids and appends the rest on the UI thread. onResume and onPause
 * attach and detach the listener and the shown-chat mark.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;
import com.ixrenia.official.kehuibao.group.ChatAdapter;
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
import com.ixrenia.official.kehuibao.voicemessage.MyVoiceMediaManager;
import com.luck.picture.lib.config.PictureConfig;
import com.xiaomi.mimc.MIMCMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat. Extras: "account" (the other user's IM account), "id" (their member number), "nickname",
 * "scrollmsgid". Shows the kept messages and the server's history of this pair (group.ChatAdapter bubbles), sends
 * text, pictures, @-mentions, voice and what the media chooser gives, and shows what the other user sends while the
 * screen is open; a voice plays (MyVoiceMediaManager) and a file opens on a tap.
 */
public class ChatActivity extends AppCompatActivity implements AtGroupFragment.CallBackListener,
        AtChannelFragment.CallBackListener, AtRobotFragment.CallBackListener, AtContactsFragment.CallBackListener,
        MediaChooseFragment.MediachooseCallback, MediachooseFileFragment.CallBackListener, ImagePickerFragment.SendImageCallback {
    /**
     * account is the peer's IM account and the send target; id is the peer's member number, used
     * to filter incoming messages, to query stored records and in every send.
     */
    private String account, id, nickname, scrollMsgId;
    /**
     * This user's own member number from preferences; comparing it with msg_from tells own
     * messages from the peer's.
     */
    private String myConNum;
    private EditText messageEt;
    private RecyclerView recyclerView;
    /** The messages as kept; chatMsgs is what ChatAdapter shows of them, index for index. */
    private final List<QunliaoBean.List> messages = new ArrayList<>();
    /**
     * add appends to both lists together, and onBindViewHolder reads messages at the adapter
     * position, so changing one list without the other would attach taps to the wrong rows.
     */
    private final List<ChatMsg> chatMsgs = new ArrayList<>();
    private ChatmsgDao chatmsgDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        id = intent.getStringExtra("id");
        nickname = intent.getStringExtra("nickname");
        scrollMsgId = intent.getStringExtra("scrollmsgid");
        myConNum = CommUtils.getPreference("connumber");
        chatmsgDao = UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();

        ((TextView) findViewById(R.id.tv_chat_title)).setText(TextUtils.isEmpty(nickname) ? account : nickname);
        messageEt = findViewById(R.id.et_chat_message);
        recyclerView = findViewById(R.id.rv_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ll_back_chat).setOnClickListener(v -> finish());
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText());
        findViewById(R.id.tv_chat_picture).setOnClickListener(v -> MiGroupMessageAct.pickPicture(this));
        findViewById(R.id.tv_chat_media).setOnClickListener(v -> MiGroupMessageAct.chooseMedia(this));
        ((AudioRecorderButton) findViewById(R.id.btn_chat_voice)).setAudioFinishRecorderListener(
                (seconds, path) -> MiGroupMessageAct.sendVoice(seconds, path, this::send));
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted and it is '@'; deleting
                // never opens the picker, and a longer paste that contains '@' does not either.
                if (count == 1 && s.charAt(start) == '@') {
                    // The peer's account and id and this user's nick, logo and number are passed
                    // along; a chosen name comes back through one of the four choose…At callbacks.
                    new AtChooseDialogFragment(1, "", "", "", "", account, id, MiGroupMessageAct.myNick, MiGroupMessageAct.myLogo, myConNum)
                            .show(getSupportFragmentManager(), "at");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // listens before the history is asked for, so a message that comes meanwhile is not lost
        UserManager.getInstance().setHandleMIMCMsgListener(listener);
        // The middle lambda reads the first stored page, offset 0 and PAGE rows, for this peer and
        // this user; the last lambda receives the list loadHistory produces.
        MiGroupMessageAct.loginIm(this, () -> MiGroupMessageAct.loadHistory(this, chatmsgDao, id,
                () -> chatmsgDao.getlistWithPagenormalSingle(id, myConNum, 0, MiGroupMessageAct.PAGE), list -> {
                    // the adapter reads the signed-in IM account, so it is set only once that user is online
                    recyclerView.setAdapter(new ChatAdapter(this, chatMsgs) {
                        /** A voice or a file shows as text (add); a tap plays the voice or opens the file, as MsgAdapter does. */
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                            // The bubble is bound first, then tv_chat's click listener is
                            // replaced; setting null for other types clears a listener left on a
                            // recycled row.
                            super.onBindViewHolder(holder, position);
                            QunliaoBean.List m = messages.get(position);
                            boolean voice = "VOICE".equals(m.getBiz_type());
                            // Only VOICE and FILE content is parsed for its url; when the key is
                            // missing, getString gives null and the row gets no listener.
                            String url = voice || "FILE".equals(m.getBiz_type()) ? JSON.parseObject(m.getMsg_content()).getString("url") : null;
                            holder.itemView.findViewById(R.id.tv_chat).setOnClickListener(url == null ? null : voice
                                    ? v -> MyVoiceMediaManager.playSound(ChatActivity.this, url, mp -> MyVoiceMediaManager.release())
                                    : v -> MiGroupMessageAct.openFile(ChatActivity.this, url));
                        }
                    });
                    // Messages that arrived through listener before the adapter existed are
                    // already in messages, so they go into merge with the loaded list, and both
                    // lists are then rebuilt through add to keep their indexes in step.
                    List<QunliaoBean.List> all = MiGroupMessageAct.merge(list, messages);
                    messages.clear();
                    chatMsgs.clear();
                    for (QunliaoBean.List m : all) add(m);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // scrollTo gets the scrollmsgid extra and the messages list, whose indexes
                    // match the adapter rows.
                    MiGroupMessageAct.scrollTo(recyclerView, messages, scrollMsgId);
                }));
    }

    /** The IM user's messages come to the screen in front. */
    @Override
    protected void onResume() {
        super.onResume();
        // Set again because onPause cleared it; the shown-chat id tells the manager which
        // conversation is on screen.
        UserManager.getInstance().setHandleMIMCMsgListener(listener);
        UserManager.getInstance().setShownChat(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, the manager holds neither this screen's listener nor its chat id.
        UserManager.getInstance().setShownChat(null);
        UserManager.getInstance().setHandleMIMCMsgListener(null);
    }

    private void sendText() {
        String text = messageEt.getText().toString();
        // Whitespace-only input is refused with a toast; text that passes is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            CommUtils.showToast("请输入内容");
            return;
        }
        // convert escapes emoji surrogate chars before the text is wrapped as the "content" field.
        send("TEXT", MiGroupMessageAct.content("content", UnicodeConvertUtil.convert(text)));
        messageEt.setText("");
    }

    void send(String bizType, String content) {
        // send does not add the message to the lists itself; listener also accepts this user's own
        // p2p messages addressed to id.
        UserManager.getInstance().sendMsghoutai(account, content.getBytes(StandardCharsets.UTF_8), bizType, MiGroupMessageAct.myNick, MiGroupMessageAct.myLogo, id, myConNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PictureSelector pick is handled; each url handed to the callback goes
        // out as a PIC_FILE message.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            MiGroupMessageAct.uploadPictures(data, url -> send("PIC_FILE", MiGroupMessageAct.content("url", url)));
        }
    }

    @Override
    public void openCamera(String msg) {
        MiGroupMessageAct.takePhoto(this);
    }

    @Override
    public void closeFilechooseDialog(String url) {
        MiGroupMessageAct.sendFile(this, url, this::send);
    }

    @Override
    public void sendphotos(String content, String imagepath, ArrayList<Image> selectedImageList) {
        MiGroupMessageAct.sendPhotos(content, imagepath, selectedImageList, this::send);
    }

    /**
     * A kept message as ChatAdapter shows it: the text of a TEXT message, the address of a picture or video; a voice
     * or a file as a TEXT bubble of its showText ("[语音] 2\"", "[文件] name").
     */
    private void add(QunliaoBean.List m) {
        boolean asText = "VOICE".equals(m.getBiz_type()) || "FILE".equals(m.getBiz_type());
        String shown;
        try {
            JSONObject o = JSON.parseObject(m.getMsg_content());
            // For example, TEXT {"content":"hi"} shows hi and PIC_FILE {"url":"u"} shows u, while
            // VOICE and FILE always use showText even when they carry a url.
            shown = "TEXT".equals(m.getBiz_type()) ? o.getString("content")
                    : o.containsKey("url") && !asText ? o.getString("url") : MiGroupMessageAct.showText(m);
        } catch (RuntimeException e) {
            // Content that is not JSON is shown as it is stored.
            shown = m.getMsg_content();
        }
        // A MIMCMessage is rebuilt from the stored fields so that ChatAdapter renders kept and
        // live messages alike.
        MIMCMessage mimc = new MIMCMessage(m.getMsg_id(), 0, m.getMsg_timestamp(), m.getMsg_from_account(), account,
                shown.getBytes(StandardCharsets.UTF_8), m.getBiz_type());
        messages.add(m);
        // VOICE and FILE are listed under the TEXT type so that ChatAdapter draws them as text
        // bubbles.
        chatMsgs.add(new ChatMsg(m.getMsg_from_account(), mimc, asText ? "TEXT" : m.getBiz_type(), true));
    }

    private final MiGroupMessageAct.MsgListener listener = new MiGroupMessageAct.MsgListener() {
        @Override
        public void onHandleMessagehoutai(QunliaoBean.List chatMsg) {
            // mine decides which side must equal id: the receiver for own messages, the sender for
            // the peer's; anything whose type is not p2p is ignored.
            boolean mine = myConNum.equals(chatMsg.getMsg_from());
            if (!"p2p".equals(chatMsg.getMsg_type()) || !(mine ? id.equals(chatMsg.getMsg_to()) : id.equals(chatMsg.getMsg_from()))) {
                return;
            }
            // The lists and the adapter are changed only on the UI thread.
            runOnUiThread(() -> {
                for (QunliaoBean.List m : messages) {
                    // Duplicates are matched by msg_id, for example one already loaded from
                    // history; a null id is never treated as a duplicate.
                    if (chatMsg.getMsg_id() != null && chatMsg.getMsg_id().equals(m.getMsg_id())) return;
                }
                // sendMsg is called once for each newly accepted message id, before the message is
                // added.
                new SendRequsetUtils(chatMsg.getMsg_id()).sendMsg();
                add(chatMsg);
                // before the history is shown (no adapter yet) it is kept for the merge
                if (recyclerView.getAdapter() == null) return;
                // Only the new last row is inserted, and the list scrolls to it.
                recyclerView.getAdapter().notifyItemInserted(chatMsgs.size() - 1);
                recyclerView.scrollToPosition(chatMsgs.size() - 1);
            });
        }
    };

    @Override
    public void chooseGroupAt(String groupName) {
        // All four mention callbacks insert the chosen name the same way, through putAt.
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
}
