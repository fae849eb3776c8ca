package com.wellato.dbputilities.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Checks on Gson JSON values. */
public class JSONUtil {

	/** Whether the element is there and is not JSON null. */
	public static boolean isJsonNotNull(JsonElement jsonElement) {
		return jsonElement != null && !jsonElement.isJsonNull();
	}

	/** Whether the object is there and has the key. */
	public static boolean hasKey(JsonObject jsonObject, String key) {
		return jsonObject != null && jsonObject.has(key);
	}
}
