/*
 * Checks the customer id pre-processors through the App runtime. Each look-up's filter must select
 * only the given customer's rows. The contract customers call must also add a CorecustomerIdList
 * built from its rows. Every assertion reads the answer the back end gave after the filter was
 * applied.
 */
package com.quanetro.processors.Preprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.konylabs.middleware.runtime.App;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The filters of the customer id look-ups and the core customer list, as the server calls them. */
class CustomerIdPreprocessorsTest {

	@Test
	void filtersSelectTheCustomersRowsAndListTheirCoreCustomerIds() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONArray backend = new JSONObject(app.call("CustomerIdentity/fetchCoreCustomerId", Map.of("id", "1001"), Map.of()))
				.getJSONArray("backendidentifier");
		assertEquals(1, backend.length());
		assertEquals("C-201", backend.getJSONObject(0).getString("BackendId"));

		JSONArray customers = new JSONObject(app.call("CustomerIdentity/fetchCustomerId",
				Map.of("userName", "marco.rossi"), Map.of())).getJSONArray("customer");
		assertEquals(1, customers.length());
		assertEquals("2002", customers.getJSONObject(0).getString("id"));

		JSONObject list = new JSONObject(app.call("FetchDbxDb/dbxdb_contractcustomers_get",
				Map.of("customerID", "1001"), Map.of()));
		// customerID is turned into a customerId eq filter, so only the two rows of customer 1001
		// come back.
		assertEquals("customerId eq 1001", app.backendInputs.get("FetchDbxDb/dbxdb_contractcustomers_get").get("$filter"));
		assertEquals(2, list.getJSONArray("contractcustomers").length());
		// The list joins each row's core customer id with one space, e.g. two rows give C-201
		// C-202.
		assertEquals("C-201 C-202", list.getString("CorecustomerIdList"));
	}
}
