/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.SolidBorder;

/** A table cell holding elements. It starts with a thin black border on each side; its height is a minimum. */
public class Cell extends LayoutElement<Cell> {

	public Cell() {
		setBorder(new SolidBorder(0.5f));
	}

	public Cell add(LayoutElement<?> element) {
		children.add(element);
		return this;
	}
}
