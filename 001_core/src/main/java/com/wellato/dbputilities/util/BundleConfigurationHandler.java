package com.wellato.dbputilities.util;

import com.wellato.dbputilities.exceptions.HttpCallException;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;
import java.util.Map;

/** Reads the configurations of a bundle, such as "C360". */
public class BundleConfigurationHandler {

	/** The bundle's key / value rows from Configuration.readRecord, as a map from key to value. */
	public static Map<String, String> fetchBundleConfigurations(String bundleName, DataControllerRequest request)
			throws HttpCallException {
		Result configurations = HelperMethods.callGetApi(request, "bundle_id eq " + bundleName,
				HelperMethods.getHeaders(request), "Configuration.readRecord");
		Map<String, String> values = new HashMap<>();
		for (Dataset dataset : configurations.getAllDatasets()) {
			for (Record record : dataset.getAllRecords()) {
				values.put(record.getParamValueByName("key"), record.getParamValueByName("value"));
			}
		}
		return values;
	}
}
