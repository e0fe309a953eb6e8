package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.companyallinfo.CompanyAllInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CompanyallinfoResultActivityTest {

    /** The company report found by its name is shown and saved as an A4 PDF that holds its Chinese text. */
    @Test
    public void savesTheReportAsPdf() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.User user = SignedIn.as("13800001718");
        Backend.redeem(user, Backend.newRechargeCode(1000));
        CompanyAllInfo info = JSON.parseObject(SignedIn.ok(SignedIn.post("/goods/baiduApi/queryIndustry",
                SignedIn.params("keyword", "云汇"))), CompanyAllInfo.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyallinfoResultActivity.class).putExtra("data", info);
        CompanyallinfoResultActivity screen = Robolectric.buildActivity(CompanyallinfoResultActivity.class, intent).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_companyallinforesult_content)).getText().toString();
        assertTrue(shown, shown.contains("公司名称：杭州云汇信息科技有限公司"));
        assertTrue(shown, shown.contains("股东：李娜"));

        screen.findViewById(R.id.ll_companyallinforesult_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_sharefile_save).performClick();

        File[] pdfs = new File(CommUtils.getDownloadDirKehuibao()).listFiles((d, n) -> n.startsWith("companyfile") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存文件至"));
        PdfReader pdf = new PdfReader(pdfs[0].getPath());
        assertEquals(PageSize.A4.getWidth(), pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(PageSize.A4.getHeight(), pdf.getPageSize(1).getHeight(), 0.1);
        String page = shownText(pdf.getPageContent(1));
        assertTrue(page, page.contains("公司名称：杭州云汇信息科技有限公司"));
        pdf.close();
    }

    /** The page's string operands, read as the font's UCS-2 codes (STSong-Light, UniGB-UCS2-H). */
    private static String shownText(byte[] content) {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < content.length; i++) {
            if (content[i] != '(') continue;
            for (i++; content[i] != ')'; i++) {
                int b = content[i] & 0xff;
                if (b == '\\') {
                    b = content[++i] & 0xff;
                    if (b >= '0' && b <= '7') {
                        int v = 0;
                        for (int k = 0; k < 3 && content[i] >= '0' && content[i] <= '7'; k++) v = v * 8 + content[i++] - '0';
                        i--;
                        b = v;
                    } else {
                        b = b == 'n' ? 10 : b == 'r' ? 13 : b == 't' ? 9 : b == 'b' ? 8 : b == 'f' ? 12 : b;
                    }
                }
                all.write(b);
            }
        }
        return new String(all.toByteArray(), StandardCharsets.UTF_16BE);
    }
}
