/*
 * Tests MainActivity as a WebView shell. setUp finds the WebView and the object registered as the
 * "KHBAndroid" JavaScript interface, and js calls that object's methods by reflection as page
 * script would. The tests cover handing off to NativeChatActivity and acting on its result codes,
 * back navigation, which payment URLs are opened with ACTION_VIEW, and the messages of the WeChat
 * pay path, where the private IWXAPI field is replaced by reflection.
 */
package com.ixrenia.official.kehuibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowWebView web;
    /**
     * The object exposed to page JavaScript; its class is private, so it is held as Object.
     */
    private Object bridge;
    private String remote;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = NativeChatActivityTest.find(activity.findViewById(android.R.id.content), WebView.class, null);
        web = shadowOf(webView);
        // The first URL loaded; later assertions build expected URLs from it.
        remote = web.getLastLoadedUrl();
        bridge = web.getJavascriptInterface("KHBAndroid");
    }

    /** The bridge class is private: its methods are called the way the page's JavaScript would. */
    private Object js(String name, Object... args) throws Exception {
        // Invokes the first declared method with that name; overloads are not told apart, and args
        // must match its parameters exactly.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Loads the web app, hands the user to the native chat and handles what the chat returns; back walks the web history. */
    @Test
    public void webShellHandsOffToNativeChat() throws Exception {
        assertTrue(remote.startsWith("http"));
        assertEquals(true, js("isApp"));

        // The token and device id from the page are forwarded as extras of a
        // startActivityForResult call.
        js("openNativeChat", "tok-1", "device-1");
        ShadowActivity.IntentForResult chat = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativeChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals("tok-1", chat.intent.getStringExtra("khb_token"));
        assertEquals("device-1", chat.intent.getStringExtra("khb_device_id"));

        // RESULT_OPEN_PANEL with a "khb_h5_panel" extra reloads remote with khbNativePanel set to
        // that panel, so "wallet" gives remote + "?khbNativePanel=wallet".
        shadowOf(activity).receiveResult(chat.intent, NativeChatActivity.RESULT_OPEN_PANEL,
                new Intent().putExtra("khb_h5_panel", "wallet"));
        assertEquals(remote + "?khbNativePanel=wallet", web.getLastLoadedUrl());

        js("openNativeChat", "tok-1", "device-1");
        chat = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_LOGIN_EXPIRED reloads remote without parameters, runs script removing the stored
        // token and shows the login-expired toast.
        shadowOf(activity).receiveResult(chat.intent, NativeChatActivity.RESULT_LOGIN_EXPIRED, null);
        assertEquals(remote, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("localStorage.removeItem('khb-v4-token')"));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());

        // Back uses web history first: goBack while canGoBack is true, finish once it is false.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Only payment URLs (payment schemes, alipay.com / wx.tenpay.com hosts) leave the app. */
    @Test
    public void openPaymentOpensOnlyPaymentUrls() throws Exception {
        // An ordinary https URL on another host is ignored: nothing is started.
        js("openPayment", "https://shop.example/item/1", "alipay");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A payment scheme URL is handed to the system unchanged through ACTION_VIEW.
        js("openPayment", "alipays://platformapi/startapp?appId=20000067", "alipay");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067", opened.getDataString());

        // An https URL on an accepted payment host is opened the same way.
        js("openPayment", "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1", "wechat");
        assertEquals("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** WeChat is not installed here: the payment is refused with that message; incomplete parameters are refused with theirs. */
    @Test
    public void wechatPayReportsWechatMissing() throws Exception {
        // Holds appid, partnerid, prepayid, noncestr, timestamp and sign; the shorter payload used
        // later lacks most of these.
        String payload = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"sign\":\"s\"}";
        // The default wxApi reports WeChat missing, so the call returns false with that toast
        // before the parameters are looked at.
        assertEquals(false, js("openWechatPay", payload));
        assertEquals("未检测到微信，请先安装或更新微信", ShadowToast.getTextOfLatestToast());

        // a test-only WeChat that is installed but opens nothing: incomplete parameters are refused first
        IWXAPI installed = new IWXAPI() {
            public boolean isWXAppInstalled() { return true; }
            public boolean registerApp(String appId) { return true; }
            public boolean sendReq(BaseReq req) { return false; }
        };
        // wxApi is a private field of MainActivity, replaced by reflection so openWechatPay uses
        // this object.
        Field api = MainActivity.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(activity, installed);
        // With WeChat present, missing fields are refused before any request is sent.
        assertEquals(false, js("openWechatPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\"}"));
        assertEquals("微信支付参数不完整，请重新创建订单", ShadowToast.getTextOfLatestToast());
        // Complete parameters reach sendReq, whose false result produces the last message.
        assertEquals(false, js("openWechatPay", payload));
        assertEquals("微信支付未能打开，请检查微信开放平台的包名和应用签名", ShadowToast.getTextOfLatestToast());
    }
}
