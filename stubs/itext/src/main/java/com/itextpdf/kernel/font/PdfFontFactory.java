/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.font;

public class PdfFontFactory {

	private PdfFontFactory() {
	}

	/** A standard font by name; OpenPDF draws a name it does not know as Helvetica. */
	public static PdfFont createFont(String fontName) {
		return new PdfFont(fontName);
	}
}
