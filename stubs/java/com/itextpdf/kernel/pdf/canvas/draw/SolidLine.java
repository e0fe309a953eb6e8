// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.pdf.canvas.draw;

/** A solid line of the given width (1 pt by default). */
public class SolidLine {
    private final float lineWidth;

    public SolidLine() {
        this(1f);
    }

    public SolidLine(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
