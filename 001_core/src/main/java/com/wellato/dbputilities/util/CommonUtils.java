package com.wellato.dbputilities.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Helpers on the JSON answers of service calls. */
public class CommonUtils {

	/** The first array among the object's values, an empty array when it holds none. */
	public static JSONArray getFirstOccuringArray(JSONObject jsonObject) {
		for (String key : jsonObject.keySet()) {
			Object value = jsonObject.get(key);
			if (value instanceof JSONArray) {
				return (JSONArray) value;
			}
		}
		return new JSONArray();
	}
}
