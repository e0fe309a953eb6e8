// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

/** Makes fonts by name and encoding (e.g. the CJK font "STSong-Light" with "UniGB-UCS2-H", which OpenPDF ships). */
public final class PdfFontFactory {
    private PdfFontFactory() {}

    public static PdfFont createFont(String fontProgram, String encoding) throws IOException {
        try {
            return new PdfFont(BaseFont.createFont(fontProgram, encoding, BaseFont.NOT_EMBEDDED));
        } catch (com.lowagie.text.DocumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
