/*
 * Drives MyActActivity with the backend reset before each test, signing in a different number per
 * test. The first test publishes an activity through Events, binds it to a new IM group through
 * the update endpoint, and opens the list with "type" set to "1". It then checks the row's text
 * and the intents started by its share, manage and group buttons, and by the add button. The
 * second test checks that pulling up at the end of a one-item list keeps the list visible with its
 * row.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.activity.actmanage.ActManageActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My published activities: share, manage, open its group; the add button opens the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class MyActActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Clicks the view and pops the next started intent, asserting which activity it targets.
     */
    private static Intent next(Activity a, View v, Class<?> expected) {
        v.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void listsMyActivitiesAndOpensTheirRoutes() throws Exception {
        Backend.User me = TestSteps.signIn("13800009201");
        // A free ticket ("0" fen) with examine_verify "1", so no payment step is involved.
        String id = Events.publish("亲子露营", "门票", "0", "1");
        ImModel.Group group = ImModel.newGroup(me, "露营群");
        // Binding the group on the server side gives the row's go-to-group button a group number
        // to open.
        Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "group_type", "1", "group_no", group.no, "group_title", group.name));

        Activity a = Robolectric.buildActivity(MyActActivity.class,
                new Intent(CommUtils.getContext(), MyActActivity.class).putExtra("type", "1")).setup().get();
        idleUntil(() -> a.findViewById(R.id.recyclerview_homeactfrag) != null);
        RecyclerView list = a.findViewById(R.id.recyclerview_homeactfrag);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2); // and the trailing blank row
        // Lays the list out first, so getChildAt(0) has a row view to read.
        View row = TestSteps.laidOut(list).getChildAt(0);
        assertEquals("亲子露营", ((TextView) row.findViewById(R.id.tv_itemhomeactivity_title)).getText().toString());
        // Events.publish starts the activity tomorrow, so its state reads 未开始.
        assertEquals("未开始", ((TextView) row.findViewById(R.id.tv_itemhomeactivity_state)).getText().toString());

        assertEquals(id, next(a, row.findViewById(R.id.tv_itemhomeactivity_share), ActShareActivity.class).getStringExtra("activityid"));
        assertEquals(id, next(a, row.findViewById(R.id.tv_itemhomeactivity_manage), ActManageActivity.class).getStringExtra("activityid"));
        // The group button starts its chat only after an asynchronous step, so the test idles
        // until an intent is queued instead of popping it at once.
        row.findViewById(R.id.tv_itemhomeactivity_gogroup).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.no, chat.getStringExtra("groupno"));
        next(a, a.findViewById(R.id.iv_myact_add), PublishActActivity.class);
    }

    @Test
    public void pullingUpPastTheLastPageKeepsTheList() throws Exception {
        TestSteps.signIn("13800009202");
        Events.publish("亲子露营", "门票", "0", "1");
        Activity a = Robolectric.buildActivity(MyActActivity.class).setup().get();
        idleUntil(() -> a.findViewById(R.id.recyclerview_homeactfrag) != null);
        RecyclerView list = a.findViewById(R.id.recyclerview_homeactfrag);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Scrolls to the trailing blank row and waits until the list cannot scroll further down,
        // so the pull lands at the list's end.
        list.scrollToPosition(1);
        idleUntil(() -> !list.canScrollVertically(1));
        Events.pullUp(a.findViewById(R.id.smartrefresh_homeactfrag));
        // The pull past the last page adds nothing; the list must stay visible with its original
        // row.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("亲子露营", ((TextView) TestSteps.row(list, 0).findViewById(R.id.tv_itemhomeactivity_title)).getText().toString());
    }
}
