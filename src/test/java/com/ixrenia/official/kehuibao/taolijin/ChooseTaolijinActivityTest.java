/*
 * Drives the campaign-picking screen against the in-process Backend, then opens the picked
 * campaign's chat detail as a second user. The test seeds two campaigns on one account and picks
 * the first row. It confirms the dialog and reads the result intent, whose "no" extra then becomes
 * the only input of ChatTaolijinDetailActivity.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChooseTaolijinActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        // Resetting after starting clears users, accounts and campaigns, so each test sees only
        // what it creates itself.
        Backend.reset();
    }

    /**
     * Choosing one of the account's campaigns to send returns its name and activity id ("no"); the
     * receiver's view of that "no" shows its name and Taobao password, which copies.
     */
    @Test
    public void choosesATaolijinAndShowsItReceived() {
        Backend.User owner = TestSteps.signIn("13800001503");
        SignedIn.campaign(owner, "G2001", "年货节淘红包", "1", 2, 500);
        // The later campaign is expected in the first row, so the list shows newest first; its
        // returned id is kept to match the "no" extra.
        String activityId = SignedIn.campaign(owner, "G2001", "元宵淘红包", "1", 1, 300);

        Activity a = Robolectric.buildActivity(ChooseTaolijinActivity.class,
                new Intent().putExtra("account", "G2001").putExtra("type", "1")).setup().get();
        ListView list = a.findViewById(R.id.lv_choosetaolijin);
        // Header views shift adapter positions, so the first campaign row sits at this index
        // rather than at zero.
        int first = list.getHeaderViewsCount();
        // The adapter count includes headers and footers, so only 2 + headers + footers means both
        // campaigns have loaded.
        idleUntil(() -> list.getAdapter().getCount() == 2 + first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("元宵淘红包", ((TextView) row.findViewById(R.id.tv_itemchoosetaolijin_title)).getText().toString());
        row.performClick();
        // The row tap only opens a confirmation dialog; the result is set and the screen finishes
        // only after its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("元宵淘红包", result.getStringExtra("name"));
        assertEquals(activityId, result.getStringExtra("no"));

        // Signing in with another number reads the detail as a receiver of the campaign, not as
        // its owner.
        TestSteps.signIn("13800001504");
        Activity v = Robolectric.buildActivity(ChatTaolijinDetailActivity.class,
                new Intent().putExtra("no", result.getStringExtra("no"))).setup().get();
        TextView tkl = v.findViewById(R.id.tv_chattaolijintaokouling);
        // The password is filled once the detail request answers, so the assertions wait until the
        // text is non-empty.
        idleUntil(() -> tkl.getText().length() > 0);
        assertEquals("元宵淘红包", ((TextView) v.findViewById(R.id.tv_chattaolijintitle)).getText().toString());
        // The password must be word characters wrapped in a full-width ￥ on each side.
        assertTrue(tkl.getText().toString().matches("￥\\w+￥"));
        tkl.performClick();
        assertEquals("已复制淘口令", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tkl.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
