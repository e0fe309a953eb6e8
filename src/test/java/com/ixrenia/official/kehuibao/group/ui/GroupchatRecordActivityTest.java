/*
 * Checks the group chat record screen, which searches the group's kept text messages. A test first
 * opens the group chat, has a peer post to the group topic, and waits until ImTestSupport.kept()
 * holds every message sent; only then is the record screen opened. Results are read from the chat
 * record tab, found by its type string. The expected counts show that tab's list holds one row
 * besides the hits: a single hit makes 2 items and sits at position 1. The tests cover opening a
 * hit, searching after the screen is recreated, and a search after a second page has been loaded.
 */
package com.ixrenia.official.kehuibao.group.ui;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.GroupRecordResultFragment;

import backend.Backend;
import backend.ImModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupchatRecordActivityTest {

    /** The view of the screen's chat record tab. */
    private static View chatRecordTab(GroupchatRecordActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupRecordResultFragment && act.getString(R.string.localsearch_chatrecord).equals(((GroupRecordResultFragment) f).getType())) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat record tab");
    }

    /** The group's kept text messages are searched by a word; a hit opens the group chat at that message. */
    @Test
    public void findsKeptMessagesAndOpensTheChatThere() throws Exception {
        // Each test starts and resets Backend itself, since this class has no @Before.
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        ImModel.Group group = ImModel.newGroup(peer.user, "周末爬山群", me);
        // The group chat is open while the peer posts, and is finished only once the messages are
        // kept.
        MiGroupMessageAct chat = Robolectric.buildActivity(MiGroupMessageAct.class, new Intent(CommUtils.getContext(),
                MiGroupMessageAct.class).putExtra("groupno", group.no)).setup().get();
        // The id that sendToTopic returns for this message is what the hit must hand on as
        // "scrollmsgid".
        String hit = peer.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "周六爬香山"));
        peer.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "周日休息"));
        // kept() can be interrupted; the lambda then answers false, so waitFor keeps polling
        // instead of throwing.
        waitFor(() -> {
            try { return ImTestSupport.kept().size() >= 2; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        GroupchatRecordActivity act = Robolectric.buildActivity(GroupchatRecordActivity.class, new Intent(CommUtils.getContext(),
                GroupchatRecordActivity.class).putExtra("chattype", "group").putExtra("chatnumber", group.no)).setup().get();
        EditText search = act.findViewById(R.id.et_grouprecord_search);
        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = chatRecordTab(act).findViewById(R.id.recyclerview_localsearch);
        // 2 items for one hit: the extra row at position 0 and the hit at position 1. "周日休息" does
        // not contain "香山" and is not listed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 1)).contains("周六爬香山"));

        row(list, 1).performClick();
        Intent open = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), open.getComponent().getClassName());
        assertEquals(group.no, open.getStringExtra("groupno"));
        assertEquals(hit, open.getStringExtra("scrollmsgid"));
    }

    /** After the screen is turned, a search still fills the tab that shows. */
    @Test
    public void searchesAfterTheScreenTurns() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        ImModel.Group group = ImModel.newGroup(peer.user, "周末爬山群", me);
        MiGroupMessageAct chat = Robolectric.buildActivity(MiGroupMessageAct.class, new Intent(CommUtils.getContext(),
                MiGroupMessageAct.class).putExtra("groupno", group.no)).setup().get();
        peer.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "周六爬香山"));
        waitFor(() -> {
            try { return ImTestSupport.kept().size() >= 1; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        GroupchatRecordActivity act = Robolectric.buildActivity(GroupchatRecordActivity.class, new Intent(CommUtils.getContext(),
                GroupchatRecordActivity.class).putExtra("chattype", "group").putExtra("chatnumber", group.no)).setup().recreate().get();
        RecyclerView list = chatRecordTab(act).findViewById(R.id.recyclerview_localsearch);
        // Before any search the tab already lists the one kept message (1 + 1 items).
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        EditText search = act.findViewById(R.id.et_grouprecord_search);
        search.setText("周日");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "周日" matches nothing ("周六爬香山" is the only message), so only the extra row remains. This
        // shows that the recreated tab takes the search.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** After the next page is pulled up, a search by a word lists its first page of hits again. */
    @Test
    public void aSearchAfterLoadingMoreStartsAtTheFirstPage() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        ImModel.Group group = ImModel.newGroup(peer.user, "周末爬山群", me);
        MiGroupMessageAct chat = Robolectric.buildActivity(MiGroupMessageAct.class, new Intent(CommUtils.getContext(),
                MiGroupMessageAct.class).putExtra("groupno", group.no)).setup().get();
        // Sixteen messages, each containing "香山", so every one is a hit. That is one more than the
        // first page holds.
        for (int i = 1; i <= 16; i++) peer.sendToTopic(group.id, group.no, false, "TEXT", MiGroupMessageAct.content("content", "爬香山 " + i));
        waitFor(() -> {
            try { return ImTestSupport.kept().size() >= 16; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        GroupchatRecordActivity act = Robolectric.buildActivity(GroupchatRecordActivity.class, new Intent(CommUtils.getContext(),
                GroupchatRecordActivity.class).putExtra("chattype", "group").putExtra("chatnumber", group.no)).setup().get();
        View tab = chatRecordTab(act);
        RecyclerView list = tab.findViewById(R.id.recyclerview_localsearch);
        // The first page holds 15 hits, plus the extra row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 15);
        // Scrolls near the list's end and lays it out again, so the refresh layout sees the list
        // at its bottom and treats an upward drag as loading more.
        list.scrollToPosition(14);
        GroupTestSupport.laidOut(list);
        View more = tab.findViewById(R.id.refreshLayout_localsearch);
        long t = SystemClock.uptimeMillis();
        // A drag from y 900 up to y 100 at the same timestamp pulls the list up and asks for the
        // next page.
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        // The second page adds the sixteenth hit: 1 + 16 items.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 16);

        EditText search = act.findViewById(R.id.et_grouprecord_search);
        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search starts over at page one, so the count drops back to 1 + 15 instead of
        // staying at 17.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 15);
    }
}
