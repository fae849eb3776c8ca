/*
 * Collects the interface-to-implementation pairs of registered mappers into one map that
 * concurrent registrations may share.
 */
package com.ixnonix.core.api.factory;

import com.ixnonix.core.api.APIImplementationTypes;
import com.ixnonix.core.api.DBPAPIMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the registered backenddelegate mappings. */
public class BackendDelegateFactory {

	private final Map<Class<?>, Class<?>> mappings = new ConcurrentHashMap<>();

	public void registerBackendDelegateMappings(DBPAPIMapper mapper, APIImplementationTypes type) {
		// A later pair for the same interface replaces the earlier one, and the type argument does
		// not change what is stored.
		mappings.putAll(mapper.getAPIMappings());
	}
}
