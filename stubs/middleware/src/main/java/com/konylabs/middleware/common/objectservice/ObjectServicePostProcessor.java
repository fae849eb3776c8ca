/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.common.objectservice;

import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.api.processor.manager.FabricResponseManager;

public interface ObjectServicePostProcessor {

	void execute(FabricRequestManager requestManager, FabricResponseManager responseManager) throws Exception;
}
