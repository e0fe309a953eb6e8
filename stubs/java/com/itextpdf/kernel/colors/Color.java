// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.colors;

/** A colour of the PDF content. */
public abstract class Color {
    /** The same colour in OpenPDF's terms. */
    public abstract java.awt.Color toAwt();
}
