/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

import com.konylabs.middleware.api.processor.IdentityHandler;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.runtime.App;

import java.util.Map;

/** What the server knows of one call: its operation, identity, server properties and cache. */
public class ServicesManager {

	private final App app;
	private final OperationData operationData;

	public ServicesManager(App app, OperationData operationData) {
		this.app = app;
		this.operationData = operationData;
	}

	public OperationData getOperationData() {
		return operationData;
	}

	public IdentityHandler getIdentityHandler() {
		return app.getIdentityHandler();
	}

	public ConfigurableParametersHelper getConfigurableParametersHelper() {
		return app.getConfigurableParametersHelper();
	}

	public ResultCache getResultCache() {
		return app.getResultCache();
	}

	/** Calls another operation of the app (objectId null for a plain service) and returns its Result. */
	public Result invokeOperation(String serviceId, String objectId, String operationId,
			Map<String, Object> parameters, Map<String, Object> headers) throws Exception {
		return app.invokeOperation(serviceId, objectId, operationId, parameters, headers);
	}
}
