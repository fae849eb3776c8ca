/*
 * Enriches the response of an intra-bank transfer object service after it runs, using the
 * referenceId the service returned. That id drives two lookups in order. The intra-bank transfers
 * table is queried by confirmationNumber, and a "Failed" status there blanks the status and
 * referenceId and sets a failure message. The transact reference numbers table is then queried by
 * dbxdb_ref_num and the result is stored as transactRefNum. Separate try blocks keep one failed
 * lookup from stopping the next, and the payload handler receives the edited JSON last.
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

public class IntraBankTransferObjectServicePostProcessorCustom implements ObjectServicePostProcessor, ObjectServicesConstants {

    private static final Logger logger = Logger.getLogger(IntraBankTransferObjectServicePostProcessorCustom.class);

    /**
     * Only the response side is used. Any exception is caught and logged at some level, so none
     * propagates to the caller.
     */
    @Override
    public void execute(FabricRequestManager requestManager, FabricResponseManager responseManager) throws Exception {
        try {
            PayloadHandler responsePayloadHandler = responseManager.getPayloadHandler();
            JsonObject responsePayload = responsePayloadHandler.getPayloadAsJson().getAsJsonObject();
            String referenceNum = "";
            logger.debug("BCI printing final response payload in custom postprocessor :: ");
            for (Map.Entry<String, JsonElement> reqKey : responsePayload.entrySet()) {
                logger.debug("BCI key custompp :: " + reqKey.getKey() + " value custompp :: " + reqKey.getValue());
            }

            try {
                logger.debug("BCI reading referenceId");
                // A missing referenceId makes this throw. The catch keeps referenceNum empty, so
                // the filters below carry no value after "eq ".
                referenceNum = responsePayload.get("referenceId").getAsString();
                logger.debug("BCI referenceNum :: "+referenceNum);
            } catch (Exception e) {
                logger.debug("BCI exception in readding referenceId");
                e.printStackTrace();
            }
            
            logger.debug("BCI calling DB_INTRABANKTRANSFERS_GET");
            String serviceName = "dbpRbLocalServicesdb";
            String operationName = OperationName.DB_INTRABANKTRANSFERS_GET;
            String filter;
            HashMap inputMap = new HashMap();
            // Builds a filter such as "confirmationNumber eq AB77" from referenceId AB77. The id
            // is inserted as-is, without quotes.
            filter = "confirmationNumber eq " + referenceNum;
            inputMap.put("$filter", filter);
            String status = "";
            String message = "";
            try {
                String updateResponse = DBPServiceExecutorBuilder.builder().withServiceId(serviceName).withObjectId(null)
                .withOperationId(operationName).withRequestParameters(inputMap).build().getResponse();
                logger.debug("BCI intraJsonArray :: "+updateResponse);
                JSONObject jsonRsponse = new JSONObject(updateResponse);
                logger.debug("BCI intraJsonArray :: "+jsonRsponse);
                JSONArray intraJsonArray = CommonUtils.getFirstOccuringArray(jsonRsponse);
                logger.debug("BCI intraJsonArray :: "+intraJsonArray.toString());
                // Reads status from the first row of the array pulled out of the response. An
                // empty array throws JSONException here and skips the failure rewrite.
                status = intraJsonArray.getJSONObject(0).getString("status");

                // The comparison ignores case, so "FAILED" and "failed" also match. Every other
                // status passes the payload through untouched.
                if(status.equalsIgnoreCase("Failed")) {
                    try {
                        logger.debug("BCI updating status and referenceId");
                        // Status and referenceId are set to empty strings rather than removed. The
                        // local referenceNum keeps the original id for the next lookup.
                        responsePayload.addProperty("status","");
                        responsePayload.addProperty("referenceId", "");
                    } catch (Exception e) {
                        logger.debug("BCI exception in updating status and referenceId");
                        e.printStackTrace();
                    }

                    message = "Your transaction has failed";
                    try {
                        logger.debug("BCI updating message");
                        // Overwrites any existing message property with the fixed failure text.
                        responsePayload.addProperty("message",message);
                    } catch (Exception e) {
                        logger.debug("BCI exception in updating message");
                        e.printStackTrace();
                    }
                }
            } catch (JSONException jsonExp) {
                logger.error("JSONExcpetion occured while fetching the intrabanktransaction", jsonExp);
            } catch (Exception exp) {
                logger.error("Excpetion occured while fetching the intrabanktransaction", exp);
            }  
            
            // This lookup runs for failed and successful transfers alike. With referenceId AB77,
            // the filter is "dbxdb_ref_num eq AB77", and transact_ref_num from the first row
            // becomes transactRefNum.
            try {
                String transactServiceName = "FetchDbxDb";
                String transactOperationName = OperationName.DB_TRANSACTREFERENCENUMBERS_GET;
                String transactFilter;
                HashMap<String, Object> transactInputMap = new HashMap<>();
                transactFilter = "dbxdb_ref_num eq " + referenceNum;
                transactInputMap.put("$filter", transactFilter);
                
                String createResponse = DBPServiceExecutorBuilder.builder().withServiceId(transactServiceName).withObjectId(null)
                .withOperationId(transactOperationName).withRequestParameters(transactInputMap).build().getResponse();
                JSONObject response = new JSONObject(createResponse);
                JSONArray responseArray = CommonUtils.getFirstOccuringArray(response);
                logger.debug("BCI CreateTransactRefNum response :: " + responseArray.toString());
                String transactRefNum = responseArray.getJSONObject(0).getString("transact_ref_num");
                responsePayload.addProperty("transactRefNum",transactRefNum);
                } catch (JSONException e) {
                    // When no row matches or the field is missing, transactRefNum is simply not
                    // added. Both catch branches only log.
                    logger.debug("BCI Failed to fetch transactrefnum:: ", e);
                } catch (Exception e) {
                logger.debug("BCI Failed to fetch transactrefnum :: ", e);
            } 
            
            logger.debug("BCI printing final response payload after altering in custom postprocessor :: ");
            for (Map.Entry<String, JsonElement> reqKey : responsePayload.entrySet()) {
                logger.debug("BCI changed key custompp :: " + reqKey.getKey() + " changed value custompp :: " + reqKey.getValue());
            }
            // The payload handler gets the modified JSON here. An exception caught by the outer
            // block skips this call.
            responsePayloadHandler.updatePayloadAsJson(responsePayload);
        } catch (Exception ex) {
            logger.debug("exception occured in custom Create transfer object service post processor", ex);
        }
    }
}
