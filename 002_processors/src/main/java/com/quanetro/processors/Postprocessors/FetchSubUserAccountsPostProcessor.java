/*
 * Copies contractId and coreCustomerId from the first record of the customeraccounts dataset onto
 * the root of the result, so callers can read them without walking the dataset.
 */
package com.quanetro.processors.Postprocessors;

import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Param;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import org.apache.log4j.Logger;

public class FetchSubUserAccountsPostProcessor implements DataPostProcessor2 {

	private static final Logger LOG = Logger.getLogger(FetchSubUserAccountsPostProcessor.class);

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {

		LOG.debug("adding contractId in the root response");
		
		String contractId = "";
		String corecustomerId = "";
		Dataset accounts = result.getDatasetById("customeraccounts");
		// A missing or empty dataset yields no record, and both root params are then set to empty
		// strings. With several accounts only record 0 is used: accounts from two contracts still
		// report the first one's contractId.
		Record firstAccountRecord = accounts == null || accounts.getAllRecords().isEmpty() ? null : accounts.getRecord(0);
		if (firstAccountRecord != null) {
		    contractId = firstAccountRecord.getParamValueByName("contractId");
		    corecustomerId = firstAccountRecord.getParamValueByName("coreCustomerId");
		}
		LOG.debug("contractId first occurence :: "+contractId);
		Param contractIdParam = new Param("contractId", contractId);
		Param coreCustomerIdParam = new Param("coreCustomerId", corecustomerId);
		// Both params are set in every case, so the keys are always present in the result, even
		// when empty.
		result.setParam(contractIdParam);
		result.setParam(coreCustomerIdParam);

		return result;
	}
}
