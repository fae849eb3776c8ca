/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.common.objectservice;

import com.konylabs.middleware.api.processor.FabricRequestChain;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.api.processor.manager.FabricResponseManager;

/** The back end runs only when this calls chain.execute(). */
public interface ObjectServicePreProcessor {

	void execute(FabricRequestManager requestManager, FabricResponseManager responseManager,
			FabricRequestChain chain) throws Exception;
}
