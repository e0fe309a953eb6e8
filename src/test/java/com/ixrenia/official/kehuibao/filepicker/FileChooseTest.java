/*
 * Tests the choose-file sheet against a simulated device storage holding two folders, each with
 * one file. The sheet's header shortcut opens the storage browser at the storage root. There the
 * test descends into a folder and picks the report, and the browser's result is delivered back to
 * the host by hand. Once the recent-files store has saved the file, a reopened sheet lists it, and
 * tapping it hands the same path to the host again.
 */
package com.ixrenia.official.kehuibao.filepicker;

import static com.ixrenia.official.kehuibao.TestSteps.clickRow;
import static com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport.file;
import static com.ixrenia.official.kehuibao.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.imagepicker.PickersTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooseTest {

    /**
     * Shows a new sheet and idles the main looper so its view exists. It then waits until the
     * recent list holds exactly the expected number of rows and returns that list.
     */
    private static RecyclerView openSheet(PickersTestSupport.Host host, int rows) {
        FileChooseDialogFragment sheet = FileChooseDialogFragment.newInstance();
        sheet.show(host.getSupportFragmentManager(), "file" + rows);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recents = sheet.getView().findViewById(R.id.file_list_view);
        idleUntil(() -> recents.getAdapter() != null && recents.getAdapter().getItemCount() == rows);
        return recents;
    }

    /**
     * The choose-file sheet shows the storage shortcuts; "phone storage" browses from the
     * storage root, folder by folder, and the chosen file comes back to the sheet's caller as
     * "filepath"; it is then among the sheet's recent files, and a tap on it hands it on again.
     */
    @Test
    public void choosesAFileBrowsedInStorageThenAsARecentFile() throws Exception {
        PickersTestSupport.deviceWithStorage();
        File root = Environment.getExternalStorageDirectory();
        file(new File(root, "Kehuidownload"), "合同.pdf", 10);
        File report = file(new File(root, "Download"), "report.txt", 20);

        PickersTestSupport.Host host = Robolectric.buildActivity(PickersTestSupport.Host.class).setup().get();
        // One row at first: with nothing recent, the list holds only the header row with the
        // storage shortcuts.
        RecyclerView recents = openSheet(host, 1);
        clickRow(recents, 0);
        recents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_headviewchoosefile_phonememory).performClick();
        Intent browse = shadowOf(host).getNextStartedActivity();
        assertEquals(AllFileActivity.class.getName(), browse.getComponent().getClassName());
        // The browser must start at the storage root's absolute path, passed as "path".
        assertEquals(root.getAbsolutePath(), browse.getStringExtra("path"));

        AllFileActivity all = Robolectric.buildActivity(AllFileActivity.class, browse).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView files = all.findViewById(R.id.rv_filelist);
        // The root holds the two folders created above. Tapping row 0 must open the Download
        // folder, whose only entry is the report.
        assertEquals(2, files.getAdapter().getItemCount());
        clickRow(files, 0);
        RecyclerView inDownload = all.findViewById(R.id.rv_filelist);
        assertEquals(1, inDownload.getAdapter().getItemCount());
        clickRow(inDownload, 0);
        // Choosing a file must finish the browser with RESULT_OK and the file's path as
        // "filepath".
        assertTrue(all.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        Intent result = shadowOf(all).getResultIntent();
        assertEquals(report.getPath(), result.getStringExtra("filepath"));

        // Robolectric does not route activity results on its own, so the browser's result is
        // handed to the host here.
        shadowOf(host).receiveResult(browse, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(report.getPath()), host.chosenFiles);

        // The recent-file record is polled through its loader until one row is stored;
        // try-with-resources closes each cursor.
        idleUntil(() -> {
            try (Cursor saved = new RecentMediaStorage.CursorLoader(RuntimeEnvironment.getApplication()).loadInBackground()) {
                return saved.getCount() == 1;
            }
        });
        // Now the header plus one recent file; tapping row 1 must add the same path to the host a
        // second time.
        RecyclerView again = openSheet(host, 2);
        clickRow(again, 1);
        assertEquals(List.of(report.getPath(), report.getPath()), host.chosenFiles);
    }
}
