/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api.processor;

import java.util.Map;

/** The logged-in user of the call. */
public class IdentityHandler {

	private final String userId;
	private final Map<String, Object> securityAttributes;

	public IdentityHandler(String userId, Map<String, Object> securityAttributes) {
		this.userId = userId;
		this.securityAttributes = securityAttributes;
	}

	public String getUserId() {
		return userId;
	}

	public Map<String, Object> getSecurityAttributes() {
		return securityAttributes;
	}
}
