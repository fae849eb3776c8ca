package com.wellato.dbputilities.util;

/** Its class loader finds the classpath resources of the app, such as i18n.json. */
public class URLFinder {
}
