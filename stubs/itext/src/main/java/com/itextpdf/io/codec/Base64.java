/* Stand-in for the PDF layout library's class of this name, as 002 calls it (rendering is handed to OpenPDF). */
package com.itextpdf.io.codec;

public class Base64 {

	private Base64() {
	}

	/** The bytes as Base64 text in lines of 76 characters, each line ended by a line feed but the last. */
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(source);
	}
}
