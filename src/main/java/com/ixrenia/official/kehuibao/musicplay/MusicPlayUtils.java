/*
 * Plays a streamed song with MediaPlayer and mirrors it in an ongoing custom notification whose
 * play/pause and close buttons send "kehuigroup" broadcasts back to the inner MusicReceiver.
 * showNotificationMusic records the song, builds the RemoteViews notification (through a channel
 * on Android O and later) and then calls playFistTime, which replaces the player and prepares it
 * asynchronously. Once prepared, playback starts and a one-second polling thread posts positions
 * to musichandler, which refreshes the progress views and re-posts the notification. The shared
 * playstate field uses 0 for playing and 1 for paused, stopped or failed, and refreshButton pushes
 * it to the notification and both listener interfaces. Completion moves on through
 * SaveMusicListUtils.
 */
package com.ixrenia.official.kehuibao.musicplay;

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
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class MusicPlayUtils {
    /**
     * A single id, so every notify call replaces the same notification rather than adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private MusicReceiver musicReceiver;
    private NotificationManager mNotificationManager;
    private boolean isshowProgress = true;
    private Activity mActivity;
    Notification notification;
    private ThreadMusic threadMusic;
    public MediaPlayer mediaPlayer;
    /**
     * 0 means playing, so the button shows the pause icon; 1 means paused, finished or failed, so
     * it shows the play icon.
     */
    public int playstate = 0;
    /**
     * Rebuilt for each song; refreshButton and musichandler change it later and then re-post the
     * notification.
     */
    RemoteViews remoteViews;

    /**
     * Used both to create the channel and to tie the builder to it, so the two must match.
     */
    public static final String musicchannelid = "musicchannel_1";
    public static final String musicchannelname = "musiccchannel_name_1";
    public MusicPlayInterface musicPlayInterface;
    public MusicListDIalogInterface musicListDIalogInterface;

    /**
     * Only this constructor sets mActivity and registers the receiver, and onDestroy unregisters
     * it. The notification and playback methods use mActivity, so they need an instance built this
     * way.
     */
    public MusicPlayUtils(Activity mActivity) {
        this.mActivity = mActivity;
        IntentFilter intentFilter =
                new IntentFilter();
        intentFilter.addAction("kehuigroup");
        musicReceiver = new MusicReceiver();
        mActivity.registerReceiver(musicReceiver, intentFilter);
    }

    /**
     * Stores only the listener; mActivity stays null and no receiver is registered.
     */
    public MusicPlayUtils(MusicPlayInterface musicPlayInterface) {
        this.musicPlayInterface = musicPlayInterface;
    }

    public MusicPlayUtils(MusicListDIalogInterface musicListDIalogInterface) {
        this.musicListDIalogInterface = musicListDIalogInterface;
    }

    /**
     * The current song. playNext and playPrevious look up neighbours by the URL, the title and
     * singer go to the listeners, and clearMusic resets all four to empty strings.
     */
    public String titlePublicStr, musicUrlpublicStr, imageUrlpublicStr, singerNamepublicStr;


    public void showNotificationMusic(String title, String musicUrl, String imageUrl, String singerName) {
        // Stored before building the notification because playNext, playPrevious and the
        // progress handler read these fields later.
        this.titlePublicStr = title;
        this.musicUrlpublicStr = musicUrl;
        this.imageUrlpublicStr = imageUrl;
        this.singerNamepublicStr = singerName;
        // Android O and later need a notification channel; both branches finish by starting
        // playback of musicUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendCustomNotification(title, musicUrl, imageUrl);
        } else {
            sendCustomViewNotificationlow(title, musicUrl, imageUrl);
        }


    }

    /**
     * Builds the notification without a channel, posts it, stops the old progress thread and
     * starts the new song.
     */
    public void sendCustomViewNotificationlow(String titles, String musicUrl, String imageUrl) {
        //加载自定义RemoteViews进度条
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        //传递此通知应显示的标题。
        remoteViews.setTextViewText(R.id.wt_title, titles);
        //load从url地址里加载封面图
        Glide.with(mActivity)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable beijingd = new BitmapDrawable(resource);
                        beijingd.setAlpha(120);
                        remoteViews.setImageViewBitmap(R.id.icon1, resource);
                    }
                });

        // The icon follows playstate as it stands before the new song loads; onPrepared sets it to
        // pause again.
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);//播放显示的是暂停按钮
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);//暂停播放显示的是播放按钮
        }

        Intent intent1 = new Intent();
        intent1.setAction("kehuigroup");
        intent1.putExtra("action", "play");
        // The two intents differ only in their extras, which PendingIntent matching ignores. The
        // separate request codes -1 and -2 keep them as two PendingIntents, so FLAG_UPDATE_CURRENT
        // does not overwrite the play extra with close.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mActivity, -1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, pendingIntent1); //监听通知的点击（播放/暂停按钮）

        Intent intent = new Intent();
        intent.setAction("kehuigroup");
        intent.putExtra("action", "close");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, -2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, pendingIntent); //监听通知的点击（关闭按钮）

        notification = new NotificationCompat.Builder(mActivity)
                // 设置图标
                .setSmallIcon(R.mipmap.ic_launcher)//设置状态通知图标
                .setOngoing(true)//就是设置常驻通知栏
                .setSound(null)

                .setCustomBigContentView(remoteViews) //自定义要显示在大堆积上的内容。
                .setPriority(Notification.PRIORITY_MAX) // Heads up Notification
                .setOnlyAlertOnce(true)
                .build();

        getManager().notify(NOTIFICATION_ID, notification);

        // The exit flag is set before playFistTime releases the player the thread polls; a new
        // thread is started only once the next song is prepared.
        if (threadMusic != null) {
            threadMusic.stopThread(true);
        }
        playFistTime(musicUrl);


    }

    /***
     * 8.0开启通知
     * ***/
    private void sendCustomNotification(String title, String url, String logo_url) {

        NotificationCompat.Builder builder = getNotificationBuilder();
        //加载自定义RemoteViews进度条
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.view_musicplay);
        //传递此通知应显示的标题。
        remoteViews.setTextViewText(R.id.wt_title, title);
        //load从url地址里加载封面图
        Glide.with(mActivity)
                .asBitmap()
                .load(logo_url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable beijingd = new BitmapDrawable(resource);
                        beijingd.setAlpha(120);
                        remoteViews.setImageViewBitmap(R.id.icon1, resource);
                    }
                });
        System.currentTimeMillis();
        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);//播放显示的是暂停按钮
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);//暂停播放显示的是播放按钮
        }


        Intent intent1 = new Intent();
        intent1.setAction("kehuigroup");
        intent1.putExtra("action", "play");
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mActivity, -1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_play, pendingIntent1); //监听通知的点击（播放/暂停按钮）

        Intent intent = new Intent();
        intent.setAction("kehuigroup");
        intent.putExtra("action", "close");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, -2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wt_clear, pendingIntent); //监听通知的点击（关闭按钮）

        // Reuses the close PendingIntent, so dismissing the notification also broadcasts close and
        // runs clearMusic.
        builder.setDeleteIntent(pendingIntent);
        builder.setCustomBigContentView(remoteViews);

        //update the notification
        notification = builder.build();
        getManager().notify(NOTIFICATION_ID, notification);

        if (threadMusic != null) {
            threadMusic.stopThread(true);
        }
        playFistTime(url);

    }


    /***
     * 8.0开启通知
     * ***/
    private NotificationCompat.Builder getNotificationBuilder() {
        // Sets up the channel with no sound, a zero vibration pattern and secret lock-screen
        // visibility before the builder refers to it by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(musicchannelid, musicchannelname, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();

            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.canShowBadge();
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.getGroup();

            notificationChannel.setBypassDnd(true);//可设置是否者绕过请勿打扰模式
            getManager().createNotificationChannel(notificationChannel);

        }

        // Not auto-cancelled and ongoing, so tapping or swiping does not remove the player
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, musicchannelid);
        builder.setSmallIcon(R.drawable.kehuibaologo);//设置状态通知图标
        builder.setAutoCancel(false);
        builder.setOngoing(true);//就是设置常驻通知栏

        return builder;
    }


    /**
     * Called from onPrepared, so the new ThreadMusic reads the duration of a prepared player.
     */
    private void updateSeekBar() {

        threadMusic = new ThreadMusic();
        threadMusic.start();

    }

    /**
     * Releases any previous player first, so only one MediaPlayer exists at a time; prepareAsync
     * returns at once and playback begins in onPrepared.
     */
    protected void playFistTime(String musicUrl) {
        CommLogger.d("play music==" + musicUrl);
        try {
            destoryMediaPlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The notification itself is not re-posted here; the pause icon shows at the
                    // first progress tick about one second later.
                    mediaPlayer.start();
                    playstate = 0;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);

                    if (musicPlayInterface != null) {
                        musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);//开启通知后，按钮状态变化
                    }
                    updateSeekBar();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Marks the song finished and then loads the next one; if SaveMusicListUtils
                    // has no next song, playback stays stopped with the play icon set.
                    playstate = 1;
                    remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);
                    playNext();//自动播放下一首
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
            // Covers a failing setDataSource, for example a bad URL. The notification already
            // exists by then, so refreshButton can re-post it showing the play icon.
            e.printStackTrace();
            playstate = 1;
            refreshButton();
        }
    }

    /**
     * The completion and prepared listeners are removed before reset and release, so tearing down
     * cannot start the next song. Exceptions are swallowed so a new player can always be created
     * afterwards.
     */
    public void destoryMediaPlayer() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    protected void playNext() {
        // Looked up by the current URL; null means there is no next song, and the current state is
        // left unchanged.
        MusicSendBean nextMusic = SaveMusicListUtils.getNextMusic(musicUrlpublicStr);
        if (nextMusic == null) {
            return;
        }
        CommLogger.d("下一首歌曲" + nextMusic.getSong_title());
        CommLogger.d("当前播放==" + titlePublicStr + "\n下一首是" + nextMusic.getSong_title());
        showNotificationMusic(nextMusic.getSong_title(), nextMusic.getSong_url(), nextMusic.getSong_logo(), nextMusic.getSinger_title());
        if (musicListDIalogInterface != null) {
            // Sends -1 in the progress slot, while musichandler sends 0 to 100 and clearMusic
            // sends 0.
            musicListDIalogInterface.setMusicPlay(true, nextMusic.getSong_title(), nextMusic.getSinger_title(), playstate, "", "", -1);//开启通知后，按钮状态变化
        }

    }

    protected void playPrevious() {
        MusicSendBean previousMusic = SaveMusicListUtils.getPreviousMusic(musicUrlpublicStr);
        if (previousMusic == null) {
            return;
        }
        CommLogger.d("上一首歌曲" + previousMusic.getSong_title());
        showNotificationMusic(previousMusic.getSong_title(), previousMusic.getSong_url(), previousMusic.getSong_logo(), previousMusic.getSinger_title());
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, previousMusic.getSong_title(), previousMusic.getSinger_title(), playstate, "", "", -1);//开启通知后，按钮状态变化
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic() {
        // Toggles playback. From 1 it resumes and sets 0; from 0 it pauses only if the player is
        // actually playing, but sets 1 either way. playstate flips even when no player exists.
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
     * Needs remoteViews and notification, which exist only after showNotificationMusic has run; it
     * redraws the button, re-posts the notification and informs both listeners.
     */
    private void refreshButton() {

        if (playstate == 0) {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.wt_play, R.drawable.play);

        }
        getManager().notify(NOTIFICATION_ID, notification);
        if (musicPlayInterface != null) {
            musicPlayInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate);//开启通知后，按钮状态变化
        }
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate, "", "", -1);//开启通知后，按钮状态变化
        }
    }


    /**
     * Stops everything the current song started: the notification, the player and the polling
     * thread. It then tells both listeners with isShowNew false.
     */
    public void clearMusic() {
        playstate = 0;

        try {
            // mNotificationManager is set only by getManager, so it is null here if no
            // notification was ever posted.
            if (null != mNotificationManager) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();
            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }
        } catch (Exception e) {
        }

        titlePublicStr = musicUrlpublicStr = imageUrlpublicStr = singerNamepublicStr = "";

        if (musicPlayInterface != null) {
            musicPlayInterface.setMusicPlay(false, "", "", playstate);//开启通知后，按钮状态变化
        }
        if (musicListDIalogInterface != null) {
            musicListDIalogInterface.setMusicPlay(false, titlePublicStr, singerNamepublicStr, playstate, "", "", 0);//开启通知后，按钮状态变化
        }
        // Drops progress messages already queued, so a late tick cannot re-post the notification
        // that was just cancelled.
        if (musichandler != null) {
            musichandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * stop throws IllegalStateException on a player that was never prepared; that is ignored so
     * release still runs.
     */
    protected void stop() {
        if (null != mediaPlayer) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Tears down the same things as clearMusic and also unregisters the receiver, but leaves the
     * song fields and listeners untouched.
     */
    public void onDestroy() {
        playstate = 0;

        try {
            if (null != mNotificationManager) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stop();

            mActivity.unregisterReceiver(musicReceiver);
            isshowProgress = false;
            if (threadMusic != null) {
                threadMusic.stopThread(true);
            }
        } catch (Exception e) {
        }
    }

    /***
     * 接收广播内容
     * **/
    class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "play" and "close" do anything; a missing or unknown action is ignored.
            String strAction = intent.getStringExtra("action");
            if (strAction != null) {
                CommLogger.d("MusicREceiver的 action ====：" + strAction);
                if (strAction.equals("play")) {
                    playMusic();
                } else if (strAction.equals("close")) {
                    clearMusic();
                }
            }
        }

    }


    /**
     * The loop reads the current mediaPlayer field each second. Any exception, such as a call on a
     * released player or an interrupt, sets exit and ends the thread.
     */
    public class ThreadMusic extends Thread {
        /**
         * Volatile so that stopThread, called on the main thread, is seen by the loop.
         */
        public volatile boolean exit = false;

        /**
         * Read once when the thread object is created; updateSeekBar does this inside onPrepared,
         * so the player is prepared.
         */
        final int duration = mediaPlayer.getDuration();

        @Override
        public void run() {

            while ((!exit)) {
                try {

                    Thread.sleep(1000);

                    int currentPosition = mediaPlayer.getCurrentPosition();

                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", duration);
                    bundle.putInt("currentPosition", currentPosition);
                    message.setData(bundle);
                    musichandler.sendMessage(message);  //发送进度数据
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
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * RemoteViews updates run on that thread, not on ThreadMusic.
     */
    public Handler musichandler = new Handler() {

        @Override
        public void handleMessage(Message message) {       //接收到的消息，通过bundle得到数据
            // After stop or clearMusic the player is null, so a queued tick does nothing.
            if (mediaPlayer == null) {
                return;
            }
            Bundle bundle = message.getData();
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");
            // For example, a position of 45000 ms and a duration of 180000 ms give 25.0, drawn as
            // 25 on a bar whose maximum is 100. A zero duration gives NaN or Infinity, which the
            // int cast turns into 0 or Integer.MAX_VALUE.
            float progress = currentPosition / (float) duration * 100;
            CommLogger.d("播放进度", "duration:" + duration + "\n currentPosition:" + currentPosition + "\n progress:" + progress);

            // The times come from the live player, not from the bundle, and are given to
            // calculateTime in whole seconds; for example, 185500 ms becomes 185.
            int alltime = mediaPlayer.getDuration() / 1000;
            int currpoionts = mediaPlayer.getCurrentPosition();
            String allTimeStr = CommUtils.calculateTime(alltime);
            String currStr = CommUtils.calculateTime(currpoionts / 1000);
            remoteViews.setTextViewText(R.id.tv_musicnotification_alltime, allTimeStr);
            remoteViews.setTextViewText(R.id.tv_musicnotification_currtime, currStr);

            remoteViews.setProgressBar(R.id.pb, 100, (int) progress, false);
            getManager().notify(NOTIFICATION_ID, notification);
            if (musicListDIalogInterface != null) {
                musicListDIalogInterface.setMusicPlay(true, titlePublicStr, singerNamepublicStr, playstate, allTimeStr, currStr, (int) progress);//开启通知后，按钮状态变化
            }
        }

    };


    /**
     * Created on first use from mActivity, so it needs the Activity constructor.
     */
    private NotificationManager getManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * playState uses the same 0/1 meaning as the playstate field; isShowNew is false only when
     * clearMusic ends playback.
     */
    public interface MusicPlayInterface {
        void setMusicPlay(boolean isShowNew, String title, String name, int playState);
    }

    /**
     * Also carries the formatted total and current times and the progress from 0 to 100; other
     * callers send empty strings and -1 or 0.
     */
    public interface MusicListDIalogInterface {
        void setMusicPlay(boolean isShowNew, String title, String name, int playState, String alltime, String currtime, int progress);
    }

    /**
     * Sends the same broadcast as the notification's play button, so every registered
     * MusicReceiver toggles through playMusic.
     */
    public void sendPlayaction() {
        Intent intent1 = new Intent();
        intent1.setAction("kehuigroup");
        intent1.putExtra("action", "play");
        mActivity.sendBroadcast(intent1);
    }
}
