/*
 * Each case builds its App from the example definition, or from a copy edited in memory, so edits
 * made for one case do not reach another. Calls go through the app's path routing, and answers are
 * parsed as JSON. backendInputs is read to check what the processors sent onward, keyed by service
 * and operation.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The login and customer maintenance processors as the server calls them, on the example app definition. */
class CustomerPostprocessorsTest {

	/**
	 * Read anew on every call, so each test may edit its own copy freely.
	 */
	static JSONObject definition() throws Exception {
		return new JSONObject(Files.readString(Path.of("../stubs/app.json")));
	}

	static JSONObject call(App app, String path, Map<String, String> parameters) throws Exception {
		return new JSONObject(app.call(path, parameters, Map.of()));
	}

	/**
	 * Turns JSON array text into a set, so order and repeats do not matter.
	 */
	static Set<Object> set(String jsonArray) {
		return new HashSet<>(new JSONArray(jsonArray).toList());
	}

	@Test
	void loginGivesActionsSessionAndCoreCustomersAndUpdatesTheCustomerUnlessSuspended() throws Exception {
		App app = new App(definition());
		JSONObject login = call(app, "CustomerLogin/getCoreCustomerId", Map.of("id", "1001"));
		// Permissions and features arrive as JSON text and are compared as sets, so their order is
		// not checked.
		assertEquals(Set.of("BILL_PAY_CREATE", "BILL_PAY_VIEW"), set(login.getString("permissions")));
		assertEquals(Set.of("BILL_PAY"), set(login.getString("features")));
		// The session token in the answer must be the cache key under which the customer id was
		// stored, as SessionManager does.
		String token = login.getJSONObject("security_attributes").getString("session_token");
		assertEquals("1001", app.getResultCache().retrieveFromCache(token));
		assertEquals("1001", login.getJSONObject("user_attributes").getString("user_id"));
		assertEquals("C-201 C-202", login.getJSONObject("user_attributes").getString("coreCustomerId"));
		// The customer update must carry the new session token, a login time and the active
		// status.
		Map<String, Object> update = app.backendInputs.get("Customer/updateRecord");
		assertEquals(token, update.get("Session_id"));
		assertEquals("2026-01-05T08:00:00", update.get("Lastlogintime"));
		assertEquals("SID_CUS_ACTIVE", update.get("Status_id"));

		// loginPostProcessor checks the token and hands the back end's answer on, with a live token and without one.
		assertEquals("Success", call(app, "CustomerLogin/login", Map.of("Authorization", token)).getString("status"));
		assertEquals("Success", call(app, "CustomerLogin/login", Map.of()).getString("status"));

		// Only the first customer's status is changed, to suspended; the rest of the definition
		// stays as in the file.
		JSONObject suspended = definition();
		suspended.getJSONObject("services").getJSONObject("CustomerLogin/getCoreCustomerId").getJSONObject("result")
				.getJSONArray("customer").getJSONObject(0).put("Status_id", "SID_CUS_SUSPENDED");
		App suspendedApp = new App(suspended);
		call(suspendedApp, "CustomerLogin/getCoreCustomerId", Map.of("id", "1001"));
		// A suspended customer's login must not update the customer record at all.
		assertFalse(suspendedApp.backendInputs.containsKey("Customer/updateRecord"));
	}

	@Test
	void customerSearchRequestAndContactInfo() throws Exception {
		// The found customer's name must fill Name and LastName of the basic info view and the
		// name of the first record.
		JSONObject found = call(new App(definition()), "CustomerManagement/searchCustomer", Map.of("_id", "2003"));
		assertEquals("Northwind Trading SL", found.getJSONObject("customerbasicinfo_view").getString("Name"));
		assertEquals("Northwind Trading SL", found.getJSONObject("customerbasicinfo_view").getString("LastName"));
		assertEquals("Northwind Trading SL", found.getJSONArray("records").getJSONObject(0).getString("name"));
		// When the view already holds a name, that name is kept.
		JSONObject named = definition();
		named.getJSONObject("services").getJSONObject("CustomerManagement/searchCustomer").getJSONObject("result")
				.getJSONObject("customerbasicinfo_view").put("Name", "Ana Ortiz");
		assertEquals("Ana Ortiz", call(new App(named), "CustomerManagement/searchCustomer", Map.of())
				.getJSONObject("customerbasicinfo_view").getString("Name"));
		// An empty records array must leave Name as empty text.
		JSONObject none = definition();
		none.getJSONObject("services").getJSONObject("CustomerManagement/searchCustomer").getJSONObject("result")
				.put("records", new JSONArray());
		assertEquals("", call(new App(none), "CustomerManagement/searchCustomer", Map.of())
				.getJSONObject("customerbasicinfo_view").getString("Name"));

		App app = new App(definition());
		// The userNameHeader parameter must reach the back end as username.
		call(app, "CustomerManagement/createCustomerRequest", Map.of("userNameHeader", "admin.ortiz"));
		assertEquals("admin.ortiz", app.backendInputs.get("CustomerManagement/createCustomerRequest").get("username"));

		// Emails arrive as JSON text; the primary address and the user id must reach the
		// orchestration operation as Email and UserId.
		call(app, "CustomerManagement/editCustomerContactInfo", Map.of("userId", "lucia.fernandez",
				"EmailIds", "[{\"value\":\"lucia.fernandez@example.com\",\"isPrimary\":\"true\"}]"));
		Map<String, Object> sent = app.backendInputs.get("HidOrchApi/updateUserEmailOrch");
		assertEquals("lucia.fernandez@example.com", sent.get("Email"));
		assertEquals("lucia.fernandez", sent.get("UserId"));
		// A phone-only edit on the same app must replace the earlier captured input: phoneNumber
		// is set and Email is absent.
		call(app, "CustomerManagement/editCustomerContactInfo", Map.of("userId", "lucia.fernandez",
				"phoneNumbers", "[{\"phoneNumber\":\"+34611222333\",\"isPrimary\":\"true\"}]"));
		sent = app.backendInputs.get("HidOrchApi/updateUserEmailOrch");
		assertEquals("+34611222333", sent.get("phoneNumber"));
		assertFalse(sent.containsKey("Email"));
		// With neither emails nor phone numbers, the edit still answers Success.
		assertEquals("Success", call(app, "CustomerManagement/editCustomerContactInfo",
				Map.of("userId", "lucia.fernandez")).getString("status"));
	}
}
