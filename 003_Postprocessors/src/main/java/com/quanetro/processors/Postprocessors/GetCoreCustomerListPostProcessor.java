/*
 * Gathers the coreCustomerId value of every record in the "contractcustomers" dataset into one
 * space-separated string. It then publishes that string twice: as a request attribute for later
 * steps in the same request, and as a "CorecustomerIdList" param on the returned result.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import org.apache.log4j.Logger;

public class GetCoreCustomerListPostProcessor implements DataPostProcessor2
{

	private static final Logger logger = Logger.getLogger(GetCoreCustomerListPostProcessor.class);
	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response) throws Exception 
	{
		StringBuilder coreCustomerIdList = new StringBuilder();
		
		// If the result, its datasets, that dataset or its records are missing or empty, the
		// result goes back unchanged and no list is published.
		if(result != null && result.getAllDatasets().size()>0 && result.getDatasetById("contractcustomers") != null && result.getDatasetById("contractcustomers").getAllRecords().size()> 0){
		for (Record record : result.getDatasetById("contractcustomers").getAllRecords()) 
		{
			coreCustomerIdList.append(record.getParamValueByName("coreCustomerId"));
			// Each id is followed by a space, so ids 101 and 102 give "101 102 " with a trailing
			// space.
			coreCustomerIdList.append(" ");
		}
		logger.error("coreCustomerIdList  : "+ coreCustomerIdList.toString());
		
		request.setAttribute("CorecustomerIdList", coreCustomerIdList.toString());
		
		result.addParam(new Param("CorecustomerIdList", coreCustomerIdList.toString()));
		
		return result;
		}
		
		else {
			return result;
		}
	}

}
