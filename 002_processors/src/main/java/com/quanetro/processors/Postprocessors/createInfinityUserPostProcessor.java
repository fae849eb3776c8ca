/*
 * Either turns an upstream error into a proper error response, or registers the user with
 * HidOrchApi createUser using details from the request. On success, the original result is
 * replaced by the createUser result, so the caller sees that service's response instead.
 */
package com.quanetro.processors.Postprocessors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;
import com.temenos.ciba.util.FabricServiceExecutor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class createInfinityUserPostProcessor implements DataPostProcessor2{

	private static final Logger LOG = Logger.getLogger(createInfinityUserPostProcessor.class);
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		String errorCode = result.getParamValueByName("errorCode");
		String status = result.getParamValueByName("status");
		// An error needs both errorCode and status to be non-empty. With only one of them present,
		// the success branch runs.
		if(StringUtils.isNotEmpty(errorCode) && StringUtils.isNotEmpty(status)){
			// detail becomes the error message, with an empty string when it is missing. status is
			// used as the HTTP status code.
			String errMsg = result.getParamValueByName("detail");
			if(StringUtils.isEmpty(errMsg))
				errMsg = "";
			result.addErrMsgParam(errMsg);
			result.addParam("errorCode", errorCode);
			result.addHttpStatusCodeParam(status);
		}else{
			Map requestParamMap = new HashMap();
			requestParamMap.put("userId", request.getParameter("userId"));
			requestParamMap.put("activationCode", request.getParameter("activationCode"));
			String userDetails = request.getParameter("userDetails");
			LOG.debug("userDetails--"+userDetails);
			// userDetails must be a JSON object with email, firstName, lastName, phoneCountryCode
			// and phoneNumber. A missing field makes get return null, and the call on it throws
			// out of execute.
			JsonElement userDetailsElement = new JsonParser().parse(userDetails);
			JsonObject jsonObject = userDetailsElement.getAsJsonObject();
			String toAddress = jsonObject.get("email").getAsString();
			String firstName = jsonObject.get("firstName").getAsString();
			String lastName = jsonObject.get("lastName").getAsString();
			// The country code and number are joined without a separator. For example, "+44" and
			// "7000000" give "+447000000".
			String mobileNumber = jsonObject.get("phoneCountryCode").getAsString()+jsonObject.get("phoneNumber").getAsString();
			requestParamMap.put("email", toAddress);
			// The same address is sent under both email and toAddress.
			requestParamMap.put("toAddress", toAddress);
			requestParamMap.put("firstName", firstName);
			requestParamMap.put("lastName", lastName);
			requestParamMap.put("mobileNumber", mobileNumber);
			LOG.debug("toAddress: "+toAddress);
			LOG.debug("firstName: "+firstName);
			LOG.debug("lastName: "+lastName);
			LOG.debug("phoneNumber: "+mobileNumber);
			result = FabricServiceExecutor.invokeService("HidOrchApi", "createUser", requestParamMap, null, null, Boolean.FALSE);
		}

		return result;
	}

}
