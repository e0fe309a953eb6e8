/*
 * Drives the chat tool through ChatGptActivity, ChatGPTFragment and ChatGptHomeFragment against
 * the Backend's ToolPart. ask types into the message box and taps send. popup returns the latest
 * PopupWindow, used for the send-type, more, role and picture menus. addRole and openRoles work
 * the role popup, and rowShows lays out a list before checking one row. ToolsTestSupport signs
 * users in with a starting balance, from which each paid answer is taken.
 */
package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.filepicker.AllFileActivity;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;
import com.ixrenia.official.kehuibao.tools.chatgpt.ChatGptActivity;
import com.ixrenia.official.kehuibao.tools.chatgpt.ChatGptHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.ToolPart;

@RunWith(RobolectricTestRunner.class)
public class ChatGptActivityTest {

    /**
     * Questions answered as Markdown with the session's earlier turns, an image drawn from a prompt, an
     * audio file transcribed, each paid; a role added; a new chat, then the first session picked from the
     * history brings its messages back.
     */
    @Test
    public void chatsDrawsTranscribesAndReopensASession() throws Exception {
        // Signs in with a balance of 1000, from which each answer is charged.
        Backend.User user = ToolsTestSupport.signedIn("13800001723", 1000);
        ChatGPTFragment v1 = ToolsTestSupport.host(new ChatGPTFragment());
        // The fragment's button starts ChatGptActivity; its started intent is used to build the
        // chat screen.
        v1.requireView().findViewById(R.id.btn_picturetest).performClick();
        Intent toChat = ToolsTestSupport.started(v1.requireActivity(), ChatGptActivity.class);
        ChatGptActivity chat = Robolectric.buildActivity(ChatGptActivity.class, toChat).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerview_chatgptmessage);

        ask(chat, "什么是客汇宝");
        // Each question adds two rows: the question and its answer.
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        ask(chat, "怎么充值");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 4);
        // "什么是客汇宝" has 6 characters, and the first question of a session is said to be the first.
        assertTrue(rowShows(messages, 1, "你的问题有 6 个字，这是本次会话的第一个问题。"));
        // The second answer quotes the session's earlier question, so the earlier turns are sent
        // along.
        assertTrue(rowShows(messages, 3, "此前你问过："));
        assertTrue(rowShows(messages, 3, "什么是客汇宝"));
        // Two text answers took 20 from 1000, 10 each.
        assertEquals(980, user.balance);

        chat.findViewById(R.id.ll_chatgptact_sendtype).performClick();
        // Switches the send mode to picture through the send-type popup.
        popup().getContentView().findViewById(R.id.ll_chatgptsendtypepop_pic).performClick();
        ask(chat, "一只橘猫");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 6);
        // Laying out creates child views; child 5 is the sixth row, the picture answer.
        ToolsTestSupport.layout(messages);
        RecyclerView pictures = messages.getChildAt(5).findViewById(R.id.rv_itemchatgptmessage_picture_answer);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // The picture took 980 − 930 = 50.
        assertEquals(930, user.balance);

        File audio = new File(Environment.getExternalStorageDirectory(), "会议录音.mp3");
        // 32000 zero bytes, which the expected transcript below reports as about 2.0 seconds.
        Files.write(audio.toPath(), new byte[32000]);
        chat.findViewById(R.id.ll_chatgptact_sendtype).performClick();
        popup().getContentView().findViewById(R.id.ll_chatgptsendtypepop_voice).performClick();
        chat.findViewById(R.id.tv_chatgptact_sendvoicefile).performClick();
        // The file chooser is a DialogFragment added under the tag " ", a single space.
        SignedIn.idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag(" ") != null);
        DialogFragment chooser = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(" ");
        chooser.requireView().findViewById(R.id.ll_choosefiledialog_phonememory).performClick();
        // Picking phone memory starts AllFileActivity for a result.
        ShadowActivity.IntentForResult toFiles = shadowOf(chat).getNextStartedActivityForResult();
        Activity files = Robolectric.buildActivity(AllFileActivity.class, toFiles.intent).setup().get();
        ToolsTestSupport.clickRow(files.findViewById(R.id.rv_filelist), "会议录音.mp3");
        // receiveResult hands the file screen's result to the chat as if returning from it.
        shadowOf(chat).receiveResult(toFiles.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 8);
        assertTrue(rowShows(messages, 7, "录音“会议录音.mp3”（约2.0秒，32000字节）的转写内容。"));
        // The transcription took 930 − 910 = 20.
        assertEquals(910, user.balance);

        addRole(chat);
        assertEquals("客服", Backend.part(ToolPart.class).roles.get(0).get("role_name"));

        chat.findViewById(R.id.rl_chatgptact_more).performClick();
        popup().getContentView().findViewById(R.id.ll_chatgptmorepopwindow_new).performClick();
        // A new chat clears the message list.
        assertEquals(0, messages.getAdapter().getItemCount());
        chat.findViewById(R.id.rl_chatgptact_more).performClick();
        popup().getContentView().findViewById(R.id.ll_chatgptmorepopwindow_history).performClick();
        ShadowActivity.IntentForResult toHistory = shadowOf(chat).getNextStartedActivityForResult();
        ChatGPTRecordActivity history = Robolectric.buildActivity(ChatGPTRecordActivity.class, toHistory.intent).setup().get();
        RecyclerView sessions = history.findViewById(R.id.recyclerview_chatgptrecord);
        // The history holds one session, picked below by its first question.
        SignedIn.idleUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 1);
        ToolsTestSupport.clickRow(sessions, "什么是客汇宝");
        // Picking a session finishes the history screen with a result.
        assertTrue(history.isFinishing());
        shadowOf(chat).receiveResult(toHistory.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() > 0);
        ToolsTestSupport.layout(messages);
        assertTrue(ToolsTestSupport.shows(messages, "此前你问过："));
        // The reopened answer shows no raw "###", so its Markdown is rendered rather than shown as
        // text.
        assertFalse(ToolsTestSupport.shows(messages, "###"));
    }

    /** A role added and then picked in the role popup is the context of the next answer. */
    @Test
    public void answersInThePickedRole() {
        ToolsTestSupport.signedIn("13800001728", 1000);
        ChatGptActivity chat = Robolectric.buildActivity(ChatGptActivity.class).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerview_chatgptmessage);
        addRole(chat);
        ToolsTestSupport.clickRow(openRoles(chat).findViewById(R.id.recyclerview_chatgptpersontypepopwindow), "客服");
        ask(chat, "怎么充值");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        // The answer names the picked role's detail, so the role is sent as context.
        assertTrue(rowShows(messages, 1, "按你设定的角色（耐心回答客户的问题）回答。"));
    }

    /** In the fragment: a question typed in its box and sent shows the answer. */
    @Test
    public void fragmentAnswersATypedQuestion() {
        ToolsTestSupport.signedIn("13800001724", 1000);
        ChatGPTFragment f = ToolsTestSupport.host(new ChatGPTFragment());
        ((EditText) f.requireView().findViewById(R.id.et_chatgptfrag_input)).setText("什么是客汇宝");
        f.requireView().findViewById(R.id.iv_chatgptfrag_send).performClick();
        // The fragment shows the answer in a single text view rather than a list.
        SignedIn.idleUntil(() -> ToolsTestSupport.shows(f.requireView().findViewById(R.id.tv_chatgptfrag_content), "你的问题有 6 个字"));
    }

    /** In the home fragment: a second question is answered within the chat, a new chat starts a fresh one. */
    @Test
    public void homeFragmentAnswersWithinTheChatUntilANewOne() {
        ToolsTestSupport.signedIn("13800001727", 1000);
        ChatGptHomeFragment f = ToolsTestSupport.host(new ChatGptHomeFragment());
        RecyclerView messages = f.requireView().findViewById(R.id.recyclerview_chatgptmessage);
        ask(f.requireView(), "什么是客汇宝");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        ask(f.requireView(), "怎么充值");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 4);
        // The second question of the chat is counted as such and quotes the earlier one.
        assertTrue(rowShows(messages, 3, "这是本次会话的第 2 个问题。此前你问过："));

        f.requireView().findViewById(R.id.rl_chatgptact_more).performClick();
        popup().getContentView().findViewById(R.id.ll_chatgptmorepopwindow_new).performClick();
        ask(f.requireView(), "怎么充值");
        // After a new chat, one question gives two rows again and is counted as the first.
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertTrue(rowShows(messages, 1, "这是本次会话的第一个问题。"));
    }

    /**
     * Sharing a drawn picture, first downloaded for the share, then already saved, hands the other app a content URI
     * of the file, readable by it.
     */
    @Test
    public void sharesAPictureAsAContentUri() throws Exception {
        ToolsTestSupport.signedIn("13800001726", 1000);
        // Mounts external storage so the picture can be downloaded and saved files found.
        TestSteps.mountStorage();
        ChatGptActivity chat = Robolectric.buildActivity(ChatGptActivity.class).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerview_chatgptmessage);
        chat.findViewById(R.id.ll_chatgptact_sendtype).performClick();
        popup().getContentView().findViewById(R.id.ll_chatgptsendtypepop_pic).performClick();
        ask(chat, "一只橘猫");
        SignedIn.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        ToolsTestSupport.layout(messages);
        RecyclerView pictures = messages.getChildAt(1).findViewById(R.id.rv_itemchatgptmessage_picture_answer);
        ToolsTestSupport.layout(pictures);
        // The file name comes from the stored answer: the last path segment of the first picture's
        // url plus ".png".
        String url = JSON.parseArray(Backend.part(ToolPart.class).messages.get(0).answer).getJSONObject(0).getString("url");
        String name = url.substring(url.lastIndexOf("/") + 1) + ".png";

        // The first share downloads the picture into Kehuidownload, and the shared size must match
        // that file.
        assertReadable(chat, share(chat, pictures), name, new File(Environment.getExternalStorageDirectory(), "Kehuidownload/" + name).length());
        File saved = new File(Environment.getExternalStorageDirectory(), "Appdownload/" + name);
        // A 3-byte file of the same name in Appdownload is shared in place of a download, as the
        // size 3 below shows.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        assertReadable(chat, share(chat, pictures), name, 3);
    }

    /** Taps the picture's share item and returns the intent handed to the chooser. */
    private static Intent share(ChatGptActivity chat, RecyclerView pictures) {
        // Tapping the picture opens its floating menu with the share item.
        pictures.getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.tv_picchatgptmessagefloatmenu_share).performClick();
        // A one-slot array lets the lambda keep the intent it finds.
        Intent[] chooser = {null};
        SignedIn.idleUntil(() -> (chooser[0] = shadowOf(chat).getNextStartedActivity()) != null);
        // The chooser intent wraps the actual send intent in EXTRA_INTENT.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertReadable(ChatGptActivity chat, Intent send, String name, long size) {
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file must be shared as a content URI of the app's own provider, with read permission
        // granted to the receiver.
        assertEquals("content", shared.getScheme());
        assertEquals(chat.getString(R.string.file_kehuiprovider_name), shared.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI must give one row whose display name and size match the shared file.
        try (Cursor c = chat.getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(name, c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** A pull for earlier messages that fails ends its spinner, so the next pull asks again. */
    @Test
    public void historyPullAsksAgainAfterAFailure() {
        ToolsTestSupport.signedIn("13800001725", 0);
        ChatGptActivity chat = Robolectric.buildActivity(ChatGptActivity.class).setup().get();
        int[] asked = {0};
        // Every request for earlier messages fails with 503 and is counted.
        Backend.register("/goods/user/getDetails", c -> {
            asked[0]++;
            c.status = 503;
            return "";
        });
        View layout = chat.findViewById(R.id.smartrefresh_chatgptmessage);
        for (int pull = 1; pull <= 2; pull++) {
            // A touch going down at y 100 and up at y 900 acts as a downward pull on the refresh
            // layout.
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
            Dialog loading = ShadowDialog.getLatestDialog();
            // A final copy of pull for the lambda.
            int n = pull;
            // Each pull must send exactly one more request and close its loading dialog; a second
            // request shows the first failure did not leave the refresh stuck.
            SignedIn.idleUntil(() -> asked[0] == n && !loading.isShowing());
        }
    }

    private static void ask(ChatGptActivity chat, String text) {
        // Asks within the activity's content root, so the same lookups serve the activity and the
        // home fragment.
        ask(chat.findViewById(android.R.id.content), text);
    }

    private static void ask(View screen, String text) {
        ((EditText) screen.findViewById(R.id.et_chatgptact_message)).setText(text);
        screen.findViewById(R.id.iv_chatgptact_send).performClick();
    }

    /** Taps the role selector and returns the role popup's content once it shows. */
    private static View openRoles(ChatGptActivity chat) {
        chat.findViewById(R.id.ll_chatgptact_persontype).performClick();
        // The role popup shows after the roles load, so the wait requires it both present and
        // showing.
        SignedIn.idleUntil(() -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    /** Adds the role "客服" through the role popup's add dialog. */
    private static void addRole(ChatGptActivity chat) {
        openRoles(chat).findViewById(R.id.ll_chatgptpersontypepopwindow_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_addpersontype_name)).setText("客服");
        ((EditText) add.findViewById(R.id.et_addpersontype_detail)).setText("耐心回答客户的问题");
        add.findViewById(R.id.tv_addpersontype).performClick();
        // The add dialog closes once the role is saved.
        SignedIn.idleUntil(() -> !add.isShowing());
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean rowShows(RecyclerView list, int position, String text) {
        // Laying out first creates the holders; a position with no holder counts as not showing
        // the text.
        ToolsTestSupport.layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && ToolsTestSupport.shows(holder.itemView, text);
    }
}
