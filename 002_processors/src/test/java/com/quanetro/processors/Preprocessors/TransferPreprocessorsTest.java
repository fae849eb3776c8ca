/*
 * Runs the transfer and account pre-processors through the App runtime on the example app
 * definition and checks what, if anything, reached each operation's back end. The transfer cases
 * share one pattern. An id containing a space is refused before the table read, an unknown id
 * stops after it, and a known id fills the core input from the table row. A helper rebuilds the
 * App from an edited definition to test a missing field. The account cases check that only the
 * customer's own accounts get through, and the last group checks the $filter each look-up builds
 * from its parameter.
 */
package com.quanetro.processors.Preprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The transfer and account pre-processors as the server calls them, on the example app definition. */
class TransferPreprocessorsTest {

	/**
	 * This is the prefix of the local table services; the refusal checks and the without helper
	 * append table names to it.
	 */
	static final String TABLES = "dbpRbLocalServicesdb/";

	/** What the operation's back end got for this transactionId, null when the call stopped before it. */
	static Map<String, Object> sent(App app, String operation, String transactionId) throws Exception {
		// The answer is dropped and only the recorded back end input is returned. In
		// refusesBadAndUnknownIds, the refused ids run on a fresh App before any id that reaches
		// the back end.
		app.call("CoreTransfers/" + operation, Map.of("transactionId", transactionId), Map.of());
		return app.backendInputs.get("CoreTransfers/" + operation);
	}

	/** The example app with the field removed from the first row of the table. */
	static App without(String table, String field) throws Exception {
		JSONObject definition = new JSONObject(Files.readString(Path.of("../stubs/app.json")));
		JSONObject result = definition.getJSONObject("services").getJSONObject(TABLES + table).getJSONObject("result");
		// keys().next() takes whichever key the iterator gives first, so this relies on the table
		// result holding the row array as its only key. Only row 0 loses the field.
		result.getJSONArray(result.keys().next()).getJSONObject(0).remove(field);
		return new App(definition);
	}

	/** An id with a space never reaches the table; an id with no row stops after reading it. */
	static App refusesBadAndUnknownIds(String operation, String table) throws Exception {
		App app = App.load("../stubs/app.json");
		// An id holding a space, such as one that would add an or clause to the filter, is refused
		// before the table is read, as the next line checks.
		assertNull(sent(app, operation, "5001 or confirmationNumber eq 5002"));
		assertFalse(app.backendInputs.containsKey(TABLES + table));
		// 5999 has no row: the table is read with confirmationNumber eq 5999, but the core back
		// end is not called.
		assertNull(sent(app, operation, "5999"));
		assertEquals("confirmationNumber eq 5999", app.backendInputs.get(TABLES + table).get("$filter"));
		return app;
	}

	@Test
	void domesticWireTransferFromTheWireRow() throws Exception {
		App app = refusesBadAndUnknownIds("createDomesticWireTransfer", "dbxdb_wiretransfers_get");
		Map<String, Object> in = sent(app, "createDomesticWireTransfer", "5001");
		assertEquals("100200300", in.get("debitAccountId"));
		assertEquals("50001234", in.get("creditAccountId"));
		assertEquals("1500.00", in.get("amount"));
		assertEquals("USD", in.get("paymentCurrencyId"));
		assertEquals("Invoice 2291", in.get("additionalInformation"));
		// Without notes in the wire row, additionalInformation is sent as an empty string rather
		// than left out.
		assertEquals("", sent(without("dbxdb_wiretransfers_get", "notes"), "createDomesticWireTransfer", "5001")
				.get("additionalInformation"));
	}

	@Test
	void internationalWireTransferWithItsOneTimePayee() throws Exception {
		App app = refusesBadAndUnknownIds("createInternationalWireTransfer", "dbxdb_wiretransfers_get");
		Map<String, Object> in = sent(app, "createInternationalWireTransfer", "5002");
		// Transaction 5002 also reads the one-time payee table, filtered by onetime_id 5502.
		assertEquals("onetime_id eq 5502", app.backendInputs.get(TABLES + "dbxdb_onetimepayee_get").get("$filter"));
		assertEquals("100200301", in.get("debitAccountId"));
		assertEquals("50004321", in.get("beneficiaryAccountId"));
		assertEquals("Hans Becker", in.get("beneficiaryName"));
		assertEquals("2400.00", in.get("amount"));
		assertEquals("EUR", in.get("paymentCurrencyId"));
		assertEquals("DEUTDEFFXXX", in.get("accountWithBankBIC"));
		// The address joins the payee's non-empty parts with comma and space. Removing
		// payeeAddressLine2 drops that part and its separator, e.g. the 3rd floor piece
		// disappears.
		assertEquals("Hauptstrasse 12, 3rd floor, Frankfurt, Hesse, 60311, DE", in.get("beneficiaryAddress"));
		assertEquals("Hauptstrasse 12, Frankfurt, Hesse, 60311, DE", sent(without("dbxdb_onetimepayee_get",
				"payeeAddressLine2"), "createInternationalWireTransfer", "5002").get("beneficiaryAddress"));
	}

	@Test
	void intraBankTransferFromTheIntraBankRow() throws Exception {
		App app = refusesBadAndUnknownIds("createIntraBankTransfer", "dbxdb_intrabanktransfers_get");
		Map<String, Object> in = sent(app, "createIntraBankTransfer", "5003");
		assertEquals("100200300", in.get("debitAccountId"));
		assertEquals("50002001", in.get("creditAccountId"));
		assertEquals("320.00", in.get("amount"));
		assertEquals("USD", in.get("paymentCurrencyId"));
		assertEquals("Maria Lopez", in.get("beneficiaryId"));
	}

	@Test
	void internationalBeneficiaryTransferFromTheFundTransferRow() throws Exception {
		App app = refusesBadAndUnknownIds("createInternationalBeneficiaryTransfer",
				"dbxdb_internationalfundtransfers_get");
		Map<String, Object> in = sent(app, "createInternationalBeneficiaryTransfer", "5004");
		assertEquals("100200301", in.get("debitAccountId"));
		assertEquals("50003001", in.get("beneficiaryAccountId"));
		assertEquals("875.50", in.get("amount"));
		assertEquals("GBP", in.get("paymentCurrencyId"));
		assertEquals("BARCGB22", in.get("accountWithBankBIC"));
		assertEquals("Oliver Grant", in.get("beneficiaryName"));
		assertEquals("International", in.get("productType"));
		// As with the wire row, a missing notes field gives an empty additionalInformation.
		assertEquals("", sent(without("dbxdb_internationalfundtransfers_get", "notes"),
				"createInternationalBeneficiaryTransfer", "5004").get("additionalInformation"));
	}

	@Test
	void ownAccountsTransferNeedsBothAccountsOfTheCustomer() throws Exception {
		App app = App.load("../stubs/app.json");
		String path = "CoreTransfers/createOwnAccountTransfer";
		// 50009999 is not one of the customer's accounts, so the call stops before the back end.
		app.call(path, Map.of("fromAccountNumber", "100200300", "toAccountNumber", "50009999"), Map.of());
		assertFalse(app.backendInputs.containsKey(path));
		// Both accounts belong to the customer. The request names are mapped to the core names,
		// e.g. transactionCurrency to paymentCurrencyId and transactionsNotes to
		// additionalInformation.
		app.call(path, Map.of("fromAccountNumber", "100200300", "toAccountNumber", "100200301", "amount", "200.00",
				"transactionCurrency", "USD", "transactionsNotes", "Savings"), Map.of());
		Map<String, Object> in = app.backendInputs.get(path);
		assertEquals("100200300", in.get("debitAccountId"));
		assertEquals("100200301", in.get("creditAccountId"));
		assertEquals("USD", in.get("paymentCurrencyId"));
		assertEquals("Savings", in.get("additionalInformation"));
	}

	@Test
	void fromToAccountsMustBothBeTheCustomers() throws Exception {
		App app = App.load("../stubs/app.json");
		String path = "CoreTransfers/createAccountTransfer";
		// The debit account 50009999 is not the customer's even though the credit account is, and
		// one such account is enough to stop the call.
		app.call(path, Map.of("debitAccountId", "50009999", "creditAccountId", "100200300"), Map.of());
		assertFalse(app.backendInputs.containsKey(path));
		JSONObject result = new JSONObject(
				app.call(path, Map.of("debitAccountId", "100200301", "creditAccountId", "100200300"), Map.of()));
		assertEquals("FT26050066", result.getString("referenceId"));
	}

	@Test
	void objectServiceReachesTheBackEndOnlyForAKnownAccount() throws Exception {
		App app = App.load("../stubs/app.json");
		String path = "AccountDetails/Account/getAccountDetails";
		// For an unknown account the pre-processor answers an empty object without calling the
		// back end.
		assertEquals("{}", app.call(path, Map.of("accountID", "50009999"), Map.of()));
		assertFalse(app.backendInputs.containsKey(path));
		assertEquals("4820.15", new JSONObject(app.call(path, Map.of("accountID", "100200300"), Map.of()))
				.getString("availableBalance"));
		// Without the cache section even a known account yields {}, so the known-account check
		// depends on the cached account list.
		JSONObject uncached = new JSONObject(Files.readString(Path.of("../stubs/app.json")));
		uncached.remove("cache");
		assertEquals("{}", new App(uncached).call(path, Map.of("accountID", "100200300"), Map.of()));
	}

	/** The rows that the operation's back end answers for the given parameter. */
	static JSONArray rows(App app, String path, String name, String value, String filter) throws Exception {
		JSONObject result = new JSONObject(app.call(path, Map.of(name, value), Map.of()));
		assertEquals(filter, app.backendInputs.get(path).get("$filter"));
		// Each operation names its list differently, so the first key holding a JSONArray is
		// taken; orElseThrow fails the test when there is none.
		return result.getJSONArray(result.keySet().stream().filter(k -> result.get(k) instanceof JSONArray)
				.findFirst().orElseThrow());
	}

	@Test
	void internationalBankPayeeByConfirmationNumber() throws Exception {
		JSONArray rows = rows(App.load("../stubs/app.json"), "PayeeAccounts/getInternationalBankPayeeAccountNumber",
				"confirmationNumber", "5005", "confirmationNumber eq 5005");
		assertEquals(1, rows.length());
		assertEquals("50003002", rows.getJSONObject(0).getString("toAccountNumber"));
	}

	@Test
	void intraBankPayeeByConfirmationNumber() throws Exception {
		JSONArray rows = rows(App.load("../stubs/app.json"), "PayeeAccounts/getIntraBankPayeeAccountNumber",
				"confirmationNumber", "5006", "confirmationNumber eq 5006");
		assertEquals(1, rows.length());
		assertEquals("50002002", rows.getJSONObject(0).getString("toAccountNumber"));
	}

	@Test
	void contractDetailsById() throws Exception {
		// The contractId parameter becomes an id filter, e.g. K-502 gives id eq K-502.
		JSONArray rows = rows(App.load("../stubs/app.json"), "Contracts/getContractDetails", "contractId", "K-502",
				"id eq K-502");
		assertEquals(1, rows.length());
		assertEquals("Northwind Supplies LLC", rows.getJSONObject(0).getString("name"));
	}

	@Test
	void subUserAccountsOfTheCustomer() throws Exception {
		// The id parameter becomes a Customer_id filter, and both of customer 5101's rows come
		// back.
		JSONArray rows = rows(App.load("../stubs/app.json"), "CustomerAccounts/getSubUserAccounts", "id", "5101",
				"Customer_id eq 5101");
		assertEquals(2, rows.length());
		assertEquals("50005002", rows.getJSONObject(1).getString("Account_id"));
	}
}
