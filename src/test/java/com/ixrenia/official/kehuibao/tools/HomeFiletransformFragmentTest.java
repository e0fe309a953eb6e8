/*
 * Robolectric tests walk the file-conversion page from picking a file to opening its converted
 * result. The pick helper goes through the page's chooser dialog and the file list activity, then
 * feeds that activity's result back to the host. Balance and conversion records live in the
 * Backend and its ToolPart, which the tests seed and inspect. Activities the page starts are
 * captured with ToolsTestSupport.started and built by hand. assertSharedAsContent checks the share
 * intents. The second test checks that a format chosen for one file is dropped when a file with no
 * formats is picked.
 */
package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.filepicker.AllFileActivity;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import backend.ToolPart;

@RunWith(RobolectricTestRunner.class)
public class HomeFiletransformFragmentTest {

    /**
     * A document chosen in the file chooser, its target formats offered, "pdf" chosen; with too little
     * balance the upload opens the balance screen, after a top-up it is converted and paid and listed in the
     * records with its converted file, which opens from its row. The chosen and the converted file are shared as
     * content URIs the other app may read.
     */
    @Test
    public void convertsAChosenDocument() throws Exception {
        // A zero balance makes the first upload open the balance screen; the 500 redeemed later
        // pays for it.
        Backend.User user = ToolsTestSupport.signedIn("13800001719", 0);
        File doc = new File(Environment.getExternalStorageDirectory(), "合同.docx");
        byte[] bytes = "合同正文".getBytes(StandardCharsets.UTF_8);
        // The document is written to external storage before storage is mounted and the page is
        // hosted, so the file list can show it.
        Files.write(doc.toPath(), bytes);
        TestSteps.mountStorage();
        HomeFiletransformFragment page = ToolsTestSupport.host(new HomeFiletransformFragment());
        FragmentActivity host = page.requireActivity();

        pick(page, "合同.docx");
        // The share icon shares the file just picked, before any conversion.
        page.requireView().findViewById(R.id.iv_homefiletransformfrag_share).performClick();
        assertSharedAsContent(host);

        // the formats come with the answer for the file's type; until then step 2 opens nothing
        SignedIn.idleUntil(() -> {
            // The click is repeated on every poll, because an early click opens nothing while the
            // formats are still loading.
            page.requireView().findViewById(R.id.rl_hometools_step2).performClick();
            return ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_choosetransformtype) != null;
        });
        Dialog formats = ShadowDialog.getLatestDialog();
        // clickRow taps the row of the format list that shows "pdf".
        ToolsTestSupport.clickRow(formats.findViewById(R.id.recyclerview_choosetransformtype), "pdf");
        assertEquals("pdf", text(page, R.id.tv_hometools_step2));
        // Converting to pdf costs 100, as the price label shows.
        assertEquals("消耗100", text(page, R.id.tv_hometools_electric));

        page.requireView().findViewById(R.id.rl_hometools_step3).performClick();
        Intent balance = ToolsTestSupport.started(host, BalanceActivity.class);
        // The balance screen is opened with the extra type "2".
        assertEquals("2", balance.getStringExtra("type"));

        // 500 is redeemed, and the conversion then takes 100, which leaves the 400 checked below.
        Backend.redeem(user, Backend.newRechargeCode(500));
        page.requireView().findViewById(R.id.rl_hometools_step3).performClick();
        SignedIn.idleUntil(() -> "转换成功，请到转换记录中查看并下载文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(400, user.balance);
        // After success, step one returns to its prompt, so the next file must be picked again.
        assertEquals("选择文件", text(page, R.id.tv_hometools_step1));
        // The backend's first recorded conversion holds the source and target formats that were
        // sent.
        ToolPart.Conversion done = Backend.part(ToolPart.class).conversions.get(0);
        assertEquals("docx", done.sourceFormat);
        assertEquals("pdf", done.targetFormat);

        page.requireView().findViewById(R.id.iv_homefiletransformfrag_record).performClick();
        Intent toRecords = ToolsTestSupport.started(host, TransformRecordActivity.class);
        TransformRecordActivity records = Robolectric.buildActivity(TransformRecordActivity.class, toRecords).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview_filetransformrecord);
        // Records load asynchronously, so the list is polled until it holds exactly one row.
        SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out by hand so that getChildAt(0) returns a bound row.
        ToolsTestSupport.layout(list);
        // The title joins the two formats with 转, then a hyphen and the encoded file name with
        // .pdf.
        assertEquals("docx转pdf-%e5%90%88%e5%90%8c.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.tv_itemfiletransformrecord_title)).getText().toString());
        assertEquals("转换成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_itemfiletransformrecord_state)).getText().toString());

        // the record's file, the uploaded document under the target format's name, is downloaded and opened
        ToolsTestSupport.clickRow(list, "合同.docx");
        // The download ends by starting a chooser to open the file, so that chooser intent is the
        // signal that the file is saved.
        SignedIn.idleUntil(() -> {
            Intent next = shadowOf(records).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        File saved = new File(Environment.getExternalStorageDirectory(), "Kehuidownload/%e5%90%88%e5%90%8c.pdf");
        // The saved file's bytes equal the uploaded document's, because the record's file is the
        // uploaded content.
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The row's own share button shares the downloaded file from the records screen.
        list.getChildAt(0).findViewById(R.id.tv_itemfiletransformrecord_share).performClick();
        assertSharedAsContent(records);
    }

    /** The chooser started next from the activity offers a content URI of the app's FileProvider, with a read grant. */
    private static void assertSharedAsContent(Activity from) {
        // A one-element array holds the intent, because a lambda cannot assign a local variable.
        Intent[] chooser = {null};
        SignedIn.idleUntil(() -> (chooser[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The chooser wraps the real send intent in EXTRA_INTENT, and that send intent carries the
        // stream URI and flags.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(from.getString(R.string.file_kehuiprovider_name), shared.getAuthority());
        // Without the read-grant flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A format chosen for one file is not sent with a later file that has no formats. */
    @Test
    public void aFileWithoutFormatsTakesNoEarlierFormat() throws Exception {
        // 500 is enough for a conversion, so any refusal here must come from the missing format.
        ToolsTestSupport.signedIn("13800001726", 500);
        // One-byte contents are enough, because only the file type matters to this test.
        Files.write(new File(Environment.getExternalStorageDirectory(), "合同.docx").toPath(), new byte[]{1});
        Files.write(new File(Environment.getExternalStorageDirectory(), "资料.zip").toPath(), new byte[]{1});
        HomeFiletransformFragment page = ToolsTestSupport.host(new HomeFiletransformFragment());
        pick(page, "合同.docx");
        SignedIn.idleUntil(() -> {
            page.requireView().findViewById(R.id.rl_hometools_step2).performClick();
            return ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_choosetransformtype) != null;
        });
        ToolsTestSupport.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_choosetransformtype), "pdf");

        pick(page, "资料.zip");
        // A zip gets the unsupported-type toast and offers no formats.
        SignedIn.idleUntil(() -> "暂不支持该文件类型".equals(ShadowToast.getTextOfLatestToast()));
        page.requireView().findViewById(R.id.rl_hometools_step3).performClick();
        // Step three is refused for a missing format, which shows that the earlier pdf choice was
        // cleared.
        assertEquals("请选择转换的格式", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the file of the name from the phone's memory in the page's file chooser. */
    private static void pick(HomeFiletransformFragment page, String name) {
        FragmentActivity host = page.requireActivity();
        // The first tool row opens the file chooser as a child DialogFragment of the page.
        page.requireView().findViewById(R.id.rl_hometools_tool1).performClick();
        // The chooser is added asynchronously, so the test waits until the child fragment list is
        // non-empty.
        SignedIn.idleUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty());
        // The first child fragment is taken as the chooser; another child added first would break
        // this cast.
        DialogFragment chooser = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        chooser.requireView().findViewById(R.id.ll_choosefiledialog_phonememory).performClick();
        // The phone-memory option starts the file list for a result, which Robolectric records on
        // the host.
        ShadowActivity.IntentForResult toFiles = shadowOf(host).getNextStartedActivityForResult();
        Activity files = Robolectric.buildActivity(AllFileActivity.class, toFiles.intent).setup().get();
        ToolsTestSupport.clickRow(files.findViewById(R.id.rv_filelist), name);
        // The file list's result intent is delivered back to the host, as if the list had
        // finished.
        shadowOf(host).receiveResult(toFiles.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());
    }

    private static String text(HomeFiletransformFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }
}
