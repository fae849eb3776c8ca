/*
 * Limits an unread-notifications query to the customer in the current session. It first runs the
 * base preprocessor, and only when that succeeds does it set "$filter" to "user_id eq
 * <customerId>"; otherwise it returns false and leaves the filter unchanged.
 */
package com.quanetro.processors.Preprocessors;

import com.selbevia.common.OrgBasePreprocessor;
import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class UnreadNotificationsCountPreprocessor extends OrgBasePreprocessor implements DataPreProcessor2 
{
	private static final Logger LOG = Logger.getLogger(UnreadNotificationsCountPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception 
	{
		if(super.execute(inputMap, request, response, result)) 
		{
			LOG.debug("In UnreadNotificationsCountPreprocessor");
			
			// Replaces any $filter already in inputMap. For example, a session customer id of 42
			// gives "user_id eq 42".
			inputMap.put("$filter", "user_id eq " + HelperMethods.getCustomerIdFromSession(request));
			
			String filter = (String) (inputMap.get("$filter"));
			
			LOG.debug("$filter value is  "+filter);
			return true;
			
		}else
			return false;
	}

}
