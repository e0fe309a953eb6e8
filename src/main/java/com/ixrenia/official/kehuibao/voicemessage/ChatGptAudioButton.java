/*
 * Push-to-talk button that records a voice clip of at most 60 seconds and hands its whole-second
 * length and file path to a listener, driving ChatGptAudioManage, always obtained with true as its
 * second argument. A long press sets mReady and asks the recorder to prepare. Its wellPrepared
 * callback posts to mHandler, which shows the dialog, sets isRecordering and starts a 100 ms timer
 * thread adding to mTime. Touch events move between normal, recording and cancel states through
 * changeState, and the release discards, cancels or keeps the clip. At 60 000 ms the handler keeps
 * the clip and resets.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;

import java.io.File;

/**
 * Implements ChatGptAudioManage.AudioStateListener so the recorder can signal, through
 * wellPrepared, that recording is under way.
 */
public class ChatGptAudioButton extends AppCompatButton implements ChatGptAudioManage.AudioStateListener {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDERING = 2;
    private static final int STATE_WANT_TO_CALCEL = 3;

    /**
     * Pixels of allowance above and below the button before a drag enters the cancel zone.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurState = STATE_NORMAL;//当前状态
    private boolean isRecordering = false;//已经开始录音
    /**
     * Becomes true only on mHandler's thread after preparation; the timer thread keeps ticking
     * while it holds.
     */
    private ChatGptAudioManage mAudioManage;

    private AudioDialogManage audioDialogManage;

    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_CURRENT_TIME = 0X111;
    private static final int MSG_DIALOG_DISMISS = 0X112;
    private static final int MSG_COUNT_DOWN_DONE = 0X113;

    public ChatGptAudioButton(Context context) {
        super(context, null);
    }

    /**
     * When true, changeState keeps the button's own look unchanged; the dialog is updated either
     * way.
     */
    private boolean isNotChangebuttonstate;//不改变点击按钮的状态


    public void setAudioFinishRecorderListener(boolean isNotChanneebuttonstate, AudioFinishRecorderListener l) {
        mListener = l;
        this.isNotChangebuttonstate = isNotChanneebuttonstate;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener l) {
        mListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ChatGptAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioDialogManage = new AudioDialogManage(getContext());
        // Clips are cached in VoiceCache on external storage; mkdir makes just that final
        // directory.
        File parent = new File(Environment.getExternalStorageDirectory().getPath() + "/ixrenia/VoiceCache");
        if (!parent.exists()) {
            parent.mkdir();
        }
        String dir = Environment.getExternalStorageDirectory() + "/ixrenia/VoiceCache";

        // The second argument is always true here, whatever isNotChangebuttonstate is later set
        // to.
        mAudioManage = ChatGptAudioManage.getInstance(dir, true);

        mAudioManage.setOnAudioStateListener(this);
        // The long press, not the touch-down, begins recording; ACTION_UP tells a long press from
        // a tap by mReady.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManage.prepareAudio();
                return false;
            }
        });

        mAudioManage.setOnAudioStatusUpdateListener(new ChatGptAudioManage.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long duration) {
                // Converts decibels to a drawable level on the 0 to 10000 scale: 40 dB gives 40 *
                // 6000 / 100 + 3000 = 5400.
                int level = (int) (db * 6000 / 100 + 3000);

                Drawable d = audioDialogManage.mIcon.getDrawable();

                d.setLevel(level);

            }
        });
    }


    private boolean mReady;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // At touch-down only the button text changes; isRecordering is still false, so the
                // dialog is left alone.
                changeState(STATE_RECORDERING);
                CommLogger.d("录音按钮 action down");
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags have no effect until preparation has been reported.
                if (isRecordering) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CALCEL);
                        CommLogger.d("录音按钮 action move取消范围了");
                    } else {
                        changeState(STATE_RECORDERING);
                        CommLogger.d("录音按钮 action move 正常范围");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                CommLogger.d("录音按钮 action up");
                // A tap without a long press: nothing was prepared, so state is simply reset.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Fewer than nine timer ticks (under 900 ms), or no prepared callback yet,
                // discards the clip and shows the too-short dialog for 1300 ms.
                if (!isRecordering || mTime < 900) {
                    audioDialogManage.tooShort();
                    mAudioManage.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                } else if (mCurState == STATE_RECORDERING) {
                    audioDialogManage.dismissDialog();
                    mAudioManage.release();
                    if (mListener != null) {
                        mListener.onFinish(mTime / 1000, mAudioManage.getCurrentFilePath());
                    }
                } else if (mCurState == STATE_WANT_TO_CALCEL) {
                    // Released in the cancel zone: the clip is dropped without notifying the
                    // listener.
                    audioDialogManage.dismissDialog();
                    mAudioManage.cancel();
                }
                // Clearing isRecordering here also ends the timer thread.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                CommLogger.d("录音按钮 action cancel");
                // A gesture taken away from this view discards a prepared recording.
                if (mReady) {
                    audioDialogManage.dismissDialog();
                    mAudioManage.cancel();
                }
                reset();
                break;

        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        isRecordering = false;
        mReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * Leaving the button sideways at all, or vertically by more than 50 pixels, counts as cancel;
     * for a height of 80, y = 131 cancels and y = 129 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * No-op when the state is unchanged, so a stream of moves in one zone does not repeat the
     * restyling.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    if (!isNotChangebuttonstate) {
                        setBackgroundResource(R.drawable.round_shape);
                        setText(R.string.push_to_speak);
                    }
                    break;
                case STATE_RECORDERING:

                    if (!isNotChangebuttonstate) {
                        setBackgroundResource(R.drawable.round_shape);
                        setText("正在录音");
                    }

                    if (isRecordering) {
                        audioDialogManage.recording();
                    }
                    break;
                case STATE_WANT_TO_CALCEL:

                    if (!isNotChangebuttonstate) {
                        setBackgroundResource(R.drawable.round_shape);
                        setText(R.string.release_to_cancel_send);
                    }
                    audioDialogManage.wantToCancel();
                    break;
            }

        }
    }

    @Override
    public void wellPrepared() {
        // Posts rather than acting directly, so dialog and flag updates run on mHandler's thread.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String filePath);

    }

    private AudioFinishRecorderListener mListener;

    /**
     * The no-argument Handler constructor ties it to the looper of the thread creating the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    audioDialogManage.showRecorderingDialog();
                    CommLogger.d("显示dialog————button");
                    isRecordering = true;
                    // A new timer thread per prepared recording, ending once isRecordering is
                    // false.
                    new Thread(mUpdateCurTimeRunnable).start();
                    break;
                case MSG_CURRENT_TIME:
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS:
                    audioDialogManage.dismissDialog();
                    break;
                // The 60-second cap reports the clip as a normal release would; reset clears
                // mReady, so the user's eventual release only resets again.
                case MSG_COUNT_DOWN_DONE:
                    mAudioManage.release();
                    if (mListener != null) {
                        mListener.onFinish(mTime / 1000, mAudioManage.getCurrentFilePath());
                    }
                    audioDialogManage.dismissDialog();
                    reset();
                    break;
            }
        }
    };

    /**
     * Milliseconds recorded so far, advanced by the timer thread and read on mHandler's thread.
     */
    private int mTime;

    private Runnable mUpdateCurTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // After 600 passes of 100 ms, mTime equals exactly 60 * 1000 and the cap message is
            // posted once.
            while (isRecordering) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if (mTime == 60 * 1000) {
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
