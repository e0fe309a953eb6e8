/*
 * Tests the product-pick screen opened with a channel extra, waiting after each user action until
 * the product list's titles equal an expected ordered list. The JD test turns the 有券 key chip on
 * and off, taps the 销量 sort row and then sets a price range through the filter dialog, and each
 * step changes which titles show or their order. The Tmall test checks that the same chip and a
 * price range keep its single product in the list.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.JDjingxuanActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** JD picks of the first category, narrowed by a key chip, sorted by sales, filtered by price. */
@RunWith(RobolectricTestRunner.class)
public class JDjingxuanActivityTest {
    @Before
    public void setUp() {
        // Each test starts from a freshly reset backend, so products and users seen by one test do
        // not carry into the next.
        Backend.start();
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Waits through MomentsTestSupport.idleUntil until the trimmed title texts of the product rows
     * equal the given titles in the same order. titles() skips the list's header and footer rows,
     * so only products are compared.
     */
    private static void waitTitles(Activity a, String... titles) {
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.titles(a.findViewById(R.id.lv_jdjingxuan),
                R.id.tv_itemrexiao_title).equals(Arrays.asList(titles)));
    }

    /**
     * Returns the text view of the key chip whose title equals name exactly, without trimming, and
     * that text view is what callers click. Returns null when no chip matches, and the caller's
     * click then throws.
     */
    private static View chip(Activity a, String name) {
        ViewGroup chips = a.findViewById(R.id.wraplayout_jdjingxuan);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView t = chips.getChildAt(i).findViewById(R.id.tv_itemkeywords_title);
            if (name.equals(t.getText().toString())) return t;
        }
        return null;
    }

    @Test
    public void picksByCategorySortKeysAndPrice() {
        MomentsTestSupport.signIn("13800001421");
        Activity a = Robolectric.buildActivity(JDjingxuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDjingxuanActivity.class).putExtra("pindao", "jd")).setup().get();
        waitTitles(a, "京东 坚果礼盒 1kg", "京东 挂面 5袋装");

        // The first click narrows the list to the coupon product; the second click on the same
        // chip clears that filter and both products come back.
        chip(a, "有券").performClick();
        waitTitles(a, "京东 坚果礼盒 1kg");
        chip(a, "有券").performClick();
        waitTitles(a, "京东 坚果礼盒 1kg", "京东 挂面 5袋装");
        RecyclerView sorts = a.findViewById(R.id.recycleview_sort_fragjdjingxuan);
        // The sort row is found by its 销量 label, and row() lays the list out first. Its inner
        // clickable layout is clicked, and the two products are then expected in reversed order.
        DiscoverTestSupport.row(sorts, R.id.tv_itempaixu_title, "销量").findViewById(R.id.ll_itempaixushaixuan).performClick();
        waitTitles(a, "京东 挂面 5袋装", "京东 坚果礼盒 1kg");

        price(a, "20", "30");
        waitTitles(a, "京东 挂面 5袋装");
    }

    /**
     * Opens the price dialog from the 筛选 sort row, takes the latest dialog shown, types the low
     * and high bounds and confirms. The bounds are passed as text because they go straight into
     * EditTexts.
     */
    private static void price(Activity a, String low, String high) {
        RecyclerView sorts = a.findViewById(R.id.recycleview_sort_fragjdjingxuan);
        DiscoverTestSupport.row(sorts, R.id.tv_itempaixu_title, "筛选").findViewById(R.id.ll_itempaixushaixuan).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_pricedialog_low)).setText(low);
        ((EditText) price.findViewById(R.id.et_pricedialog_high)).setText(high);
        price.findViewById(R.id.btn_pricedialog_sure).performClick();
    }

    /** The Tmall channel: a key chip and a price range keep to the chosen category. */
    @Test
    public void tmallPicksKeepToTheCategory() {
        MomentsTestSupport.signIn("13800001422");
        Activity a = Robolectric.buildActivity(JDjingxuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDjingxuanActivity.class).putExtra("pindao", "tmallchaoshi")).setup().get();
        // Only one product is expected in this channel's first category, so each later step must
        // keep that same product.
        waitTitles(a, "淘宝 牛肉干 500g");
        chip(a, "有券").performClick();
        waitTitles(a, "淘宝 牛肉干 500g");
        price(a, "40", "50");
        waitTitles(a, "淘宝 牛肉干 500g");
    }
}
