package com.ixnonix.core.api.factory;

import com.ixnonix.core.api.APIImplementationTypes;
import com.ixnonix.core.api.DBPAPIMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Creates business delegates from the registered mappings. */
public class BusinessDelegateFactory {

	private final Map<Class<?>, Class<?>> mappings = new ConcurrentHashMap<>();

	public void registerBusinessDelegateMappings(DBPAPIMapper mapper, APIImplementationTypes type) {
		mappings.putAll(mapper.getAPIMappings());
	}

	/** A new instance of the class registered for the interface, null when none is. */
	public <T> T getBusinessDelegate(Class<T> delegate) {
		Class<?> implementation = mappings.get(delegate);
		try {
			return implementation == null ? null : delegate.cast(implementation.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + implementation.getName(), e);
		}
	}
}
