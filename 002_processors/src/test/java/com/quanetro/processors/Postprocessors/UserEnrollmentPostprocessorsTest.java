/*
 * Calls the user enrollment and notification post-processors through the App runtime and checks
 * what they forward. Creating an infinity user forwards the request's user id and activation code,
 * together with fields parsed from the userDetails JSON string, to createUser, and returns its
 * scaUserId. A refusal from either back end comes back as errmsg and httpStatusCode with no
 * scaUserId. Initiating a notification maps the operation name to event fields and dispatches
 * them, or dispatches nothing for a name without event details.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The user enrollment and notification post-processors as the server calls them. */
class UserEnrollmentPostprocessorsTest {

	static JSONObject definition() throws Exception {
		return new JSONObject(Files.readString(Path.of("../stubs/app.json")));
	}

	@Test
	void infinityUserCreatedInTheIdentityServiceOrRefused() throws Exception {
		Map<String, String> params = Map.of("userId", "user4001", "activationCode", "739164", "userDetails",
				"{\"email\":\"lucia.moreno@example.com\",\"firstName\":\"Lucia\",\"lastName\":\"Moreno\","
						+ "\"phoneCountryCode\":\"+34\",\"phoneNumber\":\"600123456\"}");
		App app = new App(definition());
		assertEquals("81240", new JSONObject(app.call("InfinityUser/createInfinityUser", params, Map.of()))
				.getString("scaUserId"));
		Map<String, Object> sent = app.backendInputs.get("HidOrchApi/createUser");
		// The mobile number joins phoneCountryCode and phoneNumber with no separator, e.g. +34 and
		// 600123456 give +34600123456.
		assertEquals(List.of("user4001", "739164", "lucia.moreno@example.com", "Moreno", "+34600123456"),
				List.of(sent.get("userId"), sent.get("activationCode"), sent.get("toAddress"), sent.get("lastName"),
						sent.get("mobileNumber")));

		// When the first service refuses, createUser is never reached. When createUser itself
		// refuses, the error is mapped the same way, as the last assertion checks through the Hid
		// prefix.
		for (String refusing : List.of("InfinityUser/createInfinityUser", "HidOrchApi/createUser")) {
			JSONObject definition = definition();
			definition.getJSONObject("services").getJSONObject(refusing).put("result",
					Map.of("errorCode", "USR_EXISTS", "status", "409", "detail", "User user4001 already exists"));
			App refusedApp = new App(definition);
			JSONObject refused = new JSONObject(refusedApp.call("InfinityUser/createInfinityUser", params, Map.of()));
			assertEquals("User user4001 already exists", refused.getString("errmsg"));
			// The error body's status string 409 comes back as the integer httpStatusCode.
			assertEquals(409, refused.getInt("httpStatusCode"));
			assertFalse(refused.has("scaUserId"));
			assertEquals(refusing.startsWith("Hid"), refusedApp.backendInputs.containsKey("HidOrchApi/createUser"));
		}
	}

	@Test
	void notificationEventOfTheOperationName() throws Exception {
		App app = new App(definition());
		assertEquals("initiated", new JSONObject(app.call("Notifications/initiateNotification",
				Map.of("opernationName", "updateUserEmail"), Map.of())).getString("status"));
		Map<String, Object> event = app.backendInputs.get("Events/dispatch");
		// updateUserEmail maps to event type PROFILE_UPDATE, subtype UPDATE_EMAIL, producer OLB
		// and a success status, sent for user 1001.
		assertEquals(List.of("PROFILE_UPDATE", "UPDATE_EMAIL", "OLB", "SID_EVENT_SUCCESS", "1001"),
				List.of(event.get("eventType"), event.get("eventSubType"), event.get("producer"), event.get("statusId"),
						event.get("userName")));

		// An operation name without event details sends no event; the answer goes back as it is.
		App unknown = new App(definition());
		assertEquals("initiated", new JSONObject(unknown.call("Notifications/initiateNotification",
				Map.of("opernationName", "closeAccount"), Map.of())).getString("status"));
		assertFalse(unknown.backendInputs.containsKey("Events/dispatch"));
	}
}
