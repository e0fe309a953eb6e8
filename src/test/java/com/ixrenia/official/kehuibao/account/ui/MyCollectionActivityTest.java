/*
 * Puts two collected products straight into the backend's profile store, then opens the collection
 * list and checks its rows, detail navigation and deletion. The later collection is listed first,
 * so row 0 is the TB item. Deleting goes through a confirm dialog. The test then waits until both
 * the backend and the list hold a single item, which must be the first one collected.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Unwraps a HeaderViewListAdapter so that getCount and getView address data rows only.
     */
    private static ListAdapter rows(PullPushListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Collected products listed; one opens its detail; uncollecting removes it on the server and the list. */
    @Test
    public void listsOpensAndUncollectsProducts() {
        Backend.User me = Steps.signIn("13800002012");
        Steps.part().collect(me, "JD", "1001", "京东商品", Backend.BASE + "/coupons/img.png", 1990);
        // This is collected second, and the assertions below expect it to be row 0.
        Steps.part().collect(me, "TB", "2002", "淘宝商品", Backend.BASE + "/coupons/img.png", 2990);
        Activity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        PullPushListView list = a.findViewById(R.id.lv_mycollection);
        Steps.waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

        View tb = rows(list).getView(0, null, list);
        assertEquals("淘宝商品", ((TextView) tb.findViewById(R.id.tv_itemcollection_title)).getText().toString());
        tb.performClick();
        // The detail intent carries the row's sku as goodsid and its platform as pt.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewactdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("goodsid"));
        assertEquals("TB", detail.getStringExtra("pt"));

        tb.findViewById(R.id.rl_itemcollection_delete).performClick();
        // The confirm dialog's positive button removes the item; idling the main looper lets the
        // click's work run before the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Steps.waitFor(() -> Steps.part().collected(me).size() == 1 && rows(list).getCount() == 1);
        // Only sku 1001 is left, so the removed entry was the TB item.
        assertEquals("1001", Steps.part().collected(me).get(0).get("sku"));
    }
}
