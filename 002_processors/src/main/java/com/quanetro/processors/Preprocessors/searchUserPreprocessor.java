/*
 * After the OrgBasePreprocessor check passes, turns the userId request parameter into the service
 * filter "externalid eq <userId>" in inputMap; if the base check fails, it returns false without
 * touching the map.
 */
package com.quanetro.processors.Preprocessors;

import com.selbevia.common.OrgBasePreprocessor;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class searchUserPreprocessor extends OrgBasePreprocessor implements DataPreProcessor2 {

    private static final Logger LOG = Logger.getLogger(searchUserPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response, Result result)
			throws Exception {

		if (!super.execute(inputMap, request, response, result))
			return false;

		LOG.debug("HID : In searchUserPreprocessor");
		LOG.debug("userId--" + request.getParameter("userId"));
		// For userId 42 the filter is "externalid eq 42"; a missing parameter yields "externalid
		// eq null".
		String filter = "externalid eq " + request.getParameter("userId");
		LOG.debug("filter "+ filter);
		
		inputMap.put("filter", filter);
        return true;
		
	}
}
