/*
 * Limits an account fetch to one customer. The id request parameter becomes a Customer_id eq
 * filter on both inputMap and the request, and an id containing whitespace ends the call with
 * false.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class FetchSubuserAccountsPreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(FetchSubuserAccountsPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("In FetchSubuserAccountsPreprocessor");
		String customerId = request.getParameter("id");
		LOG.debug("customerId--" + customerId);
		if (!isFilterValue(customerId)) {
			LOG.error("Invalid id in request");
			return false;
		}

		// For id 1001 this gives Customer_id eq 1001, with no other filter term added.
		inputMap.put("$filter", "Customer_id eq " + customerId	);
		request.addRequestParam_("$filter", "Customer_id eq " + customerId);
		return true;
	}

	/**
	 * Accepts null or any string without whitespace, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}
}
