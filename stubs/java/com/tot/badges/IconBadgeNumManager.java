// Stand-in for the launcher-icon badge counter (com.tot.badges, JitPack only). Launchers keep badges in their own
// ways; here the count goes the standard Android way, as the notification's number, which the caller then posts.
package com.tot.badges;

import android.app.Application;
import android.app.Notification;

public class IconBadgeNumManager {

    public Notification setIconBadgeNum(Application application, Notification notification, int count) throws Exception {
        if (notification == null) {
            throw new Exception("no notification to carry the badge");
        }
        notification.number = Math.max(0, count);
        return notification;
    }
}
