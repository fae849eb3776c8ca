/*
 * Joins the coreCustomerId of every record in the contractcustomers dataset into one
 * space-separated string. It exposes that string both as a request attribute and as a result param
 * named CorecustomerIdList.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import org.apache.log4j.Logger;

public class GetCoreCustomerListPostProcessor implements DataPostProcessor2{
    private static final Logger logger = Logger.getLogger(GetCoreCustomerListPostProcessor.class);

    @Override
    public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
            throws Exception {
        StringBuilder CorecustomerIdList = new StringBuilder();
        if (result != null) {
            // Nothing is added when the result has no datasets, lacks contractcustomers, or that
            // dataset has no records, so downstream code must handle the attribute being absent.
            if (result.getAllDatasets().size() > 0 && result.getDatasetById("contractcustomers") != null) {
                if (result.getDatasetById("contractcustomers").getAllRecords().size() > 0) {
                    for (Record record : result.getDatasetById("contractcustomers").getAllRecords()) {
                        CorecustomerIdList.append(record.getParamValueByName("coreCustomerId"));
                        CorecustomerIdList.append(" ");
                    }
                    logger.error("coreCustomerIdList  : " + CorecustomerIdList.toString());
                    // Each id is followed by a space, so the last character is always a trailing
                    // space; removing it turns "C1 C2 C3 " into "C1 C2 C3". The size check above
                    // guarantees at least one id, so the builder is never empty here.
                    CorecustomerIdList.deleteCharAt(CorecustomerIdList.length() - 1);
                    logger.error("coreCustomerIdList  : " + CorecustomerIdList.toString());

                    // The request attribute makes the list available to later steps handling the
                    // same request, while the result param returns it to the client.
                    request.setAttribute("CorecustomerIdList", CorecustomerIdList.toString());
                    result.addParam(new Param("CorecustomerIdList", CorecustomerIdList.toString()));

                }
            }

        }
        return result;
    }

}
