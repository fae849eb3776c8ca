/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

import javax.servlet.http.HttpServletRequest;

public class ServicesManagerHelper {

	/** The request attribute under which the server keeps the call's manager. */
	public static final String ATTRIBUTE = ServicesManager.class.getName();

	private static final ThreadLocal<ServicesManager> CURRENT = new ThreadLocal<>();

	/** The manager of the call running on this thread. */
	public static ServicesManager getServicesManager() {
		return CURRENT.get();
	}

	public static ServicesManager getServicesManager(HttpServletRequest request) {
		return (ServicesManager) request.getAttribute(ATTRIBUTE);
	}

	/** Makes the manager current and returns the one it replaces. */
	public static ServicesManager setCurrent(ServicesManager manager) {
		ServicesManager previous = CURRENT.get();
		CURRENT.set(manager);
		return previous;
	}
}
