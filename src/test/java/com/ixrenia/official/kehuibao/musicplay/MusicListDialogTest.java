/*
 * Exercises the two music players, MusicPlayUtils owned by MainActivity and a separately built
 * HomeMusicPlayUtils, on Robolectric's ShadowMediaPlayer. song() registers a 180000 ms media entry
 * for a URL and saves that song into the saved music list, so saving order decides row order. The
 * tests then play, pause, switch and delete songs, and make a load fail or a song end. They idle
 * the main looper so the players' posted callbacks run. The MainActivity controller is kept in
 * shell and destroyed after each test.
 */
package com.ixrenia.official.kehuibao.musicplay;

import static com.ixrenia.official.kehuibao.TestSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.HomeMusicPlayUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.UserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicListDialogTest {
    /**
     * Stays null if a test fails before building the activity; tearDown checks for that.
     */
    private ActivityController<MainActivity> shell;

    /**
     * Builds a song whose URL is derived from the singer, so each singer gives a distinct URL and
     * media entry.
     */
    private static MusicSendBean song(String title, String singer) {
        MusicSendBean s = new MusicSendBean();
        s.setSong_title(title);
        s.setSinger_title(singer);
        s.setSong_url("http://127.0.0.1:18089/music/" + singer + ".mp3");
        s.setSong_logo("");
        // The shadow player needs media info registered for a URL before it can be given as a data
        // source; here the duration is 180000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getSong_url()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        QunliaoBean.List msg = new QunliaoBean.List();
        // The song is stored as JSON in a chat message's content, which is the form the saved list
        // holds.
        msg.setMsg_content(JSON.toJSONString(s));
        SaveMusicListUtils.saveData(msg);
        return s;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test keeps one test's players from running into the
        // next.
        if (shell != null) shell.destroy();
    }

    /**
     * The music list shows the saved songs and the one playing; its button pauses and plays
     * the shared player, a song's icon plays that song, and removing a song drops it from the saved
     * list.
     */
    @Test
    public void showsTheSavedListPlaysStopsAndRemoves() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        // The player is reached through MainActivity.getInstance(), so the activity must be set up
        // first.
        MusicPlayUtils player = MainActivity.getInstance().musicPlayUtils;
        MusicSendBean first = song("晴天", "alice");
        MusicSendBean second = song("稻香", "bob");
        player.showNotificationMusic(first.getSong_title(), first.getSong_url(), first.getSong_logo(), first.getSinger_title());
        // Idling lets the zero-delay preparation finish, after which the player is playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mediaPlayer.isPlaying());

        // The dialog gets an empty list yet shows 2 rows, the two songs saved by song().
        MusicListDialog dialog = new MusicListDialog(main, new ArrayList<>());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The title shows the song now playing, not the first row.
        assertEquals("晴天", text(dialog.getWindow().getDecorView(), R.id.tv_musiclistdialog_title));
        RecyclerView songs = dialog.findViewById(R.id.rv_musiclistdialog_musiclist);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("稻香", text(row(songs, 1), R.id.tv_itemmusicdialog_musicname));

        // The first click pauses and sets playstate to 1, the value these tests treat as paused;
        // the second click resumes.
        dialog.findViewById(R.id.iv_musiclistdialog_play).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(1, player.playstate);
        dialog.findViewById(R.id.iv_musiclistdialog_play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // Clicking the icon of row 1 switches the shared player to the second song and updates the
        // dialog title.
        row(songs, 1).findViewById(R.id.iv_itemmusicdialog_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second.getSong_url(), player.musicUrlpublicStr);
        assertEquals("稻香", text(dialog.getWindow().getDecorView(), R.id.tv_musiclistdialog_title));
        assertTrue(player.mediaPlayer.isPlaying());

        // Deleting row 0 removes the first song from both the adapter and the cache under
        // "MUSICLIST_version2", leaving only the second song.
        row(songs, 0).findViewById(R.id.iv_itemmusicdialog_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, songs.getAdapter().getItemCount());
        List<QunliaoBean.List> saved = DataCacheUtils.loadListCache(UserApp.getContext(), "MUSICLIST_version2");
        assertEquals(1, saved.size());
        assertEquals(second.getSong_url(), JSON.parseObject(saved.get(0).getMsg_content(), MusicSendBean.class).getSong_url());
    }

    /** A saved song whose server cannot be reached: the app's player and the home player show it paused and do not load it again. */
    @Test
    public void playersStopOnASongThatFailsToLoad() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MusicPlayUtils player = MainActivity.getInstance().musicPlayUtils;
        // The home player holds its own MediaPlayer, separate from the one owned by the activity.
        HomeMusicPlayUtils home = new HomeMusicPlayUtils(shell.get());
        MusicSendBean lost = song("晴天", "alice");
        // Registering the URL again with a preparation delay of -1 replaces the 0 delay set by
        // song().
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lost.getSong_url()), new ShadowMediaPlayer.MediaInfo(180000, -1));
        player.showNotificationMusic(lost.getSong_title(), lost.getSong_url(), lost.getSong_logo(), lost.getSinger_title());
        home.showNotificationMusic(lost.getSong_title(), lost.getSong_url(), lost.getSong_logo(), lost.getSinger_title());
        // The current players are kept so the test can show below that no new player was made
        // after the error.
        MediaPlayer failing = player.mediaPlayer, homeFailing = home.mediaPlayer;
        // The error listener is invoked with an I/O extra, as a load from an unreachable server
        // would report it.
        shadowOf(failing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(homeFailing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves each failing player stayed in place with playstate 1, rather than
        // being replaced by a new load.
        assertSame(failing, player.mediaPlayer);
        assertEquals(1, player.playstate);
        assertSame(homeFailing, home.mediaPlayer);
        assertEquals(1, home.playstate);
    }

    /** A song that is not in the saved list plays to its end: both players stop there, shown paused. */
    @Test
    public void playersStopAfterASongNotInTheList() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MusicPlayUtils player = MainActivity.getInstance().musicPlayUtils;
        HomeMusicPlayUtils home = new HomeMusicPlayUtils(shell.get());
        // This URL is never passed to song(), so it is not in the saved list; its 1000 ms duration
        // lets it end quickly.
        String url = "http://127.0.0.1:18089/music/carol.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.showNotificationMusic("七里香", url, "", "carol");
        home.showNotificationMusic("七里香", url, "", "carol");
        // Idling 2 seconds passes the 1-second duration, so completion fires; with no list entry
        // to move to, both players stay on this URL with playstate 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(url, player.musicUrlpublicStr);
        assertEquals(1, player.playstate);
        assertEquals(url, home.musicUrlpublicStr);
        assertEquals(1, home.playstate);
        // Only the activity is destroyed in tearDown, so the test ends the home player itself.
        home.onDestroy();
    }
}
