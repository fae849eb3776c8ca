/*
 * Post-processes a create-transfer response. It reads referenceId from the response JSON, fetches
 * the wire transfer whose confirmationNumber equals it, and on a Failed status blanks status and
 * referenceId and adds a failure message. It then looks up the transact reference number keyed by
 * the same id, adds it as transactRefNum, and writes the payload back once at the end. Each step
 * has its own try, so a failure in one lookup only skips that step's edits.
 */
package com.quanetro.processors.Postprocessors;

import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellato.dbputilities.util.CommonUtils;
import com.wellato.postprocessors.ObjectServicesConstants;
import com.konylabs.middleware.api.processor.PayloadHandler;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.api.processor.manager.FabricResponseManager;
import com.konylabs.middleware.common.objectservice.ObjectServicePostProcessor;
import com.temenos.dbx.product.constants.OperationName;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTransferObjectServicePostProcessorCustom implements ObjectServicePostProcessor, ObjectServicesConstants {

	private static final Logger logger = Logger.getLogger(CreateTransferObjectServicePostProcessorCustom.class);

	@Override
	public void execute(FabricRequestManager requestManager, FabricResponseManager responseManager) throws Exception {
		// Any exception that escapes the inner blocks skips updatePayloadAsJson, so none of the
		// edits are committed, and it is only logged at debug level.
		try {
		PayloadHandler responsePayloadHandler = responseManager.getPayloadHandler();
		JsonObject responsePayload = responsePayloadHandler.getPayloadAsJson().getAsJsonObject();

		String referenceNum = "";
		logger.debug("BCI printing final response payload in custom postprocessor :: ");
		for (Map.Entry<String, JsonElement> reqKey : responsePayload.entrySet())
			logger.debug("BCI key custompp :: " + reqKey.getKey() + " value custompp :: "
					+ reqKey.getValue());

		try {
			logger.debug("BCI reading referenceId");
			// A missing or non-string referenceId is swallowed. referenceNum then stays empty and
			// is still used to build both filters below.
			referenceNum = responsePayload.get("referenceId").getAsString();
			logger.debug("BCI referenceNum :: "+referenceNum);
		} catch (Exception e) {
			logger.debug("BCI exception in readding referenceId");
			e.printStackTrace();
		}

		logger.debug("BCI calling DB_WIRETRANSFERS_GET");
		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_WIRETRANSFERS_GET;
		HashMap inputMap = new HashMap();

		String filter = "confirmationNumber eq " + referenceNum;
		inputMap.put("$filter", filter);

		String status = "";
		String message = "";

		try {
			String updateResponse = DBPServiceExecutorBuilder.builder().withServiceId(serviceName).withObjectId(null)
					.withOperationId(operationName).withRequestParameters(inputMap).build().getResponse();
			logger.debug("BCI wireJsonArray :: " + updateResponse);
			JSONObject jsonRsponse = new JSONObject(updateResponse);
			logger.debug("BCI wireJsonArray :: " + String.valueOf(jsonRsponse));
			JSONArray wireJsonArray = CommonUtils.getFirstOccuringArray(jsonRsponse);
			logger.debug("BCI wireJsonArray :: " + wireJsonArray.toString());

			// Only the wire table is queried here, with no intra-bank or international fallback.
			// An empty result makes getJSONObject(0) throw a JSONException, which is logged, and
			// the payload is left unchanged.
			status = wireJsonArray.getJSONObject(0).getString("status");
			// The match on "Failed" ignores case. Any other status leaves status and referenceId
			// as returned.
			if (status.equalsIgnoreCase("Failed")) {
				try {
					logger.debug("BCI updating status and referenceId");
					responsePayload.addProperty("status", "");
					responsePayload.addProperty("referenceId", "");
				} catch (Exception e) {
					logger.debug("BCI exception in updating status and referenceId");
					e.printStackTrace();
				}
				message = "Your transaction has failed";
				try {
					logger.debug("BCI updating message");
					responsePayload.addProperty("message", message);
				} catch (Exception e) {
					logger.debug("BCI exception in updating message");
					e.printStackTrace();
				}
			}

		} catch (JSONException jsonExp) {
			logger.error("JSONExcpetion occured while fetching the wiretransaction", jsonExp);
		} catch (Exception exp) {
			logger.error("Excpetion occured while fetching the wiretransaction", exp);
		}

		//Transaction ref num fetch call
		try {
			String transactServiceName = "FetchDbxDb";
			String transactOperationName = OperationName.DB_TRANSACTREFERENCENUMBERS_GET;
			HashMap<String, Object> transactInputMap = new HashMap<>();
			// Uses the local referenceNum captured before the blanking, so the lookup still has
			// the real value after referenceId has been cleared in the payload.
			String transactFilter = "dbxdb_ref_num eq " + referenceNum;
			transactInputMap.put("$filter", transactFilter);
			String createResponse = DBPServiceExecutorBuilder.builder().withServiceId(transactServiceName)
					.withObjectId(null).withOperationId(transactOperationName).withRequestParameters(transactInputMap)
					.build().getResponse();
			JSONObject response = new JSONObject(createResponse);
			JSONArray responseArray  = CommonUtils.getFirstOccuringArray(response);
			logger.debug("BCI CreateTransactRefNum response :: "+responseArray.toString());
			// Takes the first row only. A missing row or field is logged at debug level, and
			// transactRefNum is simply not added.
			String transactRefNum = responseArray.getJSONObject(0).getString("transact_ref_num");
			responsePayload.addProperty("transactRefNum", transactRefNum);
		} catch (JSONException e) {
			logger.debug("BCI Failed to fetch transactrefnum:: ", e);
		} catch (Exception e) {
			logger.debug("BCI Failed to fetch transactrefnum :: ", e);
		}

		logger.debug("BCI printing final response payload after altering in custom postprocessor :: ");
		for (Map.Entry<String, JsonElement> reqKey : responsePayload.entrySet())
			logger.debug("BCI changed key custompp :: " + reqKey.getKey() + " changed value custompp :: "
					+ reqKey.getValue());

		// All edits reach the response only through this call.
		responsePayloadHandler.updatePayloadAsJson(responsePayload);
		
			
		} catch(Exception ex) {
			logger.debug("exception occured in custom Create transfer object service post processor", ex);
		}
		
		
	}
	

}
