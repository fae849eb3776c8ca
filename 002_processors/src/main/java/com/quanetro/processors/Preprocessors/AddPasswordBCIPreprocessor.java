/*
 * Adds a validity window and an optional authenticator type to the input parameters before the
 * service runs. Once the inherited execute check passes, it takes the current UTC time less ten
 * minutes as the start and adds FabricConstants.YEARS years for the expiry. Both values are
 * trimmed to whole seconds and given a +00:00 offset, and PASSWORD_AUTHTYPE is read from the
 * server settings.
 */
package com.quanetro.processors.Preprocessors;

import com.selbevia.common.OrgBasePreprocessor;
import com.selbevia.util.FabricConstants;
import com.selbevia.util.GetConfProperties;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class AddPasswordBCIPreprocessor extends OrgBasePreprocessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(AddPasswordBCIPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {

		// Nothing is added unless the inherited check returns true; a false result is passed
		// straight back.
		if (super.execute(inputMap, request, response, result)) {

			LOG.debug("HID : In AddPasswordBCIPreprocessor");
			
			/* Generating currentDate in UTC format */
			ZoneId zid = ZoneId.of("UTC");
			// The expiry is built from this shifted instant too, so it also sits ten minutes
			// before an exact count of years from the present moment.
			LocalDateTime now = LocalDateTime.now(zid).minusMinutes(10L);
			String start = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(now);

			LocalDateTime next = now.plusYears(FabricConstants.YEARS);    
			String end = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(next);

			// ISO_LOCAL_DATE_TIME prints a fraction only when nanoseconds are non-zero, so cutting
			// at the first dot leaves whole seconds: ...T12:20:45.123 becomes ...T12:20:45+00:00,
			// while ...T12:20:45 only gains the suffix.
			String startDate = start.indexOf('.') == -1 ? start : start.substring(0, start.indexOf('.'));
			startDate += "+00:00";
			String expDate = end.indexOf('.') == -1 ? end : end.substring(0, end.indexOf('.'));
			expDate += "+00:00";

            /* Fetching value of PASSWORD_AUTHTYPE from server settings */

            String authType = GetConfProperties.getProperty(request, "PASSWORD_AUTHTYPE");
            LOG.debug("HID : Value of PASSWORD_AUTHTYPE from server settings is : " + authType);
            
            // When the setting is empty, no authType key is put into inputMap.
            if (!authType.isEmpty()) {
                LOG.debug("HID : Setting the value of AuthenticatorType in input parameter");
                inputMap.put("authType", authType);
            }
            
			LOG.debug("HID : Setting the value of startDate to : " + startDate + " and expDate to :" + expDate
					+ " in input parameters");
			inputMap.put("startDate", startDate);
			inputMap.put("expDate", expDate);
			return true;
		}

		return false;
	}
}
