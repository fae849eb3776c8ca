/*
 * Gathers the settings for one service call through chained setters and passes them to a
 * DBPServiceExecutor. Callers start with builder(), call any of the with-methods in any order, and
 * finish with build(). Each with-method stores its argument on this same instance and returns it,
 * so a later call for the same field overwrites the earlier one. Only the service and operation
 * ids are checked; every other field reaches the executor as it was set, or null if never set.
 */
package com.ixnonix.core.fabric.extn;

import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.error.DBPCoreErrorCodes;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.controller.DataControllerRequest;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class DBPServiceExecutorBuilder {
	
	private String serviceId;
	private String objectId;
	private String operationId;
	private Map<String, Object> requestParameters;
	private Map<String, Object> requestHeaders;
	private String fabricAuthToken;
	private DataControllerRequest dataControllerRequest;
	private FabricRequestManager fabricRequestManager;
	/**
	 * Stays false unless withPassThroughOutput(true) is called, since a boolean field starts
	 * false.
	 */
	private boolean isPassThroughOutput;
	
	/**
	 * Private so that instances come only from builder().
	 */
	private DBPServiceExecutorBuilder() {
	}
	
	public static DBPServiceExecutorBuilder builder() {
		return new DBPServiceExecutorBuilder();
	}
	
	public DBPServiceExecutorBuilder withServiceId(String serviceId) {
		this.serviceId = serviceId;
		return this;
	}
	
	public DBPServiceExecutorBuilder withObjectId(String objectId) {
		this.objectId = objectId;
		return this;
	}
	
	public DBPServiceExecutorBuilder withOperationId(String operationId) {
		this.operationId = operationId;
		return this;
	}
	
	public DBPServiceExecutorBuilder withRequestParameters(Map<String, Object> requestParameters) {
		this.requestParameters = requestParameters;
		return this;
	}
	
	public DBPServiceExecutorBuilder withRequestHeaders(Map<String, Object> requestHeaders) {
		this.requestHeaders = requestHeaders;
		return this;
	}
	
	public DBPServiceExecutorBuilder withFabricAuthToken(String fabricAuthToken) {
		this.fabricAuthToken = fabricAuthToken;
		return this;
	}
	
	public DBPServiceExecutorBuilder withDataControllerRequest(DataControllerRequest dataControllerRequest) {
		this.dataControllerRequest = dataControllerRequest;
		return this;
	}
	
	public DBPServiceExecutorBuilder withFabricRequestManager(FabricRequestManager fabricRequestManager) {
		this.fabricRequestManager = fabricRequestManager;
		return this;
	}
	
	public DBPServiceExecutorBuilder withPassThroughOutput(boolean isPassThroughOutput) {
		this.isPassThroughOutput = isPassThroughOutput;
		return this;
	}
	
	public DBPServiceExecutor build() throws DBPApplicationException {
		// isAnyBlank counts null, empty and whitespace-only values as blank, so an operationId of
		// " " throws here, while a null objectId is allowed through.
		if(StringUtils.isAnyBlank(serviceId, operationId)) {
			throw new DBPApplicationException(DBPCoreErrorCodes.SERVICE_EXECUTION_ERROR, "Service Id and Operation Id cannot be null");
		}
		return new DBPServiceExecutor(serviceId, objectId, operationId, requestParameters, requestHeaders, fabricAuthToken, dataControllerRequest, fabricRequestManager, isPassThroughOutput);
	}
}
