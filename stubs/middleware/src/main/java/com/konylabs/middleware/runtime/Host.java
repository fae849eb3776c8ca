/* Stand-in for the middleware server's start: loads the app definition, then makes one call and prints its answer. */
package com.konylabs.middleware.runtime;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Usage: {@code <app.json> <service>/[<object>/]<operation> [name=value ...] [@attribute=value ...]} */
public class Host {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: <app.json> <service>/[<object>/]<operation> [name=value ...] [@attribute=value ...]");
			System.exit(2);
		}
		Map<String, String> parameters = new LinkedHashMap<>();
		Map<String, Object> attributes = new HashMap<>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			String name = args[i].substring(0, eq);
			String value = args[i].substring(eq + 1);
			if (name.startsWith("@")) {
				attributes.put(name.substring(1), literal(value));
			} else {
				parameters.put(name, value);
			}
		}
		String answer = App.load(args[0]).call(args[1], parameters, attributes);
		System.out.println(new JSONObject(answer).toString(2));
	}

	/** A JSON literal (true, 3, "x", ...) as its value, anything else as text. */
	private static Object literal(String value) {
		try {
			Object parsed = new JSONTokener(value).nextValue();
			return parsed instanceof String && !value.startsWith("\"") ? value : parsed;
		} catch (RuntimeException e) {
			return value;
		}
	}
}
