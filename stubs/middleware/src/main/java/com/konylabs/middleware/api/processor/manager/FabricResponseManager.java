/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api.processor.manager;

import com.konylabs.middleware.api.processor.PayloadHandler;

public class FabricResponseManager {

	private final PayloadHandler payloadHandler;

	public FabricResponseManager(PayloadHandler payloadHandler) {
		this.payloadHandler = payloadHandler;
	}

	public PayloadHandler getPayloadHandler() {
		return payloadHandler;
	}
}
