/*
 * Finishes a customer login lookup. It resolves the customer id, looks up the customer's core ids,
 * and gathers the features and actions the customer is allowed. It also creates a session and
 * attaches `security_attributes` and `user_attributes` records to the result. Identity security
 * attributes are read only so their permissions can be logged. When the first `customer` record
 * has a status that is not blank and not `SID_CUS_SUSPENDED`, an asynchronous
 * `Customer.updateRecord` call stores the login time, an active status, a zero lock count and the
 * new session token.
 */
package com.quanetro.processors.Postprocessors;

import com.wellato.adminconsole.campaign.utilities.CampaignUtil;
import com.wellato.adminconsole.handler.CustomerHandler;
import com.wellato.dbputilities.sessionmanager.SessionManager;
import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.api.processor.IdentityHandler;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.convertions.ResultToJSON;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.exceptions.MiddlewareException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class getCoreCustomerIdPostprocessor implements DataPostProcessor2 {

	private static final Logger LOG = Logger.getLogger(getCoreCustomerIdPostprocessor.class);

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		LOG.debug("inside getCoreCustomerIdPostprocessor");
		// Failure to read identity attributes is logged and does not stop the post-processing.
		try {
			IdentityHandler identityHandler = request.getServicesManager().getIdentityHandler();
			Map<String, Object> secAttrMap = identityHandler.getSecurityAttributes();
			if (secAttrMap != null && !secAttrMap.isEmpty()) {
				String permissions = (String) secAttrMap.get("permissions");
				LOG.debug("identityPermissions" + permissions);
			} else {
				LOG.debug("identityPermissions is null");
			}
		} catch (Exception e) {
			LOG.error("Unable to parse the user permissions from the identity scope", e);
		}

		LOG.debug("getCoreCustomerId response first: " + ResultToJSON.convert(result));
		String coreCustId = null;
		String customerID = request.getParameter("id");
		// When `backendidentifier` has a first record, its `Customer_id` replaces the request
		// `id`. That replaced id is then used for the core id lookup, the actions, the session and
		// `user_attributes`.
		if (result.getDatasetById("backendidentifier").getRecord(0) != null) {
			customerID = result.getDatasetById("backendidentifier").getRecord(0).getParamValueByName("Customer_id");
		} else {
			LOG.debug("backendidentifier is emmpty");
			customerID = request.getParameter("id");
		}
		// Gives an empty string when the contract-customer service fails.
		coreCustId = fetchCoreCustomerId(customerID);
		JSONArray customerActions = CustomerHandler.getCustomerActions(customerID, request, result);
		LOG.debug("customerActions ::" + customerActions);
		Set<String> Sremfeatures = new HashSet<String>();
		Set<String> Spermissions = new HashSet<String>();
		JSONArray arr = new JSONArray();
		// Only actions whose `isAllowed` is "true" (in any case) count. The sets drop duplicates,
		// so two allowed actions under one feature give one feature id and two action ids.
		for (int i = 0; i < customerActions.length(); i++) {
			JSONObject tempFeatureObj = customerActions.getJSONObject(i);
			if (tempFeatureObj.getString("isAllowed").equalsIgnoreCase("true")) {
				Sremfeatures.add(tempFeatureObj.getString("Feature_id"));
				Spermissions.add(tempFeatureObj.getString("Action_id"));
			}
		}
		// A set's `toString` gives bracketed, comma-separated text that `JSONArray` parses into a
		// string array. Element order follows HashSet iteration, not the order of the actions.
		request.setAttribute("permissions", new JSONArray(Spermissions.toString()).toString());
		request.setAttribute("features", new JSONArray(Sremfeatures.toString()).toString());
		result.setParam(new Param("features", new JSONArray(Sremfeatures.toString()).toString()));
		result.setParam(new Param("permissions", new JSONArray(Spermissions.toString()).toString()));

		// The session is keyed by the resolved customer id, not by the raw request parameter.
		String token = SessionManager.createSession(customerID);
		LOG.debug(" token created ::" + (token != null));
		String access_token = "";
		if (request.getAttribute("access_token") != null) {
			access_token = request.getAttribute("access_token").toString();
		}
		Param param1 = new Param("session_token", token, "string");
		Param param2 = new Param("session_ttl", null, "string");

		LOG.debug("getCoreCustomerId response: " + ResultToJSON.convert(result));

		Record secAttParams = new Record();
		secAttParams.setId("security_attributes");
		secAttParams.addParam(param1);
		secAttParams.addParam(param2);
		// The same record also goes into `retVal`, a separate Result, so that `updateUserDetails`
		// can read the session token back by record id.
		result.setRecord(secAttParams);

		Result retVal = new Result();
		retVal.addRecord(secAttParams);

		Record hiddenRecord = new Record();
		hiddenRecord.setId("user_attributes");
		hiddenRecord.addStringParam("user_id", customerID);
		hiddenRecord.addStringParam("coreCustomerId", coreCustId);
		result.addRecord(hiddenRecord);

		// Status comes from the first record of the `customer` dataset.
		String Status_id = result.getDatasetById("customer").getRecord(0).getParamValueByName("Status_id");

		// Suspended customers skip the update, so their stored status, lock count and login times
		// stay as they were.
		if (StringUtils.isNotBlank(Status_id) && Status_id != null
				&& !Status_id.equalsIgnoreCase("SID_CUS_SUSPENDED")) {
			updateUserDetails(request, result, retVal, customerID);
		}

		return result;
	}

	/**
	 * Calls `dbxdb_contractcustomers_get` on `FetchDbxDb` with the customer id and returns its
	 * `CorecustomerIdList` value. On a MiddlewareException it prints the stack trace and returns
	 * an empty string.
	 */
	private String fetchCoreCustomerId(String customerID) {

		Map<String, Object> requestParamMap = new HashMap<String, Object>();
		String coreCustomerId = "";
		requestParamMap.put("customerID", customerID);
		try {
			Result contractcustomers = CampaignUtil.invokeService("FetchDbxDb", "dbxdb_contractcustomers_get",
					requestParamMap);
			coreCustomerId = contractcustomers.getParamByName("CorecustomerIdList").getValue();
		} catch (MiddlewareException e) {
			e.printStackTrace();
		}

		return coreCustomerId;
	}

	/**
	 * Builds the field map for `Customer.updateRecord` and sends it with the request's headers.
	 * The `Session_id` value is taken from the `security_attributes` record in `retVal`.
	 */
	private static void updateUserDetails(DataControllerRequest dcRequest, Result result, Result retVal,
			String customerID) {
		LOG.debug("inside updateUserDetails");

		Map<String, String> input = new HashMap<String, String>();

		input.put("Lastlogintime", HelperMethods.getCurrentTimeStamp());

		// When the result already has a `CurrentLoginTime`, that earlier login time is reformatted
		// and becomes `Lastlogintime`. If conversion fails, the current timestamp put there first
		// stays.
		if (StringUtils.isNotBlank(HelperMethods.getFieldValue(result, "CurrentLoginTime"))) {
			try {
				String convertedFormat = "yyyy-MM-dd'T'HH:mm:ss";
				input.put("Lastlogintime",
						HelperMethods.convertDateFormat(HelperMethods.getFieldValue(result, "CurrentLoginTime"), convertedFormat));

			} catch (Exception e) {
				LOG.error("Caught exception while Converting date :", e);
			}
		}
		input.put("id", customerID);
		input.put("lockCount", "0");
		input.put("Status_id", "SID_CUS_ACTIVE");
		// The login happening now becomes the new current login time.
		input.put("CurrentLoginTime", HelperMethods.getCurrentTimeStamp());
		input.put("Session_id", retVal.getRecordById("security_attributes").getParam("session_token").getValue());
		HelperMethods.callApiAsync(dcRequest, input, HelperMethods.getHeaders(dcRequest), "Customer.updateRecord");
	}

}
