/*
 * Each call yields a new empty map; registering this mapper leaves a factory's mappings unchanged.
 */
package com.quanetro.processors.mappers;

import com.ixnonix.core.api.DBPAPIMapper;

import java.util.HashMap;
import java.util.Map;

/** The processors implement no resources. */
public class resourceMapper implements DBPAPIMapper {

	@Override
	public Map<Class<?>, Class<?>> getAPIMappings() {
		return new HashMap<>();
	}
}
