// Stand-in for iText 7.1 (AGPL, not to be used here): the class names the app calls, doing their work through OpenPDF.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.TextAlignment;

import java.util.ArrayList;
import java.util.List;

/** A paragraph of text runs. */
public class Paragraph implements IBlockElement {
    private final List<Text> texts = new ArrayList<>();
    private TextAlignment alignment;

    public Paragraph() {}

    public Paragraph(String text) {
        texts.add(new Text(text));
    }

    public Paragraph(Text text) {
        texts.add(text);
    }

    public Paragraph add(Text text) {
        texts.add(text);
        return this;
    }

    public Paragraph setTextAlignment(TextAlignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public com.lowagie.text.Element toElement() {
        com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph();
        for (Text t : texts) p.add(t.toChunk());
        if (alignment != null) p.setAlignment(alignment.element);
        return p;
    }
}
