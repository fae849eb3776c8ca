package com.ixnonix.core.api;

import java.util.Map;

/** Maps API interfaces to the classes that implement them. */
public interface DBPAPIMapper {

	Map<Class<?>, Class<?>> getAPIMappings();
}
