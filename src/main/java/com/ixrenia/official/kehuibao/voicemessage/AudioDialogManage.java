/*
 * showRecorderingDialog() must come first, since it builds the dialog and looks up the three
 * views. recording(), wantToCancel(), tooShort() and updateCurTime() change the label or time only
 * while that dialog is showing, so calls before it or after dismissDialog() do nothing.
 * dismissDialog() clears the dialog, so the next show builds a fresh one.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;

/**
 * The dialog shown while a voice message is recorded: the level icon (its drawable level follows
 * the loudness), the elapsed time and what releasing the finger will do.
 */
public class AudioDialogManage {
    private final Context mContext;
    private Dialog mDialog;
    /**
     * Public so that callers can set the icon's drawable level from the loudness.
     */
    public ImageView mIcon;
    private TextView mLabel;
    private TextView mTime;

    public AudioDialogManage(Context context) {
        mContext = context;
    }

    public void showRecorderingDialog() {
        // Each call builds a new dialog and view and replaces the stored one, so dismissDialog()
        // should close the previous dialog first.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout's root layout_* attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio_recorder, null);
        mDialog.setContentView(view);
        mIcon = view.findViewById(R.id.iv_audiodialog_icon);
        mLabel = view.findViewById(R.id.tv_audiodialog_label);
        mTime = view.findViewById(R.id.tv_audiodialog_time);
        mDialog.show();
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            // Only recording() makes the icon visible; the other two states change just the label.
            mIcon.setVisibility(View.VISIBLE);
            mLabel.setText(R.string.slide_up_to_cancel);
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mLabel.setText(R.string.release_to_cancel_send);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mLabel.setText(R.string.record_too_short);
        }
    }

    public void updateCurTime(String time) {
        if (mDialog != null && mDialog.isShowing()) {
            mTime.setText(time);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so later state calls do nothing until the
        // next show.
        mDialog = null;
    }
}
