/*
 * Drives a search from start to finish. It types a word on the search screen, taps search, and
 * checks the intent fired toward the results screen. That same intent then builds the results
 * screen, which must list the matching product but not an unrelated one. A second search screen,
 * built afterwards, must show the word as its only history entry, so the history outlives the
 * first screen.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.SousuoActivity;
import com.ixrenia.official.kehuibao.discover.ui.SousuoResultActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A search opens the results on the all-platforms tab, and the words come back in my history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SousuoActivityTest {
    @Test
    public void searchesWithHistory() {
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MomentsTestSupport.signIn("13800001431");
        Activity a = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sousuoact_content)).setText("纸巾");
        a.findViewById(R.id.ll_sousuoact_sousuo).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SousuoResultActivity.class.getName(), search.getComponent().getClassName());
        // An empty "pt" extra is what the test takes as the all-platforms tab.
        assertEquals("", search.getStringExtra("pt"));
        assertEquals("纸巾", search.getStringExtra("query_text"));

        // The captured intent is reused as-is, so the results screen sees exactly the extras
        // checked above.
        Activity results = Robolectric.buildActivity(SousuoResultActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.recycleview_product_sousuoresult);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(list, R.id.tv_itembaoyou99_title, "淘宝 纸巾 24包") != null);
        // Checked only after the wait, when the list has loaded; the absent row shows the results
        // are narrowed by the word rather than listing every product.
        assertNull(DiscoverTestSupport.row(list, R.id.tv_itembaoyou99_title, "淘宝 小夜灯"));

        // A fresh instance loads the history on creation; the wait needs exactly one child, so a
        // duplicated entry would keep it waiting.
        Activity again = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.wraplayout_searchhistory);
        MomentsTestSupport.idleUntil(() -> history.getChildCount() == 1);
        assertEquals("纸巾", ((TextView) history.getChildAt(0).findViewById(R.id.tv_itemsearchhistory)).getText().toString());
    }
}
