package com.selbevia.common;

import com.selbevia.util.GetConfProperties;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

/**
 * The first step of the organisation's identity-service pre-processors: puts the tenant from
 * server property HID_TENANT into the input, or stops the call when it is unset.
 */
public class OrgBasePreprocessor implements DataPreProcessor2 {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		String tenant = GetConfProperties.getProperty(request, "HID_TENANT");
		if (tenant.isEmpty()) {
			result.addErrMsgParam("Tenant is not present in server properties");
			return false;
		}
		inputMap.put("tenant", tenant);
		return true;
	}
}
