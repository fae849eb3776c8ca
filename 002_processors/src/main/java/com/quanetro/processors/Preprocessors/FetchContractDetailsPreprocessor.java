/*
 * Limits a contract lookup to one id. The contractId request parameter becomes an id eq filter on
 * both inputMap and the request, and a value containing whitespace makes the call return false.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class FetchContractDetailsPreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(FetchContractDetailsPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("In FetchContractDetailsPreprocessor");
		String contractName = request.getParameter("contractId");
		LOG.debug("contractName--" + contractName);
		if (!isFilterValue(contractName)) {
			LOG.error("Invalid contractId in request");
			return false;
		}

		// For contractId C100 the filter reads id eq C100, and the same text is added to the
		// request.
		inputMap.put("$filter", "id eq " + contractName);
		request.addRequestParam_("$filter", "id eq " + contractName);
		return true;
	}

	/**
	 * Accepts null or any string without whitespace, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}
}
