package com.selbevia.util;

import com.konylabs.middleware.controller.DataControllerRequest;

import java.util.Objects;

/** Reads the server properties of the app. */
public class GetConfProperties {

	/** The server property, "" when unset. */
	public static String getProperty(DataControllerRequest request, String key) {
		return Objects.toString(request.getServicesManager().getConfigurableParametersHelper().getServerProperty(key), "");
	}
}
