/*
 * Drives LocalSearchActivity against the test backend. Each test signs in and seeds data as a peer
 * (groups, messages, robots). Where chat hits are needed, it first opens the chat screen and waits
 * until ImTestSupport.kept() holds the messages, because the search's chat tab lists kept
 * messages. It then types a word, fires the IME search action and waits on the adapter counts of
 * the tab found by tab, and finally reads or clicks rows and checks the started intent with next.
 * A single chat hit gives two items in the chat tab, with the hit at row 1.
 */
package com.ixrenia.official.kehuibao.localsearch;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;

import backend.Backend;
import backend.ImModel;
import backend.RobotPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchActivityTest {

    /**
     * type is a string resource id, and the tab is the ResultFragment whose getType equals that
     * string. Its view must already exist, so call this after setup; no match throws
     * AssertionError.
     */
    private static RecyclerView tab(LocalSearchActivity act, int type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResultFragment && act.getString(type).equals(((ResultFragment) f).getType())) {
                return f.getView().findViewById(R.id.recyclerview_localsearch);
            }
        }
        throw new AssertionError("no tab");
    }

    /**
     * One word searches the server's groups (a group I am not in opens its join screen) and my kept chat
     * messages (a hit opens that group chat at the message).
     */
    @Test
    public void searchesGroupsAndMyChats() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        // Only the first group passes me as a member, so tapping the second group from the results
        // leads to joining it.
        ImModel.Group mine = ImModel.newGroup(peer.user, "周末爬山群", me);
        ImModel.Group other = ImModel.newGroup(peer.user, "香山登山队");
        // The group chat is opened so the incoming message reaches the kept store; the wait below
        // confirms that before the screen is finished.
        MiGroupMessageAct chat = Robolectric.buildActivity(MiGroupMessageAct.class, new Intent(CommUtils.getContext(),
                MiGroupMessageAct.class).putExtra("groupno", mine.no)).setup().get();
        // The returned id is the message id that the search hit must scroll to.
        String hit = peer.sendToTopic(mine.id, mine.no, false, "TEXT", MiGroupMessageAct.content("content", "周六爬香山"));
        waitFor(() -> {
            // An interrupted read counts as not yet, so waitFor keeps polling.
            try { return ImTestSupport.kept().size() >= 1; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        LocalSearchActivity act = Robolectric.buildActivity(LocalSearchActivity.class, new Intent(CommUtils.getContext(),
                LocalSearchActivity.class).putExtra("latitude", "").putExtra("longitude", "")).setup().get();
        EditText search = act.findViewById(R.id.et_localsearch_search);
        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView groups = tab(act, R.string.localsearch_group), chats = tab(act, R.string.localsearch_chatrecord);
        // Only the second group's name contains the word, so there is one group; the one kept
        // message gives two chat items.
        waitFor(() -> groups.getAdapter().getItemCount() == 1 && chats.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(groups, 0)).contains("香山登山队"));
        assertTrue(texts(row(chats, 1)).contains("周六爬香山"));

        row(groups, 0).performClick();
        Intent join = next(act);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        // The join screen gets the group's id, not its number.
        assertEquals(other.id, join.getStringExtra("groupid"));

        row(chats, 1).performClick();
        Intent open = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), open.getComponent().getClassName());
        // The hit opens the group chat with scrollmsgid set to the id that sendToTopic returned.
        assertEquals(hit, open.getStringExtra("scrollmsgid"));
    }

    /** A one-to-one hit opens the chat with its sender at that message. */
    @Test
    public void aOneToOneHitOpensTheChatAtIt() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        // 30 messages, and only the one at index 3 holds the searched word.
        for (int i = 0; i < 30; i++) peer.sendTo(me, "TEXT", MiGroupMessageAct.content("content", i == 3 ? "周六爬香山" : "第" + i + "条"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(CommUtils.getContext(), ChatActivity.class)
                .putExtra("account", peer.user.phone).putExtra("id", peer.conNum)).setup().get();
        waitFor(() -> {
            try { return ImTestSupport.kept().size() == 30; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        LocalSearchActivity act = Robolectric.buildActivity(LocalSearchActivity.class, new Intent(CommUtils.getContext(),
                LocalSearchActivity.class).putExtra("latitude", "").putExtra("longitude", "")).setup().get();
        EditText search = act.findViewById(R.id.et_localsearch_search);
        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView chats = tab(act, R.string.localsearch_chatrecord);
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        row(chats, 1).performClick();
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, next(act)).setup().get();
        RecyclerView rv = opened.findViewById(R.id.rv_chat);
        // The opened chat loads all 30 and must scroll so that the hit, at position 3, is the
        // first visible row.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 30);
        waitFor(() -> ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 3);
    }

    /** After the screen is turned, a search still lists my kept chat messages. */
    @Test
    public void aTurnedScreenStillSearches() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        peer.sendTo(me, "TEXT", MiGroupMessageAct.content("content", "周六爬香山"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(CommUtils.getContext(), ChatActivity.class)
                .putExtra("account", peer.user.phone).putExtra("id", peer.conNum)).setup().get();
        waitFor(() -> {
            try { return ImTestSupport.kept().size() == 1; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        LocalSearchActivity act = Robolectric.buildActivity(LocalSearchActivity.class, new Intent(CommUtils.getContext(),
                LocalSearchActivity.class).putExtra("latitude", "").putExtra("longitude", "")).setup().recreate().get();
        EditText search = act.findViewById(R.id.et_localsearch_search);
        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView chats = tab(act, R.string.localsearch_chatrecord);
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(chats, 1)).contains("周六爬香山"));
    }

    /** After loading a second page of chat hits, a new word lists its hits from the first page. */
    @Test
    public void aNewWordAfterLoadMoreListsFromTheFirstPage() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = ImTestSupport.signInApp("13800001111");
        ImTestSupport.Peer peer = new ImTestSupport.Peer("13800002222");
        // The first word searched below appears in all 29 filler messages and not in the one at
        // index 3.
        for (int i = 0; i < 30; i++) peer.sendTo(me, "TEXT", MiGroupMessageAct.content("content", i == 3 ? "周六爬香山" : "第" + i + "条"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(CommUtils.getContext(), ChatActivity.class)
                .putExtra("account", peer.user.phone).putExtra("id", peer.conNum)).setup().get();
        waitFor(() -> {
            try { return ImTestSupport.kept().size() == 30; } catch (InterruptedException e) { return false; }
        });
        chat.finish();

        LocalSearchActivity act = Robolectric.buildActivity(LocalSearchActivity.class, new Intent(CommUtils.getContext(),
                LocalSearchActivity.class).putExtra("latitude", "").putExtra("longitude", "")).setup().get();
        EditText search = act.findViewById(R.id.et_localsearch_search);
        search.setText("条");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView chats = tab(act, R.string.localsearch_chatrecord);
        // Read against the single-hit count of 2, 16 is a first page of 15 of the 29 hits, and 30
        // is all 29 after the second page.
        waitFor(() -> chats.getAdapter().getItemCount() == 16);
        chats.scrollToPosition(15);
        // Waits until the list cannot scroll further down, so the drag below acts at the end of
        // the list.
        waitFor(() -> !chats.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // The drag is sent to the list's parent, the layout that takes the pull for more.
        View pull = (View) chats.getParent();
        // DOWN at y 900 and UP at y 100 make an 800-pixel upward drag at the bottom, which asks
        // for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> chats.getAdapter().getItemCount() == 30);

        search.setText("香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new word must replace the 30 rows rather than add to them, bringing the count back to
        // 2: the one hit, listed from the first page.
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(chats, 1)).contains("周六爬香山"));
    }

    /** A word filters the robots, also when a robot has no description. */
    @Test
    public void aWordFiltersRobotsWithoutDescription() throws Exception {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        RobotPart robots = Backend.part(RobotPart.class);
        robots.newRobot(Backend.user("13800002222"), "天气助手", "查询天气", true);
        // This robot has a null description, which the filter must get past without failing.
        robots.newRobot(Backend.user("13800002222"), "翻译助手", null, true);

        LocalSearchActivity act = Robolectric.buildActivity(LocalSearchActivity.class, new Intent(CommUtils.getContext(),
                LocalSearchActivity.class).putExtra("latitude", "").putExtra("longitude", "")).setup().get();
        RecyclerView list = tab(act, R.string.localsearch_robot);
        // Before any word is entered, the robot tab lists both robots.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        EditText search = act.findViewById(R.id.et_localsearch_search);
        search.setText("天气");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the first robot matches the word.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list, 0)).contains("天气助手"));
    }
}
