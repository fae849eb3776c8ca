/*
 * Returns a fresh empty map on every call, so merging it into a factory adds no mappings.
 */
package com.quanetro.processors.mappers;

import com.ixnonix.core.api.DBPAPIMapper;

import java.util.HashMap;
import java.util.Map;

/** The processors implement no backend delegates. */
public class backendDelegateMapper implements DBPAPIMapper {

	@Override
	public Map<Class<?>, Class<?>> getAPIMappings() {
		return new HashMap<>();
	}
}
