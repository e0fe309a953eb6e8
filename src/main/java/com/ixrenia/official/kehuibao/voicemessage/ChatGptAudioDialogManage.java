/*
 * The constructor takes the shared ChatGptAudioManage instance for AAC files. startRecording()
 * clears its state listener and installs a status listener; that listener moves the icon level,
 * shows the time and stores the latest elapsed time in mDuration. It then shows the dialog and
 * only after that starts the recorder. The finish button reports mDuration, so the length can fall
 * up to one 100 ms tick short.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;

/**
 * Tap-to-record dialog of the speech-to-text screens: startRecording() opens the dialog and starts
 * the ChatGptAudioManage recorder; "完成" stops it and hands the file and its length in whole
 * seconds to the listener, "取消" stops it and deletes the file.
 */
public class ChatGptAudioDialogManage {
    private final Activity mActivity;
    private final ChatGptAudioManage mAudioManage;
    private Dialog mDialog;
    private ImageView mIcon;
    private TextView mTime;
    private long mDuration;

    private AudioFinishRecorderListener mListener;

    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String filePath);
    }

    public ChatGptAudioDialogManage(Activity activity) {
        mActivity = activity;
        // Only the first getInstance() call fixes the recorder's folder; later dialogs reuse that
        // instance and its folder.
        String dir = Environment.getExternalStorageDirectory() + "/ixrenia/VoiceCache";
        mAudioManage = ChatGptAudioManage.getInstance(dir, true);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener l) {
        mListener = l;
    }

    public void startRecording() {
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close the dialog, so recording ends only through the finish
        // or cancel button.
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_chatgpt_audio, null);
        mDialog.setContentView(view);
        mIcon = view.findViewById(R.id.iv_chatgptaudio_icon);
        mTime = view.findViewById(R.id.tv_chatgptaudio_time);
        view.findViewById(R.id.tv_chatgptaudio_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // release() keeps the path. The null check below skips the listener only when
                // nothing was ever recorded or the last recording was cancelled.
                mAudioManage.release();
                mDialog.dismiss();
                if (mListener != null && mAudioManage.getCurrentFilePath() != null) {
                    // Truncated to whole seconds: 2950 ms reports 2.
                    mListener.onFinish((int) (mDuration / 1000), mAudioManage.getCurrentFilePath());
                }
            }
        });
        view.findViewById(R.id.tv_chatgptaudio_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioManage.cancel();
                mDialog.dismiss();
            }
        });
        // Reset so a dialog that closes before the first tick reports 0 seconds.
        mDuration = 0;
        // Clears a state listener that another user of the shared instance may have left.
        mAudioManage.setOnAudioStateListener(null);
        mAudioManage.setOnAudioStatusUpdateListener(new AudioManage.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                mDuration = time;
                // Maps dB to a drawable level from 0 to 10000: 0 dB gives 3000, 60 dB gives 6600,
                // 90 dB gives 8400.
                mIcon.getDrawable().setLevel((int) (db * 6000 / 100 + 3000));
                mTime.setText(TimeUtils.formatTimeToSecond(time));
            }
        });
        mDialog.show();
        mAudioManage.prepareAudio();
    }
}
