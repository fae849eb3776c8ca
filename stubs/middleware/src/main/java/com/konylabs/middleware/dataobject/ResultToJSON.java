/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.dataobject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the JSON form of a Result: each param "name": "value" (opstatus and httpStatusCode as
 * numbers), each dataset "id": [ {record}, ... ], each record "id": { ... }.
 */
public class ResultToJSON {

	public static String convert(Result result) {
		return toJSON(result).toString();
	}

	public static JSONArray convertDataset(Dataset dataset) {
		JSONArray array = new JSONArray();
		for (Record record : dataset.getAllRecords()) {
			array.put(toJSON(record));
		}
		return array;
	}

	static JSONObject toJSON(Record record) {
		JSONObject json = new JSONObject();
		for (Param p : record.getAllParams()) {
			boolean number = ("opstatus".equals(p.getName()) || "httpStatusCode".equals(p.getName()))
					&& p.getValue() != null && p.getValue().matches("-?\\d+");
			json.put(p.getName(), number ? (Object) Integer.valueOf(p.getValue()) : p.getValue() == null ? JSONObject.NULL : p.getValue());
		}
		for (Dataset d : record.getAllDatasets()) {
			json.put(d.getId(), convertDataset(d));
		}
		for (Record r : record.getAllRecords()) {
			json.put(r.getId(), toJSON(r));
		}
		return json;
	}
}
