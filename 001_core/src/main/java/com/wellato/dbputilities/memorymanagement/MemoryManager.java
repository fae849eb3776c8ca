package com.wellato.dbputilities.memorymanagement;

import com.konylabs.middleware.api.ServicesManagerHelper;

/** The server's result cache, shared by all calls of the app, reached from the call running on this thread. */
public class MemoryManager {

	/** The cached value, null when there is none or it has expired. */
	public static Object getFromCache(String key) {
		return ServicesManagerHelper.getServicesManager().getResultCache().retrieveFromCache(key);
	}

	/** Keeps the value for the given number of seconds. */
	public static void saveIntoCache(String key, Object value, int timeToLiveSeconds) {
		ServicesManagerHelper.getServicesManager().getResultCache().insertIntoCache(key, value, timeToLiveSeconds);
	}
}
