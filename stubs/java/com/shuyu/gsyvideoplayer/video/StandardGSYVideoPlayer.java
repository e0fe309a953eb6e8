// Stand-in for GSYVideoPlayer's standard player view (a video renderer over the ijk native decoder): a plain
// view that keeps the URL it is set up with and shows its play state and URL as text, with the player's
// back and full-screen buttons. Nothing is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PLAYING = 2, CURRENT_STATE_PAUSE = 5;

    private final TextView stateView;
    private final ImageView backButton, fullscreenButton;
    private String url, title, playTag;
    private int playPosition = -1, state = CURRENT_STATE_NORMAL;
    private boolean releaseWhenLossAudio = true, touchWidget;

    public StandardGSYVideoPlayer(Context context) { this(context, null); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        show();
    }

    /** Keeps the URL to play (and a title); false for an empty URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url == null || url.isEmpty()) return false;
        this.url = url;
        this.title = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts playing the URL set up (this player becomes the manager's playing one). */
    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.instance().play(this);
        setState(CURRENT_STATE_PLAYING);
    }

    public ImageView getBackButton() { return backButton; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public void setPlayTag(String playTag) { this.playTag = playTag; }

    public String getPlayTag() { return playTag; }

    public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }

    public int getPlayPosition() { return playPosition; }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) { this.releaseWhenLossAudio = releaseWhenLossAudio; }

    public void setIsTouchWiget(boolean isTouchWiget) { this.touchWidget = isTouchWiget; }

    public String getUrl() { return url; }

    public int getCurrentState() { return state; }

    /** Set by the player and by the manager (pause, resume, release). */
    public void setState(int state) {
        this.state = state;
        show();
    }

    private void show() {
        String s = state == CURRENT_STATE_PLAYING ? "playing" : state == CURRENT_STATE_PAUSE ? "paused" : "stopped";
        stateView.setText(url == null ? s : s + " " + url);
    }
}
