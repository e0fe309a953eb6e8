/*
 * Checks the conversation list fragment end to end. Peers send one direct message and two group
 * messages, then the fragment is hosted in a bare activity. The test reads the rows, the unread
 * total reported through the host's callback, the intents that rows start, and what deleting a row
 * does. Deletion is checked in three places, in order: the adapter, the local Room table read off
 * the main thread, and the backend's session list for the signed-in user.
 */
package com.ixrenia.official.kehuibao.group;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.Backend;
import backend.GroupPart;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * MyhuihuaFragment was a tab of the old native home's MessageFragment, whose activity took the unread count
 * (UnreadCallback); here a plain FragmentActivity that takes it hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyhuihuaFragmentTest {
    /**
     * Stands in for the activity the fragment expects, since the fragment passes its unread total
     * to its host through UnreadCallback.
     */
    public static class Host extends FragmentActivity implements MyhuihuaFragment.UnreadCallback {
        /**
         * Starts at -1 so a reported total of 0 can be told apart from no report at all.
         */
        int unread = -1;

        @Override
        public void getUnreadCounts(int unreadcounts) {
            unread = unreadcounts;
        }
    }

    private Backend.User me;
    private ImTestSupport.Peer b;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        b = new ImTestSupport.Peer("13800002222");
        group = ImModel.newGroup(b.user, "家长群", me);
    }

    /**
     * Returns the first attached child whose texts contain the given text, or null; rows scrolled
     * out or not yet laid out are not searched.
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /**
     * My conversations (a chat with a user, a group) come from queryMsgSession into the Room table and the
     * list with their unread counts; each opens its chat; a deleted one leaves the list, the table and the server's.
     */
    @Test
    public void listsOpensAndDeletesConversations() throws Exception {
        b.sendTo(me, "TEXT", "{\"content\":\"你好\"}");
        b.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"明天开会\"}");
        b.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"记得带材料\"}");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyhuihuaFragment()).commitNow();
        RecyclerView rv = host.findViewById(R.id.lv_myhuihua);
        // Worked numbers: two conversations plus the two blank rows make 4 items, and the unread
        // total is 1 direct message plus 2 group messages, so 3.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 + 2 && host.unread == 3); // two blank rows end the list
        // The list must be laid out first, because rowWith only walks views already attached to
        // the RecyclerView.
        com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.laidOut(rv);
        View chat = rowWith(rv, b.user.name), groupRow = rowWith(rv, "家长群");
        assertTrue(texts(chat), texts(chat).contains("你好") && texts(chat).contains("1"));
        assertTrue(texts(groupRow).contains("记得带材料") && texts(groupRow).contains("2"));

        chat.performClick();
        Intent p2p = next(host);
        assertEquals(ChatActivity.class.getName(), p2p.getComponent().getClassName());
        // A direct chat is opened with the peer's phone as account and its conNum as id.
        assertEquals(b.user.phone, p2p.getStringExtra("account"));
        assertEquals(b.conNum, p2p.getStringExtra("id"));
        groupRow.performClick();
        Intent g = next(host);
        assertEquals(MiGroupMessageAct.class.getName(), g.getComponent().getClassName());
        assertEquals(group.no, g.getStringExtra("groupno"));

        // A long press opens the fragment's delete dialog; its delete entry then asks again in an
        // AlertDialog, and that dialog's positive button does the deletion.
        groupRow.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_deletehuihuadialog_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the group row gone, 1 conversation plus 2 blank rows leave 3 items, and only the
        // direct chat's 1 unread message is counted.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 2 && host.unread == 1);
        waitFor(() -> rowsInRoom() == 1);
        assertEquals(1, Backend.part(GroupPart.class).sessionsOf(me).size());
    }

    /**
     * Runs the DAO query on a separate thread and joins it, since Room by default refuses queries
     * on the main thread. The one-element array carries the count out of the lambda, and join
     * makes that write visible here.
     */
    private static int rowsInRoom() {
        int[] n = new int[1];
        Thread t = new Thread(() -> n[0] = UserApp.getInstanceUserapp().getAppDB().conversationDao().getWodehuihuaBean().size());
        t.start();
        try { t.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        return n[0];
    }
}
