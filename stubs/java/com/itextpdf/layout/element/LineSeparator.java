// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.pdf.canvas.draw.SolidLine;
import com.lowagie.text.Chunk;

/** A horizontal rule across the page. */
public class LineSeparator implements IBlockElement {
    private final SolidLine line;
    private Color strokeColor;

    public LineSeparator(SolidLine line) {
        this.line = line;
    }

    public LineSeparator setStrokeColor(Color color) {
        this.strokeColor = color;
        return this;
    }

    @Override
    public com.lowagie.text.Element toElement() {
        com.lowagie.text.pdf.draw.LineSeparator s = new com.lowagie.text.pdf.draw.LineSeparator(
                line.getLineWidth(), 100f, strokeColor == null ? java.awt.Color.BLACK : strokeColor.toAwt(),
                com.lowagie.text.Element.ALIGN_CENTER, 0f);
        return new com.lowagie.text.Paragraph(new Chunk(s));
    }
}
