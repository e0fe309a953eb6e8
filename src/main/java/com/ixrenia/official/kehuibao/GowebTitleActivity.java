package com.ixrenia.official.kehuibao;

/**
 * The same WebView page with a title bar as GoWebActivity (extra "weburl"), started under this name
 * by the shopping screens.
 */
public class GowebTitleActivity extends GoWebActivity {
}
