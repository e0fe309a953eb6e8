package com.ixrenia.official.kehuibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UpdateBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * App update check: asks the server for the latest version (version_check), and when it is newer than the
 * installed one offers it in a dialog whose button opens the download address (appUrl). A forced update
 * (isForce 1) can't be put off: the dialog has no "later" button and can't be cancelled.
 */
public class UpdateManager {
    private static UpdateManager updateManager;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param showLatest when true, "已是最新版本" is shown if nothing newer is found
     * @param isForce    1 = forced update, 0 = optional
     */
    public void checkAppUpdate(Activity activity, Context context, boolean showLatest, int isForce) {
        Map<String, String> map = new HashMap<>();
        map.put("random", GetRandomKey.getRandomString(5));
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/system/v1/version_check"), map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                if (!bean.getResultCode().equals("0000")) {
                    CommUtils.showToast(bean.getResultMsg());
                    return;
                }
                UpdateBean update = JSON.parseObject(bean.getResultInfo(), UpdateBean.class);
                if (compareVersions(update.getVersion(), currentVersion(context)) > 0) {
                    if (!activity.isFinishing()) {
                        showUpdateDialog(activity, update, isForce == 1);
                    }
                } else if (showLatest) {
                    CommUtils.showToast("已是最新版本");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
            }
        });
    }

    private void showUpdateDialog(Activity activity, UpdateBean update, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersion())
                .setMessage(update.getUpdateMsg())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getAppUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog shown = builder.show();
        if (force) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(update.getAppUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CommLogger.d("UpdateManager " + e);
            return "0";
        }
    }

    /** One part of a version name as a number ("12" -> 12); 0 when it is not a number. */
    private static int versionCode(String version) {
        try {
            return Integer.parseInt(version.replace(".", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Compares two version names part by part as numbers ("1.10" is newer than "1.9"); a missing part counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? versionCode(x[i]) : 0, i < y.length ? versionCode(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
