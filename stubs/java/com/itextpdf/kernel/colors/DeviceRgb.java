// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.colors;

/** An RGB colour, each part 0..255. */
public class DeviceRgb extends Color {
    private final int r, g, b;

    public DeviceRgb(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public java.awt.Color toAwt() {
        return new java.awt.Color(r, g, b);
    }
}
