// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout.element;

/** A block of the layout: turned into an OpenPDF element when it is added to the document. */
public interface IBlockElement {
    com.lowagie.text.Element toElement();
}
