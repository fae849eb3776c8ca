/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api.processor;

import com.google.gson.JsonElement;

/** An object service's request or response payload. */
public class PayloadHandler {

	private JsonElement payload;

	public PayloadHandler(JsonElement payload) {
		this.payload = payload;
	}

	public JsonElement getPayloadAsJson() {
		return payload;
	}

	public void updatePayloadAsJson(JsonElement payload) {
		this.payload = payload;
	}
}
