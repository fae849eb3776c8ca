/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

public class OperationData {

	private final String serviceId;
	private final String objectId;
	private final String operationId;
	private final OperationSecurityLevel securityLevel;

	public OperationData(String serviceId, String objectId, String operationId, OperationSecurityLevel securityLevel) {
		this.serviceId = serviceId;
		this.objectId = objectId;
		this.operationId = operationId;
		this.securityLevel = securityLevel;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getOperationId() {
		return operationId;
	}

	public OperationSecurityLevel getSecurityLevel() {
		return securityLevel;
	}
}
