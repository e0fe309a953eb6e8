/*
 * Robolectric tests of the moment search screen. Other users post moments on Backend, then words
 * are typed into the search field and the search button is clicked, and the list's laid-out rows
 * are checked by their content text. Results arrive asynchronously, so each check polls with
 * idleUntil. The tall screen qualifier keeps every expected row laid out, where row can find it.
 */
package com.ixrenia.official.kehuibao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;

import backend.Backend;

import com.ixrenia.official.kehuibao.TestSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moments found by a word in their text or among their topic words; none found shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MomentSearchActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Types the word and clicks search; setText replaces the field, so each call starts a new
     * search.
     */
    private static void search(Activity a, String word) {
        ((EditText) a.findViewById(R.id.et_searchmoments)).setText(word);
        a.findViewById(R.id.tv_searchmoments_search).performClick();
    }

    @Test
    public void searchesByWord() {
        TestSteps.signIn("13800006501");
        MomentsTestSupport.postAs("13800006502", "/goods/dynamic/add", "type", "2", "title", "周末去爬山", "keywords", "积分权益");
        MomentsTestSupport.postAs("13800006503", "/goods/dynamic/add", "type", "2", "title", "爬山装备出售");
        MomentsTestSupport.postAs("13800006503", "/goods/dynamic/add", "type", "2", "title", "周末看电影");

        Activity a = Robolectric.buildActivity(MomentSearchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_searchmoments);
        int content = R.id.tv_itemaccountvideo_content;
        // An empty word is refused with a toast.
        search(a, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // The word appears in two titles, so those two rows show and the third title, which lacks
        // it, does not.
        search(a, "爬山");
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "周末去爬山") != null
                && MomentsTestSupport.row(list, content, "爬山装备出售") != null);
        assertNull(MomentsTestSupport.row(list, content, "周末看电影"));

        // This word is only in the first moment's keywords and in no title, so only that row
        // remains and the other leaves the list.
        search(a, "积分权益");
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "爬山装备出售") == null
                && MomentsTestSupport.row(list, content, "周末去爬山") != null);

        // No title or keyword contains this word, so the no-data view becomes visible.
        search(a, "游泳");
        TestSteps.idleUntil(() -> a.findViewById(R.id.rl_nodata_searchmoments).getVisibility() == View.VISIBLE);
    }

    /** Pulling up past the last page keeps the moments found and no empty view over them. */
    @Test
    public void pullingPastTheLastPageKeepsTheRows() {
        TestSteps.signIn("13800006504");
        MomentsTestSupport.postAs("13800006505", "/goods/dynamic/add", "type", "2", "title", "周日湖边骑行");

        Activity a = Robolectric.buildActivity(MomentSearchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_searchmoments);
        int content = R.id.tv_itemaccountvideo_content;
        search(a, "骑行");
        // Also waits for the latest dialog to close, so the drag below starts after the first load
        // has finished.
        TestSteps.idleUntil(() -> MomentsTestSupport.row(list, content, "周日湖边骑行") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        View more = a.findViewById(R.id.smartrefreshlayout_searchmoments);
        long t = SystemClock.uptimeMillis();
        // A down at y 900 and an up at y 100 make an 800 px upward drag on the refresh layout,
        // which asks for the next page. Only one moment exists, so there is none.
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_searchmoments).getVisibility());
        assertNotNull(MomentsTestSupport.row(list, content, "周日湖边骑行"));
    }
}
