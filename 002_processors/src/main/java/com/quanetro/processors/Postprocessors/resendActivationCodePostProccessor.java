/*
 * Handles the response of a resend-activation-code call. When the result carries both `errorCode`
 * and `status`, they are turned into an error message, an error code and an HTTP status code.
 * Otherwise it calls `resendActivationCode` on `HidOrchApi`. The service's result then replaces
 * the original, with `status` set to "true" or "false".
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.convertions.ResultToJSON;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Result;
import com.temenos.ciba.util.FabricServiceExecutor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class resendActivationCodePostProccessor implements DataPostProcessor2 {

	private static final Logger LOG = Logger.getLogger(resendActivationCodePostProccessor.class);
	
	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		LOG.debug("resendActivationCodePostProccessor response:" + ResultToJSON.convert(result));
		String errorCode = result.getParamValueByName("errorCode");
		String status = result.getParamValueByName("status");
		if (StringUtils.isNotEmpty(errorCode) && StringUtils.isNotEmpty(status)) {
			String errMsg = result.getParamValueByName("detail");
			if (StringUtils.isEmpty(errMsg))
				errMsg = "";
			result.addErrMsgParam(errMsg);
			result.addParam("errorCode", errorCode);
			result.addHttpStatusCodeParam(status);
		} else {
			Map<String, Object> requestParamMap = new HashMap<>();
			requestParamMap.put("userId", request.getParameter("userId"));
			LOG.debug("userId :: " +request.getParameter("userId"));
			LOG.debug("userNameForHid :: " +request.getParameter("userNameForHid"));
			// `userNameForHid`, when present, overrides `userId` as the id sent to the service.
			if(request.getParameter("userNameForHid")!= null)
				requestParamMap.put("userId", request.getParameter("userNameForHid"));
			requestParamMap.put("activationCode",  request.getParameter("activationCode"));
			
			if(request.getParameter("email")!= null)
			requestParamMap.put("email", request.getParameter("email"));
			
			// The capitalised `Email` is checked last, so it wins when both spellings are sent.
			if(request.getParameter("Email")!= null)
			requestParamMap.put("email", request.getParameter("Email"));
			
			// From here `result` is the service's response. Only the original `status`, read
			// earlier, still affects the outcome.
			result = FabricServiceExecutor.invokeService("HidOrchApi", "resendActivationCode", requestParamMap, null,
					null, Boolean.FALSE);
			String opstatus = result.getParamValueByName("opstatus").toString();
			// For example, with `opstatus` "0" and an original status that is empty or "true", the
			// status is "true". With `opstatus` "0" and an original status of "false", it is
			// "false".
			if (opstatus.equals("0") && (StringUtils.isEmpty(status) || status.equalsIgnoreCase("true"))) {
				result.addParam(new Param("status", "true"));
			} else {
				result.addParam(new Param("status", "false"));
			}
		}
		return result;
	}

}
