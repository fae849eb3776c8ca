/*
 * Turns the request's customerID parameter into a "customerId eq ..." filter. The filter goes into
 * both the service input params and the request params.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class GetCoreCustomerListPreProcessor implements DataPreProcessor2
{

	private static final Logger logger = Logger.getLogger(GetCoreCustomerListPreProcessor.class);
	@Override
	public boolean execute(HashMap params, DataControllerRequest request, DataControllerResponse response, Result result)
			throws Exception {
		
		String customerId  = request.getParameter("customerID");
		logger.debug("customerId--"+customerId);
		
		String filter = "customerId eq " + toFilterLiteral(customerId);
		params.put("$filter", filter);
		 request.addRequestParam_("$filter", filter);
		logger.error("Input params "+params);
		
		return true;
	}

	/**
	 * Produces a quoted filter literal: embedded single quotes are doubled, so O'Neil becomes
	 * 'O''Neil'. A missing value becomes the unquoted word null.
	 */
	private static String toFilterLiteral(String value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.replace("'", "''") + "'";
	}

}
