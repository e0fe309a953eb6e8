/*
 * Tests the link-conversion screen, whose two tabs are fragments told apart by a "type" argument.
 * A pasted Pinduoduo text yields a result dialog showing the product and the link the shop part
 * recorded for the signed-in user. The same flow on the Taobao tab first shows an authorization
 * prompt. Confirming it opens a web page whose content reports success, and a second conversion
 * then yields the product dialog.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrenia.official.kehuibao.GowebTitleActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.discover.ui.ZhuanlianActivity;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;

import backend.Backend;
import backend.ShopPart;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A pasted product link becomes my affiliate link; Taobao asks for authorization first (1515). */
@RunWith(RobolectricTestRunner.class)
public class ZhuanlianActivityTest {
    /**
     * Returns the view of the fragment whose "type" argument equals the given one, skipping
     * fragments without arguments or not yet inflated. It gives null until that tab is ready, so
     * callers can poll on it.
     */
    private static View tab(FragmentActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type")) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /**
     * Types the text into the tab's input and taps its confirm button; the outcome arrives later
     * as a dialog.
     */
    private static void convert(View tab, String text) {
        ((EditText) tab.findViewById(R.id.et_zhuanlianact)).setText(text);
        tab.findViewById(R.id.btn_zhuanlianact_sure).performClick();
    }

    /**
     * Waits until the newest dialog is showing and contains the given view, then returns it.
     * Keying on a view id tells the result dialog apart from the authorization prompt.
     */
    private static Dialog dialogWith(int id) {
        MomentsTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void convertsLinks() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User me = MomentsTestSupport.signIn("13800001401");
        ShopPart shop = Backend.part(ShopPart.class);
        FragmentActivity a = Robolectric.buildActivity(ZhuanlianActivity.class).setup().get();
        MomentsTestSupport.idleUntil(() -> tab(a, "pdd") != null && tab(a, "tb") != null);

        convert(tab(a, "pdd"), "好物分享 goods_id=20001");
        Dialog result = dialogWith(R.id.tv_detailtaokouling_producttitle);
        assertEquals("拼多多 红薯 5斤", ((TextView) result.findViewById(R.id.tv_detailtaokouling_producttitle)).getText().toString());
        // The shown link must be the URL stored for the first recorded link, and that record must
        // belong to the signed-in user.
        assertEquals(shop.links.get(0).get("url"), ((TextView) result.findViewById(R.id.tv_detailtaokouling_content)).getText().toString());
        assertEquals(me.id, shop.links.get(0).get("user"));
        result.dismiss();

        convert(tab(a, "tb"), "复制这段话 30001 打开淘宝");
        Dialog ask = dialogWith(R.id.btn_shouquanornot_sure);
        ask.findViewById(R.id.btn_shouquanornot_sure).performClick();
        // The web page starts only after a backend round trip, hence the wait before taking the
        // intent.
        MomentsTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(GowebTitleActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is fetched directly, and its body must report that authorization succeeded.
        try (InputStream in = new URL(page.getStringExtra("weburl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("授权成功"));
        }
        // Same text again; with authorization now done, the tab must show the product dialog
        // instead of the prompt.
        convert(tab(a, "tb"), "复制这段话 30001 打开淘宝");
        Dialog tb = dialogWith(R.id.tv_detailtaokouling_producttitle);
        assertEquals("淘宝 牛肉干 500g", ((TextView) tb.findViewById(R.id.tv_detailtaokouling_producttitle)).getText().toString());
    }
}
