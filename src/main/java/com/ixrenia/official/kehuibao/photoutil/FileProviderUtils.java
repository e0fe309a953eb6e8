package com.ixrenia.official.kehuibao.photoutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ixrenia.official.kehuibao.R;

import java.io.File;

public class FileProviderUtils {
    /**
     * Android 7.0 及以上通过 FileProvider 构建 content:// uri，否则构建 file:// uri
     */
    public static Uri uriFromFile(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for the provider. The provider is named by the
            // authority read from this string resource, so the resource must name a declared
            // provider.
            return FileProvider.getUriForFile(activity, activity.getResources().getString(R.string.file_kehuiprovider_name), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 给intent设置uri和type
     *
     * @param written     是否写模式
     */
    public static void setIntentDataAndType(Activity activity, Intent intent, String type, File file, boolean written) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProviderUtils.uriFromFile(activity, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (written) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }


    /**
     * Unlike the File overload, this one uses the given Uri unchanged on every platform level, and
     * only the grant flags depend on the level. The caller must therefore pass a Uri that already
     * suits the running level.
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, Uri uri, boolean written) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (written) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(uri, type);
        }
    }
}
