package com.ixrenia.official.kehuibao.taolijin;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChatTaolijinDetailActivityTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    /** TLJ-6 (view): a received taolijin ("no" = its activity id) shows its name and Taobao password, which copies. */
    @Test
    public void showsAReceivedTaolijin() {
        String activityId = SignedIn.campaign(SignedIn.as("13800001503"), "G2001", "年货节淘红包", "1", 2, 500);
        SignedIn.as("13800001504");

        ChatTaolijinDetailActivity a = Robolectric.buildActivity(ChatTaolijinDetailActivity.class,
                new Intent().putExtra("no", activityId)).setup().get();
        TextView tkl = a.findViewById(R.id.tv_chattaolijintaokouling);
        idleUntil(() -> tkl.getText().length() > 0);
        assertEquals("年货节淘红包", ((TextView) a.findViewById(R.id.tv_chattaolijintitle)).getText().toString());
        assertEquals(true, tkl.getText().toString().matches("￥\\w+￥"));

        tkl.performClick();
        assertEquals("已复制淘口令", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tkl.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
