/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.font;

/** One of the standard PDF fonts, by name ("Helvetica", "Times-Roman", ...). */
public class PdfFont {

	private final String name;

	PdfFont(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
