package com.ixrenia.official.kehuibao.Loadingdialog;

import android.content.Context;
import android.os.Bundle;

import com.ixrenia.official.kehuibao.R;

/**
 * Spinner with a message for uploads; unlike LoadingDialog it cannot be dismissed by the user.
 */
public class UploadLoadingDialog extends LoadingDialog {

    private UploadLoadingDialog(Context context, String message) {
        super(context, R.style.TransparentDialog, message);
    }

    public static UploadLoadingDialog getInstance(Context context, String message) {
        return new UploadLoadingDialog(context, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
