/*
 * Keeps, in final fields set once, the ids, parameters, headers and request context of one call. A
 * getResponse call turns them into a single invocation whose Result is converted to JSON text. A
 * failure of either step comes back as a DBPApplicationException with code
 * SERVICE_EXECUTION_ERROR.
 */
package com.ixnonix.core.fabric.extn;

import com.ixnonix.core.error.DBPApplicationException;
import com.ixnonix.core.error.DBPCoreErrorCodes;
import com.konylabs.middleware.api.ServicesManager;
import com.konylabs.middleware.api.ServicesManagerHelper;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.dataobject.ResultToJSON;

import java.util.Map;

/**
 * Calls a service operation of the app through the server, from the manager of the given request
 * (or request manager), else from the call running on this thread. Built by DBPServiceExecutorBuilder.
 */
public class DBPServiceExecutor {

	private final String serviceId;
	private final String objectId;
	private final String operationId;
	private final Map<String, Object> requestParameters;
	private final Map<String, Object> requestHeaders;
	private final DataControllerRequest dataControllerRequest;
	private final FabricRequestManager fabricRequestManager;

	/**
	 * Package-private: code outside this package cannot construct an executor directly.
	 */
	DBPServiceExecutor(String serviceId, String objectId, String operationId, Map<String, Object> requestParameters,
			Map<String, Object> requestHeaders, String fabricAuthToken, DataControllerRequest dataControllerRequest,
			FabricRequestManager fabricRequestManager, boolean isPassThroughOutput) {
		this.serviceId = serviceId;
		this.objectId = objectId;
		this.operationId = operationId;
		this.requestParameters = requestParameters;
		this.requestHeaders = requestHeaders;
		this.dataControllerRequest = dataControllerRequest;
		this.fabricRequestManager = fabricRequestManager;
	}

	/** The operation's Result as JSON text. */
	public String getResponse() throws DBPApplicationException {
		// When both contexts are set, the data controller request's manager is used and the
		// request manager is ignored.
		ServicesManager servicesManager = dataControllerRequest != null ? dataControllerRequest.getServicesManager()
				: fabricRequestManager != null ? fabricRequestManager.getServicesManager()
						: ServicesManagerHelper.getServicesManager();
		try {
			return ResultToJSON.convert(servicesManager.invokeOperation(serviceId, objectId, operationId,
					requestParameters, requestHeaders));
		} catch (Exception e) {
			// The message names the service and operation, not the object, and the original
			// exception survives only as its text; e.g. "SERVICE_EXECUTION_ERROR: Failed to
			// execute Customer/readRecord: " followed by the cause's toString.
			throw new DBPApplicationException(DBPCoreErrorCodes.SERVICE_EXECUTION_ERROR,
					"Failed to execute " + serviceId + "/" + operationId + ": " + e);
		}
	}
}
