package com.wellato.dbputilities.util;

/** Error codes of the online banking services. */
public enum ErrorCodeEnum {

	/** The accounts of a transfer could not be validated. */
	ERR_29012
}
