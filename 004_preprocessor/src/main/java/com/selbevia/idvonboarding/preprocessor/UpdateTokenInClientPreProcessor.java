/*
 * Prepares an update of the client record in the HID auth service so that it holds a new ID-Pal
 * token pair. The access and refresh tokens arrive in the input map. The current client attributes
 * are fetched with getClientDetails and the four token records are rewritten in place. The whole
 * attribute list then goes back into the input map as a JSON array string, together with the
 * client's id. These are the attributes GetAccessTokenPreProcessor reads when its cache is empty,
 * and the instants written here restart its 22-hour and 364-day windows.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.common.OrgBasePreprocessor;
import com.selbevia.util.GetConfProperties;
import com.selbevia.util.HIDIntegrationServices;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class UpdateTokenInClientPreProcessor extends OrgBasePreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(UpdateTokenInClientPreProcessor.class);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		if (super.execute(inputMap, request, response, result)) {
			LOG.debug("HID::In UpdateTokenInClientPreProcessor");
			String accessToken = Objects.toString(inputMap.get("access_token"), "");
			String refreshToken = Objects.toString(inputMap.get("refresh_token"), "");
			// Both tokens must be non-empty. A missing token, a missing client id or a failed
			// lookup returns false without adding an error message to result.
			if (!accessToken.isEmpty() && !refreshToken.isEmpty()) {
				String clientid = GetConfProperties.getProperty(request, "AS_CLIENT_ID");
				if (clientid.isEmpty()) {
					LOG.error("HID::UpdateTokenInClientPreProcessor, Client id is not present in server properties");
					return false;
				}
				HashMap<String, Object> emptyHM = new HashMap<>();
				HashMap<String, Object> bodyMap = new HashMap<>();
				bodyMap.put("clientid", clientid);
				LOG.debug("HID::UpdateTokenInClientPreProcessor, Invoking getClientDetails service");
				Result serviceResult = HIDIntegrationServices.call("HIDASService", "getClientDetails", request, emptyHM,
						bodyMap);
				if (!"0".equals(serviceResult.getOpstatusParamValue())) {
					LOG.error("HID::UpdateTokenInClientPreProcessor, Error occurred while invoking getClientDetails service");
					return false;
				}

				String id_client = serviceResult.getParamValueByName("id");
				Dataset client_attributes = serviceResult.getDatasetById("attributes");
				List<Record> records = client_attributes.getAllRecords();
				// One instant is taken before the loop, so AT_UPDDATE and RT_UPDDATE receive the
				// same timestamp.
				Instant dateTimeNow = Instant.now();
				// Only records already present are changed: an attribute the client lacks gets no
				// new record, and all other attributes pass through untouched.
				for (Record record : records) {
					if ("IDPAL_AT".equals(record.getParamValueByName("name"))) {
						record.getParam("value").setValue(accessToken);
					} else if ("AT_UPDDATE".equals(record.getParamValueByName("name"))) {
						record.getParam("value").setValue(dateTimeNow.toString());
					} else if ("RT_UPDDATE".equals(record.getParamValueByName("name"))) {
						record.getParam("value").setValue(dateTimeNow.toString());
					} else if ("IDPAL_RT".equals(record.getParamValueByName("name"))) {
						record.getParam("value").setValue(refreshToken);
					}
				}
				JSONArray attributesArray = ResultToJSON.convertDataset(client_attributes);
				LOG.debug("HID::UpdateTokenInClientPreProcessor, Number of records in attributes array : " + attributesArray.length());
				
				inputMap.put("id_client", id_client);
				inputMap.put("clientid", clientid);
				inputMap.put("attributes", attributesArray.toString());
				return true;
			} else {
				LOG.error("HID::UpdateTokenInClientPreProcessor, access token or refresh token is empty, returning false");
				return false;
			}
		} else
			return false;
	}

}
