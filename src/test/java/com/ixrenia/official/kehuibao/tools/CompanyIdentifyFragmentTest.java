/*
 * Robolectric tests drive the company check page the way a user would. The choose helper picks an
 * item from the step-one list, type fills a field, and text reads a label back. Each test signs in
 * a user with a starting balance, hosts the fragment, clicks the confirm row, and polls with
 * SignedIn.idleUntil until the answer arrives. It then checks how much the user's balance dropped.
 * A result screen is built from the intent the page started, and its exported PDF is read back
 * with PdfReader. shownText decodes the Chinese text from the page's content stream.
 */
package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.newareaquan.SignedIn;
import com.ixrenia.official.kehuibao.tools.ui.CompanyallinfoResultActivity;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CompanyIdentifyFragmentTest {

    /**
     * The company four-element check answers field by field; the full report of a company found by a
     * word of its name opens in the result screen, whose export saves an A4 PDF with the report in Chinese.
     */
    @Test
    public void checksACompanyAndExportsItsReport() throws Exception {
        // The user starts with 1000. The four-element check costs 200, leaving 800, and the
        // full-dimension lookup then takes 500, leaving 300.
        Backend.User user = ToolsTestSupport.signedIn("13800001721", 1000);
        CompanyIdentifyFragment page = ToolsTestSupport.host(new CompanyIdentifyFragment());

        // Item index 0 of the list that choose opens; the Chinese comment is that item's label.
        choose(page, 0); // 企业四要素查询
        // The price label is polled, not read once, so typing starts only after it shows a cost of
        // 200.
        SignedIn.idleUntil(() -> "消耗200".equals(text(page, R.id.tv_companyidentify_electric)));
        type(page, R.id.et_companyidentify_personname, "张伟");
        type(page, R.id.et_companyidentify_idcardno, "110101199003071234");
        type(page, R.id.et_companyidentify_companyname, "杭州云汇信息科技有限公司");
        type(page, R.id.et_companyidentify_companyno, "91330106MA2B1C3D4X");
        page.requireView().findViewById(R.id.rl_companyidentify_sure).performClick();
        // Balance and dialog are polled together, so the assertion below reads the answer dialog
        // only after the charge has landed and a message mentioning 匹配 is up.
        SignedIn.idleUntil(() -> user.balance == 800 && ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("匹配"));
        // Each line pairs one field with 匹配 or 不匹配. The credit code is the only mismatch, and the
        // message ends with two newlines.
        assertEquals("法人身份证号是否匹配：匹配\n法人姓名是否匹配：匹配\n社会统一信用代码是否匹配：不匹配\n企业名称是否匹配：匹配\n\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        choose(page, 1); // 企业工商全维度版
        // Only part of the name is typed; the report that opens is for the company whose full name
        // contains it.
        type(page, R.id.et_companyidentify_companyallinfo_key, "云汇");
        page.requireView().findViewById(R.id.rl_companyidentify_sure).performClick();
        // Robolectric does not launch started activities itself, so the captured intent is used
        // below to build the result screen by hand.
        Intent toReport = ToolsTestSupport.started(page.requireActivity(), CompanyallinfoResultActivity.class);
        // 800 − 500 = 300, so opening the report is charged 500.
        assertEquals(300, user.balance);
        CompanyallinfoResultActivity report = Robolectric.buildActivity(CompanyallinfoResultActivity.class, toReport).setup().get();
        String shown = ((TextView) report.findViewById(R.id.tv_companyallinforesult_content)).getText().toString();
        assertTrue(shown, shown.contains("公司名称：杭州云汇信息科技有限公司"));
        assertTrue(shown, shown.contains("股东：李娜"));
        // Sections with no data show a heading, 暂无, and a blank line.
        assertTrue(shown, shown.contains("\n联系信息\n暂无\n\n动产抵押\n暂无\n\n企业抽查检查\n暂无\n"));

        report.findViewById(R.id.ll_companyallinforesult_share).performClick();
        // The share button opens a dialog, and its save row writes the PDF into the download
        // directory.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_sharefile_save).performClick();
        // Only files named companyfile*.pdf are counted, and exactly one must exist after a single
        // save.
        File[] pdfs = new File(CommUtils.getDownloadDirKehuibao()).listFiles((d, n) -> n.startsWith("companyfile") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertEquals("已保存文件至" + pdfs[0].getPath(), ShadowToast.getTextOfLatestToast());
        PdfReader pdf = new PdfReader(pdfs[0].getPath());
        // Page 1 must match A4 within 0.1 points, in width and in height.
        assertEquals(PageSize.A4.getWidth(), pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(PageSize.A4.getHeight(), pdf.getPageSize(1).getHeight(), 0.1);
        // The raw content stream holds the text as escaped byte strings, so it is decoded before
        // searching.
        String page1 = shownText(pdf.getPageContent(1));
        assertTrue(page1, page1.contains("公司名称：杭州云汇信息科技有限公司"));
        assertTrue(page1, page1.contains("法人名：张伟"));
        // Closing releases the file the reader opened.
        pdf.close();
    }

    /**
     * A VIN is looked up (paid) and the vehicle's data shown in the result screen (its empty picture lists as
     * empty grids); a short VIN is refused.
     */
    @Test
    public void looksUpAVin() {
        Backend.User user = ToolsTestSupport.signedIn("13800001722", 1000);
        CompanyIdentifyFragment page = ToolsTestSupport.host(new CompanyIdentifyFragment());

        choose(page, 2); // VIN码车架号查询
        type(page, R.id.et_companyidentify_vincode, "LSVAU2180N218");
        page.requireView().findViewById(R.id.rl_companyidentify_sure).performClick();
        SignedIn.idleUntil(() -> "请输入17位VIN码".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et_companyidentify_vincode, "LSVAU2180N2183294");
        page.requireView().findViewById(R.id.rl_companyidentify_sure).performClick();
        Intent toResult = ToolsTestSupport.started(page.requireActivity(), VincodeCheckResultActivity.class);
        assertEquals(800, user.balance);
        VincodeCheckResultActivity result = Robolectric.buildActivity(VincodeCheckResultActivity.class, toResult).setup().get();
        assertEquals("大众", ((TextView) result.findViewById(R.id.tv_vincodecheckact_pinpai)).getText().toString());
        assertEquals("上汽大众", ((TextView) result.findViewById(R.id.tv_vincodecheckact_changjiamingcheng)).getText().toString());
        assertEquals("4678", ((TextView) result.findViewById(R.id.tv_vincodecheckact_chang)).getText().toString());
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recyclerview_fangyoukoutupianliebiao)).getAdapter().getItemCount());
    }

    /**
     * Clicking the step-one row opens an AlertDialog list. The tap lands on whichever alert dialog
     * is latest, so no other alert may open in between.
     */
    private static void choose(CompanyIdentifyFragment page, int item) {
        page.requireView().findViewById(R.id.rl_companyidentify_step1).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(item);
    }

    /**
     * setText fills the field directly, with no key events, and replaces any earlier value.
     */
    private static void type(CompanyIdentifyFragment page, int id, String s) {
        ((EditText) page.requireView().findViewById(id)).setText(s);
    }

    private static String text(CompanyIdentifyFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** The page's string operands, read as the font's UCS-2 codes (STSong-Light, UniGB-UCS2-H). */
    private static String shownText(byte[] content) {
        // Collects the raw bytes of every literal string; the bytes are joined and decoded as
        // UTF-16 at the end.
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < content.length; i++) {
            // Only text inside parentheses, the PDF literal-string form, is taken; every other
            // byte of the stream is skipped.
            if (content[i] != '(') continue;
            // An escaped parenthesis never ends the string, because the backslash branch consumes
            // it before this test sees it.
            for (i++; content[i] != ')'; i++) {
                int b = content[i] & 0xff;
                if (b == '\\') {
                    // The byte after a backslash decides the escape, and i now points at it.
                    b = content[++i] & 0xff;
                    if (b >= '0' && b <= '7') {
                        int v = 0;
                        // Up to three octal digits are read. For example, \101 gives 1·64 + 0·8 +
                        // 1 = 65.
                        for (int k = 0; k < 3 && content[i] >= '0' && content[i] <= '7'; k++) v = v * 8 + content[i++] - '0';
                        // The digit loop stops one past the last digit, and the outer i++ would
                        // skip a byte, so i steps back once.
                        i--;
                        b = v;
                    } else {
                        // Named escapes become their control codes. Any other escaped byte, such
                        // as \\, \( or \), stands for itself.
                        b = b == 'n' ? 10 : b == 'r' ? 13 : b == 't' ? 9 : b == 'b' ? 8 : b == 'f' ? 12 : b;
                    }
                }
                all.write(b);
            }
        }
        // Byte pairs are read big-endian as UCS-2 code units. For example, 0x00 0x41 gives "A".
        return new String(all.toByteArray(), StandardCharsets.UTF_16BE);
    }
}
