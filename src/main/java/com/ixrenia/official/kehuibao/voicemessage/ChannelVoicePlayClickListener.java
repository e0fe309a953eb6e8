/*
 * Plays one voice message from a channel list and animates its icon, allowing one message to play
 * at a time. The static isPlaying flag and currentPlayListener are shared by every instance, and
 * ChannelActivity.playMsgId holds the id of the playing message. A click on the playing message
 * stops it; a click on another stops the current one first and then plays this one. Stopping,
 * completion and failure all clear the flag and playMsgId.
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
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

public class ChannelVoicePlayClickListener implements View.OnClickListener {
    QunliaoBean.List message;
    ImageView voiceIconView;


    private RecyclerView.Adapter adapter;
    Activity activity;
    MediaPlayer mediaPlayer = null;
    /**
     * Shared by all instances; true from the start of playback until an instance stops it or
     * preparation fails.
     */
    public static boolean isPlaying = false;
    /**
     * The instance whose player is active, so a click on any other row can stop it.
     */
    public static ChannelVoicePlayClickListener currentPlayListener = null;
    /**
     * Captured from the icon when playback starts, so stopPlayVoice can stop this animation.
     */
    private AnimationDrawable drawable;
    private String voicePath = "";

    private boolean isSend = false;


    public ChannelVoicePlayClickListener(QunliaoBean.List message, ImageView v,
                                         RecyclerView.Adapter adapter,
                                         Activity activity,
                                         String path,
                                         boolean isSend) {
        this.message = message;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.activity = activity;
        this.voicePath = path;
        this.isSend = isSend;
    }

    public void stopPlayVoice() {
        // 停止语音播放,更改图标,更改manager中的状态和当前播放的语音

        try {
            // 改变状态
            if (!isSend) {//接受
                // Replacing the background puts the icon back to its idle drawable; an exception
                // here is swallowed so the player is still released.
                voiceIconView.setBackground(activity.getResources().getDrawable(R.drawable.voiceanim));
            } else {
                voiceIconView.setBackground(activity.getResources().getDrawable(R.drawable.voiceanim));

            }
        } catch (Exception e) {
        }
        // Null after completion or failure, since those paths have already released the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;

        ((ChannelActivity) activity).playMsgId = null;
        // Refreshes every row now that playMsgId is cleared.
        adapter.notifyDataSetChanged();
        // Stops the AnimationDrawable that showAnimation started for this playback.
        drawable.stop();
    }

    /**
     * The id is recorded before the player exists, so the failure path must clear it again.
     */
    public void playVoice(String filePath) {
        ((ChannelActivity) activity).playMsgId = message.getId() + "";

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Playback goes through the loudspeaker on the music stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {

            mediaPlayer.setDataSource(filePath);
            // prepare runs synchronously, so an unreadable path or file throws here and reaches
            // the catch below.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing and nulling first makes stopPlayVoice skip stop and release on
                    // this player.
                    mediaPlayer.release();
                    mediaPlayer = null;

                    stopPlayVoice(); // stop animation

                }
            });

            isPlaying = true;
            // Set before start so a later click on any row reaches this instance.
            currentPlayListener = this;
            mediaPlayer.start();


            showAnimation();

        } catch (Exception e) {
            // Undoes the playing state so the next click tries to play again rather than stop.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            ((ChannelActivity) activity).playMsgId = null;
            CommUtils.showToast("语音播放失败");
        }
    }

    // show the voice playing animation
    private void showAnimation() {
        // play voice, and start animation
        drawable = (AnimationDrawable) voiceIconView.getBackground();
        // Requires the icon's background to be an AnimationDrawable for the cast above.
        drawable.start();
    }

    @Override
    public void onClick(View v) {
        // A click while this same message plays works as a toggle: it stops and does not replay.
        if (isPlaying) {
            if (((ChannelActivity) activity).playMsgId != null
                    && ((ChannelActivity) activity).playMsgId.equals(message.getId() + "")) {

                currentPlayListener.stopPlayVoice();
                return;
            }
            // Another message is playing; it is stopped first so only one player runs.
            currentPlayListener.stopPlayVoice();
        }
        playVoice(voicePath);
    }

}
