package com.wellato.dbputilities.util;

import com.wellato.dbputilities.memorymanagement.MemoryManager;
import com.konylabs.middleware.controller.DataControllerRequest;

import org.apache.commons.lang3.StringUtils;

/** Checks for calls made by customer service representatives. */
public class AdminUtil {

	/** Whether the token names a live session created by SessionManager. */
	public static boolean verifyCSRAssistToken(DataControllerRequest request, String token) {
		return StringUtils.isNotBlank(token) && MemoryManager.getFromCache(token) != null;
	}
}
