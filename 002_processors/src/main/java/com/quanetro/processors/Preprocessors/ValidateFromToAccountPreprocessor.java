/*
 * Checks that both the debitAccountId and the creditAccountId request parameters are among the
 * session customer's cached accounts. The list is read from the cache under "ACCOUNTS" plus the
 * customer id. execute returns true only when both accounts are found and returns false for a
 * mismatch or for any error.
 */
package com.quanetro.processors.Preprocessors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellato.dbp.exception.ApplicationException;
import com.wellato.dbputilities.memorymanagement.MemoryManager;
import com.wellato.dbputilities.util.ErrorCodeEnum;
import com.wellato.dbputilities.util.HelperMethods;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Result;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ValidateFromToAccountPreprocessor implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(ValidateFromToAccountPreprocessor.class);

	/**
	 * Every exception, including the ApplicationException from the check, is logged and turned
	 * into false.
	 */
	public boolean execute(HashMap params, DataControllerRequest request, DataControllerResponse response,
			Result result) {
		
		try {
			
			LOG.debug("BCI inside ValidateFromToAccountPreprocessor");
			
			String debitAccountNumber = request.getParameter("debitAccountId");
			String creditAccountNumber = request.getParameter("creditAccountId");
			
			return checkIfAccountsAreValid(request, debitAccountNumber, creditAccountNumber);
		}catch(Exception e) {
			LOG.error("Exception in ValidateFromToAccountPreprocessor :: "+e.toString());
			return false;
		}
		

	}

	/**
	 * A missing cache entry, a parse failure or a missing "Accounts" or "Account_id" key throws
	 * inside the try block and comes out as ApplicationException ERR_29012.
	 */
	public boolean checkIfAccountsAreValid(DataControllerRequest request, String debitAccountNumber,
			String creditAccountNumber) throws ApplicationException {

		try {
			boolean isFromAccountValid = false, isToAccountValid = false;
			String customerId=HelperMethods.getCustomerIdFromSession(request);
		
			LOG.debug("BCI customerId inside ValidateFromToAccountPreprocessor :: "+customerId);
			
			
			String userAccountDetails=(String) MemoryManager.getFromCache("ACCOUNTS" +customerId);
			
			
			JsonArray jsonArray = new JsonParser().parse(userAccountDetails).getAsJsonObject().get("Accounts").getAsJsonArray();
			
			
			
			if (jsonArray == null || jsonArray.size() == 0) {
				return false;
			}
			
			for (JsonElement element : jsonArray) {
				JsonObject object = element.getAsJsonObject();
				String accountId = object.get("Account_id").getAsString();
				
				if(accountId.equals(debitAccountNumber)) {
					isFromAccountValid = true;
					LOG.debug("BCI fromAccount is valid, match found");
					
				}
				else if(accountId.equals(creditAccountNumber)) {
					isToAccountValid = true;
					LOG.debug("BCI toAccount is valid, match found");
					
					}
				// The scan stops once both accounts have been found.
				if(isFromAccountValid && isToAccountValid)
					break;
			}

			if (isFromAccountValid == true && isToAccountValid == true) {
				return true;
			} else {
				return false;
			}

		} catch (Exception exp) {
			LOG.error("Error occured while validating account within method checkIfAccountsAreValid in ValidateFromToAccountPreprocessor" + exp.toString());
			throw new ApplicationException(ErrorCodeEnum.ERR_29012);
		}

	}

}
