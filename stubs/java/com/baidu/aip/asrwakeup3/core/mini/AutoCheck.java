// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// the demo's self-check of the recognition set-up.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Checks what recognition needs (the recording and network permissions, a language pid; for offline use a
 * grammar file) and hands itself to the handler as message 100; obtainErrorMessage() is the report.
 */
public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final StringBuilder report = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            report.setLength(0);
            if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                report.append("缺少录音权限 RECORD_AUDIO；");
            }
            if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                report.append("缺少网络权限 INTERNET；");
            }
            if (params == null || !params.containsKey("pid")) report.append("未设置语种 pid；");
            if (enableOffline && (params == null || !params.containsKey("grammar"))) report.append("离线识别未设置语法文件 grammar；");
            if (report.length() == 0) report.append("集成自动排查工具：检测通过");
        }
        handler.sendMessage(Message.obtain(handler, 100, this));
    }

    public synchronized String obtainErrorMessage() {
        return report.toString();
    }
}
