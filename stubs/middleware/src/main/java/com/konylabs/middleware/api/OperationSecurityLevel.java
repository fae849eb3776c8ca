/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

public enum OperationSecurityLevel {

	AUTHENTICATED_APP_USER("AuthenticatedAppUser"), PUBLIC("Public");

	private final String securityName;

	OperationSecurityLevel(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityName() {
		return securityName;
	}
}
