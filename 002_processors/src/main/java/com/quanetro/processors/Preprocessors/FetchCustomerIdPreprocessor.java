/*
 * Builds a UserName eq filter from the userName request parameter and sets it on both inputMap and
 * the request. A name containing whitespace makes it return false.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class FetchCustomerIdPreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(FetchCustomerIdPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("In FetchCustomerIdPreprocessor");
		String userName = request.getParameter("userName");
		LOG.debug("userName--" + userName);
		if (!isFilterValue(userName)) {
			LOG.error("Invalid userName in request");
			return false;
		}

		// A userName of user01 gives UserName eq user01. A name with a space is refused above
		// rather than split into separate filter terms.
		inputMap.put("$filter", "UserName eq " + userName);
		request.addRequestParam_("$filter", "UserName eq " + userName);
		return true;
	}

	/**
	 * Null and whitespace-free strings pass, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}
}
