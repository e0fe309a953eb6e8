// Stand-in for the JPush SDK callback service: the app overrides these; no push server calls them here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }

    public void onMessage(Context context, CustomMessage message) {}
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
    public void onMultiActionClicked(Context context, Intent intent) {}
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}
    public void onRegister(Context context, String registrationId) {}
    public void onConnected(Context context, boolean isConnected) {}
    public void onCommandResult(Context context, CmdMessage message) {}
    public void onTagOperatorResult(Context context, JPushMessage message) {}
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}
    public void onAliasOperatorResult(Context context, JPushMessage message) {}
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}

    /**
     * What the SDK does when the user taps one of its notifications: the app's service of this type (registered in
     * its manifest) gets onNotifyMessageOpened with the notification's extras. No push server is here, so only a
     * caller that stands in for the tap uses this.
     */
    public static void deliverNotificationOpened(Context context, String notificationExtras) throws Exception {
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = notificationExtras;
        for (android.content.pm.ServiceInfo s : info.services) {
            Class<?> k = Class.forName(s.name);
            if (JPushMessageService.class.isAssignableFrom(k) && k != JPushMessageService.class) {
                ((JPushMessageService) k.getDeclaredConstructor().newInstance()).onNotifyMessageOpened(context, message);
                return;
            }
        }
    }
}
