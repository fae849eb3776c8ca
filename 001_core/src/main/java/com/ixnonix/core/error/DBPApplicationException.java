package com.ixnonix.core.error;

/** A failure of the core library, with its error code. */
public class DBPApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBPApplicationException(DBPCoreErrorCodes errorCode, String message) {
		super(errorCode + ": " + message);
	}
}
