/*
 * Runs once per loop pass and hands each pass one id from customerIdsList. The position is kept in
 * the "iterationCount" request attribute, which persists between passes of the same request.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class createBeneficiaryPreprocessor  implements DataPreProcessor2
{

	private static final Logger LOG = Logger.getLogger(createBeneficiaryPreprocessor.class);
	
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request,
			DataControllerResponse response, Result result) throws Exception {
		
		LOG.debug("In createBeneficiaryPreprocessor");
		String customerIdsList= (request.getParameter("customerIdsList"));
		String[] customerIdsListArray = customerIdsList.split(",");
		int iterationCount = 0;
		// loop_count is recomputed and overwritten on every pass.
		request.setAttribute("loop_count", customerIdsListArray.length);

					// Each call picks the next customer id, tracked across loop iterations in the request
					if(request.getAttribute("iterationCount") == null){
						LOG.debug("iterationCount is NULL");
						request.setAttribute("iterationCount", 0);
						
					}
					// The stored value is the Integer set here, so the cast holds.
					iterationCount=(Integer) request.getAttribute("iterationCount");
					// The count must stay below the number of ids. For "101,102", the first pass
					// picks 101 and stores 1, and the second picks 102 and stores 2. A third pass
					// would index past the array.
					String customerId=customerIdsListArray[iterationCount];
					request.setAttribute("iterationCount", ++iterationCount);
					inputMap.put("customerId", customerId);
					LOG.debug("customerId ::"+ customerId);
		
		return true;
	}

}
