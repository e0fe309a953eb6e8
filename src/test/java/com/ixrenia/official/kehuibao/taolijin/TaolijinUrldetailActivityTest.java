package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TaolijinUrldetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** TLJ-4 (a promotion link): a campaign sent as many links has one per taolijin; one shows its link and counts. */
    @Test
    public void showsAPromotionLink() {
        String activityId = SignedIn.campaign(SignedIn.as("13800001505"), "G3001", "双十二淘红包", "2", 3, 200);
        JSONArray links = JSON.parseObject(ok(post("/goods/mimc/tlj/v1/queryTLJUrl", params("activity_id", activityId))))
                .getJSONArray("list");
        assertEquals(3, links.size());
        JSONObject link = links.getJSONObject(1);

        Activity a = Robolectric.buildActivity(TaolijinUrldetailActivity.class,
                new Intent().putExtra("id", link.getString("id")).putExtra("title", "双十二淘红包")).setup().get();
        idleUntil(() -> link.getString("tlj_url").equals(text(a, R.id.tv_taolijinurldetail_url)));
        assertEquals("双十二淘红包", text(a, R.id.tv_taolijinurldetail_title));
        assertEquals("淘口令" + link.getString("tlj_tkl"), text(a, R.id.tv_taolijinurldetail_tkl));
        assertEquals("0", text(a, R.id.tv_taolijinurldetail_lingqushu));
        assertEquals("0.00", text(a, R.id.tv_taolijinurldetail_lingqujine));

        a.findViewById(R.id.tv_taolijinurldetail_copyurl).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getString("tlj_url"), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
