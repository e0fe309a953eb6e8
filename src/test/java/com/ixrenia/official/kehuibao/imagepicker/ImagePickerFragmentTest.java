/*
 * Checks the image picker fragment, which runs as a child of Parent inside
 * PickersTestSupport.Host. It loads the device's pictures into a grid and a folder popup, and
 * counts choices. It reports to Parent through choosePhoto as "count:folder" notices, and on
 * finish hands the typed text and chosen images to Host. Pictures are made with
 * PickersTestSupport.picture; its fourth argument orders them, larger first, as the expected
 * b-before-a order shows. The last test sets up the media provider without deviceWithStorage and
 * grants storage by hand, checking that the pictures load once the request is answered.
 */
package com.ixrenia.official.kehuibao.imagepicker;

import static com.ixrenia.official.kehuibao.TestSteps.clickRow;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePickerFragment;
import com.ixrenia.official.kehuibao.imagepicker.ui.ImagePreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerFragmentTest {

    /** The picker's parent: takes its count / folder / sent notices. */
    public static class Parent extends Fragment implements ImagePickerFragment.ImagepickCallback {
        final List<String> notices = new ArrayList<>();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A FrameLayout with a generated id gives the child transaction a container id to add
            // the picker into.
            FrameLayout box = new FrameLayout(getContext());
            box.setId(View.generateViewId());
            return box;
        }

        @Override
        public void choosePhoto(int picnum, String dirname) {
            // Stored as "picnum:dirname". For example, a folder switch arrives as "-1:Camera", two
            // choices as "2:", and finishing as "-2:".
            notices.add(picnum + ":" + dirname);
        }
    }

    /**
     * The device's pictures show newest first under "所有图片"; the folder popup lists the
     * folders and a folder shows only its pictures; two chosen pictures count "2/9", preview opens
     * with both, and finishing hands the text and the pictures to the screen.
     */
    @Test
    public void picksPicturesByFolderPreviewsAndHandsThemOn() throws Exception {
        PickersTestSupport.deviceWithStorage();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Two pictures in Camera and one in Pictures. The last argument (100, 300, 200) sets their
        // order, with 300 first.
        File a = picture(camera, "a.jpg", "image/jpeg", 100);
        File b = picture(camera, "b.png", "image/png", 300);
        File c = picture(shots, "c.jpg", "image/jpeg", 200);

        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        Parent parent = new Parent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, parent).commitNow();
        ImagePickerFragment picker = new ImagePickerFragment();
        // The parent's view exists only after its commitNow, so the picker can be added into it
        // only after that.
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), picker).commitNow();

        RecyclerView grid = picker.getView().findViewById(R.id.gvImageList);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("所有图片", ((TextView) picker.getView().findViewById(R.id.tvFolderName)).getText().toString());

        picker.getView().findViewById(R.id.llFolder).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv_imagepickerfolder);
        // Three rows for the two folders, so the list holds one row besides them. Row 1 is Camera,
        // as the notice that follows shows.
        assertEquals(3, folders.getAdapter().getItemCount());
        clickRow(folders, 1);
        assertEquals("-1:Camera", parent.notices.get(parent.notices.size() - 1));
        // The grid now holds only Camera's a and b.
        assertEquals(2, grid.getAdapter().getItemCount());

        clickRow(grid, 0);
        clickRow(grid, 1);
        // Choosing grid rows 0 and 1 picks b then a, and the counter reads two chosen.
        assertEquals("2/9", ((TextView) picker.getView().findViewById(R.id.tv_tupiangeshu)).getText().toString());
        assertEquals("2:", parent.notices.get(parent.notices.size() - 1));

        picker.getView().findViewById(R.id.tvPreView).performClick();
        // The preview is started through the host activity, so its intent is read from the host.
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreViewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreViewActivity shown = Robolectric.buildActivity(ImagePreViewActivity.class, preview).setup().get();
        // The preview opens at the first of the two chosen pictures.
        assertEquals("1/2", ((TextView) shown.findViewById(R.id.tv_imagepreview_index)).getText().toString());

        ((EditText) picker.getView().findViewById(R.id.et_content)).setText("周末");
        // finishChooseImgs is called directly here; the other test goes through the finish button
        // instead.
        picker.finishChooseImgs();
        assertEquals("周末", host.sentContent);
        List<String> paths = new ArrayList<>();
        for (Image i : host.sentImages) paths.add(i.getPath());
        // Images are handed on in the order chosen: b, then a.
        assertEquals(List.of(b.getAbsolutePath(), a.getAbsolutePath()), paths);
        assertEquals("-2:", parent.notices.get(parent.notices.size() - 1));
    }

    /** An empty jpeg is not listed; the picker's own finish button hands the chosen picture on. */
    @Test
    public void skipsEmptyJpegsAndFinishButtonHandsThePictureOn() throws Exception {
        PickersTestSupport.deviceWithStorage();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File a = picture(camera, "a.jpg", "image/jpeg", 100);
        // The fifth argument 0 makes this jpeg empty; it carries a larger ordering value than
        // a.jpg, but it must not be listed.
        picture(camera, "empty.jpg", "image/jpeg", 200, 0);

        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        Parent parent = new Parent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, parent).commitNow();
        ImagePickerFragment picker = new ImagePickerFragment();
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), picker).commitNow();
        RecyclerView grid = picker.getView().findViewById(R.id.gvImageList);
        // Waits for the first load, then requires exactly one entry, so the empty file must be
        // left out instead of shown.
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());

        clickRow(grid, 0);
        picker.getView().findViewById(R.id.tv_finish).performClick();
        assertEquals(a.getAbsolutePath(), host.sentImages.get(0).getPath());
        assertEquals("-2:", parent.notices.get(parent.notices.size() - 1));
    }

    /** Without storage the picker offers to ask; once the user allows it, the pictures load in its place. */
    @Test
    public void picturesLoadOnceStorageIsAllowed() throws Exception {
        // Only the media provider is registered, without deviceWithStorage, so the picker starts
        // without storage and shows its ask view.
        Robolectric.setupContentProvider(PickersTestSupport.DeviceMedia.class, MediaStore.AUTHORITY);
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "a.jpg", "image/jpeg", 100);
        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        Parent parent = new Parent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, parent).commitNow();
        ImagePickerFragment picker = new ImagePickerFragment();
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), picker).commitNow();
        View ask = picker.getView().findViewById(R.id.ll_imgpickerfrag_getpermission);
        ask.performClick();
        // Takes the permission request the click made, grants its permissions in the shadow
        // application, then delivers a granted result to the host by hand, since nothing answers
        // the request on its own.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A granted result hides the ask view, and the grid loads the single picture in its place.
        assertEquals(View.GONE, ask.getVisibility());
        RecyclerView grid = picker.getView().findViewById(R.id.gvImageList);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
    }
}
