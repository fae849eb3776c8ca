/* Stand-in for the PDF layout library's common element base, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

/**
 * What an element holds (its children) and how it should look. Every setter returns the element so
 * that calls can be chained. The values are read by PdfOutput when the document is closed; the ones
 * OpenPDF has no place for are not kept. Font size, font colour, bold, text and vertical alignment
 * pass on to the children that do not set their own.
 */
public abstract class LayoutElement<T extends LayoutElement<T>> {

	final List<LayoutElement<?>> children = new ArrayList<>();

	Float fontSize;
	java.awt.Color fontColor;
	boolean bold;
	TextAlignment textAlignment;
	VerticalAlignment verticalAlignment;
	java.awt.Color backgroundColor;
	Border borderTop;
	Border borderRight;
	Border borderBottom;
	Border borderLeft;
	float marginTop;
	float marginLeft;
	float marginBottom;
	Float paddingTop;
	Float paddingRight;
	Float paddingBottom;
	Float paddingLeft;
	UnitValue width;
	UnitValue height;

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	public T setFontSize(float size) {
		fontSize = size;
		return self();
	}

	/** The colour is laid over white when the opacity is below 1. */
	public T setFontColor(Color color, float opacity) {
		fontColor = color.toAwt(opacity);
		return self();
	}

	public T setBold() {
		bold = true;
		return self();
	}

	public T setTextAlignment(TextAlignment alignment) {
		textAlignment = alignment;
		return self();
	}

	/** Not kept: OpenPDF aligns the content of a cell, not the cell. */
	public T setHorizontalAlignment(HorizontalAlignment alignment) {
		return self();
	}

	public T setVerticalAlignment(VerticalAlignment alignment) {
		verticalAlignment = alignment;
		return self();
	}

	/** Drawn for cells. */
	public T setBackgroundColor(Color color, float opacity) {
		backgroundColor = color.toAwt(opacity);
		return self();
	}

	/** Borders are drawn for cells; Border.NO_BORDER takes a side's border away. */
	public T setBorder(Border border) {
		borderTop = border;
		borderRight = border;
		borderBottom = border;
		borderLeft = border;
		return self();
	}

	public T setBorderTop(Border border) {
		borderTop = border;
		return self();
	}

	public T setBorderRight(Border border) {
		borderRight = border;
		return self();
	}

	public T setBorderBottom(Border border) {
		borderBottom = border;
		return self();
	}

	public T setBorderLeft(Border border) {
		borderLeft = border;
		return self();
	}

	/** The right margin is not kept. */
	public T setMargin(float margin) {
		marginTop = margin;
		marginLeft = margin;
		marginBottom = margin;
		return self();
	}

	public T setMarginTop(float margin) {
		marginTop = margin;
		return self();
	}

	public T setMarginLeft(float margin) {
		marginLeft = margin;
		return self();
	}

	public T setMarginBottom(float margin) {
		marginBottom = margin;
		return self();
	}

	public T setPadding(float padding) {
		paddingTop = padding;
		paddingRight = padding;
		paddingBottom = padding;
		paddingLeft = padding;
		return self();
	}

	public T setPaddingTop(float padding) {
		paddingTop = padding;
		return self();
	}

	public T setPaddingLeft(float padding) {
		paddingLeft = padding;
		return self();
	}

	public T setWidth(float points) {
		return setWidth(UnitValue.createPointValue(points));
	}

	public T setWidth(UnitValue value) {
		width = value;
		return self();
	}

	public T setHeight(float points) {
		return setHeight(UnitValue.createPointValue(points));
	}

	public T setHeight(UnitValue value) {
		height = value;
		return self();
	}
}
