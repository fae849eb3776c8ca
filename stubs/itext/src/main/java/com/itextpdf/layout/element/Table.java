/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.UnitValue;

/**
 * A table whose cells fill the columns left to right, row by row. Header cells are kept apart, in
 * the header (itself a table), and are written above the body cells and repeated on each page.
 */
public class Table extends LayoutElement<Table> {

	final UnitValue[] columnWidths;
	final int columns;
	Table header;

	/** Columns of the given relative widths. */
	public Table(UnitValue[] columnWidths) {
		this.columnWidths = columnWidths.clone();
		this.columns = columnWidths.length;
	}

	/** Columns of equal width. */
	public Table(int columns) {
		this.columnWidths = null;
		this.columns = columns;
	}

	public Table addCell(Cell cell) {
		children.add(cell);
		return this;
	}

	public Table addHeaderCell(Cell cell) {
		if (header == null) {
			header = new Table(columns);
		}
		header.children.add(cell);
		return this;
	}

	/** The header, or null before the first header cell is added. */
	public Table getHeader() {
		return header;
	}
}
