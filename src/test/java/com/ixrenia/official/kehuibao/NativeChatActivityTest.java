/*
 * Runs NativeChatActivity against the local Backend, which setUp starts and asks for a token. open
 * launches the activity with the token and device id extras, and find walks the view tree to
 * locate views by class and text, since the tests use no ids. Tests cover loading and sending
 * messages, the panel result, an unknown token, and a reply cut off mid-body; for the last,
 * takePort makes the Backend release its port, a raw socket server sends a truncated HTTP response
 * there, and the finally block starts the Backend again.
 */
package com.ixrenia.official.kehuibao;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.ChatPart;

@RunWith(RobolectricTestRunner.class)
public class NativeChatActivityTest {
    private String token;

    @Before
    public void setUp() {
        Backend.start();
        // A fresh token for a fixed phone before every test; tests needing a valid login pass it
        // to open.
        token = Backend.issueToken("13900000001");
    }

    private NativeChatActivity open(String tok, String device) {
        Intent intent = new Intent().putExtra("khb_token", tok).putExtra("khb_device_id", device);
        return Robolectric.buildActivity(NativeChatActivity.class, intent).setup().get();
    }

    /** Reads the device's conversation, sends a message and shows the server's answer; a blank message is not sent. */
    @Test
    public void sendsAndShowsConversation() {
        NativeChatActivity activity = open(token, "dev-1");
        View root = activity.findViewById(android.R.id.content);
        EditText input = find(root, EditText.class, null);
        TextView send = find(root, TextView.class, "发送");
        // The send button becomes enabled once the initial conversation load finishes, so waiting
        // on it orders the steps.
        idleUntil(() -> send.isEnabled());

        // Whitespace-only input is rejected before any request, so the button is never disabled.
        input.setText("   ");
        send.performClick();
        assertTrue(send.isEnabled()); // nothing went out
        input.setText("你好");
        send.performClick();
        // Waits both for the sent text in the list and for the button to come back, which together
        // mark the round trip as done.
        idleUntil(() -> find(root, TextView.class, "你好") != null && send.isEnabled());

        ChatPart chat = Backend.part(ChatPart.class);
        // The Backend stores two entries for dev-1, the message and the reply; index 1 is the
        // reply whose text must be on screen.
        assertEquals(2, chat.conversations.get("dev-1").size());
        assertTrue(find(root, TextView.class, "你好") != null);
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        String reply = (String) chat.conversations.get("dev-1").get(1).get("text");
        assertTrue(find(root, TextView.class, reply) != null);

        // reopening shows the stored conversation
        View again = open(token, "dev-1").findViewById(android.R.id.content);
        idleUntil(() -> find(again, TextView.class, reply) != null);
    }

    @Test
    public void panelChoiceReturns7102() {
        NativeChatActivity activity = open(token, "dev-2");
        // The "更多" button opens a dialog whose first item picks the wallet panel, returned to the
        // caller as the result.
        find(activity.findViewById(android.R.id.content), TextView.class, "更多").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertTrue(activity.isFinishing());
        assertEquals(NativeChatActivity.RESULT_OPEN_PANEL, shadowOf(activity).getResultCode());
        assertEquals("wallet", shadowOf(activity).getResultIntent().getStringExtra("khb_h5_panel"));
    }

    @Test
    public void unknownTokenReturns7103() {
        // The Backend rejects this token, and the activity finishes itself with
        // RESULT_LOGIN_EXPIRED without any user action.
        NativeChatActivity activity = open("no-such-token", "dev-3");
        idleUntil(activity::isFinishing);
        assertEquals(NativeChatActivity.RESULT_LOGIN_EXPIRED, shadowOf(activity).getResultCode());
    }

    /** The connection drops while the reply to a send is read: the button comes back with the typed text and the error. */
    @Test
    public void cutReplyGivesTextBack() throws Exception {
        // takePort hands the Backend's port to this socket; try-with-resources closes it, which
        // also ends the accept loop.
        try (ServerSocket cutting = takePort()) {
            new Thread(() -> {
                while (!cutting.isClosed()) {
                    try (Socket s = cutting.accept()) {
                        s.setSoTimeout(2000);
                        // Declares Content-Length 100 but sends only a few bytes, then shuts its
                        // output, so the client meets end of stream while reading the body.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"mess".getBytes("UTF-8"));
                        s.shutdownOutput();
                        // Reads the client side until it closes or the 2 s timeout fires; the
                        // socket is then closed and the loop accepts again.
                        while (s.getInputStream().read() >= 0) { }
                    } catch (IOException ignored) {
                        // closed by the test, or the app let the connection go
                    }
                }
            }).start();
            View root = open(token, "dev-4").findViewById(android.R.id.content);
            EditText input = find(root, EditText.class, null);
            TextView send = find(root, TextView.class, "发送");
            input.setText("你好");
            send.performClick();
            // After the failure the button is enabled again and the typed text is back in the
            // input rather than lost.
            idleUntil(() -> send.isEnabled() && "你好".equals(input.getText().toString()));
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // The Backend's port was taken over, so it is started again for later tests.
            Backend.start();
        }
    }

    /** Has the stand-in let its port go (as a newer copy of it would) and listens there instead. */
    private static ServerSocket takePort() throws Exception {
        try {
            // Asks the Backend to release its port; an IOException means it stopped before
            // answering and is ignored.
            new URL(Backend.BASE + "/__backend/let-go").openStream().close();
        } catch (IOException stoppedFirst) {
            // the stand-in stopped before it answered
        }
        // Retries binding the Backend's port every 50 ms; after 61 failed attempts, about 3 s, the
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new ServerSocket(Backend.PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (BindException e) {
                if (i == 60) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** First view of the type (and with the text, if given) under root. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, parent before children: a view matches if it is of type and, when text is
        // given, its text equals it; text must only be given with a TextView type, since the match
        // casts to TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Null when no view under root matches.
        return null;
    }
}
