/*
 * Robolectric tests of the media chooser sheet: each test writes picture and video files into
 * device storage through PickersTestSupport, builds the Host activity, shows the sheet on it and
 * drives its pages by clicks on views and RecyclerView rows. The Host records what the sheet hands
 * back: sent text and images, chosen files and camera opens. The tests read those fields to check
 * each choice, then check that the sheet is no longer added. The lists fill asynchronously, so
 * each step waits with idleUntil before it touches rows.
 */
package com.ixrenia.official.kehuibao.mediachoose;

import static com.ixrenia.official.kehuibao.TestSteps.clickRow;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport.picture;
import static com.ixrenia.official.kehuibao.TestSteps.row;
import static com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaChooseFragmentTest {

    /**
     * Shows the sheet under the tag "media", which the recreation test later looks up. It then
     * idles the main looper so the dialog fragment's view exists before callers call getView.
     */
    private static MediaChooseFragment open(PickersTestSupport.Host host) {
        MediaChooseFragment sheet = new MediaChooseFragment();
        sheet.show(host.getSupportFragmentManager(), "media");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /**
     * Reads the text of the TextView with the given id under root; the cast throws
     * ClassCastException if the id names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The picture page lists the device's pictures and a chosen one is sent with the text
     * typed in the sheet; the video page lists the device's videos with their length and a tapped one reaches the
     * screen as the chosen file; the file page shows the storage shortcuts; the camera entry is
     * handed to the screen. Each choice closes the sheet.
     */
    @Test
    public void pagesListTheDevicesMediaAndAChoiceReachesItsCallback() throws Exception {
        // Storage is prepared first, because picture and video create their files under the
        // external storage directories.
        PickersTestSupport.deviceWithStorage();
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File photo = picture(dcim, "p1.jpg", "image/jpeg", 10);
        picture(dcim, "p2.jpg", "image/jpeg", 5);
        File clip = video(new File(Environment.getExternalStorageDirectory(), "Movies"), "v1.mp4", 65000, 20);
        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();

        MediaChooseFragment sheet = open(host);
        View root = sheet.getView();
        // With nothing chosen the counter reads 0 of a limit of 9. One tap on the first row moves
        // it to 1/9 and shows the bottom bar with the text field and the finish button.
        assertEquals("0/9", text(root, R.id.tv_tupiangeshu_outside));
        RecyclerView pictures = root.findViewById(R.id.gvImageList);
        // Two pictures were written, so the picture list is ready once it holds two items.
        idleUntil(() -> pictures.getAdapter().getItemCount() == 2);
        clickRow(pictures, 0);
        assertEquals("1/9", text(root, R.id.tv_tupiangeshu_outside));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlBottom_outside).getVisibility());
        ((TextView) root.findViewById(R.id.et_content_outside)).setText("看看");
        root.findViewById(R.id.tv_finish_outside).performClick();
        // Idled so the sheet's dismissal is processed before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("看看", host.sentContent);
        assertEquals(photo.getAbsolutePath(), host.sentImages.get(0).getPath());
        assertFalse(sheet.isAdded());

        sheet = open(host);
        root = sheet.getView();
        root.findViewById(R.id.rl_mediachoosefrag_video).performClick();
        RecyclerView videos = root.findViewById(R.id.recyclerview_mediachoosevideo);
        // The video page's adapter may not be set right after the tab tap, so the wait checks it
        // for null first.
        idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, root.findViewById(R.id.ll_mediachoosefrag_bottomphoto).getVisibility());
        // The 65000 given to video shows as 01′05″: 65000 ms is 65 s, which is one minute and five
        // seconds, each padded to two digits.
        assertEquals("01′05″", text(row(videos, 0), R.id.tv_mediachoosevideo_duration));
        clickRow(videos, 0);
        // The tapped video reaches the Host as a one-item path list before any idle; the dismissal
        // is only seen after the idle that follows.
        assertEquals(List.of(clip.getAbsolutePath()), host.chosenFiles);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());

        sheet = open(host);
        root = sheet.getView();
        root.findViewById(R.id.rl_mediachoosefrag_file).performClick();
        RecyclerView files = root.findViewById(R.id.file_list_view);
        // The file page lists a single header row that holds the storage shortcuts.
        idleUntil(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        assertTrue(row(files, 0).findViewById(R.id.ll_headviewchoosefile_phonememory) != null);
        // cameraOpened counts handoffs to the Host, and exactly one is expected after this tap.
        root.findViewById(R.id.rl_mediachoosefrag_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.cameraOpened);
        assertFalse(sheet.isAdded());
    }

    /** After the screen is turned, a picture chosen in the sheet is still sent with its text. */
    @Test
    public void aTurnedScreensSheetStillSendsThePicture() throws Exception {
        PickersTestSupport.deviceWithStorage();
        File photo = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "p1.jpg", "image/jpeg", 10);
        // The controller is kept so the activity can be recreated as on a rotation.
        ActivityController<PickersTestSupport.Host> controller = Robolectric.buildActivity(PickersTestSupport.Host.class).setup();
        open(controller.get());
        // recreate returns a new Host; the fragment manager restores the sheet, so it is found
        // again by its tag rather than through the old reference.
        PickersTestSupport.Host host = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((MediaChooseFragment) host.getSupportFragmentManager().findFragmentByTag("media")).getView();
        RecyclerView pictures = root.findViewById(R.id.gvImageList);
        // Only one picture was written in this test, so the restored list is ready at one item.
        idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        clickRow(pictures, 0);
        ((TextView) root.findViewById(R.id.et_content_outside)).setText("看看");
        root.findViewById(R.id.tv_finish_outside).performClick();
        assertEquals("看看", host.sentContent);
        assertEquals(photo.getAbsolutePath(), host.sentImages.get(0).getPath());
    }
}
