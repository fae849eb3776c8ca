/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.colors;

public class ColorConstants {

	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color DARK_GRAY = new Color(64, 64, 64);
	public static final Color GRAY = new Color(128, 128, 128);
	public static final Color LIGHT_GRAY = new Color(192, 192, 192);
	public static final Color WHITE = new Color(255, 255, 255);

	private ColorConstants() {
	}
}
