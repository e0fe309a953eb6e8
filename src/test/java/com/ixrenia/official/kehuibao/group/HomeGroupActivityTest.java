package com.ixrenia.official.kehuibao.group;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.texts;
import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.next;
import static com.ixrenia.official.kehuibao.group.ui.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeGroupActivityTest {
    private Backend.User me;
    private ImTestSupport.Peer owner;
    private ImModel.Group mine, joined;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = ImTestSupport.signInApp("13800001111");
        owner = new ImTestSupport.Peer("13800002222");
        mine = ImModel.newGroup(me, "我的小组");
        // Passing me as an extra member puts this group in my joined list rather than my own list.
        joined = ImModel.newGroup(owner.user, "跑步群", me);
    }

    /** My groups and the ones I joined; a long press on a joined group quits it, and its messages stop. */
    @Test
    public void quitsAJoinedGroup() throws Exception {
        HomeGroupActivity act = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
        ListView own = act.findViewById(R.id.lv_mygroup_mygroup_frag), in = act.findViewById(R.id.lv_mygroup_myjoingroup_frag);
        // Both adapters fill asynchronously, so rows are read only once each holds one.
        waitFor(() -> own.getAdapter().getCount() == 1 && in.getAdapter().getCount() == 1);
        assertTrue(texts(row(own, 0)).contains("我的小组"));
        View r = row(in, 0);
        assertTrue(texts(r).contains("跑步群"));
        // The long press brings up a confirmation dialog, and its positive button confirms the
        // quit.
        r.findViewById(R.id.ll_cantainer).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> in.getAdapter().getCount() == 0);
        assertFalse(joined.has(me));
        assertFalse(com.xiaomi.mimc.MIMCUser.topicReceiver.test(Long.parseLong(joined.id), me.phone));
        // With no joined group left, the empty notice shows and the joined section is hidden.
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_nojiarudianpu_frag).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ll_homegroupfrag_myjoingroup).getVisibility());
    }

    /** The home tab (its only host was the old native home: a plain FragmentActivity here): the group page lists my groups, "+" starts creating one. */
    @Test
    public void groupTabOfTheHome() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once so its views can be found; its list still loads
        // later, hence the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeGroupChannelFragment()).commitNow();
        waitFor(() -> {
            ListView lv = host.findViewById(R.id.lv_mygroup_mygroup_frag);
            return lv != null && lv.getAdapter().getCount() == 1;
        });
        ListView own = host.findViewById(R.id.lv_mygroup_mygroup_frag);
        assertTrue(texts(row(own, 0)).contains("我的小组"));
        host.findViewById(R.id.rl_homegroupchannelfrag_plus).performClick();
        Intent create = next(host);
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        // The plus button must start group creation with an empty "type" extra.
        assertEquals("", create.getStringExtra("type"));
    }

    /** The home tab: without location, the search icon asks for it; once the user allows it, the group search opens. */
    @Test
    public void groupSearchOpensOnceLocationIsAllowed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeGroupChannelFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.iv_homegroup_search) != null);
        host.findViewById(R.id.iv_homegroup_search).performClick();
        // The click requests a permission instead of opening search. The test grants it and
        // replays the result with the same request code and permissions, and search must open
        // then.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new ComponentName(host, GroupSearchActivity.class), next(host).getComponent());
    }
}
