package com.ixrenia.official.kehuibao.Loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;

/**
 * Spinner with a message for uploads; unlike LoadingDialog it cannot be dismissed by the user.
 */
public class UploadLoadingDialog extends Dialog {
    private final String message;

    private UploadLoadingDialog(Context context, String message) {
        super(context, R.style.TransparentDialog);
        this.message = message;
    }

    public static UploadLoadingDialog getInstance(Context context, String message) {
        return new UploadLoadingDialog(context, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message_tv)).setText(message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
