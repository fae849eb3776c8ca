package com.wellato.postprocessors;

/** Implemented by the object service processors; it holds no members. */
public interface ObjectServicesConstants {
}
