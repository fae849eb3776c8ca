package com.wellato.dbputilities.sessionmanager;

import com.wellato.dbputilities.memorymanagement.MemoryManager;

import java.util.UUID;

/** Sessions of logged-in customers, kept in the server's cache under their token. */
public class SessionManager {

	/** How long a session stays live. */
	private static final int SESSION_TTL_SECONDS = 1800;

	/** A new random token, kept in the cache with the customer id as its value. */
	public static String createSession(String customerId) {
		String token = UUID.randomUUID().toString();
		MemoryManager.saveIntoCache(token, customerId, SESSION_TTL_SECONDS);
		return token;
	}
}
