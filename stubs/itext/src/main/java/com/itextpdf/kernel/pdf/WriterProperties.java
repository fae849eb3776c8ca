/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.kernel.pdf;

/** Writer settings; none are used. */
public class WriterProperties {
}
