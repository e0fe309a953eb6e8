/*
 * Passes local picture files, or one video file, to the app whose package is held in DOUYIN,
 * through a share intent aimed at that package. Both public methods first call installed, which
 * shows a toast and stops the share when that package has no launch intent. Each path then becomes
 * a content URI under this app's FileProvider authority, the package name plus ".fileprovider".
 * send then pins the target package and grants read access before starting the activity.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands saved pictures or a saved video (local paths) to Douyin's publish screen through the
 * system share intent; a toast when Douyin is not installed.
 */
public class DouyinShareUtils {
    private static final String DOUYIN = "com.ss.android.ugc.aweme";

    public static void ShareToPublishPics(Activity activity, List<String> paths) {
        if (!installed(activity)) return;
        ArrayList<Uri> uris = new ArrayList<>();
        // Every path goes through uriOf, and FileProvider throws for a file outside its configured
        // roots, so one such path ends the whole share before any intent is sent.
        for (String path : paths) uris.add(uriOf(activity, path));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        send(activity, intent);
    }

    public static void ShareToPublishVideo(Activity activity, String path) {
        if (!installed(activity)) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, path));
        send(activity, intent);
    }

    private static boolean installed(Activity activity) {
        if (activity.getPackageManager().getLaunchIntentForPackage(DOUYIN) != null) return true;
        CommUtils.showToast("未安装抖音");
        return false;
    }

    private static Uri uriOf(Activity activity, String path) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
    }

    private static void send(Activity activity, Intent intent) {
        intent.setPackage(DOUYIN);
        // The content URIs belong to this app's provider, so without this grant the receiving app
        // could not open the streams.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
