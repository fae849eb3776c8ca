package com.ixnonix.core.error;

/** Error codes of the core library. */
public enum DBPCoreErrorCodes {

	SERVICE_EXECUTION_ERROR
}
