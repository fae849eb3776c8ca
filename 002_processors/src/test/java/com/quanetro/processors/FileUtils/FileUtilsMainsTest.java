/*
 * Captured console output and a shared bundle check let one set of expected values cover both the
 * service answer and the printed JSON.
 */
package com.quanetro.processors.FileUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.konylabs.middleware.runtime.App;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The i18n bundle as a Java service and from its main, and Main.main. */
class FileUtilsMainsTest {

	/**
	 * Like Runnable, but it may throw checked exceptions, so main methods can be passed as
	 * lambdas.
	 */
	interface Body {
		void run() throws Exception;
	}

	static String out(Body body) throws Exception {
		PrintStream previous = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, plus UTF-8 on both the stream and the final decode, keeps accented text
		// intact.
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			body.run();
		} finally {
			// Restoring in finally keeps later tests printing to the real console even when the
			// body throws.
			System.setOut(previous);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	static void assertBundle(JSONObject bundle) {
		assertEquals("Log In", bundle.getJSONObject("englishLocales").getString("i18n.common.login"));
		assertEquals("Cuenta de destino", bundle.getJSONObject("spanishLocales").getString("i18n.transfers.toAccount"));
		// Exactly nine keys, so an added or dropped Spanish string fails the test.
		assertEquals(9, bundle.getJSONObject("spanishLocales").length());
	}

	@Test
	void bundleServedByTheJavaService() throws Exception {
		JSONObject answer = new JSONObject(App.load("../stubs/app.json").call("I18n/getBundle", Map.of(), Map.of()));
		assertBundle(answer);
		assertFalse(answer.has("errorMessage"));
	}

	@Test
	void bundlePrintedByMain() throws Exception {
		String printed = out(() -> CreateInternationalizationBundle.main(new String[0]));
		// The printed line starts with a fixed label, and the JSON after it must parse as a whole.
		assertTrue(printed.startsWith("jsonobj :: "), printed);
		assertBundle(new JSONObject(printed.substring("jsonobj :: ".length())));
	}

	@Test
	void mainReplacesAccentsAndValidates() throws Exception {
		String printed = out(() -> Main.main(new String[0]));
		// Line endings are normalised so the exact-text comparison also holds where println writes
		// CRLF.
		assertEquals("data sampleBBBB\nvalidateRegex  : true\n", printed.replace("\r\n", "\n"));
	}
}
