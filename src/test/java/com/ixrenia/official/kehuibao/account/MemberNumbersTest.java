/*
 * Binds member numbers through the server calls and through HuibaohaoActivity. The server part
 * lists numbers through the query endpoint, reads the special price from the price endpoint and
 * binds with getMemberInfo. That endpoint's result code tells success ("0000") from refusal. The
 * screen part clicks rows of the two RecyclerViews and confirms in the bind dialog. A third test
 * pulls the refresh layout up to load further pages.
 */
package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.HuibaohaoBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/** Picking and binding a member number, on the screen and by the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class MemberNumbersTest {

    /**
     * Calls the list endpoint with alternating keys and values and parses its resultInfo JSON into
     * a HuibaohaoBean.
     */
    private static HuibaohaoBean list(String... kv) {
        return JSON.parseObject(Wallet.call("/api/memberInfo/queryList", kv).getResultInfo(), HuibaohaoBean.class);
    }

    /**
     * Ordinary and special numbers are listed apart and found by part of the number; a special number costs
     * its price from the balance ("2222" when too little), a bound number leaves the list and the former one
     * comes back.
     */
    @Test
    public void bindsOrdinaryAndPaidSpecialNumbers() {
        Backend.User u = Wallet.signIn("13800009999");
        // isBeautiful "1" asks for ordinary numbers, and a page of 30 comes back full.
        HuibaohaoBean ordinary = list("pageNo", "1", "pageSize", "30", "isBeautiful", "1");
        assertEquals(30, ordinary.getList().size());
        assertEquals(Integer.valueOf(1), ordinary.getIs_last());
        // The special list is asked for with isBeautiful "0", and its entries carry "0" too.
        HuibaohaoBean special = list("pageNo", "1", "pageSize", "10", "isBeautiful", "0");
        assertEquals("0", special.getList().get(0).getIsBeautiful());
        // A search by part of the number: "8888" matches exactly one entry, which costs the
        // special price below.
        HuibaohaoBean found = list("pageNo", "1", "pageSize", "30", "memberId", "8888");
        assertEquals(1, found.getList().size());
        HuibaohaoBean.Huibaohao lucky = found.getList().get(0);
        int price = Integer.parseInt(JSONObject.parseObject(Wallet.call("/api/verify/price/get", "code", "memberBeautifulID").getResultInfo()).getString("price"));

        // The new user's balance is 0, below the price, so the bind is refused with "2222" and
        // nothing is bound.
        assertEquals("2222", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
        assertNull(Wallet.part().memberIdOf(u));

        String first = ordinary.getList().get(0).getId();
        // An ordinary number binds with no charge, as the balance of 50 left at the end shows.
        assertEquals("0000", Wallet.post("/api/memberInfo/getMemberInfo", "id", first));
        assertEquals(ordinary.getList().get(0).getMemberId(), Wallet.part().memberIdOf(u));
        // Crediting the price plus 50 leaves exactly 50 after the special bind below.
        Backend.redeem(u, Backend.newRechargeCode(price + 50));
        assertEquals("0000", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
        assertEquals(lucky.getMemberId(), Wallet.part().memberIdOf(u));
        assertEquals(50, u.balance);
        assertEquals(0, list("pageNo", "1", "pageSize", "30", "memberId", "8888").getList().size());
        // Moving to the special number frees the first ordinary one, which heads the ordinary list
        // again.
        assertEquals(first, list("pageNo", "1", "pageSize", "30", "isBeautiful", "1").getList().get(0).getId());
        // The number is already bound, so binding it again is refused with "1001".
        assertEquals("1001", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
    }

    /**
     * Reads the number text from the row at the given position.
     */
    private static String number(RecyclerView list, int position) {
        return ((TextView) TestSteps.row(list, position).findViewById(R.id.tv_itemhuibaohao_no)).getText().toString();
    }

    /**
     * The screen lists ordinary numbers and a strip of special ones; a special one shows its price and, with too
     * little balance, opens the balance screen (type "2"); an ordinary one binds and closes the screen.
     */
    @Test
    public void screenBindsANumberOrOpensTheBalance() {
        Backend.User u = Wallet.signIn("13800009998");
        HuibaohaoActivity a = Robolectric.buildActivity(HuibaohaoActivity.class).setup().get();
        RecyclerView ordinary = a.findViewById(R.id.rv_huibaohao), special = a.findViewById(R.id.rv_huibaohao_special);
        TestSteps.idleUntil(() -> ordinary.getAdapter().getItemCount() == 30 && special.getAdapter().getItemCount() > 0);
        // The price is read from the server so the dialog's "消耗" line can be compared with it.
        String price = JSONObject.parseObject(Wallet.call("/api/verify/price/get", "code", "memberBeautifulID").getResultInfo()).getString("price");

        String lucky = number(special, 0);
        TestSteps.clickRow(special, 0);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(lucky, ((TextView) bind.findViewById(R.id.tv_bindhuibaohaodialog_no)).getText().toString());
        TestSteps.idleUntil(() -> ("消耗" + price).equals(((TextView) bind.findViewById(R.id.tv_bindhuibaohaodialog_electric)).getText().toString()));
        // The user has no balance, so binding leads to the balance screen with type "2" and binds
        // nothing.
        bind.findViewById(R.id.tv_bindhuibaohaodialog_bind).performClick();
        Intent[] next = new Intent[1];
        TestSteps.idleUntil(() -> (next[0] = Wallet.next(a)) != null);
        assertEquals(BalanceActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2", next[0].getStringExtra("type"));
        assertNull(Wallet.part().memberIdOf(u));

        String first = number(ordinary, 0);
        TestSteps.clickRow(ordinary, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bindhuibaohaodialog_bind).performClick();
        // An ordinary number needs no balance, so this bind goes through and the screen finishes.
        TestSteps.idleUntil(a::isFinishing);
        assertEquals(first, Wallet.part().memberIdOf(u));
        // Binding sets this static flag on AccountV2Fragment; being static, it stays set for later
        // code in the same process.
        assertTrue(AccountV2Fragment.isrefreshAccountInfo);
    }

    /**
     * Drags from y 900 to y 100 in one move, an upward pull of 800 pixels with every event at one
     * timestamp, so the refresh layout sees a pull-up.
     */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Pulling up past the last page keeps the numbers already listed. */
    @Test
    public void pullingPastTheLastPageKeepsTheNumbers() {
        Wallet.signIn("13800009997");
        HuibaohaoActivity a = Robolectric.buildActivity(HuibaohaoActivity.class).setup().get();
        RecyclerView ordinary = a.findViewById(R.id.rv_huibaohao);
        View more = a.findViewById(R.id.smartrefresh_huibaohao);
        TestSteps.idleUntil(() -> ordinary.getAdapter().getItemCount() == 30);
        pullUp(more);
        // The first pull loads a second page of 30, giving 60.
        TestSteps.idleUntil(() -> ordinary.getAdapter().getItemCount() == 60);
        pullUp(more);
        // The latest dialog is taken as the second pull's loading dialog, and its hiding marks
        // that request as done.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSteps.idleUntil(() -> !loading.isShowing());
        assertEquals(View.VISIBLE, ordinary.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_huibaohao).getVisibility());
        // Past the last page the list is neither cleared nor replaced by the no-data view.
        assertEquals(60, ordinary.getAdapter().getItemCount());
    }
}
