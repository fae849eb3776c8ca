/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

/** A block of text; line breaks in the text start new lines. */
public class Paragraph extends LayoutElement<Paragraph> {

	final String text;

	public Paragraph(String text) {
		this.text = text;
	}
}
