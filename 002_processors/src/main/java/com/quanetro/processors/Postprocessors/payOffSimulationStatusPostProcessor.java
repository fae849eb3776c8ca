/*
 * Copies `live` from the first record of the `body` dataset into a top-level result parameter. It
 * flags a completed simulation when that value is "Yes".
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Result;

import org.apache.log4j.Logger;

public class payOffSimulationStatusPostProcessor implements DataPostProcessor2 {

	private static final Logger LOG = Logger.getLogger(payOffSimulationStatusPostProcessor.class);

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		LOG.debug("inside payOffSimulationStatusPostProcessor");
		String value = result.getDatasetById("body").getRecord(0).getParamValueByName("live");
		Param liveParam = new Param("live", value);
		result.setParam(liveParam);
		// For example, "yes" or "YES" sets `isSimulationCompleted` to "true" on both the request
		// and the result. Any other value, including null, adds only `live`, and the "false"
		// default is never written.
		String isSimulationCompleted = "false";
		if ("Yes".equalsIgnoreCase(value)) {
			isSimulationCompleted = "true";
			request.setAttribute("isSimulationCompleted", isSimulationCompleted);
			result.setParam(new Param("isSimulationCompleted", isSimulationCompleted));
			LOG.debug("simulation status 2nd service ::" + isSimulationCompleted);
		}
		LOG.debug("value ::" + value);
		return result;
	}

}
