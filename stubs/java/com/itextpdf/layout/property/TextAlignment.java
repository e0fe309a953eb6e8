// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout.property;

/** Horizontal alignment of a paragraph's text. */
public enum TextAlignment {
    LEFT(com.lowagie.text.Element.ALIGN_LEFT),
    CENTER(com.lowagie.text.Element.ALIGN_CENTER),
    RIGHT(com.lowagie.text.Element.ALIGN_RIGHT),
    JUSTIFIED(com.lowagie.text.Element.ALIGN_JUSTIFIED);

    public final int element;

    TextAlignment(int element) {
        this.element = element;
    }
}
