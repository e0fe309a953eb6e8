/*
 * Hosts the web app in a full-screen WebView: it loads the remote entry URL and falls back once to
 * the bundled asset page if the main frame fails. After each page load, injected styles and
 * scripts restyle the narrow-screen layout and hand signed-in users to NativeChatActivity through
 * the KHBAndroid bridge. Payment URLs and WeChat pay requests leave the app. The
 * paymentReturnPending and paymentAppWasBackgrounded flags let onResume reopen native chat only
 * after the app really went to the background. Keyboard height reaches the page through window
 * insets on API 30 and up, or through a layout measurement below that.
 */
package com.ixrenia.official.kehuibao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixrenia.official.kehuibao.musicplay.MusicPlayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends Activity {
    private static final String TAG = "KehuibaoWebView";
    private static final String REMOTE_URL = "https://a.webapp.example/";
    private static final String LOCAL_URL = "file:///android_asset/www/index.html";
    /**
     * The request code that onActivityResult matches to pick out results coming back from
     * NativeChatActivity.
     */
    private static final int REQUEST_NATIVE_CHAT = 7101;

    private WebView webView;
    private FrameLayout contentRoot;
    private IWXAPI wxApi;
    private String wechatAppId;
    /**
     * Only ever set to true, so each activity instance falls back to the bundled page at most
     * once, including after refreshdata reloads the remote URL.
     */
    private boolean triedLocalFallback = false;
    /**
     * Set in launchNativeChat and cleared in onActivityResult. It stops the polling handoff script
     * and the payment-return path from stacking a second chat activity on top of the first.
     */
    private boolean nativeChatVisible = false;
    /**
     * Set once a payment app or WeChat has been launched; onPause only records backgrounding while
     * it is true.
     */
    private boolean paymentReturnPending = false;
    private boolean paymentAppWasBackgrounded = false;
    /** For the older native code: the running instance, the JPush alias sequence and the music player. */
    private static MainActivity instance;
    public static int sequence = 1;
    public MusicPlayUtils musicPlayUtils;

    /**
     * Returns null before the first onCreate and after the current instance is destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /** The signed-in state changed (LogoutUtils): the web app starts again. */
    public void refreshdata() {
        // triedLocalFallback is not reset here, so if this reload fails there is no second
        // fallback to the bundled page.
        webView.loadUrl(REMOTE_URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that getInstance callers see this activity as soon as
        // creation starts.
        instance = this;
        musicPlayUtils = new MusicPlayUtils(this);
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().setNavigationBarColor(Color.WHITE);
        // Dark status-bar icons on the white bars; the matching navigation-bar flag exists only
        // from API 26.
        int systemBarFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemBarFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(systemBarFlags);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        // Lets content draw behind the system bars on API 30 and up. installWindowInsetsHandling
        // then pads contentRoot by the bar insets so the page is not hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }

        wechatAppId = getString(R.string.wechat_app_id);
        wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, true);
        wxApi.registerApp(wechatAppId);

        webView = new WebView(this);
        webView.setBackgroundColor(Color.WHITE);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentRoot = new FrameLayout(this);
        contentRoot.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setContentView(contentRoot);
        // Must run after contentRoot exists and is set as content, because it installs its
        // listener on contentRoot.
        installWindowInsetsHandling();
        WebView.setWebContentsDebuggingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Pages loaded from file URLs, such as the bundled fallback, cannot read other local files
        // or make cross-origin requests.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The injected scripts call native code through the name KHBAndroid, so this name and the
        // scripts must change together.
        webView.addJavascriptInterface(new NativeBridge(), "KHBAndroid");
        // Called after setContentView so that getRootView walks up to the window's root rather
        // than stopping at the WebView.
        installKeyboardInsetSync();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage m) {
                // Returning true marks the message as handled after it is logged under TAG.
                Log.d(TAG, m.message() + " -- " + m.sourceId() + ":" + m.lineNumber());
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only payment URLs are taken over and opened outside the app; for every other URL
                // this returns false and the WebView loads it itself.
                return handleExternalPaymentUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Fall back to the bundled copy once if the remote page cannot load
                if (request.isForMainFrame() && !triedLocalFallback) {
                    triedLocalFallback = true;
                    Log.e(TAG, "Remote load failed, falling back to bundled assets: " + error.getDescription());
                    view.loadUrl(LOCAL_URL);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Same single fallback as above, but for an HTTP error status on the main frame,
                // for example a 404 or 500 from the remote entry page.
                if (request.isForMainFrame() && !triedLocalFallback) {
                    triedLocalFallback = true;
                    Log.e(TAG, "Remote HTTP error " + errorResponse.getStatusCode() + ", falling back to bundled assets");
                    view.loadUrl(LOCAL_URL);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load, including the bundled fallback and panel URLs. Each
                // injection checks an element id or a window flag, so repeated runs in one
                // document do not add duplicates. The composer fix also resets the keyboard offset
                // to zero on each load.
                super.onPageFinished(view, url);
                installMobileDesignSystem();
                installAndroidComposerLayoutFix();
                installNativeChatHandoff();
                openRequestedAccountPanel(url);
            }
        });

        // A fresh start loads the remote entry. A recreated activity restores the WebView history,
        // and if nothing usable comes back it loads the remote entry instead.
        if (savedInstanceState == null) {
            webView.loadUrl(REMOTE_URL);
        } else {
            WebBackForwardList restored = webView.restoreState(savedInstanceState);
            if (restored == null || restored.getSize() == 0 || restored.getCurrentItem() == null) {
                Log.w(TAG, "WebView state unavailable; loading production entry point");
                webView.loadUrl(REMOTE_URL);
            }
        }
    }

    /**
     * Adds one style element with id khb-mobile-design-system per document; if that element
     * already exists nothing changes. The custom properties always apply, while every layout rule
     * applies only when the viewport is 767px wide or less.
     */
    private void installMobileDesignSystem() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){"
                        + "var id='khb-mobile-design-system';"
                        + "var s=document.getElementById(id);"
                        + "if(!s){s=document.createElement('style');s.id=id;"
                        + "s.textContent=':root{"
                        + "--khb-page:#fff;--khb-card:#fff;--khb-text:#0d0d0d;--khb-secondary:#676767;"
                        + "--khb-accent:#0d0d0d;--khb-border:#e0e0e0;--khb-s1:4px;--khb-s2:8px;"
                        + "--khb-s3:12px;--khb-s4:16px;--khb-s6:24px;--khb-s8:32px;--khb-r1:12px;"
                        + "--khb-r2:16px;--khb-r3:20px;--khb-r4:28px;}"
                        + "@media(max-width:767px){"
                        + "body,.app-shell,.chat-panel,.messages{background:var(--khb-page)!important;color:var(--khb-text)!important}"
                        + ".chat-header{min-height:56px!important;background:rgba(255,255,255,.96)!important;border-bottom:0!important;padding:0 var(--khb-s3)!important}"
                        + ".chat-title small,.message .meta,.floating-station-status,.desktop-collapse-button,.header-preview-link{display:none!important}"
                        + ".chat-title h2{font-size:17px!important;white-space:nowrap;overflow:hidden;text-overflow:ellipsis}"
                        + ".message{gap:0!important;padding:var(--khb-s2) var(--khb-s4)!important}"
                        + ".message .avatar{display:none!important}.message .bubble{max-width:100%!important}"
                        + ".message.user .bubble{margin-left:48px!important;background:#f4f4f4!important;border:0!important;border-radius:var(--khb-r3)!important;padding:10px 14px!important}"
                        + ".message.station .bubble,.message.assistant .bubble{background:transparent!important;border:0!important;box-shadow:none!important;padding:0!important}"
                        + ".composer-shell{padding:var(--khb-s1) var(--khb-s3) calc(var(--khb-s3) + env(safe-area-inset-bottom))!important;background:linear-gradient(transparent,var(--khb-page) 22%)!important}"
                        + ".composer{min-height:52px!important;border:0!important;border-radius:var(--khb-r4)!important;background:#f4f4f4!important;box-shadow:none!important}"
                        + ".composer textarea{font-size:16px!important}.sidebar{width:min(86vw,340px)!important;background:#f9f9f9!important}"
                        + ".conversation-detail-panel{margin:var(--khb-s2) var(--khb-s4)!important;border-radius:var(--khb-r2)!important}"
                        + ".execution-result-card{border:1px solid var(--khb-border)!important;border-radius:var(--khb-r3)!important;background:var(--khb-card)!important;box-shadow:none!important;padding:var(--khb-s4)!important}"
                        + ".execution-result-card details{margin-top:var(--khb-s3)!important;color:var(--khb-secondary)!important}"
                        + ".account-drawer{background:var(--khb-page)!important}"
                        + ".account-menu-item,.account-section,.wallet,.theme-options{background:var(--khb-card)!important;border-color:var(--khb-border)!important;border-radius:var(--khb-r2)!important}"
                        + ".legal-dialog{box-sizing:border-box!important;left:12px!important;right:12px!important;top:12px!important;bottom:12px!important;transform:none!important;width:auto!important;height:auto!important;max-width:none!important;max-height:none!important;margin:0!important;overflow:auto!important}"
                        + "}';document.head.appendChild(s);}"
                        + "})();",
                null
        );
    }

    /**
     * Used only below API 30, where the inset listener is not installed. On each global layout it
     * measures how much of the root view lies below the visible frame and passes that height to
     * the page.
     */
    private void installKeyboardInsetSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        final View rootView = webView.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (webView == null) {
                return;
            }
            Rect visibleFrame = new Rect();
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight = rootView.getRootView().getHeight();
            // Clamped at zero so that a visible frame extending past the root height never yields
            // a negative height.
            int hiddenHeight = Math.max(0, screenHeight - visibleFrame.bottom);
            // Treat only a sizeable hidden area as the soft keyboard
            int imeHeight = hiddenHeight > screenHeight * 0.15 ? hiddenHeight : 0;
            injectKeyboardHeight(imeHeight);
        });
    }

    /**
     * API 30 and up only. Each inset pass pads contentRoot by the system-bar insets and forwards
     * the IME's bottom inset, which is 0 when the keyboard is closed, to the page.
     */
    private void installWindowInsetsHandling() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        contentRoot.setOnApplyWindowInsetsListener((view, insets) -> {
            int type = WindowInsets.Type.systemBars();
            Insets bars = insets.getInsets(type);
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            injectKeyboardHeight(insets.getInsets(WindowInsets.Type.ime()).bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Asks for an inset pass so that padding and keyboard height are applied without waiting
        // for the next system change.
        contentRoot.requestApplyInsets();
    }

    /**
     * Publishes the height three ways, so page code can read whichever it uses: a window global,
     * the --native-keyboard-offset CSS variable in px, and a khb-native-keyboard event whose
     * detail carries the height. It may run on every layout pass, so the same height can arrive
     * repeatedly.
     */
    private void injectKeyboardHeight(int height) {
        if (webView == null) {
            return;
        }
        String script =
                "window.__khbNativeKeyboardHeight=" + height + ";"
                        + "document.documentElement.style.setProperty('--native-keyboard-offset','"
                        + height + "px');"
                        + "window.dispatchEvent(new CustomEvent('khb-native-keyboard', { detail: { height: "
                        + height + " } }));";
        webView.evaluateJavascript(script, null);
    }

    /**
     * Adds the khb-android-composer-layout-fix style once per document for viewports of 767px or
     * less. It then resets the keyboard offset and global to zero on every load, whatever the
     * keyboard state.
     */
    private void installAndroidComposerLayoutFix() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){"
                        + "var id='khb-android-composer-layout-fix';"
                        + "var style=document.getElementById(id);"
                        + "if(!style){"
                        + "style=document.createElement('style');"
                        + "style.id=id;"
                        + "style.textContent="
                        + "'@media (max-width:767px){"
                        + ".composer-shell{bottom:calc(10px + env(safe-area-inset-bottom))!important;}"
                        + ".messages{padding-bottom:calc(var(--composer-height) + 96px + env(safe-area-inset-bottom))!important;scroll-padding-bottom:calc(var(--composer-height) + 96px + env(safe-area-inset-bottom))!important;}"
                        + ".floating-status-bubble{bottom:calc(var(--composer-height) + 50px + env(safe-area-inset-bottom))!important;}"
                        + "}';"
                        + "document.head.appendChild(style);"
                        + "}"
                        + "document.documentElement.style.setProperty('--native-keyboard-offset','0px');"
                        + "window.__khbNativeKeyboardHeight=0;"
                        + "})();",
                null
        );
    }

    /**
     * A window flag makes this run once per document. A capture-phase click listener on chat
     * entries cancels the page's own handling and opens native chat when both stored credentials
     * are present. sync runs at once and then every 1200 ms, calling openNativeChat only for a
     * token different from the last one sent. It does nothing on URLs carrying khbNativePanel, so
     * a requested panel can stay in view.
     */
    private void installNativeChatHandoff() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){"
                        + "if(window.__khbNativeChatHandoffInstalled)return;"
                        + "window.__khbNativeChatHandoffInstalled=true;"
                        + "var last='';"
                        + "function credentials(){return {token:localStorage.getItem('khb-v4-token')||'',"
                        + "device:localStorage.getItem('khb-v4-device-id')||''};}"
                        + "function openChat(){try{var c=credentials();"
                        + "if(c.token&&c.device)KHBAndroid.openNativeChat(c.token,c.device);}catch(e){}}"
                        + "document.addEventListener('click',function(e){"
                        + "var target=e.target&&e.target.closest?e.target.closest('.conversation,.new-chat,[data-native-chat]'):null;"
                        + "if(target){e.preventDefault();openChat();}},true);"
                        + "window.addEventListener('khb-open-native-chat',openChat);"
                        + "var last='';"
                        + "function sync(){try{"
                        + "if(new URLSearchParams(location.search).has('khbNativePanel'))return;"
                        + "var token=localStorage.getItem('khb-v4-token')||'';"
                        + "var device=localStorage.getItem('khb-v4-device-id')||'';"
                        + "if(token&&device&&token!==last){last=token;KHBAndroid.openNativeChat(token,device);}}"
                        + "catch(e){}}"
                        + "sync();setInterval(sync,1200);})();",
                null
        );
    }

    /**
     * Acts only on URLs asking for the account panel. It polls every 150 ms for .account-entry and
     * clicks it when found. After 21 failed polls, about 3.15 s, it gives up.
     */
    private void openRequestedAccountPanel(String url) {
        if (url == null || !url.contains("khbNativePanel=account")) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){var n=0;var timer=setInterval(function(){"
                        + "var entry=document.querySelector('.account-entry');"
                        + "if(entry){clearInterval(timer);entry.click();}"
                        + "else if(++n>20){clearInterval(timer);}}"
                        + ",150);})();",
                null
        );
    }

    private boolean handleExternalPaymentUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        boolean paymentScheme = scheme.equals("weixin") || scheme.equals("alipays") || scheme.equals("alipay");
        boolean paymentHost = host.contains("alipay.com") || host.contains("wx.tenpay.com");
        if (!paymentScheme && !paymentHost) {
            return false;
        }
        openExternalUrl(url);
        return true;
    }

    /**
     * paymentReturnPending is set only when startActivity did not throw. If no app can handle the
     * URL, nothing is marked and the failure is only logged.
     */
    private void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
            paymentReturnPending = true;
        } catch (ActivityNotFoundException error) {
            Log.e(TAG, "No app can handle payment url: " + url, error);
        }
    }

    /**
     * Builds a PayReq from the page's JSON. Each field is accepted under a camelCase or a
     * lowercase key; appId falls back to the configured id and packageValue to Sign=WXPay, while
     * sign is read only from "sign". A missing WeChat app, a missing required field, malformed
     * JSON or a failed send each show a toast and return false. Only a successful send marks a
     * payment as pending.
     */
    private boolean openWechatPay(String payloadJson) {
        try {
            if (wxApi == null || !wxApi.isWXAppInstalled()) {
                Log.e(TAG, "Wechat is not installed or WX API is unavailable");
                showPaymentError("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u6216\u66f4\u65b0\u5fae\u4fe1");
                return false;
            }
            JSONObject payload = new JSONObject(payloadJson);
            PayReq request = new PayReq();
            request.appId = firstNonEmpty(payload, "appId", "appid", wechatAppId);
            request.partnerId = firstNonEmpty(payload, "partnerId", "partnerid", "");
            request.prepayId = firstNonEmpty(payload, "prepayId", "prepayid", "");
            request.packageValue = firstNonEmpty(payload, "packageValue", "package", "Sign=WXPay");
            request.nonceStr = firstNonEmpty(payload, "nonceStr", "noncestr", "");
            request.timeStamp = firstNonEmpty(payload, "timeStamp", "timestamp", "");
            request.sign = payload.optString("sign");

            if (request.appId.isEmpty() || request.partnerId.isEmpty() || request.prepayId.isEmpty()
                    || request.nonceStr.isEmpty() || request.timeStamp.isEmpty() || request.sign.isEmpty()) {
                Log.e(TAG, "Wechat payment params are incomplete");
                showPaymentError("\u5fae\u4fe1\u652f\u4ed8\u53c2\u6570\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u65b0\u521b\u5efa\u8ba2\u5355");
                return false;
            }

            // Registers the request's appId, which can differ from the configured one when the
            // payload supplies its own, before the request is sent.
            wxApi.registerApp(request.appId);
            boolean sent = wxApi.sendReq(request);
            Log.d(TAG, "Wechat PayReq sent: " + sent);
            if (!sent) {
                showPaymentError("\u5fae\u4fe1\u652f\u4ed8\u672a\u80fd\u6253\u5f00\uff0c\u8bf7\u68c0\u67e5\u5fae\u4fe1\u5f00\u653e\u5e73\u53f0\u7684\u5305\u540d\u548c\u5e94\u7528\u7b7e\u540d");
            } else {
                paymentReturnPending = true;
            }
            return sent;
        } catch (Exception error) {
            Log.e(TAG, "Wechat payment params invalid", error);
            showPaymentError("\u5fae\u4fe1\u652f\u4ed8\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u521b\u5efa\u8ba2\u5355");
            return false;
        }
    }

    private void showPaymentError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * For example, with {"appid":"x"} the primary key "appId" gives an empty string, so the
     * secondary key yields "x"; with neither key present the fallback is returned.
     */
    private String firstNonEmpty(JSONObject payload, String primary, String secondary, String fallback) {
        String value = payload.optString(primary);
        if (value == null || value.isEmpty()) {
            value = payload.optString(secondary);
        }
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * Ignored while finishing, while a chat is already shown, or if either credential is empty.
     * The flag is set before the launch, so later calls are dropped until onActivityResult clears
     * it.
     */
    private void launchNativeChat(String token, String deviceId) {
        if (isFinishing() || nativeChatVisible || token == null || token.isEmpty()
                || deviceId == null || deviceId.isEmpty()) {
            return;
        }
        nativeChatVisible = true;
        Intent intent = new Intent(this, NativeChatActivity.class);
        intent.putExtra("khb_token", token);
        intent.putExtra("khb_device_id", deviceId);
        startActivityForResult(intent, REQUEST_NATIVE_CHAT);
    }

    /**
     * Reads the stored credentials from the page and relaunches native chat with them.
     * evaluateJavascript delivers the result to the callback asynchronously.
     */
    private void reopenNativeChatAfterPayment() {
        if (webView == null || nativeChatVisible) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){return JSON.stringify({token:localStorage.getItem('khb-v4-token')||'',"
                        + "device:localStorage.getItem('khb-v4-device-id')||''});})()",
                rawValue -> {
                    try {
                        // The result arrives as a JSON-encoded string literal
                        String json = new JSONTokener(rawValue).nextValue().toString();
                        // If the script returns null, the tokenizer yields JSON null, whose text
                        // "null" is not an object, so this throws and only a warning is logged.
                        // Empty credentials pass through but are rejected in launchNativeChat.
                        JSONObject credentials = new JSONObject(json);
                        launchNativeChat(
                                credentials.optString("token"),
                                credentials.optString("device")
                        );
                    } catch (Exception error) {
                        Log.w(TAG, "Unable to restore native chat after payment", error);
                    }
                }
        );
    }

    @Override
    protected void onPause() {
        // Only pauses that happen after a payment launch count as the user having left for the
        // payment app.
        if (paymentReturnPending) {
            paymentAppWasBackgrounded = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are required, so a resume that is not preceded by a pause after a payment
        // launch does nothing. Both are cleared so that each payment triggers one reopen, 350 ms
        // after resuming.
        if (paymentReturnPending && paymentAppWasBackgrounded) {
            paymentReturnPending = false;
            paymentAppWasBackgrounded = false;
            new Handler(Looper.getMainLooper())
                    .postDelayed(this::reopenNativeChatAfterPayment, 350L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_NATIVE_CHAT) return;
        nativeChatVisible = false;
        if (resultCode == NativeChatActivity.RESULT_LOGIN_EXPIRED) {
            webView.evaluateJavascript(
                    "localStorage.removeItem('khb-v4-token');"
                            + "localStorage.removeItem('khb-v4-device-id');",
                    null
            );
            webView.loadUrl(REMOTE_URL);
            Toast.makeText(this, "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_LONG).show();
            return;
        }
        if (resultCode == NativeChatActivity.RESULT_OPEN_PANEL && data != null) {
            String panel = data.getStringExtra("khb_h5_panel");
            if ("wallet".equals(panel) || "billing".equals(panel)
                    || "referral".equals(panel) || "account".equals(panel)) {
                // REMOTE_URL has no query, so "?" starts one. The handoff sync skips URLs with
                // this parameter, and only the value "account" triggers openRequestedAccountPanel.
                webView.loadUrl(REMOTE_URL + "?khbNativePanel=" + panel);
            } else {
                webView.loadUrl(REMOTE_URL);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history into the bundle that onCreate later passes to restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Moves back through the WebView history first and leaves the activity only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // instance is cleared only if it still points here, so a newer activity that has already
        // replaced it keeps its reference.
        musicPlayUtils.onDestroy();
        if (instance == this) instance = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The WebView calls these methods on a background thread, which is why the methods that touch
     * the activity move their work to the main thread.
     */
    private class NativeBridge {
        @JavascriptInterface
        public boolean isApp() {
            return true;
        }

        @JavascriptInterface
        public void openPayment(String url, String channel) {
            runOnUiThread(() -> {
                Log.d(TAG, "Opening " + channel + " payment");
                if (!handleExternalPaymentUrl(url)) {
                    Log.w(TAG, "Ignoring non-payment url for " + channel + " payment");
                }
            });
        }

        @JavascriptInterface
        public boolean openWechatPay(String payloadJson) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return MainActivity.this.openWechatPay(payloadJson);
            }
            // Run on the main thread and wait briefly for the result
            final boolean[] outcome = new boolean[]{false};
            final CountDownLatch done = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> {
                outcome[0] = MainActivity.this.openWechatPay(payloadJson);
                done.countDown();
            });
            try {
                done.await(3L, TimeUnit.SECONDS);
            } catch (InterruptedException error) {
                Thread.currentThread().interrupt();
            }
            return outcome[0];
        }

        @JavascriptInterface
        public void closeNativePanel() {
            // Closing a panel reopens native chat from the stored credentials; this does nothing
            // while a chat is already visible.
            runOnUiThread(() -> reopenNativeChatAfterPayment());
        }

        @JavascriptInterface
        public void refreshNativeChat() {
            runOnUiThread(() -> reopenNativeChatAfterPayment());
        }

        @JavascriptInterface
        public void openNativeChat(String token, String deviceId) {
            if (token == null || token.isEmpty() || deviceId == null || deviceId.isEmpty()) {
                return;
            }
            runOnUiThread(() -> launchNativeChat(token, deviceId));
        }
    }
}
