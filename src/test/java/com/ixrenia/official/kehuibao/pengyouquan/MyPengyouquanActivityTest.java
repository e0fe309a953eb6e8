/*
 * Robolectric tests of MyPengyouquanActivity against a local Backend that is started and reset
 * before each test. Moments are posted over HTTP as the signed-in user and as another account, the
 * activity is built, and TestSteps.idleUntil waits for the RecyclerView rows to match. One test
 * checks the following: only the user's own moments are listed, each with a visible delete
 * control; a keyword narrows the list; clearing it restores the list. The other checks that
 * pulling up past the only page leaves the row in place and the empty view hidden.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My own moments only, narrowed by a word and back to all when the word is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyPengyouquanActivityTest {
    @Before
    public void setUp() {
        // Start comes before reset, so each test begins from the backend's reset state.
        Backend.start();
        Backend.reset();
    }

    @Test
    public void listsMineAndFiltersByWord() {
        TestSteps.signIn("13800006301");
        // The token read after signIn makes the first two posts as the signed-in user. The third
        // is posted as a different account, so it must never appear in this list.
        String token = CommUtils.getPreference("token");
        TestSteps.post("/goods/dynamic/add", token, TestSteps.params("type", "2", "title", "春天的花"));
        TestSteps.post("/goods/dynamic/add", token, TestSteps.params("type", "2", "title", "夏天的雨"));
        MomentsTestSupport.postAs("13800006302", "/goods/dynamic/add", "type", "2", "title", "春天的树");

        MyPengyouquanActivity a = Robolectric.buildActivity(MyPengyouquanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        int content = R.id.tv_itemaccountvideo_content;
        // Rows are bound asynchronously, so the wait needs both own titles before the other
        // account's title is checked as absent.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "春天的花") != null
                && MomentsTestSupport.row(list, content, "夏天的雨") != null);
        assertNull(MomentsTestSupport.row(list, content, "春天的树"));
        assertEquals(View.VISIBLE, MomentsTestSupport.row(list, content, "夏天的雨")
                .findViewById(R.id.tv_itemaccountvideo_delete).getVisibility());

        // the adapter's callback for a word (AccountVideoadapterCallback, 3 = search)
        a.useMoment(null, 3, "春天");
        // The keyword 春天 is shared by the spring post and the other account's post. The summer row
        // must go and the spring row stay, and the keyword is echoed in the header text.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "夏天的雨") == null
                && MomentsTestSupport.row(list, content, "春天的花") != null);
        assertEquals("春天", ((TextView) a.findViewById(R.id.tv_headviewaccountvideo_keywords)).getText().toString());

        // The clear icon drops the keyword, so the full list returns and the keyword header is
        // hidden (GONE).
        a.findViewById(R.id.iv_headviewaccountvideo_keywordsdelete).performClick();
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "夏天的雨") != null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_headviewaccountvideo_keywords).getVisibility());
    }

    /** Pulling up after the last page asks for no further page: the list stays, no "no data" view over it. */
    @Test
    public void pullUpAfterLastPageKeepsList() {
        TestSteps.signIn("13800006303");
        TestSteps.post("/goods/dynamic/add", CommUtils.getPreference("token"), TestSteps.params("type", "2", "title", "秋天的叶"));

        MyPengyouquanActivity a = Robolectric.buildActivity(MyPengyouquanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_accountvideos);
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "秋天的叶") != null);
        View more = a.findViewById(R.id.smartrefreshlayout_accountvideos);
        // A down at y=900 followed by an up at y=100 on the refresh layout is an 800-pixel upward
        // drag, which asks for the next page.
        long t = SystemClock.uptimeMillis();
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        // The test takes the most recent dialog as the one shown for this request. Once it stops
        // showing, the request is over, and the empty view and the row are checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSteps.idleUntil(() -> !loading.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_accountvideo).getVisibility());
        assertEquals(View.VISIBLE, MomentsTestSupport.row(list, R.id.tv_itemaccountvideo_content, "秋天的叶").getVisibility());
    }
}
