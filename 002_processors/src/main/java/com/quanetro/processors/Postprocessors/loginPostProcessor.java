/*
 * Passes the request's `Authorization` parameter to `AdminUtil.verifyCSRAssistToken` and returns
 * the result unchanged.
 */
package com.quanetro.processors.Postprocessors;

import com.wellato.dbputilities.util.AdminUtil;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.time.format.DateTimeFormatter;

import org.apache.log4j.Logger;

public class loginPostProcessor implements DataPostProcessor2 {
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
	private static final int EXPIRY_PERIOD_DAYS = 2;
	private static final Logger LOG = Logger.getLogger(loginPostProcessor.class);
	
	
	
	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		LOG.debug("inside loginPostProcessor");
		// The token comes from a request parameter. Only its presence is logged, so the token
		// value does not reach the logs.
		String sessionToken= request.getParameter("Authorization");
		LOG.debug("sessionToken present :" + (sessionToken != null));
		boolean invalidUser = AdminUtil.verifyCSRAssistToken(request, sessionToken);
		LOG.debug("Exit loginPostProcessor");
		return result;
	}

}
