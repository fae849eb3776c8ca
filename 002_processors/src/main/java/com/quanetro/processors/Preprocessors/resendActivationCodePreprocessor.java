/*
 * Resolves the user name for a user id before a resend-activation call: it queries
 * Customer.readRecord with the filter "id eq <userId>" and publishes the first customer record's
 * UserName as both the request parameter and the request attribute "userNameForHid".
 */
package com.quanetro.processors.Preprocessors;

import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.convertions.ResultToJSON;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class resendActivationCodePreprocessor implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(resendActivationCodePreprocessor.class);

	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response, Result result)
    throws Exception {
		LOG.debug("In resendActivationCodePreprocessor");

		String id = request.getParameter("userId");
		LOG.debug("id--" + id);
		// The same filter is written to inputMap and to the request parameters, so both carry it.
		inputMap.put("$filter", "id eq " + id);
		request.addRequestParam_("$filter", "id eq " + id);
		
		String filter = "id eq " + id;
		Result customerDataResult = HelperMethods.callGetApi(request, filter,
				HelperMethods.getHeaders(request), "Customer.readRecord");
				
		LOG.debug("customerDataResult ::" + ResultToJSON.convert(customerDataResult));
		// Only record 0 of the "customer" dataset is read; any further matching rows are ignored.
		String UserName = customerDataResult.getDatasetById("customer").getRecord(0).getParamValueByName("UserName");
		LOG.debug("UserName- "+UserName);
		
		request.addRequestParam_("userNameForHid", UserName);
		
		request.setAttribute("userNameForHid", UserName);

		return true;
	}

}
