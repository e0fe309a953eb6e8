package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MyTaolijinBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinurlsBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TaolijinDetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * TLJ-4: a campaign sent as many links ("taolijin" as my campaigns hand it over) lists one link per
     * taolijin; "查看" opens that link's detail, which shows the link, its password and counts, and copies the link.
     */
    @Test
    public void showsACampaignAndItsPromotionLinks() {
        SignedIn.campaign(SignedIn.as("13800001505"), "G3001", "双十二淘红包", "2", 3, 200);
        String tljNo = Backend.part(backend.TaolijinPart.class).accounts.keySet().iterator().next();
        MyTaolijinBean.Taolijin t = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJActivity", params("tlj_no", tljNo))),
                MyTaolijinBean.class).getList().get(0);

        Activity a = Robolectric.buildActivity(TaolijinDetailActivity.class, new Intent().putExtra("taolijin", t)).setup().get();
        assertEquals("双十二淘红包", text(a, R.id.tv_taolijindetail_title));
        assertEquals("2.00", text(a, R.id.tv_taolijindetail_price));
        assertEquals("多链接", text(a, R.id.tv_taolijindetail_fafangtype));
        ListView list = a.findViewById(R.id.lv_taolijindetail);
        idleUntil(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        TaolijinurlsBean.TaolijinUrl link = (TaolijinurlsBean.TaolijinUrl) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(link.getTlj_tkl(), ((TextView) row.findViewById(R.id.tv_itemtaolijinurl_tkl)).getText().toString());
        row.findViewById(R.id.tv_itemtaolijinurl_chakan).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TaolijinUrldetailActivity.class.getName(), next.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(TaolijinUrldetailActivity.class, next).setup().get();
        idleUntil(() -> link.getTlj_url().equals(text(d, R.id.tv_taolijinurldetail_url)));
        assertEquals("双十二淘红包", text(d, R.id.tv_taolijinurldetail_title));
        assertEquals("淘口令" + link.getTlj_tkl(), text(d, R.id.tv_taolijinurldetail_tkl));
        assertEquals("0.00", text(d, R.id.tv_taolijinurldetail_lingqujine));
        d.findViewById(R.id.tv_taolijinurldetail_copyurl).performClick();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getTlj_url(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
