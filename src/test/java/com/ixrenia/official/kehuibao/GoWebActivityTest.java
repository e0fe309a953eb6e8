/*
 * Checks with Robolectric that GowebTitleActivity loads the URL given as the "weburl" extra into
 * its WebView, copies titles reported through its WebChromeClient into the title view, and makes
 * its back control call goBack while the WebView has history and finish the activity once it has
 * none.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GoWebActivityTest {

    /** Shows the "weburl" page; back walks the page history first, then closes the screen. */
    @Test
    public void showsPageAndGoesBack() {
        Intent intent = new Intent().putExtra("weburl", "http://127.0.0.1:18089/service/activity/eleme.html");
        GowebTitleActivity activity = Robolectric.buildActivity(GowebTitleActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_goweb);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://127.0.0.1:18089/service/activity/eleme.html", web.getLastLoadedUrl());

        // The title is pushed through the chrome client the activity registered, the same way a
        // page load would report it.
        web.getWebChromeClient().onReceivedTitle(webView, "饿了么");
        assertEquals("饿了么", ((android.widget.TextView) activity.findViewById(R.id.tv_title_goweb)).getText().toString());

        // ShadowWebView keeps no real history, so which back branch runs is chosen by setting
        // canGoBack by hand before each click.
        web.setCanGoBack(true);
        activity.findViewById(R.id.ll_back_goweb).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, the same click must finish the activity instead of calling goBack
        // a second time.
        web.setCanGoBack(false);
        activity.findViewById(R.id.ll_back_goweb).performClick();
        assertTrue(activity.isFinishing());
    }
}
