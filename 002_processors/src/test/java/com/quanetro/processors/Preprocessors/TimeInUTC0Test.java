/*
 * Captures what TimeInUTC0.main prints to standard output: one line with the string as it is, then
 * the same string with a backslash before each quote.
 */
package com.quanetro.processors.Preprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TimeInUTC0Test {

	@Test
	void printsTheStringBeforeAndAfterTheReplace() {
		PrintStream previous = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			TimeInUTC0.main(new String[0]);
		} finally {
			System.setOut(previous);
		}
		// CRLF line ends are folded to LF, so the match holds for println on any platform.
		assertEquals("before  asdd\"assd\"assd\n  asdd\\\"assd\\\"assd\n",
				bytes.toString(StandardCharsets.UTF_8).replace("\r\n", "\n"));
	}
}
