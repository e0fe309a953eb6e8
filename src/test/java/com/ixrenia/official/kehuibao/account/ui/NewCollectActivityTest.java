/*
 * Tests the favorites screen, a RecyclerView loaded from the backend's favorites for the signed-in
 * user. The first test adds text, audio and video favorites, expects them in reverse order of
 * adding, and checks each row's action. The video icon starts the video player with its URL, the
 * audio icon hands its title and URL to the music player held by MainActivity, and a confirmed
 * long press deletes the row. The second test adds ten favorites and drags up past the end. It
 * checks that the further load leaves the list, its visibility and its items unchanged.
 */
package com.ixrenia.official.kehuibao.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NewCollectActivityTest {

    /** Each favorite as the list's adapter draws it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(RecyclerView list) {
        // Creates and binds a fresh ViewHolder for each position instead of reading attached
        // children, so every row exists even when it is not laid out. Clicks on these views reach
        // whatever the adapter set while binding.
        RecyclerView.Adapter a = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    /** Favorites newest first; a video plays in the player, music in the app's player; a long press cancels one. */
    @Test
    public void playsAndCancelsFavorites() {
        Backend.User me = Steps.signIn("13800002008");
        // MainActivity is built first because the audio row's playback is read back from its
        // musicPlayUtils.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers the mp3 URL with ShadowMediaPlayer, with a duration of 1000 ms and no
        // preparation delay, so the player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.BASE + "/music/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The favorites are added as text, then audio, then video; the rows come back reversed, so
        // index 0 is the video.
        Steps.part().addFavorite(me, "text", "{\"text\":\"一段收藏的话\"}");
        Steps.part().addFavorite(me, "audio", "{\"title\":\"晚风\",\"singer\":\"歌手甲\",\"logo\":\"" + Backend.BASE
                + "/coupons/img.png\",\"url\":\"" + Backend.BASE + "/music/1.mp3\"}");
        Steps.part().addFavorite(me, "video", "{\"url\":\"" + Backend.BASE + "/video/1.mp4\"}");

        Activity a = Robolectric.buildActivity(NewCollectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_newcollect);
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The rows are rendered once after loading, and the same views are used for every click
        // below.
        List<View> rows = rows(list);

        rows.get(0).findViewById(R.id.iv_itemnewcollectvideo_play).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Backend.BASE + "/video/1.mp4", video.getStringExtra("url"));

        assertEquals("歌手甲", ((TextView) rows.get(1).findViewById(R.id.tv_itemnewcollectaudio_singer)).getText().toString());
        rows.get(1).findViewById(R.id.iv_itemnewcollectaudio_play).performClick();
        assertEquals("晚风", main.musicPlayUtils.titlePublicStr);
        assertEquals(Backend.BASE + "/music/1.mp3", main.musicPlayUtils.musicUrlpublicStr);

        assertEquals("一段收藏的话", ((TextView) rows.get(2).findViewById(R.id.tv_itemnewcollecttext_content)).getText().toString());
        // The long press targets the text row, the oldest favorite, and it is the one that gets
        // removed.
        rows.get(2).performLongClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for both the backend and the adapter, since the item count changes only after the
        // delete request returns.
        Steps.waitFor(() -> Steps.part().favorites(me).size() == 2 && list.getAdapter().getItemCount() == 2);
    }

    /** Pulling up past the last favorite keeps the loaded favorites on screen. */
    @Test
    public void loadingMoreAfterTheLastPageKeepsTheList() {
        Backend.User me = Steps.signIn("13800002009");
        // Ten favorites make up the whole list, so pulling up later finds nothing more to load.
        for (int i = 0; i < 10; i++) Steps.part().addFavorite(me, "text", "{\"text\":\"收藏" + i + "\"}");
        Activity a = Robolectric.buildActivity(NewCollectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_newcollect);
        // Also waits for the first loading dialog to close, so the later check sees the dialog
        // that the pull-up opens rather than this one.
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 10 && !ShadowDialog.getLatestDialog().isShowing());

        // Scrolling to the last row and idling puts the list at its end before the drag.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = a.findViewById(R.id.smartrefresh_newcollect);
        long t = SystemClock.uptimeMillis();
        // A down event at y=400 and an up event at y=100, 100 ms later, form an upward drag of 300
        // px on the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        // A loading dialog showing right after the gesture means the gesture started a load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Steps.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the empty further load, the list stays visible, the no-data view stays gone and
        // all ten items remain.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nodata_newcollect).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
