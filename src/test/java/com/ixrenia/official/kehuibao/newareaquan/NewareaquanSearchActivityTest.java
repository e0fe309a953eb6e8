/*
 * Exercises shop search. The search screen shows hot-word and history chips loaded from the
 * Backend, answers an empty query with a prompt toast, and starts the results screen with the
 * typed words. The results screen lists matching shops and opens a shop's detail by its shop
 * number. The first test builds the results screen from the intent the search screen recorded,
 * while the second builds it directly with a content extra.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.newareaquan.NewareadianpuDetailActivityTest.row;
import static com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivityTest.pullUp;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaSearchActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareadianpuDetailActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewareaquanSearchActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestSteps.signIn("13800001513");
    }

    /**
     * Reads the label of the i-th chip. Hot words and history use the same item view, so one
     * helper serves both wrap layouts.
     */
    private static String chip(ViewGroup wrap, int i) {
        return ((TextView) wrap.getChildAt(i).findViewById(R.id.tv_itemsearchhistory)).getText().toString();
    }

    /** Hot words and my history as chips; searching words lists the shops that hold them, a result opens the shop. */
    @Test
    public void searchesShopsByWords() {
        // An earlier query for 咖啡 puts that word into this account's search history, which the
        // screen then shows as its one history chip.
        ok(post("/goods/couponsapp/v1/queryShop", params("query_text", "咖啡", "shop_lng", "0.0", "shop_lat", "0.0")));
        // The screen takes latitude and longitude as string extras.
        Activity a = Robolectric.buildActivity(NewareaquanSearchActivity.class,
                new Intent().putExtra("latitude", "0.0").putExtra("longitude", "0.0")).setup().get();
        ViewGroup hot = a.findViewById(R.id.wraplayout_newarearemen), history = a.findViewById(R.id.wraplayout_newareahistory);
        // Both chip rows fill in asynchronously, and history must hold exactly the one earlier
        // query.
        idleUntil(() -> hot.getChildCount() > 0 && history.getChildCount() == 1);
        assertEquals("咖啡", chip(hot, 0));
        assertEquals("咖啡", chip(history, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_newareaquansearch_history).getVisibility());

        // With the input still empty, clicking search shows the prompt toast asking for search
        // content.
        a.findViewById(R.id.ll_newareaquansearch_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_newareaquansearch)).setText("代金券");
        a.findViewById(R.id.ll_newareaquansearch_search).performClick();
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaSearchActivity.class.getName(), results.getComponent().getClassName());

        Activity r = Robolectric.buildActivity(NewareaSearchActivity.class, results).setup().get();
        RecyclerView list = r.findViewById(R.id.rv_newareadianpusearch);
        // Three shops match the words; the first row is the one opened below.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("麦田面包坊", ((TextView) first.findViewById(R.id.tv_itemnewareadianpu_title)).getText().toString());
        first.findViewById(R.id.ll_itemnewareadianpu_container).performClick();
        Intent shop = shadowOf(r).getNextStartedActivity();
        assertEquals(NewareadianpuDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen is told which shop to show through the shopno extra, here the first
        // result's number.
        assertEquals("S2003", shop.getStringExtra("shopno"));
    }

    /** Pulling up past the last page of results keeps the shops found. */
    @Test
    public void pullingPastTheLastPageKeepsTheResults() {
        // Opens the results screen directly with the content extra, without going through the
        // search screen.
        Activity r = Robolectric.buildActivity(NewareaSearchActivity.class, new Intent().putExtra("content", "代金券")).setup().get();
        RecyclerView list = r.findViewById(R.id.rv_newareadianpusearch);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        pullUp(r.findViewById(R.id.smartrefresh_newareadianpusearch));
        // After pulling up past the last page, the three shops remain and the no-data view stays
        // hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, r.findViewById(R.id.rl_nodata_newareadianpusearch).getVisibility());
    }
}
