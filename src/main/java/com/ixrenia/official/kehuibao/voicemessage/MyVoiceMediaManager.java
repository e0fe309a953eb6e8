/*
 * Keeps one player in a static field. playSound() releases any previous player before building a
 * new one, so a new sound cuts off the old. Failures release the player at once, and isPlaying()
 * then returns false.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time (a file path or a URL) through one shared MediaPlayer.
 */
public class MyVoiceMediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        release();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The caller's listener runs on completion, but the player is not released then; it stays
        // until the next playSound() or release().
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        try {
            mMediaPlayer.setDataSource(path);
            // Synchronous prepare: a URL is fetched on the calling thread before start().
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public static boolean isPlaying() {
        // Null-safe; false after release(), after a failure or once playback has ended.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
