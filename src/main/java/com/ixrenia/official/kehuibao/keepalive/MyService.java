/*
 * Runs as a foreground service that shows an ongoing low-importance notification, which opens
 * MainActivity when tapped, and asks for itself to be started again when destroyed. Each start
 * command builds that notification, using a channel on Android 8.0 and later and the compat
 * builder with minimum priority below it, then promotes the service to the foreground under one
 * fixed id.
 */
package com.ixrenia.official.kehuibao.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;

public class MyService extends Service {
    private static final String TAG = "MyService";
    private static final String CHANNEL_ID = "MY_CHANNEL_ID";
    private static final String CHANNEL_NAME = "MY_CHANNEL_NAME";
    /**
     * Rebuilt on every start command and attached as the notification's content intent, so tapping
     * the notification opens MainActivity.
     */
    private PendingIntent pendingIntent;

    /**
     * Fixed id passed to startForeground; repeated start commands reuse it, so the one
     * notification is replaced rather than a second one posted.
     */
    private static final int NOTIFY_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommLogger.d(TAG,"onStartCommand");
        Intent nfIntent = new Intent(this, MainActivity.class);

        Notification notification;
        pendingIntent =     PendingIntent.getActivity(this, 0, nfIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from API 26; registering the same channel id again does not
            // add a second channel, so repeating this on each start is allowed.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(this.getString(R.string.app_name))
                    .setContentText("运行中")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
        }  else{
            // Below API 26 there are no channels, so the low priority is set on the notification
            // itself instead.
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(this.getString(R.string.app_name))
                    .setContentText("运行中")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_MIN)//设置该通知优先级
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
        }
        // Needs the notification built above; from here the service runs in the foreground with
        // that notification shown.
        startForeground(NOTIFY_ID, notification);
        // The base implementation returns START_STICKY for current target levels, so the system
        // may recreate the service after killing its process.
        return super.onStartCommand(intent, flags, startId);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationchannel(String channelId, String channelName) {
        // Registers a channel with IMPORTANCE_NONE, a blue light colour and private lock-screen
        // visibility, and returns the id it was given so the result can go straight to a
        // notification builder; callable only on API 26 and later.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return channelId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommLogger.d("Service destroyed");
        //被销毁时重新拉起Service
        Intent intent = new Intent(getApplicationContext(), MyService.class);
        startService(intent);
    }
}
