/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api.processor.manager;

import com.konylabs.middleware.api.ServicesManager;
import com.konylabs.middleware.api.processor.PayloadHandler;

public class FabricRequestManager {

	private final PayloadHandler payloadHandler;
	private final ServicesManager servicesManager;

	public FabricRequestManager(PayloadHandler payloadHandler, ServicesManager servicesManager) {
		this.payloadHandler = payloadHandler;
		this.servicesManager = servicesManager;
	}

	public PayloadHandler getPayloadHandler() {
		return payloadHandler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
