/*
 * Covers the list of one's own campaigns, a campaign's detail with its promotion links, a link's
 * detail, and recovery of a page that failed to load. loadMoreAfterAFailure, also used by the
 * top-up test, points a path at a 503 handler and taps the list's foot. It waits for the foot to
 * return to its tap-to-load label, restores the TaolijinPart handlers and taps again. Each test
 * starts from a reset Backend; row adds the header count so callers index data rows from zero.
 */
package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.Bean.TaolijinurlsBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.discover.ui.NewactdetailActivity;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.TaolijinPart;

@RunWith(RobolectricTestRunner.class)
public class MyTaolijinActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // i counts data rows only; the header count is added to reach the adapter position.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Taps the list's foot while the path fails, then again once it answers; the list then holds all its rows. */
    static void loadMoreAfterAFailure(ListView list, String path, int rows) {
        // The foot is the adapter's last item, and its first child is the label that takes the
        // tap.
        TextView foot = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        // Registering on the path replaces its handler, so every request to it answers status 503
        // with an empty body until restored.
        Backend.register(path, c -> {
            c.status = 503;
            return "";
        });
        foot.performClick();
        // The label returning to "点击加载更多" shows the failed load has ended, so the next tap starts
        // a new request.
        idleUntil(() -> "点击加载更多".equals(foot.getText().toString()));
        // Re-registering the part's routes gives the path its normal handler back.
        Backend.part(TaolijinPart.class).register();
        foot.performClick();
        // rows counts data rows across every page loaded, not just the new page.
        idleUntil(() -> list.getAdapter().getCount() == rows + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    /**
     * My campaigns, newest first; a row opens the product on Taobao and the campaign's detail, which lists
     * one promotion link per taolijin (sent as many links); a link's detail shows the link, its password and
     * counts, and copies the link.
     */
    @Test
    public void listsMyCampaignsAndTheirPromotionLinks() {
        Backend.User u = TestSteps.signIn("13800001515");
        SignedIn.campaign(u, "G7001", "春节淘红包", "1", 2, 100);
        // Send type "2" is many links: 3 taolijin of 250 cents each.
        SignedIn.campaign(u, "G7001", "情人节淘红包", "2", 3, 250);
        // Both campaigns go to the same account G7001, so the only account is the first value.
        TaolijinPart.Account account = Backend.part(TaolijinPart.class).accounts.values().iterator().next();

        Activity a = Robolectric.buildActivity(MyTaolijinActivity.class,
                new Intent().putExtra("tlj_no", account.tljNo).putExtra("id", account.id + "")).setup().get();
        ListView list = a.findViewById(R.id.lv_mytaolijin);
        idleUntil(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        View first = row(list, 0);
        // The later campaign shows first.
        assertEquals("情人节淘红包", ((TextView) first.findViewById(R.id.tv_itemmytaolijin_name)).getText().toString());
        // 250 cents show as "2.50元".
        assertEquals("2.50元", ((TextView) first.findViewById(R.id.tv_itemmytaolijin_miane)).getText().toString());
        assertEquals("正在推广", ((TextView) first.findViewById(R.id.tv_itemmytaolijin_time)).getText().toString());
        first.findViewById(R.id.tv_itemmytaolijin_chakanshangpin).performClick();
        // The product tap starts NewactdetailActivity with the campaign's product id and platform
        // "TB".
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(NewactdetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("600123456789", product.getStringExtra("goodsid"));
        assertEquals("TB", product.getStringExtra("pt"));

        first.findViewById(R.id.tv_itemmytaolijin_chakanxiangqing).performClick();
        // The detail is built from the intent the list started, so it gets exactly the extras the
        // row passed.
        Activity d = Robolectric.buildActivity(TaolijinDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("情人节淘红包", text(d, R.id.tv_taolijindetail_title));
        assertEquals("多链接", text(d, R.id.tv_taolijindetail_fafangtype));
        ListView links = d.findViewById(R.id.lv_taolijindetail);
        // A many-links campaign has one link per taolijin, so 3 rows.
        idleUntil(() -> links.getAdapter().getCount() == 3 + links.getHeaderViewsCount() + links.getFooterViewsCount());
        // getItem takes the adapter position, so the header count is added to reach the second
        // link.
        TaolijinurlsBean.TaolijinUrl link = (TaolijinurlsBean.TaolijinUrl) links.getAdapter().getItem(links.getHeaderViewsCount() + 1);
        View linkRow = row(links, 1);
        assertEquals(link.getTlj_tkl(), ((TextView) linkRow.findViewById(R.id.tv_itemtaolijinurl_tkl)).getText().toString());
        linkRow.findViewById(R.id.tv_itemtaolijinurl_chakan).performClick();

        Activity l = Robolectric.buildActivity(TaolijinUrldetailActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The link detail loads asynchronously; waiting for the url makes the other fields safe to
        // read.
        idleUntil(() -> link.getTlj_url().equals(text(l, R.id.tv_taolijinurldetail_url)));
        assertEquals("情人节淘红包", text(l, R.id.tv_taolijinurldetail_title));
        assertEquals("淘口令" + link.getTlj_tkl(), text(l, R.id.tv_taolijinurldetail_tkl));
        // Nothing has been claimed from the link, so the amount shows "0.00".
        assertEquals("0.00", text(l, R.id.tv_taolijinurldetail_lingqujine));
        l.findViewById(R.id.tv_taolijinurldetail_copyurl).performClick();
        ClipboardManager clip = (ClipboardManager) l.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getTlj_url(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A further page of campaigns or of links that failed to load comes with the next tap on the list's foot. */
    @Test
    public void loadsAPageThatFailedOnce() {
        Backend.User u = TestSteps.signIn("13800001516");
        // Eleven single campaigns plus the one below make 12; the first page shows 10 and the
        // other 2 come with the foot.
        for (int i = 0; i < 11; i++) SignedIn.campaign(u, "G7002", "淘红包" + i, "1", 1, 100);
        // This last, newest campaign has 11 taolijin and so 11 links: 10 on the first page, 1 on
        // the next.
        SignedIn.campaign(u, "G7002", "多链接淘红包", "2", 11, 100);
        TaolijinPart.Account account = Backend.part(TaolijinPart.class).accounts.values().iterator().next();

        Activity a = Robolectric.buildActivity(MyTaolijinActivity.class, new Intent().putExtra("tlj_no", account.tljNo)).setup().get();
        ListView list = a.findViewById(R.id.lv_mytaolijin);
        idleUntil(() -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        loadMoreAfterAFailure(list, "/goods/mimc/tlj/v1/queryTLJActivity", 12);

        // Row 0 is the newest campaign, the many-links one whose links are paged below.
        row(list, 0).findViewById(R.id.tv_itemmytaolijin_chakanxiangqing).performClick();
        Activity d = Robolectric.buildActivity(TaolijinDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView links = d.findViewById(R.id.lv_taolijindetail);
        idleUntil(() -> links.getAdapter().getCount() == 10 + links.getHeaderViewsCount() + links.getFooterViewsCount());
        loadMoreAfterAFailure(links, "/goods/mimc/tlj/v1/queryTLJUrl", 11);
    }
}
