/*
 * Reshapes the response of a user-creation call. When the backend reports both an errorCode and a
 * status, it converts them into error and HTTP status params. Otherwise it takes the returned id
 * as scaUserId and adds a validity window to the request.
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

public class HidCreateUserPostProcessor implements DataPostProcessor2 {
	/**
	 * The offset in the pattern is a literal "+00:00", so the output is correct only for times
	 * already in UTC, as produced below.
	 */
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
	private static final int EXPIRY_PERIOD_DAYS = 2;

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		String errorCode = result.getParamValueByName("errorCode");
		String status = result.getParamValueByName("status");

		// Both values must be non-empty. An errorCode without a status, or a status without an
		// errorCode, falls through to the success branch.
		if (StringUtils.isNotEmpty(errorCode) && StringUtils.isNotEmpty(status)) {
			String errMsg = result.getParamValueByName("detail");
			if (StringUtils.isEmpty(errMsg)) {
				errMsg = "";
			}
			result.addErrMsgParam(errMsg);
			result.addParam("errorCode", errorCode);
			result.addHttpStatusCodeParam(status);
		} else {

			String scaUserId = result.getParamValueByName("id");
			if (StringUtils.isNotEmpty(scaUserId)) {
				result.addStringParam("scaUserId", scaUserId);

				ZonedDateTime currentDate = ZonedDateTime.now(ZoneOffset.UTC);
				// Expiry is taken from the unshifted time. With now at 10:00 UTC, the window runs
				// from 09:55 to 10:00 two days later, two days and five minutes in all.
				ZonedDateTime expiryDate = currentDate.plusDays(EXPIRY_PERIOD_DAYS);
				// Start date is set 5 minutes before the current time
				currentDate = currentDate.minusMinutes(5);
				
				// These values go into the request rather than the result, so only later steps of
				// the same request see them.
				request.addRequestParam_("startDate", currentDate.format(formatter));
				request.addRequestParam_("expiryDate", expiryDate.format(formatter));
				request.addRequestParam_("scaUserId", scaUserId);
			}

		}
		return result;
	}

}
