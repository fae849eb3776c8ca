/* Stand-in for the middleware server's API type of this name: only what the plug-ins call. */
package com.konylabs.middleware.controller;

/** The plug-ins only pass it on. */
public class DataControllerResponse {
}
