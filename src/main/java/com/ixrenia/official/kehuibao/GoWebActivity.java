/*
 * Opens a web page in an in-app WebView, puts the page's own title in the bar, and routes both the
 * bar's back button and the system back key through goBack. GowebTitleActivity inherits all of
 * this unchanged.
 */
package com.ixrenia.official.kehuibao;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page passed in the "weburl" extra in a WebView under a title bar; back walks the page
 * history first, then closes the screen.
 */
public class GoWebActivity extends AppCompatActivity {
    private WebView webView;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goweb);
        titleTv = (TextView) findViewById(R.id.tv_title_goweb);
        webView = (WebView) findViewById(R.id.wv_goweb);
        findViewById(R.id.ll_back_goweb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on, so pages that run scripts or use localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting any WebViewClient keeps links loading inside this WebView instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        String url = getIntent().getStringExtra("weburl");
        // With no extra the view stays blank, but the screen still opens.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the activity closes only once goBack finds no
            // history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so the WebView goes with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
