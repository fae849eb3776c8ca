/*
 * Builds the activation-code email after the base preprocessor passes. It loads the
 * HID_ENROLLMENT_ACTIVATIONCODE_TEMPLATE record and fills the template's placeholders from
 * inputMap and configuration. The results are stored in inputMap as emailBody and emailSubject.
 * getEmailContent fills the name, email, code and link placeholders, and execute then fills the
 * expiry from the C360 bundle configuration.
 */
package com.quanetro.processors.Preprocessors;

import com.selbevia.common.OrgBasePreprocessor;
import com.wellato.dbputilities.exceptions.HttpCallException;
import com.wellato.dbputilities.util.BundleConfigurationHandler;
import com.wellato.dbputilities.util.EnvironmentConfigurationsHandler;
import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class sendEmailPreprocessor extends OrgBasePreprocessor implements DataPreProcessor2 {

    private static final Logger LOG = Logger.getLogger(sendEmailPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response, Result result)
			throws Exception {

		if (!super.execute(inputMap, request, response, result))
			return false;

		LOG.debug("HID : In sendEmailPreprocessor");

		String toAddress = (String) inputMap.get("toAddress");
		String ActivationCode = request.getParameter("activationCode");
		String userId = request.getParameter("userId");
		LOG.debug("userId: " + userId);
		LOG.debug("activationCode present: " + (ActivationCode != null));
		LOG.debug("toAddress:"+ toAddress);

		// One template record supplies both the body text and the Subject field.
		Result template = getTemplateFromDB(request);

		String emailBody = getEmailContent(inputMap, template);

		try {

			Map configurations = BundleConfigurationHandler.fetchBundleConfigurations("C360", request);
			
			// expiry is configured in minutes and shown in days
			String ActivationCodeExpiry = String.valueOf(Integer.parseInt((String) configurations.get("ACTIVATIONCODE_EXPIRYTIME"))/1440);
			// replaceAll treats the placeholder as a regex; "%activationCodeExpiry%" contains no
			// special characters, so it matches literally.
			emailBody = emailBody.replaceAll("%activationCodeExpiry%", ActivationCodeExpiry);
            
		}catch(Exception e)
		{
				// If the configuration value is missing or not a number, the exception is only
				// logged, and the body keeps the expiry placeholder.
				LOG.debug("exception in sendEmailPreprocessor");
		}
		
		String subject = HelperMethods.getFieldValue(template, "Subject");

		LOG.debug("emailBody length: " + emailBody.length());
		LOG.debug("subject: " + subject);

		inputMap.put("emailBody", emailBody);
		inputMap.put("emailSubject", subject);

        return true;
		
	}

	/**
	 * Reads the template row by TemplateName through EmailTemplate.readRecord.
	 */
	private static Result getTemplateFromDB(DataControllerRequest dcRequest) throws HttpCallException {
		String templateType = "HID_ENROLLMENT_ACTIVATIONCODE_TEMPLATE";
		String filter = "TemplateName eq " + templateType;

		return HelperMethods.callGetApi(dcRequest, filter, HelperMethods.getHeaders(dcRequest),
				"EmailTemplate.readRecord");
	}

	private static String getEmailContent(HashMap inputMap, Result template) throws HttpCallException {
		String content = HelperMethods.getFieldValue(template, "TemplateText");
		// Each placeholder is replaced only when its inputMap value is non-null; otherwise the
		// placeholder text stays in the body. The code comes from inputMap, not from the
		// activationCode request parameter read in execute.
		if (inputMap.get("firstName") != null) {
			content = content.replace("%firstName%", (String) inputMap.get("firstName"));
		}

		if (inputMap.get("lastName") != null) {
			content = content.replace("%lastName%", (String) inputMap.get("lastName"));
		}

		if (inputMap.get("email") != null) {
			content = content.replace("%email%", (String) inputMap.get("email"));
		}

		if (inputMap.get("activationCode") != null) {
			content = content.replace("%activationCode%", (String) inputMap.get("activationCode"));
		}

		// The reset-link placeholder is filled with the DBP_OLB_BASE_URL environment setting on
		// every call.
		String resetPasswordLink = EnvironmentConfigurationsHandler.getValue("DBP_OLB_BASE_URL");
		content = content.replace("%resetPasswordLink%", resetPasswordLink);

		return content;
	}
}
