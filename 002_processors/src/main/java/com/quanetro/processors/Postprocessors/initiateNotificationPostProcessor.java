/*
 * Turns an operation into a notification event. It looks up the request's `opernationName` in the
 * classpath file `eventDetails.properties`. If the operation is mapped, it dispatches the event
 * through EventsDispatcher with the identity user id and empty CSR fields. The result is returned
 * unchanged in every path, and dispatch errors are only logged.
 */
package com.quanetro.processors.Postprocessors;

import com.google.gson.JsonObject;
import com.wellato.objectserviceutils.EventsDispatcher;
import com.konylabs.middleware.api.processor.IdentityHandler;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class initiateNotificationPostProcessor implements DataPostProcessor2 {
	private static final Logger LOG = Logger.getLogger(initiateNotificationPostProcessor.class);

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response) throws Exception {
		LOG.debug("inside initiateNotificationPostProcessor");
		String StatusId = "SID_EVENT_SUCCESS";
		String uname = getUserNameFromIdentitySession(request);

		String OpernationName = request.getParameter("opernationName");
		String eventDetails = fetchEventDetails(OpernationName);
		// An unmapped operation gives an empty string, so no event is sent.
		if (eventDetails.isEmpty()) {
			return result;
		}
		// event details are stored as "type|subType|producer"
		String eventType = eventDetails.split("\\|")[0];
		// The mapped value needs at least three pipe-separated parts. This splitting runs outside
		// the try block.
		String eventSubType = eventDetails.split("\\|")[1];
		String producer = eventDetails.split("\\|")[2];

		// `checkAPiStatus` gives `SID_EVENT_SUCCESS` whatever the result holds.
		StatusId = checkAPiStatus(result);
		try {
			LOG.error("Before EventsDispatcher");
			JsonObject customParams = new JsonObject();
			// The CSR fields are sent as empty strings rather than left out.
			customParams.addProperty("CSR_Role", "");
			customParams.addProperty("CSR_User_Id", "");
			customParams.addProperty("CSR_Name", "");
			customParams.addProperty("CSR_Username", "");
			EventsDispatcher.dispatch(request, response, eventType, eventSubType, producer, StatusId, null, uname,
					customParams);
			LOG.error("After EventsDispatcher");
		} catch (Exception e) {
			LOG.error("error while calling EventsDispatcher" + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns an empty user id when the identity handler cannot be reached or throws.
	 */
	String getUserNameFromIdentitySession(DataControllerRequest request) {
		LOG.error("inside getUserNameFromIdentitySession");
		String userId = "";
		try {
			IdentityHandler identityHandler = request.getServicesManager().getIdentityHandler();
			userId = identityHandler.getUserId();
		} catch (Exception e) {
			LOG.error("Unable to fetch userId from the identity scope", e);
		}
		return userId;
	}

	String checkAPiStatus(Result result) {
		return "SID_EVENT_SUCCESS";
	}

	/**
	 * Reads the properties file again on every call. On an IOException the lookup runs against
	 * empty properties and returns an empty string. A found value is trimmed.
	 */
	public String fetchEventDetails(String OpernationName) {
		LOG.error("inside fetchEventDetails");
		Properties urlProps = new Properties();
		try {
			try (InputStream inputStream = initiateNotificationPostProcessor.class.getClassLoader()
					.getResourceAsStream("eventDetails.properties")) {
				urlProps.load(inputStream);
			}
		} catch (FileNotFoundException f) {
			LOG.info("error while reading properties file", f);
		} catch (IOException i) {
			LOG.info("error while reading properties file", i);
		}
		if (urlProps.containsKey(OpernationName)) {
			return urlProps.getProperty(OpernationName).trim();
		} else {
			return "";
		}
	}

}
