/*
 * Maps an own-accounts transfer request onto the backend's input names and lets it proceed only
 * when both the debit and credit account numbers belong to the session customer. execute copies
 * request parameters into inputMap, then returns the result of checkIfAccountsAreValid, which
 * reads the customer's account list from the cache entry "ACCOUNTS" plus the customer id and scans
 * it for both numbers. A parsing or lookup failure in that check surfaces as an
 * ApplicationException with ERR_29012 rather than as false.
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

public class ownAccountsTransferPreprocessor implements DataPreProcessor2 {
	private static final Logger LOG = Logger.getLogger(ownAccountsTransferPreprocessor.class);

	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response, Result result)
			throws Exception {
		LOG.debug("In ownAccountsTransferPreprocessor");

		String debitAccountId = request.getParameter("fromAccountNumber");
		String toAccountNumber = request.getParameter("toAccountNumber");
		String toAccountCurrency = request.getParameter("toAccountCurrency");
		String fromAccountCurrency = request.getParameter("fromAccountCurrency");
		String amount = request.getParameter("amount");
		String transactionCurrency = request.getParameter("transactionCurrency");
		String transactionsNotes = request.getParameter("transactionsNotes");

		LOG.debug("BCI-debitAccountId-" + debitAccountId);
		LOG.debug("BCI-toAccountNumber-" + toAccountNumber);
		LOG.debug("BCI-amount-" + amount);
		LOG.debug("BCI-transactionCurrency-" + transactionCurrency);
		LOG.debug("BCI-transactionsNotes-" + transactionsNotes);

		// Request fields are renamed to backend keys: fromAccountNumber becomes debitAccountId,
		// toAccountNumber becomes creditAccountId, transactionCurrency becomes paymentCurrencyId
		// and transactionsNotes becomes additionalInformation; the two account currencies are read
		// but not forwarded.
		inputMap.put("debitAccountId", debitAccountId);
		inputMap.put("creditAccountId", toAccountNumber);
		inputMap.put("amount", amount);
		inputMap.put("paymentCurrencyId", transactionCurrency);
		inputMap.put("additionalInformation", transactionsNotes);

		// inputMap is already filled at this point, so the ownership check decides only the
		// boolean verdict returned to the framework.
		return checkIfAccountsAreValid(request, debitAccountId, toAccountNumber);
	}

	public boolean checkIfAccountsAreValid(DataControllerRequest request, String debitAccountNumber,
			String creditAccountNumber) throws ApplicationException {
		try {
			boolean isFromAccountValid = false;
			boolean isToAccountValid = false;
			String customerId = HelperMethods.getCustomerIdFromSession(request);
			LOG.debug("BCI customerId inside ownAccountsTransferPreprocessor :: " + customerId);
			String userAccountDetails = (String) MemoryManager.getFromCache("ACCOUNTS" + customerId);
			JsonParser jsonParser = new JsonParser();
			// The cached value must be a JSON object holding an "Accounts" array; a missing cache
			// entry, a missing key or a non-array value throws and ends up in the catch below.
			JsonArray jsonArray = jsonParser.parse(userAccountDetails).getAsJsonObject().get("Accounts").getAsJsonArray();

			if (jsonArray == null || jsonArray.size() == 0)
				return false;

			// Each entry's Account_id is compared with the debit number first, and the else-if
			// lets one entry mark only one side, so identical debit and credit numbers leave
			// isToAccountValid false and the method returns false.
			for (JsonElement element : jsonArray) {
				JsonObject object = element.getAsJsonObject();
				String accountId = object.get("Account_id").getAsString();
				if (accountId.equals(debitAccountNumber)) {
					isFromAccountValid = true;
					LOG.debug("BCI fromAccount is valid, match found");
				} else if (accountId.equals(creditAccountNumber)) {
					isToAccountValid = true;
					LOG.debug("BCI toAccount is valid, match found");
				}

				// Scanning stops as soon as both numbers have been found.
				if (isFromAccountValid && isToAccountValid)
					break;
			}

			if (isFromAccountValid && isToAccountValid)
				return true;
			return false;

		} catch (Exception exp) {
			LOG.error(
					"Error occured while validating account within method checkIfAccountsAreValid in ValidateFromToAccountPreprocessor"
							+ exp.toString());
			throw new ApplicationException(ErrorCodeEnum.ERR_29012);
		}
	}

}
