/*
 * Covers two screens that read the signed-in user's channels from the shared model. One is the
 * my-channels activity, which splits owned and subscribed channels into two lists. The other is
 * the home channel fragment, where a long press on a subscribed channel unsubscribes after a
 * confirm dialog. Setup gives the user one owned channel and one subscription to another user's
 * channel, and both tests wait for the asynchronous list loads before reading any row.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {
    private Backend.User me;
    private ImModel.Channel mine, joined;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = TestSteps.signIn("13800001111");
        TestSteps.login("13800002222");
        Backend.User other = Backend.findUser("13800002222");
        mine = ImModel.newChannel(me, "我的频道A", "0");
        // The trailing user is made a subscriber of the other user's channel; the subscribed list
        // and the unsubscribe test both depend on that.
        joined = ImModel.newChannel(other, "订阅的频道B", "0", me);
    }

    /** My channels lists the owned and the subscribed channel; a row opens the channel. */
    @Test
    public void myChannelsListsOwnedAndSubscribed() throws Exception {
        MyPindaoActivity act = Robolectric.buildActivity(MyPindaoActivity.class).setup().get();
        ListView my = act.findViewById(R.id.lv_mypindao_mypindao), in = act.findViewById(R.id.lv_mypindao_myjoinpindao);
        // Both adapters fill asynchronously, so the test waits until each has at least one row
        // before reading row 0.
        waitFor(() -> my.getAdapter().getCount() > 0 && in.getAdapter().getCount() > 0);
        assertTrue(texts(row(my, 0)).contains("我的频道A"));
        assertTrue(texts(row(in, 0)).contains("订阅的频道B"));
        // The subscribed row must open the channel with both its number and its id in the extras.
        row(in, 0).performClick();
        Intent open = next(act);
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(joined.no, open.getStringExtra("channelno"));
        assertEquals(joined.id, open.getStringExtra("channelid"));
    }

    /** On the home channel list a long press on a subscribed channel unsubscribes after confirming. */
    @Test
    public void longPressUnsubscribes() throws Exception {
        // A plain FragmentActivity hosts the fragment so no app screen is involved; commitNow
        // attaches it synchronously, so getView is not null right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeChannelFragment frag = new HomeChannelFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        ListView in = frag.getView().findViewById(R.id.lv_mypindao_myjoinpindao_frag);
        waitFor(() -> in.getAdapter().getCount() > 0);
        row(in, 0).findViewById(R.id.ll_cantainer).performLongClick();
        // The cast expects the long press to show a framework AlertDialog, whose positive button
        // confirms the unsubscribe.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The model change is awaited first, then the list, which passes either when it empties or
        // when its first row no longer shows the unsubscribed channel.
        waitFor(() -> !joined.has(me));
        waitFor(() -> in.getAdapter().getCount() == 0 || !texts(row(in, 0)).contains("订阅的频道B"));
        assertFalse(joined.subscribers.contains(me));
        // Unsubscribing must leave the user's own channel untouched.
        assertTrue(mine.has(me));
        // the last subscribed channel gone: its section gives way to the empty placeholder
        assertEquals(View.VISIBLE, frag.getView().findViewById(R.id.rl_nojoinpindao_frag).getVisibility());
        assertEquals(View.GONE, frag.getView().findViewById(R.id.ll_homechannelfrag_myjoinchannel).getVisibility());
    }
}
