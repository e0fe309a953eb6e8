/*
 * Shares one file into the app whose package is held in WECHAT. When that package has no launch
 * intent, a toast is shown and nothing starts. Otherwise the file becomes a content URI under this
 * app's ".fileprovider" authority and goes out in an ACTION_SEND intent pinned to that package.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to WeChat's chat share screen; a toast when WeChat is not installed.
 */
public class ShareUtils {
    private static final String WECHAT = "com.tencent.mm";

    public static void shareWechatFriend(Context context, File file) {
        if (context.getPackageManager().getLaunchIntentForPackage(WECHAT) == null) {
            CommUtils.showToast("未安装微信");
            return;
        }
        // Throws for a file outside the provider's configured roots, before any intent is built.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiver open the URI; NEW_TASK is needed because context may be
        // a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
