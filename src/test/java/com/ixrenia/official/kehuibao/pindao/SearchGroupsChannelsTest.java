/*
 * Exercises the search flow for groups and channels. The search screen turns a typed query into an
 * intent for the tabbed results screen, whose channel and group lists are then checked and
 * clicked. Setup makes four items whose titles contain the query: a searchable channel of another
 * user, a channel of that user marked not searchable, a channel of the signed-in user, and a group
 * of the other user with the signed-in user as a member. The items and item helpers skip header
 * rows so indexes refer to data rows only. Further tests check that an earlier results screen
 * keeps its own query after a newer search, and that a failed load-more page is asked for again.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import backend.Backend;
import backend.ChannelPart;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupsChannelsTest {
    private Backend.User me;
    private ImModel.Channel open, mine;
    private ImModel.Group group;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = TestSteps.signIn("13800001111");
        TestSteps.login("13800002222");
        Backend.User other = Backend.findUser("13800002222");
        open = ImModel.newChannel(other, "骑行路线", "0");
        // With allow_search set to "0" this channel still matches the query, but the channel
        // counts of 2 below leave it out.
        ImModel.newChannel(other, "骑行内部", "0").allow_search = "0";
        mine = ImModel.newChannel(me, "骑行装备", "0");
        // The signed-in user is passed as a member, so the group row opens the group chat
        // directly.
        group = ImModel.newGroup(other, "骑行群", me);
    }

    /** Rows of a pull list (its header and footer left out). */
    private static int items(ListView lv) {
        // With no adapter yet the count is 0, so waitFor keeps polling; otherwise, for example, 1
        // header, 10 rows and 1 footer give 12 − 1 − 1 = 10.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static android.view.View item(ListView lv, int i) {
        // Header views come first in the adapter, so data row i sits at position header count + i.
        return row(lv, lv.getHeaderViewsCount() + i);
    }

    /**
     * The typed query opens the tabbed results; the channel tab lists the searchable channels by title and
     * opens the join screen for one not subscribed and the channel for my own; the group tab opens a joined group.
     */
    @Test
    public void searchOpensJoinOrChat() throws Exception {
        // The extra keys are used as they stand, including longtitude.
        NewSearchGroupActivity search = Robolectric.buildActivity(NewSearchGroupActivity.class,
                new Intent(CommUtils.getContext(), NewSearchGroupActivity.class).putExtra("type", "2")
                        .putExtra("latitude", "39.9").putExtra("longtitude", "116.4")).setup().get();
        EditText et = search.findViewById(R.id.et_newsearch);
        et.setText("骑行");
        // The keyboard search action starts the results screen; next captures that intent, which
        // carries the query under content.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(search);
        assertEquals("骑行", results.getStringExtra("content"));

        // Built from the captured intent, the results screen sees exactly the extras the search
        // screen sent.
        NewsearchresultActivity act = Robolectric.buildActivity(NewsearchresultActivity.class, results).setup().get();
        ListView channels = act.findViewById(R.id.lv_newsearchresult_pindao);
        // Two channels are expected: the other user's searchable one and the user's own, with the
        // non-searchable one left out.
        waitFor(() -> items(channels) == 2);
        assertEquals("骑行路线\n", texts(item(channels, 0).findViewById(R.id.tv_itemsearchpindao_name)));
        // Row 0 is the other user's channel, not subscribed, so it opens the join screen with the
        // channel number under pd; row 1, the user's own channel, opens directly under channelno.
        item(channels, 0).performClick();
        Intent join = next(act);
        assertEquals(JoinChannelActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(open.no, join.getStringExtra("pd"));
        item(channels, 1).performClick();
        Intent channel = next(act);
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(mine.no, channel.getStringExtra("channelno"));

        // Tapping this tab label brings up the group list on the same results screen, which is
        // awaited before any row is read.
        act.findViewById(R.id.tv_guid1_newsearchgroupresult).performClick();
        ListView groups = act.findViewById(R.id.lv_searchgrouplistview_frag);
        waitFor(() -> items(groups) == 1);
        item(groups, 0).performClick();
        // Because the user is already a member, the group row opens the group chat screen with the
        // group's number.
        Intent chat = next(act);
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.no, chat.getStringExtra("groupno"));
    }

    /** Back on the earlier results after a second search, both tabs list the earlier query's groups and channels again. */
    @Test
    public void earlierResultsKeepTheirQuery() throws Exception {
        Intent first = new Intent(CommUtils.getContext(), NewsearchresultActivity.class).putExtra("type", "1")
                .putExtra("content", "骑行").putExtra("latitude", "39.9").putExtra("longtitude", "116.4");
        // The earlier screen is kept as a controller so its lifecycle can be driven by hand around
        // a second search for another query.
        ActivityController<NewsearchresultActivity> earlier = Robolectric.buildActivity(NewsearchresultActivity.class, first).setup();
        ListView groups = earlier.get().findViewById(R.id.lv_searchgrouplistview_frag);
        ListView channels = earlier.get().findViewById(R.id.lv_newsearchresult_pindao);
        waitFor(() -> items(groups) == 1 && items(channels) == 2);
        // The earlier screen is stopped before the second is set up, as when moving on to a new
        // search, and restarted below as when coming back to it.
        earlier.pause().stop();
        Robolectric.buildActivity(NewsearchresultActivity.class, new Intent(first).putExtra("content", "读书")).setup();
        earlier.restart().start().resume();
        // The same counts as before the second search (1 group, 2 channels) must show again, not
        // the results of the second query.
        waitFor(() -> items(groups) == 1 && items(channels) == 2);
        assertTrue(texts(item(groups, 0)).contains("骑行群"));
        assertEquals("骑行路线\n", texts(item(channels, 0).findViewById(R.id.tv_itemsearchpindao_name)));
    }

    /** Eleven channels match: a failed load-more is asked again by the next tap on the list's foot, which lists the eleventh. */
    @Test
    public void failedChannelPageIsAskedAgain() throws Exception {
        Backend.User other = Backend.findUser("13800002222");
        // Eleven channels match the query, one more than the ten the first page is expected to
        // hold.
        for (int i = 1; i <= 11; i++) ImModel.newChannel(other, "读书会" + i, "0");
        NewsearchresultActivity act = Robolectric.buildActivity(NewsearchresultActivity.class,
                new Intent(CommUtils.getContext(), NewsearchresultActivity.class).putExtra("type", "2").putExtra("content", "读书会")).setup().get();
        ListView channels = act.findViewById(R.id.lv_newsearchresult_pindao);
        waitFor(() -> items(channels) == 10);
        // The adapter's last position is the footer; a fresh view is made for it with no recycled
        // view, and its first child is the tap target for loading more.
        View foot = ((ViewGroup) channels.getAdapter().getView(channels.getAdapter().getCount() - 1, null, channels)).getChildAt(0);
        // From here the channel query endpoint answers 503 with an empty body, so the load-more
        // tap must fail.
        Backend.register("/goods/mimc/channel/v1/queryChannel", c -> {
            c.status = 503;
            return "";
        });
        foot.performClick();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // Registering the channel part's handlers again replaces the failing one, so the next tap
        // can load the eleventh channel.
        Backend.part(ChannelPart.class).register();
        foot.performClick();
        // Reaching 11 shows that the failed page was asked for again rather than skipped.
        waitFor(() -> items(channels) == 11);
    }
}
