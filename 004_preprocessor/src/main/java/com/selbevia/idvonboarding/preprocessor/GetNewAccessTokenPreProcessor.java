/*
 * Checks that the ID-Pal client key, access key and client id are configured, and copies them into
 * the input map as clientkey, accesskey and client_id for the call being preprocessed.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.util.GetConfProperties;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class GetNewAccessTokenPreProcessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(GetNewAccessTokenPreProcessor.class);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("HID::In GetNewAccessTokenPreProcessor");
		String clientKey = GetConfProperties.getProperty(request, "IDPAL_CLIENT_KEY");
		String accessKey = GetConfProperties.getProperty(request, "IDPAL_ACCESS_KEY");
		String clientId = GetConfProperties.getProperty(request, "IDPAL_CLIENT_ID");
		// The key pair is checked before the client id, so when all three are missing only the key
		// message is reported; each failure adds an error message and returns false with the input
		// map unchanged.
		if (clientKey.isEmpty() || accessKey.isEmpty()) {
			LOG.error("HID::GetNewAccessTokenPreProcessor, Client key and access key needs to be configured in server properties");
			result.addErrMsgParam("Client key and Access key are not present in server properties");
			return false;
		}
		if (clientId.isEmpty()) {
			LOG.error("HID::GetNewAccessTokenPreProcessor, Client id needs to be configured in server properties");
			result.addErrMsgParam("Client id is not present in server properties");
			return false;
		}
		inputMap.put("clientkey", clientKey);
		inputMap.put("accesskey", accessKey);
		inputMap.put("client_id", clientId);
		return true;
	}
}
