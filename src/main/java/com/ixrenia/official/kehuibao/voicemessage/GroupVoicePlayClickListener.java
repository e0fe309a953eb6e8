/*
 * Plays one group chat voice message per click and animates its speaker icon, with a single
 * playback shared by every instance through the static isPlaying and currentPlayListener fields.
 * onClick first stops whichever listener is current. If that listener was playing this same
 * message it returns there; otherwise it calls playVoice, which records the message id as the
 * hosting activity's playMsgId, prepares the player synchronously and starts the icon's background
 * animation. stopPlayVoice resets the icon, releases the player, clears playMsgId and rebinds the
 * adapter. The activity passed in is cast to MiGroupMessageAct, so the listener works only inside
 * that screen.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

public class GroupVoicePlayClickListener implements View.OnClickListener {
    private QunliaoBean.List message;
    private RecyclerView.Adapter adapter;
    private AnimationDrawable drawable;
    MediaPlayer mediaPlayer = null;
    ImageView voiceIconView;
    /**
     * Static so that a click on any row can stop the playback started by another row's listener.
     */
    public static GroupVoicePlayClickListener currentPlayListener = null;
    public static boolean isPlaying = false;
    private boolean isSend;
    private String voicePath = "";
    Activity activity;

    public GroupVoicePlayClickListener(QunliaoBean.List message, ImageView v,
                                       RecyclerView.Adapter adapter,
                                       Activity activity, String voicePath, boolean isSend) {
        this.message = message;
        this.adapter = adapter;
        voiceIconView = v;
        this.activity = activity;
        this.voicePath = voicePath;
        this.isSend = isSend;
    }

    public void stopPlayVoice() {
        // 停止语音播放
        try {
            // Setting a fresh background drawable returns the icon to its idle state; isSend picks
            // the right-facing variant used for messages the user sent.
            if (!isSend) {
                voiceIconView.setBackground(activity.getResources().getDrawable(R.drawable.voiceanim));
            } else {
                voiceIconView.setBackground(activity.getResources().getDrawable(R.drawable.voiceanim_right));
            }

        } catch (Exception e) {
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();

        }

        isPlaying = false;
        // 改变播放ID
        ((MiGroupMessageAct) activity).playMsgId = null;
        // Rebinding every row lets each one compare itself with the now-null playMsgId.
        adapter.notifyDataSetChanged();
        // drawable is the background captured by showAnimation when playback started.
        drawable.stop();
    }

    /**
     * Marks this message as playing, then plays the URL on the music stream with the speakerphone
     * on.
     */
    public void playVoice(String url) {
        ((MiGroupMessageAct) activity).playMsgId = message.getId() + "";
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // On any exception the player is released, isPlaying is cleared, playMsgId is reset
            // and a toast tells the user.
            mediaPlayer.setDataSource(url);
            // prepare() blocks until the source is ready, so loading the url holds up the calling
            // thread before playback can start.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice(); // stop animation
                }

            });
            // The shared flag and current listener are set only after prepare succeeds, so a
            // failed load never makes this listener the current one.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            ((MiGroupMessageAct) activity).playMsgId = null;
            adapter.notifyDataSetChanged();
            CommUtils.showToast("语音播放失败");
        }
    }

    // show the voice play animation
    private void showAnimation() {
        // 播放动画
        drawable = (AnimationDrawable) voiceIconView.getBackground();
        drawable.start();
    }

    @Override
    public void onClick(View v) {
        if (GroupVoicePlayClickListener.isPlaying) {
            // 停止内部： 1. 播放动画 && 2，播放音乐
            if (((MiGroupMessageAct) activity).playMsgId != null && ((MiGroupMessageAct) activity).playMsgId.equals(message.getId() + "")) {
                // 同一个，停止
                currentPlayListener.stopPlayVoice();
                return;
            }
            // 不是同一个，停止
            currentPlayListener.stopPlayVoice();
        }
        playVoice(voicePath);
    }

}
