package com.ixrenia.official.kehuibao.Utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether an app's process is running (a push then opens the screen directly, not by a cold start).
 */
public class SystemUtils {

    public static boolean isAPPALive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) return true;
        }
        return false;
    }
}
