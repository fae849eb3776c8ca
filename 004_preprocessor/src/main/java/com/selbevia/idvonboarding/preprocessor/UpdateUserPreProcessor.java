/*
 * Builds the attribute list for a user update that stores the ID-Pal uuid on the user. A failure
 * flagged earlier through the sequenceFailed and errorMsgDetail request attributes, as
 * IdvAddOOBAuthenticatorPreProcessor sets them, becomes opstatus -1 with that message. Otherwise
 * the user is fetched with the UserScimAPIs GetUser call and the IDPAL_UUID attribute is set or
 * added. The whole list then goes into the input map as a JSON array string.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.common.OrgBasePreprocessor;
import com.selbevia.util.HIDIntegrationServices;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class UpdateUserPreProcessor extends OrgBasePreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(UpdateUserPreProcessor.class);

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		if(super.execute(inputMap, request, response, result))
		{
			// An absent flag counts as false, so requests that never met the failing check carry
			// on normally.
			boolean isSequenceFailed = request.getAttribute("sequenceFailed")== null ? false:(boolean) request.getAttribute("sequenceFailed");
			if(isSequenceFailed){
				String errorMessage =(String) request.getAttribute("errorMsgDetail");
				LOG.debug("HID::IdvSendAppLinkPostProcessor, Setting error message : "+errorMessage );
				result.addOpstatusParam(-1);
				// Setting more specific message to errmsg param so that it is
				// reflected in errmsg of dbproc .
				result.addErrMsgParam(errorMessage);
				return false;
			}
			
			String uuid = (String) request.getAttribute("uuid");
			// userId must already be in the input map; the uuid comes from a request attribute set
			// before this runs.
			String userId = inputMap.get("userId").toString();

			HashMap<String, Object> emptyHM = new HashMap<>();
			HashMap<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("userId", userId);

			Result serviceResult = HIDIntegrationServices.call("UserScimAPIs", "GetUser", request, emptyHM,
					bodyMap);
			Dataset user_attributes = serviceResult.getDatasetById("attributes");
			if (user_attributes == null) {
				LOG.debug("HID : user attributes not found, setting error message");
				result.addOpstatusParam(-1);
				result.addErrMsgParam("Failed to get user attributes");
				return false;
			}
			boolean isAttributeExist =false;
			LOG.debug("HID : In client_attributes" + serviceResult.getDatasetById("attributes") );
			// Every record named IDPAL_UUID receives the uuid. When none matches, a new
			// string-typed record is appended below, so the attribute then exists exactly once.
			for (Record r : user_attributes.getAllRecords()) {
				if ("IDPAL_UUID".equals(r.getParamValueByName("name"))) {
					r.getParam("value").setValue(uuid);
					isAttributeExist=true;
				}
			}
			if(!isAttributeExist)
			{
				Record r = new Record();
				r.addStringParam("name", "IDPAL_UUID");
				r.addStringParam("value", uuid);
				r.addStringParam("type", "string");
				user_attributes.addRecord(r);
			}
			JSONArray attributesArray = ResultToJSON.convertDataset(user_attributes);
			inputMap.put("userId", userId);
			inputMap.put("attributes", attributesArray.toString());
			return true;
		}
		else
			return false;
	}

}
