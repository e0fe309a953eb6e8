/*
 * Registers twelve users through the app's own sign-up endpoints, eleven with the signed-in user's
 * invite code and one with another code. It then opens the fans list and waits for a first page of
 * ten rows. It scrolls to the end and fires an idle scroll state, then waits for the eleventh fan
 * to appear. Each wait polls the main looper through Steps.waitFor.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    /**
     * Unwraps the adapter when the list has header or footer views added, so the counts cover data
     * rows only.
     */
    private static ListAdapter rows(PullPushListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** On a tall screen, so that the end of the first page shows: the users who signed up with my invite code, ten a page; pulling up brings the rest. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void listsFansPageByPage() {
        Backend.User me = Steps.signIn("13800002004");
        for (int i = 0; i < 12; i++) {
            // Gives distinct phones 13900001000 through 13900001011, one for each i.
            String phone = "1390000" + (1000 + i);
            // Each registration needs a login code sent first; Backend.lastCode then reads back
            // the code for that phone.
            Steps.post("/goods/code/v2/send_check_code", "goods_user_name", phone, "send_type", "login");
            Steps.post("/goods/user/v2/user_register_login", "goods_user_name", phone, "sms_code", Backend.lastCode(phone),
                    "sp", i == 11 ? "SOMEONE" : me.code);
        }
        Activity a = Robolectric.buildActivity(FansListActivity.class).setup().get();
        PullPushListView list = a.findViewById(R.id.lv_fanslist);
        Steps.waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
        TextView phone = rows(list).getView(0, null, list).findViewById(R.id.tv_itemfans_phone);
        assertTrue(phone.getText().toString().startsWith("1390000"));

        // The tall screen from @Config lets the whole first page lay out. The test waits until the
        // last row is visible before signalling that scrolling has stopped at the bottom.
        Steps.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Steps.waitFor(() -> rows(list).getCount() == 11);
        // Cross-checks the backend: eleven invitedBy entries carry my code, which matches the 10 +
        // 1 rows shown.
        assertEquals(11, Backend.part(backend.AccountPart.class).invitedBy.values().stream().filter(me.code::equals).count());
    }
}
