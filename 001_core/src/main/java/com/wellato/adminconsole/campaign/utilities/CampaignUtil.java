/*
 * Invokes one service operation with parameters only and converts its JSON answer into a Result.
 * Executor failures are recast as the server library's MiddlewareException, with the service and
 * operation named in the message.
 */
package com.wellato.adminconsole.campaign.utilities;

import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.exceptions.MiddlewareException;

import java.util.Map;

/** Calls service operations of the app from the call running on this thread. */
public class CampaignUtil {

	public static Result invokeService(String serviceId, String operationId, Map<String, Object> parameters)
			throws MiddlewareException {
		// Building and running both sit inside the try, so a refused build and a failed call each
		// become a MiddlewareException wrapping the original.
		try {
			String response = DBPServiceExecutorBuilder.builder().withServiceId(serviceId).withOperationId(operationId)
					.withRequestParameters(parameters).build().getResponse();
			return JSONToResult.convert(response);
		} catch (DBPApplicationException e) {
			throw new MiddlewareException("Call to " + serviceId + "/" + operationId + " failed", e);
		}
	}
}
