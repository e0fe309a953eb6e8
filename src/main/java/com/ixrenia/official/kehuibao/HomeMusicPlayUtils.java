/*
 * Plays one song at a time for an Activity and mirrors it in an ongoing custom notification.
 * showNotificationMusic stores the song's title, URL, cover and singer, builds the notification
 * (with a channel on Android O and up, without one below), and then restarts the MediaPlayer on
 * the URL. When the player is prepared, a worker thread samples the position each second and posts
 * it to musichandler, which rewrites the notification's times and progress bar and forwards them
 * to the list-dialog listener. The notification buttons send "kehuigroup" broadcasts with an
 * "action" extra, which the registered receiver routes to playMusic or clearMusic. playstate,
 * remoteViews, notification and mediaPlayer are shared by all these paths, so the Activity
 * constructor is needed for any notification or playback call, and a notification must be shown
 * before playMusic or refreshButton, which write into remoteViews.
 */
package com.ixrenia.official.kehuibao;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.musicplay.SaveMusicListUtils;

public class HomeMusicPlayUtils {
    /**
     * 标题，文件url，图标uri,作者
     */
    public String titlePublicStr, musicUrlpublicStr, imageUrlpublicStr, singerNamepublicStr;
    /**
     * Decides the notification button icon: 0 shows the pause drawable and 1 shows the play
     * drawable. clearMusic and onDestroy reset it to 0.
     */
    public int playstate = 0;//播放状态，0播放，1暂停
    private Activity mActivity;
    private NotificationManager mNotificationManager;
    Notification notification;
    private static final int NOTIFICATION_ID = 1;
    RemoteViews remoteViews;
    private HomeMusicReceiver musicReceiver;//音乐播放通知广播接收器
    private boolean isshowProgress = true;
    /**
     * The most recent progress thread. A new one is created on each prepare, and the previous one
     * is told to stop before the next song's player is built.
     */
    private ThreadMusic threadMusic;//更新进度的线程
    /**
     * 音乐播放器
     */
    public MediaPlayer mediaPlayer;
    public MusicPlayInterface musicPlayInterface;//音乐播放器的状态监听
    /**
     * Receives the formatted times and the percentage on every progress tick, and a state-only
     * update (empty strings, progress -1) on play, pause or a song change.
     */
    public MusicListDIalogInterface musicListDIalogInterface;

    /**
     * Instances built with a listener only have no Activity, no receiver and no
     * NotificationManager, so they cannot drive notifications or playback themselves.
     */
    public HomeMusicPlayUtils(MusicPlayInterface musicPlayInterface) {
        this.musicPlayInterface = musicPlayInterface;
    }

    public HomeMusicPlayUtils(MusicListDIalogInterface musicListDIalogInterface) {
        this.musicListDIalogInterface = musicListDIalogInterface;
    }

    /**
     * Registers the receiver for the buttons' "kehuigroup" action. onDestroy is the matching call
     * that unregisters it.
     */
    public HomeMusicPlayUtils(Activity mActivity) {
        this.mActivity = mActivity;
        IntentFilter filter = new IntentFilter();
        filter.addAction("kehuigroup");
        musicReceiver = new HomeMusicReceiver();
        mActivity.registerReceiver(musicReceiver, filter); // 注册receiver
    }


    //音乐播放器状态监听
    public interface MusicPlayInterface {
        /**
         * isPlay is false only from clearMusic; state carries playstate at the moment of the call.
         */
        void setMusicPlay(boolean isPlay, String title, String singer, int state);
    }

    public interface MusicListDIalogInterface {
        /**
         * allTime and currentTime come from CommUtils.calculateTime, and progress is a 0 to 100
         * percentage. The strings are empty and progress is -1 when only the play state changed,
         * and progress is 0 after clearing.
         */
        void setMusicPlay(boolean isPlay, String title, String singer, int state, String allTime, String currentTime, int progress);
    }

    /**
     * The public fields are set before playback starts, because playNext and playPrevious read
     * musicUrlpublicStr.
     */
    public void showNotificationMusic(String title, String musicUrl, String imageUrl, String singerName) {
        titlePublicStr = title;
        musicUrlpublicStr = musicUrl;
        imageUrlpublicStr = imageUrl;
        singerNamepublicStr = singerName;
        // Notification channels exist from Android O on, so that branch uses the builder bound to
        // musicchannelid. Older versions get a builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendCustomNotification(title, musicUrl, imageUrl);
        } else {
            sendCustomViewNotificationlow(title, musicUrl, imageUrl);
        }


    }

    /**
     * Pre-O variant of sendCustomNotification with the same layout and the same buttons. The close
     * action is attached only to the wt_clear button and is not set as a delete intent.
     */
    public void sendCustomViewNotificationlow(String title, String musicUrl, String imageUrl) {
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        remoteViews.setTextViewText(R.id.wt_title, title);
        // Glide delivers the cover asynchronously, after notify below has already posted. The
        // bitmap reaches the shade the next time notify runs, for example on the first progress
        // tick.
        Glide.with(mActivity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                Drawable d = new BitmapDrawable(arg0);
                d.setAlpha(120);
                remoteViews.setImageViewBitmap(R.id.icon1, arg0);
            }
        });
        // The icon reflects playstate at build time. After a song completes, playstate is 1, so
        // the next song shows the play icon until its onPrepared switches remoteViews to pause.
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }
        Intent intent = new Intent();
        intent.setAction("kehuigroup");
        intent.putExtra("action", "play");
        // Both intents share the action "kehuigroup" and differ only in extras, which
        // PendingIntent matching ignores. The distinct request codes -1 and -2 keep them as
        // separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes their extras on reuse.
        PendingIntent viewPendingIntent = PendingIntent.getBroadcast(mActivity, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, viewPendingIntent);
        Intent intent3 = new Intent();
        intent3.setAction("kehuigroup");
        intent3.putExtra("action", "close");
        PendingIntent clearPendingIntent = PendingIntent.getBroadcast(mActivity, -2, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, clearPendingIntent);
        notification = new NotificationCompat.Builder(mActivity)
                .setSmallIcon(R.mipmap.ic_launcher).setOngoing(true).setSound(null)  // 设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示，如果在那边不需要显示可以不设置
                .setCustomBigContentView(remoteViews).setPriority(NotificationCompat.PRIORITY_MAX).setOnlyAlertOnce(true)
                .build();
        // The fixed NOTIFICATION_ID makes each song replace the previous notification instead of
        // adding another one.
        getManager().notify(NOTIFICATION_ID, notification);

        // Only a flag is set here: the old thread leaves its loop after its current sleep, so it
        // does not keep sampling once playFistTime swaps the player.
        if (threadMusic != null) {
            threadMusic.stopThread(true);
        }

        playFistTime(musicUrl);
    }

    // 通过RemoteViews控件来设置Notification
    private void sendCustomNotification(String title, String musicUrl, String imageUrl) {
        // 调用NotificationBuilder的方法
        NotificationCompat.Builder builder = getNotificationBuilder();
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        remoteViews.setTextViewText(R.id.wt_title, title);
        Glide.with(mActivity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                Drawable d = new BitmapDrawable(arg0);
                d.setAlpha(120);
                remoteViews.setImageViewBitmap(R.id.icon1, arg0);
            }
        });

        long time = System.currentTimeMillis();
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }
        Intent intent = new Intent();
        intent.setAction("kehuigroup");
        intent.putExtra("action", "play");
        PendingIntent viewPendingIntent = PendingIntent.getBroadcast(mActivity, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, viewPendingIntent);
        Intent intent3 = new Intent();
        intent3.setAction("kehuigroup");
        intent3.putExtra("action", "close");
        PendingIntent clearPendingIntent = PendingIntent.getBroadcast(mActivity, -2, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, clearPendingIntent);
        // Dismissing the notification fires the same close broadcast as the wt_clear button.
        builder.setDeleteIntent(clearPendingIntent);
        builder.setCustomBigContentView(remoteViews);
        notification = builder.build();

        getManager().notify(NOTIFICATION_ID, notification);
        if (threadMusic != null) {
            threadMusic.stopThread(true);
        }

        playFistTime(musicUrl);
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        String id = musicchannelid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 参数1：渠道id，参数2：渠道名称
            NotificationChannel channel = new NotificationChannel(id, musicchannelname, NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();
            //关闭指示灯
            channel.enableLights(false);
            // 锁屏时不显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            //设置指示灯颜色
            channel.setLightColor(Color.RED);
            channel.canShowBadge();
            //不震动
            channel.setVibrationPattern(new long[]{0});
            //无提示音
            channel.setSound(null, null);
            channel.getGroup();
            // Together with the silent sound and vibration settings above, this configures the
            // channel once. Changing musicchannelid would create a separate channel.
            channel.setBypassDnd(true);//是否绕过，请勿打扰模式：设置绕过
            //让系统创建 NotificationChannel，如果已经存在则不会重复创建
            getManager().createNotificationChannel(channel);
        }
        // The channel id ties this builder to the channel created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, id);
        builder.setSmallIcon(R.drawable.kehuibaologo);// 设置状态栏中的小图标，尺寸一般建议在24×24， 这个用户直接可见
        // Ongoing and not auto-cancelled, so tapping or swiping does not remove the player
        // notification.
        builder.setAutoCancel(false);
        builder.setOngoing(true);//常驻通知
        return builder;
    }


    /**
     * Called from onPrepared, so each prepared song gets its own sampling thread.
     */
    private void updateSeekBar() {
        threadMusic = new ThreadMusic();
        threadMusic.start();
    }

    public class ThreadMusic extends Thread {
        /**
         * Volatile, so a stop flag set from another thread is seen by the loop on its next check.
         */
        public volatile boolean exit = false;
        /**
         * Read once, when the thread object is created inside onPrepared, so it is the prepared
         * song's length in milliseconds.
         */
        final int duration = mediaPlayer.getDuration();

        public void run() {
            while (!exit) {
                try {
                    // The sleep comes before the read, so the first sample arrives about one
                    // second after playback starts.
                    Thread.sleep(1000);
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", duration);
                    bundle.putInt("currentPosition", currentPosition);
                    msg.setData(bundle);
                    // musichandler was created with the looper of the thread that constructed this
                    // object, so remoteViews and the listeners are touched there and not on this
                    // worker.
                    musichandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    stopThread(true);
                }
            }
        }

        public void stopThread(boolean exit) {
            this.exit = exit;
        }
    }

    /**
     * Converts each sample into notification text and a bar position. For example, duration 200000
     * and currentPosition 50000 give progress 25.0, the bar is set to 25 of 100, and the total is
     * formatted from 200 seconds.
     */
    public Handler musichandler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops samples still queued after stop or destroy has set the player to null.
            if (mediaPlayer == null) {
                return;
            }
            Bundle bundle = msg.getData();
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");
            float progress = 100 * ((float) currentPosition / duration);
            CommLogger.d("播放进度", "duration:" + duration + "\n currentPosition:" + currentPosition + "\n progress:" + progress);
            // The total and current times are taken from the live player, not from the message.
            // The total is in seconds, and the current position stays in milliseconds until it is
            // divided when formatted.
            int alltime = mediaPlayer.getDuration() / 1000;//音乐总时间
            int currenttime = mediaPlayer.getCurrentPosition();//音乐当前播放位置
            //更新通知栏控制面板
            String alltimeText = CommUtils.calculateTime(alltime);
            String currTimeText = CommUtils.calculateTime(currenttime / 1000);
            remoteViews.setTextViewText(R.id.tv_musicnotification_alltime, alltimeText);
            remoteViews.setTextViewText(R.id.tv_musicnotification_currtime, currTimeText);
            remoteViews.setProgressBar(R.id.pb, 100, (int) progress, false);//更新进度条
            // Re-posting the same notification is what pushes the remoteViews changes (times, bar,
            // cover and play icon) to the shade.
            getManager().notify(NOTIFICATION_ID, notification);
            if (musicListDIalogInterface != null) {
                musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate, alltimeText, currTimeText, (int) progress);
            }
        }

    };


    /**
     * The player is rebuilt for every song rather than reused. A bad URL or a state error during
     * setup lands in the catch, which shows the paused state.
     */
    protected void playFistTime(String x_web_url) {
        CommLogger.d("play music==" + x_web_url);
        try {
            // 释放旧的播放器后重新创建
            destoryMediaPlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(x_web_url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();//异步缓冲，准备完毕后开始播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                //缓冲准备完毕后开始播放
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only here, after asynchronous buffering. The new pause icon
                    // becomes visible with the next notify from the progress ticks.
                    mediaPlayer.start();//启动播放音乐
                    playstate = 0;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
                    if (musicPlayInterface != null) {
                        musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);
                    }
                    updateSeekBar();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // The paused state is set before moving on. If getNextMusic finds no next
                    // song, playback stays stopped with the play icon.
                    playstate = 1;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
                    playNext();
                    // 不循环播放
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Shown paused, as when the data source fails. Returning true keeps MediaPlayer
                    // from also calling the completion listener, which would load the next song.
                    playstate = 1;
                    refreshButton();
                    CommLogger.d("播放错误what===" + what + "  extra===" + extra);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            playstate = 1;
            refreshButton();
        }
    }

    /**
     * The completion and prepared listeners are cleared before reset and release, so no leftover
     * callback from the old player can start the next song or another progress thread. Exceptions
     * are swallowed.
     */
    public void destoryMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 播放下一曲
     */
    protected void playNext() {
        // The current song's URL is the lookup key; a song not in the saved list has no next one.
        MusicSendBean musicSendBean = SaveMusicListUtils.getNextMusic(musicUrlpublicStr);
        if (musicSendBean == null) {
            return;
        }
        CommLogger.d("下一首歌曲" + musicSendBean.getSong_title());
        CommLogger.d("当前播放==" + titlePublicStr + "\n下一首是" + musicSendBean.getSong_title());
        // This rebuilds the notification and restarts the player. The dialog update below
        // therefore carries playstate before onPrepared runs, which is 1 when arriving from a
        // completed song.
        showNotificationMusic(musicSendBean.getSong_title(), musicSendBean.getSong_url(), musicSendBean.getSong_logo(), musicSendBean.getSinger_title());
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, musicSendBean.getSong_title(), musicSendBean.getSinger_title(), playstate, "", "", -1);
        }

    }

    /**
     * 播放前一曲
     */
    protected void playPrevious() {
        // Mirrors playNext, with the current URL as the key for the song before it.
        MusicSendBean musicSendBean = SaveMusicListUtils.getPreviousMusic(musicUrlpublicStr);
        if (musicSendBean == null) {
            return;
        }
        CommLogger.d("上一首歌曲" + musicSendBean.getSong_title());
        showNotificationMusic(musicSendBean.getSong_title(), musicSendBean.getSong_url(), musicSendBean.getSong_logo(), musicSendBean.getSinger_title());
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, musicSendBean.getSong_title(), musicSendBean.getSinger_title(), playstate, "", "", -1);
        }
    }


    /**
     * Runs for both notification buttons and for sendPlayaction. Intents without an "action"
     * extra, or with any other value, are ignored.
     */
    class HomeMusicReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getStringExtra("action");
            if (actionStr != null) {
                CommLogger.d("MusicREceiver的 action ====：" + actionStr);
                if (actionStr.equals("play")) {
                    playMusic();
                } else if (actionStr.equals("close")) {
                    clearMusic();
                }

            }

        }
    }

    /**
     * Created lazily from mActivity. clearMusic and onDestroy cancel through the field directly,
     * so they cancel nothing if this was never called.
     */
    private NotificationManager getManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Toggles playback. For example, from playstate 0 the player is paused and the state becomes
     * 1, so the button then shows the play icon. The state flips even when no player exists.
     */
    public void playMusic() {

        if (playstate == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.start();//启动播放音乐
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
     * Reposts the stored notification, so it needs remoteViews and notification from a prior
     * showNotificationMusic.
     */
    private void refreshButton() {
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
        }
        getManager().notify(NOTIFICATION_ID, notification);
        if (musicPlayInterface != null) {
            musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);
        }
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate, "", "", -1);
        }
    }

    public void clearMusic() {
        playstate = 0;
        try {
            if (mNotificationManager != null) {
                // getManager is not used here, so no NotificationManager is created just to
                // cancel.
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();
            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }


        } catch (Exception e) {

        }
        // After clearing, playNext and playPrevious would look up an empty URL until a new song
        // is shown.
        titlePublicStr = "";
        musicUrlpublicStr = "";
        imageUrlpublicStr = "";
        singerNamepublicStr = "";
        if (musicPlayInterface != null) {
            musicPlayInterface.setMusicPlay(false, "", "", playstate);
        }
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(false, titlePublicStr, singerNamepublicStr, playstate, "", "", 0);
        }
        // Removing queued ticks keeps a pending handleMessage from calling notify, which would
        // re-post the notification just cancelled.
        if (musichandler != null) {
            musichandler.removeCallbacksAndMessages(null);
        }
    }

    /*
    停止播放音乐
    */
    protected void stop() {

        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException while the player is still preparing.
                // Ignoring it lets release still run.
                mediaPlayer.stop();//停止播放音乐
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();//释放资源
            mediaPlayer = null;
        }
    }

    /**
     * Like clearMusic, but it also unregisters the receiver and keeps the song fields and
     * listeners. Queued progress messages are dropped by the null-player check in handleMessage.
     */
    public void onDestroy() {
        playstate = 0;

        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();
            // This sits inside the try, so a second onDestroy, whose unregister throws, is
            // silently absorbed.
            mActivity.unregisterReceiver(musicReceiver);//注销广播接收器播放状态和结束音乐广播
            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends the same broadcast as the notification's play button, so in-app controls go through
     * the receiver's toggle.
     */
    public void sendPlayaction() {
        Intent intent = new Intent();
        intent.setAction("kehuigroup");
        intent.putExtra("action", "play");
        mActivity.sendBroadcast(intent);
    }

    /**
     * The channel name below is what the system shows for the channel in its settings.
     */
    public static final String musicchannelid = "musicchannel_1";
    public static final String musicchannelname = "musiccchannel_name_1";
}
