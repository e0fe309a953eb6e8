// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.pdf;

/** A PDF being written: its writer and metadata; layout.Document lays its content out. */
public class PdfDocument {
    private final PdfWriter writer;
    private final PdfDocumentInfo info = new PdfDocumentInfo();

    public PdfDocument(PdfWriter writer) {
        if (writer == null) throw new NullPointerException("writer");
        this.writer = writer;
    }

    public PdfDocumentInfo getDocumentInfo() {
        return info;
    }

    public PdfWriter getWriter() {
        return writer;
    }

    /** Puts the metadata into an OpenPDF document (before it is opened). */
    public void applyInfo(com.lowagie.text.Document d) {
        if (info.title != null) d.addTitle(info.title);
        if (info.author != null) d.addAuthor(info.author);
        if (info.subject != null) d.addSubject(info.subject);
        if (info.keywords != null) d.addKeywords(info.keywords);
        if (info.creator != null) d.addCreator(info.creator);
    }
}
