// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

/** Where the PDF is written to. */
public class PdfWriter {
    private final OutputStream out;

    public PdfWriter(OutputStream out) {
        this.out = out;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
