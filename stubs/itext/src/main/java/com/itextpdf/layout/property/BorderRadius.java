/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.property;

/** A rounded corner; OpenPDF tables have none, so the radius is not kept. */
public class BorderRadius {

	public BorderRadius(float radius) {
	}
}
