/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.ColorConstants;

public class SolidBorder extends Border {

	/** A black border of the given width. */
	public SolidBorder(float width) {
		super(ColorConstants.BLACK, width, 1f);
	}

	public SolidBorder(Color color, float width, float opacity) {
		super(color, width, opacity);
	}
}
