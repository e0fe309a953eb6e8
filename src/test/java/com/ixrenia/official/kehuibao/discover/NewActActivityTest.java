/*
 * Tests the shopping home list. The first test waits until eight product rows sit between the
 * header and footer rows, checks the first product's texts, and follows the intents that a product
 * row and three header tiles start, including their extras. The second test reads every tile in
 * the last header row and compares the first child text of each, joined by spaces, with the
 * expected words in order.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.Baoyou99Activity;
import com.ixrenia.official.kehuibao.discover.ui.JDjingxuanActivity;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.discover.ui.ZhuanlianActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shopping home lists the promoted products; a product opens its detail, the tiles their channels. */
@RunWith(RobolectricTestRunner.class)
public class NewActActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Clicks the view and takes the next intent the activity started; that intent is removed from
     * the queue. Returns null if the click started nothing.
     */
    private static Intent clicked(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void feedAndTiles() {
        MomentsTestSupport.signIn("13800001401");
        Activity a = Robolectric.buildActivity(NewActActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_newact);
        // Product rows follow the header rows directly, so heads is both the header count and the
        // adapter index of the first product.
        int heads = list.getHeaderViewsCount();
        // Waits until the adapter holds exactly eight products besides its headers and footers, so
        // a partial load does not pass.
        MomentsTestSupport.idleUntil(() -> list.getAdapter().getCount() == heads + 8 + list.getFooterViewsCount());
        View row = list.getAdapter().getView(heads, null, list);
        assertEquals("京东 坚果礼盒 1kg", ((TextView) row.findViewById(R.id.tv_itemhomeact_product)).getText().toString());
        assertEquals("券后¥69.00", ((TextView) row.findViewById(R.id.tv_itemhomeact_quanhou)).getText().toString());
        // Clicking the first product row must open the detail screen with that product's goods id
        // and its platform code as extras.
        Intent detail = clicked(a, row);
        assertEquals(NewactdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("goodsid"));
        assertEquals("JD", detail.getStringExtra("pt"));

        // The channel tiles are in the last header row, at index heads - 1.
        View head = list.getAdapter().getView(heads - 1, null, list);
        Intent jd = clicked(a, head.findViewById(R.id.ll_newact_jingdong));
        assertEquals(JDjingxuanActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("jd", jd.getStringExtra("pindao"));
        Intent by99 = clicked(a, head.findViewById(R.id.ll_newact_baoyuo99));
        assertEquals(Baoyou99Activity.class.getName(), by99.getComponent().getClassName());
        assertEquals("activity99", by99.getStringExtra("pindao"));
        assertEquals(ZhuanlianActivity.class.getName(),
                clicked(a, head.findViewById(R.id.ll_newact_zhuanlian)).getComponent().getClassName());
    }

    /** Each tile of the shopping home shows its channel's word. */
    @Test
    public void tilesShowTheirWords() {
        MomentsTestSupport.signIn("13800001402");
        Activity a = Robolectric.buildActivity(NewActActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_newact);
        // The header row is built by the adapter here without waiting for any product load, so
        // tiles are expected to be there from the start.
        ViewGroup head = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < head.getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) head.getChildAt(i);
            // Each tile must have a nonzero height, not just exist in the header row.
            assertTrue(tile.getHeight() > 0);
            words.append(((TextView) tile.getChildAt(0)).getText()).append(' ');
        }
        // The expected text ends with a space because the loop appends one after every word,
        // including the last.
        assertEquals("附近 淘宝精选 京东精选 拼多多 转链 9.9包邮 热销爆款 天猫超市 抢 饿了么 ", words.toString());
    }
}
