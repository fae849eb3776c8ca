/*
 * Sums the Service_Fee of each enabled contract customer feature and adds the total to the result
 * as ServiceFee. It reads the features from the result, builds an OData "or" filter of enabled
 * feature ids, and fetches those features through feature.readRecord. When the feature list is
 * empty, the result is returned without a ServiceFee param.
 */
package com.quanetro.processors.Postprocessors;

import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.convertions.ResultToJSON;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class contractServiceFeePostProcessor implements DataPostProcessor2 {

	private static final Logger LOG = Logger.getLogger(contractServiceFeePostProcessor.class);

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		LOG.debug("inside contractServiceFeePostProcessor");
		String isEnabled = "false";
		Dataset contractCustomerFeatures = result.getDatasetById("features").getRecord(0)
				.getDatasetById("contractCustomerFeatures");
		List<Record> FeaturesList = contractCustomerFeatures.getAllRecords();
		if (FeaturesList.size() != 0) {
			String filter = "id eq ";
			String featureId = null;
			Double ServiceFee = 0.0;
			for (int i = 0; i < FeaturesList.size(); i++) {
				// Only the first action record of each feature decides whether that feature counts
				// as enabled.
				isEnabled = FeaturesList.get(i).getDatasetById("actions").getRecord(0).getParamValueByName("isEnabled");
				if (isEnabled.equalsIgnoreCase("true")) {
					featureId = FeaturesList.get(i).getParamValueByName("featureId");
					filter = filter + featureId + " or id eq ";
				}
			}
			// Closes the trailing " or id eq " with the last enabled id. For enabled features F1
			// and F3, the filter becomes "id eq F1 or id eq F3 or id eq F3", so the last id
			// appears twice.
			filter = filter + featureId;
			LOG.debug("filter ::" + filter);
			// calling feature service readRecord
			Map inputMap = new HashMap();
			inputMap.put("$filter", filter);
			request.addRequestParam_("$filter", filter);
			// The filter is also added to the request params before the call.
			Result masterDataResult = HelperMethods.callGetApi(request, filter, HelperMethods.getHeaders(request),
					"feature.readRecord");
			LOG.debug("masterDataResult ::" + ResultToJSON.convert(masterDataResult));
			List<Record> masterFeaturesList = masterDataResult.getDatasetById("feature").getAllRecords();
			
			// Adding service fee
			String serviceFeeAsString = null;
			if (masterFeaturesList.size() != 0) {
				for (int i = 0; i < masterFeaturesList.size(); i++) {
					serviceFeeAsString = masterFeaturesList.get(i).getParamValueByName("Service_Fee");
					// Rows without a Service_Fee are skipped. Fees "2.5" and "1.5" sum to 4.0,
					// which is stored as the string "4.0".
					if (serviceFeeAsString != null)
						ServiceFee = ServiceFee + Double.parseDouble(serviceFeeAsString);
				}
			}
			result.addParam("ServiceFee", String.valueOf(ServiceFee));
			return result;
		} else
			return result;

	}
}
