// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

/** A font of the PDF, backed by an OpenPDF BaseFont. */
public class PdfFont {
    private final BaseFont baseFont;

    PdfFont(BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    public BaseFont getBaseFont() {
        return baseFont;
    }
}
