/*
 * After a contact-info edit, sends the user's new email or phone number to HidOrchApi
 * updateUserEmailOrch. The user id is passed under both UserId and userId. The orchestration
 * response is not read, and the original result is returned.
 */
package com.quanetro.processors.Postprocessors;

import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class editCustomerContactInfoPostProcessor implements DataPostProcessor2{

	private static final Logger LOG = Logger.getLogger(editCustomerContactInfoPostProcessor.class);
	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {

		LOG.debug("inside editCustomerContactInfoPostProcessor");
		Map inputMap = new HashMap();
		LOG.debug("userId--"+request.getParameter("userId"));
		String UserId = request.getParameter("userId");
		inputMap.put("UserId",UserId);
		inputMap.put("userId",UserId);
		String EmailIds = request.getParameter("EmailIds");
		String phoneNumbers = request.getParameter("phoneNumbers");
		// Email wins. Phone numbers are sent only when EmailIds is null or empty, and in either
		// case only the first array entry is used.
		if(EmailIds!=null && !EmailIds.isEmpty())
		{
			JSONArray jsonArray = new JSONArray(EmailIds);
			String Email = jsonArray.getJSONObject(0).get("value").toString();
			inputMap.put("Email", Email);
		}
		else if(phoneNumbers!=null && !phoneNumbers.isEmpty())
		{
			JSONArray jsonArray = new JSONArray(phoneNumbers);
			String phoneNumber = jsonArray.getJSONObject(0).get("phoneNumber").toString();
			inputMap.put("phoneNumber", phoneNumber);
		}	
		// Called even when neither list was supplied, in which case only the user id is sent.
		DBPServiceExecutorBuilder.builder().withServiceId("HidOrchApi").withOperationId("updateUserEmailOrch").withRequestParameters(inputMap).build().getResponse();
		return result;
	}
}
