package com.ixnonix.core.api;

/** Who implements a registered mapping: an extension of the core. */
public enum APIImplementationTypes {

	EXTENSION
}
