/*
 * Fills an intra-bank transfer request from the stored transfer whose confirmation number equals
 * the request's transactionId. It reads the transfer's from and to accounts, currency, amount,
 * notes and payee name through the local database service and writes them into inputMap. It
 * returns false when the id contains a space or when the lookup or JSON parsing fails.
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

public class IntraBankTransferPreprocessor  implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(IntraBankTransferPreprocessor.class);

	/**
	 * Fails on any whitespace or Unicode space character, so the id cannot add extra terms to the
	 * filter; a null id passes.
	 */
	private static boolean isSingleFilterToken(String value) {
		if (value == null) {
			return true;
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
				return false;
			}
		}
		return true;
	}

	public boolean execute(HashMap inputMap, DataControllerRequest request,
			DataControllerResponse response, Result result) throws Exception {

		LOG.debug("In IntraBankTransferPreprocessor");

		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_INTRABANKTRANSFERS_GET;
		String filter=null,debitAccountId=null;
	
	
		Iterator<String> reqParamEntry=request.getParameterNames();
		while(reqParamEntry.hasNext()) {
			LOG.debug("BCI request params :: "+request.getParameter(reqParamEntry.next()));
		}
		
		
		
		String requestTransactionId = request.getParameter("transactionId");
		if (!isSingleFilterToken(requestTransactionId)) {
			LOG.error("Invalid transactionId in request");
			return false;
		}
		// An id of "I55" gives "confirmationNumber eq I55". The filter is stored in inputMap,
		// which is sent to the service call, and also on the request.
		filter= "confirmationNumber eq "+requestTransactionId;
		LOG.debug("BCI request param transactionId :: "+request.getParameter("transactionId"));
		inputMap.put("$filter", filter);
		request.addRequestParam_("$filter", filter);
		
		String creditAccountId=null,transactionCurrency=null,amount=null,additionalInformation=null,beneficiaryId=null;
		try {
			
			
			String updateResponse =DBPServiceExecutorBuilder.builder()
					.withServiceId(serviceName)
					.withObjectId(null)
					.withOperationId(operationName)
					.withRequestParameters(inputMap)
					.build().getResponse();
			
			LOG.debug("BCI intraJsonArray :: "+updateResponse);
			JSONObject jsonRsponse=new JSONObject(updateResponse);
			LOG.debug("BCI intraJsonArray :: "+String.valueOf(jsonRsponse));
			// Only the first matching row is used. An empty result makes getJSONObject(0) throw,
			// which ends in false.
			JSONArray intraJsonArray=CommonUtils.getFirstOccuringArray(jsonRsponse);
			LOG.debug("BCI intraJsonArray :: "+intraJsonArray.toString());
			

			debitAccountId=intraJsonArray.getJSONObject(0).getString("fromAccountNumber");
			
			creditAccountId=intraJsonArray.getJSONObject(0).getString("toAccountNumber");
			transactionCurrency=intraJsonArray.getJSONObject(0).getString("transactionCurrency");
			amount=intraJsonArray.getJSONObject(0).getString("transactionAmount");
			// notes is optional and becomes an empty string when absent. The other five keys are
			// required, and a missing one throws.
			additionalInformation=intraJsonArray.getJSONObject(0).optString("notes");
			// beneficiaryId is filled from the record's payeeName field.
			beneficiaryId=intraJsonArray.getJSONObject(0).getString("payeeName");
	
			
		}catch (JSONException jsonExp) {
			LOG.error("JSONExcpetion occured while fetching the intrabanktransaction",jsonExp);
			return false;
		}catch (Exception exp) {
			LOG.error("Excpetion occured while fetching the intrabanktransaction",exp);
			return false;
		}

		inputMap.put("debitAccountId", debitAccountId);
		inputMap.put("creditAccountId", creditAccountId);
		inputMap.put("transactionCurrency", transactionCurrency);
		inputMap.put("amount", amount);
		inputMap.put("additionalInformation", additionalInformation);
		inputMap.put("beneficiaryId", beneficiaryId);
		// paymentCurrencyId is given the same value as transactionCurrency.
		inputMap.put("paymentCurrencyId", transactionCurrency);
	
		
		return true;
	}

}
