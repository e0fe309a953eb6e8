/*
 * Helpers the chat tests share: waiting on the main looper, reading the chat database, collecting
 * visible texts, fetching list rows, and Peer, a second user. Peer signs in through the account
 * endpoints and gets a parse token from Backend. It logs a MIMCUser in with that token and
 * registers itself as the message handler, so each payload it receives is parsed into
 * QunliaoBean.List and added to received. Its sends use the same JSON field names that this
 * parsing reads.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.UserApp;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;

import backend.AccountPart;
import backend.Backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Users signed in through the backend stand-in, and waiting for the app's asynchronous work. Not a test. */
public final class ImTestSupport {
    private ImTestSupport() {
    }

    /**
     * Runs up to 500 rounds of 20 ms looper time plus a 20 ms real sleep, so a condition that
     * never holds fails after at least 10 s of wall time. The final assertTrue checks the
     * condition once more.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The real sleep gives background threads time to work, since idling the looper runs
            // only main-thread work.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the delayed work of the main thread run (SendRequsetUtils keeps a message after 2 s). */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Signs the app's user in and stores what LoginActivity stores. */
    public static Backend.User signInApp(String phone) {
        return TestSteps.signIn(phone);
    }

    /** Messages kept in the app's chat database (read off the main thread, as Room wants). */
    public static List<QunliaoBean.List> kept() throws InterruptedException {
        List<QunliaoBean.List> out = new ArrayList<>();
        // Room rejects queries on the main thread, so a plain thread runs the query. join waits
        // for it and makes the filled list visible to the caller.
        Thread t = new Thread(() -> out.addAll(UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao().getAllChatmsg()));
        t.start();
        t.join();
        return out;
    }

    /** Every text shown under a view. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Only visible TextViews contribute, each followed by a newline. The walk goes depth-first
        // through every child, so hidden text inside visible groups is skipped.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The view of row {@code i} of a list, scrolled into sight. */
    public static View row(androidx.recyclerview.widget.RecyclerView rv, int i) throws InterruptedException {
        // Scrolling brings the row into layout, and the holder appears only after the looper runs,
        // which waitFor provides.
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A second user in this process: signed in through the backend, online in MIMC with the token it issues. */
    public static final class Peer implements MIMCMessageHandler {
        public final Backend.User user;
        public final String conNum, token;
        public final MIMCUser mimc;
        /**
         * Filled from the MIMC handler callbacks while the tests read it, so a thread-safe list is
         * used.
         */
        public final List<QunliaoBean.List> received = new CopyOnWriteArrayList<>();

        public Peer(String phone) {
            // Logs in through the SMS-code path but stores nothing in the preferences, so the
            // app's signed-in user is left untouched.
            token = TestSteps.login(phone).getGoodsUserToken();
            user = Backend.findUser(phone);
            conNum = AccountPart.conNum(user);
            // The parse token is fetched once, and the fetcher returns that same value on every
            // call.
            String parseToken = JSON.parseObject(TestSteps.post("/goods/mimc/v1/getParseToken", token, new HashMap<>())
                    .getString("resultInfo")).getString("parseToken");
            mimc = MIMCUser.newInstance(UserManager.appId, phone, null);
            mimc.registerTokenFetcher(() -> parseToken);
            mimc.registerMessageHandler(this);
            // The constructor fails at once if the MIMC login does not succeed.
            assertTrue(mimc.login());
        }

        /**
         * Builds the envelope as UTF-8 JSON bytes. It carries the sender's number, account and
         * name, the target, the business type, the content and the send time in milliseconds.
         */
        private byte[] wrap(String msgType, String to, String bizType, String content) {
            JSONObject m = new JSONObject();
            m.put("msg_type", msgType);
            m.put("msg_from", conNum);
            m.put("msg_from_account", user.phone);
            m.put("msg_from_nick", user.name);
            m.put("msg_to", to);
            m.put("biz_type", bizType);
            m.put("msg_content", content);
            m.put("msg_timestamp", System.currentTimeMillis());
            return m.toJSONString().getBytes(StandardCharsets.UTF_8);
        }

        public String sendTo(Backend.User other, String bizType, String content) {
            // A direct message is addressed in MIMC by phone, while msg_to carries the receiver's
            // conversation number with the type p2p.
            return mimc.sendMessage(other.phone, wrap("p2p", AccountPart.conNum(other), bizType, content), bizType);
        }

        public String sendToTopic(String topicId, String no, boolean channel, String bizType, String content) {
            // Sends to a numeric topic id. channel picks p2c over p2t, and msg_to carries the
            // group number.
            return mimc.sendGroupMessage(Long.parseLong(topicId), wrap(channel ? "p2c" : "p2t", no, bizType, content), bizType);
        }

        /** Contents of the received messages of this type. */
        public List<String> contents(String bizType) {
            List<String> out = new ArrayList<>();
            // Filters received messages by exact biz_type and keeps their arrival order.
            for (QunliaoBean.List m : received) if (bizType.equals(m.getBiz_type())) out.add(m.getMsg_content());
            return out;
        }

        @Override
        public void handleMessage(List<MIMCMessage> packets) {
            // Single and group payloads are decoded the same way into the received list.
            for (MIMCMessage p : packets) received.add(JSON.parseObject(new String(p.getPayload(), StandardCharsets.UTF_8), QunliaoBean.List.class));
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> packets) {
            for (MIMCGroupMessage p : packets) received.add(JSON.parseObject(new String(p.getPayload(), StandardCharsets.UTF_8), QunliaoBean.List.class));
        }

        /**
         * Server acks are ignored.
         */
        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
        }
    }
}
