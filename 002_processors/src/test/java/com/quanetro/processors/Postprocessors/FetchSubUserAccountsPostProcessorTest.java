/*
 * Calls the sub-user accounts operation through the App runtime on the app.json definition. It
 * checks that the contract and core customer ids of the first account row are copied to the top of
 * the answer. Both come back as empty strings when the customer has no rows or the back end
 * answers an empty result.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FetchSubUserAccountsPostProcessorTest {

	@Test
	void contractAndCoreCustomerOfTheFirstAccountAtTheRoot() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONObject result = new JSONObject(app.call("CustomerAccounts/getSubUserAccounts", Map.of("id", "5101"), Map.of()));
		assertEquals("K-511", result.getString("contractId"));
		assertEquals("C-5101", result.getString("coreCustomerId"));
		JSONObject none = new JSONObject(app.call("CustomerAccounts/getSubUserAccounts", Map.of("id", "5999"), Map.of()));
		assertEquals("", none.getString("contractId"));
		assertEquals("", none.getString("coreCustomerId"));

		// A fresh parse of app.json whose service result is an empty object tests the empty-answer
		// case apart from the unknown-id case.
		JSONObject definition = new JSONObject(Files.readString(Path.of("../stubs/app.json")));
		definition.getJSONObject("services").getJSONObject("CustomerAccounts/getSubUserAccounts").put("result",
				new JSONObject());
		assertEquals("", new JSONObject(new App(definition).call("CustomerAccounts/getSubUserAccounts",
				Map.of("id", "5101"), Map.of())).getString("contractId"));
	}
}
