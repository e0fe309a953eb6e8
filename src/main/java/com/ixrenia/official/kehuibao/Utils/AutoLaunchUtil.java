/*
 * Picks the activity to open so the user can let the app start in the background. The phone
 * maker's name chooses a known auto-start screen. That screen is used only if it resolves on this
 * device; otherwise the intent opens this app's details page in system settings.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * The phone maker's auto-start settings screen, where the user lets the app start in the
 * background (so pushes arrive). Makers without a known screen get the app's system settings page.
 */
public class AutoLaunchUtil {

    public static Intent getAutostartSettingIntent(Context context) {
        // Locale.ROOT lowercases the same way in every device locale, so a name like "Xiaomi"
        // matches its case label. A null maker becomes "" and matches no case.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ComponentName component = null;
        switch (maker) {
            case "xiaomi":
            case "redmi":
                component = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "huawei":
            case "honor":
                component = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "oppo":
                component = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                break;
            case "vivo":
                component = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                break;
            case "meizu":
                component = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity checks that the maker's screen exists on this device, since a renamed or
        // removed screen would fail to start. The NEW_TASK flag lets a non-Activity context start
        // the intent.
        if (component != null && context.getPackageManager().resolveActivity(new Intent().setComponent(component), 0) != null) {
            intent.setComponent(component);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
