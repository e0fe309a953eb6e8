// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// the demo's logger, whose lines go to the screen's handler.
package com.baidu.aip.asrwakeup3.core.util;

import android.os.Handler;
import android.os.Message;

/** Logs to the handler that the screen set: message what 0, obj the line. */
public final class MyLogger {
    private static Handler handler;

    private MyLogger() {}

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void info(String line) {
        Handler h = handler;
        if (h != null) h.sendMessage(Message.obtain(h, 0, line + "\n"));
    }
}
