// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// the recognizer's callbacks.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

/** What the recognizer reports, in the order it happens. */
public interface IRecogListener {
    void onAsrReady();
    void onAsrBegin();
    void onAsrEnd();
    void onAsrPartialResult(String[] results, RecogResult recogResult);
    void onAsrFinalResult(String[] results, RecogResult recogResult);
    void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult recogResult);
    void onAsrOnlineNluResult(String nluResult);
    void onAsrFinish(RecogResult recogResult);
    void onAsrLongFinish();
    void onOfflineLoaded();
    void onOfflineUnLoaded();
    void onAsrExit();
}
