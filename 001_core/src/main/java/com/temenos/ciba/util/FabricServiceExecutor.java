/*
 * Wraps the executor builder for one call: parameters, headers, auth token and pass-through flag
 * go in, and the operation's JSON answer comes back as a Result.
 */
package com.temenos.ciba.util;

import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Result;

import java.util.Map;

/** Calls service operations of the app from the call running on this thread. */
public class FabricServiceExecutor {

	public static Result invokeService(String serviceId, String operationId, Map<String, Object> parameters,
			Map<String, Object> headers, String authToken, boolean isPassThroughOutput) throws DBPApplicationException {
		// Neither a data controller request nor a request manager is set, so the executor falls to
		// its last choice of services manager.
		String response = DBPServiceExecutorBuilder.builder().withServiceId(serviceId).withOperationId(operationId)
				.withRequestParameters(parameters).withRequestHeaders(headers).withFabricAuthToken(authToken)
				.withPassThroughOutput(isPassThroughOutput).build().getResponse();
		return JSONToResult.convert(response);
	}
}
