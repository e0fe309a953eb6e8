/*
 * Builds a VIEW intent for a local file. The MIME type is looked up from the file's extension, and
 * the file is exposed as a content URI through the app's FileProvider.
 */
package com.ixrenia.official.kehuibao.filepicker.openfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A VIEW intent for a local file, typed by its extension, for the app chooser.
 */
public class OpenFile {
    public static Intent openFile(String path, Context context) {
        File file = new File(path);
        // The extension is lowercased before the lookup, so "Report.PDF" is looked up as "pdf".
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared for the app. A file outside that provider's configured paths makes this call
        // throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI. NEW_TASK allows the intent
        // to be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
