package com.wellato.dbp.exception;

import com.wellato.dbputilities.util.ErrorCodeEnum;

/** A failure of the online banking services; its message is the error code. */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(ErrorCodeEnum errorCode) {
		super(errorCode.name());
	}
}
