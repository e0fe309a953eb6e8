/*
 * Plays a remote audio URL with MediaPlayer and shows it in an ongoing custom notification with
 * cover art, title, play/pause and close buttons, a progress bar and times. showNotificationMusic
 * stores the track fields and posts the notification, using a channel on API 26+, then
 * playFistTime builds a player that prepares asynchronously and starts in its prepared callback.
 * The notification buttons send "kehuigroup" broadcasts whose "action" extra MusicReceiver routes
 * to playMusic or clearMusic. Once prepared, a ThreadMusic polls the position each second and
 * posts to musichandler, which rewrites the progress views and re-notifies. playstate is shared by
 * all these paths and picks the button icon.
 */
package com.ixrenia.official.kehuibao.musicplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class MusicPlayUtils201119 {
    /**
     * Used for the package name, Glide, the notification service and broadcasts; only the Activity
     * constructor sets it.
     */
    private Activity mActivity;

    /**
     * Current track fields, read by the player callbacks when reporting to listeners; clearMusic
     * blanks them to "".
     */
    public String titlePublicStr;
    public String musicUrlpublicStr;
    public String imageUrlpublicStr;
    public String singerNamepublicStr;

    /**
     * Replaced on each playFistTime and set to null by stop, which the handler and playMusic check
     * before use.
     */
    public MediaPlayer mediaPlayer;
    /**
     * 0 shows the pause icon (tap to pause) and 1 shows the play icon; playMusic flips between
     * them.
     */
    public int playstate = 0;//0初始状态1暂停状态

    /**
     * Progress poller for the current player; a new one is started on each prepare after the old
     * one is told to exit.
     */
    private ThreadMusic threadMusic;
    /**
     * Every notify and cancel uses this one id, so each re-notify replaces the single player
     * notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * The same id is used to create the channel and to build against it, so both must stay equal.
     */
    public static final String musicchannelid = "musicchannel_1";
    public static final String musicchannelname = "musiccchannel_name_1";
    Notification notification;
    RemoteViews remoteViews;
    private NotificationManager mNotificationManager;

    private boolean isshowProgress = true;


    public MusicListDIalogInterface musicListDIalogInterface;//弹框
    /**
     * Receives playing/stopped state on prepare, error, toggle and clear; the boolean is true on
     * prepare and toggle, false on error and clear.
     */
    public MusicPlayInterface musicPlayInterface;
    private MusicReceiver musicReceiver;


    public interface MusicListDIalogInterface {
        /**
         * progress is 0 to 100 from the handler, -1 from refreshButton when only the state
         * changed, and 0 on clear; the time strings are empty in those two cases.
         */
        void setMusicPlay(boolean ismugesend, String titlePublicStr, String singerNamepublicStr, int playstate, String alltime, String currtime, int progress);
    }

    public interface MusicPlayInterface {
        void setMusicPlay(boolean ismugesend, String titlePublicStr, String singerNamepublicStr, int playstate);
    }


    /**
     * Registers for the same "kehuigroup" action that the notification buttons and sendPlayaction
     * broadcast.
     */
    public MusicPlayUtils201119(Activity activity) {
        this.mActivity = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kehuigroup");
        musicReceiver = new MusicReceiver();
        mActivity.registerReceiver(musicReceiver, intentFilter);
    }


    /**
     * Stores only the callback; no Activity is set and no receiver is registered by this
     * constructor.
     */
    public MusicPlayUtils201119(MusicListDIalogInterface musicListDIalogInterface) {
        this.musicListDIalogInterface = musicListDIalogInterface;
    }

    public MusicPlayUtils201119(MusicPlayInterface musicPlayInterface) {
        this.musicPlayInterface = musicPlayInterface;
    }

    /***---------------------------------------------------开始播放音乐----------------------------------------------------------*/
    public void showNotificationMusic(String title, String musicurl, String imgurl, String singername) {
        // Kept in fields because the prepare, error and progress callbacks report them later,
        // after this call returns.
        titlePublicStr=title;
        musicUrlpublicStr=musicurl;
        imageUrlpublicStr=imgurl;
        singerNamepublicStr=singername;

        // Channels are required from API 26, so that path builds through getNotificationBuilder;
        // the other path builds without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            sendCustomNotification(title,musicurl,imgurl);
        } else {
            sendCustomViewNotificationlow(title,musicurl,imgurl);
        }

    }

    //适配8.0 以下
    public void sendCustomViewNotificationlow(String title,String musicurl,String imgurl) {
        //加载 RemoteViews：
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        // Held in a field because playback callbacks and the progress handler keep changing these
        // views and re-posting the notification.
        remoteViews.setTextViewText(R.id.wt_title,title);
        //异步获取网络图片并设置
        Glide.with(mActivity).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable da = new BitmapDrawable(resource);
                da.setAlpha(120);
                // The bitmap arrives after the notification has been posted, so it becomes visible
                // only on the next notify, such as the next progress tick.
                remoteViews.setImageViewBitmap(R.id.icon1, resource);
            }
        });

        // Chosen from the current playstate so a rebuilt notification for a new track shows the
        // right icon before playback starts.
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }

        //设置点击事件
        Intent buttonIntent = new Intent();
        // The action must match the receiver's filter; the "action" extra picks the play or close
        // branch there.
        buttonIntent.setAction("kehuigroup");
        buttonIntent.putExtra("action", "play");
        // Request codes -1 and -2 keep the two PendingIntents distinct, since intents that differ
        // only in extras would otherwise match and share one PendingIntent.
        PendingIntent intent_play = PendingIntent.getBroadcast(mActivity, -1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, intent_play);

        //设置点击事件
        Intent buttonIntent1 = new Intent();
        buttonIntent1.setAction("kehuigroup");
        buttonIntent1.putExtra("action", "close");
        PendingIntent intent_close = PendingIntent.getBroadcast(mActivity, -2, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, intent_close);

        notification = new NotificationCompat
                .Builder(mActivity)
                .setSmallIcon(R.mipmap.ic_launcher)   //必须要设置
                .setOngoing(true)   //设置通知不能不划掉
                .setSound(null)
                .setCustomBigContentView(remoteViews)
                .setPriority(Notification.PRIORITY_MAX)

                .build();
        // Posted before playback begins, because playFistTime's callbacks change remoteViews and
        // re-notify this same notification.
        getManager().notify(NOTIFICATION_ID, notification);

        playFistTime(musicurl);

    }

    /**
     * API 26+ variant of the pre-O builder: same views and buttons, but built on the channel
     * builder and with a delete intent.
     */
    @SuppressLint("WrongConstant")
    private void sendCustomNotification(String title,String musicurl,String imgurl) {
        NotificationCompat.Builder builder = getNotificationBuilder();//既有新建notificationChannel对象，返回新建好的builder对象
        //加载 RemoteViews：
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        remoteViews.setTextViewText(R.id.wt_title,title);

        //异步获取网络图片并设置
        Glide.with(mActivity).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable da = new BitmapDrawable(resource);
                da.setAlpha(120);
                remoteViews.setImageViewBitmap(R.id.icon1, resource);
            }
        });

        long currtime = System.currentTimeMillis();
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }

        //设置点击事件
        Intent buttonIntent = new Intent();
        buttonIntent.setAction("kehuigroup");
        buttonIntent.putExtra("action", "play");
        PendingIntent intent_play = PendingIntent.getBroadcast(mActivity, -1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, intent_play);

        //设置点击事件
        Intent buttonIntent1 = new Intent();
        buttonIntent1.setAction("kehuigroup");
        buttonIntent1.putExtra("action", "close");
        PendingIntent intent_close_se = PendingIntent.getBroadcast(mActivity, -2, buttonIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, intent_close_se);
        // If the notification is dismissed, the same close broadcast fires and clearMusic stops
        // playback.
        builder.setDeleteIntent(intent_close_se);

        builder.setCustomBigContentView(remoteViews);
        notification = builder.build();
        getManager().notify(NOTIFICATION_ID, notification);

        playFistTime(musicurl);

    }


    /**
     * Creates or re-registers the channel on each call; re-creating an existing channel id does
     * not override settings the user has already changed.
     */
    private NotificationCompat.Builder getNotificationBuilder() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;// 设置通知的重要程度
            NotificationChannel channel = new NotificationChannel(musicchannelid, musicchannelname, importance);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(false);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            channel.canShowBadge();//桌面launcher消息角标
            channel.enableVibration(false);//是否允许震动
            channel.enableVibration(false);
            // A silent channel keeps the once-per-second re-notify from the progress handler from
            // making sound.
            channel.setSound(null, null);
            channel.getGroup();
            channel.setBypassDnd(true);

            getManager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, musicchannelid);
        builder.setSmallIcon(R.drawable.kehuibaologo);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        return builder;

    }

    /**
     * The old poller only sees its exit flag after its current sleep, so for up to a second two
     * threads may post ticks.
     */
    private void updateSeekBar() {
        if (threadMusic != null) {
            threadMusic.stopThread(true);
        }
        threadMusic = new ThreadMusic();
        threadMusic.start();
    }

    /**
     * Releases any earlier player first so one track plays at a time; prepareAsync returns at once
     * and playback starts in onPrepared.
     */
    protected void playFistTime(String url) {
        CommLogger.d("play music==" + url);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The icon change here is shown by the next notify, which the poller started
                    // below triggers about a second later.
                    mediaPlayer.start();
                    playstate = 0;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
                    musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);
                    updateSeekBar();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The poller keeps running after completion, so the handler keeps posting the
                    // final position.
                    playstate = 1;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    CommLogger.d("播放错误what===" + what + "  extra===" + extra);
                    playstate = 1;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
                    musicPlayInterface.setMusicPlay(false, titlePublicStr, singerNamepublicStr, playstate);
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // sets the same play icon.
                    return false;
                }
            });

        } catch (Exception e) {
            // Reached when setting the data source or creating the player fails; the notification
            // is re-posted at once with the play icon since no callback will follow.
            e.printStackTrace();
            playstate = 1;
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
            getManager().notify(NOTIFICATION_ID, notification);
            musicPlayInterface.setMusicPlay(false, titlePublicStr, singerNamepublicStr, playstate);
        }
    }

    /***---------------------------------------------------通知栏操作----------------------------------------------------------*/
    protected void replay() {
        // Seeks only while playing; a paused or finished player is left where it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);

        }
    }

    /**
     * Looked up lazily; clearMusic and onDestroy cancel through the field directly and skip it
     * when nothing was ever posted.
     */
    private NotificationManager getManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    public class ThreadMusic extends Thread {
        /**
         * Read when the thread object is built, so updateSeekBar must only run after the player is
         * prepared, as onPrepared ensures.
         */
        final int duration = mediaPlayer.getDuration();//获取歌曲总时长
        /**
         * Volatile so a flag set from the main thread is seen by the loop.
         */
        public volatile boolean exit = false;

        @Override
        public void run() {
            while (!exit) {
                try {
                    // The first tick comes about a second after start; if the player is released
                    // or null meanwhile, the exception is printed and the loop keeps going until
                    // exit is set.
                    Thread.sleep(1000);
                    int currentPosition = mediaPlayer.getCurrentPosition();//获取正在播放的时间位置
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", duration);
                    bundle.putInt("currentPosition", currentPosition);
                    message.setData(bundle);
                    musichandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void stopThread(boolean flag) {
            exit = flag;
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that constructs this object, so updates
     * run there rather than on the poller thread.
     */
    public Handler musichandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks still queued after stop are dropped here.
            if (mediaPlayer == null) {
                return;
            }
            Bundle bundle = msg.getData();
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");

            // For example currentPosition 30000 and duration 200000 give 0.15, times 100 is 15
            // percent for the progress bar.
            float progress = (float) currentPosition / (float) duration;
            progress *= 100;
            CommLogger.d("播放进度", "duration:" + duration + "\n currentPosition:" + currentPosition + "\n progress:" + progress);

            // allTime is already in seconds, while currTime stays in milliseconds and is divided
            // at the format call; 200000 ms gives 200.
            int allTime=mediaPlayer.getDuration()/1000;
            int currTime=mediaPlayer.getCurrentPosition();
            String allTimeStr=CommUtils.calculateTime(allTime);
            String currTimeStr=CommUtils.calculateTime(currTime/1000);
            remoteViews.setTextViewText(R.id.tv_musicnotification_alltime,allTimeStr);
            remoteViews.setTextViewText(R.id.tv_musicnotification_currtime,currTimeStr);
            remoteViews.setProgressBar(R.id.pb, 100, (int) progress, false);
            // Re-notifying each tick also shows any icon or cover changes made since the last
            // post.
            getManager().notify(NOTIFICATION_ID, notification);
            if (musicListDIalogInterface != null) {
                musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate,allTimeStr,currTimeStr,(int)progress);
            }
        }
    };

    /***------------------------------播放暂停按钮公共方法---------------------------*/


    public void playMusic() {
        // Example: with playstate 1, start() is called and the state becomes 0; with 0, the player
        // is paused if playing and the state becomes 1. With no player only the state flips.
        if (playstate == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playstate = 0;
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playstate = 1;
        }
        refreshButton();
    }

    /**
     * Keeps the notification icon, the main listener and the dialog in step after each toggle.
     */
    private void refreshButton() {
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }
        getManager().notify(NOTIFICATION_ID, notification);

        musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);

        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate,"","",-1);
        }

    }



    /**
     * Cancels the notification, releases the player and stops the poller; any exception is
     * swallowed so the fields are still blanked and listeners still told.
     */
    public void clearMusic() {
        playstate = 0;

        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();

            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }

        } catch (Exception exp) {
        }
        // Blanked before the listener calls, so the dialog receives empty strings.
        titlePublicStr = "";
        musicUrlpublicStr = "";
        imageUrlpublicStr = "";
        singerNamepublicStr = "";
        musicPlayInterface.setMusicPlay(false, "", "", playstate);
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(false, titlePublicStr, singerNamepublicStr, playstate,"","",0);
        }

    }

    /**
     * A released MediaPlayer cannot be restarted; a new one needs another playFistTime.
     */
    protected void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }


//    新建一个类继承BroadcastReceiver，并且重写onReceive方法，对接收到的广播进行相应的操作

    class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the extra are ignored; unknown values do nothing.
            String action = intent.getStringExtra("action");
            if (action != null) {
                CommLogger.d("MusicREceiver的 action ====：" + action);
                if (action.equals("play")) {
                    playMusic();
                } else if (action.equals("close")) {
                    clearMusic();
                }
            }
        }
    }

    /**
     * Same teardown as clearMusic plus unregistering the receiver, but without listener callbacks;
     * an exception skips the remaining steps in the try.
     */
    public void onDestroy() {
        playstate = 0;

        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();
            mActivity.unregisterReceiver(musicReceiver);

            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }

        } catch (Exception exp) {
        }
    }



    /**
     * Goes through the same broadcast path as the notification's play button, so the toggle
     * happens when MusicReceiver runs, not during this call.
     */
    public void sendPlayaction() {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("kehuigroup");
        broadCastIntent.putExtra("action", "play");
        mActivity.sendBroadcast(broadCastIntent);
    }


}
