package com.ixrenia.official.kehuibao.Loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;

/**
 * Modal spinner with a message, shown while a request runs. Each screen keeps its own dialog,
 * so getInstance makes a new one bound to the given context.
 */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    public static LoadingDialog getInstance(Context context) {
        return new LoadingDialog(context, R.style.TransparentDialog, context.getString(R.string.loading_message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message_tv)).setText(message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
