/*
 * Reads the debug, log, name and server-domain settings from string resources into static fields
 * that other classes read. initData stores the application context and the two domains first, then
 * sets up the logger and utilities. It then picks the test or official API from the debug flag, so
 * the domains must already be set. onCreate only logs a line and does not call initData.
 */
package com.ixrenia.official.kehuibao;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class ModelApp extends Application {
    public static Context context;
    public static String appEnName = "Model";
    public static boolean isDebug = true;
    public static boolean isShowLog = true;
    public static boolean isUMengDebugMode = false;
    @Override
    public void onCreate() {
        super.onCreate();
        CommLogger.d("ModelApp App init");
    }
    public void initData(){
        context = getApplicationContext();
        // Boolean.valueOf gives true only for the text "true" in any letter case. Any other value,
        // including an empty string, turns the flag off.
        isDebug = Boolean.valueOf(context.getResources().getString(R.string.app_is_debug));
        isShowLog = Boolean.valueOf(context.getResources().getString(R.string.app_is_show_log));
        appEnName = getString(R.string.app_name);
        Log.d(appEnName,"isDebug:"+isDebug+" isShowLog:"+isShowLog);
        // Both domains are stored before setTestApi or setOfficialApi runs below, so whichever
        // base address is chosen already has its value.
        UrlContainer.OFFICIAL_CDB_DOMAIN = context.getResources().getString(R.string.official_domain);
        UrlContainer.TEST_CDB_DOMAIN = context.getResources().getString(R.string.test_domain);
        CommLogger.initLogger(appEnName);
        CommUtils.initUitls(context);
        CommLogger.setShowLog(isShowLog);
        if(isDebug){
            UrlContainer.setTestApi();
        }else{
            UrlContainer.setOfficialApi();
        }
        // If the current process cannot be found, getCurProcessName returns null and equals gives
        // false rather than throwing.
        boolean isMainProcess = getPackageName().equals(getCurProcessName(context));
    }
    /**
     * Finds this process's entry among the running app processes by matching the pid from myPid.
     * It returns the first match's name, or null if none matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
