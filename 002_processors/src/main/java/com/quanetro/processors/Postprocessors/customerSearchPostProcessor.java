/*
 * Fills a blank customer name from the corporate customer name when a search returns exactly one
 * record. It updates the Name param of the customerbasicinfo_view record, adds a LastName param,
 * and sets the record's name.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class customerSearchPostProcessor implements DataPostProcessor2 {

    private static final Logger LOG = Logger.getLogger(customerSearchPostProcessor.class);
    @Override
    public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
            throws Exception {
    	LOG.debug("search happened based on CustomerID");
    	Record customerbasicinfo = result.getRecordById("customerbasicinfo_view");
    	LOG.debug("result :: "+ResultToJSON.convert(result));
    	Dataset data = result.getDatasetById("records");
    	String carporateCustomerName ="";
    	// Any other record count, including zero, returns the result untouched.
    	if(data.getAllRecords().size()==1)
    	{
    		String Name = customerbasicinfo.getParamValueByName("Name");
            // The fallback applies only when the record carries a carporateCustomerName param
            // (spelled as written).
            if(result.getDatasetById("records").getRecord(0).getParamByName("carporateCustomerName")!=null)
            {
            	carporateCustomerName = result.getDatasetById("records").getRecord(0).getParamByName("carporateCustomerName").getValue();
            	// Null, empty and whitespace-only names are all treated as missing. For example, a
            	// Name of "  " with carporateCustomerName "Acme Ltd" sets Name, LastName and name
            	// to "Acme Ltd".
            	if(Name ==null||Name =="" || StringUtils.isBlank(Name))
            	{
            		LOG.debug("Name is NULL");
            		result.getRecordById("customerbasicinfo_view").getParamByName("Name").setValue(carporateCustomerName);
            		result.getRecordById("customerbasicinfo_view").addParam("LastName",carporateCustomerName);
            		result.getDatasetById("records").getRecord(0).getParamByName("name").setValue(carporateCustomerName);
            	}
            	LOG.debug("Name ::" + Name);
            	LOG.debug("carporateCustomerName"+carporateCustomerName);
           }  	
    	}

		return result;
	}
}
