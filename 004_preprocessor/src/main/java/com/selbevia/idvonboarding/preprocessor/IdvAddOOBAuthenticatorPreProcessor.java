/*
 * Runs the shared base preprocessor, then checks the user id and ATR_MOBILE flag held as request
 * attributes, which must be set before this runs. A missing user or attribute sets opstatus -1 and
 * an error message, and marks the request with sequenceFailed and errorMsgDetail attributes;
 * UpdateUserPreProcessor reads these to report the same error. On success the user id is put into
 * the input map.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.common.OrgBasePreprocessor;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class IdvAddOOBAuthenticatorPreProcessor extends OrgBasePreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(IdvAddOOBAuthenticatorPreProcessor.class);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		if(super.execute(inputMap, request, response, result))
		{
			LOG.debug("HID : In IdvAddOOBAuthenticatorPreProcessor");
			// userExists is only logged; no branch depends on it.
			Boolean userExists =
					request.getParameter("userExists") == null 
					? true 
							: request.getParameter("userExists") != null;
			LOG.debug("HID : values of userExists = "+userExists);
			Boolean atrAttribute = (Boolean) request.getAttribute("atrAttribute");
			LOG.debug("HID : values of atrAttribute = "+atrAttribute);
			String userId = (String) request.getAttribute("userId");
			// An empty user id is checked first, so a missing user is reported even when the
			// mobile attribute is also absent.
			if(userId.length()==0 ){
				LOG.debug("HID : Either user doesn't exist or userid is empty, setting User Not Exists error message");
				result.addOpstatusParam(-1);
				//Setting more specific message to errmsg param so that it is reflected in errmsg of dbproc .
				result.addErrMsgParam("user doesn't exist");
				request.setAttribute("sequenceFailed",true);
				request.setAttribute("errorMsgDetail", "user doesn't exist");//Setting request param for postprocessor
				return false;
			}
			else if (!atrAttribute){
				LOG.debug("HID : ATR_MOBILE attribute not exist for user");
				result.addOpstatusParam(-1);
				result.addErrMsgParam("ATR_MOBILE attribute does not exist for user");
				request.setAttribute("sequenceFailed",true);
				request.setAttribute("errorMsgDetail", "ATR_MOBILE attribute does not exist for user");//Setting request param for postprocessor
				return false;
			}
			inputMap.put("userId",userId);
			return true;
		}
		else
			return false;
	}
}
