/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.BorderRadius;
import com.itextpdf.layout.property.UnitValue;

/** A group of elements. It is written as its children, its top margin and padding as space above them. */
public class Div extends LayoutElement<Div> {

	public Div add(LayoutElement<?> element) {
		children.add(element);
		return this;
	}

	/** The width set, or null. */
	public UnitValue getWidth() {
		return width;
	}

	/** The height set, or null. */
	public UnitValue getHeight() {
		return height;
	}

	/** Rounded corners are not kept. */
	public Div setBorderTopLeftRadius(BorderRadius radius) {
		return this;
	}

	public Div setBorderTopRightRadius(BorderRadius radius) {
		return this;
	}

	public Div setBorderBottomRightRadius(BorderRadius radius) {
		return this;
	}

	public Div setBorderBottomLeftRadius(BorderRadius radius) {
		return this;
	}
}
