package com.wellato.adminconsole.handler;

import com.wellato.dbputilities.exceptions.HttpCallException;
import com.wellato.dbputilities.util.CommonUtils;
import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads what a customer may do. */
public class CustomerHandler {

	/**
	 * The customer's action rows (Feature_id, Action_id, isAllowed) from CustomerActions.readRecord.
	 * The call's result is not read.
	 */
	public static JSONArray getCustomerActions(String customerId, DataControllerRequest request, Result result)
			throws HttpCallException {
		Result actions = HelperMethods.callGetApi(request, "Customer_id eq " + customerId,
				HelperMethods.getHeaders(request), "CustomerActions.readRecord");
		return CommonUtils.getFirstOccuringArray(new JSONObject(ResultToJSON.convert(actions)));
	}
}
