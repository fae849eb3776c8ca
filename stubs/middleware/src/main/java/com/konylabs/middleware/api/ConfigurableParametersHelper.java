/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

import java.util.Map;

public class ConfigurableParametersHelper {

	private final Map<String, String> serverProperties;

	public ConfigurableParametersHelper(Map<String, String> serverProperties) {
		this.serverProperties = serverProperties;
	}

	/** null when unset. */
	public String getServerProperty(String name) {
		return serverProperties.get(name);
	}
}
