/*
 * Turns an international transfer confirmation number into the fields needed to create a
 * transaction. The transactionId parameter is checked for whitespace and set as a
 * confirmationNumber filter on inputMap and the request. The transfer is then read from
 * dbpRbLocalServicesdb with that map as parameters. Fields from the first returned record are
 * renamed into inputMap, together with a fixed product type and an empty beneficiaryId. A failed
 * check or any exception makes it return false.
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

public class InternationalBenefTransferPreprocessor implements DataPreProcessor2{

	private static final Logger LOG = Logger.getLogger(InternationalBenefTransferPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {

		LOG.debug("In InternationalBenefTransferPreprocessor");
		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_INTERNATIONALFUNDTRANSFERS_GET;

		String debitAccountId,beneficiaryAccountId,amount,additionalInformation,accountWithBankBIC,beneficiaryName,
		productType,transactionCurrency; // variables required for creating Transaction

		// Logs the value of each request parameter, without its name.
		Iterator<String> reqParamEntry = request.getParameterNames();
		while (reqParamEntry.hasNext()) {
			LOG.debug("BCI request params :: "+ request.getParameter(reqParamEntry.next()));
		}
		// Refuses a transactionId containing whitespace so the filter stays a single term; a null
		// value passes this check.
		if (!isFilterValue(request.getParameter("transactionId"))) {
			LOG.error("Invalid transactionId in request");
			return false;
		}
		String filter="confirmationNumber eq "+request.getParameter("transactionId");
		LOG.debug("BCI request param transactionId :: "+ request.getParameter("transactionId"));
		inputMap.put("$filter",filter);
		request.addRequestParam_("$filter", filter);

		JSONArray internationalJsonArray = null;

		JSONObject jsonRsponse=null;
		try {
			// inputMap already carries $filter, so the lookup returns only the transfer with this
			// confirmation number.
			String updateResponse = DBPServiceExecutorBuilder.builder().withServiceId(serviceName).withObjectId(null)
					.withOperationId(operationName).withRequestParameters(inputMap).build().getResponse();
			LOG.debug("BCI internationalJsonArray :: "+updateResponse);
			jsonRsponse = new JSONObject(updateResponse);
			LOG.debug("BCI internationalJsonArray :: "+String.valueOf(jsonRsponse));
			internationalJsonArray =  CommonUtils.getFirstOccuringArray(jsonRsponse);
			LOG.debug("BCI internationalJsonArray :: "+internationalJsonArray.toString());

			// Only the first record is used. An empty array or a missing required key makes
			// org.json throw JSONException, which is caught below and yields false.
			debitAccountId=internationalJsonArray.getJSONObject(0).getString("fromAccountNumber");
			beneficiaryAccountId=internationalJsonArray.getJSONObject(0).getString("toAccountNumber");
			transactionCurrency=internationalJsonArray.getJSONObject(0).getString("transactionCurrency");
			amount=internationalJsonArray.getJSONObject(0).getString("transactionAmount");
			// optString returns an empty string when notes is missing, so the transfer is still
			// accepted.
			additionalInformation=internationalJsonArray.getJSONObject(0).optString("notes");
			beneficiaryName=internationalJsonArray.getJSONObject(0).getString("payeeName");
			accountWithBankBIC=internationalJsonArray.getJSONObject(0).getString("swiftCode");
			beneficiaryName=internationalJsonArray.getJSONObject(0).getString("payeeName");
			// productType is always International, whatever the record holds.
			productType="International";

		} catch(JSONException jsonExp) {
			LOG.error("JSONExcpetion occured while fetching the intrabanktransaction", jsonExp);
			return false;
		} catch (Exception exp) {
			LOG.error("Excpetion occured while fetching the intrabanktransaction", exp);
			return false;
		}
		// These values are written only after every read succeeded, so no partial set of fields is
		// left. The source keys are renamed, for example toAccountNumber to beneficiaryAccountId,
		// transactionCurrency to paymentCurrencyId and swiftCode to accountWithBankBIC.
		inputMap.put("debitAccountId",debitAccountId);
		inputMap.put("beneficiaryAccountId",beneficiaryAccountId);
		inputMap.put("amount",amount);
		inputMap.put("paymentCurrencyId",transactionCurrency);
		inputMap.put("additionalInformation",additionalInformation);
		inputMap.put("accountWithBankBIC",accountWithBankBIC);
		inputMap.put("beneficiaryName",beneficiaryName);
		inputMap.put("productType",productType);
		// beneficiaryId is always set to an empty string.
		inputMap.put("beneficiaryId","");
		return true;

	}

	/**
	 * Accepts null or any string with no whitespace character, the empty string included.
	 */
	private static boolean isFilterValue(String value) {
		return value == null || value.chars().noneMatch(Character::isWhitespace);
	}

}
