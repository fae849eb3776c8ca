/*
 * One process-wide holder creates each factory class with its no-argument constructor on first
 * request and hands back that same object afterwards.
 */
package com.ixnonix.core.api.factory.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The one holder of the API factories, each created on first use. */
public final class DBPAPIAbstractFactoryImpl {

	private static final DBPAPIAbstractFactoryImpl INSTANCE = new DBPAPIAbstractFactoryImpl();

	private final Map<Class<?>, Object> factories = new ConcurrentHashMap<>();

	private DBPAPIAbstractFactoryImpl() {
	}

	public static DBPAPIAbstractFactoryImpl getInstance() {
		return INSTANCE;
	}

	public <T> T getFactoryInstance(Class<T> factory) {
		// If the constructor fails, nothing is recorded, so the next request for that class tries
		// again.
		return factory.cast(factories.computeIfAbsent(factory, f -> {
			try {
				return f.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + f.getName(), e);
			}
		}));
	}
}
