/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.exceptions;

public class MiddlewareException extends Exception {

	private static final long serialVersionUID = 1L;

	public MiddlewareException(String message, Throwable cause) {
		super(message, cause);
	}
}
