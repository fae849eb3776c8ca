/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api.processor;

/** Runs the rest of an object service call: its back end. */
public interface FabricRequestChain {

	void execute() throws Exception;
}
