/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.io.image;

/** The bytes of an image file (PNG, JPEG, GIF, ...), read by OpenPDF when the document is written. */
public class ImageData {

	private final byte[] data;

	ImageData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
