package com.ixrenia.official.kehuibao.voicemessage;

/**
 * The recorder of the contacts screens' hold-to-talk rows: the AudioManage recorder (AMR files in
 * the voice cache folder) whose start is told through the public audioFragStateListener.
 */
public class AudioFragManage extends AudioManage {
    private static AudioFragManage mInstance;

    public AudioFragStateListener audioFragStateListener;

    public interface AudioFragStateListener {
        void setPrepared();
    }

    private AudioFragManage(String dir) {
        super(dir, false);
    }

    public static synchronized AudioFragManage getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioFragManage(dir);
        }
        return mInstance;
    }

    @Override
    protected void onPrepared() {
        if (audioFragStateListener != null) {
            audioFragStateListener.setPrepared();
        }
    }

    /** Stops recording without deleting the file (the dialog was closed). */
    public void cancelnotdelete() {
        release();
    }
}
