package com.ixrenia.official.kehuibao.account.ui;

import android.graphics.Bitmap;

import com.ixrenia.official.kehuibao.Utils.CommUtils;

/**
 * The first invite screen, replaced by {@link InviteActivityV2}; only its image download is still called
 * (poster images), and that is the one in CommUtils.
 */
public class InviteActivity {
    private InviteActivity() {
    }

    /** Downloads an image; blocking, so callers run it off the main thread. Null on failure. */
    public static Bitmap returnBitMap(String url) {
        return CommUtils.returnBitMap(url);
    }
}
