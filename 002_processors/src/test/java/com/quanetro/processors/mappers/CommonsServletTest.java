/*
 * Checks the host's authorization against the registered permission mappings. call() re-reads the
 * example app definition, sets the caller's permissions and, if asked, turns authorization off. It
 * then runs one service through a new App and parses the JSON reply.
 */
package com.quanetro.processors.mappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The servlet started by the host registers the mappers that the host's authorization check reads. */
class CommonsServletTest {

	static JSONObject call(String path, String permissions, boolean authZDisabled) throws Exception {
		JSONObject definition = new JSONObject(Files.readString(Path.of("../stubs/app.json")));
		definition.getJSONObject("identity").getJSONObject("securityAttributes").put("permissions", permissions);
		if (authZDisabled) {
			definition.getJSONObject("serverProperties").put("IS_DBP_AUTHZ_DISABLED", "TRUE");
		}
		return new JSONObject(new App(definition).call(path, Map.of(), Map.of()));
	}

	@Test
	void authorizationByTheRegisteredPermissionMappings() throws Exception {
		assertEquals("T-1", call("Transfers/Transfer/getTransfer", "[\"BILL_PAY\",\"TRANSFER_CREATE\"]", false)
				.getString("transactionId"));
		// With TRANSFER_VIEW alone, cancelTransfer is expected to be refused with 401 and no
		// status field. The same call is expected to succeed once IS_DBP_AUTHZ_DISABLED is TRUE.
		JSONObject refused = call("Transfers/Transfer/cancelTransfer", "[\"TRANSFER_VIEW\"]", false);
		assertEquals(401, refused.getInt("httpStatusCode"));
		assertFalse(refused.has("status"));
		assertEquals("Cancelled", call("Transfers/Transfer/cancelTransfer", "[\"TRANSFER_VIEW\"]", true)
				.getString("status"));
		// An empty permission array is still expected to get the rate.
		assertEquals("1.08", call("Transfers/Transfer/getExchangeRates", "[]", false).getString("rate"));
	}
}
