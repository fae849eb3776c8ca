/*
 * Fills an international wire payment request from stored records. It reads the wire transfer
 * whose confirmation number equals the request's transactionId, then reads the one-time payee
 * whose onetime_id equals that record's own transactionId. From these two records it writes the
 * beneficiary, debit account, amount, currency, notes, bank code and a joined address into
 * inputMap for the next processing step. The payee lookup depends on the transactionId returned by
 * the first lookup, so the two calls must stay in this order. Any failure in either lookup returns
 * false before any of those fields reach inputMap.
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
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternationalWireTransferPreprocessor  implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(InternationalWireTransferPreprocessor.class);

	/**
	 * Returns false as soon as it meets a character that is whitespace or a Unicode space, so the
	 * id stays one token inside the "$filter" expression built below; for example "AB12" passes
	 * and "AB12 or x" fails. A null value counts as valid.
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

		LOG.debug("In DomesticWireTransferPreprocessor");

		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_WIRETRANSFERS_GET;
		String filter=null,beneficiaryAccountId=null,beneficiaryName=null,debitAccountId=null,amount=null,paymentCurrencyId=null,additionalInformation=null,transactionId=null;
	
	
		// Only the parameter values are logged, not their names.
		Iterator<String> reqParamEntry=request.getParameterNames();
		while(reqParamEntry.hasNext()) {
			LOG.debug("BCI request params :: "+request.getParameter(reqParamEntry.next()));
		}
		
		
		
		String requestTransactionId = request.getParameter("transactionId");
		// The check runs before the filter is built, so an id containing a space never reaches the
		// query.
		if (!isSingleFilterToken(requestTransactionId)) {
			LOG.error("Invalid transactionId in request");
			return false;
		}
		// An id of "W123" gives "confirmationNumber eq W123", and a missing id gives
		// "confirmationNumber eq null". The filter goes into inputMap, which is the map sent to
		// the service below, and also onto the request.
		filter= "confirmationNumber eq "+requestTransactionId;
		LOG.debug("BCI request param transactionId :: "+request.getParameter("transactionId"));
		inputMap.put("$filter", filter);
		request.addRequestParam_("$filter", filter);
		
		
		try {
			
			LOG.debug("BCI calling wiretransfers_get ::");
			// The whole inputMap is sent as request parameters, so any entries already in the map
			// travel along with the $filter.
			String updateResponse =DBPServiceExecutorBuilder.builder()
					.withServiceId(serviceName)
					.withObjectId(null)
					.withOperationId(operationName)
					.withRequestParameters(inputMap)
					.build().getResponse();
			
			LOG.debug("BCI wireJsonArray :: "+updateResponse);
			JSONObject jsonRsponse=new JSONObject(updateResponse);
			LOG.debug("BCI wireJsonArray :: "+String.valueOf(jsonRsponse));
			// Only the first row is read. An empty array makes getJSONObject(0) throw a
			// JSONException, which the handler below turns into false.
			JSONArray wireJsonArray=CommonUtils.getFirstOccuringArray(jsonRsponse);
			LOG.debug("BCI wireJsonArray :: "+wireJsonArray.toString());
			

			// getString throws when a key is absent, so payee account, payee name, from account,
			// amount, currency and transactionId are all required. notes is read with optString
			// and becomes an empty string when missing.
			beneficiaryAccountId=wireJsonArray.getJSONObject(0).getString("payeeAccountNumber");
			beneficiaryName=wireJsonArray.getJSONObject(0).getString("payeeName");
			
			debitAccountId=wireJsonArray.getJSONObject(0).getString("fromAccountNumber");
			amount=wireJsonArray.getJSONObject(0).getString("transactionAmount");
			paymentCurrencyId=wireJsonArray.getJSONObject(0).getString("payeeCurrency");
			additionalInformation=wireJsonArray.getJSONObject(0).optString("notes");
			transactionId=wireJsonArray.getJSONObject(0).getString("transactionId");
	
			
	
			
		}catch (JSONException jsonExp) {
			// Returning here leaves inputMap with only the $filter added, because the field puts
			// happen after both lookups.
			LOG.error("JSONExcpetion occured while fetching the wiretransaction",jsonExp);
			return false;
		}catch (Exception exp) {
			LOG.error("Excpetion occured while fetching the wiretransaction",exp);
			return false;
		}

		
		String accountWithBankBIC = null,beneficiaryAddress = null;
		try {
			
			LOG.debug("BCI calling payee_get ::");
			// A fresh map is used so the wire filter held in inputMap is not sent with the payee
			// query.
			HashMap inputMapPayee = new HashMap();
			// transactionId comes from the stored wire record, not from the request parameter.
			String filterPayee= "onetime_id eq "+transactionId;
			String serviceNamePayee = "dbpRbLocalServicesdb";
			String operationNamePayee = OperationName.DB_ONETIMEPAYEE_GET;
			
			LOG.debug("BCI input param transactionId :: "+transactionId);
			inputMapPayee.put("$filter", filterPayee);
			String updateResponse =DBPServiceExecutorBuilder.builder()
					.withServiceId(serviceNamePayee)
					.withObjectId(null)
					.withOperationId(operationNamePayee)
					.withRequestParameters(inputMapPayee)
					.build().getResponse();
			LOG.debug("BCI payeeJsonArray :: "+updateResponse);
			JSONObject jsonRsponse=new JSONObject(updateResponse);
			LOG.debug("BCI payeeJsonArray :: "+String.valueOf(jsonRsponse));
			JSONArray payeeJsonArray=CommonUtils.getFirstOccuringArray(jsonRsponse);
			LOG.debug("BCI payeeJsonArray :: "+payeeJsonArray.toString());
			

			// routingNumber is required and is passed on as accountWithBankBIC.
			accountWithBankBIC=payeeJsonArray.getJSONObject(0).getString("routingNumber");

			// Each address part becomes "" when its key is missing or null, so the join below
			// never sees a null.
			String addr1=payeeJsonArray.getJSONObject(0).optString("payeeAddressLine1", null) != null?payeeJsonArray.getJSONObject(0).getString("payeeAddressLine1"):"";
			String addr2=payeeJsonArray.getJSONObject(0).optString("payeeAddressLine2", null) != null ?payeeJsonArray.getJSONObject(0).getString("payeeAddressLine2"):"";
			String city=payeeJsonArray.getJSONObject(0).optString("cityName", null) != null?payeeJsonArray.getJSONObject(0).getString("cityName"):"";
			String state=payeeJsonArray.getJSONObject(0).optString("state", null) != null ?payeeJsonArray.getJSONObject(0).getString("state"):"";
			String zip=payeeJsonArray.getJSONObject(0).optString("zipCode", null) != null?payeeJsonArray.getJSONObject(0).getString("zipCode"):"";
			String country=payeeJsonArray.getJSONObject(0).optString("country", null) != null?payeeJsonArray.getJSONObject(0).getString("country"):"";
			// Keeps only the non-empty parts and joins them with ", ". For example, addr1 "1 Main
			// St", city "Paris" and country "FR" with the rest missing give "1 Main St, Paris,
			// FR". When every part is missing the result is "".
			beneficiaryAddress=Stream.of(addr1,addr2,city,state,zip,country).filter(StringUtils::isNotEmpty).collect(Collectors.joining(", "));	
		
			
		}catch (JSONException jsonExp) {
			LOG.error("JSONExcpetion occured while fetching the payee details",jsonExp);
			return false;
		}catch (Exception exp) {
			LOG.error("Excpetion occured while fetching the payee details",exp);
			return false;
		}
		
		
		
		// These puts are reached only when both lookups succeed. paymentCurrencyId takes its value
		// from the record's payeeCurrency.
		inputMap.put("beneficiaryAccountId", beneficiaryAccountId);
		inputMap.put("beneficiaryName", beneficiaryName);
		
		inputMap.put("debitAccountId", debitAccountId);
		inputMap.put("amount", amount);
		inputMap.put("paymentCurrencyId", paymentCurrencyId);
		inputMap.put("additionalInformation", additionalInformation);
		inputMap.put("accountWithBankBIC", accountWithBankBIC);
		inputMap.put("beneficiaryAddress", beneficiaryAddress);
	
		return true;
	}

}
