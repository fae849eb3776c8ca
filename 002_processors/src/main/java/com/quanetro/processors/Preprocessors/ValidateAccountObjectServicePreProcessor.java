/*
 * Lets an object service request go on only when its accountID matches an Account_id in the
 * customer's cached account list. That list is stored under "ACCOUNTS" plus the session customer
 * id. On a match it calls fabricRequestChain.execute(); in every other case it returns without
 * calling it, so the request goes no further.
 */
package com.quanetro.processors.Preprocessors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.dbputilities.memorymanagement.MemoryManager;
import com.wellato.dbputilities.util.HelperMethods;
import com.wellato.postprocessors.ObjectServicesConstants;
import com.konylabs.middleware.api.processor.FabricRequestChain;
import com.konylabs.middleware.api.processor.PayloadHandler;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.api.processor.manager.FabricResponseManager;
import com.konylabs.middleware.common.objectservice.ObjectServicePreProcessor;

import org.apache.log4j.Logger;

public class ValidateAccountObjectServicePreProcessor implements ObjectServicePreProcessor, ObjectServicesConstants {
	private static final Logger LOG = Logger.getLogger(ValidateAccountObjectServicePreProcessor.class);
	@Override
	public void execute(FabricRequestManager fabricRequestManager, FabricResponseManager fabricResponseManager,
			FabricRequestChain fabricRequestChain) throws Exception {
		PayloadHandler requestPayloadHandler = fabricRequestManager.getPayloadHandler();
		JsonObject requestPayload = null;
		// A missing or JSON-null payload is treated as an empty object, so accountNumber stays "".
		if (requestPayloadHandler.getPayloadAsJson() == null || requestPayloadHandler.getPayloadAsJson().isJsonNull())
			requestPayload = new JsonObject();
		else
			requestPayload = requestPayloadHandler.getPayloadAsJson().getAsJsonObject();

		String accountNumber ="";
		if (requestPayload.get("accountID") != null)
		{
				accountNumber = requestPayload.get("accountID").getAsString();
				LOG.debug("BCI accountNumber :: "+accountNumber);
		}
		String customerId=HelperMethods.getCustomerIdFromSession(fabricRequestManager);
	
		LOG.debug("BCI customerId inside ValidateFromToAccountPreprocessor :: "+customerId);
		
		
		// The cached value is expected to be a JSON string with an "Accounts" array whose elements
		// each carry an Account_id.
		String userAccountDetails=(String) MemoryManager.getFromCache("ACCOUNTS" +customerId);
		
		
		JsonArray jsonArray = userAccountDetails == null ? null
				: new JsonParser().parse(userAccountDetails).getAsJsonObject().get("Accounts").getAsJsonArray();
		boolean isValidAccount=false;
		// When nothing is cached or the list is empty, the method returns without executing the
		// chain.
		if (jsonArray == null || jsonArray.size() == 0) {
			return;
		}
		else
		{

			for (JsonElement element : jsonArray) {
				JsonObject object = element.getAsJsonObject();
				String accountId = object.get("Account_id").getAsString();
				
				// The comparison is exact and case-sensitive, and the loop stops at the first
				// match.
				if(accountId.equals(accountNumber))
				{
					isValidAccount = true;
					LOG.debug("BCI accountNumber is valid, match found");
					break;
				}
			}
			if (!isValidAccount)
			{
				LOG.debug("BCI accountNumber is not valid, returning");
				return;
			}
			else
			{
				// This is the only place where the chain continues.
				fabricRequestChain.execute();
			}
		}
		
	}
}
