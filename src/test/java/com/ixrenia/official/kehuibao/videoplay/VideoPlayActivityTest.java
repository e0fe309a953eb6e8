/*
 * One Robolectric test of VideoPlayActivity's whole life with the GSY video player. It starts the
 * activity with an "url" extra and checks that the player plays that URL and is registered as
 * GSYVideoManager's current player. It then walks pause, resume, the back button and destroy,
 * checking the player's state after each step. At the end the manager must hold no current player.
 */
package com.ixrenia.official.kehuibao.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Started as the video lists start it (extra "url"), it plays that URL on the whole screen; leaving it
     * pauses and coming back resumes; its back button closes it and closing releases the player.
     */
    @Test
    public void playsTheUrlItIsGiven() {
        // Built from the file domain string resource plus a path; the test only needs the player
        // to report back this exact URL.
        String url = CommUtils.getContext().getString(R.string.qiniu_file_domain) + "ixrenia/video/20261216/clip.mp4";
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(CommUtils.getContext(), VideoPlayActivity.class).putExtra("url", url)).setup();
        VideoPlayActivity a = c.get();
        StandardGSYVideoPlayer player = a.findViewById(R.id.videoplayer_videoplay);
        assertEquals(url, player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(player, GSYVideoManager.instance().getCurrentPlayer());
        // The fullscreen button is hidden because the player already fills the screen.
        assertEquals(View.GONE, player.getFullscreenButton().getVisibility());

        c.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        c.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        player.getBackButton().performClick();
        assertTrue(a.isFinishing());
        // The back button only marks the activity finishing; the rest of the lifecycle has to run
        // before the player returns to CURRENT_STATE_NORMAL and the manager lets it go.
        c.pause().stop().destroy();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertNull(GSYVideoManager.instance().getCurrentPlayer());
    }
}
