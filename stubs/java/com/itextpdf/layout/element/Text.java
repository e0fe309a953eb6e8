// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

/** A run of text with its font, size and colour. */
public class Text {
    private final String text;
    private PdfFont font;
    private float fontSize = 12f;
    private Color color;

    public Text(String text) {
        this.text = text;
    }

    public Text setFont(PdfFont font) { this.font = font; return this; }
    public Text setFontSize(float fontSize) { this.fontSize = fontSize; return this; }
    public Text setFontColor(Color color) { this.color = color; return this; }

    Chunk toChunk() {
        java.awt.Color c = color == null ? java.awt.Color.BLACK : color.toAwt();
        Font f = font == null ? new Font(Font.HELVETICA, fontSize, Font.NORMAL, c)
                : new Font(font.getBaseFont(), fontSize, Font.NORMAL, c);
        return new Chunk(text, f);
    }
}
