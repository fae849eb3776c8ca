/*
 * Supplies mappings of the kind BusinessDelegateFactory registers; the service permissions
 * interface maps to its implementation in this package.
 */
package com.quanetro.processors.mappers;

import com.ixnonix.core.api.DBPAPIMapper;
import com.ixnonix.core.delegate.ServicePermissionsBusinessDelegate;

import java.util.HashMap;
import java.util.Map;

/** The business delegates that the processors implement. */
public class BusinessDelegateMapper implements DBPAPIMapper {

	@Override
	public Map<Class<?>, Class<?>> getAPIMappings() {
		Map<Class<?>, Class<?>> mappings = new HashMap<>();
		mappings.put(ServicePermissionsBusinessDelegate.class, ServicePermissionsBusinessDelegateImpl.class);
		return mappings;
	}
}
