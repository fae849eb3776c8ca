/*
 * After the base preprocessor passes, copies the userId parameter into inputMap as UserId and
 * extracts a single Email from the EmailIds parameter, which holds a JSON array of objects.
 */
package com.quanetro.processors.Preprocessors;

import com.selbevia.common.OrgBasePreprocessor;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class updateUserEmailPreprocessor extends OrgBasePreprocessor implements DataPreProcessor2 {

    private static final Logger LOG = Logger.getLogger(updateUserEmailPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response, Result result)
			throws Exception {

		if (!super.execute(inputMap, request, response, result))
			return false;

		LOG.debug("HID : In updateUserEmailPreprocessor");

		LOG.debug("userId--" + request.getParameter("userId"));
		String UserId = request.getParameter("userId");
		inputMap.put("UserId", UserId);
		
		
		String EmailIds = request.getParameter("EmailIds");
		JSONArray jsonArray = new JSONArray(EmailIds);
		// Only the first element's "value" is used: [{"value":"x"},{"value":"y"}] yields "x",
		// while a missing, malformed or empty array throws a JSONException out of execute.
		String Email = jsonArray.getJSONObject(0).get("value").toString();
		
		inputMap.put("Email", Email);
		return true;
		
	}
}
