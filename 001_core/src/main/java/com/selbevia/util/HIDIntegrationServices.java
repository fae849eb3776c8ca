/*
 * Sends a body and headers to one operation within the given request's context and turns the JSON
 * answer back into a Result.
 */
package com.selbevia.util;

import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

/** Calls the identity-service integrations of the app. */
public class HIDIntegrationServices {

	/**
	 * No object id is set. A refused build or a failed call surfaces as the executor's
	 * DBPApplicationException, which is declared here only as Exception.
	 */
	public static Result call(String serviceId, String operationId, DataControllerRequest request,
			HashMap<String, Object> headers, HashMap<String, Object> body) throws Exception {
		String response = DBPServiceExecutorBuilder.builder().withServiceId(serviceId).withOperationId(operationId)
				.withRequestParameters(body).withRequestHeaders(headers).withDataControllerRequest(request).build()
				.getResponse();
		return JSONToResult.convert(response);
	}
}
