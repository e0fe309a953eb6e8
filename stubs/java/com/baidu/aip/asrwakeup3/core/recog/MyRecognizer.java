// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// a plain recognizer that reports its states; what it recognizes is the text of the audio input (InFileStream).
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One recognition session at a time. start() listens to the audio input: each line of it is one sentence
 * (ready, begin, a partial result, end, final result, finish). With "vad.endpoint-timeout" 0 (long speech) all
 * sentences are recognized and the session stays open until stop(); otherwise the first sentence ends it.
 * No input is silence: error 7 ("no speech"). The callbacks come on the main thread, one after another.
 */
public class MyRecognizer {
    public static final int ERROR_NO_SPEECH = 7;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IRecogListener listener;
    private int session;
    private boolean open;

    public MyRecognizer(Context context, IRecogListener listener) {
        InFileStream.setContext(context);
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        final int id = ++session;
        open = true;
        MyLogger.info("start " + params);
        Object timeout = params == null ? null : params.get("vad.endpoint-timeout");
        final boolean longSpeech = timeout != null && "0".equals(String.valueOf(timeout));
        List<String> sentences = sentences(InFileStream.take());
        post(id, l -> l.onAsrReady());
        if (sentences.isEmpty()) {
            post(id, l -> l.onAsrFinishError(ERROR_NO_SPEECH, 7001, "No speech",
                    RecogResult.of("final_result", "", ERROR_NO_SPEECH, "No speech")));
            post(id, l -> exit());
            return;
        }
        for (String s : longSpeech ? sentences : sentences.subList(0, 1)) {
            String partial = s.substring(0, (s.length() + 1) / 2);
            post(id, l -> l.onAsrBegin());
            post(id, l -> l.onAsrPartialResult(new String[]{partial}, RecogResult.of("partial_result", partial, 0, "Success")));
            post(id, l -> l.onAsrEnd());
            RecogResult fin = RecogResult.of("final_result", s, 0, "Success");
            post(id, l -> l.onAsrFinalResult(new String[]{s}, fin));
            post(id, l -> l.onAsrFinish(fin));
        }
        if (!longSpeech) post(id, l -> exit());
    }

    /** Ends the recording: a long-speech session finishes. */
    public void stop() {
        if (!open) return;
        final int id = session;
        post(id, l -> l.onAsrLongFinish());
        post(id, l -> exit());
    }

    /** Drops the session: nothing more is reported but its end. */
    public void cancel() {
        if (!open) return;
        final int id = ++session;
        post(id, l -> exit());
    }

    public void release() {
        ++session;
        open = false;
        listener = null;
    }

    private void exit() {
        open = false;
        if (listener != null) listener.onAsrExit();
    }

    private interface Step { void run(IRecogListener l); }

    private void post(int id, Step step) {
        main.post(() -> {
            if (id == session && listener != null) step.run(listener);
        });
    }

    private static List<String> sentences(InputStream in) {
        List<String> out = new ArrayList<>();
        if (in == null) return out;
        try (InputStream is = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) b.write(buf, 0, n);
            for (String line : new String(b.toByteArray(), StandardCharsets.UTF_8).split("\\r?\\n")) {
                if (!line.trim().isEmpty()) out.add(line.trim());
            }
        } catch (IOException e) {
            out.clear();
        }
        return out;
    }
}
