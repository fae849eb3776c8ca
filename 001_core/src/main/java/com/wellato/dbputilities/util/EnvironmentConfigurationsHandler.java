package com.wellato.dbputilities.util;

import com.konylabs.middleware.api.ServicesManagerHelper;

/** Reads the server properties of the app from the call running on this thread. */
public class EnvironmentConfigurationsHandler {

	/** The server property, null when unset. */
	public static String getValue(String key) {
		return ServicesManagerHelper.getServicesManager().getConfigurableParametersHelper().getServerProperty(key);
	}
}
