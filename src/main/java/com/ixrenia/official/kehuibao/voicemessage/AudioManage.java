/*
 * getInstance() keeps one shared recorder per format, and the folder given on the first call for
 * each format is kept; later folders are ignored. Listeners are replaced rather than added, so
 * each user must set its own before prepareAudio(). The level loop runs on the main looper: it is
 * posted after a successful start, reposts itself every 100 ms, and ends once release() removes
 * it. Subclasses keep their own static instances, so they never share a recorder with this class.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.UUID;

/**
 * Hold-to-record recorder shared by the record buttons: one MediaRecorder writing one new file per
 * recording into the voice cache folder. prepareAudio() starts it and tells the state listener;
 * while it runs the level listener gets the loudness (dB) and the elapsed time every 100 ms;
 * release() keeps the file, cancel() deletes it.
 */
public class AudioManage {
    /**
     * The AMR recorder; mAacInstance below is the AAC one.
     */
    private static AudioManage mInstance;
    private static AudioManage mAacInstance;

    private MediaRecorder mMediaRecorder;
    private final String mDir;
    /** true: AAC in an .m4a file (the speech-to-text upload); false: AMR in an .amr file (chat voice). */
    private final boolean isAac;
    private String mCurrentFilePath;
    private long startTime;
    private boolean isPrepared;

    private AudioStateListener mListener;
    private OnAudioStatusUpdateListener mStatusListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AudioStateListener {
        void wellPrepared();
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);
    }

    protected AudioManage(String dir, boolean isAac) {
        mDir = dir;
        this.isAac = isAac;
    }

    /**
     * dir is used only when that format's instance is first created.
     */
    public static synchronized AudioManage getInstance(String dir, boolean isAac) {
        if (isAac) {
            if (mAacInstance == null) {
                mAacInstance = new AudioManage(dir, true);
            }
            return mAacInstance;
        }
        if (mInstance == null) {
            mInstance = new AudioManage(dir, isAac);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mStatusListener = listener;
    }

    public void prepareAudio() {
        try {
            // Cleared first so that a failed start leaves updateStatus() and release() treating
            // the recorder as not started.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random name gives each recording its own file; older files stay in the folder
            // until cancel() deletes the current one.
            File file = new File(dir, UUID.randomUUID().toString() + (isAac ? ".m4a" : ".amr"));
            mCurrentFilePath = file.getAbsolutePath();

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (isAac) {
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Another order throws IllegalStateException.
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            // Set only after start(), so release() calls stop() only on a recorder that really
            // started.
            isPrepared = true;
            onPrepared();
            mHandler.postDelayed(mUpdateStatusRunnable, 100);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /** Tells the state listener that recording has started. */
    protected void onPrepared() {
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    private final Runnable mUpdateStatusRunnable = new Runnable() {
        @Override
        public void run() {
            updateStatus();
        }
    };

    private void updateStatus() {
        if (mMediaRecorder == null || !isPrepared) {
            return;
        }
        // The peak amplitude since the last call. Values of 1 or less give 0 dB instead of log10
        // of 0; 1000 gives 60 dB and 32767 about 90.3 dB.
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (mStatusListener != null) {
            // time is the milliseconds since start().
            mStatusListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        mHandler.postDelayed(mUpdateStatusRunnable, 100);
    }

    /** Stops recording and keeps the file. */
    public void release() {
        // Removed first so that no queued tick reads a recorder that is being released.
        mHandler.removeCallbacks(mUpdateStatusRunnable);
        if (mMediaRecorder != null) {
            try {
                // stop() can throw a RuntimeException, for example when almost nothing was
                // recorded. The exception is caught so that release() still runs.
                if (isPrepared) {
                    mMediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            // Cleared so that a second cancel() deletes nothing and getCurrentFilePath() returns
            // null.
            mCurrentFilePath = null;
        }
    }

    /**
     * The latest recording's path, still set after release() and cleared only by cancel().
     */
    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
