package com.ixrenia.official.kehuibao.group;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MessageFragment was the messages tab of the old native home (whose activity took the unread count); here a
 * plain FragmentActivity that takes it hosts it, next to the running MainActivity whose
 * music player the now-playing bar follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private Backend.User me;
    private ImTestSupport.Peer b;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        b = new ImTestSupport.Peer("13800002222");
    }

    /** The messages home lists my conversations, shows the now-playing bar of the player, and opens the dial pad. */
    @Test
    public void messagesHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImModel.Group g = ImModel.newGroup(b.user, "邻居群", me);
        b.sendToTopic(g.id, g.no, false, "TEXT", "{\"content\":\"停水通知\"}");
        MyhuihuaFragmentTest.Host host = Robolectric.buildActivity(MyhuihuaFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        waitFor(() -> {
            RecyclerView rv = host.findViewById(R.id.lv_myhuihua);
            return rv != null && rv.getAdapter().getItemCount() == 1 + 2 && host.unread == 1;
        });

        main.musicPlayUtils.musicPlayInterface.setMusicPlay(true, "夜曲", "歌手甲", 1);
        View bar = host.findViewById(R.id.ll_messagefrag_topmusiccontainer);
        assertEquals(View.VISIBLE, bar.getVisibility());

        host.findViewById(R.id.ll_messagefrag_keyboard).performClick();
        assertEquals(CallContactsActivity.class.getName(), next(host).getComponent().getClassName());
    }
}
