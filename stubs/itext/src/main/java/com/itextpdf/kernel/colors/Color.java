/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.colors;

/** An RGB colour. */
public class Color {

	private final int red;
	private final int green;
	private final int blue;

	Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/** The colour for OpenPDF; an opacity below 1 is drawn as the colour laid over white. */
	public java.awt.Color toAwt(float opacity) {
		float a = Math.max(0f, Math.min(1f, opacity));
		return new java.awt.Color(over(red, a), over(green, a), over(blue, a));
	}

	private static int over(int channel, float opacity) {
		return Math.round(channel * opacity + 255 * (1 - opacity));
	}
}
