/*
 * Drives the coupon home screen. The banner, the hot words and the two paged lists of nearby shops
 * and nearby coupons each fill asynchronously, so each check waits with idleUntil first. The
 * distance popup narrows the shops, a hot word opens the search, and "my orders" opens the order
 * list. pullUp scrolls a refresh layout's list to its end and drags upward, then waits for the
 * loading dialog. The other two tests use it to show that pulling past the last page, or onto an
 * empty one, keeps the rows already shown.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.newareaquan.NewareadianpuDetailActivityTest.row;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaSearchActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.CouponPart;

@RunWith(RobolectricTestRunner.class)
public class NewareaquanActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        // Each test starts from reset data and a fresh sign-in.
        TestSteps.signIn("13800001510");
    }

    /**
     * The banner, the hot words (most sold categories first), then, from the location stand-in's fix, the
     * nearby shops (all, nearest first; none within 3 km of that fix) and the nearby coupons; a hot word searches,
     * "my orders" opens the orders.
     */
    @Test
    public void showsBannerHotWordsAndNearbyShopsAndCoupons() {
        Activity a = Robolectric.buildActivity(NewareaquanActivity.class).setup().get();
        LinearLayout dots = a.findViewById(R.id.ll_dot_group);
        RecyclerView hot = a.findViewById(R.id.rv_newareaquan_resou);
        // Two dots mean two banner pages; the hot-word adapter is set once its reply arrives.
        idleUntil(() -> dots.getChildCount() == 2 && hot.getAdapter() != null);
        // The first hot word is the category with the most sales.
        assertEquals("电影", ((TextView) row(hot, 0).findViewById(R.id.tv_itemshouyeresou_content)).getText().toString());

        RecyclerView shops = a.findViewById(R.id.rv_newareafrag_dianpu);
        // shops is checked for null because the list sits in a fragment; all 6 shops load, nearest
        // first.
        idleUntil(() -> shops != null && shops.getAdapter().getItemCount() == 6);
        assertEquals("发艺美发", ((TextView) row(shops, 0).findViewById(R.id.tv_itemnewareadianpu_title)).getText().toString());
        // The distance popup opens from the nearby control; choosing its 3 km option finds no shop
        // within 3 km, so the empty view shows and the label reads "3km".
        a.findViewById(R.id.rl_newareadianpu_fujin).performClick();
        PopupWindow distance = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        distance.getContentView().findViewById(R.id.ll_popupwindowdistance_3).performClick();
        idleUntil(() -> a.findViewById(R.id.rl_nodata_newareadianpu).getVisibility() == View.VISIBLE);
        assertEquals("3km", ((TextView) a.findViewById(R.id.tv_newareadianpu_fujin)).getText().toString());

        ((ViewPager) a.findViewById(R.id.vp_newareaquan_quan)).setCurrentItem(1);
        RecyclerView coupons = a.findViewById(R.id.rv_newareafrag_quan);
        idleUntil(() -> coupons.getAdapter().getItemCount() == 7);

        // Clicking a hot word opens the search screen with that word as "content".
        row(hot, 0).findViewById(R.id.tv_itemshouyeresou_content).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("电影", search.getStringExtra("content"));
        a.findViewById(R.id.ll_newareaquan_order).performClick();
        assertEquals(NewareaquanOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the list to its end and pulls it up, as a user loads more; waits for any page it asks for. */
    static void pullUp(View layout) {
        ((RecyclerView) ((ViewGroup) layout).getChildAt(0)).scrollBy(0, 100000);
        // One timestamp for both events; down at y 900 and up at y 100 make an 800-pixel upward
        // drag that the layout takes as a pull-up.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        // The dialog is captured right after the gesture; if it is null or already closed, the
        // wait ends at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> loading == null || !loading.isShowing());
    }

    /** Pulling up past the last page keeps the nearby shops and coupons listed. */
    @Test
    public void pullingPastTheLastPageKeepsShopsAndCoupons() {
        Activity a = Robolectric.buildActivity(NewareaquanActivity.class).setup().get();
        RecyclerView shops = a.findViewById(R.id.rv_newareafrag_dianpu);
        idleUntil(() -> shops != null && shops.getAdapter().getItemCount() == 6);
        pullUp(a.findViewById(R.id.smartrefresh_newareadianpu));
        // The pull brings no new page, so the 6 shops stay and the empty view stays hidden.
        assertEquals(6, shops.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_newareadianpu).getVisibility());

        ((ViewPager) a.findViewById(R.id.vp_newareaquan_quan)).setCurrentItem(1);
        RecyclerView coupons = a.findViewById(R.id.rv_newareafrag_quan);
        idleUntil(() -> coupons.getAdapter().getItemCount() == 7);
        // The same check for coupons: all 7 stay listed after the pull.
        pullUp(a.findViewById(R.id.smartrefresh_newareaquan));
        assertEquals(7, coupons.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_newareaquan).getVisibility());
    }

    /** Pulled up past two pages of nearby shops to a page that came back empty (a shop closed meanwhile), the loaded shops stay listed, no "no data" view over them. */
    @Test
    public void pullingUpToAnEmptyPageKeepsTheShops() {
        List<CouponPart.Shop> all = Backend.part(CouponPart.class).shops;
        // Adding 15 copies of the first shop, as S3001 to S3015, gives 21 shops.
        for (int i = 0; i < 15; i++) {
            JSONObject info = (JSONObject) all.get(0).info.clone();
            info.put("shop_no", "S" + (3001 + i));
            all.add(new CouponPart.Shop(info));
        }
        Activity a = Robolectric.buildActivity(NewareaquanActivity.class).setup().get();
        RecyclerView shops = a.findViewById(R.id.rv_newareafrag_dianpu);
        // The first load shows 10 of the 21.
        idleUntil(() -> shops != null && shops.getAdapter().getItemCount() == 10);
        pullUp(a.findViewById(R.id.smartrefresh_newareadianpu));
        // The pull brings the second page, 20 rows in all.
        assertEquals(20, shops.getAdapter().getItemCount());
        all.remove(all.size() - 1); // 20 shops left, so the third page is empty
        // The third page comes back empty, yet the 20 rows stay, the list stays visible and the
        // empty view stays hidden.
        pullUp(a.findViewById(R.id.smartrefresh_newareadianpu));
        assertEquals(20, shops.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shops.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_newareadianpu).getVisibility());
    }
}
