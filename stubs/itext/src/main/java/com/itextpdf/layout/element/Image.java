/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

/** An image, drawn at the width and height set in points (its own size otherwise). */
public class Image extends LayoutElement<Image> {

	final ImageData data;

	public Image(ImageData data) {
		this.data = data;
	}
}
