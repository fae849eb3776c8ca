/*
 * Merges each registered mapper's interface-to-implementation pairs into a single map that
 * concurrent registrations can update.
 */
package com.ixnonix.core.api.factory;

import com.ixnonix.core.api.APIImplementationTypes;
import com.ixnonix.core.api.DBPAPIMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the registered resource mappings. */
public class ResourceFactory {

	private final Map<Class<?>, Class<?>> mappings = new ConcurrentHashMap<>();

	public void registerResourceMappings(DBPAPIMapper mapper, APIImplementationTypes type) {
		// When two mappers name the same interface, the one registered last wins.
		mappings.putAll(mapper.getAPIMappings());
	}
}
