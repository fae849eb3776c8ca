/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.LayoutElement;
import com.itextpdf.layout.element.PdfOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of an A4 document, in the order added. They are laid out only on close(), which
 * writes the PDF through OpenPDF into the writer's stream, so changes made to an element after it
 * was added still show.
 */
public class Document {

	private final PdfDocument pdfDocument;
	private final List<LayoutElement<?>> elements = new ArrayList<>();
	private PdfFont font;
	private float fontSize = 12;

	public Document(PdfDocument pdfDocument) {
		this.pdfDocument = pdfDocument;
	}

	public Document setFont(PdfFont font) {
		this.font = font;
		return this;
	}

	public Document setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public Document add(LayoutElement<?> element) {
		elements.add(element);
		return this;
	}

	public void close() {
		PdfOutput.write(elements, font == null ? "Helvetica" : font.getName(), fontSize,
				pdfDocument.getWriter().getOutputStream());
	}
}
