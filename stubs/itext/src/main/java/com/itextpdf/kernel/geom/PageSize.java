/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.geom;

/** A page size; only its width in points is asked for. The document itself is always written on A4. */
public class PageSize {

	public static final PageSize A4 = new PageSize(595);

	private final float width;

	private PageSize(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}
}
