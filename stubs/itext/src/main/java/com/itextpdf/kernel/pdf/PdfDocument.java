/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.pdf;

public class PdfDocument {

	private final PdfWriter writer;

	public PdfDocument(PdfWriter writer) {
		this.writer = writer;
	}

	public PdfWriter getWriter() {
		return writer;
	}
}
