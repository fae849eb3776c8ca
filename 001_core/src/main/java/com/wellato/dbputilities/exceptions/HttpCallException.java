package com.wellato.dbputilities.exceptions;

/** A call to another service operation failed. */
public class HttpCallException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpCallException(String message, Throwable cause) {
		super(message, cause);
	}
}
