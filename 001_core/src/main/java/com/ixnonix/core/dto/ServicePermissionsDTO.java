/*
 * Carries one operation's permission row: which service, object and operation it applies to, and
 * the permission names that go with it.
 */
package com.ixnonix.core.dto;

import java.util.List;

/** The permissions of one service operation. */
public class ServicePermissionsDTO {

	private String serviceId;
	private String objectId;
	private String operationId;
	private List<String> permissions;

	public ServicePermissionsDTO(String serviceId, String objectId, String operationId, List<String> permissions) {
		this.serviceId = serviceId;
		this.objectId = objectId;
		this.operationId = operationId;
		// The list is stored as passed in, so later changes the caller makes to it show through
		// the getter.
		this.permissions = permissions;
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

	public List<String> getPermissions() {
		return permissions;
	}
}
