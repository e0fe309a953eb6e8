/*
 * Robolectric tests of topic search that check both the lists shown and the intents each screen
 * starts, read in order through GroupTestSupport.next. setUp resets the backend, signs in a user
 * and builds a peer-owned group that includes the user, a channel, a robot, and one group message
 * containing the topic word. The tests open TopicActivity, TopicMoreActivity,
 * TopicChatDetailActivity and SettingActivity with explicit intents. Pulls are simulated with a
 * bare down/up touch pair, and loading is judged by the latest ShadowDialog closing. Failed loads
 * are forced by overriding a backend route with a 503 handler and then restoring it with the
 * part's register().
 */
package com.ixrenia.official.kehuibao.topic;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.row;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.account.ui.SettingActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.robot.RobotRequestDetailActivity;
import com.ixrenia.official.kehuibao.topic.activity.TopicActivity;
import com.ixrenia.official.kehuibao.topic.activity.TopicChatDetailActivity;
import com.ixrenia.official.kehuibao.topic.activity.TopicMoreActivity;

import backend.Backend;
import backend.ChatRoomPart;
import backend.ImModel;
import backend.RobotPart;
import backend.TopicPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private ImModel.Group group;
    private ImModel.Channel channel;
    private RobotPart.Robot robot;
    private Backend.User me;
    private ImTestSupport.Peer peer;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        peer = new ImTestSupport.Peer("13800002222");
        group = ImModel.newGroup(peer.user, "骑行群", me);
        channel = ImModel.newChannel(peer.user, "骑行路线", "0");
        robot = Backend.part(RobotPart.class).newRobot(peer.user, "路书助手", "骑行路线推荐", true);
        peer.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"周六骑行去香山\"}");
        // The message is delivered asynchronously; later tests count on top of this one, expecting
        // 51 and 2 messages.
        waitFor(() -> Backend.part(ChatRoomPart.class).messages.size() == 1);
    }

    /**
     * A topic lists the groups, channels and robots that hold it and my group chats that mention it; "more" opens the
     * paged list of one kind; a chat opens its matching messages, kept when pulling up past them; a channel I have not
     * subscribed to answers 2001 and opens the join screen, and once subscribed a pull down lists its messages.
     */
    @Test
    public void topicSearchAcrossGroupsChannelsAndChats() throws Exception {
        TopicActivity act = Robolectric.buildActivity(TopicActivity.class,
                new Intent(CommUtils.getContext(), TopicActivity.class).putExtra("topic", "#骑行")).setup().get();
        RecyclerView groups = act.findViewById(R.id.recyclerview_topicgroup), channels = act.findViewById(R.id.recyclerview_topicchannel);
        RecyclerView groupChats = act.findViewById(R.id.recyclerview_topicgroupchat), robots = act.findViewById(R.id.recyclerview_topicrobot);
        // Each section shows 2 rows: row 0 heads it and carries the "more" link, and row 1 is the
        // one hit. That is why the checks below read row 1 for content and row 0 for "more".
        waitFor(() -> groups.getAdapter().getItemCount() == 2 && channels.getAdapter().getItemCount() == 2
                && groupChats.getAdapter().getItemCount() == 2 && robots.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(groups, 1)).contains("骑行群"));
        assertTrue(texts(row(channels, 1)).contains("骑行路线"));
        row(robots, 1).performClick();
        Intent bot = next(act);
        assertEquals(RobotRequestDetailActivity.class.getName(), bot.getComponent().getClassName());
        assertEquals(robot.app_id, bot.getStringExtra("app_id"));

        row(groups, 0).findViewById(R.id.ll_topicitem_more).performClick();
        Intent more = next(act);
        assertEquals(TopicMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("group", more.getStringExtra("type"));
        // The keywords extra carries the word without the leading '#' of the topic extra.
        assertEquals("骑行", more.getStringExtra("keywords"));

        row(groupChats, 1).performClick();
        Intent chat = next(act);
        assertEquals(TopicChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.no, chat.getStringExtra("no"));
        TopicChatDetailActivity detail = Robolectric.buildActivity(TopicChatDetailActivity.class, chat).setup().get();
        RecyclerView hits = detail.findViewById(R.id.recyclerview_topicchatdetail);
        // Two rows here as well: row 1 is the group message sent in setUp.
        waitFor(() -> hits.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(hits, 1)).contains("周六骑行去香山"));
        // Dragging from y 900 to 100 is an upward pull that loads more. The loading dialog must
        // close and the hits stay visible.
        pull(detail.findViewById(R.id.smartrefresh_topicchatdetail), 900, 100);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.VISIBLE, hits.getVisibility());

        // setUp never subscribes the user to this channel, so opening it answers 2001 and starts
        // the join screen.
        TopicChatDetailActivity notIn = Robolectric.buildActivity(TopicChatDetailActivity.class,
                new Intent(CommUtils.getContext(), TopicChatDetailActivity.class).putExtra("type", "channel")
                        .putExtra("no", channel.no).putExtra("keywords", "骑行").putExtra("title", channel.title)).setup().get();
        Intent join = next(notIn);
        assertEquals(JoinChannelActivity.class.getName(), join.getComponent().getClassName());
        // The join screen gets the channel no under the extra "pd".
        assertEquals(channel.no, join.getStringExtra("pd"));
        peer.sendToTopic(channel.id, channel.no, true, "TEXT", "{\"content\":\"骑行路线更新\"}");
        pull(notIn.findViewById(R.id.smartrefresh_topicchatdetail), 100, 900);
        // While the user is still not subscribed, the pull down only has to end its loading.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Subscribing directly in the model lets the next pull down succeed and list the new
        // channel message.
        channel.subscribers.add(me);
        pull(notIn.findViewById(R.id.smartrefresh_topicchatdetail), 100, 900);
        RecyclerView channelHits = notIn.findViewById(R.id.recyclerview_topicchatdetail);
        waitFor(() -> channelHits.getAdapter().getItemCount() == 2);
    }

    /**
     * Only a down and an up event at the same timestamp, with no moves; fromY above toY drags
     * upward, and the reverse drags downward.
     */
    private static void pull(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A word searched on the topic page heads its sections and goes on to their "more" link. */
    @Test
    public void searchedWordHeadsTheSections() throws Exception {
        TopicActivity act = Robolectric.buildActivity(TopicActivity.class,
                new Intent(CommUtils.getContext(), TopicActivity.class).putExtra("topic", "#骑行")).setup().get();
        RecyclerView groupChats = act.findViewById(R.id.recyclerview_topicgroupchat);
        waitFor(() -> groupChats.getAdapter().getItemCount() == 2);
        EditText search = act.findViewById(R.id.et_topicact_search);
        search.setText("#香山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search, the heading row shows the new word without '#', followed by a line
        // break from texts.
        waitFor(() -> texts(groupChats).startsWith("香山\n"));
        row(groupChats, 0).findViewById(R.id.ll_topicitem_more).performClick();
        assertEquals("香山", next(act).getStringExtra("keywords"));
    }

    /** Pulling up a topic's groups adds the next page under the first, also when the first try fails. */
    @Test
    public void moreGroupsAddTheNextPage() throws Exception {
        // Fifty more matching groups plus the setUp one; the first load is expected to list 51
        // rows.
        for (int i = 0; i < 50; i++) ImModel.newGroup(peer.user, "骑行群" + i, me);
        TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class, new Intent(CommUtils.getContext(),
                TopicMoreActivity.class).putExtra("type", "group").putExtra("keywords", "骑行")).setup().get();
        RecyclerView groups = more.findViewById(R.id.recyclerview_topicmore);
        waitFor(() -> groups.getAdapter().getItemCount() == 51);
        // Makes the topic key search answer 503, so the first pull fails.
        Backend.register("/goods/mimc/queryKeys/v1", c -> {
            c.status = 503;
            return "";
        });
        row(groups, 50);
        pull(more.findViewById(R.id.smartrefresh_topicmore), 900, 100);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restores TopicPart's routes, so the second pull succeeds and adds one more row.
        Backend.part(TopicPart.class).register();
        pull(more.findViewById(R.id.smartrefresh_topicmore), 900, 100);
        waitFor(() -> groups.getAdapter().getItemCount() == 52);
    }

    /** Coming back to a chat's matching messages lists each of them once. */
    @Test
    public void returningToAChatListsEachHitOnce() throws Exception {
        for (int i = 0; i < 50; i++) peer.sendToTopic(group.id, group.no, false, "TEXT", "{\"content\":\"骑行" + i + "\"}");
        // 51 messages: the setUp one plus these fifty.
        waitFor(() -> Backend.part(ChatRoomPart.class).messages.size() == 51);
        ActivityController<TopicChatDetailActivity> detail = Robolectric.buildActivity(TopicChatDetailActivity.class,
                new Intent(CommUtils.getContext(), TopicChatDetailActivity.class).putExtra("type", "group")
                        .putExtra("no", group.no).putExtra("keywords", "骑行").putExtra("title", group.name)).setup();
        RecyclerView hits = detail.get().findViewById(R.id.recyclerview_topicchatdetail);
        waitFor(() -> hits.getAdapter().getItemCount() == 51);
        // A pause and resume acts as coming back to the screen, which loads again. The count must
        // stay 51, with no hit listed twice.
        detail.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(51, hits.getAdapter().getItemCount());
    }

    /** My one-to-one messages that hold the topic show in the topic page's one-to-one section. */
    @Test
    public void oneToOneChatsThatHoldTheTopic() throws Exception {
        peer.sendTo(me, "TEXT", "{\"content\":\"骑行头盔借我\"}");
        // Two messages: the setUp group message and this one-to-one one.
        waitFor(() -> Backend.part(ChatRoomPart.class).messages.size() == 2);
        TopicActivity act = Robolectric.buildActivity(TopicActivity.class,
                new Intent(CommUtils.getContext(), TopicActivity.class).putExtra("topic", "#骑行")).setup().get();
        RecyclerView singles = act.findViewById(R.id.recyclerview_topicsinglechat);
        waitFor(() -> singles.getAdapter().getItemCount() == 2);
        String shown = texts(row(singles, 1));
        // The shown text is passed as the failure message, so a mismatch prints what the row held.
        assertTrue(shown, shown.contains(peer.user.name) && shown.contains("骑行头盔借我"));
    }

    /** The settings' topic line, tapped outside its topic word, opens the topic page for that word. */
    @Test
    public void settingsTopicLineOpensTheTopicPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_settings_test).performClick();
        Intent topic = next(settings);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        TopicActivity act = Robolectric.buildActivity(TopicActivity.class, topic).setup().get();
        // texts ends each view's text with a line break, so the expected value ends with "\n".
        assertEquals("#话题测试\n", texts(act.findViewById(R.id.et_topicact_search)));
    }
}
