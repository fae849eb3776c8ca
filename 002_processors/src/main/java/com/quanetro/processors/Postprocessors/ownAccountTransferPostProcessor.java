/*
 * Copies `transactionId` from the result's `header` record up to a top-level result parameter,
 * where callers can read it directly.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.time.format.DateTimeFormatter;

import org.apache.log4j.Logger;

public class ownAccountTransferPostProcessor implements DataPostProcessor2 {

    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
    private static final int EXPIRY_PERIOD_DAYS = 2;
    private static final Logger LOG = Logger.getLogger(ownAccountTransferPostProcessor.class);

    

    @Override
    public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
            throws Exception {
    	
    	 LOG.debug("BCI-ownAccountTransferPostProcessor");
    	 // Without a `header` record, the result is returned with no `transactionId` parameter.
    	 if (result.getRecordById("header") != null) {
    		 String transactionId = result.getRecordById("header").getParamValueByName("transactionId");
    		 //append transactionId param to result
    		 result.addParam("transactionId",transactionId);
    	 }
    	 
        return result;
    }

}
