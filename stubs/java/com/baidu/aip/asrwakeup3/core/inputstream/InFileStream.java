// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// the audio source. With no engine here, the "audio" that is heard is the text spoken, as UTF-8 bytes.
package com.baidu.aip.asrwakeup3.core.inputstream;

import android.content.Context;

import java.io.InputStream;

/**
 * The audio input of the recognizer: the microphone of the device. Here the device's microphone is a stream
 * that whoever drives the app (a test, the start command) gives with {@link #setInputStream}; without one it
 * hears silence.
 */
public final class InFileStream {
    private static Context context;
    private static InputStream input;

    private InFileStream() {}

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** What the microphone hears next (one recording). */
    public static synchronized void setInputStream(InputStream in) {
        input = in;
    }

    /** Takes the pending recording, null when there is none (silence). */
    public static synchronized InputStream take() {
        InputStream in = input;
        input = null;
        return in;
    }
}
