/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.common;

import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

/** Runs after the back end; what it returns is the operation's Result. */
public interface DataPostProcessor2 {

	Object execute(Result result, DataControllerRequest request, DataControllerResponse response) throws Exception;
}
