/*
 * Walks the participant's detail screen for a published activity and checks each route it opens:
 * share, phone dial, map, group chat and sign-up. The publisher creates an IM group and links it
 * to the activity through the update endpoint. A second user, with call and location permissions
 * granted, then opens the screen. The helper next clicks a view and asserts which screen class the
 * started Intent targets.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.activity.ActShareActivity;
import com.ixrenia.official.kehuibao.activity.Events;
import com.ixrenia.official.kehuibao.activity.map.ShowLocationActivity;

import backend.Backend;
import backend.ImModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The participant's view of an activity: share, call, map, its group, sign up. */
@RunWith(RobolectricTestRunner.class)
public class ActSignupDetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Each call takes the started Intent off the shadow's queue, so the checks must follow click
     * order.
     */
    private static Intent next(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void showsActivityAndOpensItsRoutes() throws Exception {
        Backend.User owner = TestSteps.signIn("13800007001");
        // Prices are in fen, so the cheaper ticket at 800 is shown as ¥8.00起.
        String id = Events.publish("周末徒步", "普通票", "1500", "1", "学生票", "800", "1");
        ImModel.Group group = ImModel.newGroup(owner, "徒步群");
        // Links the group by its number and title, and the title then appears on the screen as
        // 群组徒步群.
        assertEquals("0000", Events.post("/api/activity/info/update", TestSteps.params("activity_id", id, "group_type", "1",
                "group_no", group.no, "group_title", group.name)).getString("resultCode"));
        TestSteps.signIn("13800007002");
        // Call and location permissions are granted up front so that those taps start their
        // intents in this test.
        shadowOf((Application) CommUtils.getContext()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        Activity a = Robolectric.buildActivity(ActSignupDetailActivity.class,
                new Intent(CommUtils.getContext(), ActSignupDetailActivity.class).putExtra("activityid", id)).setup().get();
        TextView title = a.findViewById(R.id.tv_actsignupdetail_title);
        // The detail loads asynchronously, and the title appearing marks the load as done.
        idleUntil(() -> "周末徒步".equals(title.getText().toString()));
        assertEquals("¥8.00起", ((TextView) a.findViewById(R.id.tv_actsignupdetail_price)).getText().toString());
        assertEquals("群组徒步群", ((TextView) a.findViewById(R.id.tv_actsignupdetail_group)).getText().toString());
        assertEquals("支持退款", ((TextView) a.findViewById(R.id.tv_actsignupdetail_refund)).getText().toString());

        Intent share = next(a, R.id.ll_actsignupdetail_share, ActShareActivity.class);
        assertEquals(id, share.getStringExtra("activityid"));
        assertEquals("周末徒步", share.getStringExtra("title"));
        a.findViewById(R.id.ll_actsignupdetail_contactus).performClick();
        // The dial Intent is an implicit ACTION_DIAL with a tel: URI and no component, so it is
        // checked directly rather than through next().
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088886666", dial.getDataString());
        Intent map = next(a, R.id.ll_actsignupdetail_location, ShowLocationActivity.class);
        assertEquals("39.98", map.getStringExtra("lat"));
        assertEquals("北京市海淀区中关村大街1号", map.getStringExtra("address"));
        a.findViewById(R.id.ll_actsignupdetail_group).performClick();
        // The chat screen starts only after an asynchronous step, hence the wait for a started
        // Intent.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MiGroupMessageAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.no, chat.getStringExtra("groupno"));
        assertEquals(id, next(a, R.id.tv_actsignupdetail_signup, SignupTicketActivity.class).getStringExtra("activityid"));
    }
}
