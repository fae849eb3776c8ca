/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.common;

import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;

public interface JavaService2 {

	Object invoke(String methodName, Object[] inputArray, DataControllerRequest request,
			DataControllerResponse response) throws Exception;
}
