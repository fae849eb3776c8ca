/*
 * Extends GetAccessTokenPreProcessor so that a valid ID-Pal bearer token is placed on the request
 * first. It then adds the configured ID-Pal client key and access key to the input map as
 * client_key and access_key.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.util.GetConfProperties;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class IdvGenericPreProcessor extends GetAccessTokenPreProcessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(IdvGenericPreProcessor.class);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		// If obtaining the token fails, false is returned at once and the key properties are never
		// read.
		if(super.execute(inputMap, request, response, result))
		{
			LOG.debug("HID::In IdvSendAppLinkPreProcessor");
			String clientKey = GetConfProperties.getProperty(request, "IDPAL_CLIENT_KEY");
			String accessKey = GetConfProperties.getProperty(request, "IDPAL_ACCESS_KEY");
			// Both keys are required; if either is empty the request stops with an error message.
			if (clientKey.isEmpty() || accessKey.isEmpty()) {
				LOG.error("HID::IdvSendAppLinkPreProcessor, Client key and access key needs to be configured in server properties");
				result.addErrMsgParam("Client key and Access key are not present in server properties");
				return false;
			}
			inputMap.put("client_key", clientKey);
			inputMap.put("access_key", accessKey);

			return true;
		}
		return false;
	}

}
