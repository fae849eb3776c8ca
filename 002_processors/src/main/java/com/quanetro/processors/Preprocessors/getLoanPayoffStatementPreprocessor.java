/*
 * Lets the request proceed only when the isSimulationCompleted parameter is "true" in any letter
 * case; a missing value or any other value returns false.
 */
package com.quanetro.processors.Preprocessors;

import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class getLoanPayoffStatementPreprocessor implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(getLoanPayoffStatementPreprocessor.class);
	
	public boolean execute(HashMap inputMap,DataControllerRequest request, DataControllerResponse response, Result result)throws Exception {

		
		LOG.debug("getParameter "+request.getParameter("isSimulationCompleted"));
		
		String isSimlationSuccess = request.getParameter("isSimulationCompleted");
		LOG.debug("isSimulation 3rd service ::"+isSimlationSuccess);
		if(isSimlationSuccess != null && isSimlationSuccess != "")
		{
			// For example, "TRUE" gives true, while "yes" or "false" gives false.
			if(isSimlationSuccess.equalsIgnoreCase("true"))
			{
				LOG.debug("success--!");
			return true;
		}
		else{
		return false;
				}
		}
		else {
			return false;
		}
		
		
		
		
		}
	}
