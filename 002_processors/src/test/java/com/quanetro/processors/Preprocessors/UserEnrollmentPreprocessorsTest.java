/*
 * Calls the user enrollment pre-processors, with their post-processors, through the App runtime on
 * a fresh parse of app.json and checks the inputs recorded for each back end. The cases cover
 * re-sending an activation code, searching a user by external id, building an activation email
 * from a template and taking the first of several email addresses. They also cover setting a
 * password start and expiry in UTC, counting unread notifications, sizing an orchestration loop
 * and passing a server date call through. Where a case needs a different back end answer or server
 * property, it edits its own copy of the definition first.
 */
package com.quanetro.processors.Preprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The user enrollment pre-processors (with their post-processors) as the server calls them. */
class UserEnrollmentPreprocessorsTest {

	static JSONObject definition() throws Exception {
		return new JSONObject(Files.readString(Path.of("../stubs/app.json")));
	}

	static JSONObject call(App app, String path, Map<String, String> params) throws Exception {
		return new JSONObject(app.call(path, params, Map.of()));
	}

	@Test
	void activationCodeResentToTheCustomersUserName() throws Exception {
		App app = new App(definition());
		JSONObject answer = call(app, "InfinityUser/resendActivationCode",
				Map.of("userId", "4002", "activationCode", "518273", "Email", "daniel.ortega@example.com"));
		assertEquals("true", answer.getString("status"));
		// The customer read and the resend call both filter by id eq 4002, while the identity
		// service is sent user4002 rather than the raw 4002.
		assertEquals("id eq 4002", app.backendInputs.get("Customer/readRecord").get("$filter"));
		assertEquals("id eq 4002", app.backendInputs.get("InfinityUser/resendActivationCode").get("$filter"));
		Map<String, Object> sent = app.backendInputs.get("HidOrchApi/resendActivationCode");
		assertEquals(List.of("user4002", "518273", "daniel.ortega@example.com"),
				List.of(sent.get("userId"), sent.get("activationCode"), sent.get("email")));

		// With the resend back end answering an empty object and no Email parameter, status still
		// comes back true.
		JSONObject definition = definition();
		definition.getJSONObject("services").getJSONObject("InfinityUser/resendActivationCode").put("result",
				new JSONObject());
		assertEquals("true", call(new App(definition), "InfinityUser/resendActivationCode",
				Map.of("userId", "4002", "activationCode", "518273")).getString("status"));
	}

	@Test
	void userSearchedByExternalIdOrRefused() throws Exception {
		App app = new App(definition());
		assertFalse(call(app, "HidUserApi/searchUser", Map.of("userId", "user4001")).has("errmsg"));
		// The user id becomes an externalid filter, and the tenant is added though the request did
		// not carry it.
		assertEquals("externalid eq user4001", app.backendInputs.get("HidUserApi/searchUser").get("filter"));
		assertEquals("bank-tenant", app.backendInputs.get("HidUserApi/searchUser").get("tenant"));

		JSONObject definition = definition();
		// A refusal body with errorCode, status and detail is mapped to errmsg and an integer
		// httpStatusCode, e.g. 404 from the string status.
		definition.getJSONObject("services").getJSONObject("HidUserApi/searchUser").put("result",
				Map.of("errorCode", "USR_NOT_FOUND", "status", "404", "detail", "No user user4009"));
		JSONObject refused = call(new App(definition), "HidUserApi/searchUser", Map.of("userId", "user4009"));
		assertEquals("No user user4009", refused.getString("errmsg"));
		assertEquals(404, refused.getInt("httpStatusCode"));
	}

	@Test
	void activationEmailFromTheTemplate() throws Exception {
		App app = new App(definition());
		call(app, "HidUserApi/sendEmail", Map.of("toAddress", "lucia.moreno@example.com", "firstName", "Lucia",
				"lastName", "Moreno", "email", "lucia.moreno@example.com", "activationCode", "739164"));
		Map<String, Object> sent = app.backendInputs.get("HidUserApi/sendEmail");
		// The body fills the template with first and last name, email and activation code, around
		// the validity and sign-in text of the template.
		assertEquals("Dear Lucia Moreno, your activation code for lucia.moreno@example.com is 739164. It is valid "
				+ "for 3 days. Sign in at https://online.bank.example/olb.", sent.get("emailBody"));
		assertEquals("Activate your online banking", sent.get("emailSubject"));
	}

	@Test
	void emailUpdatedToTheFirstAddress() throws Exception {
		App app = new App(definition());
		// EmailIds is a JSON array string; only the first entry's value is sent, and userId goes
		// out as UserId.
		call(app, "HidUserApi/updateUserEmail", Map.of("userId", "81240", "EmailIds",
				"[{\"value\":\"lucia.m@example.com\",\"type\":\"work\"},{\"value\":\"lucia@example.org\"}]"));
		Map<String, Object> sent = app.backendInputs.get("HidUserApi/updateUserEmail");
		assertEquals(List.of("81240", "lucia.m@example.com"), List.of(sent.get("UserId"), sent.get("Email")));
	}

	@Test
	void passwordValidForAYearWithTheConfiguredAuthType() throws Exception {
		App app = new App(definition());
		call(app, "HidUserApi/addPassword", Map.of("userId", "81240"));
		Map<String, Object> sent = app.backendInputs.get("HidUserApi/addPassword");
		OffsetDateTime start = OffsetDateTime.parse((String) sent.get("startDate"));
		// startDate has the form yyyy-MM-ddTHH:mm:ss+00:00, with no fraction of a second.
		assertTrue(((String) sent.get("startDate")).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\+00:00"));
		assertEquals(ZoneOffset.UTC, start.getOffset());
		// The start lies about ten minutes before now in UTC; the 9 to 11 minute window allows for
		// toMinutes truncation and for run time.
		long minutesAgo = Duration.between(start.toLocalDateTime(), LocalDateTime.now(ZoneOffset.UTC)).toMinutes();
		assertTrue(minutesAgo >= 9 && minutesAgo <= 11, "start " + start);
		// expDate is exactly one year after startDate, with the same UTC offset.
		assertEquals(start.plusYears(1), OffsetDateTime.parse((String) sent.get("expDate")));
		assertEquals("AT_CUSTPW", sent.get("authType"));

		JSONObject definition = definition();
		// Without the PASSWORD_AUTHTYPE server property, authType is left out of the input
		// entirely rather than sent empty.
		definition.getJSONObject("serverProperties").remove("PASSWORD_AUTHTYPE");
		App unset = new App(definition);
		call(unset, "HidUserApi/addPassword", Map.of("userId", "81240"));
		assertFalse(unset.backendInputs.get("HidUserApi/addPassword").containsKey("authType"));
	}

	@Test
	void unreadNotificationsOfTheSessionUser() throws Exception {
		App app = new App(definition());
		JSONObject answer = call(app, "Notifications/getUnreadNotificationsCount", Map.of());
		// The single count row is for user 1001, and the tenant is added to the back end input.
		assertEquals(1, answer.getJSONArray("notificationcount").length());
		assertEquals("1001", answer.getJSONArray("notificationcount").getJSONObject(0).getString("user_id"));
		assertEquals("3", answer.getJSONArray("notificationcount").getJSONObject(0).getString("unreadCount"));
		assertEquals("bank-tenant", app.backendInputs.get("Notifications/getUnreadNotificationsCount").get("tenant"));
	}

	@Test
	void beneficiaryOrchestrationLoopsOverTheCustomerIds() throws Exception {
		App app = new App(definition());
		call(app, "BeneficiaryOrch/createBeneficiaryOrch", Map.of("customerId", "4001,4002,4003"));
		// loop_count is the number of comma-separated customer ids, recorded as an integer, e.g.
		// 4001,4002,4003 gives 3.
		assertEquals(3, app.backendInputs.get("BeneficiaryOrch/createBeneficiaryOrch").get("loop_count"));
	}

	@Test
	void serverDateCallGoesOn() throws Exception {
		App app = new App(definition());
		// The call goes on with accountId unchanged, and the answer carries the UTC timeZone of
		// the back end.
		assertEquals("UTC", call(app, "ServerDate/getServerDate", Map.of("accountId", "100200300")).getString("timeZone"));
		assertEquals("100200300", app.backendInputs.get("ServerDate/getServerDate").get("accountId"));
	}
}
