/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

/** Where the finished PDF goes. */
public class PdfWriter {

	private final OutputStream outputStream;

	public PdfWriter(OutputStream outputStream, WriterProperties properties) {
		this.outputStream = outputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}
}
