/* Part of the stand-in for the PDF layout library: hands the elements of a closed document to OpenPDF. */
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes elements as an A4 PDF: a paragraph as a paragraph, a table as a table of its header and
 * body cells, an image as an image, a div (or a cell on its own) as its children.
 */
public final class PdfOutput {

	/** The text style an element passes on to its children. */
	private record Style(int family, float size, java.awt.Color color, boolean bold, TextAlignment alignment,
			VerticalAlignment verticalAlignment) {

		Style with(LayoutElement<?> element) {
			return new Style(family, element.fontSize != null ? element.fontSize : size,
					element.fontColor != null ? element.fontColor : color, bold || element.bold,
					element.textAlignment != null ? element.textAlignment : alignment,
					element.verticalAlignment != null ? element.verticalAlignment : verticalAlignment);
		}

		Font font() {
			return new Font(family, size, bold ? Font.BOLD : Font.NORMAL, color);
		}
	}

	private PdfOutput() {
	}

	/** Writes the elements in the given standard font and size into the stream, and closes it. */
	public static void write(List<LayoutElement<?>> elements, String fontName, float fontSize, OutputStream out) {
		int family = Font.getFamilyIndex(fontName);
		Style style = new Style(family == Font.UNDEFINED ? Font.HELVETICA : family, fontSize, java.awt.Color.BLACK,
				false, null, null);
		com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4, 36, 36, 36, 36);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		for (LayoutElement<?> element : elements) {
			for (Element rendered : render(element, style)) {
				document.add(rendered);
			}
		}
		if (elements.isEmpty()) {
			writer.setPageEmpty(false);
		}
		document.close();
	}

	private static List<Element> render(LayoutElement<?> element, Style parent) {
		Style style = parent.with(element);
		if (element instanceof Paragraph paragraph) {
			return List.of(paragraph(paragraph, style));
		}
		if (element instanceof Table table) {
			return List.of(table(table, style));
		}
		if (element instanceof Image image) {
			return List.of(image(image));
		}
		List<Element> rendered = new ArrayList<>();
		for (LayoutElement<?> child : element.children) {
			rendered.addAll(render(child, style));
		}
		// Only the top margin and top padding of a div or lone cell are applied here. iText would
		// also apply the bottom and left ones.
		float above = element.marginTop + orZero(element.paddingTop);
		if (above > 0 && !rendered.isEmpty()) {
			spaceAbove(rendered.get(0), above);
		}
		return rendered;
	}

	private static com.lowagie.text.Paragraph paragraph(Paragraph p, Style style) {
		String text = p.text == null ? "" : p.text.replace("\r\n", "\n").replace('\r', '\n');
		com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph(text, style.font());
		// Any alignment other than CENTER is drawn left-aligned here, whereas iText applies each
		// TextAlignment value.
		if (style.alignment() == TextAlignment.CENTER) {
			paragraph.setAlignment(Element.ALIGN_CENTER);
		}
		// A paragraph's right and bottom padding are not applied here, though iText adds them.
		paragraph.setIndentationLeft(p.marginLeft + orZero(p.paddingLeft));
		paragraph.setSpacingBefore(p.marginTop + orZero(p.paddingTop));
		paragraph.setSpacingAfter(p.marginBottom);
		return paragraph;
	}

	private static PdfPTable table(Table t, Style style) {
		PdfPTable table;
		if (t.columnWidths != null) {
			float[] widths = new float[t.columns];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = t.columnWidths[i].getValue();
			}
			table = new PdfPTable(widths);
		} else {
			table = new PdfPTable(t.columns);
		}
		if (t.width == null) {
			table.setWidthPercentage(100);
		} else if (t.width.isPercentValue()) {
			table.setWidthPercentage(t.width.getValue());
		} else {
			table.setTotalWidth(t.width.getValue());
			table.setLockedWidth(true);
		}
		table.setSpacingBefore(t.marginTop);
		table.setSpacingAfter(t.marginBottom);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		if (t.header != null) {
			Style headerStyle = style.with(t.header);
			for (LayoutElement<?> cell : t.header.children) {
				table.addCell(cell(cell, headerStyle));
			}
			table.completeRow();
			// a table made only of header rows would not be drawn
			if (!t.children.isEmpty()) {
				table.setHeaderRows(table.size());
			}
		}
		for (LayoutElement<?> cell : t.children) {
			table.addCell(cell(cell, style));
		}
		table.completeRow();
		return table;
	}

	private static PdfPCell cell(LayoutElement<?> c, Style parent) {
		Style style = parent.with(c);
		PdfPCell cell = new PdfPCell();
		for (LayoutElement<?> child : c.children) {
			for (Element rendered : render(child, style)) {
				cell.addElement(rendered);
			}
		}
		cell.setUseVariableBorders(true);
		int sides = side(cell, c.borderTop, Rectangle.TOP) | side(cell, c.borderRight, Rectangle.RIGHT)
				| side(cell, c.borderBottom, Rectangle.BOTTOM) | side(cell, c.borderLeft, Rectangle.LEFT);
		cell.setBorder(sides);
		if (c.backgroundColor != null) {
			cell.setBackgroundColor(c.backgroundColor);
		}
		if (c.height != null && !c.height.isPercentValue()) {
			cell.setMinimumHeight(c.height.getValue());
		}
		if (c.paddingTop != null) {
			cell.setPaddingTop(c.paddingTop);
		}
		if (c.paddingRight != null) {
			cell.setPaddingRight(c.paddingRight);
		}
		if (c.paddingBottom != null) {
			cell.setPaddingBottom(c.paddingBottom);
		}
		if (c.paddingLeft != null) {
			cell.setPaddingLeft(c.paddingLeft);
		}
		// Only MIDDLE changes the cell here; any other vertical alignment leaves content at the
		// top, while iText also honours BOTTOM.
		if (style.verticalAlignment() == VerticalAlignment.MIDDLE) {
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		}
		return cell;
	}

	/** Sets one side's border on the cell; answers the side, or 0 when there is nothing to draw. */
	private static int side(PdfPCell cell, Border border, int side) {
		if (border == null || border.getColor() == null || border.getWidth() <= 0) {
			return 0;
		}
		float width = border.getWidth();
		java.awt.Color color = border.getColor().toAwt(border.getOpacity());
		switch (side) {
		case Rectangle.TOP:
			cell.setBorderWidthTop(width);
			cell.setBorderColorTop(color);
			break;
		case Rectangle.RIGHT:
			cell.setBorderWidthRight(width);
			cell.setBorderColorRight(color);
			break;
		case Rectangle.BOTTOM:
			cell.setBorderWidthBottom(width);
			cell.setBorderColorBottom(color);
			break;
		default:
			cell.setBorderWidthLeft(width);
			cell.setBorderColorLeft(color);
		}
		return side;
	}

	/**
	 * An image sized in points is drawn at that size as a line of its own (a cell would scale a bare
	 * image to its width); a width in percent is left to OpenPDF, which applies it inside cells.
	 */
	private static Element image(Image i) {
		com.lowagie.text.Image image;
		try {
			image = com.lowagie.text.Image.getInstance(i.data.getData());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (isPoints(i.width)) {
			image.scaleAbsoluteWidth(i.width.getValue());
		} else if (i.width != null) {
			image.setWidthPercentage(i.width.getValue());
		}
		if (isPoints(i.height)) {
			image.scaleAbsoluteHeight(i.height.getValue());
		}
		if (isPoints(i.width) || isPoints(i.height)) {
			return new com.lowagie.text.Paragraph(new Chunk(image, 0, 0, true));
		}
		return image;
	}

	private static void spaceAbove(Element element, float space) {
		if (element instanceof com.lowagie.text.Paragraph paragraph) {
			paragraph.setSpacingBefore(paragraph.getSpacingBefore() + space);
		} else if (element instanceof PdfPTable table) {
			table.setSpacingBefore(table.spacingBefore() + space);
		} else if (element instanceof com.lowagie.text.Image image) {
			image.setSpacingBefore(image.getSpacingBefore() + space);
		}
	}

	private static boolean isPoints(UnitValue value) {
		return value != null && !value.isPercentValue();
	}

	private static float orZero(Float value) {
		return value == null ? 0f : value;
	}
}
