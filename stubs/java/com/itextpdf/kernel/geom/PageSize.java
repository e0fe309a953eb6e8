// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

/** A page size in points. */
public class PageSize {
    public static final PageSize A4 = new PageSize(com.lowagie.text.PageSize.A4);

    private final Rectangle rectangle;

    private PageSize(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle toRectangle() {
        return new Rectangle(rectangle);
    }
}
