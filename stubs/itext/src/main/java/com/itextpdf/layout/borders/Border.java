/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.Color;

/** A border line: colour, width in points and opacity. NO_BORDER draws nothing. */
public abstract class Border {

	public static final Border NO_BORDER = new Border(null, 0f, 0f) {
	};

	private final Color color;
	private final float width;
	private final float opacity;

	protected Border(Color color, float width, float opacity) {
		this.color = color;
		this.width = width;
		this.opacity = opacity;
	}

	public Color getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public float getOpacity() {
		return opacity;
	}
}
