/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.convertions;

import com.konylabs.middleware.dataobject.Result;

public class ResultToJSON {

	public static String convert(Result result) {
		return com.konylabs.middleware.dataobject.ResultToJSON.convert(result);
	}
}
