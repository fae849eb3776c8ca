/*
 * Handles a user search. When the result carries both `errorCode` and `status`, they are turned
 * into an error message, an error code and an HTTP status code. Otherwise the found user's id,
 * address and names are copied into request parameters. A UTC start and expiry window is also
 * added for later processing of the request.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class searchUserPostProcessor implements DataPostProcessor2 {

    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
    private static final int EXPIRY_PERIOD_DAYS = 2;
    private static final Logger LOG = Logger.getLogger(searchUserPostProcessor.class);

    @Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		String errorCode = result.getParamValueByName("errorCode");
		String status = result.getParamValueByName("status");
		if (StringUtils.isNotEmpty(errorCode) && StringUtils.isNotEmpty(status)) {
			String errMsg = result.getParamValueByName("detail");
			if (StringUtils.isEmpty(errMsg))
				errMsg = "";
			result.addErrMsgParam(errMsg);
			result.addParam("errorCode", errorCode);
			result.addHttpStatusCodeParam(status);
		}
		else {
			// The found user's id is passed on twice, as `scaUserId` and as `UserId`.
			String scaUserId = result.getParamValueByName("userId");
			String toAddress = result.getParamValueByName("toAddress");
			String firstName = result.getParamValueByName("firstName");
			String lastName = result.getParamValueByName("lastName");
			LOG.debug("userId: " + request.getParameter("userId"));
			LOG.debug("toAddress: " + toAddress);
			LOG.debug("scaUserId: " + scaUserId);
			// Only whether an activation code is present is logged, not its value.
			LOG.debug("activationCode present: " + (request.getParameter("activationCode") != null));
			request.addRequestParam_("scaUserId",scaUserId);
			request.addRequestParam_("toAddress",toAddress);
			request.addRequestParam_("firstName",firstName);
			request.addRequestParam_("lastName",lastName);
			request.addRequestParam_("UserId",scaUserId);
			// Expiry is two days after now, and the start is moved back five minutes. For example,
			// at 10:00 UTC on day D, `startDate` is 09:55 on day D and `expiryDate` is 10:00 on
			// day D+2. The literal "+00:00" in the pattern matches the UTC zone used here.
			ZonedDateTime currentDate = ZonedDateTime.now(ZoneOffset.UTC);
			ZonedDateTime expiryDate = currentDate.plusDays(EXPIRY_PERIOD_DAYS);
			currentDate = currentDate.minusMinutes(5);	
			request.addRequestParam_("startDate", currentDate.format(formatter));
			request.addRequestParam_("expiryDate", expiryDate.format(formatter));
		}
		return result;
	}
}
