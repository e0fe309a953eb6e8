/*
 * isPlaying and currentPlayListener are static, so they point at whichever bubble is playing.
 * fragment.playMsgId holds that bubble's message id for the adapter. onClick() stops the playing
 * bubble through currentPlayListener, because only that instance holds the player, and then plays
 * this one unless the click was on the playing bubble. stopPlayVoice() clears the shared state and
 * refreshes the adapter so rows bind again without a playing message.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Bean.VoicemessageListBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

/**
 * Click handler for one voice bubble of a contact's voice message list (VoiceMessageListFragment).
 * The static fields are shared by every instance, so only one message plays at a time; a click on
 * the playing message stops it.
 */
public class ContactsfragVoicePlayClickListener implements View.OnClickListener {
    private final VoicemessageListBean.Voicemessage message;
    private final RecyclerView.Adapter adapter;
    private final VoiceMessageListFragment fragment;
    private final ImageView voiceIconView;
    private final String voicePath;
    private final boolean isSend;
    private AnimationDrawable drawable;
    /**
     * Each bubble owns its player; it is created in playVoice() and released on completion, on
     * stop or on failure.
     */
    MediaPlayer mediaPlayer = null;

    public static ContactsfragVoicePlayClickListener currentPlayListener = null;
    public static boolean isPlaying = false;

    public ContactsfragVoicePlayClickListener(VoicemessageListBean.Voicemessage message, ImageView v,
                                              RecyclerView.Adapter adapter, VoiceMessageListFragment fragment,
                                              String voicePath, boolean isSend) {
        this.message = message;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.fragment = fragment;
        this.voicePath = voicePath;
        this.isSend = isSend;
    }

    public void stopPlayVoice() {
        // Puts the resting background back on this bubble's icon.
        voiceIconView.setBackgroundResource(isSend ? R.drawable.voiceanim_right : R.drawable.voiceanim);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        fragment.playMsgId = null;
        // Rebinds every row against the cleared playMsgId.
        adapter.notifyDataSetChanged();
        if (drawable != null) {
            drawable.stop();
        }
    }

    public void playVoice(String url) {
        // Set before playback so the fragment already knows the playing message; it is cleared
        // again if playback fails.
        fragment.playMsgId = message.getId();
        AudioManager audioManager = (AudioManager) fragment.requireContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Plays through the loudspeaker in normal mode.
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            // prepare() is synchronous, so for a URL it waits here, on the click's thread, until
            // playback can start.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released and cleared before stopPlayVoice(), which then skips stop() and
                    // release() on the spent player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();
                }
            });
            // Set only after prepare() succeeds, so a failed file does not become the current
            // listener.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            fragment.playMsgId = null;
            CommUtils.showToast("语音播放失败");
        }
    }

    private void showAnimation() {
        voiceIconView.setBackgroundResource(isSend ? R.drawable.voiceanim_right : R.drawable.voiceanim);
        // The cast holds only while the background resource is an AnimationDrawable.
        drawable = (AnimationDrawable) voiceIconView.getBackground();
        drawable.start();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // A click on the bubble that is playing only stops it.
            if (fragment.playMsgId != null && fragment.playMsgId.equals(message.getId())) {
                currentPlayListener.stopPlayVoice();
                return;
            }
            // A click on another bubble stops the playing one first, through the instance that
            // holds its player.
            currentPlayListener.stopPlayVoice();
        }
        playVoice(voicePath);
    }
}
