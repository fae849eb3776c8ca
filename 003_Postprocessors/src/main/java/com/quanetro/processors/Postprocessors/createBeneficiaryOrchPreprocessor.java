/*
 * Counts the comma-separated ids in customerIdsList and stores that count as loop_count, both as a
 * request attribute and in the input map.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class createBeneficiaryOrchPreprocessor implements DataPreProcessor2
{
	private static final Logger LOG = Logger.getLogger(createBeneficiaryOrchPreprocessor.class);
	
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request,
			DataControllerResponse response, Result result) throws Exception {
		
		LOG.debug("In createBeneficiaryOrchPreprocessor");
		String customerIdsList= (request.getParameter("customerIdsList"));
		// The customerIdsList parameter must be present, or split throws. For "101,102,103" the
		// count is 3. Trailing empty pieces are dropped, so "101,102," gives 2, while an empty
		// string still gives 1.
		String[] customerIdsListArray = customerIdsList.split(",");
		// The orchestration loops once per customer id in the list
		request.setAttribute("loop_count", customerIdsListArray.length);
		inputMap.put("loop_count", customerIdsListArray.length);
		
		return true;
	}
	
}
