/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's cache shared by all calls of the app; an entry with a time to live expires. */
public class ResultCache {

	private final Map<String, Object> values = new ConcurrentHashMap<>();
	private final Map<String, Long> expiries = new ConcurrentHashMap<>();

	public Object retrieveFromCache(String key) {
		Long expiry = expiries.get(key);
		if (expiry != null && expiry < System.currentTimeMillis()) {
			values.remove(key);
			expiries.remove(key);
		}
		return values.get(key);
	}

	public void insertIntoCache(String key, Object value) {
		values.put(key, value);
		expiries.remove(key);
	}

	public void insertIntoCache(String key, Object value, int timeToLiveSeconds) {
		values.put(key, value);
		expiries.put(key, System.currentTimeMillis() + timeToLiveSeconds * 1000L);
	}
}
