/* Stand-in for the middleware server's back-end query filter: `field eq value` terms joined by and / or. */
package com.konylabs.middleware.runtime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** "and" binds tighter than "or"; values bare or in single quotes ('' is one quote); compared as text. */
class Filter {

	/** Or of ands of {field, value} terms. */
	private final List<List<String[]>> groups = new ArrayList<>();

	Filter(String text) {
		List<String> tokens = tokens(text);
		List<String[]> group = new ArrayList<>();
		for (int i = 0; i < tokens.size();) {
			String word = tokens.get(i);
			if ("or".equalsIgnoreCase(word)) {
				groups.add(group);
				group = new ArrayList<>();
				i++;
			} else if ("and".equalsIgnoreCase(word)) {
				i++;
			} else {
				if (i + 2 >= tokens.size() || !"eq".equalsIgnoreCase(tokens.get(i + 1))) {
					throw new IllegalArgumentException("Unsupported $filter: " + text);
				}
				group.add(new String[] { word, tokens.get(i + 2) });
				i += 3;
			}
		}
		groups.add(group);
	}

	boolean matches(JSONObject row) {
		for (List<String[]> group : groups) {
			boolean all = true;
			for (String[] term : group) {
				all &= row.has(term[0]) && String.valueOf(row.get(term[0])).equals(term[1]);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<>();
		StringBuilder token = null;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '\'' && i + 1 < text.length() && text.charAt(i + 1) == '\'') {
					token.append('\'');
					i++;
				} else if (c == '\'') {
					quoted = false;
				} else {
					token.append(c);
				}
			} else if (Character.isWhitespace(c)) {
				if (token != null) {
					tokens.add(token.toString());
					token = null;
				}
			} else {
				if (token == null) {
					token = new StringBuilder();
				}
				if (c == '\'') {
					quoted = true;
				} else {
					token.append(c);
				}
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return tokens;
	}
}
