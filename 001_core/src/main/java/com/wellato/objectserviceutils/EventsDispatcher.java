/*
 * Packs one audit event into string parameters and sends it to the Events service's dispatch
 * operation within the caller's request context. Only a failure reaches the caller, as
 * DBPApplicationException.
 */
package com.wellato.objectserviceutils;

import com.google.gson.JsonObject;
import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;

import java.util.HashMap;
import java.util.Map;

/** Sends audit events of the online banking services to operation Events/dispatch of the app. */
public class EventsDispatcher {

	/** eventData may be null; customParams is sent as JSON text. */
	public static void dispatch(DataControllerRequest request, DataControllerResponse response, String eventType,
			String eventSubType, String producer, String statusId, JsonObject eventData, String userName,
			JsonObject customParams) throws DBPApplicationException {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("eventType", eventType);
		parameters.put("eventSubType", eventSubType);
		parameters.put("producer", producer);
		parameters.put("statusId", statusId);
		parameters.put("userName", userName);
		// Optional parts are added only when given, so a null leaves the key out instead of
		// sending the text "null".
		if (eventData != null) {
			parameters.put("eventData", eventData.toString());
		}
		if (customParams != null) {
			parameters.put("customParams", customParams.toString());
		}
		// getResponse is called only to run the call; its JSON text is discarded.
		DBPServiceExecutorBuilder.builder().withServiceId("Events").withOperationId("dispatch")
				.withRequestParameters(parameters).withDataControllerRequest(request).build().getResponse();
	}
}
