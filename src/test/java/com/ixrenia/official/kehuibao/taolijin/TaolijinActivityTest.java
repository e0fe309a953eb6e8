/*
 * Checks the account home screen: the usable and frozen funds it shows, and that each tile starts
 * its screen with the account's tlj_no. One campaign is created first so that some funds are
 * frozen.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.TaolijinPart;

@RunWith(RobolectricTestRunner.class)
public class TaolijinActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** The account's usable and frozen funds; each tile opens its screen with the account's number. */
    @Test
    public void showsTheAccountAndOpensItsScreens() {
        // One campaign of 2 taolijin at 100 cents each freezes 200 cents, shown below as 2.00元.
        SignedIn.campaign(TestSteps.signIn("13800001514"), "G6001", "淘红包", "1", 2, 100);
        TaolijinPart.Account account = Backend.part(TaolijinPart.class).accounts.values().iterator().next();

        Activity a = Robolectric.buildActivity(TaolijinActivity.class,
                new Intent().putExtra("account", "G6001").putExtra("type", "1")).setup().get();
        TextView usable = a.findViewById(R.id.tv_taolijin_amount);
        // Funds load asynchronously and show in yuan with two decimals.
        idleUntil(() -> "1.96".equals(usable.getText().toString()));
        assertEquals("有2.00元被冻结，用于发放淘红包", ((TextView) a.findViewById(R.id.tv_taolijin_dongjie)).getText().toString());

        // tiles and screens are parallel arrays: tile i must start screens[i].
        int[] tiles = {R.id.ll_taolijin_tbaccount, R.id.ll_taolijin_chuangjiantaolijin, R.id.ll_taolijin_wodetaolijin,
                R.id.ll_taolijin_topup, R.id.ll_taolijin_withdraw, R.id.tv_taolijin_mingxi};
        Class<?>[] screens = {TaolijinTBaccountActivity.class, CreateTaolijinActivity.class, MyTaolijinActivity.class,
                TaolijinTopupActivity.class, TaolijinWithdrawActivity.class, ZijinmingxiActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own tile started.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(account.tljNo, next.getStringExtra("tlj_no"));
        }
    }
}
