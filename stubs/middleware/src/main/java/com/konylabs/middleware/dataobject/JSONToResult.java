/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.dataobject;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the JSON form that ResultToJSON writes; numbers and booleans become string params. */
public class JSONToResult {

	public static Result convert(String json) {
		Result result = new Result();
		fill(result, new JSONObject(json));
		return result;
	}

	private static void fill(Record record, JSONObject json) {
		for (String key : json.keySet()) {
			Object value = json.get(key);
			if (value instanceof JSONArray) {
				Dataset dataset = new Dataset(key);
				for (Object item : (JSONArray) value) {
					Record child = new Record();
					if (item instanceof JSONObject) {
						fill(child, (JSONObject) item);
					}
					dataset.addRecord(child);
				}
				record.addDataset(dataset);
			} else if (value instanceof JSONObject) {
				Record child = new Record();
				child.setId(key);
				fill(child, (JSONObject) value);
				record.addRecord(child);
			} else {
				record.addParam(new Param(key, value == JSONObject.NULL ? null : String.valueOf(value)));
			}
		}
	}
}
