/*
 * Limits an international payee lookup to one transfer by turning the confirmationNumber request
 * parameter into a confirmationNumber eq filter on inputMap and on the request. A value containing
 * whitespace makes it return false instead.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class FetchInternationalBankPayeeAccountNumberPreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(FetchInternationalBankPayeeAccountNumberPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("In FetchInternationalBankPayeeAccountNumberPreprocessor");
		String confirmationNumber = request.getParameter("confirmationNumber");
		LOG.debug("confirmationNumber :: " + confirmationNumber);
		if (!isFilterValue(confirmationNumber)) {
			LOG.error("Invalid confirmationNumber in request");
			return false;
		}
		// For confirmationNumber 12345 the filter reads confirmationNumber eq 12345, and the same
		// text is added to the request.
		inputMap.put("$filter", "confirmationNumber eq "+confirmationNumber);
		request.addRequestParam_("$filter","confirmationNumber eq "+confirmationNumber);
		return true;
	}

	/**
	 * True for null or for any string without a whitespace character, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}
}
