/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.io.image;

import java.io.IOException;

public class ImageDataFactory {

	private ImageDataFactory() {
	}

	/** Checks that OpenPDF can read the bytes as an image, then keeps them. */
	public static ImageData create(byte[] bytes) throws IOException {
		com.lowagie.text.Image.getInstance(bytes);
		return new ImageData(bytes.clone());
	}
}
