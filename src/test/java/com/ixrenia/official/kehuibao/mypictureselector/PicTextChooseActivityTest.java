/*
 * Drives the picture-and-text chooser. It opens the library's PictureSelectorActivity during
 * setup, so the first started activity is that picker. The picker's result is then delivered
 * through the static PictureSelectionConfig.listener, which the screen registered. Before any
 * picture arrives, send only shows a toast. After pictures arrive, the grid shows them plus an add
 * tile. Send then finishes with result 1001, the remaining paths and the typed text.
 */
package com.ixrenia.official.kehuibao.mypictureselector;

import static com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport.picture;
import static com.ixrenia.official.kehuibao.TestSteps.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicTextChooseActivityTest {

    /** The library keeps its double-tap guard across screens: another test's picker must not count. */
    @Before
    public void setUp() {
        TestSteps.forgetPickerTap();
    }

    /**
     * Builds the media item the picker would return, with path and real path set to the same
     * absolute file and a JPEG mime type.
     */
    private static LocalMedia media(File f) {
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setRealPath(f.getAbsolutePath());
        m.setMimeType("image/jpeg");
        return m;
    }

    /**
     * The screen opens the gallery picker at once; sending with no picture is refused; the
     * pictures the picker returns show with an "add" tile, one can be removed, and sending returns
     * the remaining paths and the text (result 1001).
     */
    @Test
    public void picksPicturesForAPost() throws Exception {
        // Two image files are created under DCIM/Camera after the device storage is prepared.
        PickersTestSupport.deviceWithStorage();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File a = picture(dir, "a.jpg", "image/jpeg", 1);
        File b = picture(dir, "b.jpg", "image/jpeg", 2);

        PicTextChooseActivity screen = Robolectric.buildActivity(PicTextChooseActivity.class).setup().get();
        // The gallery picker starts during setup, with no click needed.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());

        // Sending before any picture arrives shows a toast and keeps the screen open.
        screen.findViewById(R.id.tv_pictextsend).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        List<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media(a));
        chosen.add(media(b));
        // Calling the listener directly stands in for the picker returning two pictures; idling
        // lets the grid update.
        PictureSelectionConfig.listener.onResult(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.recyclerview_picchoose);
        // Two pictures plus the add tile make 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Deleting row 0 removes picture a, which leaves b and the add tile.
        row(grid, 0).findViewById(R.id.iv_itempicchoose_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_pictextchoose)).setText("新品");
        screen.findViewById(R.id.tv_pictextsend).performClick();
        // The screen finishes with result code 1001, a "paths" array holding only b, and the typed
        // text as "content".
        assertTrue(screen.isFinishing());
        assertEquals(1001, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertArrayEquals(new String[]{b.getAbsolutePath()}, result.getStringArrayExtra("paths"));
        assertEquals("新品", result.getStringExtra("content"));
    }
}
