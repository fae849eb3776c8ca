/*
 * Runs processors through an App loaded from the example app definition. Each test checks the
 * reply and also backendInputs, which holds the input recorded for each service path. Each test
 * loads its own App.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.konylabs.middleware.runtime.App;

import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Each processor of this part as the server calls it, on the example app definition. */
class PostprocessorsTest {

	static App app() throws Exception {
		return App.load("../stubs/app.json");
	}

	@Test
	void coreCustomerListOfTheCustomer() throws Exception {
		App app = app();
		JSONObject result = new JSONObject(app.call("ContractCustomers/getCoreCustomerList",
				Map.of("customerID", "1001"), Map.of()));
		// Each core customer id is expected to be followed by one space. The backend is expected
		// to get $filter customerId eq '1001', built from the customerID parameter.
		assertEquals("C-100 C-200 ", result.getString("CorecustomerIdList"));
		assertEquals(2, result.getJSONArray("contractcustomers").length());
		assertEquals("customerId eq '1001'", app.backendInputs.get("ContractCustomers/getCoreCustomerList").get("$filter"));
	}

	@Test
	void beneficiaryOrchestrationLoopsOverTheCustomers() throws Exception {
		App app = app();
		app.call("PayeeOrch/createBeneficiaryOrch", Map.of("customerIdsList", "11,12,13"), Map.of());
		// Three comma-separated ids are expected to give a loop_count of 3.
		assertEquals(3, app.backendInputs.get("PayeeOrch/createBeneficiaryOrch").get("loop_count"));
	}

	@Test
	void beneficiaryTakesTheNextCustomer() throws Exception {
		App app = app();
		app.call("PayeeOrch/createBeneficiary", Map.of("customerIdsList", "11,12,13"), Map.of());
		assertEquals("11", app.backendInputs.get("PayeeOrch/createBeneficiary").get("customerId"));
		// iterationCount acts as a zero-based index into customerIdsList. With no count, the first
		// id (11) is sent; with 2, the third id (13) is sent.
		app.call("PayeeOrch/createBeneficiary", Map.of("customerIdsList", "11,12,13"), Map.of("iterationCount", 2));
		assertEquals("13", app.backendInputs.get("PayeeOrch/createBeneficiary").get("customerId"));
	}

	@Test
	void featuresListLeavesOutDeletedFeatures() throws Exception {
		JSONObject result = new JSONObject(app().call("Features/getFeaturesList", Map.of(), Map.of()));
		assertEquals(2, result.getJSONArray("feature").length());
		assertEquals("P2P", result.getJSONArray("feature").getJSONObject(1).getString("id"));
	}
}
