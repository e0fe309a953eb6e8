/*
 * Tests the activity search screen against the in-process Backend. Users are signed in, activities
 * are published through Events, and then the screen is built. idleUntil polls the RecyclerView
 * until the asynchronous loads land. Each item count checked here is one more than the activities
 * shown, because the list ends with a blank row. pullUp scrolls to the end before pulling, so that
 * paging starts from the list's last row.
 */
package com.ixrenia.official.kehuibao.activity;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.activity.signup.ActSignupDetailActivity;

import backend.Backend;
import backend.EventPart;
import backend.ProfilePart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Find activities by theme and open one. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActActivityTest {
    @Before
    public void setUp() {
        // The counts asserted below assume the backend holds only what each test publishes, which
        // is why reset runs before every test.
        Backend.start();
        Backend.reset();
    }

    @Test
    public void searchesByThemeAndOpensDetail() throws Exception {
        TestSteps.signIn("13800009101");
        String book = Events.publish("城市读书会", "门票", "0", "1");
        Events.publish("夜跑团", "门票", "0", "1");
        // The search runs as a user other than the publisher.
        TestSteps.signIn("13800009102");

        Activity a = Robolectric.buildActivity(SearchAllActActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_searchallact);
        // Two published activities plus the trailing blank row give 3.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        EditText search = a.findViewById(R.id.et_searchallact_search);
        search.setText("读书");
        // IME_ACTION_SEARCH submits the typed theme as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 2); // one activity and the trailing blank row
        TextView title = TestSteps.laidOut(list).getChildAt(0).findViewById(R.id.tv_itemallact_title);
        assertEquals("城市读书会", title.getText().toString());
        // Tapping the row starts the detail screen with the id that publish returned under
        // "activityid".
        list.getChildAt(0).performClick();
        assertEquals(book, shadowOf(a).getNextStartedActivity().getStringExtra("activityid"));

        a.findViewById(R.id.tv_searchallact_myact).performClick();
        assertEquals(MyActActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** More than ten activities match: pulling up lists the eleventh; pulling again keeps the list. */
    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        TestSteps.signIn("13800009105");
        // Eleven matching activities are one more than the ten the first page shows, so one is
        // left for the next page.
        for (int i = 1; i <= 11; i++) Events.publish("读书会" + i, "门票", "0", "1");
        Activity a = Robolectric.buildActivity(SearchAllActActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_searchallact);
        idleUntil(() -> list.getAdapter().getItemCount() == 11); // ten activities and the trailing blank row
        // Until the event part registers its handlers again, the query endpoint answers 503 with
        // an empty body, so the first pull fails.
        Backend.register("/api/activity/info/query", c -> {
            c.status = 503;
            return "";
        });
        pullUp(a, list); // fails: the next pull asks for the same page again
        // Registering the event part again puts its own handler back in place of the 503 one.
        Backend.part(EventPart.class).register();
        pullUp(a, list);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // Row 10 holds 读书会1, the first one published. The list is therefore newest first: page one
        // holds 读书会11 down to 读书会2, and page two holds 读书会1.
        assertEquals("读书会1", ((TextView) TestSteps.row(list, 10).findViewById(R.id.tv_itemallact_title)).getText().toString());
        // A further pull finds nothing more, so the count stays at 12 and the list stays visible.
        pullUp(a, list);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Scrolls the list to its end and pulls it up; waits for the page it asks for. */
    private static void pullUp(Activity a, RecyclerView list) {
        // Scrolling to the last item and waiting until the list cannot scroll further down puts it
        // at its end before the pull.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> !list.canScrollVertically(1));
        Events.pullUp(a.findViewById(R.id.smartrefresh_searchallact));
    }

    @Test
    public void showsWhetherThePublisherPassedTheRealNameCheck() throws Exception {
        TestSteps.signIn("13800009103");
        Events.publish("城市读书会", "门票", "0", "1");
        // Starts a real-name check for the first publisher; the returned certifyId keys the
        // backend's record of that check.
        String certify = Events.post("/goods/user/auth/init", TestSteps.params("certName", "张三", "certNo", "11010519900101123X",
                "meta", "{}")).getJSONObject("resultInfo").getString("certifyId");
        Backend.part(ProfilePart.class).certifies.get(certify).passed = true; // the face service's verdict
        // The verdict is already set to passed when the check is completed, so the first publisher
        // ends up verified.
        Events.post("/goods/user/auth/set", TestSteps.params("certifyId", certify));
        TestSteps.signIn("13800009104");
        Events.publish("夜跑团", "门票", "0", "1");

        Activity a = Robolectric.buildActivity(SearchAllActActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_searchallact);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is the later activity, published by the unverified second user, and row 1 belongs
        // to the verified first user.
        assertEquals("未实名", ((TextView) TestSteps.row(list, 0).findViewById(R.id.tv_itemallact_auth)).getText().toString());
        assertEquals("已实名", ((TextView) TestSteps.row(list, 1).findViewById(R.id.tv_itemallact_auth)).getText().toString());
    }
}
