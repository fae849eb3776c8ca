/*
 * Turns a wire transfer confirmation number into the account, currency, amount and note fields of
 * a transaction request. The transactionId parameter is checked and placed into a
 * confirmationNumber filter on both inputMap and the request. The wire transfer record is then
 * read from dbpRbLocalServicesdb, and fields of the first returned record are copied into inputMap
 * under new key names. A failed check or any exception returns false.
 */
package com.quanetro.processors.Preprocessors;

import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.wellato.dbputilities.util.CommonUtils;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;
import com.temenos.dbx.product.constants.OperationName;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesticWireTransferPreprocessor implements DataPreProcessor2{

	private static final Logger LOG = Logger.getLogger(DomesticWireTransferPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {

		LOG.debug("In DomesticWireTransferPreprocessor");
		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_WIRETRANSFERS_GET;

		String debitAccountId,creditAccountId,additionalInformation,amount,
		paymentCurrencyId; // variables required for update Transaction


		// Logs the value of each request parameter, not its name.
		Iterator<String> reqParamEntry = request.getParameterNames();
		while (reqParamEntry.hasNext()) {
			LOG.debug("BCI request params :: "+ request.getParameter(reqParamEntry.next()));
		}
		// A value containing whitespace could not stay a single term of the filter, so it is
		// refused; a null value passes this check.
		if (!isFilterValue(request.getParameter("transactionId"))) {
			LOG.error("Invalid transactionId in request");
			return false;
		}
		String filter="confirmationNumber eq "+request.getParameter("transactionId");
		LOG.debug("BCI request param transactionId :: "+ request.getParameter("transactionId"));
		inputMap.put("$filter",filter);
		request.addRequestParam_("$filter", filter);

		JSONArray wireJsonArray = null;

		JSONObject jsonRsponse=null;
		try {
			// inputMap, which now holds $filter, is sent as the request parameters, so the lookup
			// is limited to the matching confirmation number.
			String updateResponse = DBPServiceExecutorBuilder.builder().withServiceId(serviceName).withObjectId(null)
					.withOperationId(operationName).withRequestParameters(inputMap).build().getResponse();
			LOG.debug("BCI wireJsonArray :: "+updateResponse);
			jsonRsponse = new JSONObject(updateResponse);
			LOG.debug("BCI wireJsonArray :: "+String.valueOf(jsonRsponse));
			wireJsonArray =  CommonUtils.getFirstOccuringArray(jsonRsponse);
			LOG.debug("BCI wireJsonArray :: "+wireJsonArray.toString());

			// Only the first record is read. An empty array or a missing required key makes
			// org.json throw JSONException, and the method then returns false.
			debitAccountId = wireJsonArray.getJSONObject(0).getString("fromAccountNumber");
			creditAccountId = wireJsonArray.getJSONObject(0).getString("payeeAccountNumber");
			paymentCurrencyId = wireJsonArray.getJSONObject(0).getString("payeeCurrency");

			amount=wireJsonArray.getJSONObject(0).getString("transactionAmount");
			// optString gives an empty string when notes is absent, so a transfer without notes
			// still goes through.
			additionalInformation=wireJsonArray.getJSONObject(0).optString("notes");
		} catch(JSONException jsonExp) {
			LOG.error("JSONExcpetion occured while updating the wiretransaction", jsonExp);
			return false;
		} catch (Exception exp) {
			LOG.error("Excpetion occured while updating the wiretransaction", exp);
			return false;
		}
		// These keys are written only after every field was read, so they are never partly set.
		// For example, fromAccountNumber lands under debitAccountId and payeeCurrency under
		// paymentCurrencyId.
		inputMap.put("debitAccountId",debitAccountId);
		inputMap.put("creditAccountId",creditAccountId);
		inputMap.put("paymentCurrencyId",paymentCurrencyId);
		inputMap.put("amount",amount);
		inputMap.put("additionalInformation",additionalInformation);
		return true;

	}

	/**
	 * True for null or for any string without a whitespace character, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}

}
