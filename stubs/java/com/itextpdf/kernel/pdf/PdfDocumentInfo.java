// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.kernel.pdf;

/** The document's metadata, put into the PDF when its pages are opened. */
public class PdfDocumentInfo {
    String title, author, subject, keywords, creator;

    public PdfDocumentInfo setTitle(String title) { this.title = title; return this; }
    public PdfDocumentInfo setAuthor(String author) { this.author = author; return this; }
    public PdfDocumentInfo setSubject(String subject) { this.subject = subject; return this; }
    public PdfDocumentInfo setKeywords(String keywords) { this.keywords = keywords; return this; }
    public PdfDocumentInfo setCreator(String creator) { this.creator = creator; return this; }
}
