/*
 * Limits the feature list to entries whose softdeleteflag equals 0 by supplying a fixed filter.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class getFeaturesListPreprocessor implements DataPreProcessor2{

	private static final Logger LOG = Logger.getLogger(getFeaturesListPreprocessor.class);
	
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request,
			DataControllerResponse response, Result result) throws Exception {
		
		LOG.debug("In getFeaturesListPreprocessor");
		inputMap.put("$filter", "softdeleteflag eq 0");
		// The same filter string is placed in the request params as well as the input map, so both
		// carry an identical condition.
		request.addRequestParam_("$filter", "softdeleteflag eq 0");

		
		return true;
	}

}
