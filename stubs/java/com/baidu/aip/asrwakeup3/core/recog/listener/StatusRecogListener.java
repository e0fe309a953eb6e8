// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// a listener that keeps the recognizer's state in "status".
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

/**
 * Keeps the state: 2 idle, 3 ready, 4 speaking, 5 recognizing (speech ended), 6 finished (a result or an
 * error), 7 long speech finished.
 */
public class StatusRecogListener implements IRecogListener {
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_LONG_SPEECH_FINISHED = 7;

    protected int status = STATUS_NONE;

    @Override public void onAsrReady() { status = STATUS_READY; }
    @Override public void onAsrBegin() { status = STATUS_SPEAKING; }
    @Override public void onAsrEnd() { status = STATUS_RECOGNITION; }
    @Override public void onAsrPartialResult(String[] results, RecogResult recogResult) {}
    @Override public void onAsrFinalResult(String[] results, RecogResult recogResult) { status = STATUS_FINISHED; }
    @Override public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }
    @Override public void onAsrOnlineNluResult(String nluResult) {}
    @Override public void onAsrFinish(RecogResult recogResult) { status = STATUS_FINISHED; }
    @Override public void onAsrLongFinish() { status = STATUS_LONG_SPEECH_FINISHED; }
    @Override public void onOfflineLoaded() {}
    @Override public void onOfflineUnLoaded() {}
    @Override public void onAsrExit() { status = STATUS_NONE; }
}
