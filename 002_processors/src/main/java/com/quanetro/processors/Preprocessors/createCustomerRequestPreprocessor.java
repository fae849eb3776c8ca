/*
 * Copies the userNameHeader request parameter into a request parameter named username and always
 * returns true.
 */
package com.quanetro.processors.Preprocessors;

import com.quanetro.processors.Postprocessors.customerSearchPostProcessor;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class createCustomerRequestPreprocessor implements DataPreProcessor2{


	private static final Logger LOG = Logger.getLogger(customerSearchPostProcessor.class);
	@Override
	public boolean execute(HashMap params, DataControllerRequest request, DataControllerResponse response, Result result) throws Exception {
		// A missing header gives null, which is logged and added as it is.
		String username = request.getParameter("userNameHeader");
		
		LOG.debug("username:"+username);
		request.addRequestParam_("username", username);
		return true;
	}

}
