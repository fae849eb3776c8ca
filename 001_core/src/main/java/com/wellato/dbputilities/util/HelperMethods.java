package com.wellato.dbputilities.util;

import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.wellato.dbputilities.exceptions.HttpCallException;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shared helpers of the processors: the logged-in customer, calls to other service operations of
 * the app, and reading and formatting their values.
 */
public class HelperMethods {

	private static final Logger LOG = LogManager.getLogger(HelperMethods.class);

	/** The form of the time stamps kept in the database, e.g. 2026-01-05 08:00:00. */
	private static final String DB_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The customer id of the session: the user id of the call's identity. */
	public static String getCustomerIdFromSession(DataControllerRequest request) {
		return request.getServicesManager().getIdentityHandler().getUserId();
	}

	public static String getCustomerIdFromSession(FabricRequestManager requestManager) {
		return requestManager.getServicesManager().getIdentityHandler().getUserId();
	}

	/** The headers of the request, to pass on to the calls it makes. */
	public static Map<String, Object> getHeaders(DataControllerRequest request) {
		return request.getHeaderMap();
	}

	/**
	 * Reads records: urlKey is "Object.verb", e.g. "Customer.readRecord" calls operation readRecord
	 * of service Customer, with the filter as $filter.
	 */
	public static Result callGetApi(DataControllerRequest request, String filter, Map<String, Object> headers,
			String urlKey) throws HttpCallException {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("$filter", filter);
		return callApi(request, parameters, headers, urlKey);
	}

	/**
	 * Calls urlKey ("Object.verb") with the input as parameters. The caller does not wait for an
	 * answer: a failure is only logged.
	 */
	public static void callApiAsync(DataControllerRequest request, Map<String, String> input,
			Map<String, Object> headers, String urlKey) {
		try {
			callApi(request, new HashMap<>(input), headers, urlKey);
		} catch (HttpCallException e) {
			LOG.error("Call to {} failed", urlKey, e);
		}
	}

	private static Result callApi(DataControllerRequest request, Map<String, Object> parameters,
			Map<String, Object> headers, String urlKey) throws HttpCallException {
		String serviceId = urlKey.substring(0, urlKey.indexOf('.'));
		String operationId = urlKey.substring(urlKey.indexOf('.') + 1);
		try {
			String response = DBPServiceExecutorBuilder.builder().withServiceId(serviceId).withOperationId(operationId)
					.withRequestParameters(parameters).withRequestHeaders(headers).withDataControllerRequest(request)
					.build().getResponse();
			return JSONToResult.convert(response);
		} catch (DBPApplicationException e) {
			throw new HttpCallException("Call to " + urlKey + " failed", e);
		}
	}

	/**
	 * The value of the result's param of that name, else of that field in the first record of one of
	 * its datasets; null when there is none.
	 */
	public static String getFieldValue(Result result, String key) {
		if (result.getParamByName(key) != null) {
			return result.getParamValueByName(key);
		}
		for (Dataset dataset : result.getAllDatasets()) {
			Record record = dataset.getRecord(0);
			if (record != null && record.getParamByName(key) != null) {
				return record.getParamValueByName(key);
			}
		}
		return null;
	}

	/** The current time in the database's time stamp form. */
	public static String getCurrentTimeStamp() {
		return new SimpleDateFormat(DB_TIMESTAMP_FORMAT).format(new Date());
	}

	/** A database time stamp rewritten in the given form. */
	public static String convertDateFormat(String date, String format) throws ParseException {
		return new SimpleDateFormat(format).format(new SimpleDateFormat(DB_TIMESTAMP_FORMAT).parse(date));
	}
}
