// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.IBlockElement;
import com.lowagie.text.DocumentException;

/** Lays blocks out on pages of the given size; close() finishes the PDF and closes its stream. */
public class Document {
    private final com.lowagie.text.Document document;

    public Document(PdfDocument pdfDoc, PageSize pageSize) {
        this(pdfDoc, pageSize, true);
    }

    public Document(PdfDocument pdfDoc, PageSize pageSize, boolean immediateFlush) {
        document = new com.lowagie.text.Document(pageSize.toRectangle());
        com.lowagie.text.pdf.PdfWriter.getInstance(document, pdfDoc.getWriter().getOutputStream());
        pdfDoc.applyInfo(document);
        document.open();
    }

    public Document add(IBlockElement element) {
        try {
            document.add(element.toElement());
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void close() {
        document.close();
    }
}
