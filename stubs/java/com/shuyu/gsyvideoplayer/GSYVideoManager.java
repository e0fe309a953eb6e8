// Stand-in for GSYVideoPlayer's manager (the one player playing at a time, over the ijk native decoder):
// it keeps which player plays (its tag and list position) and the options; pausing, resuming and releasing
// change that player's state. There is no full-window mode here.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;
    private List<VideoOptionModel> options = new ArrayList<>();

    public static GSYVideoManager instance() { return INSTANCE; }

    /** The list position of the playing player, -1 when none plays. */
    public int getPlayPosition() { return current == null ? -1 : current.getPlayPosition(); }

    /** The tag of the playing player, "" when none plays. */
    public String getPlayTag() { return current == null || current.getPlayTag() == null ? "" : current.getPlayTag(); }

    public void setOptionModelList(List<VideoOptionModel> list) { options = list == null ? new ArrayList<>() : list; }

    /** The player that plays now (or is paused), else null. */
    public StandardGSYVideoPlayer getCurrentPlayer() { return current; }

    /** Called by a player that starts: it replaces the one that played. */
    public void play(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.setState(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
        current = player;
    }

    public static boolean isFullState(Activity activity) { return false; }

    public static boolean backFromWindowFull(Context context) { return false; }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.setState(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
        INSTANCE.current = null;
    }

    public static void onPause() {
        StandardGSYVideoPlayer p = INSTANCE.current;
        if (p != null && p.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) p.setState(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE);
    }

    public static void onResume() {
        StandardGSYVideoPlayer p = INSTANCE.current;
        if (p != null && p.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) p.setState(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
