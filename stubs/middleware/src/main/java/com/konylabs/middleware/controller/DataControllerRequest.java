/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.controller;

import com.konylabs.middleware.api.ServicesManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** One call's parameters, headers and attributes, and its ServicesManager. */
public class DataControllerRequest {

	private final Map<String, String> parameters = new LinkedHashMap<>();
	private final Map<String, Object> headers = new HashMap<>();
	private final Map<String, Object> attributes = new HashMap<>();
	private final ServicesManager servicesManager;

	public DataControllerRequest(ServicesManager servicesManager) {
		this.servicesManager = servicesManager;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public Iterator<String> getParameterNames() {
		return parameters.keySet().iterator();
	}

	public void addRequestParam_(String name, String value) {
		parameters.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Map<String, Object> getHeaderMap() {
		return headers;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
