/*
 * Supplies an ID-Pal bearer token to the request, keeping four values in the result cache: the
 * access token, the refresh token and the instant each was last issued. When the cache lacks the
 * access token or its date, all four values are loaded from the client attributes returned by the
 * HIDASService getClientDetails call. An access token older than 22 hours is exchanged for a new
 * pair through the IDPal getNewAccessToken call, unless the refresh token is older than 364 days.
 * On success the token goes into the Authorization parameter and all four values are written back
 * to the cache.
 */
package com.selbevia.idvonboarding.preprocessor;

import com.selbevia.util.GetConfProperties;
import com.selbevia.util.HIDIntegrationServices;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class GetAccessTokenPreProcessor implements DataPreProcessor2 {

	private static final Logger LOG = Logger.getLogger(GetAccessTokenPreProcessor.class);

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean execute(HashMap inputMap, DataControllerRequest request, DataControllerResponse response,
			Result result) throws Exception {
		LOG.debug("HID::In GetAccessTokenPreProcessor");
		String idpal_accessToken = "";
		String idpal_refreshToken = "";
		String accessTokenDate = "";
		String refreshTokenDate = "";
		try {
			// Read cached ID-Pal tokens and their update dates
			idpal_accessToken = Objects.toString(request.getServicesManager().getResultCache().retrieveFromCache("IdPalAccessToken"), "");
			accessTokenDate = Objects.toString(request.getServicesManager().getResultCache().retrieveFromCache("IdPalAccessTokenExpiry"), "");

			idpal_refreshToken = Objects.toString(request.getServicesManager().getResultCache().retrieveFromCache("IdPalRefreshToken"), "");
			refreshTokenDate = Objects.toString(request.getServicesManager().getResultCache().retrieveFromCache("IdPalRefreshTokenExpiry"), "");
			// Either value missing makes the cached pair unusable, so all four values are reloaded
			// from the client attributes; a key absent from the returned map yields null, which
			// makes Instant.parse below throw and the catch return false.
			if (idpal_accessToken.isEmpty() || accessTokenDate.isEmpty()) {
				LOG.debug("HID::GetAccessTokenPreProcessor, access token in cache is empty, invoking getClientDetails service");
				HashMap<String, String> idPalTokens = invokeGetClientDetailsService(request, result);
				idpal_accessToken = idPalTokens.get("AccessToken");
				accessTokenDate = idPalTokens.get("AccessTokenUpdDate");

				idpal_refreshToken = idPalTokens.get("RefreshToken");
				refreshTokenDate = idPalTokens.get("RefreshTokenUpdDate");
			}
			LOG.debug("HID::GetAccessTokePreProcessor, Value of accessTokenDate is : " + accessTokenDate);
			LOG.debug("HID::GetAccessTokePreProcessor, Value of refreshTokenDate is : " + refreshTokenDate);
			Instant at_upddate = Instant.parse(accessTokenDate);
			// The cached date is the instant the token was issued, so a token counts as stale 22
			// hours after it. Example: issued 23 hours ago plus 22 hours is one hour in the past,
			// so isBefore(now) is true and a refresh follows; issued 5 hours ago gives a limit 17
			// hours ahead and the cached token is used.
			Instant at_upddate_tocompare = at_upddate.plus(22L, ChronoUnit.HOURS);
			if (at_upddate_tocompare.isBefore(Instant.now())) {
				LOG.debug("HID::GetAccessTokenPreProcessor, access token expired, fetching new access token");
				// Check if refresh token is present
				if (refreshTokenDate.isEmpty() || idpal_refreshToken.isEmpty()) {
					LOG.debug("HID::GetAccessTokenPreProcessor, refresh token is empty, invoking getClientDetails service");
					// Only the refresh pair is taken from this second lookup; the access token
					// stays as it is until it is replaced below.
					HashMap<String, String> idPalTokens = invokeGetClientDetailsService(request, result);
					idpal_refreshToken = idPalTokens.get("RefreshToken");
					refreshTokenDate = idPalTokens.get("RefreshTokenUpdDate");
				}

				Instant rt_upddate = Instant.parse(refreshTokenDate);
				// The refresh token is allowed 364 days from its issue instant; one issued 365
				// days ago gives a limit one day in the past, so the method stops with an error
				// message instead of calling the token service.
				Instant rt_upddate_tocompare = rt_upddate.plus(364L, ChronoUnit.DAYS);
				// Check if refresh token is expired
				if (rt_upddate_tocompare.isBefore(Instant.now())) {
					LOG.debug("HID::GetAccessTokenPreProcessor, Refresh Token is Expired, returning false");
					result.addErrMsgParam("Refresh Token Expired");
					return false;
				}
				// Invoke getNewAccessToken service
				HashMap<String, Object> bodyMap = new HashMap<>();
				HashMap<String, Object> emptyHM = new HashMap<>();
				bodyMap.put("refreshToken", idpal_refreshToken);
				Result serviceResult = HIDIntegrationServices.call("IDPal", "getNewAccessToken", request, emptyHM, bodyMap);
				// Any opstatus other than "0" counts as failure, and the service's own error
				// message is copied to the result.
				if (!"0".equals(serviceResult.getOpstatusParamValue())) {
					LOG.debug("HID::GetAccessTokePreProcessor, setting value of idpal_accessToken to empty");
					idpal_accessToken = "";
					result.addErrMsgParam(serviceResult.getErrMsgParamValue());
					return false;
				}
				LOG.debug("HID::GetAccessTokenPreProcessor, Op status is 0 for getNewAccessToken service");
				idpal_accessToken = serviceResult.getParamValueByName("access_token");
				// Both tokens are stamped with the current instant because the service has just
				// issued them, and the next call measures its windows from these stamps.
				accessTokenDate = Instant.now().toString();
				idpal_refreshToken = serviceResult.getParamValueByName("refresh_token");
				refreshTokenDate = Instant.now().toString();
			}
			request.addRequestParam_("Authorization", "Bearer " + idpal_accessToken);
			request.getServicesManager().getResultCache().insertIntoCache("IdPalAccessToken", idpal_accessToken);
			request.getServicesManager().getResultCache().insertIntoCache("IdPalAccessTokenExpiry", accessTokenDate);
			request.getServicesManager().getResultCache().insertIntoCache("IdPalRefreshToken", idpal_refreshToken);
			request.getServicesManager().getResultCache().insertIntoCache("IdPalRefreshTokenExpiry", refreshTokenDate);
			return true;
		} catch (Exception e) {
			LOG.error("HID::GetAccessTokenPreProcessor, Error occurred while fetching id pal access token : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Reads the AS_CLIENT_ID property, calls getClientDetails, and copies the values of the
	 * attributes IDPAL_AT, AT_UPDDATE, IDPAL_RT and RT_UPDDATE into the map as AccessToken,
	 * AccessTokenUpdDate, RefreshToken and RefreshTokenUpdDate. Exceptions are logged and
	 * swallowed, so the caller may receive a partial or empty map.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, String> invokeGetClientDetailsService(DataControllerRequest request, Result result) {
		HashMap<String, String> returnValues = new HashMap<String, String>();
		try {
			HashMap<String, Object> bodyMap = new HashMap<>();
			HashMap<String, Object> emptyHM = new HashMap<>();
			String clientId = GetConfProperties.getProperty(request, "AS_CLIENT_ID");
			if (clientId.isEmpty()) {
				throw new Exception("Client id is not present in server properties");
			}
			bodyMap.put("clientid", clientId);
			Result serviceResult = HIDIntegrationServices.call("HIDASService", "getClientDetails", request, emptyHM, bodyMap);
			Dataset client_attributes = serviceResult.getDatasetById("attributes");
			// The error message is set on the caller's result before the throw, because the catch
			// below only logs.
			if (client_attributes == null) {
				result.addErrMsgParam("Failed to get access token from Auth Service");
				throw new Exception("Failed to get access token from Auth Service");
			}
			List<Record> records = client_attributes.getAllRecords();
			for (Record record : records) {
				if ("IDPAL_AT".equals(record.getParamValueByName("name"))) {
					String idpal_accessToken = record.getParamValueByName("value");
					returnValues.put("AccessToken", idpal_accessToken);
				}
				else if ("AT_UPDDATE".equals(record.getParamValueByName("name"))) {
					String accessTokenDate = record.getParamValueByName("value");
					returnValues.put("AccessTokenUpdDate", accessTokenDate);
				}
				else if ("RT_UPDDATE".equals(record.getParamValueByName("name"))) {
					String refreshTokenDate = record.getParamValueByName("value");
					returnValues.put("RefreshTokenUpdDate", refreshTokenDate);
				}
				else if ("IDPAL_RT".equals(record.getParamValueByName("name"))) {
					String idpal_refreshToken = record.getParamValueByName("value");
					returnValues.put("RefreshToken", idpal_refreshToken);
				}
			}

		} catch (Exception e) {
			LOG.error("HID::GetAccessTokenPreProcessor, Error occurred while invoking getClientDetails service : " + e.getMessage());
		}
		return returnValues;
	}
}
