/*
 * Collects every beneficiaryAccountId from the body dataset of the result and caches them as a
 * JSON array under the session customer's id. The result itself is returned unchanged.
 */
package com.quanetro.processors.Postprocessors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellato.dbputilities.memorymanagement.MemoryManager;
import com.wellato.dbputilities.util.HelperMethods;
import com.wellato.dbputilities.util.JSONUtil;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import org.apache.log4j.Logger;

public class beneficiaryAccountsPostProcessor implements DataPostProcessor2 {
	private static final Logger LOG = Logger.getLogger(beneficiaryAccountsPostProcessor.class);
	/**
	 * Cache lifetime in seconds, which is 30 minutes.
	 */
	private static final int CACHE_IN_SECONDS = 1800;

	@Override
	public Object execute(Result result, DataControllerRequest request, DataControllerResponse response)
			throws Exception {
		String customerId = HelperMethods.getCustomerIdFromSession(request);
		String beneficiaryId = "";
		int recordsSize = result.getDatasetById("body").getAllRecords().size();
		JsonObject cacheJson = new JsonObject();
		JsonArray accountsCacheArray = new JsonArray();
		// Each record must carry a beneficiaryAccountId param; the value is read without a null
		// check.
		for (int i = 0; i < recordsSize; i++) {
			beneficiaryId = result.getDatasetById("body").getRecord(i).getParamByName("beneficiaryAccountId").getValue();
			LOG.debug("beneficiaryAccountId " + beneficiaryId);
			accountsCacheArray.add(beneficiaryId);
		}
		LOG.debug("accountsCacheArray size " + accountsCacheArray.size());
		cacheJson.add("BenificiaryAccounts", accountsCacheArray);
		if (JSONUtil.isJsonNotNull(cacheJson)) {
			// The key joins a fixed prefix and the customer id. For customer C1 the key is
			// "beneficiaryAccountsC1", and the value is {"BenificiaryAccounts":[...]} with the key
			// spelled as written.
			MemoryManager.saveIntoCache("beneficiaryAccounts" + customerId, cacheJson.toString(), CACHE_IN_SECONDS);
		}
		return result;
	}
}
