/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.property;

/** A length: points, or a percentage of the width available. */
public class UnitValue {

	private final boolean percent;
	private final float value;

	private UnitValue(boolean percent, float value) {
		this.percent = percent;
		this.value = value;
	}

	public static UnitValue createPointValue(float points) {
		return new UnitValue(false, points);
	}

	public static UnitValue createPercentValue(float percent) {
		return new UnitValue(true, percent);
	}

	/** Relative column widths scaled to percentages that add up to 100. */
	public static UnitValue[] createPercentArray(float[] widths) {
		float sum = 0;
		for (float width : widths) {
			sum += width;
		}
		UnitValue[] values = new UnitValue[widths.length];
		for (int i = 0; i < widths.length; i++) {
			values[i] = createPercentValue(sum == 0 ? 100f / widths.length : widths[i] * 100 / sum);
		}
		return values;
	}

	public boolean isPercentValue() {
		return percent;
	}

	public float getValue() {
		return value;
	}
}
