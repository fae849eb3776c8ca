package com.selbevia.util;

public class FabricConstants {

	/** How many years a new password stays valid. */
	public static final long YEARS = 1L;
}
