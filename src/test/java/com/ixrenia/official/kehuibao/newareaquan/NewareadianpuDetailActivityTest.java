/*
 * Drives the shop detail screen for shop S2001. After load it shows the shop's fields, its 2
 * coupons and 5 other shops. The phone row opens the dialer, and a coupon's buy area opens that
 * coupon's detail. Backend.reset and a fresh sign-in run before each test, with CALL_PHONE granted
 * there. The second test denies CALL_PHONE before opening the screen and checks that the dialer
 * still opens with the number. row() binds list rows without layout and is shared with
 * NewareaquanActivityTest.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareadianpuDetailActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquandetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewareadianpuDetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestSteps.signIn("13800001508");
        // Granted here so the first test runs with the permission; the second test removes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Reads a view's current text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view of a list position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // The cast lets a holder be created and bound for any position, outside of layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is created for the row's own view type, so lists with mixed row types bind
        // correctly.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding by hand means rows off screen can be read too; the returned view is not attached
        // to the list.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A shop's details, its coupons (buying one opens its detail), the nearest other shops, and calling it. */
    @Test
    public void showsAShopItsCouponsAndMoreShops() {
        // The shop is chosen by the "shopno" extra.
        Activity a = Robolectric.buildActivity(NewareadianpuDetailActivity.class, new Intent().putExtra("shopno", "S2001")).setup().get();
        RecyclerView quan = a.findViewById(R.id.lv_newareadianpu_quan), more = a.findViewById(R.id.lv_newareadianpu_moredianpu);
        // Both lists get their adapters only after their replies arrive.
        idleUntil(() -> quan.getAdapter() != null && more.getAdapter() != null);
        assertEquals("蜀香火锅", text(a, R.id.tv_newareadianpu_shopname));
        assertEquals("东城区王府井大街88号", text(a, R.id.tv_newareadianpu_shopaddress));
        assertEquals("10:00-23:00", text(a, R.id.tv_newareadianpu_yingyetime));
        assertEquals(2, quan.getAdapter().getItemCount());
        // The shop has 2 coupons and 5 other shops; the nearest other shop is 860.0m away.
        assertEquals(5, more.getAdapter().getItemCount());
        assertEquals("100元代金券", ((TextView) row(quan, 0).findViewById(R.id.tv_itemnewareaquandetailquan_title)).getText().toString());
        assertEquals("晨光咖啡", ((TextView) row(more, 0).findViewById(R.id.tv_itemnewareadianpu_title)).getText().toString());
        assertEquals("860.0m", ((TextView) row(more, 0).findViewById(R.id.tv_itemnewareadianpu_distance)).getText().toString());

        // The phone row starts ACTION_DIAL with a tel: URI; ACTION_DIAL needs no CALL_PHONE
        // permission.
        a.findViewById(R.id.ll_newareadianpu_shopphone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01065120001", dial.getDataString());

        // The buy area in row 1 opens the coupon detail with "couponNoStr" set to Q3002.
        row(quan, 1).findViewById(R.id.rl_itemnewareaquandetailquan_buy).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewareaquandetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Q3002", detail.getStringExtra("couponNoStr"));
    }

    /** Calling the shop needs no phone permission: without it the dialer still opens with the number. */
    @Test
    public void callsTheShopWithoutPhonePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Activity a = Robolectric.buildActivity(NewareadianpuDetailActivity.class, new Intent().putExtra("shopno", "S2001")).setup().get();
        // Waiting for the opening hours makes the click happen after the shop has loaded.
        idleUntil(() -> "10:00-23:00".equals(text(a, R.id.tv_newareadianpu_yingyetime)));
        a.findViewById(R.id.ll_newareadianpu_shopphone).performClick();
        assertEquals("tel:01065120001", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
