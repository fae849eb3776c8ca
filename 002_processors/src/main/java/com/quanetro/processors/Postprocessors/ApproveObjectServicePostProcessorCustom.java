/*
 * Post-processes an approval response. It reads transactionId from the response JSON and looks the
 * transfer up by confirmationNumber, trying the wire table first, then the intra-bank table, then
 * the international table. If the matching record's status is Failed, it blanks identifiers and
 * sets a failure message. It then looks up a transact reference number keyed by the same id and
 * adds it as transactRefNum. Each lookup has its own try, so a failing call only skips its own
 * edits, and the edited payload is written back once at the end.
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

public class ApproveObjectServicePostProcessorCustom implements ObjectServicePostProcessor, ObjectServicesConstants {

	private static final Logger logger = Logger.getLogger(ApproveObjectServicePostProcessorCustom.class);

	@Override
	public void execute(FabricRequestManager requestManager, FabricResponseManager responseManager) throws Exception {
		// Any exception that escapes the steps below skips updatePayloadAsJson, so none of the
		// edits are committed, and the error is only logged at debug level.
		try {
		PayloadHandler responsePayloadHandler = responseManager.getPayloadHandler();
		JsonObject responsePayload = responsePayloadHandler.getPayloadAsJson().getAsJsonObject();

		String transactionId = "";
		logger.debug("BCI printing final response payload in custom postprocessor :: ");
		// Logs every top-level key and value of the incoming payload. The same dump is repeated
		// after the edits so the two can be compared.
		for (Map.Entry<String, JsonElement> reqKey : responsePayload.entrySet())
			logger.debug("BCI key custompp :: " + reqKey.getKey() + " value custompp :: "
					+ reqKey.getValue());

		try {
			logger.debug("BCI reading transactionId");
			// If transactionId is absent or not a string, the exception is swallowed and the id
			// stays empty. Every later filter is built from this local value.
			transactionId = responsePayload.get("transactionId").getAsString();
			logger.debug("BCI transactionId :: "+transactionId);
		} catch (Exception e) {
			logger.debug("BCI exception in readding transactionId");
			e.printStackTrace();
		}

		logger.debug("BCI calling DB_WIRETRANSFERS_GET");
		String serviceName = "dbpRbLocalServicesdb";
		String operationName = OperationName.DB_WIRETRANSFERS_GET;
		HashMap inputMap = new HashMap();

		// The filter is a single equality on confirmationNumber, with the value concatenated
		// unquoted: id 12345 gives "confirmationNumber eq 12345".
		String filter = "confirmationNumber eq " + transactionId;
		inputMap.put("$filter", filter);

		String status = "";
		String message = "";

		try {
			String updateResponse = DBPServiceExecutorBuilder.builder().withServiceId(serviceName).withObjectId(null)
					.withOperationId(operationName).withRequestParameters(inputMap).build().getResponse();
			logger.debug("BCI wireJsonArray :: " + updateResponse);
			JSONObject jsonRsponse = new JSONObject(updateResponse);
			logger.debug("BCI wireJsonArray :: " + String.valueOf(jsonRsponse));
			// getFirstOccuringArray pulls the first array found in the service response. Its
			// length decides whether the record was found in this table or the next table must be
			// tried.
			JSONArray wireJsonArray = CommonUtils.getFirstOccuringArray(jsonRsponse);
			logger.debug("BCI wireJsonArray :: " + wireJsonArray.toString());
			// An empty wire result falls through to the intra-bank table, and an empty intra-bank
			// result falls through to the international table, so the first table holding the
			// confirmation number wins.
			if (wireJsonArray.length() == 0) {
				logger.debug("BCI calling DB_INTRABANKTRANSFERS_GET");
				String serviceNameIntra = "dbpRbLocalServicesdb";
				String operationNameIntra = OperationName.DB_INTRABANKTRANSFERS_GET;
				HashMap inputMapIntra = new HashMap();

				String filterIntra = "confirmationNumber eq " + transactionId;
				inputMapIntra.put("$filter", filterIntra);
				try {

					String updateResponseIntra = DBPServiceExecutorBuilder.builder().withServiceId(serviceNameIntra)
							.withObjectId(null).withOperationId(operationNameIntra).withRequestParameters(inputMapIntra)
							.build().getResponse();
					logger.debug("BCI intraJsonArray :: " + updateResponseIntra);
					JSONObject jsonRsponseIntra = new JSONObject(updateResponseIntra);
					logger.debug("BCI intraJsonArray :: " + String.valueOf(jsonRsponseIntra));
					JSONArray intraJsonArray = CommonUtils.getFirstOccuringArray(jsonRsponseIntra);
					logger.debug("BCI intraJsonArray :: " + intraJsonArray.toString());
					if (intraJsonArray.length() == 0) {
						logger.debug("BCI calling DB_INTERNATIONALFUNDTRANSFERS_GET");
						String serviceNameInternational = "dbpRbLocalServicesdb";
						String operationNameInternational = OperationName.DB_INTERNATIONALFUNDTRANSFERS_GET;
						HashMap inputMapInternational = new HashMap();

						String filterInternational = "confirmationNumber eq " + transactionId;
						inputMapInternational.put("$filter", filterInternational);
						try {

							String updateResponseInternational = DBPServiceExecutorBuilder.builder()
									.withServiceId(serviceNameInternational).withObjectId(null)
									.withOperationId(operationNameInternational)
									.withRequestParameters(inputMapInternational).build().getResponse();
							logger.debug("BCI internationalJsonArray :: " + updateResponseInternational);
							JSONObject jsonRsponseInternational = new JSONObject(updateResponseInternational);
							logger.debug("BCI internationalJsonArray :: " + String.valueOf(jsonRsponseInternational));
							JSONArray internationalJsonArray = CommonUtils.getFirstOccuringArray(jsonRsponseInternational);
							logger.debug("BCI internationalJsonArray :: " + internationalJsonArray.toString());

							// The international table is the last one tried. If it is also empty,
							// getJSONObject(0) throws a JSONException, which is caught below, and
							// the payload keeps its original fields.
							status = internationalJsonArray.getJSONObject(0).getString("status");
							// The comparison ignores case, so "FAILED" or "failed" also trigger
							// the blanking. Any other status leaves the payload untouched apart
							// from the later transactRefNum.
							if (status.equalsIgnoreCase("Failed")) {
								try {
									logger.debug("BCI updating international status and referenceId");
									responsePayload.addProperty("status", "");
									responsePayload.addProperty("referenceId", "");
								} catch (Exception e) {
									logger.debug("BCI exception in updating international status and referenceId");
									e.printStackTrace();
								}
								message = "Your transaction has failed";
								try {
									logger.debug("BCI updating international message");
									responsePayload.addProperty("message", message);
								} catch (Exception e) {
									logger.debug("BCI exception in updating international message");
									e.printStackTrace();
								}
							}
						} catch (JSONException jsonExp) {
							logger.error("JSONExcpetion occured while fetching the internationalbanktransaction",
									jsonExp);
						} catch (Exception exp) {
							logger.error("Excpetion occured while fetching the internationalbanktransaction", exp);
						}

					} else {
						// Only the first matching record's status is checked; further rows with
						// the same confirmation number are ignored.
						status = intraJsonArray.getJSONObject(0).getString("status");
						if (status.equalsIgnoreCase("Failed")) {
							try {
								logger.debug("BCI updating intra status and referenceId");
								responsePayload.addProperty("status", "");
								responsePayload.addProperty("referenceId", "");
							} catch (Exception e) {
								logger.debug("BCI exception in updating intra status and referenceId");
								e.printStackTrace();
							}
							message = "Your transaction has failed";
							try {
								logger.debug("BCI updating intra message");
								responsePayload.addProperty("message", message);
							} catch (Exception e) {
								logger.debug("BCI exception in updating intra message");
								e.printStackTrace();
							}
						}
					}
				} catch (JSONException jsonExp) {
					logger.error("JSONExcpetion occured while fetching the intrabanktransaction", jsonExp);
				} catch (Exception exp) {
					logger.error("Excpetion occured while fetching the intrabanktransaction", exp);
				}

			} else {
				// For a wire match the cleared fields are status and transactionId, whereas the
				// intra-bank and international branches clear status and referenceId.
				status = wireJsonArray.getJSONObject(0).getString("status");
				if (status.equalsIgnoreCase("Failed")) {
					try {
						logger.debug("BCI updating status and transactionId");
						responsePayload.addProperty("status", "");
						responsePayload.addProperty("transactionId", "");
					} catch (Exception e) {
						logger.debug("BCI exception in updating status and transactionId");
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
			// This lookup runs whatever the status outcome was. It uses the local transactionId,
			// so it still has the real value even when the wire branch has already blanked
			// transactionId in the payload.
			String transactFilter = "dbxdb_ref_num eq " + transactionId;
			transactInputMap.put("$filter", transactFilter);
			String createResponse = DBPServiceExecutorBuilder.builder().withServiceId(transactServiceName)
					.withObjectId(null).withOperationId(transactOperationName).withRequestParameters(transactInputMap)
					.build().getResponse();
			JSONObject response = new JSONObject(createResponse);
			JSONArray responseArray  = CommonUtils.getFirstOccuringArray(response);
			logger.debug("BCI CreateTransactRefNum response :: "+responseArray.toString());
			// Only the first row's transact_ref_num is used. An empty result or a missing field
			// throws, is logged at debug level, and leaves transactRefNum absent from the
			// response.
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

		// Writes the edited JsonObject back through the handler; this is the only point where the
		// changes are committed to the response.
		responsePayloadHandler.updatePayloadAsJson(responsePayload);
		
			
		} catch(Exception ex) {
			logger.debug("exception occured in custom Create transfer object service post processor", ex);
		}
		
   }

}
