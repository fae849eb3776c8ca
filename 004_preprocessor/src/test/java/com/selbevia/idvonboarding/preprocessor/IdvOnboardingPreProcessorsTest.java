/*
 * Drives each pre-processor through an App built from the example app definition. Each test checks
 * the inputs recorded per backend service path, the tokens left in the App's result cache, or the
 * opstatus and errmsg of a refused call. The token tests seed the cache to choose between sending
 * the cached access token, renewing it with the refresh token, or refusing. definition() re-reads
 * the file, so each App, including those built from an edited copy of the JSON, starts from its
 * own definition.
 */
package com.selbevia.idvonboarding.preprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.konylabs.middleware.api.ResultCache;
import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Each pre-processor as the server calls it, on the example app definition. */
class IdvOnboardingPreProcessorsTest {

	static JSONObject definition() throws Exception {
		return new JSONObject(Files.readString(Path.of("../stubs/app.json")));
	}

	static JSONObject call(App app, String path, Map<String, String> params, Map<String, Object> attributes)
			throws Exception {
		return new JSONObject(app.call(path, params, attributes));
	}

	/**
	 * Writes the four cache keys the token check reads. The two expiry values are ISO-8601 text
	 * from Instant.toString().
	 */
	static void cacheTokens(App app, Instant accessDate, Instant refreshDate) {
		ResultCache cache = app.getResultCache();
		cache.insertIntoCache("IdPalAccessToken", "at-cached");
		cache.insertIntoCache("IdPalAccessTokenExpiry", accessDate.toString());
		cache.insertIntoCache("IdPalRefreshToken", "rt-cached");
		cache.insertIntoCache("IdPalRefreshTokenExpiry", refreshDate.toString());
	}

	@Test
	void accessTokenFromCacheRenewedOrRefused() throws Exception {
		Instant now = Instant.now();
		App fresh = new App(definition());
		// An access date one hour old is expected to count as current. The cached token is sent as
		// a bearer token, and getNewAccessToken is never called.
		cacheTokens(fresh, now.minus(1, ChronoUnit.HOURS), now);
		assertEquals("submitted", call(fresh, "IDPal/getSubmissionStatus", Map.of(), Map.of()).getString("status"));
		assertEquals("Bearer at-cached", fresh.backendInputs.get("IDPal/getSubmissionStatus").get("Authorization"));
		assertFalse(fresh.backendInputs.containsKey("IDPal/getNewAccessToken"));

		App stale = new App(definition());
		// A 23-hour-old access date with a 10-day-old refresh date is expected to renew using
		// rt-cached. The renewed access and refresh tokens must then be written back to the cache.
		cacheTokens(stale, now.minus(23, ChronoUnit.HOURS), now.minus(10, ChronoUnit.DAYS));
		call(stale, "IDPal/getSubmissionStatus", Map.of(), Map.of());
		assertEquals("rt-cached", stale.backendInputs.get("IDPal/getNewAccessToken").get("refreshToken"));
		assertEquals("Bearer at-renewed", stale.backendInputs.get("IDPal/getSubmissionStatus").get("Authorization"));
		assertEquals("at-renewed", stale.getResultCache().retrieveFromCache("IdPalAccessToken"));
		assertEquals("rt-renewed", stale.getResultCache().retrieveFromCache("IdPalRefreshToken"));

		App expired = new App(definition());
		// With a refresh date a year old, the call is expected to stop with Refresh Token Expired
		// before getSubmissionStatus is reached.
		cacheTokens(expired, now.minus(23, ChronoUnit.HOURS), now.minus(365, ChronoUnit.DAYS));
		assertEquals("Refresh Token Expired",
				call(expired, "IDPal/getSubmissionStatus", Map.of(), Map.of()).getString("errmsg"));
		assertFalse(expired.backendInputs.containsKey("IDPal/getSubmissionStatus"));
	}

	@Test
	void accessTokenReadFromClientAttributesWhenNotCached() throws Exception {
		App app = new App(definition());
		// With nothing cached, getClientDetails is expected to be called for olb-client. The
		// refresh token rt-stored is then sent for renewal.
		call(app, "IDPal/getSubmissionStatus", Map.of(), Map.of());
		assertEquals("olb-client", app.backendInputs.get("HIDASService/getClientDetails").get("clientid"));
		assertEquals("rt-stored", app.backendInputs.get("IDPal/getNewAccessToken").get("refreshToken"));
	}

	@Test
	void newAccessTokenNeedsTheKeys() throws Exception {
		App app = new App(definition());
		assertEquals("at-renewed", call(app, "IDPal/getNewAccessToken", Map.of(), Map.of()).getString("access_token"));
		Map<String, Object> input = app.backendInputs.get("IDPal/getNewAccessToken");
		assertEquals("idpal-client-key", input.get("clientkey"));
		assertEquals("idpal-access-key", input.get("accesskey"));
		assertEquals("idpal-client-id", input.get("client_id"));

		JSONObject definition = definition();
		// Removing IDPAL_CLIENT_KEY is expected to stop the call with an errmsg before any backend
		// input is recorded.
		definition.getJSONObject("serverProperties").remove("IDPAL_CLIENT_KEY");
		App unset = new App(definition);
		assertEquals("Client key and Access key are not present in server properties",
				call(unset, "IDPal/getNewAccessToken", Map.of(), Map.of()).getString("errmsg"));
		assertTrue(unset.backendInputs.isEmpty());
	}

	@Test
	void genericPreProcessorAddsTokenAndKeys() throws Exception {
		App app = new App(definition());
		// No tokens are cached, so a renewed bearer token is expected here. The client and access
		// keys are sent under snake_case names.
		call(app, "IDPal/sendAppLink", Map.of(), Map.of());
		Map<String, Object> input = app.backendInputs.get("IDPal/sendAppLink");
		assertEquals("Bearer at-renewed", input.get("Authorization"));
		assertEquals("idpal-client-key", input.get("client_key"));
		assertEquals("idpal-access-key", input.get("access_key"));
	}

	@Test
	void addOOBAuthenticatorChecksUserAndAttribute() throws Exception {
		App app = new App(definition());
		// userId and atrAttribute come from the request attributes. A known user is forwarded with
		// the tenant added. An empty userId is expected to give opstatus -1 and user doesn't
		// exist.
		call(app, "UserScimAPIs/addOOBAuthenticator", Map.of(), Map.of("userId", "u-42", "atrAttribute", true));
		assertEquals("u-42", app.backendInputs.get("UserScimAPIs/addOOBAuthenticator").get("userId"));
		assertEquals("bank-tenant", app.backendInputs.get("UserScimAPIs/addOOBAuthenticator").get("tenant"));

		JSONObject refused = call(app, "UserScimAPIs/addOOBAuthenticator", Map.of(),
				Map.of("userId", "", "atrAttribute", true));
		assertEquals(-1, refused.getInt("opstatus"));
		assertEquals("user doesn't exist", refused.getString("errmsg"));
	}

	@Test
	void updateTokenInClientRewritesTheTokenAttributes() throws Exception {
		App app = new App(definition());
		// The request's access_token and refresh_token are expected in the client's attribute list
		// as IDPAL_AT and IDPAL_RT. Both update stamps must be equal and fall within the last
		// minute, and DISPLAY_NAME must also be present.
		call(app, "HIDASService/updateClientDetails", Map.of("access_token", "at-9", "refresh_token", "rt-9"), Map.of());
		Map<String, Object> input = app.backendInputs.get("HIDASService/updateClientDetails");
		assertEquals("client-7", input.get("id_client"));
		Map<String, String> attributes = attributes(input);
		assertEquals("at-9", attributes.get("IDPAL_AT"));
		assertEquals("rt-9", attributes.get("IDPAL_RT"));
		assertEquals(attributes.get("AT_UPDDATE"), attributes.get("RT_UPDDATE"));
		assertTrue(Instant.parse(attributes.get("AT_UPDDATE")).isAfter(Instant.now().minusSeconds(60)));
		assertEquals("Online banking", attributes.get("DISPLAY_NAME"));
	}

	@Test
	void updateUserSetsTheUuidAttribute() throws Exception {
		App app = new App(definition());
		// The uuid request attribute is expected to become IDPAL_UUID, and the user's other
		// attributes, such as ATR_MOBILE, are expected to stay.
		call(app, "UserScimAPIs/UpdateUser", Map.of("userId", "u-42"), Map.of("uuid", "uuid-new"));
		Map<String, String> attributes = attributes(app.backendInputs.get("UserScimAPIs/UpdateUser"));
		assertEquals("uuid-new", attributes.get("IDPAL_UUID"));
		assertEquals("+34600000000", attributes.get("ATR_MOBILE"));

		JSONObject definition = definition();
		// With the second attribute removed from GetUser's result, IDPAL_UUID is still expected to
		// be set.
		definition.getJSONObject("services").getJSONObject("UserScimAPIs/GetUser").getJSONObject("result")
				.getJSONArray("attributes").remove(1);
		App missing = new App(definition);
		call(missing, "UserScimAPIs/UpdateUser", Map.of("userId", "u-42"), Map.of("uuid", "uuid-new"));
		assertEquals("uuid-new", attributes(missing.backendInputs.get("UserScimAPIs/UpdateUser")).get("IDPAL_UUID"));

		// With no attributes array at all, the update is expected to fail with opstatus -1 and
		// never reach UpdateUser.
		definition.getJSONObject("services").getJSONObject("UserScimAPIs/GetUser").getJSONObject("result")
				.remove("attributes");
		App unknown = new App(definition);
		assertEquals(-1, call(unknown, "UserScimAPIs/UpdateUser", Map.of("userId", "u-42"), Map.of("uuid", "uuid-new"))
				.getInt("opstatus"));
		assertFalse(unknown.backendInputs.containsKey("UserScimAPIs/UpdateUser"));

		// sequenceFailed on the request is expected to turn the call into an error whose errmsg is
		// errorMsgDetail.
		JSONObject failed = call(app, "UserScimAPIs/UpdateUser", Map.of("userId", "u-42"),
				Map.of("sequenceFailed", true, "errorMsgDetail", "user doesn't exist"));
		assertEquals(-1, failed.getInt("opstatus"));
		assertEquals("user doesn't exist", failed.getString("errmsg"));
	}

	/**
	 * Parses the attributes input, read as JSON text through toString, into a map from name to
	 * value. If a name repeats, its last value wins.
	 */
	private static Map<String, String> attributes(Map<String, Object> input) {
		JSONArray array = new JSONArray(input.get("attributes").toString());
		Map<String, String> byName = new java.util.HashMap<>();
		array.forEach(a -> byName.put(((JSONObject) a).getString("name"), ((JSONObject) a).getString("value")));
		return byName;
	}
}
