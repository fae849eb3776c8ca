/*
 * Logs the server's current date and time at debug level and always returns true, leaving inputMap
 * and the request unchanged.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class datePreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(datePreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		
		Date d = new Date();
		
		LOG.debug("bci-serverDate--"+d.toString());
		return true;
	}
}
