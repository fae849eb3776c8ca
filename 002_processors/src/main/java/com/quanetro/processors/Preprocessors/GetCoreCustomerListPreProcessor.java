/*
 * Reads customerID from the request and returns false if it contains whitespace. Otherwise it
 * filters the customer list by customerId eq that value on both params and the request.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class GetCoreCustomerListPreProcessor implements DataPreProcessor2{
	
	private static final Logger logger = Logger.getLogger(GetCoreCustomerListPreProcessor.class);

	@Override
	public boolean execute(HashMap params, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		
		String customerId = request.getParameter("customerID");
	    logger.debug("customerId--" + customerId);
	    if (!isFilterValue(customerId)) {
	        logger.error("Invalid customerID in request");
	        return false;
	    }

	    // The request key is customerID while the filter field is customerId. For customerID 1001
	    // the filter becomes customerId eq 1001.
	    params.put("$filter", "customerId eq " + customerId);
	    request.addRequestParam_("$filter", "customerId eq " + customerId);
	    
	    // Logs the whole params map, including the new $filter, at error level.
	    logger.error("Input params " + params);

	return true;
	}

	/**
	 * True for null or for any string without whitespace, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}

}
